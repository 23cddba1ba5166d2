package com.evtetec.platform.org.dao;

import com.evtetec.platform.org.dto.PositionTypeDTO;
import com.evtetec.platform.org.entity.ObjectExtend;

import java.util.List;
import java.util.Map;

/**
 * 同步岗位类型数据至horizon接口（dao）.
 */
public interface ISynchronizePositionTypeApiDao {

    /**
     * 岗位类型插入.
     *
     * @param data 岗位类型数据
     * @param extend 岗位类型扩展字段
     */
    void insertPositionTypeList(List<PositionTypeDTO> data, List<ObjectExtend> extend);

    /**
     * 岗位类型更新.
     *
     * @param data 岗位类型数据
     * @param extend 岗位类型扩展字段
     */
    void updatePositionTypeList(List<PositionTypeDTO> data, List<ObjectExtend> extend);

    /**
     * 岗位类型删除.
     *
     * @param typeIds 岗位类型id
     */
    void deletePositionType(List<String> typeIds);

    /**
     * 获取所有岗位类型数据.
     *
     * @return List<Map<String,String>> （岗位类型数据，扩展），key为id，key为扩展key
     */
     List<Map<String, String>> findPositionType();

}
