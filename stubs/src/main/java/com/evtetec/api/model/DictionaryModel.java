/*
 * Stand-in for the framework's DictionaryModel: a dictionary entry (copied from the platform's Dictionary).
 */
package com.evtetec.api.model;

import java.io.Serializable;

public class DictionaryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String parentId;
    private Integer orderNo;
    private String dictCode;
    private String dictName;
    private String dictValue;
    private String dictType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }
}
