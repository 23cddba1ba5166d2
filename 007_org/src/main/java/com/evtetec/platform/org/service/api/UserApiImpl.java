/*
 * Adapts the user service to the user API: each method fetches entities or DTOs from IUserService
 * and copies their matching properties into the API's model types with Spring's
 * BeanUtils.copyProperties. Deletion is passed straight to the service.
 */
package com.evtetec.platform.org.service.api;

import com.evtetec.api.model.DeptModel;
import com.evtetec.api.model.UserModel;
import com.evtetec.api.user.IUserApi;
import com.google.common.collect.Lists;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.service.IUserService;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 人员业务接口实现类
 * 
 */
@Service
public class UserApiImpl implements IUserApi {

	@Autowired
	private IUserService userService;

	/**
	 * Builds a new DeptModel for each Dept the service returns; an empty service list gives an
	 * empty result.
	 */
	public List<DeptModel> findDeptsById(String userId) {
		List<DeptModel> deptModels = Lists.newArrayList();
		List<Dept> depts = userService.findDeptsById(userId);
		for (Dept dept : depts) {
			DeptModel deptModel = new DeptModel();
			BeanUtils.copyProperties(dept, deptModel);
			deptModels.add(deptModel);
		}
		return deptModels;
	}

	/**
	 * Copies the matching properties of the service's UserDTO into a fresh UserModel.
	 */
	public UserModel getUserById(String userId) {
		UserModel userModel = new UserModel();
		UserDTO user = userService.getUserById(userId);
		BeanUtils.copyProperties(user, userModel);
		return userModel;
	}

	/**
	 * The active value goes to the service as it is, and each resulting User is copied into a new
	 * UserModel.
	 */
	public List<UserModel> findUsersByActive(Integer active) {
		List<UserModel> userModels = Lists.newArrayList();
		List<User> users = userService.findUserByActive(active);
		for (User user : users) {
			UserModel userModel = new UserModel();
			BeanUtils.copyProperties(user, userModel);
			userModels.add(userModel);
		}
		return userModels;
	}

	/**
	 * The result follows the order of the users returned by the service.
	 */
	public List<UserModel> findUsersByIds(List<String> userIds) {
		List<UserModel> userModels = Lists.newArrayList();
		List<User> userList = userService.findUserByIds(userIds);
		for (User user : userList) {
			UserModel userModel = new UserModel();
			BeanUtils.copyProperties(user,userModel);
			userModels.add(userModel);
		}
		return userModels;
	}

	@Override
	public void deleteUser(List<String> userIds) {
		// Delegates the batch delete to the service.
		userService.deleteBatchIds(userIds);
	}
}
