/*
 * Repository for LogDef marked @HRepository. To CoreRepository it adds a lookup of a module's name
 * by moduleId and a query returning LogModule records.
 */
package com.evtetec.platform.log.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.log.entity.LogDef;
import com.evtetec.platform.log.entity.LogModule;

import java.util.List;

@HRepository
public interface LogDefRepository extends CoreRepository<LogDef> {

    /**
     * 获取模块名称
     * @param moduleId
     * @return
     */
    String getModuleName(String moduleId);

    List<LogModule> findModules();
}
