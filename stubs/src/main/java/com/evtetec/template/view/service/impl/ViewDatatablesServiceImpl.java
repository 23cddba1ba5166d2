/*
 * Stand-in for the form engine's ViewDatatablesServiceImpl: base of the project's list-view
 * data services; ViewDataEndpoint hands a list request to the one named in it.
 */
package com.evtetec.template.view.service.impl;

import java.util.Map;

public abstract class ViewDatatablesServiceImpl {

    /**
     * The JSON of one page of the list; param holds the request parameters (String[] values).
     */
    public abstract String getViewDataInfo(Map<String, Object> param);

    /**
     * The first value of a parameter (String[] or String); null when absent or empty.
     */
    protected String getParameter(Object value) {
        String text = value instanceof String[] ? (((String[]) value).length == 0 ? null : ((String[]) value)[0])
                : value == null ? null : value.toString();
        return text == null || text.isEmpty() ? null : text;
    }
}
