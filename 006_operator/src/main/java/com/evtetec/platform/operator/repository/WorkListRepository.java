/*
 * Declares the mapped queries for a user's to-do and to-read work: two list queries return
 * WorkListDTO rows and four count queries return plain ints, all keyed by userId.
 */
package com.evtetec.platform.operator.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.operator.dto.WorkListDTO;
import com.evtetec.workflow.todo.entity.WorkList;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 查询待办信息
 */
@HRepository
public interface WorkListRepository extends CoreRepository<WorkList> {

	public List<WorkListDTO> findWorkListDTO(@Param("userId") String userId);
	
	/**
	 * The to-read queries also take a deptId, unlike the to-do ones.
	 */
	public List<WorkListDTO> findToReadWorkListDTO(@Param("userId") String userId,@Param("deptId") String deptId);
	
	public int getTodoCount(@Param("userId") String userId);
	
	public int getToBeReadCount(@Param("userId") String userId,@Param("deptId") String deptId);
	
	public int getHasTodoCount(@Param("userId") String userId);
	
	public int getHaveReadCount(@Param("userId") String userId);
}
