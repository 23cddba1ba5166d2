package com.evtetec.platform.log.context;

import com.evtetec.cache.api.service.aop.entity.MethodArgSource;

import java.io.Serializable;
import java.util.Map;

/**
 * 日志原始数据: the request snapshot taken by LoggerInterceptor for the log SpEL.
 */
public class LogNativeData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 方法参数
     * Method arguments: read for the SpEL variables, but nothing fills them yet.
     */
    private MethodArgSource[] args;

    /**
     * 控制器
     */
    private String controller;

    /**
     * 方法名称
     */
    private String methodName;

    /**
     * 请求参数, first value of each parameter
     */
    private Map<String, String> request;

    /**
     * 请求路径
     */
    private String servletPath;

    public MethodArgSource[] getArgs() {
        return args;
    }

    public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Map<String, String> getRequest() {
        return request;
    }

    public void setRequest(Map<String, String> request) {
        this.request = request;
    }

    public String getServletPath() {
        return servletPath;
    }

    public void setServletPath(String servletPath) {
        this.servletPath = servletPath;
    }

}
