/*
 * Builds flat lists of ResAuthTree nodes for several permission areas: organisation (departments,
 * work groups, roles), application space, admin and user menus, modules with their views, forms
 * and buttons, and flows. Nodes are appended to a list the caller supplies and are linked only
 * through parentId strings, with fixed ids such as "org", "module" and "flow" tying each area to
 * its root. Each area has a one-argument builder and a userId variant. The variant builds the same
 * list, then calls getPerMissions to set the manage, grant, visit, design and tenant flags on
 * nodes the user was granted within given auth groups. The module list is built once and then
 * served from a shared cache entry.
 */
package com.evtetec.platform.role.service.impl;

import com.evtetec.api.dict.IDictionaryApi;
import com.evtetec.api.model.DictionaryModel;
import com.evtetec.cache.api.HCacheClient;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.platform.TenantEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.constants.role.RoleDictCodeEnum;
import com.evtetec.platform.permission.dto.RoleAuthDTO;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;
import com.evtetec.platform.role.entity.ResAuthTree;
import com.evtetec.platform.role.entity.Role;
import com.evtetec.platform.role.repository.RolePermissionsRepository;
import com.evtetec.platform.role.service.IAuthSearchService;
import com.evtetec.platform.role.service.IMenuResService;
import com.evtetec.platform.role.service.IRoleService;
import com.evtetec.third.SelectUser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 访问权限区域Service
 *
 */
@Service
public class AuthSearchServiceImpl extends CoreServiceImpl<RolePermissionsRepository, Role> implements IAuthSearchService {

    /**
     * Cache key for the complete module list; getModuleTree writes it and findModuleTree reads it.
     */
    private static final String RESAUTHTREE = "ResAuthTreeData";

    @Autowired
    private IDictionaryApi dictionaryApi;

    @Autowired
    private IMenuResService menuService;

    @Autowired
    private IRoleService roleService;

    @Override
    public Map<String, String> findRoleAndResourceById(String resId) {

        List<RoleAuthDTO> authDTOs = ResourceAuthValidate.findRoleResourceAuth(resId);
        Map<String, String> authMap = Maps.newHashMap();
        if (authDTOs != null && !authDTOs.isEmpty()) {
            for (RoleAuthDTO roleAuthDTO : authDTOs) {
                // This is null for a role not seen yet; it is only dereferenced after containsKey
                // returns true, so the && short-circuit keeps it from being used while null.
                String rolePermission = authMap.get(roleAuthDTO.getRoleName());

                String resName = roleAuthDTO.getResName();
                String roleName = roleAuthDTO.getRoleName();
                if (authMap.containsKey(roleName) && (rolePermission.indexOf(resName) == -1)) {
                    authMap.put(roleName, rolePermission + ";" + resName);
                    continue;
                }
                if (!authMap.containsKey(roleName)) {
                    authMap.put(roleName, resName);
                }
            }
        }

        return authMap;
    }

    @Override
    public void findOrgTree(List<ResAuthTree> resAuthTreeList) {
        getDeptTree(resAuthTreeList);
        getGroupTree(resAuthTreeList);
        getRoleTree(resAuthTreeList);
        getRootNode(resAuthTreeList);
    }

    @Override
    public void findOrgTree(List<ResAuthTree> resAuthTreeList, String userId) {
        findOrgTree(resAuthTreeList);
        List<String> codes = Lists.newArrayList();
        codes.add(ResourceAuthGroupEnum.ORGOPER.getCode());
        codes.add(ResourceAuthGroupEnum.WORKGROUPOPER.getCode());
        codes.add(ResourceAuthGroupEnum.ROLEOPER.getCode());
        getPerMissions(resAuthTreeList, userId, codes);
    }

    @Override
    public void findAppTree(List<ResAuthTree> resAuthTreeList) {
        ResAuthTree rootNd = new ResAuthTree();
        rootNd.setId(TenantEnum.APPSPACE.getId());
        rootNd.setName(TenantEnum.APPSPACE.getName());
        resAuthTreeList.add(rootNd);
    }

    @Override
    public void findAppTree(List<ResAuthTree> resAuthTreeList, String userId) {
        findAppTree(resAuthTreeList);
        getPerMissions(resAuthTreeList, userId, Lists.newArrayList(ResourceAuthGroupEnum.TENANTOPER.getCode()));
    }

    @Override
    public void findSysMenuTree(List<ResAuthTree> resAuthTreeList) {
        List<TreeEntity> menuList = menuService.getAllMenuTree("2");
        Preconditions.checkNotNull(menuList);
        ResAuthTree node;

        for (TreeEntity treeEntity : menuList) {
            if (TreeEnum.ROOT_NODE.getCode().equals(treeEntity.getId())) {
                node = new ResAuthTree();
                node.setId("sysMenu_node_id");
                node.setParentId(treeEntity.getParentId());
                node.setName(treeEntity.getName());
                node.setOpen(true);
                resAuthTreeList.add(node);
            } else if (TreeEnum.ROOT_NODE.getCode().equals(treeEntity.getParentId())) {
                node = new ResAuthTree();
                node.setId(treeEntity.getId());
                node.setParentId("sysMenu_node_id");
                node.setName(treeEntity.getName());
                resAuthTreeList.add(node);
            } else {
                node = new ResAuthTree();
                node.setId(treeEntity.getId());
                node.setParentId(treeEntity.getParentId());
                node.setName(treeEntity.getName());
                resAuthTreeList.add(node);
            }
        }
    }

    @Override
    public void findSysMenuTree(List<ResAuthTree> resAuthTreeList, String userId) {
        findSysMenuTree(resAuthTreeList);
        getPerMissions(resAuthTreeList, userId, Lists.newArrayList(
                ResourceAuthGroupEnum.ADMINMENUOPER.getCode()));
    }

    @Override
    public void findAppMenuTree(List<ResAuthTree> resAuthTreeList) {
        List<TreeEntity> menuList = menuService.getAllMenuTree("1");
        Preconditions.checkNotNull(menuList);
        ResAuthTree node;
        for (TreeEntity treeEntity : menuList) {
            if (TreeEnum.ROOT_NODE.getCode().equals(treeEntity.getId())) {
                node = new ResAuthTree();
                node.setId("appMenu_node_id");
                node.setParentId(treeEntity.getParentId());
                node.setName(treeEntity.getName());
                node.setOpen(true);
                resAuthTreeList.add(node);
            } else if (TreeEnum.ROOT_NODE.getCode().equals(treeEntity.getParentId())) {
                node = new ResAuthTree();
                node.setId(treeEntity.getId());
                node.setParentId("appMenu_node_id");
                node.setName(treeEntity.getName());
                resAuthTreeList.add(node);
            } else {
                node = new ResAuthTree();
                node.setId(treeEntity.getId());
                node.setParentId(treeEntity.getParentId());
                node.setName(treeEntity.getName());
                resAuthTreeList.add(node);
            }
        }
    }

    @Override
    public void findAppMenuTree(List<ResAuthTree> resAuthTreeList, String userId) {
        findAppMenuTree(resAuthTreeList);
        getPerMissions(resAuthTreeList, userId,
                Lists.newArrayList(ResourceAuthGroupEnum.USERMENUOPER.getCode()));
    }

    @Override
    public void findModuleTree(List<ResAuthTree> resAuthTreeList) {
        if (HCacheClient.keyExists(RESAUTHTREE)) {
            List<ResAuthTree> cachedTree = (List<ResAuthTree>) HCacheClient.get(RESAUTHTREE);
            resAuthTreeList.addAll(cachedTree);
        } else {
            getModuleTree(resAuthTreeList);
        }
    }

    @Override
    public void findModuleTree(List<ResAuthTree> resAuthTreeList, String userId) {
        findModuleTree(resAuthTreeList);
        List<String> codes = Lists.newArrayList();

        codes.add(ResourceAuthGroupEnum.MODULEOPER.getCode());
        codes.add(ResourceAuthGroupEnum.MODULETABLE.getCode());
        codes.add(ResourceAuthGroupEnum.MODULEVIEW.getCode());
        codes.add(ResourceAuthGroupEnum.FORMBUTTON.getCode());
        codes.add(ResourceAuthGroupEnum.VIEWBUTTON.getCode());

        getPerMissions(resAuthTreeList, userId, codes);
    }

    @Override
    public void findFlowTree(List<ResAuthTree> resAuthTreeList) {
        List<ResAuthTree> flowTree = repository.findFlowTree();
        Preconditions.checkNotNull(flowTree);
        ResAuthTree node;
        for (ResAuthTree flowNode : flowTree) {

            node = new ResAuthTree();
            node.setId(flowNode.getId());
            node.setName(flowNode.getName());
            node.setParentId("flow");
            resAuthTreeList.add(node);
        }

        ResAuthTree resAuthTree = new ResAuthTree();
        resAuthTree.setId("flow");
        resAuthTree.setName("流程");
        resAuthTree.setOpen(true);
        resAuthTreeList.add(resAuthTree);
    }

    @Override
    public void findFlowTree(List<ResAuthTree> resAuthTreeList, String userId) {

        findFlowTree(resAuthTreeList);
        getPerMissions(resAuthTreeList, userId,
                Lists.newArrayList(ResourceAuthGroupEnum.FLOWOPER.getCode()));
    }

    private void getGroupTree(List<ResAuthTree> resAuthTreeList) {
        // If the root group appears in the returned data it is attached to "org"; every other
        // entry keeps its own parentId.
        List<OrgData> workGroupList = findGroupTree(TreeEnum.ROOT_GROUP.getCode());
        Preconditions.checkNotNull(workGroupList);
        ResAuthTree resAuthTree;
        for (OrgData orgData : workGroupList) {
            if (TreeEnum.ROOT_GROUP.getCode().equals(orgData.getId())) {
                resAuthTree = new ResAuthTree();
                resAuthTree.setId(orgData.getId());
                resAuthTree.setName(orgData.getName());
                resAuthTree.setParentId("org");
                resAuthTreeList.add(resAuthTree);
            } else {
                resAuthTree = new ResAuthTree();
                resAuthTree.setId(orgData.getId());
                resAuthTree.setName(orgData.getName());
                resAuthTree.setParentId(orgData.getParentId());
                resAuthTreeList.add(resAuthTree);
            }
        }
    }

    private void getDeptTree(List<ResAuthTree> resAuthTreeList) {
        // Mirrors getGroupTree for departments: the ROOT_DEPT entry is attached to "org" and the
        // others keep their own parentId.
        List<OrgData> deptList = findDeptTree(TreeEnum.ROOT_DEPT.getCode());
        Preconditions.checkNotNull(deptList);
        ResAuthTree resAuthTree;
        for (OrgData orgData : deptList) {
            if (TreeEnum.ROOT_DEPT.getCode().equals(orgData.getId())) {
                resAuthTree = new ResAuthTree();
                resAuthTree.setId(orgData.getId());
                resAuthTree.setName(orgData.getName());
                resAuthTree.setParentId("org");
                resAuthTreeList.add(resAuthTree);
            } else {
                resAuthTree = new ResAuthTree();
                resAuthTree.setId(orgData.getId());
                resAuthTree.setName(orgData.getName());
                resAuthTree.setParentId(orgData.getParentId());
                resAuthTreeList.add(resAuthTree);
            }
        }
    }

    private List<OrgData> findGroupTree(String rootId) {
        // Reads the "G" org tree from the current tenant's SelectUser adapter and returns
        // getChildrenData(true) of one node. A null rootId falls back to ROOT_GROUP, the literal
        // "true" selects the tree root, and any other value is looked up by id.
        SelectUser selUser
                = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getSelectUser();
        List<OrgData> allDatas = Lists.newArrayList();

        TreeModel<OrgData> tree = selUser.getOrgTree("G");
        String id = rootId;
        if (rootId == null) {
            id = TreeEnum.ROOT_GROUP.getCode();
        }

        TreeNode<OrgData> node = null;
        if (Objects.equal(id, "true")) {
            node = tree.getRoot();
        } else {
            node = tree.getNode(new TreeEntity(id));
        }
        allDatas.addAll(node.getChildrenData(true));

        return allDatas;
    }

    private List<OrgData> findDeptTree(String rootId) {
        // Same lookup as findGroupTree but on the "D" tree, with ROOT_DEPT as the fallback when
        // rootId is null.
        SelectUser selUser
                = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getSelectUser();
        List<OrgData> allDatas = Lists.newArrayList();

        TreeModel<OrgData> tree = selUser.getOrgTree("D");
        String id = rootId;
        if (rootId == null) {
            id = TreeEnum.ROOT_DEPT.getCode();
        }

        TreeNode<OrgData> node = null;
        if (Objects.equal(id, "true")) {
            node = tree.getRoot();
        } else {
            node = tree.getNode(new TreeEntity(id));
        }
        allDatas.addAll(node.getChildrenData(true));

        return allDatas;
    }

    private void getRootNode(List<ResAuthTree> resAuthTreeList) {
        // The "org" root is open and has no parent; findOrgTree adds it last, after every node
        // that points to it.
        ResAuthTree resAuthTree = new ResAuthTree();
        resAuthTree.setId("org");
        resAuthTree.setName("组织机构");
        resAuthTree.setOpen(true);
        resAuthTreeList.add(resAuthTree);
    }

    //私有方法
    private void getRoleTree(List<ResAuthTree> resAuthTreeList) {
        // Builds the role subtree with one node per child of the role dictionary, each under
        // "R_role_root". Each role goes under its roleClass, so a role's class must equal one of
        // those dictionary codes to hang under a type node. "R_role_root" itself hangs under
        // "org".
        List<Role> roleList = roleService.findList();

        //获取所有的rolclass类型
        DictionaryModel dict
                = dictionaryApi.getDictByCode(RoleDictCodeEnum.ROLE_DICT_CODE.getCode());
        Preconditions.checkNotNull(dict);
        List<DictionaryModel> roleTypeList = dictionaryApi.findChildrenDictsByCode(dict.getDictCode());

        // roleList is checked only here, after both dictionary calls, so a missing role dictionary
        // fails first.
        Preconditions.checkNotNull(roleList);

        for (DictionaryModel dictionary : roleTypeList) {
            ResAuthTree roleType = new ResAuthTree();
            roleType.setId(dictionary.getDictCode());
            roleType.setName(dictionary.getDictName());
            roleType.setParentId("R_role_root");
            resAuthTreeList.add(roleType);
        }

        for (Role role : roleList) {
            ResAuthTree resAuthTree = new ResAuthTree();
            resAuthTree.setId(role.getId());
            resAuthTree.setName(role.getRoleName());
            resAuthTree.setParentId(role.getRoleClass());
            resAuthTreeList.add(resAuthTree);
        }
        ResAuthTree roleRoot = new ResAuthTree();
        roleRoot.setId("R_role_root");
        roleRoot.setName("角色导航");
        roleRoot.setParentId("org");
        resAuthTreeList.add(roleRoot);
    }

    private void getModuleTree(List<ResAuthTree> resAuthTreeList) {
        // Each module gets a node under "module", preceded by its view and form group nodes. The
        // "module" root points at "1". Form and view button resources are appended as the
        // repository returns them, and the finished list is cached.
        List<ResAuthTree> moduleList = repository.findModuleList();
        Preconditions.checkNotNull(moduleList);

        List<ResAuthTree> viewList = repository.findModuleViewList();
        List<ResAuthTree> formList = repository.findModuleFormList();

        ResAuthTree node;
        for (ResAuthTree treeEntity : moduleList) {

            node = new ResAuthTree();
            node.setId(treeEntity.getId());
            node.setName(treeEntity.getName());
            node.setParentId("module");

            // The module's sub-nodes are appended before the module node itself.
            getModuleAuthSubTree(treeEntity, resAuthTreeList, viewList, formList);
            resAuthTreeList.add(node);
        }

        ResAuthTree resAuthTree = new ResAuthTree();
        resAuthTree.setId("module");
        resAuthTree.setParentId("1");
        resAuthTree.setName("模块");
        resAuthTree.setOpen(true);
        resAuthTreeList.add(resAuthTree);

        //表单按钮
        List<ResAuthTree> formButtonList = repository.findFormButtonRes();
        resAuthTreeList.addAll(formButtonList);
        //视图按钮
        List<ResAuthTree> viewButtonList = repository.findViewButtonRes();
        resAuthTreeList.addAll(viewButtonList);
        // This stores the caller's own list, so nodes it held before findModuleTree was called
        // become part of the cached entry.
        HCacheClient.put(RESAUTHTREE, resAuthTreeList);
    }

    private void getModuleAuthSubTree(ResAuthTree resAuthTree,
                                      List<ResAuthTree> resAuthTreeList,
                                      List<ResAuthTree> viewList,
                                      List<ResAuthTree> formList) {
        Preconditions.checkNotNull(viewList);
        Preconditions.checkNotNull(formList);
        ResAuthTree view = new ResAuthTree();
        view.setId("V_" + resAuthTree.getId());
        view.setName("视图");
        view.setParentId(resAuthTree.getId());

        int i = 0;
        for (ResAuthTree resAuth : viewList) {
            if (resAuth.getParentId().equals(resAuthTree.getId())) {
                resAuth.setParentId(view.getId());
                resAuthTreeList.add(resAuth);
                i++;
            }
        }
        if (i > 0) {
            resAuthTreeList.add(view);
        }

        ResAuthTree form = new ResAuthTree();
        form.setId("F_" + resAuthTree.getId());
        form.setName("表单");
        form.setParentId(resAuthTree.getId());

        int j = 0;
        for (ResAuthTree resAuth : formList) {
            if (resAuth.getParentId().equals(resAuthTree.getId())) {
                resAuth.setParentId(form.getId());
                resAuthTreeList.add(resAuth);
                j++;
            }
        }
        if (j > 0) {
            resAuthTreeList.add(form);
        }
    }

    private void getPerMissions(List<ResAuthTree> resAuthTreeList,
                                String userId, List<String> resourceAuthGroup) {
        List<RoleAuthDTO> grantList = ResourceAuthValidate.findUserResourceAuthList(userId, resourceAuthGroup);

        if (grantList == null || grantList.isEmpty()) {
            return;
        }
        if (resAuthTreeList == null || resAuthTreeList.isEmpty()) {
            return;
        }
        for (ResAuthTree resAuthTree : resAuthTreeList) {
            for (RoleAuthDTO roleAuthDTO : grantList) {
                // Objects.equal is null-safe, so a node or grant with a null id does not throw.
                if (Objects.equal(resAuthTree.getId(), roleAuthDTO.getBizId())) {
                    String resCode = roleAuthDTO.getResCode();

                    if (Objects.equal(resCode, ResourceAuthEnum.MANAGE.getCode())) {
                        resAuthTree.setManage("1");
                        continue;
                    }
                    if (Objects.equal(resCode, ResourceAuthEnum.GRANT.getCode())) {
                        resAuthTree.setGrant("1");
                        continue;
                    }
                    if (Objects.equal(resCode, ResourceAuthEnum.VISIT.getCode())) {
                        resAuthTree.setVisit("1");
                        continue;
                    }
                    if (Objects.equal(resCode, ResourceAuthEnum.DESIGN.getCode())) {
                        resAuthTree.setDesign("1");
                        continue;
                    }
                    if (Objects.equal(resCode, ResourceAuthEnum.TEANANT_APP.getCode())) {
                        resAuthTree.setTenant("1");
                        continue;
                    }
                    // The tenant designer and tenant manage codes reuse the design and manage
                    // flags rather than having flags of their own.
                    if (Objects.equal(resCode, ResourceAuthEnum.TEANANT_DESINGER.getCode())) {
                        resAuthTree.setDesign("1");
                        continue;
                    }
                    if (Objects.equal(resCode, ResourceAuthEnum.TEANANT_MANAGE.getCode())) {
                        resAuthTree.setManage("1");
                        continue;
                    }
                }
            }
        }
    }
}
