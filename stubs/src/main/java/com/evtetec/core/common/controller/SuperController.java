/*
 * Stand-in for the framework's SuperController: base of the platform's controllers, rendering
 * JSON answers with fastjson.
 */
package com.evtetec.core.common.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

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
}
