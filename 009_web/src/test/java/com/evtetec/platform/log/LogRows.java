package com.evtetec.platform.log;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtetec.platform.LoginSupport;

import java.util.function.BooleanSupplier;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * For the log tests: calls of the log screens, log rows written straight into the tables, and awaited (the log writers run
 * on pool threads, fed once a second).
 */
final class LogRows {

    private LogRows() {
    }

    /** POSTs /horizon/manager/log/<path>.do with name/value pairs; the answer. */
    static String call(MockMvc mvc, MockHttpSession session, String path, String... pairs) throws Exception {
        MockHttpServletRequestBuilder request = LoginSupport.form("/horizon/manager/log/" + path + ".do", session, pairs);
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    /** Waits up to 15 s for the condition, polling every 100 ms. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "not written in time");
            Thread.sleep(100);
        }
    }

    static int count(JdbcTemplate jdbc, String sql, Object... args) {
        return jdbc.queryForObject("SELECT COUNT(*) " + sql, Integer.class, args);
    }

    static void login(JdbcTemplate jdbc, String id, String loginName, String invalidTime) {
        jdbc.update("INSERT INTO TG_HORIZON_LOGIN (ID, LOGDEF_ID, LOGIN_NAME, LOGIN_TYPE, LOGIN_TIME, LOGIN_RESULT, IP, INVALID_TIME)"
            + " VALUES (?, 'logdef_login', ?, '1', '2020-01-01 08:00:00', '1', '10.0.0.1', ?)", id, loginName, invalidTime);
    }

    static void operation(JdbcTemplate jdbc, String id, String userId, String invalidTime) {
        jdbc.update("INSERT INTO TG_HORIZON_TOTAL (ID, LOGDEF_ID, USER_ID, LOG_NAME, LOG_NAME_TYPE, OPER_TIME, OPER_RESULT, INVALID_TIME)"
            + " VALUES (?, 'logdef_dict_info', ?, '查看字典', '1', '2020-01-01 08:00:00', '0', ?)", id, userId, invalidTime);
    }
}
