package com.evtetec.platform.org.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.entity.WorkGroupUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * checkUser returns an int for one workGroupId and userId pair, which the existing comment uses to
 * avoid adding a member twice. deleteUser removes only the listed users from one group.
 * deleteUserByWorkGroupId removes every member of each listed group.
 */
@HRepository
public interface UserGroupRepository extends CoreRepository<WorkGroupUser> {

    /**
     * 删除工作组下的用户信息
     *
     * @param workGroupId 工作组ID
     * @param userIds     用户ID
     */
    void deleteUser(@Param("workGroupId") String workGroupId, @Param("userIds") List<String> userIds);

    /**
     * 判断工作组中是否已经存在用户，避免重复添加
     *
     * @param workGroupId 工作组ID
     * @param userId      用户ID
     * @return int 不存在的用户信息
     */
    int checkUser(@Param("workGroupId") String workGroupId, @Param("userId") String userId);

    /**
     * 删除工作组下的全部用户
     *
     * @param workGroupIds 工作组ID
     */
    void deleteUserByWorkGroupId(@Param("workGroupIds") List<String> workGroupIds);

    /**
     * 查询用户存在于哪些组
     *
     * @param userId 用户的id
     * @return 工作组
     */
    List<String> findUserInGroups(@Param("userId") String userId);

}
