/*
 * Serves work-group management under horizon/manager/org/group, passing each request to
 * IWorkGroupService and answering with JSON from renderType or renderJson. Deleting a group first
 * asks IRoleApi whether the groups may be removed. Saving requires POST and checks, in order: bean
 * validation, that the group tree can be loaded, name uniqueness, and, for existing groups, that
 * the chosen parent is not the group itself or one of its descendants. Membership handlers take
 * user ids joined by ";".
 */
package com.evtetec.platform.org.web;

import com.evtetec.api.role.IRoleApi;
import com.google.common.base.Splitter;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.org.dto.WorkGroupDTO;
import com.evtetec.platform.org.entity.WorkGroup;
import com.evtetec.platform.org.service.IWorkGroupService;
import com.evtetec.platform.org.util.OrgTools;
import com.evtetec.platform.permission.annotation.HRequiresPermissions;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.StringUtil;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @ClassName: WorkGroupController
 * @Description: 工作组控制器类
 */
@Controller
@RequestMapping("horizon/manager/org/group")
public class WorkGroupController extends SuperController {

	/** 资源文件. */
	private static final String FILENAME = "platform-group";

	/** 操作提示资源文件. */
	private static final String MESSAGE = "message";

	/** 工作组接口. */
	@Autowired
	private IWorkGroupService workGroupService;

	/** 角色接口. */
	@Autowired
	private IRoleApi roleApi;

	/**
	 * 获取工作组信息
	 * 
	 * @param id
	 *            主键id
	 * @return json
	 */
	@RequestMapping(value = "/info${url.suffix}")
	@ResponseBody
	@HRequiresPermissions(bizId = "id", resource = ResourceAuthEnum.MANAGE)
	public String getWorkGroup(String id) {

		// 如果未选中工作组就直接返回提示
		if (id == null) {
			// Only null is rejected here; an empty id still reaches the service.
			return renderType(false, Hi18n.getVal(FILENAME, "selectGroup"));
		}

		WorkGroupDTO workGroup = workGroupService.getWorkGroupInfo(id);
		return renderJson(workGroup);
	}

	/**
	 * 根据Ids删除工作组对象
	 * 
	 * @param ids
	 *            主键id
	 * @return json
	 */
	@RequestMapping("/delete${url.suffix}")
	@ResponseBody
	public String deleteWorkGroupObject(String ids) {
		if (!(StringUtil.hasValue(ids))) {
			return renderType(false, Hi18n.getVal(MESSAGE, "deleteHelp"));
		}
		// trimResults strips spaces, so "g1; g2" becomes ["g1","g2"].
		List<String> groupIds = Splitter.on(";").trimResults().splitToList(ids);
		
		// The group ids go to the same checkDelRoleUser used for user ids. A refusal leaves every
		// group in the list undeleted.
		if (!this.roleApi.checkDelRoleUser(groupIds)) {
			return renderType(false, Hi18n.getVal("platform-role", "systemAdminExist"));
		}
		workGroupService.deleteGroup(groupIds);
		return renderType(true);
	}

	/**
	 * 查询所有的工作组,前台组装树
	 * 
	 * @param rootId
	 * @return String 返回类型
	 */
	@RequestMapping("/tree${url.suffix}")
	@ResponseBody
	public String findGroupTree(String rootId) {
		// rootId is passed through unchecked; the tree is returned as a flat OrgData list.
		List<OrgData> workGroupList = workGroupService.findGroupTree(rootId);
		return renderJson(workGroupList);
	}

	/**
	 * 保存工作组
	 * 
	 * @param workGroup
	 * @return String 返回类型
	 */
	@RequestMapping(value = "/save${url.suffix}" , method = RequestMethod.POST)
	@ResponseBody
	public String saveWorkGroup(@Valid @ModelAttribute WorkGroupDTO workGroup, BindingResult bingResult) {
		if (bingResult.hasErrors()) {
			return renderType(false, bingResult.getFieldError().getDefaultMessage());
		}
		// The full tree is loaded from the ROOT_GROUP code; a null or empty tree stops the save
		// with getTreeFailed.
		List<OrgData> workGropTree = workGroupService.findGroupTree(TreeEnum.ROOT_GROUP.getCode());

		if (workGropTree == null || workGropTree.isEmpty()) {
			return renderType(false, Hi18n.getVal(FILENAME, "getTreeFailed"));
		}

		// 工作组名字不能重复
		if (StringUtil.hasValue(workGroup.getGroupName())) {
			// The name check runs only when a name is given.
			boolean isOk = workGroupService.checkWorkGroupName(workGroup);
			if (!isOk) {
				return renderType(false, Hi18n.getVal(FILENAME, "nameSameError"));
			}
		}

		// 父级id同自身id一致,或者父级id同自身的某一个下级id一致 就不行
		if (!workGroup.isNewRecord()) {

			// checkParent returns "OK" or a message that is sent back unchanged. Only existing
			// records are checked, since a new record has no descendants.
			String isParentOk = OrgTools.checkParent(workGroup.getId(), workGroup.getParentId(), "G");
			if (!"OK".equals(isParentOk)) {
				return renderType(false, isParentOk);
			}

		}

		// The remark is passed through convertHtml2String before saving.
		workGroup.setGroupRemark(StringUtil.convertHtml2String(workGroup.getGroupRemark()));
		workGroupService.saveWorkGroup(workGroup);
		return renderType(true, Hi18n.getVal(MESSAGE, "saveSuccess"));
	}

	/**
	 * 校验工作组编码唯一性
	 * 
	 * @param groupCode
	 *            工作组编码
	 * @param id
	 *            记录id
	 * @return 状态值
	 */
	@RequestMapping("/code/check${url.suffix}")
	@ResponseBody
	public String checkWorkGroupCode(String groupCode, String id) {
		if (!StringUtil.hasValue(groupCode)) {
			return renderType(false, Hi18n.getVal(FILENAME, "codeIsNull"));
		}

		// A new WorkGroup carries both the code and the record id to the service, and its result
		// is rendered directly as JSON.
		WorkGroup workGroup = new WorkGroup();
		workGroup.setGroupCode(groupCode);
		workGroup.setId(id);
		return renderJson(workGroupService.checkWorkGroupCode(workGroup));
	}
	/**
	 * 工作组成员添加
	 * @param workGroupId
	 *            工作组id
	 * @param userIds
	 *            用户id
	 * @return String 返回类型
	 */
	@RequestMapping("/user/save${url.suffix}")
	@ResponseBody
	public String insertUser(String workGroupId, String userIds) {
		// 如果未选择数据,就直接返回提示
		if (!StringUtil.hasValue(userIds)) {
			// userIds is checked before workGroupId, so when both are missing the selectAddData
			// message is returned.
			return renderType(false, Hi18n.getVal(MESSAGE, "selectAddData"));
		}

		if (!StringUtil.hasValue(workGroupId)) {
			return renderType(false, Hi18n.getVal(FILENAME, "unknownGroup"));
		}

		List<String> userId = Splitter.on(";").trimResults().splitToList(userIds);

		workGroupService.insertUser(userId, workGroupId);
		return renderType(true, Hi18n.getVal(MESSAGE, "addSuccess"));
	}

	/**
	 * 工作组成员删除
	 * 
	 * @param workGroupId
	 * @param userIds
	 * @return String 返回类型
	 */
	@RequestMapping("/user/delete${url.suffix}")
	@ResponseBody
	public String deleteUser(String workGroupId, String userIds) {
		// 如果没有选中数据,就报错
		if (!StringUtil.hasValue(userIds)) {
			// The same order applies here: missing users report deleteHelp before a missing group
			// is noticed.
			return renderType(false, Hi18n.getVal(MESSAGE, "deleteHelp"));
		}

		if (!StringUtil.hasValue(workGroupId)) {
			return renderType(false, Hi18n.getVal(FILENAME, "unknownGroup"));
		}

		// Each trimmed id, including any empty piece from ";;", is passed to the service together
		// with the group id.
		List<String> userId = Splitter.on(";").trimResults().splitToList(userIds);
		workGroupService.deleteUser(userId, workGroupId);
		return renderType(true);
	}
}
