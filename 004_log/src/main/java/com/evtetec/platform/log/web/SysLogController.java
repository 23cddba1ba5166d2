/*
 * Serves the log-management screens as JSON: the log-definition tree and module list, single login
 * and operation records, and log-definition settings. It also deletes and archives records in
 * batches. Multi-record endpoints take one "ids" string separated by semicolons, split it with
 * Guava's Splitter and pass the list to logLoginService, logTotalService or logDefService. Read
 * endpoints replace stored codes with display names before rendering. Write endpoints return a
 * renderType result whose flag and localized message report success or the reason for refusal.
 */
package com.evtetec.platform.log.web;

import com.google.common.base.Splitter;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.log.LogNameTypeEnum;
import com.evtetec.platform.constants.log.LogSaveTypeEnum;
import com.evtetec.platform.constants.log.LogTypeEnum;
import com.evtetec.platform.constants.log.OperResultEnum;
import com.evtetec.platform.log.dto.LogTotalDTO;
import com.evtetec.platform.log.entity.LogDef;
import com.evtetec.platform.log.entity.LogLogin;
import com.evtetec.platform.log.entity.LogModule;
import com.evtetec.platform.log.service.ILogDefService;
import com.evtetec.platform.log.service.ILogLoginService;
import com.evtetec.platform.log.service.ILogTotalService;
import com.evtetec.utils.StringUtil;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("horizon/manager/log")
public class SysLogController extends SuperController {

    /**
     * 日志中使用的词条编码,对应的值为消息
     */
    private static final String MESSAGE = "message";

    /**
     * Message group for prompts specific to the log module, used alongside the shared MESSAGE
     * group.
     */
    private static final String LOG = "platform-log";

    /**
     * Keys into the MESSAGE group, shared by every delete endpoint for its success and empty-input
     * replies.
     */
    private static final String DELETESUCCESS = "deleteSuccess";
    private static final String DELETEHELP = "deleteHelp";

    /**
     * ILogDefService接口定义
     */
    @Resource
    private ILogDefService logDefService;

    /**
     * ILogLoginService接口定义
     */
    @Resource
    private ILogLoginService logLoginService;

    @Resource
    private ILogTotalService logTotalService;

    /**
     * 描述: 加载日志树信息
     * 
     * @return
     */
    @RequestMapping("/tree${url.suffix}")
    @ResponseBody
    public String logTree() {
        return renderJson(logDefService.findLogDefTree());
    }

    /**
     * 描述: 读取单条登录操作日志信息
     * 
     * @param id
     * @return
     */
    @RequestMapping("/login/info${url.suffix}")
    @ResponseBody
    public String getLogInfo(@Param("id") String id) {
        // A null lookup skips the code translation and goes straight to renderJson.
        LogLogin logLogin = logLoginService.getId(id);
        if (null != logLogin) {
            // Overwrites the result and type codes on the fetched entity itself, so the JSON
            // carries display names in those fields instead of codes.
            logLogin.setLoginResult(OperResultEnum.getNameByCode(logLogin.getLoginResult()));
            logLogin.setLoginType(LogTypeEnum.getNameByCode(logLogin.getLoginType()));
        }
        return renderJson(logLogin);
    }

    /**
     * 描述: 读取单条操作日志信息
     * 
     * @param id
     * @return
     */
    @RequestMapping("/operate/info${url.suffix}")
    @ResponseBody
    public String getOperateLogInfo(@Param("id") String id) {
        // Same in-place code-to-name translation as the login view, applied to four fields: name
        // type, result, log type and save type.
        LogTotalDTO logEntity = logTotalService.getLogTotalById(id);
        if (null != logEntity) {
            logEntity.setLogNameType(LogNameTypeEnum.getNameByCode(logEntity.getLogNameType()));
            logEntity.setOperResult(OperResultEnum.getNameByCode(logEntity.getOperResult()));
            logEntity.setLogType(LogTypeEnum.getNameByCode(logEntity.getLogType()));
            logEntity.setSaveType(LogSaveTypeEnum.getNameByCode(logEntity.getSaveType()));
        }
        return renderJson(logEntity);
    }

    /**
     * 描述: 删除一条或多条日志信息
     * 
     * @param ids
     * @return
     */
    @RequestMapping("/login/delete${url.suffix}")
    @ResponseBody
    public String delLoginLogout(@Param("ids") String ids) {
        // Blank or whitespace-only ids yield the deleteHelp refusal without calling the service.
        if ((null != ids) && (ids.trim().length() > 0)) {
            // splitToList keeps empty pieces and does not trim, so "a;b" gives [a, b] and "a;;b"
            // gives [a, "", b].
            logLoginService.deleteBatchIds(Splitter.on(";").splitToList(ids));
            return renderType(true, Hi18n.getVal(MESSAGE, DELETESUCCESS));
        }
        return renderType(false, Hi18n.getVal(MESSAGE, DELETEHELP));
    }

    /**
     * 描述: 删除一条或多条日志信息
     * 
     * @param ids
     * @return
     */
    @RequestMapping("/operate/delete${url.suffix}")
    @ResponseBody
    public String delOperateLog(@Param("ids") String ids) {
        if ((null != ids) && (ids.trim().length() > 0)) {
            // The operation-log delete follows the same rules as the login delete: blank input is
            // refused and "a;b" becomes [a, b].
            logTotalService.deleteBatchIds(Splitter.on(";").splitToList(ids));
            return renderType(true, Hi18n.getVal(MESSAGE, DELETESUCCESS));
        }
        return renderType(false, Hi18n.getVal(MESSAGE, DELETEHELP));
    }

    /**
     * 描述: 单个或批量归档用户操作日志，保存到备份日志中
     * 
     * @param ids
     * @return
     */
    @RequestMapping("/operate/archive${url.suffix}")
    @ResponseBody
    public String archiveOperateLog(@Param("ids") String ids) {
        // Archiving tests input with StringUtil.hasValue rather than the null-and-trim test used
        // by the live-log deletes, and answers a failure with the module's noCheckedData message.
        if (!StringUtil.hasValue(ids)) {
            return renderType(false, Hi18n.getVal(LOG, "noCheckedData"));
        }
        // The ids are handed to saveBackup only after the hasValue check passes.
        logTotalService.saveBackup(Splitter.on(";").splitToList(ids));
        return renderType(true, Hi18n.getVal(MESSAGE, "archiveSuccess"));
    }

    /**
     * 描述: 单个或批量归档登录日志，保存到备份日志中
     * 
     * @param ids
     * @return
     */
    @RequestMapping("/login/archive${url.suffix}")
    @ResponseBody
    public String archiveLoginLog(@Param("ids") String ids) {
        if (!StringUtil.hasValue(ids)) {
            return renderType(false, Hi18n.getVal(LOG, "noCheckedData"));
        }
        // Login records take the same path into saveBackup as operation records, but the success
        // text is read from the LOG group.
        logLoginService.saveBackup(Splitter.on(";").splitToList(ids));
        return renderType(true, Hi18n.getVal(LOG, "archiveSuccess"));
    }

    /**
     * 描述: 加载单条日志配置信息
     * 
     * @param id
     * @return
     */
    @RequestMapping("/logset/info${url.suffix}")
    @ResponseBody
    public String getLogSettingInfo(@Param("id") String id) {
        // Returns the LogDef as fetched, with no code translation, unlike the two log-record
        // views.
        LogDef logDef = logDefService.getId(id);
        return renderJson(logDef);
    }

    /**
     * 描述: 加载日志定义所属模块列表
     * 
     * @return
     */
    @RequestMapping("/module/list${url.suffix}")
    @ResponseBody
    public String findModuleInfo() {
        List<LogModule> list = logDefService.findModules();
        return renderJson(list);
    }

    /**
     * 描述: 新增、编辑日志配置信息
     * 
     * @param logDef
     * @param bindResult
     * @return
     */
    @RequestMapping("/logset/save${url.suffix}")
    @ResponseBody
    public String savelogSetInfo(@Valid @ModelAttribute LogDef logDef, BindingResult bindResult) {
        // Success is assumed up front; each failed check replaces msg, and only the final else
        // branch saves.
        String msg = renderType(true, Hi18n.getVal(MESSAGE, "saveSuccess"));
        //判断数据有效性
        if (!StringUtil.hasValue(logDef.getLogName()) || !StringUtil.hasValue(logDef.getCycleValue())) {
            // Missing name or cycle value fails here, so the numeric check below runs only when a
            // cycle value is present.
            msg = renderType(false, Hi18n.getVal(LOG, "fieldMustnoNull"));
        }//自增长字段必须是数字
        else if (!logDef.getCycleValue().matches("^\\d+$")) {
            // The pattern accepts digits only: "30" passes, while "3a", "-1" and "3.5" fail.
            msg = renderType(false, Hi18n.getVal(LOG, "fieldMustInteger"));
        }//验证逻辑key或者操作KEY是否填写，不能都为空
        else if ((!StringUtil.hasValue(logDef.getLogKey()) && !StringUtil.hasValue(logDef.getOperUrl()))) {
            // At least one of logKey and operUrl must be set; either one alone is enough.
            msg = renderType(false, Hi18n.getVal(LOG, "formValidator"));
        } else {
            // The log context is passed through convertHtml2String before being stored.
            logDef.setLogContext(StringUtil.convertHtml2String(logDef.getLogContext()));
            logDefService.save(logDef);
        }
        return msg;
    }

    /**
     * 描述: 删除日志配置
     * 
     * @param ids
     * @return
     */
    @RequestMapping("/logset/delete${url.suffix}")
    @ResponseBody
    public String delLogSet(@Param("ids") String ids) {
        // Deleting definitions uses the same null-and-trim guard and semicolon split as the
        // live-log deletes.
        if ((null != ids) && (ids.trim().length() > 0)) {
            logDefService.deleteBatchIds(Splitter.on(";").splitToList(ids));
            return renderType(true, Hi18n.getVal(MESSAGE, DELETESUCCESS));
        }
        return renderType(false, Hi18n.getVal(MESSAGE, DELETEHELP));
    }

    /**
     * 描述: 加载备份日志树信息
     * 
     * @return
     */
    @RequestMapping("/archiving/tree${url.suffix}")
    @ResponseBody
    public String logArchivingTree() {
        // Backs the archive view with the same definition tree that logTree returns.
        return renderJson(logDefService.findLogDefTree());
    }

    /**
     * 
     * 描述: 批量删除备份登录日志
     * 
     * @param ids
     * @return
     */
    @RequestMapping("/archiving/login/delete${url.suffix}")
    @ResponseBody
    public String delLoginArchiving(@Param("ids") String ids) {
        // Deletes from the archive take the same hasValue test as archiving, but reply with the
        // shared deleteHelp message.
        if (!StringUtil.hasValue(ids)) {
            return renderType(false, Hi18n.getVal(MESSAGE, DELETEHELP));
        }
        // Removes archived records through deleteArchivingBatchIds, separate from the live-record
        // deleteBatchIds.
        logLoginService.deleteArchivingBatchIds(Splitter.on(";").splitToList(ids));
        return renderType(true, Hi18n.getVal(MESSAGE, DELETESUCCESS));
    }

    /**
     * 描述: 批量删除备份操作日志
     * 
     * @param ids
     * @return
     */
    @RequestMapping("/archiving/operate/delete${url.suffix}")
    @ResponseBody
    public String delOperateArchiving(@Param("ids") String ids) {
        // Same guard and split as the archived-login delete, routed to the operation-log service.
        if (!StringUtil.hasValue(ids)) {
            return renderType(false, Hi18n.getVal(MESSAGE, DELETEHELP));
        }
        logTotalService.deleteArchivingBatchIds(Splitter.on(";").splitToList(ids));
        return renderType(true, Hi18n.getVal(MESSAGE, DELETESUCCESS));
    }
}
