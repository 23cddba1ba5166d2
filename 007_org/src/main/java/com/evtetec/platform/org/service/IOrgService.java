package com.evtetec.platform.org.service;

import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;

import java.util.List;

/**
 * 同步机构
 */
public interface IOrgService {
	// 机构查询
	public List<OrgData> findDepts();

	// 工作组查询
	public List<OrgData> findGroups();

	// 岗位查询
	public List<OrgData> findPositions();

	// 系统角色查询
	public List<OrgData> findRoles();

	// 人员查询
	public List<User> findUsers();
}
