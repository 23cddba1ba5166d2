/*
 * Spring MVC endpoints under horizon/manager/org/dept that read, save, delete and reorder
 * departments and attach positions and users to them, each answering with the string built by the
 * inherited renderType or renderJson. Most handlers check their request parameters first and
 * return a failure result with an Hi18n message at the first failed check, so the service call
 * that changes data runs only after every check has passed. Lists of ids arrive as one
 * semicolon-separated string and are split with Guava's Splitter. Deletion also removes the
 * deleted ids from the "D" tree held by the tenant's SelectUser, and reordering requires the
 * SYSTEM_ADMINISTRATOR role.
 */
package com.evtetec.platform.org.web;

import com.evtetec.api.role.IRoleApi;
import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.org.dto.DeptDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.service.IDeptService;
import com.evtetec.platform.org.service.IObjectExtendService;
import com.evtetec.platform.org.util.ExpandInfoTools;
import com.evtetec.platform.org.util.OrgTools;
import com.evtetec.platform.permission.annotation.HRequiresPermissions;
import com.evtetec.third.SelectUser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;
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
 * 逻辑部门表Controller
 */
@Controller
@RequestMapping("horizon/manager/org/dept")
public class DeptController extends SuperController {
    /**
     * Hi18n bundle name used with most message keys in this controller; MESSAGE below is used for
     * the generic save, delete and delete-help texts.
     */
    private static final String FILENAME = "platform-dept";
    private static final String MESSAGE = "message";
    /**
     * Message key shared by the position, user and canceled-user endpoints when deptId is blank.
     */
    private static final String NUKNOWNDEPT = "unknownDept";
    /**
     * Map key of the parent department id in the map from getDeptAllInfo; getDept rewrites its
     * value.
     */
    private static final String PARENTID = "parentId";

    @Autowired
    private IDeptService deptService;
    @Autowired
    private IObjectExtendService expandInfoService;
    @Autowired
    private IRoleApi roleApi;

    /**
     * 获取部门信息
     *
     * @param id 部门id
     * @return
     */
    @RequestMapping(value = "/info${url.suffix}")
    public @ResponseBody
    @HRequiresPermissions(bizId = "id", resource = ResourceAuthEnum.MANAGE)
    String getDept(String id) {
        Map<String, String> deptMap = null;
        // A blank id fails before any service call, so getDeptAllInfo is not asked for an empty
        // id.
        if (!StringUtil.hasValue(id)) {
            return renderType(false, Hi18n.getVal(FILENAME, "selectDept"));
        }
        deptMap = deptService.getDeptAllInfo(id);
        // Only an existing parentId entry gets the "D_" prefix, e.g. "12" becomes "D_12"; a map
        // without the key is returned unchanged.
        if (deptMap.containsKey(PARENTID)) {
            deptMap.put(PARENTID, "D_" + deptMap.get(PARENTID));
        }
        return renderJson(deptMap);
    }

    /**
     * 保存部门
     *
     * @param dept 部门信息
     * @return
     */
    @RequestMapping(value = "/save${url.suffix}")
    public @ResponseBody
    String save(@Valid @ModelAttribute DeptDTO dept, BindingResult bingResult) {
        // Bean validation errors on DeptDTO are reported by the first field error's default
        // message only.
        if (bingResult.hasErrors()) {
            return renderType(false, bingResult.getFieldError().getDefaultMessage());
        }
        // A false result from checkDeptCode means the code cannot be used and is answered with
        // codeExistsError; the department's own id is passed along with the code.
        if (!deptService.checkDeptCode(dept.getDeptCode(), dept.getId())) {
            return renderType(false, Hi18n.getVal(FILENAME, "codeExistsError"));
        }
        
        // The tree from the root department is fetched as a precondition: a null or empty result
        // stops the save with getTreeFailed.
        List<OrgData> deptTree = deptService.findDeptTree(TreeEnum.ROOT_DEPT.getCode());
        if (deptTree == null || deptTree.isEmpty()) {
            return renderType(false, Hi18n.getVal(FILENAME, "getTreeFailed"));
        }
        //校验部门的名字
        if (StringUtil.hasValue(dept.getDeptName())) {
            // Runs only when a name is given; a false result from checkDeptName is treated as a
            // duplicate name.
            boolean isRepeat = deptService.checkDeptName(dept);
            if (!isRepeat) {
                return renderType(false, Hi18n.getVal(FILENAME, "nameSameError"));
            }
        }
        if (!dept.isNewRecord()) {
            // An edited department goes through OrgTools.checkParent with type "D"; any result
            // other than "OK" is returned as the error message.
            String isParentOk = OrgTools.checkParent(dept.getId(), dept.getParentId(), "D");
            if (!Objects.equal("OK", isParentOk)) {
                return renderType(false, isParentOk);
            }
            // When an edited department is placed under the root node, the root-department limit
            // is checked only if its stored parent was not already the root, so saving a root
            // department without moving it does not trip rootDeptIsEnough.
            if (Objects.equal(dept.getParentId(), TreeEnum.ROOT_NODE.getCode())) {
                DeptDTO deptDTO = deptService.getDeptInfo(dept.getId());
                if (!Objects.equal(deptDTO.getParentId(), TreeEnum.ROOT_NODE.getCode())
                        && !deptService.validateDeptNum()) {
                    return renderType(false, Hi18n.getVal(FILENAME, "rootDeptIsEnough"));
                }
            }
        } else {
            // A new department placed directly under the root node always needs validateDeptNum to
            // pass.
            if (Objects.equal(dept.getParentId(), TreeEnum.ROOT_NODE.getCode()) && !deptService.validateDeptNum()) {
                return renderType(false, Hi18n.getVal(FILENAME, "rootDeptIsEnough"));
            }
        }
        // Extension attributes are read from the DTO and the inherited req, and saveDept receives
        // them together with the department.
        List<ObjectExtend> expandInfos = ExpandInfoTools.getExpandInfo(dept, req);
        // The remark is passed through convertHtml2String before it is stored.
        dept.setDeptRemark(StringUtil.convertHtml2String(dept.getDeptRemark()));
        deptService.saveDept(dept, expandInfos);
        return renderType(true, Hi18n.getVal(MESSAGE, "saveSuccess"));
    }

    /**
     * 删除部门
     *
     * @param ids 待删除数据id
     * @return
     */
    @RequestMapping(value = "/delete${url.suffix}")
    public @ResponseBody
    String delete(final String ids) {
        if (!StringUtil.hasValue(ids)) {
            return renderType(false, Hi18n.getVal(MESSAGE, "deleteHelp"));
        }
        // Ids are split on ";" with surrounding spaces trimmed, e.g. "a; b" gives [a, b]; empty
        // pieces are kept because omitEmptyStrings is not used.
        List<String> deptIds = Splitter.on(";").trimResults().splitToList(ids);
        // A false result from checkDelRoleUser blocks the whole delete with systemAdminExist
        // before anything is removed.
        if (!roleApi.checkDelRoleUser(deptIds)) {
            return renderType(false, Hi18n.getVal(FILENAME, "systemAdminExist"));
        }
        // Departments are deleted first, then their extension rows by related id.
        deptService.deleteDept(deptIds);
        //删除部门的扩展属性
        expandInfoService.deleteBatchByRelatedIds(deptIds);
        // After the database deletes, each id is removed from the "D" tree of the current tenant's
        // SelectUser so that tree no longer holds the deleted departments.
        SelectUser selUser = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getSelectUser();
        TreeModel<OrgData> tree = selUser.getOrgTree("D");
        for (String id : deptIds) {
            tree.removeTreeNode(tree.getNode(id));
        }
        return renderType(true, Hi18n.getVal(MESSAGE, "deleteSuccess"));
    }

    /**
     * 校验部门编號是否存在
     *
     * @param deptCode 部门编号
     * @param id
     * @return
     */
    @RequestMapping(value = "/code/check${url.suffix}")
    public @ResponseBody
    String checkDeptCode(String deptCode, String id) {
        // A blank code gives a failure result with noCode; otherwise the raw boolean from
        // checkDeptCode is sent as JSON.
        if (!StringUtil.hasValue(deptCode)) {
            return renderType(false, Hi18n.getVal(FILENAME, "noCode"));
        }
        return renderJson(deptService.checkDeptCode(deptCode, id));
    }

    /**
     * 获取部门树
     *
     * @param rootId 数据根节点
     * @return
     */
    @RequestMapping(value = "/tree${url.suffix}")
    public @ResponseBody
    String findDeptTree(String rootId) {
        // A null rootId is allowed and passed on to the service; only a non-null value that
        // hasValue rejects, such as an empty string, fails with noNodeId.
        if (rootId != null && !StringUtil.hasValue(rootId)) {
            return renderType(false, Hi18n.getVal(FILENAME, "noNodeId"));
        }
        List<OrgData> deptList = deptService.findDeptTree(rootId);
        return renderJson(deptList);
    }

    /**
     * 为部门添加岗位
     *
     * @param positionIds 岗位id
     * @param deptId      部门id
     * @return
     */
    @RequestMapping(value = "/position/save${url.suffix}")
    public @ResponseBody
    String addPositonToDept(String positionIds, String deptId) {
        if (!StringUtil.hasValue(positionIds)) {
            return renderType(false, Hi18n.getVal(FILENAME, "noPosition"));
        }
        if (!StringUtil.hasValue(deptId)) {
            return renderType(false, Hi18n.getVal(FILENAME, NUKNOWNDEPT));
        }
        // Every "P_" in the id string is removed, e.g. "P_1;P_2" becomes "1;2", and the string is
        // passed to the service unsplit.
        String newPositionIds = positionIds.replaceAll("P_", "");
        deptService.savePositionToDept(newPositionIds, deptId);
        return renderJson(true);
    }

    /**
     * 删除部门的岗位
     *
     * @param ids    部门岗位关系id
     * @param deptId 部门id
     * @return
     */
    @RequestMapping(value = "/position/delete${url.suffix}")
    public @ResponseBody
    String deptPositionDelete(String ids, String deptId) {
        if (!StringUtil.hasValue(ids)) {
            return renderType(false, Hi18n.getVal(MESSAGE, "deleteHelp"));
        }
        if (!StringUtil.hasValue(deptId)) {
            return renderType(false, Hi18n.getVal(FILENAME, NUKNOWNDEPT));
        }
        // These are department-position relation ids, split the same way as in delete, and the
        // department id is passed with them.
        List<String> positionIds = Splitter.on(";").trimResults().splitToList(ids);
        deptService.deleteDeptPosition(positionIds, deptId);
        return renderType(true, Hi18n.getVal(MESSAGE, "deleteSuccess"));
    }


    /**
     * 导入注销用户
     *
     * @param userId 用户id
     * @param deptId 部门id
     * @return
     */
    @RequestMapping(value = "/canceled/user/save${url.suffix}")
    public @ResponseBody
    String importCanceledUser(String userId, String deptId) {
        // deptId is checked before userId, so a request missing both reports unknownDept.
        if (!StringUtil.hasValue(deptId)) {
            return renderType(false, Hi18n.getVal(FILENAME, NUKNOWNDEPT));
        }
        if (StringUtil.hasValue(userId)) {
            List<String> userIds = Splitter.on(";").trimResults().splitToList(userId);
            deptService.saveLogOffUserToDept(userIds, deptId);
        } else {
            return renderType(false, Hi18n.getVal(FILENAME, "noUser"));
        }
        return renderType(true, Hi18n.getVal(FILENAME, "importSuccess"));
    }

    /**
     * 导入用户
     *
     * @param userIds 用户id
     * @param deptId  部门id
     * @return
     */
    @RequestMapping(value = "/user/save${url.suffix}")
    public @ResponseBody
    String importUser(String userIds, String deptId) {
        // Unlike importCanceledUser, the user list is checked before the department.
        if (!StringUtil.hasValue(userIds)) {
            return renderType(false, Hi18n.getVal(FILENAME, "noUser"));
        }
        if (!StringUtil.hasValue(deptId)) {
            return renderType(false, Hi18n.getVal(FILENAME, NUKNOWNDEPT));
        }
        List<String> userId = Splitter.on(";").trimResults().splitToList(userIds);
        deptService.saveUserToDept(userId, deptId);
        return renderType(true, Hi18n.getVal(FILENAME, "importSuccess"));
    }


    /**
     * 部门调序
     *
     * @param dept    部门信息
     * @param type    移动类型
     * @return
     */
    @RequestMapping(value = "/sort${url.suffix}")
    public @ResponseBody
    String deptSort(@Valid @ModelAttribute Dept dept, String type, BindingResult bingResult) {
        // Counts how many of the current user's role ids equal SYSTEM_ADMINISTRATOR; the sort
        // proceeds only when that count is exactly 1, otherwise noPermission is returned.
        List<String> roleList = roleApi.findRoleIdsByUserId(HorizonCore.USER_ID.value());
        int i = 0;
        for (String roleId : roleList) {
            if (Objects.equal(roleId, "SYSTEM_ADMINISTRATOR")) {
                i++;
            }
        }
        if (Objects.equal(i, 1)) {
            boolean flag = false;
            // type must equal the code of some OrgEnum constant, else the move is refused with
            // unknownMove before the service is called.
            for (OrgEnum key : OrgEnum.values()) {
                if (Objects.equal(key.getCode(), type)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                return renderType(false, Hi18n.getVal(FILENAME, "unknownMove"));
            }
            // A false result from updateDeptOrderNo is reported as upFirst for UP and downLast for
            // DOWN; for any other valid code, and for every true result, moveSuccess is returned.
            boolean isOk = deptService.updateDeptOrderNo(dept, type);
            if (!isOk && type.equals(OrgEnum.UP.getCode())) {
                return renderType(false, Hi18n.getVal(FILENAME, "upFirst"));
            } else if (!isOk && type.equals(OrgEnum.DOWN.getCode())) {
                return renderType(false, Hi18n.getVal(FILENAME, "downLast"));
            } else {
                return renderType(true, Hi18n.getVal("platform-validator", "moveSuccess"));
            }
        } else {
            return renderType(false, Hi18n.getVal(FILENAME, "noPermission"));
        }
    }

    /**
     * 校验部门权限
     *
     * @param deptId 部门id
     * @return
     */
    @RequestMapping(value = "/validateDeptAuht${url.suffix}")
    public @ResponseBody
    @HRequiresPermissions(bizId = "deptId", resource = ResourceAuthEnum.MANAGE)
    String validateDeptAuht(String deptId) {
        // The body always reports success; any refusal has to come from the HRequiresPermissions
        // annotation on deptId.
        return renderType(true);
    }
}
