/*
 * Stand-in for the framework's IPositionApi: the contract that the platform's PositionApiImpl implements.
 */
package com.evtetec.api.position;

import com.evtetec.api.model.DeptModel;
import com.evtetec.api.model.PositionModel;
import com.evtetec.api.model.UserModel;

import java.util.List;

public interface IPositionApi {

    List<PositionModel> findPositions();

    List<UserModel> findUsersByPositionId(String positionId);

    PositionModel getPosition(String positionId);

    List<UserModel> findUsers(String deptId, String positionId);

    List<DeptModel> findDeptsByPostionId(String positionId);
}
