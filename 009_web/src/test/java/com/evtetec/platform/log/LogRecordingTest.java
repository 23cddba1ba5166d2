/*
 * Logs in as admin, calls the dictionary info endpoint and logs out, all with one random
 * x-forwarded-for address, then waits for the log rows carrying that address and checks their
 * fields. The session created by the login request carries the two later calls.
 */
package com.evtetec.platform.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * A login, a logged controller call (the seeded setting on DictionaryController.getInfoById) and a
 * logout leave log rows, told apart from other tests' rows by the client address.
 */
@SpringBootTest
@AutoConfigureMockMvc
class LogRecordingTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void loginCallAndLogoutAreLogged() throws Exception {
        // A random address in 10.77.x.y, one of 65536; the rows are later selected by this IP,
        // which is how they are told apart.
        String ip = "10.77." + ThreadLocalRandom.current().nextInt(256) + "." + ThreadLocalRandom.current().nextInt(256);
        String dictId = "log_" + System.nanoTime();
        // getSession(false) takes the session the login request created, so the later calls run as
        // the logged-in admin.
        MockHttpSession session = (MockHttpSession) mvc.perform(post("/horizon/platform/login.do").header("x-forwarded-for", ip)
            .param("loginName", "admin").param("password", "admin").param("tenantCode", "default").param("item", "manage"))
            .andReturn().getRequest().getSession(false);
        mvc.perform(get("/horizon/manager/dict/info.do").session(session).header("x-forwarded-for", ip).param("id", dictId));
        mvc.perform(get("/horizon/platform/logout.do").session(session).header("x-forwarded-for", ip));

        // Exactly two login rows (login and logout) and one operation row are expected before the
        // checks go on.
        LogRows.await(() -> LogRows.count(jdbc, "FROM TG_HORIZON_LOGIN WHERE IP = ?", ip) == 2
            && LogRows.count(jdbc, "FROM TG_HORIZON_TOTAL WHERE IP = ?", ip) == 1);
        // Ordered by LOGIN_TYPE: type 1 is the login and type 2 the logout, both with result 1.
        assertEquals("admin 1 1 admin 2 1", String.join(" ", jdbc.queryForList(
            "SELECT CONCAT(LOGIN_NAME, ' ', LOGIN_TYPE, ' ', LOGIN_RESULT) FROM TG_HORIZON_LOGIN WHERE IP = ? ORDER BY LOGIN_TYPE",
            String.class, ip)));
        Map<String, Object> call = jdbc.queryForMap("SELECT * FROM TG_HORIZON_TOTAL WHERE IP = ?", ip);
        assertEquals("admin_user", call.get("USER_ID"));
        assertEquals("logdef_dict_info", call.get("LOGDEF_ID"));
        assertEquals("1", call.get("OPER_RESULT"));
        // LOG_CONTEXT carries the requested dictionary id after a fixed prefix.
        assertEquals("字典: " + dictId, call.get("LOG_CONTEXT"));
    }
}
