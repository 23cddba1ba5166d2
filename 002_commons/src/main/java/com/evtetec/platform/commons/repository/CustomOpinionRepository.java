/*
 * CoreRepository for CustomOpinion that adds a per-user opinion lookup and a signature save;
 * @Param binds saveSignature's arguments to the names fileId and userId.
 */
package com.evtetec.platform.commons.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.commons.entity.CustomOpinion;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface CustomOpinionRepository extends CoreRepository<CustomOpinion>{
	
	public List<CustomOpinion> findCustomOpinionByUserId(String userId);
	
	public void saveSignature(@Param("fileId") String fileId, @Param("userId")String userId);

}
