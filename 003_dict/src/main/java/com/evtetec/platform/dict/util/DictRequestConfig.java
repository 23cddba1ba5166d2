/*
 * Registers itself as a Spring MVC interceptor that hands each incoming request to DictUtil before
 * the handler runs and removes it afterwards.
 */
package com.evtetec.platform.dict.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 为 DictUtil 绑定当前请求：处理前设置，完成后清除
 */
@Configuration
public class DictRequestConfig implements WebMvcConfigurer, HandlerInterceptor {

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// No path patterns are given, so it applies to every mapped request.
		registry.addInterceptor(this);
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
		DictUtil.setRequest(request);
		return true;
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
		// afterCompletion also runs when the handler throws, so the request is cleared either way.
		DictUtil.setRequest(null);
	}
}
