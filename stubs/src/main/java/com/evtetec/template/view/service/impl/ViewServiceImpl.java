/*
 * Stand-in for the form engine's view service: the engine keeps no view definitions here, so
 * there is no view for any id.
 */
package com.evtetec.template.view.service.impl;

import com.evtetec.template.view.entity.View;
import com.evtetec.template.view.service.IViewService;

import org.springframework.stereotype.Service;

@Service("viewServiceImpl")
public class ViewServiceImpl implements IViewService {

    @Override
    public View getView(String viewId) {
        return null;
    }
}
