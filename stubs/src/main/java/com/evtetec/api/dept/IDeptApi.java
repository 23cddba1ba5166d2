/*
 * Stand-in for the framework's IDeptApi: the contract that the platform's DeptApiImpl implements.
 */
package com.evtetec.api.dept;

import com.evtetec.api.model.DeptModel;
import com.evtetec.api.model.OrgLeaderModel;
import com.evtetec.api.model.PositionModel;
import com.evtetec.api.model.UserModel;

import java.util.List;
import java.util.Map;

public interface IDeptApi {

    List<String> getDeptsByUserId(String userId, String operType, String orgType);

    List<OrgLeaderModel> getLeadersByOrgId(List<String> orgIds, String operType, String orgType);

    DeptModel getDeptbyId(String deptId);

    Map<String, String> getDeptAllInfo(String deptId);

    List<UserModel> findUsersByDeptId(String deptId);

    DeptModel getDeptByCode(String deptCode);

    List<DeptModel> findDeptList();

    List<PositionModel> findPositionsByDeptId(String deptId);

    List<UserModel> findUsersByDeptIds(List<String> deptIds);
}
