/*
 * Tree node that adds a tenant, four string permission flags (visit, design, manage, grant), a
 * disabled flag and an open flag to TreeEntity, with plain getters and setters;
 * RolePermissionsRepository returns lists of it.
 */
package com.evtetec.platform.role.entity;

import com.evtetec.core.common.entity.TreeEntity;

public class ResAuthTree extends TreeEntity {

	private static final long serialVersionUID = 1L;
	private String tenant;
	private String visit;
	private String design;
	private String manage;
	private String grant;
	/**
	 * A String despite the is- prefix, so its getter is getIsDisabled rather than a boolean-style
	 * accessor.
	 */
	private String isDisabled;

	/**
	 * Unlike the string flags, open is a primitive boolean and starts as false.
	 */
	private boolean open;

	public String getTenant() {
		return tenant;
	}

    public String getIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(String isDisabled) {
		this.isDisabled = isDisabled;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}

	public String getDesign() {
		return design;
	}

	public void setDesign(String design) {
		this.design = design;
	}

	public String getVisit() {
		return visit;
	}

	public void setVisit(String visit) {
		this.visit = visit;
	}

	public String getManage() {
		return manage;
	}

	public void setManage(String manage) {
		this.manage = manage;
	}

	public String getGrant() {
		return grant;
	}

	public void setGrant(String grant) {
		this.grant = grant;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
