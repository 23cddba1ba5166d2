/*
 * A mutable bean for one node of the user-picker tree, with no logic beyond accessors. Nodes are
 * linked only by parentId naming another node's id, so the tree's shape comes from those values
 * rather than from nesting.
 */
package com.evtetec.platform.org.dto;

/** 选人树节点 */
public class SelectUserDataDTO {

	/**
	 * 节点ID
	 */
	private String id;

	/**
	 * 节点名称
	 */
	private String name;

	/**
	 * 父节点ID
	 */
	private String parentId;

	/**
	 * 树图标样式
	 */
	private String iconSkin;

	/**
	 * 登录名
	 */
	private String login;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public String getIconSkin() {
		return iconSkin;
	}

	public void setIconSkin(String iconSkin) {
		this.iconSkin = iconSkin;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

}
