/*
 * Stand-in for the framework's ISynchronizeUserApi: the contract that the platform's SynchronizeUserApiImpl implements.
 */
package com.evtetec.api.synchronizeOrg;

import com.evtetec.api.model.UserSynchronizeModel;

import java.util.List;
import java.util.Map;

public interface ISynchronizeUserApi {

    void synchronizeAddUser(List<UserSynchronizeModel> userModels, int operationFlag);

    void synchronizeUpdateUser(List<UserSynchronizeModel> userModels);

    void synchronizeLogoffUser(List<String> ids);

    void synchronizeRestoreUser(List<String> ids);

    List<Map<String, String>> findAllUser();

    List<Map<String, String>> findUserByDept(String param);

    List<Map<String, String>> findUserByPosion(String param);

    Map<String, String> getId(String param);

    List<Map<String, String>> findUserByIds(List<String> ids);
}
