/*
 * Wraps String-returning controller methods to build operation log entries. Before the call it
 * looks up the log definitions for the tenant, servlet path and Controller.method key, and
 * captures the user early when a logout definition is present. After the call it builds one
 * OperatorLogContext per definition, marks it as success or failure, attaches the return value and
 * puts it on LogQueueFactory's queue for OperatorLogExecuter to save later. Any exception from the
 * controller is rethrown only after the entries are queued.
 */
package com.evtetec.platform.log.service.api;

import com.evtetec.cache.api.service.aop.util.MethodUtil;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.platform.constants.log.LogTypeEnum;
import com.evtetec.platform.constants.log.OperResultEnum;
import com.evtetec.platform.log.context.LogNativeData;
import com.evtetec.platform.log.context.OperatorLogContext;
import com.evtetec.platform.log.dto.LogCheckDTO;
import com.evtetec.platform.log.entity.LogDef;
import com.evtetec.platform.log.queue.LogQueueFactory;
import com.evtetec.platform.log.service.ILogDefService;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Configuration
@Component
public class LoggerInterceptor {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(LoggerInterceptor.class);

	@Autowired
	private ILogDefService logDefService;

	/**
	 * Matches any method returning String in a class whose name ends in Controller, anywhere under
	 * a web package below com.evtetec.
	 */
	@Pointcut("execution(String com.evtetec..web..*Controller.*(..)) ")
	public void pointcut() {
	}

	/**
	 * 在方法执行过程中记录日志<br>
	 * 
	 * @param thisJoinPoint
	 * @return
	 * @throws Throwable
	 */
	@Around("pointcut()")
	public Object executeHorizonLogger(ProceedingJoinPoint thisJoinPoint)
			throws Throwable {
		String defaultIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        // Without a default database identifier, the call runs with no logging.
        if (!StringUtil.hasValue(defaultIdentifier)) {
        	return thisJoinPoint.proceed();
        }
		// Needs a request-bound thread, since the attributes come from the current servlet
		// request.
		ServletRequestAttributes request = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		HttpServletRequest httpServletRequest = request.getRequest();
		List<LogDef> logDefs = null;
		UserHolder userHolder =null;
		// Lookup failures are only warned about, so they do not stop the controller call.
		try {
			LogCheckDTO checkDTO = getKeyData(httpServletRequest, thisJoinPoint);
			if (checkDTO != null) {
				logDefs = logDefService.findLogDefs(checkDTO);
			}
			if (logDefs == null) {
				logDefs = Lists.newArrayList();
			}
			/**
			 * 如果为退出操作则提前获取用户信息
			 */
			for (LogDef logDef : logDefs) {
				if(Objects.equal(logDef.getLogType(),LogTypeEnum.LOGOUT.getCode())) {
					userHolder = getUserHolder();
					break;
				}
			}
			
		} catch (Exception e) {
			LOGGER.warn("日志获取失败:" + e.getMessage());
		}
		Throwable error = null;
		Object result = null;
		// The throwable is held rather than rethrown, so a failing call still produces entries
		// marked FAILE.
		try {
			result =  thisJoinPoint.proceed();
		} catch (Throwable e) {
			error = e;
		}
		/** 日志加入队列 */
		List<OperatorLogContext> logs = Lists.newArrayList();
		if (logDefs != null && !logDefs.isEmpty()) {
			for (LogDef logDef : logDefs) {
				OperatorLogContext context = formatContext(logDef, thisJoinPoint,
						httpServletRequest, userHolder);
				if (context != null) { 					
					context.setOperResult(error != null ? OperResultEnum.FAILE
							.getCode() : OperResultEnum.SUCCESS.getCode());// 成功或失败
					context.setResult(result);
					logs.add(context);
				}
			}
		}
		if (!logs.isEmpty()) {
			for (OperatorLogContext operatorLogContext : logs) {
				// Only queues the entries; pool tasks save them later.
				LogQueueFactory.getQueue().put(operatorLogContext);
			}
		}
		// Rethrown after queuing, so the caller sees the original exception.
		if (error != null) {
			throw error;
		}
		
		return result;
	}

	/**
	 * 构建日志实体
	 * 
	 * @param logDef
	 * @param thisJoinPoint
	 * @param request
	 * @return
	 */
	private OperatorLogContext formatContext(LogDef logDef,
			ProceedingJoinPoint thisJoinPoint, HttpServletRequest request,UserHolder userHolder) {
		// serviceName names a Spring bean that becomes the parent hook, whose veto and text take
		// precedence.
		String serviceName = logDef.getServiceName();
		HorizonLogDefault horizonLogable = new HorizonLogDefault();
		if (StringUtil.hasValue(serviceName)) {
			IHorizonLogable parentLogable = SpringContextHolder
					.getBean(serviceName);
			if (parentLogable != null) {
				horizonLogable.setParent(parentLogable);
			}
		}
		if (horizonLogable != null) {
			horizonLogable.setLogDef(logDef);
			// Each definition gets its own native data, gathered while the request is still
			// available.
			LogNativeData logNativeData = getNativeData(thisJoinPoint, request);
			horizonLogable.setLogNativeData(logNativeData);
		}
		OperatorLogContext context = initOperatorLogContext(request,userHolder);
		context.setHorizonLogable(horizonLogable);
		context.setLogType(logDef.getLogType());
		return context;
	}

	/**
	 * 初始化日志
	 * 
	 * @param request
	 * @return
	 */
	private OperatorLogContext initOperatorLogContext(HttpServletRequest request,UserHolder userHolder) {
		// This is null for non-logout entries, so the user is read now, after the controller has
		// run.
		if(userHolder == null) {
			userHolder = getUserHolder();
		}
		OperatorLogContext operLogContext = new OperatorLogContext();
		operLogContext.setUserId(userHolder.getUserId());
		operLogContext.setUserName(userHolder.getUserName());
		operLogContext.setDeptName(userHolder.getDeptName());
		operLogContext.setIdentifier(userHolder.getIdentifier());
		operLogContext.setTenantCode(userHolder.getTenantCode());
		operLogContext.setOperTime(DateUtil.getNow());
		operLogContext.setHttpRequestType(request.getMethod());
		operLogContext.setServletPath(request.getServletPath());
		operLogContext.setHttpReferrerURL(request.getRequestURI());
		operLogContext.setHttpRequestResource(request.getQueryString());
		// The servlet API reports -1 when the length is unknown.
		operLogContext.setSendReceviceBytes(String.valueOf(request
				.getContentLength()));
		operLogContext.setIp(getIP(request));
		operLogContext.setUserAgent(request.getHeader("User-Agent"));
		return operLogContext;
	}

	/**
	 * 构建数据
	 * 
	 * @param thisJoinPoint
	 * @param request
	 * @return
	 */
	private LogNativeData getNativeData(ProceedingJoinPoint thisJoinPoint,
			HttpServletRequest request) {
		LogNativeData logNativeData = new LogNativeData();
		logNativeData.setServletPath(request.getServletPath());
		// Simple class name plus method name match the key that getKeyData builds.
		String clazz = thisJoinPoint.getTarget().getClass().getSimpleName();
		logNativeData.setController(clazz);
		String method = MethodUtil.getMethod(thisJoinPoint).getName();
		logNativeData.setMethodName(method);
		Enumeration<String> params = request.getParameterNames();
		Map<String, String> requestParam = Maps.newHashMap();
		// Only the first value of a multi-valued parameter is kept, because getParameter returns
		// only that one.
		while (params.hasMoreElements()) {
			String name = params.nextElement();
			String value = request.getParameter(name);
			requestParam.put(name, value);
		}
		logNativeData.setRequest(requestParam);
		return logNativeData;
	}

	/**
	 * Tries the proxy headers in order and falls back to the socket address, which is returned
	 * unchecked.
	 */
	private String getIP(HttpServletRequest request) {
		String ip = request.getHeader("x-forwarded-for");
		if (!checkIP(ip)) {
			ip = request.getHeader("Proxy-Client-IP");
		}
		if (!checkIP(ip)) {
			ip = request.getHeader("WL-Proxy-Client-IP");
		}
		if (!checkIP(ip)) {
			ip = request.getRemoteAddr();
		}
		return ip;
	}

	private boolean checkIP(String ip) {
		return StringUtil.hasValue(ip) && !"unkown".equalsIgnoreCase(ip)
				&& ip.split("\\.").length == 4;
	}

	/**
	 * 校验key
	 * 
	 * @param request
	 * @param thisJoinPoint
	 * @return
	 */
	private LogCheckDTO getKeyData(HttpServletRequest request,
			ProceedingJoinPoint thisJoinPoint) {
		// The tenant comes from the current context first, or else from the tenantCode parameter;
		// with neither, null means no definitions are looked up.
		String tenantCode = HorizonCore.TENANT_CODE.value();
		if (!StringUtil.hasValue(tenantCode)) {
			tenantCode = request.getParameter("tenantCode");
		}
		if (!StringUtil.hasValue(tenantCode)) {
			return null;
		}
		LogCheckDTO checkDTO = new LogCheckDTO();
		String servletPath = request.getServletPath();
		String clazz = thisJoinPoint.getTarget().getClass().getSimpleName();
		String method = MethodUtil.getMethod(thisJoinPoint).getName();
		checkDTO.setOperUrl(servletPath);
		// For example, a call to UserController.save gives the key UserController.save.
		checkDTO.setKey(clazz + "." + method);
		checkDTO.setTenantCode(tenantCode);
		return checkDTO;
	}

	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	private UserHolder getUserHolder() {
		String userId = HorizonCore.USER_ID.value();
		String userName = HorizonCore.USER_NAME.value();
		String deptName = HorizonCore.DEPT_NAME.value();
		String identifier = HorizonCore.TENANT_IDENTIFIER.value();
		String tenantCode = HorizonCore.TENANT_CODE.value();

		// Missing values become empty strings for these four fields; tenantCode is passed on as
		// read.
		if (userId == null) {
			userId = "";
		}
		if (userName == null) {
			userName = "";
		}
		if (deptName == null) {
			deptName = "";
		}
		if (identifier == null) {
			identifier = "";
		}
		return new UserHolder(userId, userName, deptName, identifier,tenantCode);
	}
}
