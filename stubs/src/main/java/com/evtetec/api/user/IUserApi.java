/*
 * Stand-in for the framework's IUserApi: the contract that the platform's UserApiImpl implements.
 */
package com.evtetec.api.user;

import com.evtetec.api.model.DeptModel;
import com.evtetec.api.model.UserModel;

import java.util.List;

public interface IUserApi {

    List<DeptModel> findDeptsById(String userId);

    UserModel getUserById(String userId);

    List<UserModel> findUsersByActive(Integer active);

    List<UserModel> findUsersByIds(List<String> userIds);

    void deleteUser(List<String> userIds);
}
