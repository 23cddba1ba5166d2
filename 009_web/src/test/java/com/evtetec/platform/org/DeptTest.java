/*
 * Drives the department endpoints through MockMvc as the admin and matches each answer against the
 * exact JSON that answer builds. It then reads the effect back through IDeptApi, IPositionApi or
 * IOrgService. Each test creates its own depts through newDept with random codes, so the codes
 * differ from one run to the next. Tree ids are sent with a "D_", "U_" or "P_" prefix, while the
 * APIs return and take bare ids. A fresh admin session is made before each test, and every request
 * goes through call, which adds the org path.
 */
package com.evtetec.platform.org;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.api.dept.IDeptApi;
import com.evtetec.api.model.DeptModel;
import com.evtetec.api.model.UserModel;
import com.evtetec.api.position.IPositionApi;
import com.evtetec.platform.LoginSupport;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.service.IOrgService;
import com.evtetec.platform.org.service.IUserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Department jobs under /horizon/manager/org/dept, as the logged-in admin; each test makes its own
 * depts under top_dept.
 */
@SpringBootTest
@AutoConfigureMockMvc
class DeptTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private IDeptApi deptApi;

    @Autowired
    private IPositionApi positionApi;

    @Autowired
    private IUserService userService;

    @Autowired
    private IOrgService orgService;

    /**
     * Reassigned before each test by login; call sends every request with it.
     */
    private MockHttpSession admin;

    @BeforeEach
    void login() throws Exception {
        admin = LoginSupport.admin(mvc);
    }

    /**
     * Name/value pairs follow the path in turn; for example, call("/dept/info.do", "id", id)
     * reaches /horizon/manager/org/dept/info.do with id set.
     */
    private ResultActions call(String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = LoginSupport.form("/horizon/manager/org" + path, admin, params);
        return mvc.perform(request);
    }

    /**
     * Builds the exact body the endpoints return for one message, so a match also pins key order
     * and spacing; answer(true, "保存成功") gives {"success":true,"messages":["保存成功"]}. It is static
     * and package-visible so the other org tests import it.
     */
    static String answer(boolean success, String message) {
        return "{\"success\":" + success + ",\"messages\":[\"" + message + "\"]}";
    }

    /** A new dept under the parent (tree id), answered with its id. */
    private String newDept(String name, String parent) throws Exception {
        // "D" plus the first 8 characters of a random UUID, such as "D1f0c9a2b", keeps codes from
        // clashing with rows left by earlier runs.
        String code = "D" + UUID.randomUUID().toString().substring(0, 8);
        call("/dept/save.do", "id", "", "deptName", name, "deptCode", code, "parentId", parent)
                .andExpect(content().string(answer(true, "保存成功")));
        // The save answer carries only a message, so the new id is found again by its unique code.
        return deptApi.getDeptByCode(code).getId();
    }

    @Test
    void saveInfoTreeAndChecks() throws Exception {
        // The random suffix keeps the name unique under top_dept, since a second dept with the
        // same name under one parent is refused below.
        String name = "研发" + UUID.randomUUID().toString().substring(0, 6);
        String id = newDept(name, "D_top_dept");
        String code = deptApi.getDeptbyId(id).getDeptCode();
        // Same name and same parent with a new code is refused for the duplicate name.
        call("/dept/save.do", "id", "", "deptName", name, "deptCode", code + "x", "parentId", "D_top_dept")
                .andExpect(content().string(answer(false, "同级部门下已存在同名部门")));
        // A new name with an existing code is refused for the duplicate code.
        call("/dept/save.do", "id", "", "deptName", name + "x", "deptCode", code, "parentId", "D_top_dept")
                .andExpect(content().string(answer(false, "部门编码已存在")));
        // Parent dept_root would make a top-level dept, and the answer reports the license limit
        // on top-level depts as reached.
        call("/dept/save.do", "id", "", "deptName", name, "deptCode", code + "z", "parentId", "dept_root")
                .andExpect(content().string(answer(false, "顶级部门数量已达到许可证上限")));
        // The leader id is "U_" plus 34 characters, 36 in all, which is over the 34-character
        // limit named in the answer.
        call("/dept/save.do", "id", "", "deptName", name + "y", "deptCode", code + "y", "parentId", "D_top_dept",
                "no1LeaderId", "U_0123456789012345678901234567890123")
                .andExpect(content().string(answer(false, "部门负责人ID最大长度不能超过34")));

        // Sending the dept's own id with its own code is an update, so the code is not counted as
        // taken by the dept itself.
        call("/dept/save.do", "id", id, "deptName", name + "改", "deptCode", code, "parentId", "D_top_dept",
                "no1LeaderId", "U_admin_user").andExpect(content().string(answer(true, "保存成功")));
        // info returns the leader's display name next to the id, and the parent without its "D_"
        // prefix.
        call("/dept/info.do", "id", id).andExpect(content().string(allOf(containsString("\"deptName\":\"" + name + "改\""),
                containsString("\"parentId\":\"D_top_dept\""), containsString("\"no1LeaderId\":\"U_admin_user\""),
                containsString("\"no1LeaderName\":\"系统管理员\""))));
        call("/dept/save.do", "id", "", "deptCode", code + "n", "parentId", "D_" + id) // no name, so no name check strips the prefix
                .andExpect(content().string(answer(true, "保存成功")));
        // The new dept sits directly under id's dept, which sits under top_dept, and it is stored
        // at level 2.
        assertEquals(2, deptApi.getDeptByCode(code + "n").getDeptLevel().intValue());
        // admin leads this dept but is only a member of admin_dept: no first-leader mark there
        assertTrue(orgService.findDepts().stream().filter(d -> "admin_dept".equals(d.getId()))
                .flatMap(d -> d.getUsers().stream()).noneMatch(u -> "F".equals(u.getOperType())));
        // Both the full tree and the tree rooted at top_dept list the dept.
        call("/dept/tree.do").andExpect(content().string(containsString("\"id\":\"" + id + "\"")));
        call("/dept/tree.do", "rootId", "top_dept").andExpect(content().string(containsString("\"id\":\"" + id + "\"")));
        // code/check answers "false" when the code is taken, and "true" when the given id is the
        // dept that owns it.
        call("/dept/code/check.do", "deptCode", code).andExpect(content().string("false"));
        call("/dept/code/check.do", "deptCode", code, "id", id).andExpect(content().string("true"));
        // An existing dept passes with an empty message list, while an unknown id is answered with
        // the 403 error path as plain text.
        call("/dept/validateDeptAuht.do", "deptId", id).andExpect(content().string("{\"success\":true,\"messages\":[]}"));
        call("/dept/validateDeptAuht.do", "deptId", "nosuch").andExpect(content().string("/error/403"));
    }

    @Test
    void sortAndDeleteSubtree() throws Exception {
        // A parent with two children, 甲 then 乙, created in that order.
        String parent = newDept("上级", "D_top_dept");
        String first = newDept("甲", "D_" + parent);
        String second = newDept("乙", "D_" + parent);
        // 甲 was created first, so it heads its siblings and cannot move up.
        call("/dept/sort.do", "id", first, "type", "up").andExpect(content().string(answer(false, "已经是第一个部门，不能上移")));
        // Moving 乙 up swaps the pair, which shows as a lower orderNo than 甲.
        call("/dept/sort.do", "id", second, "type", "up").andExpect(content().string(answer(true, "移动成功")));
        assertTrue(deptApi.getDeptbyId(second).getOrderNo() < deptApi.getDeptbyId(first).getOrderNo());

        // Deleting only the parent also removes both children: neither the tree nor findDeptList
        // shows them afterwards.
        call("/dept/delete.do", "ids", parent).andExpect(content().string(answer(true, "删除成功")));
        call("/dept/tree.do").andExpect(content().string(allOf(not(containsString(parent)), not(containsString(first)),
                not(containsString(second)))));
        assertTrue(deptApi.findDeptList().stream().map(DeptModel::getId).noneMatch(first::equals));
    }

    @Test
    void positionsAndUsers() throws Exception {
        String dept = newDept("岗位部门", "D_top_dept");
        String code = "P" + UUID.randomUUID().toString().substring(0, 8);
        call("/position/save.do", "id", "", "positionName", "岗" + code, "positionCode", code, "parentId", "position_root",
                "objectId", "").andExpect(content().string(answer(true, "保存成功")));
        // The position save answer carries no id, so the position is found by code among all
        // positions.
        String position = positionApi.findPositions().stream().filter(p -> code.equals(p.getPositionCode())).findFirst()
                .get().getId();
        // Linking takes the position as a "P_" tree id and answers with a bare "true", while
        // delete takes the bare id.
        call("/dept/position/save.do", "positionIds", "P_" + position, "deptId", dept).andExpect(content().string("true"));
        assertEquals(dept, positionApi.findDeptsByPostionId(position).get(0).getId());
        call("/dept/position/delete.do", "ids", position, "deptId", dept).andExpect(content().string(answer(true, "删除成功")));
        assertTrue(positionApi.findDeptsByPostionId(position).isEmpty());

        // A user made directly through IUserService in admin_dept, so it can then be imported into
        // the new dept over HTTP.
        UserDTO user = new UserDTO();
        user.setLoginName("d" + code);
        user.setFirstName("部");
        user.setGivenName(code);
        user.setPassword("Init#123");
        user.setActive(1);
        user.setDeptId("D_admin_dept");
        // save fills in the user's id, which the calls below send with a "U_" prefix.
        userService.save(user, new ArrayList<>(), null);
        call("/dept/user/save.do", "userIds", "U_" + user.getId(), "deptId", dept).andExpect(content().string(answer(true, "导入成功")));
        assertTrue(deptApi.findUsersByDeptId(dept).stream().map(UserModel::getId).anyMatch(user.getId()::equals));

        String other = newDept("注销导入", "D_top_dept");
        // The user is logged off first, then brought into another dept through the canceled-user
        // import, which takes a single userId.
        userService.logoffUserActive(Collections.singletonList(user.getId()));
        call("/dept/canceled/user/save.do", "userId", "U_" + user.getId(), "deptId", other)
                .andExpect(content().string(answer(true, "导入成功")));
        assertTrue(deptApi.findUsersByDeptId(other).stream().map(UserModel::getId).anyMatch(user.getId()::equals));
        // An empty userIds value is refused with a message asking the caller to pick users.
        call("/dept/user/save.do", "userIds", "", "deptId", dept).andExpect(content().string(answer(false, "请选择用户")));
    }
}
