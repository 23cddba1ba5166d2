/*
 * Stores and reads department data in the TO_HORIZON tables for the current tenant, using the
 * identifier from TenantUtil. Each write builds lists of parameter rows per SQL statement, puts
 * them in an insertion-ordered map and hands the map to Access in one call. After every write,
 * ObjectExtendCacheInit.reload() refreshes the extend cache. Reads return rows as string maps and
 * merge in the dept's extend values from the "extendCache" cache, keyed by dept id, so extend keys
 * appear beside the column values.
 */
package com.evtetec.platform.org.dao.impl;

import com.evtetec.api.model.DeptSynchronizeModel;
import com.evtetec.cache.api.HCacheClient;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.db.Access;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.org.dao.ISynchronizeDeptApiDao;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.init.ObjectExtendCacheInit;
import com.evtetec.platform.org.util.OrgTools;

import com.evtetec.platform.util.TenantUtil;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 部门信息同步数据库操作实现类.
 */
@Service
public class SynchronizeDeptApiDaoImpl implements ISynchronizeDeptApiDao {

    @Override
    public void saveDept(List<DeptSynchronizeModel> deptModels, List<ObjectExtend> objectExtends) {
        // The column order here must match the order in which assemblyInsertDeptData adds values
        // to each row.
        String sql = "INSERT INTO TO_HORIZON_DEPT (ID, DEPT_NAME, DEPT_LEVEL, DEPT_CODE, PARENT_ID, ORDER_NO, CREATEDATE,IS_INDEPENDENT,UNIT) VALUES (?,?,?,?,?,?,?,?,?)";
        String relationSql = "INSERT INTO TO_HORIZON_DEPT_ADMIN (ID, USER_ID, DEPT_ID, OPER_TYPE, ORG_TYPE)VALUES(?,?,?,?,?)";
        String extendSql = "INSERT INTO TO_HORIZON_OBJECT_EXTEND ( ID, OBJECT_KEY, OBJECT_VALUE, OBJECT_ID, OBJECT_TYPE) VALUES(?,?,?,?,?)";
        // A LinkedHashMap keeps the statements in the order they are put: dept rows first, then
        // admin relations, then extend rows.
        Map<String, List<List<Object>>> resultMap = Maps.newLinkedHashMap();
        List<List<Object>> depts = assemblyInsertDeptData(deptModels);
        List<List<Object>> deptRelation = assemblyDeptRelation(deptModels);
        List<List<Object>> deptExtends = assemblyExtends(objectExtends);
        // Empty row lists are left out, so no statement is sent without rows. If all three are
        // empty, nothing runs and the cache is not reloaded.
        if (depts.size() != 0) {
            resultMap.put(sql, depts);
        }
        if (deptRelation.size() != 0) {
            resultMap.put(relationSql, deptRelation);
        }
        if (deptExtends.size() != 0) {
            resultMap.put(extendSql, deptExtends);
        }
        if (resultMap.size() != 0) {
             Access.executeMultiUpdate(resultMap, TenantUtil.getIdentifier());
             // The cache is reloaded only after the write, so the rows just inserted into
             // TO_HORIZON_OBJECT_EXTEND can be picked up.
             ObjectExtendCacheInit.reload();
        }
    }

    @Override
    public void updateDept(List<DeptSynchronizeModel> deptModels, List<ObjectExtend> objectExtends) {
        String delRelation = "DELETE FROM TO_HORIZON_DEPT_ADMIN WHERE DEPT_ID = ? AND ORG_TYPE= 'D'";
        String delExtend = "DELETE FROM TO_HORIZON_OBJECT_EXTEND WHERE OBJECT_ID = ?";
        // Only name, code, parent and unit change. Level, order number, creation date and the
        // independent flag keep their stored values.
        String sql = "UPDATE TO_HORIZON_DEPT SET DEPT_NAME = ?, DEPT_CODE = ?, PARENT_ID = ?,UNIT = ? WHERE ID = ? ";
        String relationSql = "INSERT INTO TO_HORIZON_DEPT_ADMIN (ID, USER_ID, DEPT_ID, OPER_TYPE, ORG_TYPE)VALUES(?,?,?,?,?)";
        String extendSql = "INSERT INTO TO_HORIZON_OBJECT_EXTEND ( ID, OBJECT_KEY, OBJECT_VALUE, OBJECT_ID, OBJECT_TYPE) VALUES(?,?,?,?,?)";
        Map<String, List<List<Object>>> resultMap = Maps.newLinkedHashMap();
        // assemblyUpdateDeptData fills this list as a side effect, giving one single-value row per
        // dept id. That is why it must be called before deptIds is read below.
        List<List<Object>> deptIds = Lists.newArrayList();
        List<List<Object>> depts = assemblyUpdateDeptData(deptModels, deptIds);
        List<List<Object>> deptRelation = assemblyDeptRelation(deptModels);
        List<List<Object>> deptExtends = assemblyExtends(objectExtends);
        // The delete entries go in before the inserts, so each updated dept's relations and extend
        // rows are replaced, not merged. The extend delete matches only OBJECT_ID, while the
        // relation delete is limited to ORG_TYPE 'D'.
        if (deptIds.size() != 0) {
            resultMap.put(delExtend, deptIds);
            resultMap.put(delRelation, deptIds);
        }
        if (depts.size() != 0) {
            resultMap.put(sql, depts);
        }
        if (deptRelation.size() != 0) {
            resultMap.put(relationSql, deptRelation);
        }
        if (deptExtends.size() != 0) {
            resultMap.put(extendSql, deptExtends);
        }
        if (resultMap.size() != 0) {
             Access.executeMultiUpdate(resultMap, TenantUtil.getIdentifier());
             ObjectExtendCacheInit.reload();
        }
    }

    @Override
    public void deleteDept(List<String> ids) {
        // Builds one "?" per id, e.g. three ids give "?,?,?". Each statement below uses the
        // placeholder list exactly once, so the single params list binds to all of them.
        String placeholders = String.join(",", Collections.nCopies(ids.size(), "?"));
        List<Object> params = Lists.newArrayList();
        params.addAll(ids);
        // Removes every user-position link whose position is attached to one of these depts, going
        // through TOR_HORIZON_POSITION_OBJ. The inner select is wrapped in the derived table N.
        String userPosition = "DELETE FROM TOR_HORIZON_USER_POSITION WHERE POSITION_ID IN (SELECT N.POSITION_ID FROM (SELECT P.POSITION_ID FROM TOR_HORIZON_POSITION_OBJ D,TOR_HORIZON_USER_POSITION P WHERE D.POSITION_ID = P.POSITION_ID AND D.OBJECT_ID IN (" + placeholders + ") ) N )";
        String positionObject = "DELETE FROM TOR_HORIZON_POSITION_OBJ WHERE OBJECT_TYPE = 'D' AND OBJECT_ID IN (" + placeholders + ")";
        String delRelation = "DELETE FROM TO_HORIZON_DEPT_ADMIN WHERE DEPT_ID IN(" + placeholders + ") AND ORG_TYPE= 'D'";
        String userDept = "DELETE FROM TOR_HORIZON_USER_DEPT WHERE DEPT_ID IN (" + placeholders + ")";
        String delDept = "DELETE FROM TO_HORIZON_DEPT WHERE ID IN (" + placeholders + ")";
        String delExtend = "DELETE FROM TO_HORIZON_OBJECT_EXTEND WHERE OBJECT_ID IN (" + placeholders + ")";
        //将主部门为这些部门的用户逻辑删除
        String updateUser = "UPDATE TO_HORIZON_USER SET  ACTIVE='2', DELETE_TIME='"
                + DateUtil.getNow()+"' "
                + "WHERE ID IN(SELECT UD.USER_ID FROM TOR_HORIZON_USER_DEPT UD  WHERE UD.DEPT_ID IN ("+placeholders+") AND UD.ISDEFAULT='0')";
        // The order matters. The user update runs first because it reads TOR_HORIZON_USER_DEPT,
        // which the userDept delete later clears. userPosition runs before positionObject because
        // it joins through the position objects. The dept rows themselves go last.
        Map<String, List<Object>> resultMap = Maps.newLinkedHashMap();
        resultMap.put(updateUser, params);
        resultMap.put(userPosition, params);
        resultMap.put(positionObject, params);
        resultMap.put(delRelation, params);
        resultMap.put(userDept, params);
        resultMap.put(delExtend, params);
        resultMap.put(delDept, params);
         // Unlike the saves, which use executeMultiUpdate with many rows per statement, this
         // passes one parameter list per statement.
         Access.executeUpdate(resultMap, TenantUtil.getIdentifier());
         ObjectExtendCacheInit.reload();
    }

    @Override
    public Map<String, String> getDeptByUserId(String param) {
        // ISDEFAULT = 0 picks the user's main dept. The same argument is tried as user id and as
        // login name, which is why it is bound twice.
        String sql = "SELECT D.* FROM TO_HORIZON_DEPT D,TOR_HORIZON_USER_DEPT DU ,TO_HORIZON_USER U WHERE DU.USER_ID = U.ID AND DU.DEPT_ID = D.ID AND (DU.USER_ID = ? OR U.LOGIN_NAME = ?) AND DU.ISDEFAULT = 0";
        List<String> conditions = Lists.newArrayList();
        conditions.add(param);
        conditions.add(param);
        // When no row matches, the method returns null without touching the cache.
        Map<String, String> dept = Access.getSingleMap(sql, conditions, TenantUtil.getIdentifier());
        if (null == dept) {
            return null;
        }
        // Row maps are read with the lower-case key "id". Extend values are then put over the row,
        // so an extend key equal to a column name replaces that column's value.
        String id = dept.get("id").toString();
        Map<String, String> extendValues = (Map<String, String>) HCacheClient.get("extendCache", id);
        if (null != extendValues) {
            dept.putAll(extendValues);
        }
        return dept;
    }

    @Override
    public List<Map<String, String>> findDept() {
        String sql = "SELECT * FROM TO_HORIZON_DEPT";
        // A null parameter list is passed because the query has no placeholders.
        List<Map<String, String>> depts = Access.getMultiMap(sql, null, TenantUtil.getIdentifier());
        for (Map data : depts) {
            String id = data.get("id").toString();
            Map<String, String> extendValues = (Map<String, String>) HCacheClient.get("extendCache", id);
            if (null != extendValues) {
                data.putAll(extendValues);
            }
        }
        return depts;
    }

    @Override
    public List<Map<String, String>> findDeptChildren(String param) {
        // The parent is found by id or by dept code. A dept with no children, or an unknown
        // argument, gives an empty list.
        String sql = "SELECT * FROM TO_HORIZON_DEPT D WHERE parent_id = (SELECT ID FROM TO_HORIZON_DEPT WHERE ID = ? OR DEPT_CODE = ?)";
        List<String> conditions = Lists.newArrayList();
        conditions.add(param);
        conditions.add(param);
        List<Map<String, String>> depts = Access.getMultiMap(sql, conditions, TenantUtil.getIdentifier());
        for (Map data : depts) {
            String id = data.get("id").toString();
            Map<String, String> extendValues = (Map<String, String>) HCacheClient.get("extendCache", id);
            if (null != extendValues) {
                data.putAll(extendValues);
            }
        }
        return depts;
    }

    /**
     * Produces one row per model in the INSERT's column order. A null or empty input gives an
     * empty list, which saveDept then skips.
     */
    private List<List<Object>> assemblyInsertDeptData(List<DeptSynchronizeModel> deptModels) {
        List<List<Object>> result = Lists.newArrayList();
        if (deptModels == null || deptModels.isEmpty()) {
            return result;
        } else {
            for (DeptSynchronizeModel deptDTO : deptModels) {
                Integer deptLevel = deptDTO.getDeptLevel();
                List<Object> objects = Lists.newArrayList();
                objects.add(deptDTO.getId());
                objects.add(deptDTO.getDeptName());
                objects.add(deptLevel);
                objects.add(deptDTO.getDeptCode());
                objects.add(deptDTO.getParentId());
                objects.add(deptDTO.getOrderNo());
                objects.add(deptDTO.getCreated());
                // IS_INDEPENDENT gets the ACTIVE code only when a level is given. With no level it
                // is null.
                objects.add(deptLevel == null ? null : SystemEnum.ACTIVE.getCode());
                objects.add(deptDTO.getUnit());
                result.add(objects);
            }
            return result;
        }
    }

    /**
     * The id goes last in each row to match WHERE ID = ?. It is also added alone to deptIds for
     * the delete statements in updateDept.
     */
    private List<List<Object>> assemblyUpdateDeptData(List<DeptSynchronizeModel> deptModels, List<List<Object>> deptIds) {
        List<List<Object>> result = Lists.newArrayList();
        if (deptModels == null || deptModels.isEmpty()) {
            return result;
        } else {
            for (DeptSynchronizeModel deptDTO : deptModels) {
                List<Object> objects = Lists.newArrayList();
                List<Object> deptId = Lists.newArrayList();
                objects.add(deptDTO.getDeptName());
                objects.add(deptDTO.getDeptCode());
                objects.add(deptDTO.getParentId());
                objects.add(deptDTO.getUnit());
                objects.add(deptDTO.getId());
                deptId.add(deptDTO.getId());
                deptIds.add(deptId);
                result.add(objects);
            }
            return result;
        }
    }

    /**
     * Builds TO_HORIZON_DEPT_ADMIN rows: one each for the up leader and the No.1 leader, and one
     * per id in the admin and human interface fields. Those fields are split on ";" and trimmed,
     * e.g. "a; b;" gives two admin rows. Blank fields and parts add nothing. Every row gets a
     * fresh UUID and the dept org type.
     */
    private List<List<Object>> assemblyDeptRelation(List<DeptSynchronizeModel> deptDTOS) {
        List<List<Object>> result = Lists.newArrayList();
        if (deptDTOS == null || deptDTOS.isEmpty()) {
            return result;
        } else {
            for (DeptSynchronizeModel deptDTO : deptDTOS) {
                // The leader fields hold a single id each and are not split on ";", unlike the
                // admin and human interface fields below.
                if (StringUtil.hasValue(deptDTO.getUpLeaderId())) {
                    List<Object> objects = Lists.newArrayList();
                    objects.add(Access.getUUID());
                    objects.add(OrgTools.interceptionId("U_", deptDTO.getUpLeaderId()));
                    objects.add(deptDTO.getId());
                    objects.add(OrgEnum.LEADER_TYPE_UPLEADER.getCode());
                    objects.add(OrgEnum.TYPE_DEPT.getCode());
                    result.add(objects);
                }
                if (StringUtil.hasValue(deptDTO.getNo1LeaderId())) {
                    List<Object> objects = Lists.newArrayList();
                    objects.add(Access.getUUID());
                    objects.add(OrgTools.interceptionId("U_", deptDTO.getNo1LeaderId()));
                    objects.add(deptDTO.getId());
                    objects.add(OrgEnum.LEADER_TYPE_NO1.getCode());
                    objects.add(OrgEnum.TYPE_DEPT.getCode());
                    result.add(objects);
                }
                if (StringUtil.hasValue(deptDTO.getAdminId())) {
                    List<String> adminIds = Splitter.on(";").trimResults().omitEmptyStrings().splitToList(deptDTO.getAdminId());
                    for (String id : adminIds) {
                        List<Object> objects = Lists.newArrayList();
                        objects.add(Access.getUUID());
                        objects.add(OrgTools.interceptionId("U_", id));
                        objects.add(deptDTO.getId());
                        objects.add(OrgEnum.LEADER_TYPE_ADMIN.getCode());
                        objects.add(OrgEnum.TYPE_DEPT.getCode());
                        result.add(objects);
                    }
                }
                if (StringUtil.hasValue(deptDTO.getHumanInterId())) {
                    List<String> humanIds = Splitter.on(";").trimResults().omitEmptyStrings().splitToList(deptDTO.getHumanInterId());
                    for (String id : humanIds) {
                        List<Object> objects = Lists.newArrayList();
                        objects.add(Access.getUUID());
                        objects.add(OrgTools.interceptionId("U_", id));
                        objects.add(deptDTO.getId());
                        objects.add(OrgEnum.LEADER_TYPE_INTERFACE.getCode());
                        objects.add(OrgEnum.TYPE_DEPT.getCode());
                        result.add(objects);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Used by both saveDept and updateDept. Each extend gets a fresh UUID, and its object type is
     * copied exactly as given, so callers set the type themselves.
     */
    private List<List<Object>> assemblyExtends(List<ObjectExtend> objectExtends) {
        List<List<Object>> result = Lists.newArrayList();
        if (objectExtends == null || objectExtends.isEmpty()) {
            return result;
        } else {
            for (ObjectExtend objectExtend : objectExtends) {
                List<Object> datas = Lists.newArrayList();
                datas.add(Access.getUUID());
                datas.add(objectExtend.getObjectKey());
                datas.add(objectExtend.getObjectValue());
                datas.add(objectExtend.getObjectId());
                datas.add(objectExtend.getObjectType());
                result.add(datas);
            }
        }
        return result;
    }
}
