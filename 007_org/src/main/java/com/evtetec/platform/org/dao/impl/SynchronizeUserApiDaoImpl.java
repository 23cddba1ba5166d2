/*
 * Writes, reads and removes synchronized user records across the user table and its department,
 * position, work-group, password and tenant-extension tables through the Access helper. Each write
 * builds a LinkedHashMap from SQL statement to rows of positional parameters and passes the whole
 * map to Access.executeMultiUpdate in one call, so insertion order sets the order in which the
 * statements are handed over. Private assembly methods turn the incoming models into those rows,
 * with each row's values in the order of its statement's placeholders. saveUser needs
 * assemblyObjectExtend to run first, because it may replace the model IDs that every later row
 * reads. Reads pass the tenant identifier from TenantUtil to Access.
 */
package com.evtetec.platform.org.dao.impl;

import com.evtetec.api.model.UserSynchronizeModel;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.db.Access;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.org.dao.ISynchronizeUserApiDao;
import com.evtetec.platform.org.entity.DeptUser;
import com.evtetec.platform.org.repository.UserRepository;
import com.evtetec.platform.util.TenantUtil;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.DESEDE;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 接出API用户实现类
 */
@Service
public class SynchronizeUserApiDaoImpl implements ISynchronizeUserApiDao {

    /**
     * Used only by assemblyDeptUser, to find the highest order number already used in a
     * department.
     */
    @Autowired
    private UserRepository userRepository;

    /**
     * Inserts each model as a user together with a password row, an order number and department,
     * position and work-group links. When operationFlag is not 1 it also records tenant extension
     * rows. Relationship statements that have no rows are left out of the map.
     */
    @Override
    public void saveUser(List<UserSynchronizeModel> userModels, int operationFlag) {
        // 用户
        String sql = "INSERT INTO TO_HORIZON_USER (ID,NAME,LOGIN_NAME,EMAIL,ACTIVE,REGISTER_TIME,PASSWORD,FIRSTNAME," +
                "GIVENNAME,EMP_NUM,SEX,CERT_NO,CELLPHONE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // 租户数据关系
        String objectExtendSql = "INSERT INTO TO_HORIZON_OBJECT_EXTEND (ID,OBJECT_KEY,OBJECT_VALUE,OBJECT_ID,OBJECT_TYPE)VALUES (?,?,?,?,?)";
        // 部门用户关系
        String deptUserSql = "INSERT INTO TOR_HORIZON_USER_DEPT (ID,USER_ID,DEPT_ID,JOIN_TIME,ORDER_NO,ISDEFAULT)VALUES (?,?,?,?,?,?)";
        // 用户岗位
        String postUserSql = "INSERT INTO TOR_HORIZON_USER_POSITION (ID,USER_ID,POSITION_ID,JOIN_TIME,OBJECT_TYPE,IS_PT)VALUES (?,?,?,?,?,?)";
        // 用户工作组
        String groupUserSql = "INSERT INTO TOR_HORIZON_USER_GROUP (ID,USER_ID,WORKGROUP_ID,JOIN_TIME) VALUES (?,?,?,?)";
        // 用户密码
        String passwordSql = "INSERT INTO TO_HORIZON_USER_PASSWORD (ID,USER_ID,PASSWORD,OPER_TIME,GROUP_FLAG) VALUES (?,?,?,?,?)";

        // Keeps statements in insertion order, and each statement appears once with all of its
        // rows.
        Map<String, List<List<Object>>> resultMap = Maps.newLinkedHashMap();

        // operationFlag 不为 1 时记录租户对象扩展关系
        if (operationFlag != 1) {
            // 保存租户ID与用户的关系
            List<List<Object>> objectExtend = assemblyObjectExtend(userModels);
            // Must be built before assemblyUser and the other builders. With use.system.id on, it
            // overwrites each model's ID, and the later rows must carry the new ID. When
            // operationFlag is 1 this step is skipped, so IDs stay as given.
            resultMap.put(objectExtendSql, objectExtend);
        }

        // 用户
        List<List<Object>> users = assemblyUser(userModels);
        // Built from the same models after any ID replacement, so password rows and user rows
        // share IDs.
        List<List<Object>> pwds = assemblyUserPassword(userModels);

        // 这里要注意先执行密码表 再执行用户表
        resultMap.put(passwordSql, pwds);
        // The order update after this reuses the first value of each user row, which is the ID.
        // Lists.transform gives a view holding one single-element parameter row per user. The
        // derived table T lets the statement read MAX(ORDER_NO) from the table it is updating:
        // with a current maximum of 41, the user gets 42, and an empty table gives 1.
        resultMap.put(sql, users);
        // 排序号：与新增用户一样取当前最大排序号加一
        resultMap.put("UPDATE TO_HORIZON_USER SET ORDER_NO = (SELECT N FROM (SELECT COALESCE(MAX(ORDER_NO), 0) + 1 N "
                + "FROM TO_HORIZON_USER) T) WHERE ID = ?", Lists.transform(users, user -> user.subList(0, 1)));

        // 用户部门
        List<List<Object>> deptUser = assemblyDeptUser(userModels);
        // Null or empty lists are dropped so that no statement is sent without rows; a batch whose
        // users have no departments adds no department statement.
        if (deptUser != null && !deptUser.isEmpty()) {
            resultMap.put(deptUserSql, deptUser);
        }

        // 用户岗位
        List<List<Object>> postUser = assemblyPostUser(userModels);
        if (postUser != null && !postUser.isEmpty()) {
            resultMap.put(postUserSql, postUser);
        }

        // 用户工作组
        List<List<Object>> groupUser = assemblyGroupUser(userModels);
        if (groupUser != null && !groupUser.isEmpty()) {
            resultMap.put(groupUserSql, groupUser);
        }

        // Every statement and row goes through this single call; nothing is written earlier in the
        // method.
        Access.executeMultiUpdate(resultMap);
    }

    @Override
    public List<Map<String, String>> findAllUser() {
        // Returns every user of the current tenant ordered by ORDER_NO, passing null as the
        // parameter list because the query has no placeholders.
        String sql = "SELECT ID,LOGIN_NAME,PASSWORD,FIRSTNAME,GIVENNAME,NAME,SEX,EMAIL,CELLPHONE," +
                "TELEPHONE_HOME,EMP_NUM,ACTIVE FROM TO_HORIZON_USER ORDER BY ORDER_NO ";

        return Access.getMultiMap(sql, null, TenantUtil.getIdentifier());
    }

    @Override
    public List<Map<String, String>> findUserByIds(List<String> ids) {
        List<String> listConditions = Lists.newArrayList();

        StringBuilder sql = new StringBuilder("SELECT ID,LOGIN_NAME,PASSWORD,FIRSTNAME,GIVENNAME,NAME,SEX,EMAIL,CELLPHONE," +
                "TELEPHONE_HOME,EMP_NUM,ACTIVE FROM TO_HORIZON_USER WHERE ID IN (");
        // Emits one placeholder per ID and closes the IN list on the last one. For three IDs the
        // clause ends " ?, ?, ?) ", and the IDs are bound in the same order.
        for (int i = 0; i < ids.size(); i++) {
            if (i != ids.size() - 1) {
                sql.append(" ?,");
            } else {
                sql.append(" ?) ");
            }
            listConditions.add(ids.get(i));
        }

        sql.append(" ORDER BY ORDER_NO");

        return Access.getMultiMap(sql.toString(), listConditions, TenantUtil.getIdentifier());
    }

    @Override
    public List<Map<String, String>> findUserByDeptId(String param) {
        String sql = "SELECT U.ID,U.LOGIN_NAME,U.PASSWORD,U.FIRSTNAME,U.GIVENNAME,U.NAME,U.SEX,U.EMAIL,U.CELLPHONE," +
                "U.TELEPHONE_HOME,U.EMP_NUM,U.ACTIVE,UD.DEPT_ID FROM TO_HORIZON_USER U ,TOR_HORIZON_USER_DEPT UD," +
                "TO_HORIZON_DEPT D WHERE UD.USER_ID = U.ID AND UD.DEPT_ID = D.ID AND (D.ID = ? OR D.DEPT_CODE = ?) ORDER BY U.ORDER_NO ";

        // The single argument is bound twice so it matches either a department ID or a department
        // code. Only link rows to matching departments are joined, and DEPT_ID is returned with
        // each user.
        List<String> conditions = Lists.newArrayList();
        conditions.add(param);
        conditions.add(param);

        return Access.getMultiMap(sql, conditions, TenantUtil.getIdentifier());
    }

    @Override
    public List<Map<String, String>> findUserByPosion(String param) {
        String sql = "SELECT U.ID,U.LOGIN_NAME,U.PASSWORD,U.FIRSTNAME,U.GIVENNAME,U.NAME,U.SEX,U.EMAIL,U.CELLPHONE," +
                "U.TELEPHONE_HOME,U.EMP_NUM,U.ACTIVE,UP.POSITION_ID FROM TO_HORIZON_USER U ,TOR_HORIZON_USER_POSITION UP," +
                "TO_HORIZON_POSITION P WHERE UP.USER_ID = U.ID AND UP.POSITION_ID = P.ID AND " +
                "(P.ID = ? OR P.POSITION_CODE = ?) ORDER BY U.ORDER_NO ";

        // Bound twice so the argument matches either a position ID or a position code; POSITION_ID
        // comes back with each user.
        List<String> conditions = Lists.newArrayList();
        conditions.add(param);
        conditions.add(param);

        return Access.getMultiMap(sql, conditions, TenantUtil.getIdentifier());
    }

    /**
     * Builds one tenant-extension row per user. OBJECT_KEY holds the ID the model arrived with and
     * OBJECT_ID holds the ID it will be stored under. With use.system.id off the two are equal.
     * With it on, OBJECT_ID is a new UUID that also replaces the model's ID, so the row maps the
     * incoming ID to the system one.
     */
    private List<List<Object>> assemblyObjectExtend(List<UserSynchronizeModel> userModels) {
        List<List<Object>> result = Lists.newArrayList();
        boolean useSystemId = AppConfig.getBoolean("configuration", "use.system.id");
        for (UserSynchronizeModel userModel : userModels) {
            List<Object> list = Lists.newArrayList();
            list.add(Access.getUUID());// id
            list.add(userModel.getId());// OBJECT_KEY
            list.add(" ");// OBJECT_VALUE
            // 启用系统ID时为用户重新生成ID
            if (useSystemId) {
                userModel.setId(Access.getUUID());
            }
            list.add(userModel.getId());// OBJECT_ID
            list.add(OrgEnum.TYPE_USER.getCode());// 组织对象类型
            result.add(list);
        }
        return result;
    }

    /**
     * Produces the 13 values in the column order of the user INSERT. Blank text fields become a
     * single space rather than null, except sex, which becomes null. A null active flag defaults
     * to the SystemEnum.ACTIVE code.
     */
    private List<List<Object>> assemblyUser(List<UserSynchronizeModel> userModels) {
        List<List<Object>> result = Lists.newArrayList();
        for (UserSynchronizeModel userModel : userModels) {
            List<Object> object = Lists.newArrayList();
            object.add(userModel.getId());// ID
            object.add(userModel.getName());
            object.add(userModel.getLoginName());
            object.add(!StringUtil.hasValue(userModel.getEmail()) ? " " : userModel.getEmail());
            object.add(userModel.getActive() == null ? SystemEnum.ACTIVE.getCode() : userModel.getActive());
            object.add(!StringUtil.hasValue(userModel.getRegisterTime()) ? " " : userModel.getRegisterTime());
            // Every user gets the same password, read from the configuration key
            // synchronize.user.password and encrypted with DESEDE. assemblyUserPassword stores
            // that same value in the password table.
            object.add(DESEDE.encryptIt(AppConfig.get("configuration", "synchronize.user.password")));// 默认密码
            object.add(!StringUtil.hasValue(userModel.getFirstName()) ? " " : userModel.getFirstName());
            object.add(!StringUtil.hasValue(userModel.getGivenName()) ? " " : userModel.getGivenName());
            object.add(!StringUtil.hasValue(userModel.getEmpNum()) ? " " : userModel.getEmpNum());
            object.add(!StringUtil.hasValue(userModel.getSex()) ? null : userModel.getSex());
            object.add(!StringUtil.hasValue(userModel.getCertNo()) ? " " : userModel.getCertNo());
            object.add(!StringUtil.hasValue(userModel.getCellPhone()) ? " " : userModel.getCellPhone());

            result.add(object);
        }
        return result;
    }

    /**
     * Builds one password row per user, with a fresh UUID, a single space as operation time and 0
     * as group flag.
     */
    private List<List<Object>> assemblyUserPassword(List<UserSynchronizeModel> userModels) {
        List<List<Object>> result = Lists.newArrayList();
        for (UserSynchronizeModel userModel : userModels) {
            List<Object> list = Lists.newArrayList();
            list.add(Access.getUUID());// id
            list.add(userModel.getId());// 用户ID
            list.add(DESEDE.encryptIt(AppConfig.get("configuration", "synchronize.user.password")));// 默认密码
            list.add(" ");// 操作时间
            list.add(0);// 组密码标识
            result.add(list);
        }
        return result;
    }

    /**
     * Splits the semicolon-separated department IDs, trimming each, and emits one link row per
     * department. Each user's first department is flagged MAIN_ORG and every later one
     * PART_TIME_ORG.
     */
    private List<List<Object>> assemblyDeptUser(List<UserSynchronizeModel> userModels) {
        List<List<Object>> result = Lists.newArrayList();
        // Holds the next order number per department for the whole batch, so users joining the
        // same department get consecutive numbers instead of repeating one value.
        Map<String, Integer> orderNos = Maps.newHashMap();
        for (UserSynchronizeModel userModel : userModels) {
            if (StringUtil.hasValue(userModel.getDeptId())) {
                List<String> ids = Splitter.on(";").trimResults().splitToList(userModel.getDeptId());
                int isDefault = OrgEnum.MAIN_ORG.getValue();
                for (String id : ids) {
                    List<Object> list = Lists.newArrayList();
                    list.add(Access.getUUID());// id
                    list.add(userModel.getId());// 用户id
                    list.add(id);// 部门id
                    list.add(DateUtil.getNow());// 加入时间
                    // 获取最大的排序号
                    if (!orderNos.containsKey(id)) {
                        // The repository is queried only the first time a department is seen. For
                        // example, an existing maximum of 5 gives 6 to the first user and 7 to the
                        // next, while a department with no members starts at 1.
                        DeptUser tempUserDept = userRepository.getDeptUserOrderNoMax(id);
                        int orderNo = tempUserDept != null ? tempUserDept.getOrderNo() + 1 : 1;
                        orderNos.put(id, orderNo);
                    }

                    list.add(orderNos.get(id));// 排序号
                    orderNos.put(id, orderNos.get(id) + 1);
                    list.add(isDefault);
                    isDefault = OrgEnum.PART_TIME_ORG.getValue();
                    result.add(list);
                }
            }
        }
        return result;
    }

    /**
     * Splits the IDs the same way as departments. IS_PT gets MAIN_ORG for the first position and
     * PART_TIME_ORG for later ones, and OBJECT_TYPE stays an empty string.
     */
    private List<List<Object>> assemblyPostUser(List<UserSynchronizeModel> userModels) {
        List<List<Object>> result = Lists.newArrayList();
        for (UserSynchronizeModel userModel : userModels) {
            if (StringUtil.hasValue(userModel.getWorkPost())) {
                List<String> ids = Splitter.on(";").trimResults().splitToList(userModel.getWorkPost());
                int isDefault = OrgEnum.MAIN_ORG.getValue();
                for (String id : ids) {
                    List<Object> list = Lists.newArrayList();
                    list.add(Access.getUUID());// id
                    list.add(userModel.getId());// 用户id
                    list.add(id);// 岗位ID
                    list.add(DateUtil.getNow());// 加入时间
                    list.add("");// 对象类型
                    list.add(isDefault);// 是否兼职
                    isDefault = OrgEnum.PART_TIME_ORG.getValue();
                    result.add(list);
                }
            }
        }
        return result;
    }

    /**
     * Work-group links carry no default flag or order number, only row ID, user, group and join
     * time.
     */
    private List<List<Object>> assemblyGroupUser(List<UserSynchronizeModel> userModels) {
        List<List<Object>> result = Lists.newArrayList();
        for (UserSynchronizeModel userModel : userModels) {
            if (StringUtil.hasValue(userModel.getGroupId())) {
                List<String> ids = Splitter.on(";").trimResults().splitToList(userModel.getGroupId());
                for (String id : ids) {
                    List<Object> list = Lists.newArrayList();
                    list.add(Access.getUUID());// id
                    list.add(userModel.getId());// 用户id
                    list.add(id);// 工作组ID
                    list.add(DateUtil.getNow());// 加入时间
                    result.add(list);
                }
            }
        }
        return result;
    }

    @Override
    public void removeUsers(List<UserSynchronizeModel> userModels) {
        // Deletes department, position, work-group and password rows before the user row. All five
        // statements share the same list of one-value ID rows.
        String deleteUserSql = "DELETE FROM TO_HORIZON_USER WHERE ID = ?";
        String deleteDeptUser = "DELETE FROM TOR_HORIZON_USER_DEPT WHERE USER_ID = ?";
        String deletePostUser = "DELETE FROM TOR_HORIZON_USER_POSITION WHERE USER_ID = ?";
        String deleteGroupUser = "DELETE FROM TOR_HORIZON_USER_GROUP WHERE USER_ID = ?";
        String deleteUserPwd = "DELETE FROM TO_HORIZON_USER_PASSWORD WHERE USER_ID = ?";

        Map<String, List<List<Object>>> resultMap = Maps.newLinkedHashMap();

        List<List<Object>> userIds = assemblyObject(userModels);
        resultMap.put(deleteDeptUser, userIds);
        resultMap.put(deletePostUser, userIds);
        resultMap.put(deleteGroupUser, userIds);
        resultMap.put(deleteUserPwd, userIds);
        // 这里要注意先执行密码表 再执行用户表
        resultMap.put(deleteUserSql, userIds);

        Access.executeMultiUpdate(resultMap);
    }

    @Override
    public Map<String, String> getId(String param) {
        String sql = " SELECT UD.DEPT_ID,D.DEPT_NAME,D.DEPT_CODE,HD.DEPT_NAME AS DEPT_PARENT_NAME,HD.DEPT_CODE AS " +
                "DEPT_PARENT_CODE,P.POSITION_NAME,P.POSITION_CODE,U.ID,U.LOGIN_NAME,U.PASSWORD,U.FIRSTNAME,U.GIVENNAME," +
                "U.NAME,U.SEX,U.EMAIL,U.CELLPHONE,U.TELEPHONE_HOME,U.EMP_NUM,U.ACTIVE FROM TO_HORIZON_USER U " +
                "LEFT OUTER JOIN TOR_HORIZON_USER_DEPT UD ON U.ID = UD.USER_ID LEFT OUTER JOIN TO_HORIZON_DEPT D " +
                "ON UD.DEPT_ID = D.ID LEFT OUTER JOIN TO_HORIZON_DEPT HD ON D.PARENT_ID = HD.ID " +
                "LEFT OUTER JOIN TOR_HORIZON_USER_POSITION UP ON U.ID = UP.USER_ID " +
                "LEFT OUTER JOIN TO_HORIZON_POSITION P ON P.ID = UP.POSITION_ID WHERE U.ID = ? OR U.LOGIN_NAME = ?";

        List<String> conditions = Lists.newArrayList();
        conditions.add(param);
        conditions.add(param);

        return Access.getSingleMap(sql, conditions, TenantUtil.getIdentifier());
    }

    /**
     * Wraps each model ID in a one-value row, matching the single placeholder of every delete
     * statement.
     */
    private List<List<Object>> assemblyObject(List<UserSynchronizeModel> userModels) {
        List<List<Object>> result = Lists.newArrayList();
        for (UserSynchronizeModel userModel : userModels) {
            List<Object> object = Lists.newArrayList();
            object.add(userModel.getId());// ID
            result.add(object);
        }
        return result;
    }

    /**
     * Puts activeCode before the ID to match "SET ACTIVE = ? WHERE ID = ?". Every ID gets the same
     * code.
     */
    private List<List<Object>> assemblyIds(List<String> ids, int activeCode) {
        List<List<Object>> result = Lists.newArrayList();
        for (String id : ids) {
            List<Object> object = Lists.newArrayList();
            object.add(activeCode);// ACTIVE
            object.add(id);// ID
            result.add(object);
        }
        return result;
    }

    @Override
    public void changeUserStatus(List<String> ids, int activeCode) {
        // Sends one update row per ID in a single executeMultiUpdate call.
        String sql = "UPDATE TO_HORIZON_USER SET ACTIVE = ? WHERE ID = ? ";
        Map<String, List<List<Object>>> resultMap = Maps.newLinkedHashMap();
        List<List<Object>> list = assemblyIds(ids, activeCode);
        resultMap.put(sql, list);
        Access.executeMultiUpdate(resultMap);
    }
}
