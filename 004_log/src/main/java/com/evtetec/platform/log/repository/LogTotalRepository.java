/*
 * Repository for LogTotal with archiving queries. getLogTotalById returns a LogTotalDTO that also
 * carries logType and saveType. findNeedBackup and findNeedBackupTotal take a time string bound as
 * "now", and deleteArchivingBatchIds removes records by id list.
 */
package com.evtetec.platform.log.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.log.dto.LogTotalDTO;
import com.evtetec.platform.log.entity.LogTotal;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@HRepository
public interface LogTotalRepository extends CoreRepository<LogTotal> {

    /**
     * 根据id获取对象
     * @param id id
     */
    LogTotalDTO getLogTotalById(String id);

    /**
     * 查询需要备份
     * @param now 时间字符串
     */
    List<LogTotal> findNeedBackup(@Param(value = "now") String now);

    /**
     * 删除归档
     * @param ids
     */
    void deleteArchivingBatchIds(List<String> ids);

    /**
     * 查询需要备份数量
     * @param now 时间字符串
     */
    Integer findNeedBackupTotal(@Param(value = "now") String now);

}
