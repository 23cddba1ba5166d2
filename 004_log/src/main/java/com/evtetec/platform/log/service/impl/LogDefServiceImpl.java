/*
 * Serves LogDef log definitions with caching on top of the repository-backed CRUD inherited from
 * CoreServiceImpl. findLogDefs picks the active definitions that match a request by id, key or URL
 * suffix. It filters a per-tenant list that findList(String) reads with a raw SQL query on that
 * tenant's data source, and both lists are cached per tenant. findList() caches the base list in
 * the shared, non-tenant cache, and findLogDefTree builds a tree from it. save and deleteBatchIds
 * publish a LogCacheEvent before the write.
 */
package com.evtetec.platform.log.service.impl;

import com.evtetec.cache.api.HCacheClient;
import com.evtetec.cache.api.HTenantCacheClient;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.constants.log.LogTypeEnum;
import com.evtetec.platform.event.log.LogCacheEvent;
import com.evtetec.platform.log.dto.LogCheckDTO;
import com.evtetec.platform.log.entity.LogDef;
import com.evtetec.platform.log.entity.LogModule;
import com.evtetec.platform.log.repository.LogDefRepository;
import com.evtetec.platform.log.service.ILogDefService;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * @ClassName: LogDefServiceImpl
 * @Description: 日志定义Service实现类
 */
@Service
public class LogDefServiceImpl extends CoreServiceImpl<LogDefRepository, LogDef> implements ILogDefService {

    /**
     * Column list read by the per-tenant lookup and mapped onto LogDef by Access.getMultiObject.
     */
    private static final String FINDLISTSQL = "SELECT ID,LOG_TYPE,MODULE_ID,LOG_NAME,OPER_URL,ACTIVE,SAVE_CYCLE,CYCLE_VALUE,SAVE_TYPE,"
                                              + "COMMENTS,RECORD_ORIDATA,EXEC_ORDER,OPERATE_TYPE,LOG_KEY,LOG_CONDITION,LOG_CONTEXT,SERVICE_NAME FROM TG_HORIZON_DEF D";

    @Override
    public List<LogDef> findLogDefs(final LogCheckDTO checkDTO) {
        // The cache key combines id, URL and key exactly as given, before the suffix is stripped,
        // so each distinct request triple gets its own cached result.
        String key = "findLogDefs_" + checkDTO.getId() + "_" + checkDTO.getOperUrl() + "_" + checkDTO.getKey();
        if (HTenantCacheClient.keyExists(checkDTO.getTenantCode(), CacheEnum.LOGDEF_LIST.getGroup(), key)) {
            return (List<LogDef>) HTenantCacheClient.get(checkDTO.getTenantCode(), CacheEnum.LOGDEF_LIST.getGroup(), key);
        } else {
            List<LogDef> list = findList(checkDTO.getTenantCode());
            // A null or empty definition list returns a fresh empty list and caches nothing under
            // this key.
            if (list == null || list.isEmpty()) {
                return Lists.newArrayList();
            }
            String url = "";
            if (StringUtil.hasValue(checkDTO.getOperUrl())) {
                url = checkDTO.getOperUrl();
                String suffix = HorizonPorps.getUrlSuffix();
                // Strips the configured URL suffix before matching. For example, with suffix .do,
                // /sys/user/save.do becomes /sys/user/save.
                if (url.endsWith(suffix)) {
                    url = url.substring(0, url.length() - suffix.length());
                }
            }
            final String operUrl = url;
            Collection<LogDef> logs = Collections2.filter(list, new Predicate<LogDef>() {

                @Override
                public boolean apply(LogDef logDef) {
                    // A definition matches when its id equals the request id, or its key equals
                    // the request key, or it has a URL that the request URL ends with. In every
                    // case it must also have active equal to 1. For example, a definition URL of
                    // user/save matches the request URL /sys/user/save.
                    return (Objects.equal(checkDTO.getId(), logDef.getId()) || Objects.equal(checkDTO.getKey(), logDef.getLogKey())
                            || (StringUtil.hasValue(logDef.getOperUrl()) && operUrl.endsWith(logDef.getOperUrl())))
                           && Objects.equal(logDef.getActive(), "1");
                }
            });
            // Collections2.filter returns a live filtered view, so it is copied into a plain list
            // before being cached and returned.
            List<LogDef> result = Lists.newArrayList(logs.iterator());
            // The result is cached under the tenant with an expiry of 60*60, the same as the base
            // list.
            HTenantCacheClient.put(checkDTO.getTenantCode(), CacheEnum.LOGDEF_LIST.getGroup(), key, result, 60 * 60);
            return result;
        }

    }
    @Override
    public List<LogDef> findList() {
        if (HCacheClient.keyExists(CacheEnum.LOGDEF_LIST.getGroup(), CacheEnum.LOGDEF_LIST.getCode())) {
            return (List<LogDef>) HCacheClient.get(CacheEnum.LOGDEF_LIST.getGroup(), CacheEnum.LOGDEF_LIST.getCode());
        } else {
            List<LogDef> list = super.findList();
            HCacheClient.put(CacheEnum.LOGDEF_LIST.getGroup(), CacheEnum.LOGDEF_LIST.getCode(), list, 60 * 60);
            return list;
        }
    }

    private List<LogDef> findList(String tenantCode) {
        if (HTenantCacheClient.keyExists(tenantCode, CacheEnum.LOGDEF_LIST.getGroup(), CacheEnum.LOGDEF_LIST.getCode())) {
            return (List<LogDef>) HTenantCacheClient.get(tenantCode, CacheEnum.LOGDEF_LIST.getGroup(), CacheEnum.LOGDEF_LIST.getCode());
        } else {
            // The tenant's data source identifier comes from the dbidentifierflag value of the
            // tenant registry entry, and the query runs there without parameters.
            String datasource = ThirdAdapterFactory.getTenantInfo().getTenantName(tenantCode).get("dbidentifierflag");
            List<LogDef> list = Access.getMultiObject(FINDLISTSQL, null, LogDef.class, datasource);
            HTenantCacheClient.put(tenantCode, CacheEnum.LOGDEF_LIST.getGroup(), CacheEnum.LOGDEF_LIST.getCode(), list, 60 * 60);
            return list;
        }
    }

    /**
     * @see com.evtetec.core.common.service.impl.CoreServiceImpl#deleteBatchIds(java.util.List)
     */
    @Override
    public void deleteBatchIds(List<String> idList) {
        LogCacheEvent event = new LogCacheEvent();
        // The event is published before the delete itself runs, and save follows the same order.
        SpringContextHolder.publishEvent(event);
        super.deleteBatchIds(idList);
    }

    @Override
    public void save(LogDef entity) {
        LogCacheEvent event = new LogCacheEvent();
        SpringContextHolder.publishEvent(event);
        super.save(entity);
    }

    /**
     * 通过模块Id获取模块名称
     */
    @Override
    public String getModuleName(String moduleId) {
        return repository.getModuleName(moduleId);
    }

    @Override
    public List<TreeEntity> findLogDefTree() {
        List<LogDef> list = findList();
        // The extra capacity leaves room for the type root nodes appended after the definitions.
        List<TreeEntity> nodeDatas = new ArrayList<TreeEntity>(list.size() + 4);
        for (LogDef logDef : list) {
            TreeEntity nodeData = new TreeEntity();
            nodeData.setId(logDef.getId());
            nodeData.setName(logDef.getLogName());
            // Each definition hangs under the node whose id is its log type code.
            nodeData.setParentId(logDef.getLogType());
            nodeDatas.add(nodeData);
        }
        LogTypeEnum[] logTypes = LogTypeEnum.values();
        for (LogTypeEnum logType : logTypes) {
            // Adds one root node per LogTypeEnum value, with the type code as its id and no parent
            // set, so the definition nodes above link to it.
            TreeEntity nodeData = new TreeEntity();
            nodeData.setId(logType.getCode());
            nodeData.setName(logType.getName());
            nodeDatas.add(nodeData);
        }
        return nodeDatas;
    }

    @Override
    public List<LogModule> findModules() {
        return repository.findModules();
    }
}
