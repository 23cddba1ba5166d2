/*
 * Integration tests for the user-management endpoints under one path prefix, driven through
 * MockMvc with a session that LoginSupport.admin renews before every test. New users cannot be
 * made over HTTP, so newUser saves each test's users directly through IUserService, giving each a
 * random login name. Each test sends form requests through call and compares the JSON text of the
 * reply, often against refused for a failed reply. Most tests then read state back through
 * IUserService or IUserApi to confirm the change was stored. The password test changes the admin
 * password and sets it back in a finally block, because every later test logs in with the old one.
 */
package com.evtetec.platform.user;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.api.model.UserModel;
import com.evtetec.api.user.IUserApi;
import com.evtetec.platform.LoginSupport;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.service.IUserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
 * User jobs under /horizon/manager/org/user, as the logged-in admin. New users cannot be made over
 * HTTP (no licence), so each test makes its own through IUserService.save, in admin_dept.
 */
@SpringBootTest
@AutoConfigureMockMvc
class UserTest {

    /**
     * Prefix that call puts before every path; allUsersList posts to a view URL outside it and so
     * builds its requests by hand.
     */
    private static final String USER = "/horizon/manager/org/user";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private IUserService userService;

    @Autowired
    private IUserApi userApi;

    /**
     * Admin session, replaced in login before each test and attached to every request made through
     * call.
     */
    private MockHttpSession admin;

    @BeforeEach
    void login() throws Exception {
        admin = LoginSupport.admin(mvc);
    }

    /**
     * Builds the request with LoginSupport.form from USER + path, the admin session and params
     * read as alternating name/value pairs, then performs it and returns the result for the
     * caller's expectations.
     */
    private ResultActions call(String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = LoginSupport.form(USER + path, admin, params);
        return mvc.perform(request);
    }

    /**
     * Exact body of a failed reply with one message, e.g. refused("2") gives
     * {"success":false,"messages":["2"]}; the message goes in without escaping, so it must contain
     * no quote or backslash.
     */
    private static String refused(String message) {
        return "{\"success\":false,\"messages\":[\"" + message + "\"]}";
    }

    /** A new active user in admin_dept, saved from behind the licence check. */
    private UserDTO newUser(String password) {
        UserDTO user = new UserDTO();
        // "u" plus the first 8 hex characters of a random UUID, a 9-character login name, so each
        // test's users are unlikely to clash with those of other tests or earlier runs.
        String login = "u" + UUID.randomUUID().toString().substring(0, 8);
        user.setLoginName(login);
        user.setFirstName("测");
        user.setGivenName(login);
        user.setPassword(password);
        user.setActive(1);
        user.setDeptId("D_admin_dept");
        // The tests read user.getId() after this call, so they rely on save setting the id on this
        // same object.
        userService.save(user, new ArrayList<>(), null);
        return user;
    }

    @Test
    void save() throws Exception {
        // A save with no id is a request to create a user, and it is refused with message "5".
        call("/save.do", "firstName", "新", "givenName", "人", "loginName", "nobody", "deptId", "D_admin_dept",
                "otherDeptId", "").andExpect(content().string(refused("5")));

        UserDTO user = newUser("Init#123");
        assertFalse(userService.checkUserLoginName(user)); // "1": the check behind the licence
        assertEquals("Init#123", userService.getUserById(user.getId()).getPassword());
        String id = user.getId();
        // The otherDeptId list names the user's main department D_admin_dept again, and the save
        // is refused with "2".
        call("/save.do", "id", id, "deptId", "D_admin_dept", "otherDeptId", "D_top_dept;D_admin_dept;")
                .andExpect(content().string(refused("2")));
        // The part-time post list repeats the main post P_p1, and the save is refused with "3".
        call("/save.do", "id", id, "deptId", "D_admin_dept", "otherDeptId", "", "workPost", "P_p1",
                "ptWorkPost", "P_p1;").andExpect(content().string(refused("3")));
        call("/save.do", "id", id, "deptId", "D_admin_dept", "otherDeptId", "", "sex", "5")
                .andExpect(content().string(refused("性别最大不能超过1")));
        // The main department moves to D_top_dept with D_admin_dept as the other department, and
        // the save succeeds with "4". info then shows the name as firstName followed by givenName:
        // "改" + "名" = "改名".
        call("/save.do", "id", id, "firstName", "改", "givenName", "名", "deptId", "D_top_dept", "otherDeptId",
                "D_admin_dept;", "ptWorkPost", "").andExpect(content().string("{\"success\":true,\"messages\":[\"4\"]}"));
        call("/info.do", "userId", id).andExpect(content().string(allOf(containsString("\"name\":\"改名\""),
                containsString("\"deptId\":\"D_top_dept\""), containsString("\"otherDeptId\":\"D_admin_dept;\""))));
    }

    @Test
    void infoStatusDisableSort() throws Exception {
        UserDTO a = newUser("Init#123");
        UserDTO b = newUser("Init#123");
        userService.save(userService.getUserById(a.getId()), new ArrayList<>(), null); // dept as looked up: a keeps its place before b
        call("/info.do", "userId", a.getId()).andExpect(content().string(allOf(
                containsString("\"loginName\":\"" + a.getLoginName() + "\""), containsString("\"deptId\":\"D_admin_dept\""))));

        // Sending active "1" puts a into the active=0 list, and sending "0" then gives
        // getActiveById 1. The parameter is therefore the state being left, not the target state.
        call("/disable.do", "id", a.getId(), "active", "1").andExpect(content().string(containsString("true")));
        call("/status/list.do", "active", "0").andExpect(content().string(containsString(a.getId())));
        call("/disable.do", "id", a.getId(), "active", "0").andExpect(content().string(containsString("true")));
        assertEquals(1, userService.getActiveById(a.getId()).intValue());
        // admin_user cannot be disabled, because that would leave the system administrator role
        // with no members.
        call("/disable.do", "id", "admin_user", "active", "1")
                .andExpect(content().string(refused("不能禁用系统管理员角色的全部成员")));
        call("/disable.do", "id", a.getId(), "active", "7").andExpect(content().string(refused("未知的人员状态")));

        // After moving b up across all users, b has a lower orderNo than a. A lower orderNo sorts
        // first.
        call("/sort.do", "userId", b.getId(), "flag", "up", "inDept", "false")
                .andExpect(content().string(containsString("true")));
        assertTrue(userService.getId(b.getId()).getOrderNo() < userService.getId(a.getId()).getOrderNo());
        // Inside admin_dept, b (made last) cannot move down. Here deptId carries no D_ prefix,
        // unlike the ids sent to save.do.
        call("/sort.do", "userId", b.getId(), "flag", "down", "inDept", "true", "deptId", "admin_dept")
                .andExpect(content().string(refused("该人员已经是最后一个")));
        // Only the directions up and down are shown to work; any other flag is refused.
        call("/sort.do", "userId", b.getId(), "flag", "left", "inDept", "false")
                .andExpect(content().string(refused("未知的移动方向")));
    }

    @Test
    void logOffRestoreDelete() throws Exception {
        UserDTO user = newUser("Init#123");
        String id = user.getId();
        call("/logoff.do", "ids", "admin_user").andExpect(content().string(containsString("\"success\":false")));
        // Logging off moves the user to state 2. The user then shows under root_node_id in the
        // logged-off tree, list and search, and no longer appears in the active=1 list.
        call("/logoff.do", "ids", id).andExpect(content().string(containsString("注销成功")));
        call("/logoff/tree.do", "active", "2").andExpect(content().string(allOf(containsString(id), containsString("root_node_id"))));
        call("/logoff/list.do", "parentId", "root_node_id").andExpect(content().string(containsString(user.getLoginName())));
        call("/logoff/search.do", "searchText", user.getLoginName()).andExpect(content().string(containsString(id)));
        call("/status/list.do", "active", "1").andExpect(content().string(not(containsString(id))));

        call("/logoff/reduction.do", "ids", id).andExpect(content().string(containsString("恢复成功")));
        assertEquals(1, userService.getActiveById(id).intValue());

        // Logs the user off again so that the delete below starts from the logged-off state; the
        // reply is not checked.
        call("/logoff.do", "ids", id);
        call("/logoff/delete.do", "ids", id).andExpect(content().string(containsString("\"success\":true")));
        assertNull(userService.getId(id));
        // After a delete the user has no main department, so a restore is refused.
        call("/logoff/reduction.do", "ids", id).andExpect(content().string(refused("所选人员没有主部门，不能恢复")));
    }

    @Test
    void passwordsOfOthers() throws Exception {
        UserDTO user = newUser("Init#123");
        String id = user.getId();
        // show returns the stored plain password together with an operTime field.
        call("/password/show.do", "id", id).andExpect(content().string(allOf(
                containsString("\"password\":\"Init#123\""), containsString("\"operTime\""))));
        // Generation returns a JSON string of exactly 12 non-whitespace characters.
        call("/password/generation.do").andExpect(content().string(org.hamcrest.Matchers.matchesPattern("\"\\S{12}\"")));

        // A reset stores a new password of 12 characters, the same length as a generated one.
        call("/password/reset.do", "ids", id).andExpect(content().string(containsString("true")));
        String reset = userService.getPasswordInfo(id).getPassword();
        assertEquals(12, reset.length());
        call("/password/delete.do", "ids", id).andExpect(content().string(containsString("\"success\":true")));
        // Deleting the password info clears its operTime; the assertion shows that getPasswordInfo
        // still returns an object afterwards.
        assertNull(userService.getPasswordInfo(id).getOperTime());
        call("/strongPwdAuth/check.do", "strong", "1").andExpect(content().string("true"));
    }

    @Test
    void ownPasswordIsTheOneLoginAccepts() throws Exception {
        call("/check/password.do", "oldpassword", "admin").andExpect(content().string("true"));
        call("/check/password.do", "oldpassword", "wrong").andExpect(content().string("false"));
        // A wrong old password blocks the update, so the admin password is still "admin" for the
        // try block below.
        call("/update/password.do", "password", "New#pw123", "oldpassword", "wrong").andExpect(content().string("false"));
        try {
            call("/update/password.do", "password", "New#pw123", "oldpassword", "admin").andExpect(content().string("true"));
            LoginSupport.login(mvc, "admin", "New#pw123");
            // LoginSupport.admin fails with an AssertionError once the password has changed, which
            // shows that login accepts only the new password.
            assertThrows(AssertionError.class, () -> LoginSupport.admin(mvc));
        } finally {
            // Restores "admin" even if an assertion above failed; otherwise every later login in
            // the suite would fail.
            userService.resetUserPwd("admin_user", "admin");
        }
    }

    @Test
    void allUsersList() throws Exception {
        UserDTO user = newUser("Init#123");
        // DataTables-style request: sEcho is echoed back, iDisplayStart and iDisplayLength select
        // the page, and sSearch_4 filters one column by the new login name.
        String list = "/horizon/view/data.do";
        mvc.perform(post(list).session(admin).param("service", "allUserViewServiceImpl").param("sEcho", "7")
                .param("iDisplayStart", "0").param("iDisplayLength", "10").param("iSortingCols", "0")
                .param("sSearch_4", user.getLoginName()))
                .andExpect(content().string(allOf(containsString("\"sEcho\":\"7\""),
                        containsString("\"LOGIN_NAME\":\"" + user.getLoginName() + "\""), containsString("\"STATUS\":\"启用\""),
                        not(containsString("\"LOGIN_NAME\":\"admin\"")))));
        // iDisplayLength -1 asks for every row. Filtered to admin_dept, the list holds both admin
        // and the new user.
        mvc.perform(post(list).session(admin).param("service", "allUserViewServiceImpl").param("sEcho", "8")
                .param("iDisplayStart", "0").param("iDisplayLength", "-1").param("iSortingCols", "0")
                .param("deptId", "admin_dept"))
                .andExpect(content().string(allOf(containsString("\"LOGIN_NAME\":\"admin\""), not(containsString("G2GTXbIEedY=")),
                        containsString("\"LOGIN_NAME\":\"" + user.getLoginName() + "\""))));
    }

    @Test
    void userApi() {
        UserDTO user = newUser("Init#123");
        String id = user.getId();
        List<String> ids = Collections.singletonList(id);
        assertEquals(user.getLoginName(), userApi.getUserById(id).getLoginName());
        // The API reports department ids without the D_ prefix that save uses.
        assertEquals("admin_dept", userApi.findDeptsById(id).get(0).getId());
        assertTrue(userApi.findUsersByActive(1).stream().map(UserModel::getId).anyMatch(id::equals));
        assertEquals(user.getLoginName(), userApi.findUsersByIds(ids).get(0).getLoginName());
        // After deleteUser, looking up the same ids returns an empty list rather than throwing.
        userApi.deleteUser(ids);
        assertTrue(userApi.findUsersByIds(ids).isEmpty());
    }
}
