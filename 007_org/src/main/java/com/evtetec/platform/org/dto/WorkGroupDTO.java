/*
 * Extends the WorkGroup entity with leader, admin, administrative-leader and supervising-leader
 * ids and names, a member count, a type and a JSON row index, so a group can be passed together
 * with related display values.
 */
package com.evtetec.platform.org.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.evtetec.platform.org.entity.WorkGroup;

import javax.validation.constraints.Size;

public class WorkGroupDTO  extends WorkGroup{

	/**
	 * Fixed serialization version id, so recompiling this class does not change it.
	 */
	private static final long serialVersionUID = 1L;

	/** 群组负责人Id **/
	@Size(max = 34, message = "群组负责人ID最大长度不能超过34")
	private String leader;
	/** 负责人姓名 **/
	private String leaderName;
	/** 群组管理员 **/
	private String groupAdmin;
	/**
	 * The admin name, like groupAdmin, has no length limit; only leader and upLeader are checked
	 * for at most 34 characters.
	 */
	private String groupAdminName;
	/** 行政负责人Id **/
	private String humanInter;
	/**行政负责人姓名**/
	private String humanInterName;
	/** 主管领导 **/
	@Size(max = 34, message = "主管领导ID最大长度不能超过34")
	private String upLeader;
	/** 主管领导姓名 **/
	private String upLeaderName;
	/** 群组成员数量**/
	private String num;
	/** 类型**/
	private String type;

	private String checkbox;
	/**
	 * fastjson maps this field to the JSON key rownumber_.
	 */
	@JSONField(name="rownumber_")
	private Integer rownumber;

	public String getLeader() {
		return leader;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Unlike DeptDTO, the leader id is held in a field named leader, not leaderId, so
	 * accessor-derived JSON or form keys follow that name.
	 */
	public void setLeader(String leader) {
		this.leader = leader;
	}

	public String getCheckbox() {
		return checkbox;
	}

	public void setCheckbox(String checkbox) {
		this.checkbox = checkbox;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}

	public String getGroupAdmin() {
		return groupAdmin;
	}

	public void setGroupAdmin(String groupAdmin) {
		this.groupAdmin = groupAdmin;
	}

	public String getGroupAdminName() {
		return groupAdminName;
	}

	public void setGroupAdminName(String groupAdminName) {
		this.groupAdminName = groupAdminName;
	}
	public String getHumanInter() {
		return humanInter;
	}

	public void setHumanInter(String humanInter) {
		this.humanInter = humanInter;
	}

	
	public String getHumanInterName() {
		return humanInterName;
	}

	public void setHumanInterName(String humanInterName) {
		this.humanInterName = humanInterName;
	}

	public String getUpLeader() {
		return upLeader;
	}

	public void setUpLeader(String upLeader) {
		this.upLeader = upLeader;
	}

	public String getUpLeaderName() {
		return upLeaderName;
	}

	public void setUpLeaderName(String upLeaderName) {
		this.upLeaderName = upLeaderName;
	}

	/**
	 * The member count is held as a String, so callers format and parse it themselves.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public Integer getRownumber() {
		return rownumber;
	}
	public void setRownumber(Integer rownumber) {
		this.rownumber = rownumber;
	}

}
