/*
 * Holds one placement of a widget inside a layout area of a client customization: the area, the
 * widget id, the owning customization id and a position. The controller builds a list of these
 * from request parameters. It sets only the area, the widget id and the sequence, and passes the
 * list to the service.
 */
package com.evtetec.platform.widget.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 客户端定制小工具信息
 * 
 * @Class Name CustomWidget
 */
public class CustomWidget extends DataEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 布局区域标识
     */
    private String layoutAreaId;

    /**
     * 小工具标识
     */
    private String widgetId;

    /**
     * 客户端功能标识
     */
    private String customId;

    /**
     * 顺序号
     */
    private String sequence;

    /**
     * 小工具
     */
    private Widget widget;

    /**
     * @return layoutAreaId
     */
    public String getLayoutAreaId() {
        return layoutAreaId;
    }

    /**
     * @param layoutAreaId
     */
    public void setLayoutAreaId(String layoutAreaId) {
        this.layoutAreaId = layoutAreaId;
    }

    /**
     * @return widgetId
     */
    public String getWidgetId() {
        return widgetId;
    }

    /**
     * @param widgetId
     */
    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * @return customId
     */
    public String getCustomId() {
        return customId;
    }

    /**
     * @param customId
     */
    public void setCustomId(String customId) {
        this.customId = customId;
    }

    /**
     * @return sequence
     */
    public String getSequence() {
        // The sequence is kept as the raw text of the request parameter named
        // "<areaId>_<widgetId>_ORDER". It is null when that parameter is absent, and nothing here
        // parses it as a number.
        return sequence;
    }

    /**
     * @param sequence
     */
    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * @return widget
     */
    public Widget getWidget() {
        return widget;
    }

    /**
     * @param widget
     */
    public void setWidget(Widget widget) {
        // Only the reference is stored. widgetId is not updated from it, so the two can name
        // different widgets.
        this.widget = widget;
    }

}
