/*
 * Workflow hook that can stop an action whose chosen handlers have a lower secret level than the
 * submitted forms. Before an action runs, the highest form level is read from the request; when
 * the check is switched on and the operate flag is "0", the next-step handlers are parsed into a
 * type-to-ID multimap and checked through ISecretLevelApi. A refusal writes a message and "error"
 * status onto the FlowAction and returns false; the other two hooks always return true.
 */
package com.evtetec.platform.commons.service.impl;

import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.evtetec.core.HorizonCore;
import com.evtetec.platform.commons.service.api.ISecretLevelApi;
import com.evtetec.third.Organization;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.bean.WorkParaBean;
import com.evtetec.workflow.support.model.FlowAction;
import com.evtetec.workflow.support.model.FlowAuthor;
import com.evtetec.workflow.support.model.FlowNextNode;
import com.evtetec.workflow.support.model.FlowResult;
import com.evtetec.workflow.support.service.IFlowOtherOperateService;
import com.evtetec.workflow.support.util.ActionUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.ui.Model;

@Service
public class FlowSecretLevelOperateServiceImpl implements IFlowOtherOperateService {
	
	@Autowired
	private ISecretLevelApi secretLevelApi;

	@Override
	public boolean beforeActionExecute(HttpServletRequest req, FlowAction flowAction, WorkParaBean workParaBean) {
		//获取点击模块的最大密级
		int level = getMaxSecretLevel(req);
		String flag = flowAction.getOperateFlag();
		// The check runs only when all three hold; level -1 means no form carried a secret level.
		if(secretLevelApi.getSecretLevelStart() && Objects.equal(flag, "0") && level != -1){
			String message = null;
			if(Objects.equal(flag, "0") && level != -1){
				ListMultimap<String,String> multimap = dealAuthors(flowAction);
				// Any handler with a D, G or P type fails the action outright; only U entries are
				// checked one by one.
				if(multimap.containsKey("D") || multimap.containsKey("G") || multimap.containsKey("P")){
					message = "密级检查: 不能使用集合类办理人.";
				}else{
					//取出不符合条件的用户id
					List<String> userIds=multimap.get("U");
					// Keeps only IDs whose level is below the forms' level; a missing U key gives
					// an empty list, not null.
					userIds=secretLevelApi.findUserIdsByLevel(userIds,level);
					if (!userIds.isEmpty()) {
						String tenantCode = HorizonCore.TENANT_CODE.value();
						Organization organization = ThirdAdapterFactory.instanse(tenantCode).getOrganizationInstance();
						// IDs are joined with semicolons and turned into names for the message
						// through the current tenant's organization adapter.
						String usersName = organization.getNameByIds(StringUtils.join(userIds, ";"),tenantCode);
						message = "密级较低： "+usersName;
					}
				}
				if(StringUtil.hasValue(message)){
					flowAction.setOperateMsg(message);
					flowAction.setOperateStatus("error");
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean afterOpenExecute(Model model, FlowResult flowResult) {
		return true;
	}

	@Override
	public boolean beforeSubmitFormExecute(HttpServletRequest httpServletRequest, WorkParaBean workParaBean) {
		return true;
	}

	private ListMultimap<String,String> dealOrgIds(List<String> ids){
		ListMultimap<String,String> multimap = ArrayListMultimap.create();
		for(String id : ids){
			// Example: "D_abc/x" gives first segment "D_abc" and type D; "u1/x" has no underscore
			// and stays type U. The stored value is ActionUtil.replaceId of the first segment.
			List<String> idParts = Splitter.on("/").splitToList(id);
			String userId = idParts.get(0);
			String type = "U";
			int idx = userId.indexOf("_");
			if (idx > -1){
				List<String> typeAndId = Splitter.on("_").splitToList(userId);
				type = typeAndId.get(0);
			}
			multimap.put(type, ActionUtil.replaceId(userId));
		}
		return multimap;
	}
	
	private ListMultimap<String,String> dealAuthors(FlowAction action){
		List<FlowNextNode> flowNextNodes = action.getNextNodes();
		ListMultimap<String,String> multimap = ArrayListMultimap.create();
		// No next nodes gives an empty multimap, which passes both checks.
		if(flowNextNodes != null && !flowNextNodes.isEmpty()){
			for(FlowNextNode nextNode : flowNextNodes){
				Map<String, FlowAuthor> authorsMap = nextNode.getAuthors();
				for(Map.Entry<String, FlowAuthor> entry : authorsMap.entrySet()){
					FlowAuthor nodeAuthor = entry.getValue();
					if(nodeAuthor != null && nodeAuthor.getSelectAuthor() != null){
						String selectId = nodeAuthor.getSelectAuthor();
						// selectAuthor may hold several semicolon-separated handlers; entries from
						// all nodes are merged and duplicates are kept.
						multimap.putAll(dealOrgIds(Splitter.on(";").splitToList(selectId)));
					}
				}
			}
		}
		return multimap;
	}
	
	/**
	 * 获得点击模块中最大的密级
	 * @param req
	 * @return
	 */
	private int getMaxSecretLevel(HttpServletRequest req) {
		// Stays -1 when there is no FORMID or none has a level; example: forms A and B with levels
		// 2 and 3 give 3.
		int maxSecretLevel = -1;
		String[] formids = req.getParameterValues("FORMID");

		if (formids != null) {
			for (String tempFormid : formids) {
				String tempSecretLevel = req.getParameter(tempFormid + "_HORIZON_SECRETLEVEL"); // 展示模式的密级
				if (StringUtil.hasValue(tempSecretLevel)) {
					if (Integer.parseInt(tempSecretLevel) > maxSecretLevel) {
						maxSecretLevel = Integer.parseInt(tempSecretLevel);
					}
				}
			}
		}
		return maxSecretLevel;
	}

}
