/*
 * Guards every method that carries HRequiresPermissions. Around advice reads the annotation, finds
 * the business ID, and asks ResourceAuthValidate whether the current user may use that resource on
 * it; it then either runs the method or returns a 403 path. The business ID is first looked up
 * among the method's own arguments by the name given in bizId. Only when that yields an empty
 * string does it fall back to the current HTTP request's parameter of the same name. The class
 * keeps no state of its own, and the user identity comes from HorizonCore.
 */
package com.evtetec.platform.permission.annotation;

import com.evtetec.cache.api.service.aop.entity.MethodArgSource;
import com.evtetec.cache.api.service.aop.util.MethodUtil;
import com.google.common.base.Objects;
import com.evtetec.core.HorizonCore;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class HorizonRequiresPermissionAOP {

    private static final Logger LOGGER = LoggerFactory.getLogger(HorizonRequiresPermissionAOP.class);

    @Pointcut("@annotation(com.evtetec.platform.permission.annotation.HRequiresPermissions)")
    public void validate() {
        // The body is never run; the method only names the pointcut that aroundExec refers to as
        // validate().
        throw new UnsupportedOperationException();
    }

    @Around("validate()")
    public Object aroundExec(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            HRequiresPermissions validate = getValidatePermissionArg(joinPoint);
            if (validate == null) {
                LOGGER.error("未获得权限验证注解参数！");
                // Without the annotation the advised method is skipped and its caller gets null.
                return null;
            }

            String bizId = "";

            MethodArgSource[] joinPointSource = MethodUtil.getJoinPointSource(joinPoint, null);
            if (joinPointSource != null && joinPointSource.length > 0) {
                for (MethodArgSource methodArg : joinPointSource) {
                    if (Objects.equal(methodArg.getArgName(), validate.bizId())) {
                        // A null argument value becomes an empty string, so the request-parameter
                        // fallback below still runs.
                        bizId = methodArg.getArgValue() == null ? "" : methodArg.getArgValue().toString();
                        break;
                    }
                }
            }

            // 方法参数中未取到业务ID时，从请求参数中获取
            if (Objects.equal(bizId, "")) {
                // Outside a bound web request this throws IllegalStateException, which the catch
                // below hands on to the caller.
                HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
                if (request != null)
                    bizId = request.getParameter(validate.bizId());
            }

            boolean isHasPermission = ResourceAuthValidate.validateBizAuth(HorizonCore.USER_ID.value(), bizId, validate.resource().getCode());

            if (isHasPermission) {
                return joinPoint.proceed();
            } else {
                LOGGER.info("当前用户没有权限！");
                // On denial the target method does not run, and its caller receives this string as
                // the result.
                return "/error/403";
            }

        } catch (Exception e) {
            throw e;
        }
    }

    private static HRequiresPermissions getValidatePermissionArg(JoinPoint joinPoint) throws Exception {
        Signature signature = joinPoint.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();
        if (method != null) {
            return method.getAnnotation(HRequiresPermissions.class);
        }
        return null;
    }

}
