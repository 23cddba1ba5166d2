package com.evtetec.platform.widget.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.widget.entity.Custom;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 客户端功能repository
 * 
 * @Class Name CustomRepository
 *
 */
@HRepository
public interface CustomRepository extends CoreRepository<Custom> {

    /**
     * 根据对象获取功能权限
     * 
     * @param objectIds
     *            对象标识:多个
     * @return 功能权限信息
     */
    public List<Custom> getCustomByObjectIds(@Param("objectIds") List<String> objectIds);

    /**
     * 根据对象获取功能权限
     * 
     * @param objectId
     *            对象标识：个体
     * @return 功能权限信息
     */

    public List<Custom> getCustomByObjectId(String objectId);

    /**
     * 查询公共服务的权限
     * 
     * @return 功能权限信息
     */

    public Custom getCustomByScope();

    /**
     * 是否已存在该权限
     * 
     * @param objectIds
     *            对象标识
     * @param customId
     *            id
     * @return 是否存在：1,0
     */
    public int whetherByObjectId(@Param("objectIds") List<String> objectIds, @Param("customId") String customId);

    /**
     * 删除信息
     * 
     * @param customId
     *            客户端功能Id
     * @return 删除状态
     */
    public boolean deleteCustomById(String customId);

    /**
     * 是否有该布局
     * 
     * @param layoutId
     *            布局id
     * @return 是否存在：1,0
     */
    public int whetherLayoutByLayoutId(String layoutId);
}
