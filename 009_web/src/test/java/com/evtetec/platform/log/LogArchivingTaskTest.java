/*
 * Seeds expired and unexpired log rows under one run-unique name, runs the task runner once, then
 * checks by that name what is left in the log tables and what reached the archives.
 */
package com.evtetec.platform.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtetec.task.adapter.TaskRunner;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The scheduler's daily run (TaskRunner, AutoArchivingExecuterTask) moves expired login and
 * operation logs of the seeded settings to the archive tables (login: archive; dictionary: delete).
 */
@SpringBootTest
@AutoConfigureMockMvc
class LogArchivingTaskTest {

    @Autowired
    private TaskRunner taskRunner;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void expiredLogsLeaveTheLogTables() {
        // nanoTime makes the name unique per run, so every count below sees only this test's rows.
        String u = "a" + System.nanoTime();
        // INVALID_TIME decides expiry: rows dated 2000 are long past, the row dated 2999 is not.
        LogRows.login(jdbc, u + "old", u, "2000-01-01 00:00:00");
        LogRows.login(jdbc, u + "new", u, "2999-01-01 00:00:00");
        LogRows.operation(jdbc, u + "old", u, "2000-01-01 00:00:00");
        // 50000 more of each: the job reads them a page (50000 rows) at a time
        jdbc.update("INSERT INTO TG_HORIZON_LOGIN (ID, LOGDEF_ID, LOGIN_NAME, LOGIN_TIME, INVALID_TIME) SELECT CONCAT(?, \"X\"),"
            + " 'logdef_login', ?, '2020-01-01 08:00:00', '2000-01-01 00:00:00' FROM SYSTEM_RANGE(1, 50000)", u, u + "bulk");
        // SYSTEM_RANGE(1, 50000) yields 50000 rows; with the single rows each table holds more
        // than one 50000-row page for this name, so one page is not enough to empty them.
        jdbc.update("INSERT INTO TG_HORIZON_TOTAL (ID, LOGDEF_ID, USER_ID, OPER_TIME, INVALID_TIME) SELECT CONCAT(?, \"X\"),"
            + " 'logdef_dict_info', ?, '2020-01-01 08:00:00', '2000-01-01 00:00:00' FROM SYSTEM_RANGE(1, 50000)", u, u);

        taskRunner.runTasks();

        // Only the unexpired login row stays, and queryForObject also requires that exactly one
        // row match; the expired one is in the archive with the BACK_USERNAME the job writes.
        assertEquals(u + "new", jdbc.queryForObject("SELECT ID FROM TG_HORIZON_LOGIN WHERE LOGIN_NAME = ?", String.class, u));
        assertEquals("自动归档", jdbc.queryForObject("SELECT BACK_USERNAME FROM TG_HORIZON_LOGIN_ARCHIVE WHERE LOGIN_NAME = ?",
            String.class, u));
        assertEquals(0, LogRows.count(jdbc, "FROM TG_HORIZON_LOGIN WHERE LOGIN_NAME = ?", u + "bulk"));
        // Dictionary operation rows are deleted rather than archived, so the sum over both tables
        // is 0.
        assertEquals(0, LogRows.count(jdbc, "FROM TG_HORIZON_TOTAL WHERE USER_ID = ?", u)
            + LogRows.count(jdbc, "FROM TG_HORIZON_TOTAL_ARCHIVE WHERE USER_ID = ?", u));
    }
}
