/*
 * Manages user secret levels through JSON endpoints for saving, deleting and approving levels, and
 * for listing the available level values. Each write takes a ";"-separated list of user ids and
 * rejects a blank list with a localized message. saveLevel reads the authInit.authCheck
 * configuration flag to choose its target field. With the flag off the level is applied at once.
 * With it on, the level goes into the status field until approval hands ids and a status to the
 * service.
 */
package com.evtetec.platform.commons.web;

import com.evtetec.api.dict.IDictionaryApi;
import com.evtetec.api.model.DictionaryModel;
import com.google.common.base.Splitter;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.commons.entity.UserSecretLevel;
import com.evtetec.platform.commons.service.ISecretLevelService;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("horizon/manager/secretlevel")
public class SecretLevelController extends SuperController {

    /**
     * This is the message file and key used for the localized error shown when no user ids are
     * given.
     */
    private static final String FILENAME = "platform-secretlevel";
    private static final String KEY = "personWantSetSecretLevel";

    @Autowired
    private ISecretLevelService secretLevelService;
    @Autowired
    private IDictionaryApi dictionaryApi;

	/**
     * 保存人员密级
     * @Title: saveLevel
     * @param ids
     * @param levelVal
     */
    @RequestMapping(value = "/save${url.suffix}")
    @ResponseBody
    public String saveLevel(String ids, String levelVal) {
        if (!StringUtil.hasValue(ids)) {
            return renderType(false, Hi18n.getVal(FILENAME, KEY));
        }
        // String.split drops trailing empty strings, so "a;b;" yields two ids.
        String[] userIds = ids.split(";");
        // When the flag is true, the value goes into status instead of secretLevel.
        Boolean isCheck = AppConfig.getBoolean("configuration", "authInit.authCheck");
        if (!isCheck) {
	        for (String userId : userIds) {
	            // This is an upsert per user: a row is created when none exists, and otherwise the
	            // existing row is updated.
	            UserSecretLevel level = secretLevelService.getSecretLevelByUserId(userId);
	            if (null == level) {
	                level = new UserSecretLevel(userId);
	                level.setSecretLevel(levelVal);
	                secretLevelService.insert(level);
	            } else {
	                level.setSecretLevel(levelVal);
	                secretLevelService.update(level);
	            }
	        }
        /*	授权开关打开(即授权流程审核开启)
         * 将值存到status中
         */
        }else {
        	for (String userId : userIds) {
	            UserSecretLevel level = secretLevelService.getSecretLevelByUserId(userId);
	            if (null == level) {
	                level = new UserSecretLevel(userId);
	                level.setStatus(levelVal);
	                secretLevelService.insert(level);
	            } else {
	                level.setStatus(levelVal);
	                secretLevelService.update(level);
	            }
	        }
        }
        return renderType(true);
    }

    @RequestMapping(value = "/info${url.suffix}")
    @ResponseBody
    public String getLevel() {
        // The selectable levels are the children of the "SecretLevel" dictionary entry.
        List<DictionaryModel> levelList = dictionaryApi.findChildrenDictsByCode("SecretLevel");
        return renderJson(levelList);
    }

    /**
     *
     * @Title: delete
     * @param ids
     */
    @RequestMapping(value="/delete${url.suffix}")
    @ResponseBody
    public String delete(String ids) {
        if (!StringUtil.hasValue(ids)) {
            return renderType(false, Hi18n.getVal(FILENAME, KEY));
        }
        // Unlike split, Guava's Splitter keeps empty parts, so "a;b;" yields three ids, the last
        // being empty.
        secretLevelService.deleteBatchIds(Splitter.on(";").splitToList(ids));
        return renderType(true);
    }

    /**
     * 审核密级变更
     * @Title: approval
     * @param ids
     * @param status 
     */
    @RequestMapping(value="/approval${url.suffix}")
    @ResponseBody
    public String approval(String ids, String status) {
        if (!StringUtil.hasValue(ids)) {
            return renderType(false, Hi18n.getVal(FILENAME, KEY));
        }
        // The service receives the split id array and the status to decide the pending changes.
        secretLevelService.approvalSecretLevel(ids.split(";"), status);
        return renderType(true);
    }

}
