/*
 * Evaluates one log definition against the data captured for a single controller call. The
 * condition and the log text are both SpEL expressions taken from the LogDef. They are evaluated
 * with request parameters, method arguments and the controller, method and servletPath variables
 * in scope, and the text expression also sees the result context. An optional parent bean is
 * consulted first: it can veto logging, and its non-null text replaces the definition's own.
 */
package com.evtetec.platform.log.service.api;

import com.evtetec.cache.api.service.aop.entity.MethodArgSource;
import com.evtetec.platform.log.context.LogNativeData;
import com.evtetec.platform.log.context.OperatorLogContext;
import com.evtetec.platform.log.entity.LogDef;
import com.evtetec.utils.StringUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

public class HorizonLogDefault implements IHorizonLogable {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(HorizonLogDefault.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by both evaluations; each call parses its expression afresh.
	 */
	protected ExpressionParser parser = new SpelExpressionParser();

	/**
	 * Optional bean named by the definition's serviceName.
	 */
	private IHorizonLogable parent;

	private LogDef logDef;

	private LogNativeData logNativeData;

	@Override
	public boolean logable(LogNativeData logNativeData) {
		// A parent veto wins before the definition's own condition is looked at.
		if (parent != null && !parent.logable(logNativeData)) {
			return false;
		}
		// No condition means the entry is logged; a condition that fails to evaluate suppresses
		// the entry.
		if (StringUtil.hasValue(logDef.getLogCondition())) {
			try {
				return formatSpelString(logDef.getLogCondition(),
						logNativeData, Boolean.class);
			} catch (Exception e) {
				LOGGER.error("日志条件获取错误:" + e.getMessage());
				return false;
			}
		}
		return true;
	}

	private <T> T formatSpelString(String spelKey, LogNativeData logNativeData,
			Class<T> clazz) {
		StandardEvaluationContext context = new StandardEvaluationContext();
		/** 请求参数 */
		Map<String, String> request = logNativeData.getRequest();
		if (request != null) {
			for (Map.Entry<String, String> entry : request.entrySet()) {
				String key = entry.getKey();
				context.setVariable(key, request.get(key));
			}
		}
		/** 方法参数 */
		MethodArgSource[] args = logNativeData.getArgs();
		if (args != null) {
			// Later variables overwrite earlier ones of the same name. For example, a request
			// parameter called method is replaced by a same-named argument, and then by the method
			// name set below.
			for (MethodArgSource methodArgSource : args) {
				context.setVariable(methodArgSource.getArgName(),
						methodArgSource.getArgValue());
			}
		}
		/** 内部参数 */
		context.setVariable("controller", logNativeData.getController());
		context.setVariable("method", logNativeData.getMethodName());
		context.setVariable("servletPath", logNativeData.getServletPath());
		return parser.parseExpression(spelKey).getValue(context, clazz);
	}

	/**
	 * Returns null when no text expression is defined, so callers can tell an unconfigured
	 * definition from an evaluation failure, which returns an empty string.
	 */
	@Override
	public String getLogContext(LogNativeData logNativeData,
			OperatorLogContext result) {
		if (!StringUtil.hasValue(logDef.getLogContext())) {
			return null;
		}
		StandardEvaluationContext context = new StandardEvaluationContext();
		/** 请求参数 */

		Map<String, String> request = logNativeData.getRequest();
		if (request != null) {
			for (Map.Entry<String, String> entry : request.entrySet()) {
				String key = entry.getKey();
				context.setVariable(key, request.get(key));
			}
		}
		/** 方法参数 */
		MethodArgSource[] args = logNativeData.getArgs();
		if (args != null) {
			for (MethodArgSource methodArgSource : args) {
				context.setVariable(methodArgSource.getArgName(),
						methodArgSource.getArgValue());
			}
		}
		/** 内部参数 */
		context.setVariable("controller", logNativeData.getController());
		context.setVariable("method", logNativeData.getMethodName());
		context.setVariable("servletPath", logNativeData.getServletPath());

		/** 结果参数 */
		context.setVariable("context", result);

		try {
			return parser.parseExpression(logDef.getLogContext()).getValue(
					context, String.class);
		} catch (Exception e) {
			LOGGER.error("日志内容获取失败:" + e.getMessage());
			return "";
		}
	}

	/**
	 * The parent's non-null text wins; otherwise this definition's text is used, with null turned
	 * into an empty string.
	 */
	public String getLogContext(OperatorLogContext result) {

		if (getParent() != null) {
			String context = getParent().getLogContext(logNativeData, result);
			if (context != null) {
				return context;
			}
		}
		return null == getLogContext(logNativeData, result) ? ""
				: getLogContext(logNativeData, result);
	}

	@Override
	public void afterLog(OperatorLogContext context,
			LogNativeData logNativeData) {

	}

	/**
	 * Runs the parent's follow-up when there is one, otherwise the empty hook above.
	 */
	public void afterLog(OperatorLogContext context) {
		if (getParent() != null) {
			getParent().afterLog(context, logNativeData);
		} else {
			afterLog(context, logNativeData);
		}
	}

	public IHorizonLogable getParent() {
		return parent;
	}

	public void setParent(IHorizonLogable parent) {
		this.parent = parent;
	}

	public LogDef getLogDef() {
		return logDef;
	}

	public void setLogDef(LogDef logDef) {
		this.logDef = logDef;
	}

	public LogNativeData getLogNativeData() {
		return logNativeData;
	}

	public void setLogNativeData(LogNativeData logNativeData) {
		this.logNativeData = logNativeData;
	}

}
