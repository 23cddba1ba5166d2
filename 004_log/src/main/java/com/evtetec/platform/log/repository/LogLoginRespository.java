/*
 * Repository for LogLogin supporting archiving. findNeedBackup and findNeedBackupTotal take a time
 * string bound as parameter "now" via MyBatis @Param. deleteArchivingBatchIds removes records by a
 * list of ids.
 */
package com.evtetec.platform.log.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.log.entity.LogLogin;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface LogLoginRespository extends CoreRepository<LogLogin> {

    /**
     * 删除归档
     * @param ids
     */
    void deleteArchivingBatchIds(List<String> ids);

    /**
     * 查询需要备份
     * @param now 时间字符串
     */
    List<LogLogin> findNeedBackup(@Param(value = "now") String now);

    /**
     * 查询需要备份数量
     * @param now 时间字符串
     */
    Integer findNeedBackupTotal(@Param(value = "now") String now);

}
