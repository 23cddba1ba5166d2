/*
 * Seeds worklist, instance, reminder and flow definition rows with JdbcTemplate, then checks the
 * JSON that the operator home endpoints return for admin_user. Titles and ids carry a random mark
 * so the assertions can find the seeded rows among other data. Dates in 2099 put those rows first
 * in newest-first lists. work and instance are the insert helpers, and ts maps null times to SQL
 * NULL.
 */
package com.evtetec.platform.home;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.notNullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.evtetec.platform.LoginSupport;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The operator home page of the logged-in admin; the workflow rows are inserted as the engine
 * writes them.
 */
@SpringBootTest
@AutoConfigureMockMvc
class OperatorHomeTest {

    /**
     * The user id the seeded rows are assigned to; the login itself uses the name admin.
     */
    private static final String ADMIN = "admin_user";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    private final String mark = UUID.randomUUID().toString().substring(0, 8);
    /**
     * One base time per test instance, so relative times such as now.plusDays(3) agree across
     * inserts.
     */
    private final LocalDateTime now = LocalDateTime.now();

    @Test
    void listsTheNewestFiveWorkItemsAndStartedFlows() throws Exception {
        for (int i = 1; i <= 6; i++) {
            work(mark + i, null, "todo", "0", ADMIN, LocalDateTime.of(2099, 1, i, 10, i), null, i == 6 ? now.plusDays(3) : null);
            instance(mark + "I" + i, mark + "S" + i, LocalDateTime.of(2099, 2, i, 9, i), "normal", null, 0);
        }
        // Item 6 is reassigned to the department and is expected back as subjectionId
        // D_admin_dept, the type letter prefixed to the id.
        jdbc.update("UPDATE TW_HORIZON_WORKLIST SET SUBJECTION_ID = 'admin_dept', SUBJECTION_TYPE = 'D' WHERE TITLE = ?", mark + 6);
        // Two reminders on instance I6 are expected to show as remindCount 2 on the newest started
        // flow.
        jdbc.update("INSERT INTO TW_HORIZON_REMIND (ID, WORK_ID) VALUES (?, ?), (?, ?)", mark + "R1", mark + "I6", mark + "R2", mark + "I6");
        // Three to-read items: one for the department, one unread for the admin, and one already
        // read with status 1, which must not be listed.
        work(mark + "dept", null, "toread", "0", "admin_dept", now, null, null);
        work(mark + "mine", null, "toread", "0", ADMIN, now, null, null);
        work(mark + "read", null, "toread", "1", ADMIN, now, now, null);
        Integer open = jdbc.queryForObject("SELECT COUNT(*) FROM TW_HORIZON_WORKLIST WHERE AUTH_ID = ? AND WORK_TYPE = 'todo' AND STATUS = '0'", Integer.class, ADMIN);
        MockHttpSession session = LoginSupport.admin(mvc);

        // Only the five newest items appear, 6 down to 2, so item 1 is cut off. Send time is split
        // into sendDate and timeSuffix, for example 2099-01-06 and 10:06. Item 6 shows its
        // three-day deadline, and item 5, with no limit, shows the no-deadline text.
        mvc.perform(get("/horizon/operator/todeal.do").session(session))
                .andExpect(jsonPath("$.recordsTotal").value(String.valueOf(open)))
                .andExpect(jsonPath("$.datas[*].title").value(contains(mark + 6, mark + 5, mark + 4, mark + 3, mark + 2)))
                .andExpect(jsonPath("$.datas[0].sendDate").value("2099-01-06"))
                .andExpect(jsonPath("$.datas[0].timeSuffix").value("10:06"))
                .andExpect(jsonPath("$.datas[0].subjectionId").value("D_admin_dept"))
                .andExpect(jsonPath("$.datas[0].deadline").value("3天后到期"))
                .andExpect(jsonPath("$.datas[1].deadline").value("无期限"));
        mvc.perform(get("/horizon/operator/toread.do").session(session))
                .andExpect(jsonPath("$.datas[*].title").value(hasItems(mark + "dept", mark + "mine")))
                .andExpect(jsonPath("$.datas[*].title").value(not(hasItem(mark + "read"))));
        // Returns a plain array of the five newest started flows, with S6 first and S2 last.
        mvc.perform(get("/horizon/operator/hadstarted.do").session(session))
                .andExpect(jsonPath("$", hasSize(5)))
                .andExpect(jsonPath("$[0].title").value(mark + "S6"))
                .andExpect(jsonPath("$[0].workId").value(mark + "I6"))
                .andExpect(jsonPath("$[0].startDate").value("2099-02-06"))
                .andExpect(jsonPath("$[0].timeSuffix").value("09:06"))
                .andExpect(jsonPath("$[0].remindCount").value(2))
                .andExpect(jsonPath("$[4].title").value(mark + "S2"));
    }

    @Test
    void countsTheWeekAndListsTheFlowsToStart() throws Exception {
        work(mark + "done", null, "todo", "1", ADMIN, now.minusMinutes(150), now, null);
        instance(mark + "late", mark, now.minusDays(9), "normal", now.minusDays(1), 0);
        instance(mark + "warn", mark, now.minusDays(2), "normal", null, 1);
        work(mark + "warned", mark + "warn", "todo", "0", ADMIN, now.minusDays(2), null, now.plusDays(3));
        // One active and one inactive definition. flow/page is expected to put the active one
        // first, created in 2099, and to leave out the inactive one.
        jdbc.update("INSERT INTO TW_HORIZON_FLOWDEF (ID, FLOW_NAME, ACTIVE, CREATED) VALUES (?, ?, '1', ?), (?, ?, '0', ?)",
                mark + "on", "发文", Timestamp.valueOf("2099-01-01 00:00:00"), mark + "off", "收文", Timestamp.valueOf("2099-01-02 00:00:00"));
        MockHttpSession session = LoginSupport.admin(mvc);

        mvc.perform(get("/horizon/operator/single/count.do").session(session))
                .andExpect(jsonPath("$.userConsume", hasSize(7)))
                .andExpect(jsonPath("$.userConsume[?(@.actionTime == '" + LocalDate.now() + "')].cosumingCountHours").value(hasItem("2")))
                .andExpect(jsonPath("$.completeRate").value(notNullValue()))
                .andExpect(jsonPath("$.flowStatus[*].name").value(hasItems("正常", "超期", "预警")));
        mvc.perform(get("/horizon/operator/flow/page.do").session(session))
                .andExpect(jsonPath("$[0].id").value(mark + "on"))
                .andExpect(jsonPath("$[*].id").value(not(hasItem(mark + "off"))));
    }

    /**
     * Inserts one work item under a random row id; workId links it to an instance.
     */
    private void work(String title, String workId, String type, String status, String authId, LocalDateTime send, LocalDateTime action, LocalDateTime limit) {
        jdbc.update("INSERT INTO TW_HORIZON_WORKLIST (ID, WORK_ID, TITLE, AUTH_ID, WORK_TYPE, STATUS, SEND_TIME, ACTION_TIME, LIMIT_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                UUID.randomUUID().toString(), workId, title, authId, type, status, ts(send), ts(action), ts(limit));
    }

    /**
     * Inserts one instance created by admin_user with flow name 发文; warningDays is stored in
     * WARNING_DATE.
     */
    private void instance(String id, String title, LocalDateTime start, String status, LocalDateTime limit, int warningDays) {
        jdbc.update("INSERT INTO TW_HORIZON_INSTANCE (ID, TITLE, FLOW_NAME, CREATOR, STARTTIME, STATUS, LIMIT_TIME, WARNING_DATE) VALUES (?, ?, '发文', ?, ?, ?, ?, ?)",
                id, title, ADMIN, ts(start), status, ts(limit), warningDays);
    }

    private static Timestamp ts(LocalDateTime time) {
        return time == null ? null : Timestamp.valueOf(time);
    }
}
