package com.evtetec.platform.org.dao;

import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.entity.ObjectExtend;

import java.util.List;
import java.util.Map;

/**
 * 同步岗位数据至horizon接口（dao）.
 */
public interface ISynchronizePositionApiDao {

    /**
     * 岗位插入.
     *
     * @param data 岗位数据
     * @param extend 扩展字段
     */
    void insertPositionList(List<PositionRelationDTO> data, List<ObjectExtend> extend);

    /**
     * 岗位更新.
     *
     * @param data 岗位数据
     * @param extend 扩展字段
     */
    void updatePositionList(List<PositionRelationDTO> data, List<ObjectExtend> extend);

    /**
     * 岗位删除.
     *
     * @param positionIds 岗位id
     */
    void deletePosition(List<String> positionIds);

    /**
     * 获取所有岗位数据.
     *
     * @return List<Map<String,String>> （岗位数据，扩展），key为id，key为扩展key
     */
    List<Map<String, String>> findAllPosition();

    /**
     * 根据岗位类型编码获取岗位数据.
     *
     * @param standardCodes 岗位类型编码
     * @return List<Map<String,String>> （岗位数据，扩展），key为id，key为扩展key
     */
    List<Map<String, String>> findPositionByType(String standardCodes);
}
