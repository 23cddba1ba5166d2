/*
 * Exercises the log management screens through LogRows.call with an admin session: the definition
 * trees, single-row details, delete, archive and deletion from the archive. Rows are written
 * straight into TG_HORIZON_LOGIN and TG_HORIZON_TOTAL with a null INVALID_TIME, and every count
 * filters by the run-unique u, so rows of other tests do not count.
 */
package com.evtetec.platform.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.platform.LoginSupport;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The log screens under /horizon/manager/log: trees, details, delete, archive and the archive's delete.
 */
@SpringBootTest
@AutoConfigureMockMvc
class LogManageTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * m plus nanoTime, new for each test instance; used as login name, user id and id prefix.
     */
    private final String u = "m" + System.nanoTime();

    @Test
    void treesAndDetailsShowNames() throws Exception {
        MockHttpSession session = LoginSupport.admin(mvc);
        LogRows.login(jdbc, u + "l", u, null);
        LogRows.operation(jdbc, u + "t", u, null);

        // Both the live tree and the archive tree must show the seeded definitions; the match is
        // on exact JSON fragments, so field order and the newRecord flag matter.
        for (String tree : new String[] {"tree", "archiving/tree"}) {
            String answer = LogRows.call(mvc, session, tree);
            assertTrue(answer.contains("{\"id\":\"logdef_login\",\"name\":\"用户登录\",\"newRecord\":false,\"parentId\":\"1\"}"), answer);
            assertTrue(answer.contains("{\"id\":\"3\",\"name\":\"操作日志\",\"newRecord\":false}"), answer);
        }
        JSONObject login = JSON.parseObject(LogRows.call(mvc, session, "login/info", "id", u + "l"));
        // The details answer turns the stored codes LOGIN_TYPE 1 and LOGIN_RESULT 1 into display
        // names rather than giving the raw values.
        assertEquals("登录日志 成功 " + u, login.getString("loginType") + " " + login.getString("loginResult") + " " + login.getString("loginName"));
        JSONObject operation = JSON.parseObject(LogRows.call(mvc, session, "operate/info", "id", u + "t"));
        // Likewise the operation row's LOG_NAME_TYPE 1 and OPER_RESULT 0 come back as names.
        assertEquals("操作日志 删除 失败 定义日志", operation.getString("logType") + " " + operation.getString("saveType") + " "
            + operation.getString("operResult") + " " + operation.getString("logNameType"));
        // An unknown id answers the JSON literal null.
        assertEquals("null", LogRows.call(mvc, session, "login/info", "id", u + "none"));
    }

    @Test
    void deleteRemovesTheChosenLogs() throws Exception {
        MockHttpSession session = LoginSupport.admin(mvc);
        LogRows.login(jdbc, u + "l1", u, null);
        LogRows.login(jdbc, u + "l2", u, null);
        LogRows.operation(jdbc, u + "t1", u, null);

        // A blank ids value is refused with success false; real ids are joined by semicolons.
        assertTrue(LogRows.call(mvc, session, "login/delete", "ids", " ").contains("\"success\":false"));
        assertTrue(LogRows.call(mvc, session, "login/delete", "ids", u + "l1;" + u + "l2").contains("\"success\":true"));
        assertTrue(LogRows.call(mvc, session, "operate/delete", "ids", u + "t1").contains("\"success\":true"));

        // The two login rows and the operation row are all gone.
        assertEquals(0, LogRows.count(jdbc, "FROM TG_HORIZON_LOGIN WHERE LOGIN_NAME = ?", u));
        assertEquals(0, LogRows.count(jdbc, "FROM TG_HORIZON_TOTAL WHERE USER_ID = ?", u));
    }

    @Test
    void archiveMovesTheChosenLogsAndTheArchiveCanBeDeleted() throws Exception {
        MockHttpSession session = LoginSupport.admin(mvc);
        LogRows.login(jdbc, u + "l", u, null);
        LogRows.operation(jdbc, u + "t", u, null);

        // Empty ids are refused, as with delete.
        assertTrue(LogRows.call(mvc, session, "login/archive", "ids", "").contains("\"success\":false"));
        assertTrue(LogRows.call(mvc, session, "login/archive", "ids", u + "l").contains("\"success\":true"));
        assertTrue(LogRows.call(mvc, session, "operate/archive", "ids", u + "t").contains("\"success\":true"));

        assertEquals(0, LogRows.count(jdbc, "FROM TG_HORIZON_LOGIN WHERE LOGIN_NAME = ?", u));
        assertEquals(0, LogRows.count(jdbc, "FROM TG_HORIZON_TOTAL WHERE USER_ID = ?", u));
        // Archiving moves each row to its archive table and records the archiving user as
        // BACK_USERID admin_user; queryForObject also requires exactly one such row.
        String login = jdbc.queryForObject("SELECT ID FROM TG_HORIZON_LOGIN_ARCHIVE WHERE LOGIN_NAME = ? AND BACK_USERID = 'admin_user'",
            String.class, u);
        String operation = jdbc.queryForObject("SELECT ID FROM TG_HORIZON_TOTAL_ARCHIVE WHERE USER_ID = ? AND BACK_USERID = 'admin_user'",
            String.class, u);

        assertTrue(LogRows.call(mvc, session, "archiving/login/delete", "ids", "").contains("\"success\":false"));
        // The archive has its own delete endpoints, keyed by the archive row ids read above.
        assertTrue(LogRows.call(mvc, session, "archiving/login/delete", "ids", login).contains("\"success\":true"));
        assertTrue(LogRows.call(mvc, session, "archiving/operate/delete", "ids", operation).contains("\"success\":true"));
        assertEquals(0, LogRows.count(jdbc, "FROM TG_HORIZON_LOGIN_ARCHIVE WHERE LOGIN_NAME = ?", u));
        assertEquals(0, LogRows.count(jdbc, "FROM TG_HORIZON_TOTAL_ARCHIVE WHERE USER_ID = ?", u));
    }
}
