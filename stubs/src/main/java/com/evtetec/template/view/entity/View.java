/*
 * Stand-in for the form engine's View: a view definition.
 */
package com.evtetec.template.view.entity;

public class View {

    private String viewName;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
}
