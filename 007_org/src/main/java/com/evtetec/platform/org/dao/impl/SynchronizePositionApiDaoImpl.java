/*
 * Writes and reads positions for a tenant-scoped sync API. Each write method builds SQL strings,
 * pairs each with a list of parameter rows (one inner list per row), and puts them in a
 * LinkedHashMap keyed by the SQL so the statements keep their insertion order. It then hands the
 * map, with the tenant identifier from TenantUtil, to Access.executeMultiUpdate and afterwards
 * calls ObjectExtendCacheInit.reload. Position rows, extension rows built by SynchronizeOrgUtil,
 * and position-object relation rows are linked through the position ID. The read methods load
 * position rows and merge each row's cached extension values from "extendCache", keyed by the
 * row's id.
 */
package com.evtetec.platform.org.dao.impl;

import com.evtetec.cache.api.HCacheClient;
import com.google.common.collect.Lists;
import com.evtetec.db.Access;
import com.evtetec.platform.org.dao.ISynchronizePositionApiDao;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.init.ObjectExtendCacheInit;
import com.evtetec.platform.org.util.SynchronizeOrgUtil;
import com.evtetec.platform.util.TenantUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SynchronizePositionApiDaoImpl implements ISynchronizePositionApiDao {

    /**
     * Adds positions first, then extension rows, then one relation row per position. Any part with
     * no rows stays out of the map, so null or empty inputs can leave the map empty; the execute
     * call and the cache reload still run.
     */
    @Override
    public void insertPositionList(List<PositionRelationDTO> positions, List<ObjectExtend> objectExtends) {
        String insertPositionSql = "INSERT INTO TO_HORIZON_POSITION "
                + "(ID,POSITION_NAME,POSITION_CODE,CREATED,PARENT_ID,PARENT_NAME,POSITION_TYPE_ID,ORDER_NO) "
                + "VALUES(?,?,?,?,?,?,?,?)";
        String insertObjSql =
                "INSERT INTO TOR_HORIZON_POSITION_OBJ (ID,POSITION_ID,OBJECT_ID,OBJECT_TYPE) VALUES(?,?,?,?)";

        String extendSql = "INSERT INTO TO_HORIZON_OBJECT_EXTEND ( ID, OBJECT_KEY, OBJECT_VALUE, OBJECT_ID, "
                + "OBJECT_TYPE) VALUES(?,?,?,?,?)";
        Map<String, List<Object>> map = new LinkedHashMap<String, List<Object>>();

        if (positions != null && !positions.isEmpty()) {
            List<Object> paraPosition = Lists.newArrayList();
            for (PositionRelationDTO pt : positions) {
                // Values are added in the column order of the INSERT: ID, name, code, created,
                // parent id, parent name, type id, order no. Reordering them would shift values
                // into the wrong columns.
                List<Object> temp = Lists.newArrayList();
                temp.add(pt.getId());
                temp.add(pt.getPositionName());
                temp.add(pt.getPositionCode());
                temp.add(pt.getCreated());
                temp.add(pt.getParentId());
                temp.add(pt.getParentName());
                temp.add(pt.getPositionTypeId());
                temp.add(pt.getOrderNo());
                paraPosition.add(temp);
            }
            map.put(insertPositionSql, paraPosition);
        }
        // Extension rows come only from objectExtends, not from positions, so extensions can be
        // written even when positions is null.
        List<Object> positionExtends = SynchronizeOrgUtil.assemblyExtends(objectExtends);
        if (positionExtends != null && !positionExtends.isEmpty()) {
            map.put(extendSql, positionExtends);
        }
        List<Object> positionRelations = insertPositionRelationData(positions);
        if (positionRelations != null && !positionRelations.isEmpty()) {
            map.put(insertObjSql, positionRelations);
        }
        // The reload runs only after executeMultiUpdate returns normally; if the write throws, the
        // cache is not reloaded.
        Access.executeMultiUpdate(map, TenantUtil.getIdentifier());
        ObjectExtendCacheInit.reload();

    }

    /**
     * Treats each position as a full replacement. Its old extension and relation rows are deleted
     * by position ID, the position row is updated in place, and then new extension and relation
     * rows are inserted. The deletes are put into the map first because the new relation rows
     * carry the same POSITION_ID; run after the inserts, the delete would remove them too.
     */
    @Override
    public void updatePositionList(List<PositionRelationDTO> positions, List<ObjectExtend> objectExtends) {
        String delExtend = "DELETE FROM TO_HORIZON_OBJECT_EXTEND WHERE OBJECT_ID = ?";
        String delRelation = "DELETE FROM TOR_HORIZON_POSITION_OBJ WHERE POSITION_ID = ?";

        String sql = "UPDATE TO_HORIZON_POSITION SET POSITION_NAME = ?, POSITION_CODE = ?, PARENT_ID = ?,"
                + "ORDER_NO = ?,PARENT_NAME = ?,POSITION_TYPE_ID = ? "
                + "WHERE ID = ? ";
        String extendSql = "INSERT INTO TO_HORIZON_OBJECT_EXTEND ( ID, OBJECT_KEY, OBJECT_VALUE, OBJECT_ID, "
                + "OBJECT_TYPE) VALUES(?,?,?,?,?)";
        String relationSql = "INSERT INTO TOR_HORIZON_POSITION_OBJ ( ID, POSITION_ID, OBJECT_ID, OBJECT_TYPE) "
                + "VALUES(?,?,?,?)";
        Map<String, List<Object>> map = new LinkedHashMap<String, List<Object>>();
        // Filled as a side output by assemblyUpdatePositionData. For positions p1 and p2 it ends
        // up as [[p1],[p2]].
        List<Object> pIds = Lists.newArrayList();
        List<Object> ptList = assemblyUpdatePositionData(positions, pIds);
        List<Object> positionExtends = SynchronizeOrgUtil.assemblyExtends(objectExtends);
        List<Object> positionRelations = insertPositionRelationData(positions);
        // Both deletes share the same single-ID parameter rows, one execution per position.
        if (pIds != null && !pIds.isEmpty()) {
            map.put(delExtend, pIds);
            map.put(delRelation, pIds);
        }
        if (ptList != null && !ptList.isEmpty()) {
            map.put(sql, ptList);
        }
        if (positionExtends != null && !positionExtends.isEmpty()) {
            map.put(extendSql, positionExtends);
        }
        if (positionRelations != null && !positionRelations.isEmpty()) {
            map.put(relationSql, positionRelations);
        }
        Access.executeMultiUpdate(map, TenantUtil.getIdentifier());
        ObjectExtendCacheInit.reload();
    }

    /**
     * All three deletes are always added, so null or empty ids give each one an empty parameter
     * list. Extension and relation rows come before the position rows in the map.
     */
    @Override
    public void deletePosition(List<String> ids) {
        List<Object> ptIds = assemblyIdParams(ids);
        String delExtend = "DELETE FROM TO_HORIZON_OBJECT_EXTEND WHERE OBJECT_ID = ?";
        String delRelation = "DELETE FROM TOR_HORIZON_POSITION_OBJ WHERE POSITION_ID = ?";
        String delPosition = "DELETE FROM TO_HORIZON_POSITION WHERE ID = ?";

        Map<String, List<Object>> map = new LinkedHashMap<String, List<Object>>();
        map.put(delExtend, ptIds);
        map.put(delRelation, ptIds);
        map.put(delPosition, ptIds);
        Access.executeMultiUpdate(map, TenantUtil.getIdentifier());
        ObjectExtendCacheInit.reload();

    }

    /**
     * Wraps each id in its own one-element row to fill the single placeholder. For example,
     * ["a","b"] becomes [["a"],["b"]], and null becomes an empty list.
     */
    private List<Object> assemblyIdParams(List<String> ids) {
        List<Object> result = Lists.newArrayList();
        if (ids != null) {
            for (String id : ids) {
                List<Object> row = Lists.newArrayList();
                row.add(id);
                result.add(row);
            }
        }
        return result;
    }

    /**
     * Each row follows the UPDATE placeholders, with the ID last for WHERE ID = ?. Each position's
     * [id] is also appended to ptIds, which therefore must be mutable and ends up the same length
     * and order as the result.
     */
    private List<Object> assemblyUpdatePositionData(List<PositionRelationDTO> positionModels, List<Object> ptIds) {
        List<Object> result = Lists.newArrayList();
        if (positionModels != null && !positionModels.isEmpty()) {
            for (PositionRelationDTO prDTO : positionModels) {
                List<Object> objects = Lists.newArrayList();
                List<Object> ptId = Lists.newArrayList();
                objects.add(prDTO.getPositionName());
                objects.add(prDTO.getPositionCode());
                objects.add(prDTO.getParentId());
                objects.add(prDTO.getOrderNo());
                objects.add(prDTO.getParentName());
                objects.add(prDTO.getPositionTypeId());
                objects.add(prDTO.getId());
                ptId.add(prDTO.getId());
                ptIds.add(ptId);
                result.add(objects);
            }
        }
        return result;
    }

    /**
     * Builds one relation row per position: a new ID from Access.getUUID, the position ID, the
     * object ID and the object type. To link one position to several objects, the list needs
     * several DTOs with the same ID.
     */
    private List<Object> insertPositionRelationData(List<PositionRelationDTO> positionModels) {
        List<Object> result = Lists.newArrayList();
        if (positionModels != null && !positionModels.isEmpty()) {
            for (PositionRelationDTO prDTO : positionModels) {
                List<Object> objects = Lists.newArrayList();
                objects.add(Access.getUUID());
                objects.add(prDTO.getId());
                objects.add(prDTO.getObjectId());
                objects.add(prDTO.getObjectType());
                result.add(objects);
            }
        }
        return result;
    }

    /**
     * Returns every position row. Each row is looked up by its "id" key in "extendCache", and any
     * cached map is merged in with putAll, so an extension key equal to a column name replaces
     * that column's value.
     */
    @Override
    public List<Map<String, String>> findAllPosition() {
        String sql =
                "select * FROM TO_HORIZON_POSITION";
        List<Map<String, String>> result = Access.getMultiMap(sql, null, TenantUtil.getIdentifier());
        for (Map data : result) {
            String id = data.get("id").toString();
            Map<String, String> extendValues = (Map<String, String>) HCacheClient.get("extendCache", id); //扩展字段
            if (null != extendValues) {
                data.putAll(extendValues);
            }
        }
        return result;
    }

    /**
     * The same searchParam is bound to both placeholders, so the query matches types whose ID or
     * CATEGORY_CODE equals it. Positions of any matching type are returned and enriched as in
     * findAllPosition.
     */
    @Override
    public List<Map<String, String>> findPositionByType(String searchParam) {
        String sql =
                "SELECT P.* FROM TO_HORIZON_POSITION P WHERE P.POSITION_TYPE_ID  IN (SELECT ID FROM TO_HORIZON_POSITION_TYPE TP WHERE TP.ID = ? OR CATEGORY_CODE = ?)";
        List<String> conditions = Lists.newArrayList();
        conditions.add(searchParam);
        conditions.add(searchParam);
        List<Map<String, String>> result = Access.getMultiMap(sql, conditions, TenantUtil.getIdentifier());
        for (Map data : result) {
            String id = data.get("id").toString();
            Map<String, String> extendValues = (Map<String, String>) HCacheClient.get("extendCache", id); //扩展字段
            if (null != extendValues) {
                data.putAll(extendValues);
            }
        }
        return result;
    }
}
