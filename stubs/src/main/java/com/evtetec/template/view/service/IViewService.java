/*
 * Stand-in for the form engine's IViewService (bean viewServiceImpl, see ViewServiceImpl).
 */
package com.evtetec.template.view.service;

import com.evtetec.template.view.entity.View;

public interface IViewService {

    /**
     * The view definition; null when there is none.
     */
    View getView(String viewId);
}
