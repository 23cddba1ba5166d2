/*
 * Describes a group as a TreeEntity node with name, code, department, parent, order, status and
 * descriptive fields. The class declares its own parentId and orderNo fields and overrides the
 * inherited accessors for them, so calls made through the TreeEntity type read and write these
 * fields. Bean Validation checks the length limits and a non-negative order number. Null passes
 * every rule, and no @Size rule has a minimum, so no field is required to be non-empty.
 */
package com.evtetec.platform.org.entity;

import com.evtetec.core.common.entity.TreeEntity;

import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

/**
 * 
 * @Description: 群组实体
 * 
 */
public class WorkGroup extends TreeEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 群组名称
	 */
	@Size(max = 100, message = "群组名称最大长度不能超过100")
	private String groupName;

	/**
	 * 群组编号
	 */
	@Size(max = 20, message = "群组编号最大长度不能超过20")
	private String groupCode;

	/**
	 * 部门ID
	 */
	@Size(max = 34, message = "部门ID最大长度不能超过34")
	private String deptId;

	/**
	 * 上级群组ID
	 */
	@Size(max = 34, message = "上级群组ID最大长度不能超过34")
	private String parentId;

	/**
	 * 排序号
	 */
	@Min(value = 0, message = " 顺序号不能小于0")
	private Integer orderNo;

	/**
	 * 备注信息
	 */
	@Size(max = 200, message = "备注信息最大长度不能超过200")
	private String comments;

	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 取消时间
	 */
	private String quitTime;
	/**
	 * 群组简称
	 */
	@Size(max = 50, message = "群组简称最大长度不能超过50")
	private String shortName;
	/**
	 * 状态
	 */
	@Size(max = 1, message = "状态最大长度不能超过1")
	private String active;

	/**
	 * 群组内序号
	 */
	@Size(max = 200, message = "群组内序号最大长度不能超过200")
	private String dn;
	
	/**
	 * 是否独立群组
	 */
	private Integer isIndependent;
	
	/**
	 * 群组描述
	 */
	@Size(max = 200, message = "群组描述最大长度不能超过200")
	private String groupRemark;
	
	/**
	 * 设计者Id
	 */
	@Size(max = 34, message = "设计者Id最大长度不能超过34")
	private String designerId;
	
	/**
	 * 群组分级
	 */
	private String groupGrade;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getDeptId() {
		return deptId;
	}

	/**
	 * deptId shares the 34-character limit used for parentId and designerId.
	 */
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	/**
	 * Overrides the inherited getter, so any code that calls getParentId on a WorkGroup, including
	 * code typed against TreeEntity, gets this class's own parentId field.
	 */
	@Override
	public String getParentId() {
		return parentId;
	}

	@Override
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * createTime and quitTime are plain strings with no validation rule, so their format is not
	 * checked.
	 */
	public String getQuitTime() {
		return quitTime;
	}

	public void setQuitTime(String quitTime) {
		this.quitTime = quitTime;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * active here is a String of at most 1 character, unlike User's Integer status that ranges
	 * from 0 to 2; an empty string also passes.
	 */
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}
	
	
	public String getGroupRemark() {
		return groupRemark;
	}

	@Override
	public Integer getOrderNo() {
		return orderNo;
	}

	@Override
	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}
	
	public Integer getIsIndependent() {
		return isIndependent;
	}

	/**
	 * isIndependent and groupGrade carry no validation rule, so any value, including null, is
	 * stored.
	 */
	public void setIsIndependent(Integer isIndependent) {
		this.isIndependent = isIndependent;
	}

	
	public void setGroupRemark(String groupRemark) {
		this.groupRemark = groupRemark;
	}

	public String getDesignerId() {
		return designerId;
	}

	public void setDesignerId(String designerId) {
		this.designerId = designerId;
	}

	public String getGroupGrade() {
		return groupGrade;
	}

	public void setGroupGrade(String groupGrade) {
		this.groupGrade = groupGrade;
	}

}
