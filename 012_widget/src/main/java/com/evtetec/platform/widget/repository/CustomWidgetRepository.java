package com.evtetec.platform.widget.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.widget.entity.CustomWidget;

import java.util.List;

/**
 * 客户端定制小工具信息
 * 
 * @Class Name CustomWidgetRepository
 *
 */
@HRepository
public interface CustomWidgetRepository extends CoreRepository<CustomWidget> {

    /**
     * 删除信息
     * 
     * @param customId
     *            定制小工具Id
     * @return 删除状态
     */
    public boolean deleteCustomWidgetById(String customId);

    /**
     * 获取信息
     * 
     * @param customId
     *            客户端功能Id
     * @return 小工具信息
     */
    public List<CustomWidget> getCustomWidgetByCustomId(String customId);

    /**
     * 是否套用该小工具
     * 
     * @param widgetId
     *            小工具id
     * @return 是否套用：1，0
     */
    public int whetherWidgetByWidgetId(String widgetId);

}
