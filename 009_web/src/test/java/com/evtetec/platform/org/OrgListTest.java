/*
 * Creates a dept, a work group and a position under one random code, then reads each back through
 * /horizon/view/data.do, the list endpoint that picks its query by the service parameter. call
 * adds DataTables-style paging and sort fields to every request, including the saves. The list
 * answers are matched by fragments: the echoed sEcho, the recordsTotal given as a string, and
 * upper-case column keys.
 */
package com.evtetec.platform.org;

import static com.evtetec.platform.org.DeptTest.answer;
import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.platform.LoginSupport;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The dept, work-group and position-user list screens, fed by the form engine's list-data endpoint.
 */
@SpringBootTest
@AutoConfigureMockMvc
class OrgListTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    private ResultActions call(MockHttpSession admin, String path, String... params) throws Exception {
        // Asks for the first page of 10 rows, sorted by ORDER_NO descending; sEcho "7" is sent so
        // the answer can be checked for echoing it back.
        MockHttpServletRequestBuilder request = LoginSupport.form(path, admin, params).param("sEcho", "7")
                .param("iDisplayStart", "0").param("iDisplayLength", "10").param("iSortingCols", "1")
                .param("iSortCol_0", "0").param("bSortable_0", "true").param("mDataProp_0", "ORDER_NO").param("sSortDir_0", "desc");
        return mvc.perform(request);
    }

    @Test
    void lists() throws Exception {
        MockHttpSession admin = LoginSupport.admin(mvc);
        // "L" plus 8 random UUID characters, used as the dept, group and position code, so each
        // search below finds exactly one row.
        String code = "L" + UUID.randomUUID().toString().substring(0, 8);
        String org = "/horizon/manager/org";
        call(admin, org + "/dept/save.do", "id", "", "deptName", "列表" + code, "deptCode", code, "parentId", "D_top_dept",
                "no1LeaderId", "U_admin_user").andExpect(content().string(answer(true, "保存成功")));
        // sSearch_4 filters the dept list on column 4 by the code; recordsTotal "1" shows only the
        // new dept matched, and the leader name comes from no1LeaderId.
        call(admin, "/horizon/view/data.do", "service", "deptViewServiceImpl", "sSearch_4", code)
                .andExpect(content().string(allOf(containsString("\"DEPT_CODE\":\"" + code + "\""),
                        containsString("\"NO1_LEADER_NAME\":\"系统管理员\""), containsString("\"recordsTotal\":\"1\""),
                        containsString("\"sEcho\":\"7\""))));

        call(admin, org + "/group/save.do", "id", "", "groupName", "列表组" + code, "groupCode", code, "parentId", "group_root")
                .andExpect(content().string(answer(true, "保存成功")));
        // A new group has no members, so NUM is "0".
        call(admin, "/horizon/view/data.do", "service", "groupViewServiceImpl", "sSearch_4", code)
                .andExpect(content().string(allOf(containsString("\"GROUP_NAME\":\"列表组" + code + "\""),
                        containsString("\"NUM\":\"0\""), containsString("\"recordsTotal\":\"1\""))));

        call(admin, org + "/position/save.do", "id", "", "positionName", "列表岗", "positionCode", code, "parentId",
                "position_root", "objectId", "").andExpect(content().string(answer(true, "保存成功")));
        // The save answer has no id, so the position id is read straight from TO_HORIZON_POSITION
        // by code.
        String position = jdbc.queryForObject("SELECT ID FROM TO_HORIZON_POSITION WHERE POSITION_CODE = ?", String.class, code);
        // Adds the admin to the position without checking the answer, so the list below has a row
        // to show.
        call(admin, org + "/position/user/sava.do", "positionId", position, "userIds", "", "newUserIds", "U_admin_user");
        // Lists the position's users within top_dept; the admin appears with its dept name.
        call(admin, "/horizon/view/data.do", "service", "positionUserServiceImpl", "positionId", position, "deptId", "top_dept")
                .andExpect(content().string(allOf(containsString("\"LOGIN_NAME\":\"admin\""),
                        containsString("\"DEPT_NAME\":\"系统管理部\""), containsString("\"recordsTotal\":\"1\""),
                        containsString("\"sEcho\":\"7\""))));
    }
}
