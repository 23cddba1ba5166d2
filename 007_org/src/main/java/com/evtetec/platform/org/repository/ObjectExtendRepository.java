package com.evtetec.platform.org.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.entity.ObjectExtend;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface ObjectExtendRepository extends CoreRepository<ObjectExtend> {

    /**
     * 批量删除组织拓展字段值
     *
     * @param objectIds 组织对象ids
     */
    void deleteBatchByRelatedIds(@Param("objectIds") List<String> objectIds);

    /**
     * 查询组织所有拓展字段信息
     *
     * @param objectId 组织对象Id
     * @return 拓展字段值集合
     */
    List<ObjectExtend> findExpandInfosByRelatedId(@Param("objectId") String objectId);

    /**
     * 查询组织扩展字段信息
     *
     * @param objectId 组织对象
     * @return 扩展字段信息
     */
    List<ObjectExtend> findExpandInfo(String objectId);

    /**
     * 查询所有组织对象扩展字段信息
     *
     * @return 拓展字段值集合
     */
    List<ObjectExtend> findExpand();

    /**
     * 根据码值查询组织对象主键ID
     *
     * @param objectKeys 拓展字段key
     * @param objectType 组织对象类型
     * @return List<String> 组织对象ID集合
     */
    List<String> findObjectIdByTypeAndObjectKey(@Param("objectKeys") List<String> objectKeys, @Param("objectType") String objectType);
}
