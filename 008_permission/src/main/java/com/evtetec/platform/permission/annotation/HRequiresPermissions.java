/*
 * Marks a method for the permission check run by HorizonRequiresPermissionAOP. bizId names the
 * method parameter, or failing that the request parameter, that holds the business object ID, and
 * resource gives the permission type.
 */
package com.evtetec.platform.permission.annotation;

import com.evtetec.platform.constants.permission.ResourceAuthEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限验证注解
 * @ClassName: HRequiresPermissions 
 * @Description: 权限验证注解
 * 
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface HRequiresPermissions{
    String bizId() default ""; //业务对象ID
    
    ResourceAuthEnum resource() default ResourceAuthEnum.VISIT;  //资源权限类型
    
}
