/*
 * Stand-in for the framework's TreeEntity: an entity placed in a tree by id / parentId
 * (see TreeModel), with name, parent name, order number and type.
 */
package com.evtetec.core.common.entity;

public class TreeEntity extends DataEntity {

    private static final long serialVersionUID = 1L;

    private String name;
    private String parentId;
    private String parentName;
    private Integer orderNo;
    private String type;

    public TreeEntity() {
    }

    public TreeEntity(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
