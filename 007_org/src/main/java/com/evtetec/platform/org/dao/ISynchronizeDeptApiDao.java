package com.evtetec.platform.org.dao;

import com.evtetec.api.model.DeptSynchronizeModel;
import com.evtetec.platform.org.entity.ObjectExtend;

import java.util.List;
import java.util.Map;

/**
 * openapi接口dao层接口
 *
 */
public interface ISynchronizeDeptApiDao {

    /**
     * 插入部门.
     *
     * @param data 部门数据
     * @param extend 扩展字段
     */
    void saveDept(List<DeptSynchronizeModel> data, List<ObjectExtend> extend);

    /**
     * 更新部门.
     *
     * @param data 部门数据
     * @param extend 扩展字段
     */
    void updateDept(List<DeptSynchronizeModel> data, List<ObjectExtend> extend);

    /**
     * 删除部门.
     *
     * @param deptIds 部门id
     */
    void deleteDept(List<String> deptIds);

    /**
     * 根据用户id或登录名获取主部门信息.
     *
     * @param id 用户id或登录名
     * @return Map<String,String> （部门数据，扩展），key为id，key为扩展key
     */
    Map<String, String> getDeptByUserId(String id);

    /**
     * 获取所有部门信息.
     *
     * @return List<Map<String,String>> （部门数据，扩展），key为id，key为扩展key
     */
    List<Map<String, String>> findDept();

    /**
     * 根据父部门id或code查询子部门信息.
     *
     * @param deptId 父节点部门id或code
     * @return List<Map<String,String>> （部门数据，扩展），key为id，key为扩展key(没有子部门返回无数据)
     */
    List<Map<String, String>> findDeptChildren(String deptId);

}
