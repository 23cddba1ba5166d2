/*
 * Stand-in for the framework's RequestParams: the parameters of a REST call, from the form or
 * query fields and from a JSON object body; array values (JSON text starting with "[" in a
 * field) are fastjson JSONArrays, the others text.
 */
package com.evtetec.workflow.rest.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StreamUtils;

public class RequestParams {

    private final Map<String, Object> values = new HashMap<>();

    public RequestParams(HttpServletRequest req) {
        req.getParameterMap().forEach((name, texts) -> put(name, texts[0]));
        String type = req.getContentType();
        if (type != null && type.contains("json")) {
            try {
                String body = StreamUtils.copyToString(req.getInputStream(), StandardCharsets.UTF_8);
                if (!body.trim().isEmpty()) {
                    JSON.parseObject(body).forEach((name, value) -> values.put(name,
                            value instanceof JSONArray || value == null ? value : value.toString()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void put(String name, String text) {
        values.put(name, text != null && text.trim().startsWith("[") ? JSON.parseArray(text) : text);
    }

    public Object getParameter(String name) {
        return values.get(name);
    }
}
