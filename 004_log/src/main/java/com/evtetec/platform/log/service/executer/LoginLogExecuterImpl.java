/*
 * Saves login and logout events as LogLogin records through ILogLoginService, choosing the path
 * from the context's log type; any other type is ignored. Both paths take the definition id, save
 * cycle and content template from the context's HorizonLogDefault. Both keep rendered content only
 * when the context reports success, and both compute an expiry from the login time. The login path
 * also derives its own success flag. For failed logins it fills the name and department from a
 * user found by the submitted login name and tenant code.
 */
package com.evtetec.platform.log.service.executer;

import com.google.common.base.Objects;
import com.evtetec.platform.constants.log.LogTypeEnum;
import com.evtetec.platform.constants.log.OperResultEnum;
import com.evtetec.platform.log.context.OperatorLogContext;
import com.evtetec.platform.log.context.SaveTime;
import com.evtetec.platform.log.entity.LogLogin;
import com.evtetec.platform.log.service.ILogLoginService;
import com.evtetec.platform.log.service.ILoginLogExecuter;
import com.evtetec.platform.log.service.api.HorizonLogDefault;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @ClassName: LoginLogExecuterImpl
 * @Description: 登录日志存储执行器
 */
@Service("defaultLoginLogExecuter")
public class LoginLogExecuterImpl implements ILoginLogExecuter {

    /**
     * Resolves the real name and department for failed logins and the login name for logouts.
     */
    @Resource
    private IUserService  userService;

    /**
     * Stores each LogLogin record built here.
     */
    @Resource
    private ILogLoginService logLoginService;

    @Override
    public void saveLog(OperatorLogContext context) throws Exception {
        // Compares the context's log type with the LOGIN and LOGOUT codes. A type that matches
        // neither saves nothing.
        if (Objects.equal(LogTypeEnum.LOGIN.getCode(), context.getLogType())) {
            saveLoginLog(context);
        } else if (Objects.equal(LogTypeEnum.LOGOUT.getCode(), context.getLogType())) {
            saveLogoutLog(context);
        }
    }

    /**
     * 保存登录日志
     *
     *@param context
     */
    private void saveLoginLog(OperatorLogContext context) {
        //获取日志设置
        HorizonLogDefault logDefault = (HorizonLogDefault) context.getHorizonLogable();
        String ip = context.getIp();
        String logDefId = logDefault.getLogDef().getId();
        // Login success is inferred from whether the context carries a user id, not from the
        // context's result. For example, an empty user id gives FAILE.
        String operResult = StringUtil.hasValue(context.getUserId()) ? OperResultEnum.SUCCESS.getCode()
                                                                    : OperResultEnum.FAILE.getCode();
        // The login name and tenant code are read from the raw request parameters of the log's
        // native data.
        String loginName = getLoginName(logDefault);
        String tenantCode = getTenantCode(logDefault);
        String userName = context.getUserName();
        String deptName = context.getDeptName();
        String contextString = null;
        //只保存操作成功的日志内容
        if (Objects.equal(OperResultEnum.SUCCESS.getCode(), context.getOperResult())) {
            contextString = logDefault.getLogContext(context);
        }
        // For a failed login that has a submitted login name, the name and department are replaced
        // with those of the matching user in that tenant, when one exists. For example, no user id
        // and a loginName of abc triggers a lookup of abc.
        if (!Objects.equal(OperResultEnum.SUCCESS.getCode(), operResult) && StringUtil.hasValue(loginName)) {
            UserDTO user = userService.getUserbyLoginName(loginName, tenantCode);
            if (user != null) {
                userName = user.getName();
                deptName = user.getDeptName();
            }
        }
        LogLogin log = new LogLogin();
        log.setLogDefId(logDefId);
        log.setLoginResult(operResult);
        log.setLoginType(context.getLogType());
        log.setLoginTime(context.getOperTime());
        log.setLogContext(contextString);
        log.setLoginName(loginName);
        log.setRealName(userName);
        log.setDeptName(deptName);
        log.setIp(ip);
        String invalidDate = SaveTime.getInvalidTime(DateUtil.getDate(log.getLoginTime()), logDefault.getLogDef().getSaveCycle(),
                logDefault.getLogDef().getCycleValue());
        log.setInvalidTime(invalidDate);
        logLoginService.save(log);
    }

    /**
     * 保存退出登录日志
     *
     * @param context
     */
    private void saveLogoutLog(OperatorLogContext context) {
        //获取日志设置
        HorizonLogDefault logDefault = (HorizonLogDefault) context.getHorizonLogable();
        String ip = context.getIp();
        String logDefId = logDefault.getLogDef().getId();
        String userid = context.getUserId();
        String userName = context.getUserName();
        String deptName = context.getDeptName();
        String contextString = null;
        //只保存操作成功的日志内容
        if (Objects.equal(OperResultEnum.SUCCESS.getCode(), context.getOperResult())) {
            contextString = logDefault.getLogContext(context);
        }
        LogLogin log = new LogLogin();
        log.setLogDefId(logDefId);
        log.setLogContext(contextString);
        // Unlike the login path, the logout result is taken straight from the context.
        log.setLoginResult(context.getOperResult());
        log.setLoginType(context.getLogType());
        log.setLoginTime(context.getOperTime());
        // The login name is resolved from the user id and stays unset when no user is found.
        User user = userService.getUserById(userid);
        if (user != null) {
            log.setLoginName(user.getLoginName());
        }
        log.setRealName(userName);
        log.setDeptName(deptName);
        log.setIp(ip);
        String invalidDate = SaveTime.getInvalidTime(DateUtil.getDate(log.getLoginTime()), logDefault.getLogDef().getSaveCycle(),
                logDefault.getLogDef().getCycleValue());
        log.setInvalidTime(invalidDate);
        logLoginService.save(log);
    }

    /**
     * 获取登录用户名
     *
     * @param logDefault
     * @return
     */
    private String getLoginName(HorizonLogDefault logDefault) {
        // The result is an empty string only when the request map is null. A map without a
        // loginName key yields null.
        String loginName = "";
        Map<String, String> map = logDefault.getLogNativeData().getRequest();
        if (map != null) {
            loginName = map.get("loginName");
        }
        return loginName;
    }

    /**
     * 获取租户编码
     *
     * @param logDefault
     * @return
     */
    private String getTenantCode(HorizonLogDefault logDefault) {
        // Same pattern as getLoginName, applied to the tenantCode request parameter.
        String tenantCode = "";
        Map<String, String> map = logDefault.getLogNativeData().getRequest();
        if (map != null) {
            tenantCode = map.get("tenantCode");
        }
        return tenantCode;
    }
}
