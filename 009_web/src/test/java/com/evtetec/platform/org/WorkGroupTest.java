/*
 * Drives the work-group pages through MockMvc as the logged-in admin. One test builds a group with
 * a child group and checks the save refusals for a duplicate name, a cycle and an overlong code.
 * It then checks that an edit keeps the stored create time, reads info, tree and code check, adds
 * and removes a member, and deletes the group. The call helper puts the base path in front of each
 * path, and save reads the new id back through IWorkGroupApi by code. Each later step depends on
 * rows made by earlier ones in the same method.
 */
package com.evtetec.platform.org;

import static com.evtetec.platform.org.DeptTest.answer;
import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.api.group.IWorkGroupApi;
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
 * Work-group jobs under /horizon/manager/org/group, as the logged-in admin.
 */
@SpringBootTest
@AutoConfigureMockMvc
class WorkGroupTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private IWorkGroupApi groupApi;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Builds a form request with LoginSupport.form under the group base path, with the admin
     * session and flat name/value pairs, and returns the ResultActions so callers can chain
     * expectations on the body.
     */
    private ResultActions call(MockHttpSession admin, String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = LoginSupport.form("/horizon/manager/org/group" + path, admin, params);
        return mvc.perform(request);
    }

    /**
     * An empty id makes the save a create, with the admin user as leader. The answer only reports
     * success and a message, so the generated id is read back through the API by the group code.
     */
    private String save(MockHttpSession admin, String name, String code, String parent) throws Exception {
        call(admin, "/save.do", "id", "", "groupName", name, "groupCode", code, "parentId", parent, "leader", "U_admin_user")
                .andExpect(content().string(answer(true, "保存成功")));
        return groupApi.getGroupByCode(code).getId();
    }

    @Test
    void groupsAndMembers() throws Exception {
        MockHttpSession admin = LoginSupport.admin(mvc);
        // Eight characters of a random UUID make the code unique for each run, e.g. "G1a2b3c4d",
        // so rows left by earlier runs do not trip the name or code checks.
        String code = "G" + UUID.randomUUID().toString().substring(0, 8);
        String group = save(admin, "组" + code, code, "group_root");
        // The top group hangs under "group_root", while a child names its parent as "G_" plus the
        // parent's id.
        String child = save(admin, "子组", code + "c", "G_" + group);
        // Same name under the same parent, with a different code, must be refused.
        call(admin, "/save.do", "id", "", "groupName", "组" + code, "groupCode", code + "x", "parentId", "group_root")
                .andExpect(content().string(answer(false, "同级工作组下已存在同名工作组")));
        // Setting the group's parent to its own child must be refused as a cycle.
        call(admin, "/save.do", "id", group, "groupName", "组改" + code, "groupCode", code, "parentId", "G_" + child)
                .andExpect(content().string(answer(false, "上级部门不能是本部门的下级部门")));
        call(admin, "/info.do", "id", group).andExpect(content().string(allOf(containsString("\"groupName\":\"组" + code),
                containsString("\"leaderName\":\"系统管理员\""), containsString("\"parentName\":\"工作组\""))));
        // An unknown id answers the 403 page path as plain text, not a JSON answer.
        call(admin, "/info.do", "id", "nosuch").andExpect(content().string("/error/403"));
        // The code is 9 characters plus 13 more, 22 in all, which is over the limit of 20 named in
        // the message.
        call(admin, "/save.do", "id", "", "groupName", "长组", "groupCode", code + "0123456789abc", "parentId", "group_root")
                .andExpect(content().string(answer(false, "群组编号最大长度不能超过20")));
        // The create time is back-dated straight in the table so that the info call after the
        // update can show it was kept and not reset.
        jdbc.update("UPDATE TO_HORIZON_GROUP SET CREATE_TIME = '2024-01-01 00:00:00' WHERE ID = ?", group);
        call(admin, "/save.do", "id", group, "groupName", "组改" + code, "groupCode", code, "parentId", "group_root")
                .andExpect(content().string(answer(true, "保存成功")));
        call(admin, "/info.do", "id", group).andExpect(content().string(containsString("\"createTime\":\"2024-01-01 00:00:00\"")));
        call(admin, "/tree.do").andExpect(content().string(containsString("\"id\":\"" + child + "\"")));
        // The code check answers "false" for a code that is already in use.
        call(admin, "/code/check.do", "groupCode", code).andExpect(content().string("false"));
        call(admin, "/code/check.do", "groupCode", "").andExpect(content().string(answer(false, "请输入工作组编码")));

        call(admin, "/user/save.do", "workGroupId", child, "userIds", "U_admin_user").andExpect(content().string(answer(true, "添加成功")));
        // A second add of the same user is sent without checking its answer; the count of 1 below
        // shows no duplicate membership was stored.
        call(admin, "/user/save.do", "workGroupId", child, "userIds", "U_admin_user");
        assertEquals(1, groupApi.findUsersByGroupId(child).size());
        // Removal names the user without the "U_" prefix that the add used.
        call(admin, "/user/delete.do", "workGroupId", child, "userIds", "admin_user").andExpect(content().string("{\"success\":true,\"messages\":[]}"));
        assertEquals(0, groupApi.findUsersByGroupId(child).size());

        // Deleting only the parent must also take the child out of the tree.
        call(admin, "/delete.do", "ids", group).andExpect(content().string("{\"success\":true,\"messages\":[]}"));
        call(admin, "/tree.do").andExpect(content().string(allOf(not(containsString(group)), not(containsString(child)))));
    }
}
