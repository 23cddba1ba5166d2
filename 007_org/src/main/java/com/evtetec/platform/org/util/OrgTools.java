/*
 * Helpers for org trees and prefixed IDs. They add and strip ID prefixes and join dept-admin IDs
 * or names. They also list the org nodes the current user may manage, check a proposed parent and
 * copy a subtree into a new TreeModel. The tree helpers get the tenant's org tree through
 * ThirdAdapterFactory and SelectUser, and they read the current user and tenant from HorizonCore.
 */
package com.evtetec.platform.org.util;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.org.entity.DeptAdmin;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;
import com.evtetec.third.SelectUser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class OrgTools {

    /**
     * Resource bundle name for the localized checkParent messages.
     */
    private static final String FILENAME = "platform-dept";

    private OrgTools() {
    }

    /**
     * 将管理员的id或名称拼接成 ；隔开 的字符串
     *
     * @param deptAdmins
     * @param flag "id" 或 "name"
     * @return
     */
    public static String getListIdsToString(List<DeptAdmin> deptAdmins,
                                            String flag) {
        StringBuilder sb = new StringBuilder();
        if (deptAdmins != null && !deptAdmins.isEmpty()) {
            int iSize = deptAdmins.size();
            for (int i = 0; i < iSize; i++) {
                if (Objects.equal(flag, "id")) {
                    // User IDs get the U_ prefix, so userId 42 becomes "U_42"; a blank userId adds
                    // an empty segment.
                    String id = suppleId("U_",
                            deptAdmins.get(i).getUserId());
                    sb.append(id + ";");
                } else if (Objects.equal(flag, "name")) {
                    sb.append(deptAdmins.get(i).getName() + ";");
                }
            }
            // Drops the trailing separator: "U_1;U_2;" becomes "U_1;U_2".
            return sb.subSequence(0, sb.lastIndexOf(";")).toString();
        }
        // A null or empty admin list returns null, not an empty string.
        return null;
    }

    /**
     * 截取id，去掉前缀
     *
     * @param flag 前缀
     * @param id   拼接前id
     * @return id
     */
    public static String interceptionId(String flag, String id) {
        String newId = "";
        if (StringUtil.hasValue(id)) {
            // replace strips every occurrence of the prefix, not just a leading one:
            // interceptionId("U_", "U_AU_B") gives "AB". A null or blank id gives "".
            newId = id.replace(flag, "");
        }
        return newId;
    }

    public static String suppleId(String flag, String id) {
        String newId = "";
        if (StringUtil.hasValue(id)) {
            // A null or blank id yields "" rather than the bare prefix.
            newId = flag.concat(id);
        }
        return newId;
    }

    public static List<OrgData> buildTreeByAuth(String bizType,
                                                TreeModel<OrgData> tree, String type) {
        String userId = HorizonCore.USER_ID.value();
        List<String> bizTypes = Lists.newArrayList();
        bizTypes.add(bizType);
        List<String> orgIds = ResourceAuthValidate.findUserResourceAuthList(
                userId, ResourceAuthEnum.MANAGE.getCode(), bizTypes);
        Set<OrgData> datas = Sets.newHashSet();
        // A user with no managed orgs still gets a root: dept_root when type is "dept", otherwise
        // group_root.
        if (orgIds == null || orgIds.isEmpty()) {
            if (Objects.equal(type, "dept")) {
                datas.add(tree.getNode("dept_root").getData());
            } else {
                datas.add(tree.getNode("group_root").getData());
            }
        } else {
            // Org IDs missing from the tree are skipped silently.
            for (String orgId : orgIds) {
                TreeNode<OrgData> node = tree.getNode(orgId);
                if (null != node) {
                    // Every node on each managed org's returned path is added. The HashSet merges
                    // nodes that several paths share, as judged by OrgData equality.
                    TreeNode<OrgData>[] orgDatas = node.getPathToRoot(0);
                    for (TreeNode<OrgData> treeNode : orgDatas) {
                        OrgData orgData = treeNode.getData();
                        datas.add(orgData);
                    }
                }
            }
        }
        List<OrgData> result = Lists.newArrayList(datas);
        Collections.sort(result, new Comparator<OrgData>() {
            @Override
            public int compare(OrgData o1, OrgData o2) {
                // Ascending by orderNo, so 3 sorts before 10.
                return o1.getOrderNo() - o2.getOrderNo();
            }
        });
        return result;
    }

    /**
     * 校验父节点：不能是自身，也不能是自身的子节点
     *
     * @param id
     * @param parentId
     * @param type
     * @return
     */
    public static String checkParent(String id, String parentId,
                                     String type) {

        // Checked before any tree lookup, so id must be non-null here.
        if (id.equals(parentId)) {
            return Hi18n.getVal(FILENAME, "parentCannotBeItself");
        }

        SelectUser selUser = ThirdAdapterFactory.instanse(
                HorizonCore.TENANT_CODE.value()).getSelectUser();
        TreeModel<OrgData> tree = selUser.getOrgTree(type);
        TreeNode<OrgData> currNode = tree.getNode(id);
        // A parentId found in this list lies under the node itself, which would make the new
        // parent a child of the node.
        List<OrgData> subNodes = currNode.getChildrenData(true);
        int flag = 0;

        for (OrgData tn : subNodes) {
            if (parentId.equals(tn.getId())) {
                flag = 1;
            }
        }
        if (flag == 1) {
            return Hi18n.getVal(FILENAME, "parentCannotBeChild");
        }
        // Callers get the literal "OK" on success and a localized message otherwise.
        return "OK";
    }

    public static TreeModel<OrgData> findOrgTree(String rootId,
                                                 String type) {
        SelectUser selUser = ThirdAdapterFactory
                .instanse(HorizonCore.TENANT_CODE.value()).getSelectUser();
        TreeModel<OrgData> tree = selUser.getOrgTree(type);

        String id = rootId;

        // A null rootId defaults by type: "D" gives the dept root and "G" the group root. Any
        // other type keeps id null.
        if (rootId == null) {

            if (Objects.equal(type, "D")) {
                id = TreeEnum.ROOT_DEPT.getCode();
            } else if (Objects.equal(type, "G")) {
                id = TreeEnum.ROOT_GROUP.getCode();
            }
        }
        TreeNode<OrgData> node = null;
        // The ROOT_NODE code selects the tree's own root. Other IDs are looked up through a
        // TreeEntity wrapper.
        if (Objects.equal(id, TreeEnum.ROOT_NODE.getCode())) {

            node = tree.getRoot();
        } else {
            node = tree.getNode(new TreeEntity(id));
        }
        List<OrgData> childrenData = node.getChildrenData(true);

        List<OrgData> orgDatas = Lists.newArrayList();
        // Copies only id, name, parentId, code, type and orderNo. The returned tree therefore
        // holds new OrgData objects, not those of the tree from SelectUser.
        for (OrgData orgData : childrenData) {
            OrgData og = new OrgData();
            og.setId(orgData.getId());
            og.setName(orgData.getName());
            og.setParentId(orgData.getParentId());
            og.setCode(orgData.getCode());
            og.setType(orgData.getType());
            og.setOrderNo(orgData.getOrderNo());
            orgDatas.add(og);
        }
        TreeModel<OrgData> treeModel = new TreeModel<OrgData>();
        return treeModel.creat(orgDatas);
    }

}
