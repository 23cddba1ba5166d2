/*
 * Stand-in for the form engine's view service: the view definitions are the engine's rows in
 * TF_HORIZON_VIEW (declared by 005_menu's db/005_menu-schema.sql); getView reads the name of one.
 */
package com.evtetec.template.view.service.impl;

import com.evtetec.db.Access;
import com.evtetec.template.view.entity.View;
import com.evtetec.template.view.service.IViewService;

import java.util.Collections;

import org.springframework.stereotype.Service;

@Service("viewServiceImpl")
public class ViewServiceImpl implements IViewService {

    @Override
    public View getView(String viewId) {
        return Access.getSingleObject("SELECT VIEW_NAME FROM TF_HORIZON_VIEW WHERE ID = ?", Collections.singletonList(viewId), View.class, null);
    }
}
