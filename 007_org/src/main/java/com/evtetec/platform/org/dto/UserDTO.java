/*
 * Extends the User entity with department, part-time department, work post and list-display
 * fields, so one object can carry a user together with the ids and names a caller attaches for a
 * given department or page. All state is plain private fields with matching accessors. Three of
 * them (deptId, code and workPost) carry Bean Validation length limits, which apply only when a
 * validator is run on the object.
 */
package com.evtetec.platform.org.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.evtetec.platform.org.entity.User;

import java.util.List;

import javax.validation.constraints.Size;

public class UserDTO extends User {
	/**
	 * Fixed serialization version id, so recompiling this class does not change it.
	 */
	private static final long serialVersionUID = 1L;

	/** 是否默认兼职部门 **/
	private String isDefaultDept;
	/** 是否默认兼职属性 **/
	private String isDefaultPT;
	/** 部门Id **/
	@Size(max = 34, min = 1, message = "部门Id最大长度不能超过34")
	private String deptId;
	/** 兼职部门Id **/
	private String otherDeptId;
	/** 部门名称 **/
	private String deptName;
	/**编码*/
	@Size(max = 20 , message = "编码最大长度不能超过20")
	private String code;
	/** 兼职部门名称 **/
	private String otherDeptName;
	/** 用户Id **/
	private String userId;
	/** 部门内排序**/
	private Integer deptOrderNo;
	/** 科室名称 **/
	private String secName;
	/** 岗位Id **/
	@Size(max = 34, message = "岗位Id最大长度不能超过34")
	private String workPost;
	/** 岗位名称 **/
	private String workPostName;
	/** 兼职岗位Id **/
	private String ptWorkPost;
	/** 兼职岗位名称 **/
	private String ptWorkPostName;
	
	/**
	 * Kept as a String, so no date format is enforced here; callers decide how to write and parse
	 * it.
	 */
	private String joinTime;
	
	private String checkbox;
	
	/**
	 * setDepartment stores the reference it is given, so later changes to that list show through
	 * getDepartment.
	 */
	private List<String> department;
	
	private String fileId;
	
	/**
	 * up, down and operate are free-form strings; nothing in this class gives them fixed values.
	 */
	private String up;
	
	private String down;
	
	private String operate;

	private String status;
	
	/**
	 * Serialized by fastjson under the JSON key rownumber_ rather than rownumber.
	 */
	@JSONField(name="rownumber_")
	private Integer rownumber;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUp() {
		return up;
	}
	
	public void setUp(String up) {
		this.up = up;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getCode() {
		return code;
	}

	/**
	 * code is limited to 20 characters when validated; null is accepted.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getIsDefaultDept() {
		return isDefaultDept;
	}

	public String getCheckbox() {
		return checkbox;
	}

	public void setCheckbox(String checkbox) {
		this.checkbox = checkbox;
	}

	public void setIsDefaultDept(String isDefaultDept) {
		this.isDefaultDept = isDefaultDept;
	}

	public String getIsDefaultPT() {
		return isDefaultPT;
	}

	public void setIsDefaultPT(String isDefaultPT) {
		this.isDefaultPT = isDefaultPT;
	}

	public String getDeptId() {
		return deptId;
	}

	/**
	 * When validated, deptId must be 1 to 34 characters long. Null passes, but an empty string
	 * fails the min of 1.
	 */
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getOtherDeptId() {
		return otherDeptId;
	}

	public void setOtherDeptId(String otherDeptId) {
		this.otherDeptId = otherDeptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getOtherDeptName() {
		return otherDeptName;
	}

	public void setOtherDeptName(String otherDeptName) {
		this.otherDeptName = otherDeptName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	
	public Integer getDeptOrderNo() {
		return deptOrderNo;
	}

	public void setDeptOrderNo(Integer deptOrderNo) {
		this.deptOrderNo = deptOrderNo;
	}

	public String getSecName() {
		return secName;
	}

	public void setSecName(String secName) {
		this.secName = secName;
	}

	public String getWorkPost() {
		return workPost;
	}

	/**
	 * workPost holds an id limited to 34 characters, while workPostName and the part-time post
	 * fields carry no limit.
	 */
	public void setWorkPost(String workPost) {
		this.workPost = workPost;
	}

	public String getWorkPostName() {
		return workPostName;
	}

	public void setWorkPostName(String workPostName) {
		this.workPostName = workPostName;
	}

	public String getPtWorkPost() {
		return ptWorkPost;
	}

	public void setPtWorkPost(String ptWorkPost) {
		this.ptWorkPost = ptWorkPost;
	}
	
	public String getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}

	public String getPtWorkPostName() {
		return ptWorkPostName;
	}

	public List<String> getDepartment() {
		return department;
	}

	public void setDepartment(List<String> department) {
		this.department = department;
	}

	public void setPtWorkPostName(String ptWorkPostName) {
		this.ptWorkPostName = ptWorkPostName;
	}
	
	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public Integer getRownumber() {
		return rownumber;
	}
	public void setRownumber(Integer rownumber) {
		this.rownumber = rownumber;
	}
}
