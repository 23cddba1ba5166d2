/*
 * Checks the dept, position and work-group APIs that other modules call, after creating the rows
 * they read through the same admin endpoints DeptTest uses. The seed rows top_dept, admin_dept and
 * admin_user supply the known names and members. Each test makes its row with a random code from
 * code(), then compares the API results with what was sent. Unlike DeptTest, call logs the admin
 * in again on every request, so this class has no session field and no setup method.
 */
package com.evtetec.platform.org;

import static com.evtetec.platform.org.DeptTest.answer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.api.dept.IDeptApi;
import com.evtetec.api.group.IWorkGroupApi;
import com.evtetec.api.model.DeptModel;
import com.evtetec.api.model.PositionModel;
import com.evtetec.api.model.UserModel;
import com.evtetec.api.model.WorkGroupModel;
import com.evtetec.api.position.IPositionApi;
import com.evtetec.platform.LoginSupport;

import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The org APIs other modules call (IDeptApi, IPositionApi, IWorkGroupApi), over the seed and rows
 * made through the admin screens.
 */
@SpringBootTest
@AutoConfigureMockMvc
class OrgApiTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private IDeptApi deptApi;

    @Autowired
    private IPositionApi positionApi;

    @Autowired
    private IWorkGroupApi groupApi;

    private ResultActions call(String path, String... params) throws Exception {
        // A new admin session for each call, so nothing is carried between calls or tests.
        MockHttpSession admin = LoginSupport.admin(mvc);
        MockHttpServletRequestBuilder request = LoginSupport.form("/horizon/manager/org" + path, admin, params);
        return mvc.perform(request);
    }

    /**
     * "A" plus 8 random UUID characters, used alike as the dept, position and group code.
     */
    private static String code() {
        return "A" + UUID.randomUUID().toString().substring(0, 8);
    }

    @Test
    void deptApi() throws Exception {
        String code = code();
        // admin_user is set here only as adminId, not as a leader.
        call("/dept/save.do", "id", "", "deptName", "接口" + code, "deptCode", code, "parentId", "D_top_dept",
                "adminId", "U_admin_user").andExpect(content().string(answer(true, "保存成功")));
        DeptModel dept = deptApi.getDeptByCode(code);
        // The parent was sent as the tree id "D_top_dept" but is stored bare, while adminId keeps
        // the "U_" prefix it was sent with.
        assertEquals("top_dept", dept.getParentId());
        assertEquals("接口" + code, deptApi.getDeptbyId(dept.getId()).getDeptName());
        assertEquals("U_admin_user", deptApi.getDeptAllInfo(dept.getId()).get("adminId"));
        // The dept is among admin_user's depts for the "A" and "D" arguments, and the "ALL" leader
        // lookup names the admin; both follow from the adminId set above.
        assertTrue(deptApi.getDeptsByUserId("admin_user", "A", "D").contains(dept.getId()));
        assertEquals("系统管理员", deptApi.getLeadersByOrgId(Collections.singletonList(dept.getId()), "ALL", "D").get(0).getName());
        assertTrue(deptApi.findDeptList().stream().anyMatch(d -> dept.getId().equals(d.getId())));
        // admin_user is a seed member of admin_dept, and both the single-id and the list lookups
        // find it.
        assertTrue(deptApi.findUsersByDeptId("admin_dept").stream().map(UserModel::getId).anyMatch("admin_user"::equals));
        assertTrue(deptApi.findUsersByDeptIds(Collections.singletonList("admin_dept")).stream().map(UserModel::getId)
                .anyMatch("admin_user"::equals));
        // A new dept has no positions.
        assertTrue(deptApi.findPositionsByDeptId(dept.getId()).isEmpty());
    }

    @Test
    void positionApi() throws Exception {
        String code = code();
        // objectId "D_admin_dept" ties the position to admin_dept, which is why the dept lookups
        // below see it.
        call("/position/save.do", "id", "", "positionName", "接口岗", "positionCode", code, "parentId", "position_root",
                "objectId", "D_admin_dept").andExpect(content().string(answer(true, "保存成功")));
        PositionModel position = positionApi.findPositions().stream().filter(p -> code.equals(p.getPositionCode()))
                .findFirst().get();
        // Adds the admin to the position without checking the answer; the API reads below show the
        // result.
        call("/position/user/sava.do", "positionId", position.getId(), "userIds", "", "newUserIds", "U_admin_user");
        assertEquals("接口岗", positionApi.getPosition(position.getId()).getPositionName());
        assertEquals("admin", positionApi.findUsersByPositionId(position.getId()).get(0).getLoginName());
        // Looking up users under top_dept for this position still finds the admin, whose dept is
        // admin_dept.
        assertEquals("admin_dept", positionApi.findUsers("top_dept", position.getId()).get(0).getDeptId());
        assertEquals("系统管理部", positionApi.findDeptsByPostionId(position.getId()).get(0).getDeptName());
        assertTrue(deptApi.findPositionsByDeptId("admin_dept").stream().anyMatch(p -> code.equals(p.getPositionCode())));
    }

    @Test
    void workGroupApi() throws Exception {
        String code = code();
        call("/group/save.do", "id", "", "groupName", "接口组" + code, "groupCode", code, "parentId", "group_root")
                .andExpect(content().string(answer(true, "保存成功")));
        WorkGroupModel group = groupApi.getGroupByCode(code);
        // Adds the admin to the group without checking the answer; afterwards the group has
        // exactly one member.
        call("/group/user/save.do", "workGroupId", group.getId(), "userIds", "U_admin_user");
        assertEquals("接口组" + code, groupApi.getGroupById(group.getId()).getGroupName());
        assertTrue(groupApi.findGroupList().stream().anyMatch(g -> code.equals(g.getGroupCode())));
        assertEquals("admin", groupApi.findUsersByGroupId(group.getId()).get(0).getLoginName());
        assertEquals(1, groupApi.findUsersByGroupIds(Collections.singletonList(group.getId())).size());
    }
}
