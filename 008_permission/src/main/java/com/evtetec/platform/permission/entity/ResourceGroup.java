/*
 * Holds one resource group: its name, its code and a remark, with the rest of the persisted fields
 * inherited from DataEntity; ResourceGroupRespository looks groups up by the code.
 */
package com.evtetec.platform.permission.entity;

import com.evtetec.core.common.entity.DataEntity;

public class ResourceGroup extends DataEntity{
    
	private static final long serialVersionUID = 1L;
	private String resGroupName;   //资源分组名称
    private String resGroupCode;   //资源分组编码
    private String commons;        //备注
    
	public String getResGroupName() {
		return resGroupName;
	}
	public void setResGroupName(String resGroupName) {
		this.resGroupName = resGroupName;
	}
	public String getResGroupCode() {
		return resGroupCode;
	}
	public void setResGroupCode(String resGroupCode) {
		this.resGroupCode = resGroupCode;
	}
	public String getCommons() {
		return commons;
	}
	public void setCommons(String commons) {
		this.commons = commons;
	}
    
}
