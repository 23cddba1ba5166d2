/*
 * Builds a position with one child position, both with random codes, then takes them through
 * validation, update, tree, code check, user links and deletion. Every request goes through call
 * under /horizon/manager/org/position, using one admin session made at the start of the test. Ids
 * are read back from TO_HORIZON_POSITION and TOR_HORIZON_USER_POSITION with JdbcTemplate. Deletion
 * has to go child first, since a position that still has sub-positions is refused.
 */
package com.evtetec.platform.org;

import static com.evtetec.platform.org.DeptTest.answer;
import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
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
 * Position jobs under /horizon/manager/org/position, as the logged-in admin.
 */
@SpringBootTest
@AutoConfigureMockMvc
class PositionTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    private ResultActions call(MockHttpSession admin, String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = LoginSupport.form("/horizon/manager/org/position" + path, admin, params);
        return mvc.perform(request);
    }

    /**
     * Saves a position under parent, tied to top_dept and named "岗" plus the code, and returns its
     * id looked up by the unique code.
     */
    private String save(MockHttpSession admin, String code, String parent) throws Exception {
        call(admin, "/save.do", "id", "", "positionName", "岗" + code, "positionCode", code, "parentId", parent,
                "objectId", "D_top_dept").andExpect(content().string(answer(true, "保存成功")));
        return jdbc.queryForObject("SELECT ID FROM TO_HORIZON_POSITION WHERE POSITION_CODE = ?", String.class, code);
    }

    @Test
    void positionsAndTheirUsers() throws Exception {
        MockHttpSession admin = LoginSupport.admin(mvc);
        String code = "P" + UUID.randomUUID().toString().substring(0, 8);
        String position = save(admin, code, "position_root");
        String child = save(admin, code + "c", position);
        // Making the position a child of its own child is refused.
        call(admin, "/save.do", "id", position, "positionName", "岗改", "positionCode", code, "parentId", child,
                "objectId", "").andExpect(content().string(answer(false, "上级部门不能是本部门的下级部门")));
        // Two objects are joined by ";" in one objectId field, and info returns that string as
        // sent.
        call(admin, "/save.do", "id", position, "positionName", "岗改", "positionCode", code, "parentId", "position_root",
                "objectId", "D_top_dept;D_admin_dept").andExpect(content().string(answer(true, "保存成功")));
        // The parent sent as position_root is reported back as root_node_id.
        call(admin, "/info.do", "id", position).andExpect(content().string(allOf(containsString("\"positionName\":\"岗改\""),
                containsString("\"objectId\":\"D_top_dept;D_admin_dept\""), containsString("\"parentId\":\"root_node_id\""))));
        // Matched as one literal fragment, so the field order in the tree JSON matters: id, name,
        // newRecord, parentId.
        call(admin, "/tree.do").andExpect(content().string(containsString("\"id\":\"" + child + "\",\"name\":\"岗" + code
                + "c\",\"newRecord\":false,\"parentId\":\"" + position + "\"")));
        // A negative orderNo is refused.
        call(admin, "/save.do", "id", "", "positionName", "岗", "positionCode", code + "n", "parentId", "position_root",
                "objectId", "", "orderNo", "-1").andExpect(content().string(answer(false, "顺序号不能小于0")));
        call(admin, "/code/check.do", "positionCode", code).andExpect(content().string("false"));
        call(admin, "/code/check.do", "positionCode", code, "id", position).andExpect(content().string("true"));

        // "U_admin_user" is the tree id; afterwards the tree lists the user by its bare id.
        call(admin, "/user/sava.do", "positionId", child, "userIds", "", "newUserIds", "U_admin_user")
                .andExpect(content().string(answer(true, "添加成功")));
        call(admin, "/tree.do").andExpect(content().string(containsString("\"users\":[{\"id\":\"admin_user\"")));
        // no users yet (no userIds); admin already holds a main post, so this one is part-time
        call(admin, "/user/sava.do", "positionId", position, "newUserIds", "; U_admin_user")
                .andExpect(content().string(answer(true, "添加成功")));
        // The leading ";" and space in newUserIds still give one link row, and IS_PT "1" marks it
        // as part-time.
        assertEquals("1", jdbc.queryForObject("SELECT IS_PT FROM TOR_HORIZON_USER_POSITION WHERE POSITION_ID = ?",
                String.class, position));
        // The child has a single link row at this point, so queryForObject gets exactly one id.
        String relation = jdbc.queryForObject("SELECT ID FROM TOR_HORIZON_USER_POSITION WHERE POSITION_ID = ?",
                String.class, child);
        call(admin, "/user/delete.do", "positionUserId", relation).andExpect(content().string(answer(true, "删除成功")));

        // The refusal names the child position, "岗" + code + "c".
        call(admin, "/delete.do", "positionIds", position)
                .andExpect(content().string(answer(false, "岗位岗" + code + "c下有子岗位，请先删除子岗位")));
        call(admin, "/delete.do", "positionIds", child).andExpect(content().string(answer(true, "删除成功")));
        // The parent deletes once its child is gone, even though its part-time user link was never
        // removed.
        call(admin, "/delete.do", "positionIds", position).andExpect(content().string(answer(true, "删除成功")));
        call(admin, "/tree.do").andExpect(content().string(not(containsString(position))));
    }
}
