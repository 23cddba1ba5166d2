/*
 * Stand-in for the framework's SuperController: base of the platform's controllers, rendering
 * JSON answers with fastjson.
 */
package com.evtetec.core.common.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import com.evtetec.core.common.entity.ViewData;
import com.github.pagehelper.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.ServletRequestDataBinder;

public abstract class SuperController {

    /**
     * The current request (a request-scoped proxy).
     */
    @Autowired
    protected HttpServletRequest req;

    /**
     * Suffix of view names.
     */
    protected String viewSuffix = ".jsp";

    protected String renderJson(Object value) {
        return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
    }

    /**
     * A status answer: {"success": flag, "messages": [messages in order]}.
     */
    protected String renderType(boolean success, String... messages) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", success);
        result.put("messages", messages == null ? new String[0] : Arrays.asList(messages));
        return renderJson(result);
    }

    protected String redirectTo(String url) {
        return "redirect:" + url;
    }

    /**
     * A ViewData for the DataTables parameters (sEcho, iDisplayStart, iDisplayLength, sorting by
     * mDataProp_n): given a plain list it sorts it, keeps the total and keeps only the requested
     * page (done in memory, so other queries before the list query are not paged).
     */
    protected <T> ViewData<T> pageViewData() {
        final int start = toInt(req.getParameter("iDisplayStart"), 0);
        final int length = toInt(req.getParameter("iDisplayLength"), -1);
        Comparator<T> sorting = (a, b) -> 0;
        for (int i = 0; i < toInt(req.getParameter("iSortingCols"), 0); i++) {
            String col = req.getParameter("iSortCol_" + i);
            String prop = req.getParameter("mDataProp_" + col);
            if (prop != null && Boolean.parseBoolean(req.getParameter("bSortable_" + col))) {
                Comparator<T> by = Comparator.comparing(row -> property(row, prop),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                sorting = sorting.thenComparing("desc".equalsIgnoreCase(req.getParameter("sSortDir_" + i)) ? by.reversed() : by);
            }
        }
        final Comparator<T> order = sorting;
        ViewData<T> viewData = new ViewData<T>() {
            @Override
            public void setDatas(List<T> datas) {
                if (datas == null || datas instanceof Page) {
                    super.setDatas(datas);
                    return;
                }
                List<T> rows = new ArrayList<>(datas);
                rows.sort(order);
                setRecordsTotal(String.valueOf(rows.size()));
                int from = Math.min(start, rows.size());
                super.setDatas(length < 0 ? rows : new ArrayList<>(rows.subList(from, Math.min(from + length, rows.size()))));
            }
        };
        viewData.setsEcho(req.getParameter("sEcho"));
        return viewData;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Comparable property(Object row, String name) {
        BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(row);
        Object value = bean.isReadableProperty(name) ? bean.getPropertyValue(name) : null;
        return value instanceof Comparable ? (Comparable) value : null;
    }

    /**
     * A new instance of the type filled from the request parameters.
     */
    protected <T> T setSearchParam(Class<T> type) {
        T search = BeanUtils.instantiateClass(type);
        new ServletRequestDataBinder(search).bind(req);
        return search;
    }

    private static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
