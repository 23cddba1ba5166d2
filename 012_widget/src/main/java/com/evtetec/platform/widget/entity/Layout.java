/*
 * Describes a page layout: its region count kept as text, a description and its list of areas. The
 * controller parses layeroutCount with Integer.parseInt to decide how many sets of area parameters
 * to read. A null or non-numeric value therefore makes saving fail with a NumberFormatException.
 */
package com.evtetec.platform.widget.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.List;

/**
 * 布局信息
 * 
 * @Class Name Layout
 */
public class Layout extends DataEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 区域个数
     */
    private String layeroutCount;

    /**
     * 描述
     */
    private String description;

    /**
     * 布局区域
     */
    private List<LayoutArea> layoutAreas;

    /**
     * @return layeroutCount
     */
    public String getLayeroutCount() {
        // Returned exactly as stored; callers that need a number parse it themselves.
        return layeroutCount;
    }

    /**
     * @param layeroutCount
     */
    public void setLayeroutCount(String layeroutCount) {
        this.layeroutCount = layeroutCount;
    }

    /**
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return layoutAreas
     */
    public List<LayoutArea> getLayoutAreas() {
        return layoutAreas;
    }

    /**
     * @param layoutAreas
     */
    public void setLayoutAreas(List<LayoutArea> layoutAreas) {
        // Stores the caller's list itself, so later changes to that list show through this layout.
        this.layoutAreas = layoutAreas;
    }
}
