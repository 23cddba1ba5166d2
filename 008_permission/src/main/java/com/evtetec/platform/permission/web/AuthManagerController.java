/*
 * Provides HTTP endpoints under /horizon/manager/auth/jurisdiction, each taking a
 * semicolon-separated id string. They approve grants or roles through ResourceAuthGrant, delete
 * authorization records and publish a cache-clearing event, or initialize authorization grouped by
 * business type. A missing or empty ids skips all work, and each endpoint still returns
 * renderType(true).
 */
package com.evtetec.platform.permission.web;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.event.permission.PermissionCacheEvent;
import com.evtetec.platform.permission.service.IResourceAuthService;
import com.evtetec.platform.permission.service.api.ResourceAuthGrant;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/horizon/manager/auth/jurisdiction")
public class AuthManagerController extends SuperController{

	@Autowired
	IResourceAuthService resAuthService;
	
	/**
	 * @param ids 多个用分号分隔
	 * @param checkStatus
	 */
	@RequestMapping("/authorization/approval${url.suffix}")
	@ResponseBody
	public String authApproval(String ids, String checkStatus) {
		if(StringUtil.hasValue(ids)){
			// Boolean.parseBoolean is true only for "true" in any case; null or "yes" both count
			// as false.
			ResourceAuthGrant.approvalAuth(Splitter.on(";").splitToList(ids), Boolean.parseBoolean(checkStatus));
		}
		return renderType(true);
	}
	
	/**
	 * 角色审批
	 * @param ids
	 * @param status
	 */
	@RequestMapping("/role/approval${url.suffix}")
	@ResponseBody
	public String authorizationApprovalRole(String ids,String status){
		if(StringUtil.hasValue(ids)){
			// Uses the same split and parse as grant approval but goes through approvalRole.
			ResourceAuthGrant.approvalRole(Splitter.on(";").splitToList(ids), Boolean.parseBoolean(status));
		}
		return renderType(true);
	}
	
	@RequestMapping("/delete${url.suffix}")
	@ResponseBody
	public String deleteJurisdiction(String ids) {
		if(StringUtil.hasValue(ids)){
			// Splitter.on(";") keeps empty pieces, so "a;;b" passes ["a","","b"].
			resAuthService.deleteBatchIds(Splitter.on(";").splitToList(ids));
			// 与审批一样清除角色和用户权限缓存
			SpringContextHolder.publishEvent(new PermissionCacheEvent(CacheEnum.ROLE_AUTH.getGroup() + ";" + CacheEnum.USER_AUTH.getGroup()));
		}
		return renderType(true);
	}
	
	@RequestMapping("/resources/init${url.suffix}")
	@ResponseBody
	public String initResources(String ids) {
		if(StringUtil.hasValue(ids)){
			// 每项格式为 资源id_业务类型，按业务类型分组初始化
			String[] items = ids.split(";");
			// A HashMap, so the order of the init calls below is unspecified.
			Map<String,List<String>> resources = Maps.newHashMap();
			for (String item : items) {
				// Each item needs an underscore: "m1_3" gives resource id "m1" and type "3", and
				// an item without one fails at data[1].
				String[] data = item.split("_");
				 List<String> list = resources.get(data[1]);
				 // A new list is created the first time a type appears, so "a_1;b_1;c_2" groups
				 // into {1:[a,b], 2:[c]}.
				 if(null == list || list.isEmpty()){
					 list = Lists.newArrayList();
				 }
				 list.add(data[0]);
				 resources.put(data[1], list);
			}
			for (Map.Entry<String,List<String>> entry : resources.entrySet()) {
				String key = entry.getKey();
				// Makes one resourceAuthInit call per business type, passing every resource id
				// collected for it.
				resAuthService.resourceAuthInit(resources.get(key), key);
			}
		}
		return renderType(true);
	}
	
	
}
