/*
 * Writes and reads position types. SQL strings are mapped to lists of parameter rows in a
 * LinkedHashMap, sent with the tenant identifier to Access, and followed by
 * ObjectExtendCacheInit.reload. Extension rows in TO_HORIZON_OBJECT_EXTEND are tied to a type by
 * OBJECT_ID, and this class writes no relation rows. The read method merges the cached extension
 * values from "extendCache" into each type row.
 */
package com.evtetec.platform.org.dao.impl;

import com.evtetec.cache.api.HCacheClient;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.db.Access;
import com.evtetec.platform.org.dao.ISynchronizePositionTypeApiDao;
import com.evtetec.platform.org.dto.PositionTypeDTO;
import com.evtetec.platform.org.entity.ObjectExtend;
import com.evtetec.platform.org.init.ObjectExtendCacheInit;
import com.evtetec.platform.org.util.SynchronizeOrgUtil;
import com.evtetec.platform.util.TenantUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SynchronizePositionTypeApiDaoImpl implements ISynchronizePositionTypeApiDao {

    /**
     * Adds type rows first, then extension rows, leaving out any part with no rows. With null or
     * empty inputs the map can be empty, yet the execute call and the cache reload still run.
     */
    @Override
    public void insertPositionTypeList(List<PositionTypeDTO> positionTypes, List<ObjectExtend> objectExtends) {
        String insertSql = "INSERT INTO TO_HORIZON_POSITION_TYPE(ID,CATEGORY_NAME, "
                + "CATEGORY_CODE,PARENT_ID,CREATED,CREATOR, "
                + "ORDER_NO) VALUES(?,?,?,?,?,?,?)";
        String extendSql = "INSERT INTO TO_HORIZON_OBJECT_EXTEND ( ID, OBJECT_KEY, OBJECT_VALUE, OBJECT_ID, "
                + "OBJECT_TYPE) VALUES(?,?,?,?,?)";
        Map<String, List<Object>> map = new LinkedHashMap<String, List<Object>>();
        if (positionTypes != null && !positionTypes.isEmpty()) {
            List<Object> para = Lists.newArrayList();
            for (PositionTypeDTO pt : positionTypes) {
                // Values follow the INSERT column order: ID, name, code, parent id, created,
                // creator, order no. COMMENTS is not written here; only the update sets it.
                List<Object> temp = Lists.newArrayList();
                temp.add(pt.getId());
                temp.add(pt.getCategoryName());
                temp.add(pt.getCategoryCode());
                temp.add(pt.getParentId());
                temp.add(pt.getCreated());
                temp.add(pt.getCreator());
                temp.add(pt.getOrderNo());
                para.add(temp);
            }
            map.put(insertSql, para);
        }
        List<Object> positionTypeExtends = SynchronizeOrgUtil.assemblyExtends(objectExtends);
        if (positionTypeExtends != null && !positionTypeExtends.isEmpty()) {
            map.put(extendSql, positionTypeExtends);
        }
        Access.executeMultiUpdate(map, TenantUtil.getIdentifier());
        ObjectExtendCacheInit.reload();
    }

    /**
     * Replaces each type's data: its old extension rows are deleted by type ID, the type row is
     * updated, and the new extension rows are inserted. Unlike insert, this also writes COMMENTS.
     */
    @Override
    public void updatePositionTypeList(List<PositionTypeDTO> positionTypes, List<ObjectExtend> objectExtends) {
        String delExtend = "DELETE FROM TO_HORIZON_OBJECT_EXTEND WHERE OBJECT_ID = ?";
        String sql = "UPDATE TO_HORIZON_POSITION_TYPE SET CATEGORY_NAME = ?, CATEGORY_CODE = ?, PARENT_ID = ?,"
                + "ORDER_NO = ?,COMMENTS =? WHERE ID = ? ";
        String extendSql = "INSERT INTO TO_HORIZON_OBJECT_EXTEND ( ID, OBJECT_KEY, OBJECT_VALUE, OBJECT_ID, "
                + "OBJECT_TYPE) VALUES(?,?,?,?,?)";
        Map<String, List<Object>> map = new LinkedHashMap<String, List<Object>>();
        // Filled by assemblyUpdatePositionTypeData with one single-ID row per type, used to clear that
        // type's old extension rows.
        List<Object> ptIds = Lists.newArrayList();
        List<Object> ptList = assemblyUpdatePositionTypeData(positionTypes, ptIds);
        List<Object> positionTypeExtends = SynchronizeOrgUtil.assemblyExtends(objectExtends);
        // The delete goes into the map before the extension insert so that it is handed over
        // first. Otherwise newly inserted extension rows with the same OBJECT_ID could be removed
        // along with the old ones.
        if (ptIds != null && !ptIds.isEmpty()) {
            map.put(delExtend, ptIds);
        }
        if (ptList != null && !ptList.isEmpty()) {
            map.put(sql, ptList);
        }
        if (positionTypeExtends != null && !positionTypeExtends.isEmpty()) {
            map.put(extendSql, positionTypeExtends);
        }
        Access.executeMultiUpdate(map, TenantUtil.getIdentifier());
        ObjectExtendCacheInit.reload();
    }

    /**
     * Passes its map to Access.executeUpdate, whereas the other writes use executeMultiUpdate.
     * Both deletes are always added, with type rows before extension rows, and null or empty ids
     * leave each with an empty parameter list.
     */
    @Override
    public void deletePositionType(List<String> ids) {
        List<Object> ptIds = assemblyIdParams(ids);
        String delPositionType = "DELETE FROM TO_HORIZON_POSITION_TYPE WHERE ID = ?";
        String delExtend = "DELETE FROM TO_HORIZON_OBJECT_EXTEND WHERE OBJECT_ID = ?";
        Map<String, List<Object>> resultMap = Maps.newLinkedHashMap();
        resultMap.put(delPositionType, ptIds);
        resultMap.put(delExtend, ptIds);
        Access.executeUpdate(resultMap, TenantUtil.getIdentifier());
        ObjectExtendCacheInit.reload();
    }

    /**
     * Turns each id into a one-element parameter row, e.g. ["t1"] becomes [["t1"]]. Null gives an
     * empty list.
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
     * Each row follows the UPDATE placeholders: name, code, parent id, order no, comments, and
     * then the ID for WHERE ID = ?. Each type's [id] is also appended to ptIds in the same order.
     */
    private List<Object> assemblyUpdatePositionTypeData(List<PositionTypeDTO> positionTypeModels, List<Object> ptIds) {
        List<Object> result = Lists.newArrayList();
        if (positionTypeModels != null && !positionTypeModels.isEmpty()) {
            for (PositionTypeDTO ptDTO : positionTypeModels) {
                List<Object> objects = Lists.newArrayList();
                List<Object> ptId = Lists.newArrayList();
                objects.add(ptDTO.getCategoryName());
                objects.add(ptDTO.getCategoryCode());
                objects.add(ptDTO.getParentId());
                objects.add(ptDTO.getOrderNo());
                objects.add(ptDTO.getComments());
                objects.add(ptDTO.getId());
                ptId.add(ptDTO.getId());
                ptIds.add(ptId);
                result.add(objects);
            }
        }
        return result;
    }

    /**
     * Returns every type row, merging in the cached extension map found under its "id" key.
     * Extension keys that equal a column name replace that column's value.
     */
    @Override
    public List<Map<String, String>> findPositionType() {
        String sql =
                "SELECT * FROM TO_HORIZON_POSITION_TYPE";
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

}
