package com.evtetec.platform.org.dao;

import com.evtetec.api.model.UserSynchronizeModel;

import java.util.List;
import java.util.Map;

/**
 * 用户同步.
 */
public interface ISynchronizeUserApiDao {

    /**
     * 保存用户.
     *
     * @param userModels 用户数据集合
     * @param type 保存类型 0 插入用户 1 更新用户
     */
    void saveUser(List<UserSynchronizeModel> userModels, int type);

    /**
     * 获取所有用户数据.
     *
     * @return List<Map<String,String>> （用户数据，用户关联部门，岗位，扩展），key为id，key为扩展key
     */
    List<Map<String, String>> findAllUser();

    /**
     * 根据部门id，获取用户数据.
     *
     * @param depetId 部门id
     * @return List<Map<String,String>> （用户数据，扩展），key为id，key为扩展key
     */
    List<Map<String, String>> findUserByDeptId(String depetId);

    /**
     * 根据岗位id 获取用户信息.
     *
     * @param idStr 岗位id字符串
     * @return List<Map<String,String>> （用户数据，扩展），key为id，key为扩展key
     */
    List<Map<String, String>> findUserByPosion(String idStr);

    /**
     * 删除用户.
     *
     * @param models 用户数据
     */
    void removeUsers(List<UserSynchronizeModel> models);

    /**
     * 用户登录名转用户id.
     *
     * @param loginName 用户登录名
     * @return Map<String,String> 返回用户id，key为id
     */
    Map<String, String> getId(String loginName);

    /**
     * 变更用户状态.
     *
     * @param ids 用户id
     * @param status 状态 0 正常，2 删除
     */
    void changeUserStatus(List<String> ids, int status);

    /**
     * 根据id获取用户信息.
     *
     * @param ids 用户id
     * @return List<Map<String,String>> （用户基本信息以及扩展），key为id，key为扩展key
     */
    List<Map<String, String>> findUserByIds(List<String> ids);

}
