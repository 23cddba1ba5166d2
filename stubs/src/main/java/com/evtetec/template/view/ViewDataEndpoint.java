/*
 * Stand-in for the form engine's list-data endpoint: hands the request parameters of a list
 * (DataTables protocol) to the ViewDatatablesServiceImpl bean named by the parameter "service"
 * and answers its JSON, with the request's sEcho where the service leaves it empty.
 */
package com.evtetec.template.view;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.evtetec.template.view.service.impl.ViewDatatablesServiceImpl;
import com.evtetec.utils.json.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ResponseStatusException;

@Controller
public class ViewDataEndpoint {

    /** By bean name. */
    @Autowired(required = false)
    private Map<String, ViewDatatablesServiceImpl> services = Collections.emptyMap();

    @RequestMapping("${url.prefix}/view/data${url.suffix}")
    @ResponseBody
    public String data(@RequestParam String service, HttpServletRequest req) {
        ViewDatatablesServiceImpl viewService = services.get(service);
        if (viewService == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "no list service " + service);
        }
        String json = viewService.getViewDataInfo(new HashMap<String, Object>(req.getParameterMap()));
        JSONObject viewData = JSON.parseObject(json, Feature.OrderedField);
        if (viewData.get("sEcho") != null) {
            return json;
        }
        viewData.put("sEcho", req.getParameter("sEcho"));
        return JsonUtil.toJsonSerializerNull(viewData);
    }
}
