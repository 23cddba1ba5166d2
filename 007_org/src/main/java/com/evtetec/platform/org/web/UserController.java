/*
 * Exposes the user-management endpoints under /horizon/manager/org/user as a Spring MVC
 * controller. Each handler reads its parameters, calls IUserService, and returns a JSON string
 * built by the inherited renderType or renderJson. The disable and logoff handlers first ask
 * IRoleApi whether the chosen users may be removed. Batch handlers take ids joined by ";" and
 * split them with Guava Splitter before calling the service. The save handler answers with numeric
 * status strings. The password check and change handlers act on the current user from
 * HorizonCore.USER_ID and compare plain text after DESEDE.decryptIt.
 */
package com.evtetec.platform.org.web;

import com.evtetec.api.role.IRoleApi;
import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.org.dto.SelectUserDataDTO;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.dto.UserPasswordDTO;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.org.util.ExpandInfoTools;
import com.evtetec.platform.org.util.OrgTools;
import com.evtetec.platform.org.util.PasswordTools;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.DESEDE;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @ClassName: UserController
 * @Description: 平台人员管理
 */

@Controller
@RequestMapping("/horizon/manager/org/user")
public class UserController extends SuperController {

	/** 资源文件 */
	private static final String FILENAME = "platform-user";

	/**
	 * 操作提示
	 */
	private static final String MESSAGE = "message";

	/**
	 * 操作帮助提示
	 */
	private static final String OPERATEHELP = "operateHelp";

	/**
	 * 部门id参数名
	 */
	private static final String DEPTID = "deptId";

	/** 用户接口 */
	@Autowired
	private IUserService userService;

	/** 角色接口 */
	@Autowired
	private IRoleApi roleApi;

	/**
	 * 
	 * @Title: strongPwdAuthCheck
	 * @Description: 系统管理参数设置是否开启密码安全认证(修改密码组织树参数)
	 * @return String 返回类型
	 */
	@RequestMapping("/strongPwdAuth/check${url.suffix}")
	@ResponseBody
	public String strongPwdAuthCheck() {
		// Integer.parseInt throws NumberFormatException when "strong" is missing or not numeric,
		// so the client must always send a score.
		int strong = Integer.parseInt(req.getParameter("strong"));
		Boolean isCheck = AppConfig.getBoolean("configuration", "passwordsafe.strongPwdAuth");

		String check = "true";
		// A weak score fails only when the passwordsafe.strongPwdAuth setting is on: strong=2 with
		// the setting on gives "false", and strong=2 with it off gives "true". Any score of 3 or
		// more always gives "true".
		if (isCheck && strong < 3) {
			check = "false";
		}
		return check;
	}

	/**
	 * 
	 * @Title: moveUserDownOrUp
	 * @Description: 上移或下移用户
	 * @param userId
	 *            移动的id
	 * @param flag
	 *            移动方向
	 * @param inDept
	 *            "true" 部门内; "false" 部门外
	 * @return String
	 */
	@ResponseBody
	@RequestMapping("/sort${url.suffix}")
	public String moveUserDownOrUp(String userId, String flag, String inDept) {

		// The flag must equal the code of some OrgEnum constant, otherwise the request is rejected
		// before any user is loaded. The loop does not break, but a single match is enough to set
		// type.
		boolean type = false;
		for (OrgEnum key : OrgEnum.values()) {

			if (Objects.equal(key.getCode(), flag)) {
				type = true;
			}
		}
		if (!type) {
			return renderType(false, Hi18n.getVal("base", "unKnownMove"));
		}

		User user = userService.getId(userId);
		boolean isOk = false;
		// With inDept "false" the service gets null as the department id; with "true" it gets the
		// deptId request parameter. Any other value skips the service, so isOk stays false and the
		// failure branch runs.
		if (Objects.equal(inDept, "false")) {
			isOk = userService.doMoveUserDownOrUp(user, flag, null);

		} else if (Objects.equal(inDept, "true")) {
			String deptId = req.getParameter(DEPTID);
			isOk = userService.doMoveUserDownOrUp(user, flag, deptId);

		}

		if (!isOk) {

			// When no move happened, UP reports that the user is already first and DOWN that the
			// user is already last.
			if (flag.equals(OrgEnum.UP.getCode())) {

				return renderType(false, Hi18n.getVal(FILENAME, "userIsFirst"));
			} else if (flag.equals(OrgEnum.DOWN.getCode())) {

				return renderType(false, Hi18n.getVal(FILENAME, "userIsLast"));
			}
		}

		return renderType(true, "ok");
	}

	/**
	 * 保存人员信息
	 * 
	 * @param user
	 *            人员信息
	 * @return json(1.登录账号重复 2.部门重复 3.岗位重复 4.操作成功 5.超出最大用户数, 或数据校验失败的提示)
	 */
	@RequestMapping("/save${url.suffix}")
	@ResponseBody
	public String insertUser(@Valid @ModelAttribute UserDTO user, BindingResult bingResult, String fieldName) {

		// 最大用户数
		if (user.isNewRecord()) {

			// The user-count limit is checked only for new records, and before bean validation, so
			// a full system answers "5" even for invalid input.
			if (!userService.validateUserNum()) {

				return renderType(false, "5");
			}
		}

		// Only the first field error's default message is sent back.
		if (bingResult.hasErrors()) {
			return renderType(false, bingResult.getFieldError().getDefaultMessage());
		}

		// Login-name uniqueness is checked only when the DTO has no id, that is, when a user is
		// created.
		if (!StringUtil.hasValue(user.getId())) {
			if (!userService.checkUserLoginName(user)) {
				return renderType(false, "1");
			}
		}

		// 所属部门 与 其他部分
		if (user.getOtherDeptId().contains(user.getDeptId())) {
			// The primary department must not also appear among the other departments.
			return renderType(false, "2");
		}

		// 岗位 与其他岗位
		if (StringUtil.hasValue(user.getWorkPost()) && (user.getPtWorkPost().contains(user.getWorkPost()))) {
			// When a work post is set, it must not also appear in getPtWorkPost.
			return renderType(false, "3");
		}

		// 扩展字段
		List<ObjectExtend> expandInfos = ExpandInfoTools.getExpandInfo(user, req);
		// The free-text fields are passed through convertHtml2String before saving.
		user.setComments(StringUtil.convertHtml2String(user.getComments()));
		user.setAddress(StringUtil.convertHtml2String(user.getAddress()));
		user.setWorkDesc(StringUtil.convertHtml2String(user.getWorkDesc()));
		// 截取所属部门字段的id D_
		user.setDeptId(OrgTools.interceptionId("D_", user.getDeptId()));
		// 保存人员
		userService.save(user, expandInfos, fieldName);
		// "4" is the success code that the client matches against the codes 1 to 5.
		return renderType(true, "4");
	}

	/**
	 * 
	 * @Title: selUserBystatus
	 * @Description: 状态树查询
	 * @param active
	 *            用户状态
	 * @return String 用户查询树json
	 */
	@RequestMapping("/status/list${url.suffix}")
	@ResponseBody
	public String selUserBystatus(Integer active) {
		List<User> users = userService.findUserByActive(active);
		return renderJson(users);
	}

	/**
	 * @Title: logOffUserTree
	 * @Description: 已注销人员树
	 * @return String 用户树json
	 */
	@RequestMapping("/logoff/tree${url.suffix}")
	@ResponseBody
	public String logOffUserTree(Integer active) {
		List<User> userTree = userService.findlogOffUserTree(active);
		return renderJson(userTree);
	}

	/**
	 * @Title: logOffUser
	 * @Description: 根据父项查询已删除的用户
	 * @param parentId
	 *            父项id
	 * @return String 前台已删除人员列表树的数据集合json
	 */
	@RequestMapping("/logoff/list${url.suffix}")
	@ResponseBody
	public String logOffUser(String parentId) {
		// 查询的源数据
		if (StringUtil.hasValue(parentId)) {
			// Deleted users are listed only for a non-empty parentId; otherwise an empty string is
			// rendered as JSON.
			List<SelectUserDataDTO> datas = userService.findLogOffUserByParentId(parentId);
			return renderJson(datas);
		}
		return renderJson("");
	}

	/**
	 * @Title: logOffUserSearch
	 * @Description: 查询已删除的用户信息
	 * @param searchText
	 * @return String 前台已删除人员列表树的数据集合json
	 */
	@RequestMapping("/logoff/search${url.suffix}")
	@ResponseBody
	public String logOffUserSearch(String searchText) {
		// 查询的源数据
		List<SelectUserDataDTO> users = userService.findLogOffUser(searchText, SystemEnum.USER_STATUS_DELETE.getCode());
		// The search is limited to users whose status is the USER_STATUS_DELETE code.
		return renderJson(users);
	}

	/**
	 * @Title: disableUser
	 * @Description: 禁用用户
	 * @param id
	 *            用户id,以;分隔
	 * @param active
	 *            用户状态
	 * @return String 返回类型
	 */
	@RequestMapping("/disable${url.suffix}")
	@ResponseBody
	public String disableUser(String id, Integer active) {

		// active must equal the code of some SystemEnum constant before any id is touched.
		boolean type = false;
		for (SystemEnum key : SystemEnum.values()) {

			if (Objects.equal(key.getCode(), active)) {
				type = true;
			}
		}
		if (!type) {
			return renderType(false, Hi18n.getVal(FILENAME, "unknownStatus"));
		}

		if (!(StringUtil.hasValue(id))) {
			return renderType(false, Hi18n.getVal(MESSAGE, OPERATEHELP));
		}
		// trimResults strips spaces around each id, so "a; b" becomes ["a","b"]. Empty pieces are
		// kept, so "a;;b" yields "a", "", "b".
		List<String> ids = Splitter.on(";").trimResults().splitToList(id);

		// If the role check refuses the list, no user in the batch is disabled.
		if (!this.roleApi.checkDelRoleUser(ids)) {
			return renderType(false, Hi18n.getVal(FILENAME, "administratorRecord"));
		}
		userService.disableUserActive(ids, active);
		return renderType(true);
	}

	/**
	 * 
	 * @Title: getUser
	 * @Description: 获取用户信息
	 * @param userId
	 *            主键值
	 * @return String 返回类型
	 */
	@RequestMapping("/info${url.suffix}")
	@ResponseBody
	public String getUser(String userId, String fieldName) {
		if (!(StringUtil.hasValue(userId))) {
			// A missing userId returns the message through renderJson rather than renderType.
			return renderJson(Hi18n.getVal(FILENAME, "unknownUser"));
		} else {
			Map<String, String> user = userService.getUserAllInfoById(userId, fieldName);
			// The "D_" prefix makes the department id match the tree node ids, the reverse of the
			// interceptionId("D_") step in save. A map without deptId yields the value "D_null".
			user.put(DEPTID, "D_" + user.get(DEPTID));
			return renderJson(user);
		}

	}

	/**
	 * 
	 * @Title: initPsw
	 * @Description: 重置用户密码
	 * @param ids
	 *            主键Id
	 * @return json 返回类型
	 */
	@RequestMapping("/password/reset${url.suffix}")
	@ResponseBody
	public String initPsw(String ids) {
		// 参数ids为空,返回提示
		if (!(StringUtil.hasValue(ids))) {
			return renderType(false, Hi18n.getVal(MESSAGE, OPERATEHELP));
		}
		List<String> id = Splitter.on(";").trimResults().splitToList(ids);
		// Every id in the list is passed in one service call.
		userService.resetUserPassword(id);
		return renderType(true);

	}

	/**
	 * 
	 * @Title: generationPsw
	 * @Description: 重置密码生成随机密码
	 * @return String 返回类型
	 */
	@RequestMapping("/password/generation${url.suffix}")
	@ResponseBody
	public String generationPsw() {
		// Passes 12 to PasswordTools.getPasswordString and returns the result as JSON. Nothing is
		// stored here.
		return renderJson(PasswordTools.getPasswordString(12));
	}

	/**
	 * 
	 * @Title: logOutUser
	 * @Description: 注销用户
	 * @param ids
	 *            用户主键
	 * @return String 返回类型
	 */
	@RequestMapping("/logoff${url.suffix}")
	@ResponseBody
	public String logOutUser(String ids) {
		// 参数ids为空,返回提示
		if (!(StringUtil.hasValue(ids))) {
			return renderType(false, Hi18n.getVal(MESSAGE, OPERATEHELP));
		}

		List<String> userIds = Splitter.on(";").trimResults().splitToList(ids);

		// The same role check as in disableUser, but the refusal uses the platform-role
		// systemAdminExist message.
		if (!this.roleApi.checkDelRoleUser(userIds)) {
			return renderType(false, Hi18n.getVal("platform-role", "systemAdminExist"));
		}
		userService.logoffUserActive(userIds);

		return renderType(true, Hi18n.getVal(MESSAGE, "logoutSuccess"));
	}

	/**
	 * 
	 * @Title: deleteLogOffUser
	 * @Description: 删除已注销用户
	 * @param ids
	 *            用户主键
	 * @return String 返回类型
	 */
	@RequestMapping("/logoff/delete${url.suffix}")
	@ResponseBody
	public String deleteLogOffUser(String ids) {
		// 参数ids为空,返回提示
		if (!(StringUtil.hasValue(ids))) {
			return renderType(false, Hi18n.getVal(MESSAGE, "deleteHelp"));
		}
		List<String> userIds = Splitter.on(";").trimResults().splitToList(ids);
		// Empty input is answered with the deleteHelp message instead of the operateHelp message
		// used elsewhere.
		userService.deleteLogOffUser(userIds);
		return renderType(true, Hi18n.getVal(MESSAGE, "deleteSuccess"));
	}

	/**
	 * @Title: reductionLogOffUser
	 * @Description: 恢复已注销用户
	 * @param ids
	 *            用户主键
	 * @return String 返回类型
	 */
	@RequestMapping("/logoff/reduction${url.suffix}")
	@ResponseBody
	public String reductionLogOffUser(String ids) {
		// 参数ids为空,返回提示
		if (!(StringUtil.hasValue(ids))) {
			return renderType(false, Hi18n.getVal(FILENAME, "restoreHelp"));
		}
		List<String> userIds = Splitter.on(";").trimResults().splitToList(ids);
		// Restoring is all or nothing: if checkUserDeptId rejects the list, none of the users is
		// restored.
		if (userService.checkUserDeptId(userIds)) {
			userService.reductionLogOffUser(userIds);
			return renderType(true, Hi18n.getVal(FILENAME, "restoreSuccess"));
		} else {
			// 部门校验未通过,提示
			return renderType(false, Hi18n.getVal(FILENAME, "selectUserInDept"));
		}
	}

	/**
	 * 
	 * @Title: deleteUserPassword
	 * @Description: 删除用户密码
	 * @param ids
	 *            用户主键
	 * @return String
	 */
	@RequestMapping("/password/delete${url.suffix}")
	@ResponseBody
	public String deleteUserPassword(String ids) {
		if (!(StringUtil.hasValue(ids))) {
			return renderType(false, Hi18n.getVal(MESSAGE, "deleteHelp"));
		}
		List<String> userIds = Splitter.on(";").trimResults().splitToList(ids);
		// Removes only the password data of the listed users, not the users themselves.
		userService.deleteUserPassword(userIds);
		return renderType(true, Hi18n.getVal(MESSAGE, "deleteSuccess"));
	}

	/**
	 * 
	 * @Title: showPswInfo
	 * @Description: 查看用户密码信息
	 * @param id
	 *            用户主键
	 * @return String 用户密码信息json
	 */
	@RequestMapping("/password/show${url.suffix}")
	@ResponseBody
	public String showPswInfo(String id) {
		if (!(StringUtil.hasValue(id))) {
			return renderType(false, Hi18n.getVal(FILENAME, "unknownUser"));
		}
		// A blank id is rejected before the service is asked for the password details.
		UserPasswordDTO userPassword = userService.getPasswordInfo(id);
		return renderJson(userPassword);
	}

	/**
	 * 
	 * @Title: checkOldPassword
	 * @Description: 验证旧密码
	 * @param oldpassword
	 * @return String
	 */
	@RequestMapping("/check/password${url.suffix}")
	@ResponseBody
	public String checkOldPassword(String oldpassword) {
		// The stored password is decrypted and compared by exact string equality with the
		// submitted value. The result is a JSON boolean, not a renderType message.
		User user = userService.getId(HorizonCore.USER_ID.value());
		String password = DESEDE.decryptIt(user.getPassword());
		if (!password.equals(oldpassword)) {
			return renderJson(false);
		}
		return renderJson(true);
	}

	/**
	 * 
	 * @Title: updatePassword
	 * @Description: 修改用户密码
	 * @param password
	 * @param oldpassword
	 * @return String
	 */
	@RequestMapping("/update/password${url.suffix}")
	@ResponseBody
	public String updatePassword(String password, String oldpassword) {
		// Both the new and the old password must be present, otherwise false is returned without
		// loading the user.
		if (!StringUtil.hasValue(password) || !StringUtil.hasValue(oldpassword)) {
			return renderJson(false);
		}
		User user = userService.getId(HorizonCore.USER_ID.value());
		String pwd = DESEDE.decryptIt(user.getPassword());
		if (!pwd.equals(oldpassword)) {
			return renderJson(false);
		}
		// The new password is written only after the decrypted stored password equals oldpassword.
		userService.resetUserPwd(HorizonCore.USER_ID.value(), password);
		return renderJson(true);
	}
}
