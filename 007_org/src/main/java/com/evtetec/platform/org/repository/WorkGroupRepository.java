package com.evtetec.platform.org.repository;

import com.evtetec.api.model.WorkGroupModel;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.dto.UserObjectDTO;
import com.evtetec.platform.org.dto.WorkGroupDTO;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.entity.WorkGroup;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface WorkGroupRepository extends CoreRepository<WorkGroup> {

    /**
     * 查询所有工作组
     *
     * @return List<WorkGroupDTO> 工作组信息
     */
    List<WorkGroupDTO> groups();

    /**
     * 查询组下关联人信息
     *
     * @return List<UserObjectDTO> 组下关联人信息
     */
    List<UserObjectDTO> findUsersByGroup();

    /**
     * 查询工作组编号是否重复
     *
     * @param workGroup 工作组信息
     * @return int 查询结果
     */
    int checkWorkGroupCode(WorkGroup workGroup);

    /**
     * 查询工作组名称是否重复
     *
     * @param workGroup 工作组信息
     * @return int 查询结果
     */
    int checkWorkGroupName(WorkGroup workGroup);

    /**
     * 查询工作组(根据ID)
     *
     * @param workGroupId 工作组ID
     * @return WorkGroup 工作组信息
     */
    WorkGroup getGroupById(@Param("workGroupId") String workGroupId);

    /**
     * 查询父节点工作组名称
     *
     * @param parentId 父节点ID
     * @return String 父节点工作组名称
     */
    String getParentName(@Param("parentId") String parentId);

    /**
     * 获取工作组顺序号
     *
     * @return Integer
     */
    Integer getMaxOrder();

    /**
     * 获取表格数据
     *
     * @param workGroup  工作组
     * @param userGroups 条数
     * @return List<WorkGroupDTO> 表格数据
     */
    List<WorkGroupDTO> findGroupDataList(@Param("workGroup") WorkGroup workGroup, @Param("userGroups") List<List<String>> userGroups);

    /**
     * 查询工作组下用户
     *
     * @param workGroupId 工作组主键Id
     * @return User 用户信息
     */
    List<User> findUsersByGroupId(String workGroupId);

    /**
     * 根据组织代码查找组织信息
     *
     * @param groupCode 组织代码
     * @return 查找到的组织信息
     */
    WorkGroupModel getGroupByCode(String groupCode);

    /**
     * 查找多个工作组下的所有用户
     *
     * @param groupIds 被查询的多个组织Id
     * @return 查询到的用户信息
     */
    List<User> findUsersByGroupIds(List<String> groupIds);
}
