/*
 * Builds one LogTotal operation-log record from an OperatorLogContext and saves it through
 * ILogTotalService, which is looked up from the Spring context on each call instead of being
 * injected. Unless the context is a form-view log, saveLog copies the definition fields from the
 * context's HorizonLogDefault. It then formats the request and user-agent text into 50-character
 * lines, works out the expiry from the definition's save cycle and saves the record. After that,
 * afterLogTotal calls the definition's afterLog hook, again only for non-form-view logs.
 */
package com.evtetec.platform.log.service.executer;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.platform.constants.log.LogNameTypeEnum;
import com.evtetec.platform.constants.log.OperResultEnum;
import com.evtetec.platform.constants.log.OperateTypeEnum;
import com.evtetec.platform.log.context.OperatorLogContext;
import com.evtetec.platform.log.context.SaveTime;
import com.evtetec.platform.log.entity.LogDef;
import com.evtetec.platform.log.entity.LogTotal;
import com.evtetec.platform.log.service.IActionLogExecuter;
import com.evtetec.platform.log.service.ILogDefService;
import com.evtetec.platform.log.service.ILogTotalService;
import com.evtetec.platform.log.service.api.HorizonLogDefault;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * @ClassName: ActionLogExecuterImpl
 * @Description: 操作日志日志存储执行器
 */
@Service("defaultActionLogExecuter")
public class ActionLogExecuterImpl implements IActionLogExecuter {

    //折行标记
    private static final String BRFLAG = "\r\n";

    /**
     * For form-view logs the module, name type, operate type, content and definition id stay null
     * and the log name stays empty, because only the branch below fills them from the log
     * definition.
     */
    @Override
    public void saveLog(OperatorLogContext context) {
        //模块ID
        String moduleId = null;
        //模块名称
        String moduleName = null;
        //日志名称
        String logName = "";
        //日志名称类型
        String logNameType = null;
        //操作类型
        String operateType = null;
        //日志内容
        String contextString = null;
        //日志定义ID
        String logDefId = null;
        ILogDefService logDefService = SpringContextHolder.getBean(ILogDefService.class);
        HorizonLogDefault logDefault = (HorizonLogDefault) context.getHorizonLogable();
        // Only non-form-view contexts read the LogDef, and the name type is then always set to
        // DEFINED.
        if (!context.isFormViewLog()) {
            LogDef logSetting = logDefault.getLogDef();
            logNameType = LogNameTypeEnum.DEFINED.getCode();
            logName = logSetting.getLogName();
            logDefId = logSetting.getId();
            moduleId = logSetting.getModuleId();
            operateType = logSetting.getOperateType();
            // The module name is looked up only when a module id is present. Without one it is
            // stored as an empty string, not null.
            moduleName = (StringUtil.hasValue(moduleId) ? logDefService.getModuleName(moduleId) : "");

            //只保存操作成功的日志内容
            if (Objects.equal(OperResultEnum.SUCCESS.getCode(), context.getOperResult())) {
                // Content is rendered only when the context's own result equals the SUCCESS code.
                // This check runs before the defaulting below, so a blank result stores no
                // content.
                contextString = logDefault.getLogContext(context);
            }
        }
        logName = logName + OperateTypeEnum.getLogNameByType(operateType); //日志名称加上操作类型名称
        // A blank context result is recorded as SUCCESS.
        String operResult = StringUtil.hasValue(context.getOperResult()) ? context.getOperResult()
                                                                         : OperResultEnum.SUCCESS.getCode();
        // The request text is a path line followed by labelled resource and type sections. Each
        // section ends in BRFLAG, and a section is dropped entirely when its value is blank.
        String httpRequest = "路径：" + context.getServletPath() + BRFLAG;
        httpRequest += splitString(context.getHttpRequestResource(), " 资源： ");
        httpRequest += splitString(context.getHttpRequestType(), " 类型： ");
        String userAgent = splitString(context.getUserAgent(), "");
        LogTotal logTotal = new LogTotal();
        logTotal.setLogContext(contextString);
        logTotal.setDeptName(context.getDeptName());
        logTotal.setHttpReferrer(context.getHttpReferrerURL());
        logTotal.setHttpRequest(httpRequest);
        logTotal.setHttpBytes(context.getSendReceviceBytes());
        logTotal.setIp(context.getIp());
        logTotal.setLogDefId(logDefId);
        logTotal.setLogName(logName);
        logTotal.setLogNameType(logNameType);
        logTotal.setModuleId(moduleId);
        logTotal.setModuleName(moduleName);
        logTotal.setOperateType(operateType);
        logTotal.setOperResult(operResult);
        logTotal.setOperTime(context.getOperTime());
        logTotal.setUserId(context.getUserId());
        logTotal.setUserName(context.getUserName());
        logTotal.setUserAgent(userAgent);
        // The expiry is derived from the operation time, using the definition's save cycle and
        // cycle value, and SaveTime returns it as a string.
        String invalidDate = SaveTime.getInvalidTime(DateUtil.getDate(logTotal.getOperTime()), logDefault.getLogDef().getSaveCycle(),
            logDefault.getLogDef().getCycleValue());
        logTotal.setInvalidTime(invalidDate);
        ILogTotalService logTotalService = SpringContextHolder.getBean(ILogTotalService.class);
        // afterLogTotal runs only after save returns without throwing.
        logTotalService.save(logTotal);
        //日志保存后的事件处理
        afterLogTotal(context);
    }

    /**
     * 日志保存后的事件处理
     *
     * @param context
     */
    private void afterLogTotal(OperatorLogContext context) {
        // Form-view logs skip the definition's afterLog hook, mirroring the branch in saveLog that
        // leaves their definition fields unset.
        if (!context.isFormViewLog()) {
            HorizonLogDefault logDefault = (HorizonLogDefault) context.getHorizonLogable();
            logDefault.afterLog(context);
        }
    }

    /**
     * 切分字符串
     *
     * @param source
     * @param prefix
     * @return
     */
    private String splitString(String source, String prefix) {
        String joinString = "";
        // A null or blank source yields an empty string, with no prefix and no trailing line
        // break.
        if (!StringUtil.hasValue(source)) {
            return joinString;
        }
        // Guava's fixedLength(50) cuts the text into 50-character chunks, the last one shorter,
        // which are then joined with CRLF. For example, 120 characters become chunks of 50, 50 and
        // 20, returned as prefix + chunk1 CRLF chunk2 CRLF chunk3 CRLF.
        List<String> splitList = Splitter.fixedLength(50).splitToList(source);
        joinString = Joiner.on(BRFLAG).join(splitList);
        return prefix + joinString + BRFLAG;
    }

}
