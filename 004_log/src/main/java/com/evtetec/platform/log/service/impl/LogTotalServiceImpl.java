/*
 * Saves operation log records and moves them out of the live TG_HORIZON_TOTAL table into its
 * archive table. It also returns a single record as a DTO by id. The automatic saveBackup counts
 * due rows, then fetches them page by page, last page first. Each page goes to the private
 * saveBackup, where the row's LogDef save type chooses between archive-and-delete, delete only, or
 * skip. The id-based saveBackup archives and deletes every row found for the current tenant. The
 * inserts and deletes of one call are collected into a single map of SQL to parameter rows and run
 * through Access.executeMultiUpdate.
 */
package com.evtetec.platform.log.service.impl;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.github.pagehelper.Page;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.log.LogSaveTypeEnum;
import com.evtetec.platform.log.dto.LogTotalDTO;
import com.evtetec.platform.log.entity.LogDef;
import com.evtetec.platform.log.entity.LogTotal;
import com.evtetec.platform.log.repository.LogTotalRepository;
import com.evtetec.platform.log.service.ILogDefService;
import com.evtetec.platform.log.service.ILogTotalService;
import com.evtetec.utils.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LogTotalServiceImpl extends CoreServiceImpl<LogTotalRepository, LogTotal> implements ILogTotalService {
    /**
     * Used only by getAllLogDef to find each row's save type during automatic backups.
     */
    @Autowired
    private ILogDefService logDefService;
    /**
     * The 21 placeholders are bound by position to the list from getLogArchiveParam; adding or
     * moving a column needs the same change there.
     */
    private static final String INSERTSQL = "INSERT INTO TG_HORIZON_TOTAL_ARCHIVE"
            + "(ID,LOGDEF_ID,USER_ID,USER_NAME,DEPT_NAME,IP,OPER_TIME,OPER_RESULT,HTTP_REQUEST,HTTP_BYTES,HTTP_REFERRER,USER_AGENT,MODULE_ID,MODULE_NAME,LOG_NAME,LOG_NAME_TYPE,OPERATE_TYPE,LOG_CONTEXT,BACK_USERID,BACK_USERNAME,BACK_TIME) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Every delete parameter row is a one-element list holding the log id.
     */
    private static final String DELETESQL = "DELETE FROM TG_HORIZON_TOTAL WHERE ID =? ";
    private static final Integer PAGESIZE = 50000;// 每次备份多少条

    @Override
    public LogTotalDTO getLogTotalById(String id) {
        // Returns the repository's DTO directly; what it does for an unknown id depends on the
        // repository query.
        return this.repository.getLogTotalById(id);
    }

    @Override
    public void save(LogTotal logTotal) {
        // New records get a UUID and creation time; updates stamp the modified time and null out
        // creator and created on the caller's own object before the repository update.
        if (logTotal.isNewRecord()) {
            logTotal.setId(Access.getUUID());
            logTotal.setCreated(DateUtil.getNow());// 创建日期
            this.repository.insert(logTotal);
        } else {
            logTotal.setCreator(null);
            logTotal.setCreated(null);
            logTotal.setModified(DateUtil.getNow());// 修改日期
            this.repository.update(logTotal);
        }
    }

    @Override
    public void saveBackup(String identifier) {
        // 第一步，查出所有符合条件的总数
        Integer total = this.repository.findNeedBackupTotal(DateUtil.formatDateTime(new Date()));
        // Nothing happens for a null or zero count. Otherwise n is total divided by PAGESIZE,
        // rounded up: 50000 rows give n = 1 with offset 0, while 50001 rows give n = 2 with
        // offsets 50000 and then 0.
        if (total != null && !Objects.equal(total, 0)) {
            // 第二步，计算总共查询次数
            Integer n = 0;
            if (total % PAGESIZE == 0) {
                n = total / PAGESIZE;
            } else {
                n = total / PAGESIZE + 1;
            }
            // 第三步，分页查询数据并进行归档
            // From the last page to the first: the rows a page archives or deletes leave the table and
            // so shift only the pages after it.
            for (int i = n - 1; i >= 0; i--) {
                // Offset paging without a count query, ordered by OPER_TIME, is set immediately
                // before findNeedBackup so that call is limited to this page.
                Page<LogTotal> page = PageHelper.offsetPage(i * PAGESIZE, PAGESIZE, false);
                page.setOrderBy("OPER_TIME");
                // A fresh cutoff string is built for every page instead of reusing the one used
                // for the count.
                List<LogTotal> logTotals = this.repository.findNeedBackup(DateUtil.formatDateTime(new Date()));
                if (logTotals != null && !logTotals.isEmpty()) {
                    // Automatic runs write to the tenant named by the caller's identifier.
                    this.saveBackup(logTotals, true, identifier);
                }
            }
        }
    }

    @Override
    public void saveBackup(List<String> ids) {
        List<LogTotal> logTotals = this.repository.findListIds(ids);
        if (logTotals != null && !logTotals.isEmpty()) {
            // A null or empty lookup result skips the write. The tenant comes from HorizonCore for
            // the current request.
            this.saveBackup(logTotals, false, HorizonCore.TENANT_IDENTIFIER.value());
        }
    }

    private void saveBackup(List<LogTotal> logTotals, boolean isAuto, String identifier) {
        List<List<String>> insertParam = Lists.newArrayList();
        List<List<String>> deleteParam = Lists.newArrayList();
        if (isAuto) {
            Map<String, LogDef> logDefs = getAllLogDef();
            // When no LogDefs exist at all, the whole page is left untouched.
            if (logDefs == null) {
                return;
            }
            for (LogTotal logTotal : logTotals) {
                LogDef logDef = logDefs.get(logTotal.getLogDefId());
                // Rows whose LogDef id has no match are skipped. So are rows whose save type is
                // neither DELETE nor ARCHIVE, since they fall through both branches.
                if (logDef == null) {
                    continue;
                }
                if (Objects.equal(logDef.getSaveType(), LogSaveTypeEnum.DELETE.getCode())) {
                    deleteParam.add(Lists.newArrayList(logTotal.getId()));
                } else if (Objects.equal(logDef.getSaveType(), LogSaveTypeEnum.ARCHIVE.getCode())) {
                    // 需要归档的，组装参数
                    List<String> params = getLogArchiveParam(logTotal, isAuto);
                    insertParam.add(params);
                    deleteParam.add(Lists.newArrayList(logTotal.getId()));
                }
            }
        } else {
            // Manual backup does not consult LogDef: each row passed in is both archived and
            // deleted.
            for (LogTotal logTotal : logTotals) {
                // 需要归档的，组装参数
                List<String> params = getLogArchiveParam(logTotal, isAuto);
                insertParam.add(params);
                deleteParam.add(Lists.newArrayList(logTotal.getId()));
            }
        }
        Map<String, List<List<String>>> sqlMap = Maps.newHashMap();
        // Only non-empty parameter lists are added, so a page of only DELETE-type rows sends just
        // the delete statement.
        if (!insertParam.isEmpty()) {
            sqlMap.put(INSERTSQL, insertParam);
        }
        if (!deleteParam.isEmpty()) {
            sqlMap.put(DELETESQL, deleteParam);
        }
        // 执行insert和delete语句
        Access.executeMultiUpdate(sqlMap, identifier);
    }

    private List<String> getLogArchiveParam(LogTotal logTotal, boolean isAuto) {
        List<String> list = Lists.newArrayList();
        // The archive ID is a new UUID; the source id appears only in the delete parameters.
        list.add(Access.getUUID());
        list.add(logTotal.getLogDefId());
        list.add(logTotal.getUserId());
        list.add(logTotal.getUserName());
        list.add(logTotal.getDeptName());
        list.add(logTotal.getIp());
        list.add(logTotal.getOperTime());
        list.add(logTotal.getOperResult());
        list.add(logTotal.getHttpRequest());
        list.add(logTotal.getHttpBytes());
        list.add(logTotal.getHttpReferrer());
        list.add(logTotal.getUserAgent());
        list.add(logTotal.getModuleId());
        list.add(logTotal.getModuleName());
        list.add(logTotal.getLogName());
        list.add(logTotal.getLogNameType());
        list.add(logTotal.getOperateType());
        list.add(logTotal.getLogContext());
        // Backup user id is empty for automatic runs and the current user id for manual ones. The
        // backup user name is the localized automaticArchiving text or the current user name, and
        // BACK_TIME is the current time.
        list.add(isAuto ? "" : HorizonCore.USER_ID.value());
        String automaticArchiving = Hi18n.getVal("platform-log", "automaticArchiving");
        list.add(isAuto ? automaticArchiving : HorizonCore.USER_NAME.value());
        list.add(DateUtil.formatDateTime(new Date()));
        return list;
    }

    /**
     * Builds an id-to-LogDef map, with later duplicates replacing earlier ones. Null stands for
     * "no definitions" and makes the automatic path return early.
     */
    private Map<String, LogDef> getAllLogDef() {
        List<LogDef> logDefs = this.logDefService.findList();
        if (logDefs == null || logDefs.isEmpty()) {
            return null;
        }
        Map<String, LogDef> logDefMap = Maps.newHashMap();
        for (LogDef logDef : logDefs) {
            logDefMap.put(logDef.getId(), logDef);
        }
        return logDefMap;
    }

    @Override
    public void deleteArchivingBatchIds(List<String> ids) {
        this.repository.deleteArchivingBatchIds(ids);
    }
}
