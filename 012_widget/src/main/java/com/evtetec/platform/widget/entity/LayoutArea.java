/*
 * Entity for one area of a layout: the layout it belongs to, its position within the layout, and
 * its column width at each screen size (xs, sm, md, lg). All values are kept as Strings.
 */
package com.evtetec.platform.widget.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 布局区域: 顺序号及各屏宽(xs、sm、md、lg)下的列宽
 * 
 * @Class Name LayoutArea
 */
public class LayoutArea extends DataEntity {

    private static final long serialVersionUID = 1L;

    /** 布局标识 */
    private String layeroutId;

    private String sequence;

    private String xs;

    private String sm;

    private String md;

    private String lg;

    /**
     * The property is named layeroutId, as spelled here; any mapping to it must use that exact
     * name.
     */
    public String getLayeroutId() {
        return layeroutId;
    }

    public void setLayeroutId(String layeroutId) {
        this.layeroutId = layeroutId;
    }

    /**
     * Position of the area within its layout; stored as a String, so sorting these values sorts
     * them as text.
     */
    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getXs() {
        return xs;
    }

    public void setXs(String xs) {
        this.xs = xs;
    }

    public String getSm() {
        return sm;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public String getLg() {
        return lg;
    }

    public void setLg(String lg) {
        this.lg = lg;
    }
}
