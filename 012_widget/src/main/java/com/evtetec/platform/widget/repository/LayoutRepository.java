package com.evtetec.platform.widget.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.widget.entity.Layout;
import com.evtetec.platform.widget.entity.LayoutArea;

import java.util.List;

/**
 * 布局信息
 * 
 * @Class Name LayoutRepository
 */
@HRepository
public interface LayoutRepository extends CoreRepository<Layout> {

    /**
     * 获取信息
     * 
     * @return 所有布局信息
     */
    public List<Layout> getAllLayout();

    /**
     * 获取信息
     * 
     * @param id
     *            布局id
     * @return 布局信息
     */
    public Layout getLayoutById(String id);

    /**
     * 删除信息
     * 
     * @param id
     *            布局id
     * @return 删除状态
     */
    public boolean deleteLayoutById(String id);

    /**
     * 删除信息
     * 
     * @param layoutId
     *            布局id
     * @return 删除状态
     */
    public boolean deleteLayoutAreaById(String layoutId);

    /**
     * 获取信息
     * 
     * @param layoutId
     *            布局id
     * @return 布局区域信息
     */
    public List<LayoutArea> getLayoutsAreaByLayoutId(String layoutId);

    /**
     * 添加信息
     * 
     * @param layoutArea
     *            布局区域
     * @return 添加状态
     */
    public boolean insertLayoutArea(LayoutArea layoutArea);

}
