/*
 * Data access for RoleAuth rows, the links between roles, resources and business objects: lookups
 * by business ID or across all rows, deletes by business ID, object ID or role and resource, and
 * batch status updates.
 */
package com.evtetec.platform.permission.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.permission.dto.RoleAuthDTO;
import com.evtetec.platform.permission.entity.RoleAuth;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface ResourceAuthRespository extends CoreRepository<RoleAuth> {
	/**
	 * 删除时获取关联数据
	 * 
	 * @param bizId
	 *            业务ID
	 * @return
	 */
	List<RoleAuthDTO> findRoleResourceAuthList(String bizId);

	boolean deleteResourceAuth(List<String> bizIds);

	boolean approvalAuth(@Param("ids") List<String> bizIds,@Param("status") String status);
	
	boolean deleteResourceAuthByObjectId(List<String> objectIds);
	
	boolean deleteResourceAuthByBizId(@Param("roleId") String roleId, @Param("bizIds") List<String> bizIds,@Param("resId") String resId);
	
	List<RoleAuthDTO> findResourceAuthList();
	
	List<RoleAuthDTO> findBizResourceAuthList(String biz);
	
	
}
