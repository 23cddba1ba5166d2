/*
 * Tests role management, role permissions, the auth search pages, grant approval and the role and
 * permission APIs, mostly through MockMvc as the admin. The helpers create a role with a unique
 * code and read its id from TO_HORIZON_ROLE. They also insert a plain user straight into the user
 * and user-dept tables and log that user in to the business platform. The approval test switches
 * the shared authInit.authCheck profile property on only around the membership and grant calls and
 * switches it off in finally. This keeps it from leaking into other tests in the same context.
 */
package com.evtetec.platform.role;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.evtetec.api.model.MemberModel;
import com.evtetec.api.permission.IResourceAuthValidateApi;
import com.evtetec.api.role.IRoleApi;
import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.platform.LoginSupport;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.DESEDE;

import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.util.NestedServletException;

@SpringBootTest
@AutoConfigureMockMvc
class RolePermissionTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private IRoleApi roleApi;

    @Autowired
    private IResourceAuthValidateApi authApi;

    /**
     * Twelve hex characters of a random UUID with its dashes removed, used for role codes and for
     * user ids and login names.
     */
    private static String unique() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /**
     * Returns the body as text whatever the status. A null session is used for the REST calls,
     * which carry their own login name and password.
     */
    private String call(MockHttpSession session, String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = LoginSupport.form(path, session, params);
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    /** A new role of class app_role, saved by the admin; its id. */
    private String role(MockHttpSession admin, String code) throws Exception {
        // The code check answers "true" only while the code is free, so the role must not exist
        // yet.
        assertEquals("true", call(admin, "/horizon/manager/role/check/code.do", "roleCode", code));
        assertTrue(call(admin, "/horizon/manager/role/save.do", "roleName", "角色" + code, "roleCode", code,
                "roleClass", "app_role", "orderNo", "9").contains("\"success\":true"));
        // Only the word success is checked in the save answer, so the id is taken from the role
        // table by code.
        return jdbc.queryForObject("SELECT ID FROM TO_HORIZON_ROLE WHERE ROLE_CODE = ?", String.class, code);
    }

    /** A user of the admin's dept, who holds only the default role; logged in to the business platform. */
    private String user() {
        // The id also serves as login name. The password is stored in its DESEDE-encrypted form so
        // that a login with "pw" matches it.
        String id = unique();
        jdbc.update("INSERT INTO TO_HORIZON_USER (ID, NAME, LOGIN_NAME, PASSWORD, ACTIVE, ORDER_NO) VALUES (?, ?, ?, ?, 1, 9)",
                id, "用户" + id, id, DESEDE.encryptIt("pw"));
        jdbc.update("INSERT INTO TOR_HORIZON_USER_DEPT (ID, USER_ID, DEPT_ID, ORDER_NO, ISDEFAULT) VALUES (?, ?, 'admin_dept', 9, 0)", id, id);
        // The rows were written behind the services' back, so the tenant's org and user cache
        // regions are cleared for the login and org lookups to see them.
        HTenantCacheClient.remove("default", "HORIZON_ORGS", "HORIZON_USERS");
        return id;
    }

    /**
     * Logs in to the "app" item and expects the operator home path. The session is taken from the
     * request without creating a new one.
     */
    private MockHttpSession login(String name) throws Exception {
        MvcResult result = mvc.perform(post("/horizon/platform/login.do").param("loginName", name).param("password", "pw")
                .param("tenantCode", "default").param("item", "app")).andReturn();
        assertEquals("\"/horizon/operator/home\"", result.getResponse().getContentAsString());
        return (MockHttpSession) result.getRequest().getSession(false);
    }

    @Test
    void roles() throws Exception {
        MockHttpSession admin = LoginSupport.admin(mvc);
        String code = "r" + unique();
        String id = role(admin, code);
        // The page filtered by class and code counts exactly one record; recordsTotal comes back
        // as a string.
        assertTrue(call(admin, "/horizon/manager/role/page.do", "roleClass", "app_role", "roleCode", code).contains("\"recordsTotal\":\"1\""));
        assertEquals("false", call(admin, "/horizon/manager/role/check/code.do", "roleCode", code));
        // Renames the role and sets its parent to the "users" role; the info call checks the name.
        call(admin, "/horizon/manager/role/save.do", "id", id, "roleName", "改名" + code, "parentId", "users");
        assertTrue(call(admin, "/horizon/manager/role/info.do", "id", id).contains("改名" + code));
        // "x" names no role, yet the parent list for app_role still offers the new role.
        assertTrue(call(admin, "/horizon/manager/role/find/parent.do", "type", "app_role", "roleId", "x").contains(code));
        assertTrue(call(admin, "/horizon/manager/role/user/save.do", "roleId", id, "ids", "U_admin_user").contains("\"success\":true"));
        String roleInfo = "/horizon/manager/role/auth/search/role/info.do";
        assertTrue(call(admin, roleInfo, "userId", "U_admin_user").contains(id));
        // Sets verify type 1 on the admin's membership; the row in TPR_HORIZON_OBJ_ROLE must then
        // hold 1.
        assertTrue(call(admin, "/horizon/manager/role/auth/manage.do", "roleId", id, "ids", "admin_user", "verifyType", "1").contains("\"success\":true"));
        assertEquals(1, jdbc.queryForObject("SELECT VERIFY_TYPE FROM TPR_HORIZON_OBJ_ROLE WHERE ROLE_ID = ?", Integer.class, id));
        // a member dept that is not in the organisation adds no user when the members are expanded
        call(admin, "/horizon/manager/role/user/save.do", "roleId", id, "ids", "D_gone" + code);
        // The REST lookup by role code expands members into users, so the admin shows up even
        // though a dept that does not exist was added as a member.
        assertTrue(call(null, "/horizon/rest/org/findRoleUser.do", "loginName", "admin", "password", "admin", "param", code,
                "parsingMembers", "true").contains("admin_user"));
        // Removal names the user without the "U_" prefix that the add used.
        call(admin, "/horizon/manager/role/user/delete.do", "roleId", id, "ids", "admin_user");
        assertFalse(call(admin, roleInfo, "userId", "U_admin_user").contains(id));
        // the last system administrator and the protected roles stay
        assertTrue(call(admin, "/horizon/manager/role/user/delete.do", "roleId", "SYSTEM_ADMINISTRATOR", "ids", "admin_user").contains("\"success\":false"));
        assertTrue(call(admin, "/horizon/manager/role/delete.do", "ids", "users").contains("\"success\":false"));
        assertTrue(call(admin, "/horizon/manager/role/delete.do", "ids", id).contains("\"success\":true"));
        // Info on a deleted role answers the text "null".
        assertEquals("null", call(admin, "/horizon/manager/role/info.do", "id", id));
    }

    @Test
    void rolePermissions() throws Exception {
        MockHttpSession admin = LoginSupport.admin(mvc);
        String id = role(admin, "r" + unique());
        // Before any change the check answers a single message "0".
        assertEquals("{\"success\":true,\"messages\":[\"0\"]}", call(admin, "/horizon/manager/role/permissions/auth/check.do"));
        // Tree ids are separated by semicolons and prefixed with D_ for a dept and R_ for a role;
        // checked=true grants MANAGE on both.
        call(admin, "/horizon/manager/role/permissions/change/permissions.do", "roleId", id, "resAuth", "MANAGE",
                "bizType", "ORG", "treeIds", "D_top_dept;R_users", "checked", "true");
        // The org tree marks each node the role may manage with "manage":"1".
        String tree = call(admin, "/horizon/manager/role/permissions/resource/tree.do", "resId", "org", "roleId", id);
        assertTrue(tree.contains("{\"id\":\"D_top_dept\",\"manage\":\"1\""), tree);
        assertTrue(tree.contains("{\"id\":\"R_users\",\"manage\":\"1\""), tree);
        // Unchecking the dept alone removes its mark and leaves the role's mark alone.
        call(admin, "/horizon/manager/role/permissions/change/permissions.do", "roleId", id, "resAuth", "MANAGE",
                "bizType", "ORG", "treeIds", "D_top_dept", "checked", "false");
        tree = call(admin, "/horizon/manager/role/permissions/resource/tree.do", "resId", "org", "roleId", id);
        assertFalse(tree.contains("{\"id\":\"D_top_dept\",\"manage\""), tree);
        assertTrue(call(admin, "/horizon/manager/role/permissions/resource/tree.do", "resId", "app", "roleId", "SYSTEM_ADMINISTRATOR")
                .contains("\"grant\":\"1\",\"id\":\"APPSPACE\",\"manage\":\"1\""));
    }

    @Test
    void authSearch() throws Exception {
        MockHttpSession admin = LoginSupport.admin(mvc);
        assertTrue(call(admin, "/horizon/manager/role/auth/search/role/info.do", "userId", "U_admin_user").contains("SYSTEM_ADMINISTRATOR"));
        String tree = call(admin, "/horizon/manager/role/auth/search/resource/tree.do", "resId", "org", "userId", "U_admin_user");
        // The admin's org tree carries both grant and manage on the admin's own dept.
        assertTrue(tree.contains("\"grant\":\"1\",\"id\":\"admin_dept\",\"manage\":\"1\""), tree);
        assertTrue(call(admin, "/horizon/manager/role/auth/search/tree.do", "resId", "app").contains("APPSPACE"));
        // The result maps each role name to its rights on the resource, joined with a semicolon.
        assertEquals("{\"系统管理员\":\"管理;授权\"}", call(admin, "/horizon/manager/role/auth/search/result.do", "resId", "admin_dept"));
    }

    @Test
    void grantApprovalAndTheCheck() throws Exception {
        MockHttpSession admin = LoginSupport.admin(mvc);
        String userId = user();
        String deptInfo = "/horizon/manager/org/dept/info.do";
        // the check: the admin gets the answer, a user without the right gets /error/403
        assertTrue(call(admin, deptInfo, "id", "top_dept").contains("总部"));
        // Each check below logs the user in afresh, so it sees the state left by the admin calls
        // just before.
        assertEquals("/error/403", call(login(userId), deptInfo, "id", "top_dept"));
        String id = role(admin, "r" + unique());
        // With the check on, the new membership and grant take effect only after approval, as the
        // asserts below show.
        AppConfig.getProfile("configuration").setProperty("authInit.authCheck", "true");
        try {
            call(admin, "/horizon/manager/role/user/save.do", "roleId", id, "ids", "U_" + userId);
            call(admin, "/horizon/manager/role/permissions/change/permissions.do", "roleId", id, "resAuth", "MANAGE",
                    "bizType", "ORGOPER", "treeIds", "D_top_dept", "checked", "true");
        } finally {
            AppConfig.getProfile("configuration").setProperty("authInit.authCheck", "false");
        }
        // The grant row is found by the role id as object and the dept as business id; its id is
        // what the approval calls take.
        String grant = jdbc.queryForObject("SELECT ID FROM TP_HORIZON_ROLE WHERE OBJECT_ID = ? AND BIZ_ID = 'top_dept'", String.class, id);
        // Approving the role alone does not open the dept to the user.
        call(admin, "/horizon/manager/auth/jurisdiction/role/approval.do", "ids", id, "status", "true");
        assertEquals("/error/403", call(login(userId), deptInfo, "id", "top_dept"));
        // Approving the grant opens the dept, withdrawing it closes it again, and approving once
        // more reopens it.
        call(admin, "/horizon/manager/auth/jurisdiction/authorization/approval.do", "ids", grant, "checkStatus", "true");
        assertTrue(call(login(userId), deptInfo, "id", "top_dept").contains("总部"));
        call(admin, "/horizon/manager/auth/jurisdiction/authorization/approval.do", "ids", grant, "checkStatus", "false");
        assertEquals("/error/403", call(login(userId), deptInfo, "id", "top_dept"));
        call(admin, "/horizon/manager/auth/jurisdiction/authorization/approval.do", "ids", grant, "checkStatus", "true");
        assertTrue(call(login(userId), deptInfo, "id", "top_dept").contains("总部"));
        // Deleting the grant closes the dept and removes its row.
        call(admin, "/horizon/manager/auth/jurisdiction/delete.do", "ids", grant);
        assertEquals("/error/403", call(login(userId), deptInfo, "id", "top_dept"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM TP_HORIZON_ROLE WHERE ID = ?", Integer.class, grant));
        // resources/init: the admin's role gets MANAGE and GRANT on new business objects
        String biz = unique();
        // Each id is a new business object id followed by "_ORGOPER".
        call(admin, "/horizon/manager/auth/jurisdiction/resources/init.do", "ids", biz + "_ORGOPER");
        assertEquals("{\"系统管理员\":\"管理;授权\"}", call(admin, "/horizon/manager/role/auth/search/result.do", "resId", biz));
        // an error of the checked call reaches the caller (there is no dept of that id)
        assertThrows(NestedServletException.class, () -> call(admin, deptInfo, "id", biz));
    }

    @Test
    void apisThroughTheirInterfaces() {
        // The admin may enter the TEANANT_MANAGE module in the default tenant.
        assertTrue(authApi.validateLoginModule("admin_user", "TEANANT_MANAGE", "default"));
        assertTrue(authApi.validateBizAuth("admin_user", "top_dept", "MANAGE"));
        // MANAGE on the top dept is held, DELETE is not.
        assertFalse(authApi.validateBizAuth("admin_user", "top_dept", "DELETE"));
        assertTrue(authApi.findRoleResourceAuthList("SYSTEM_ADMINISTRATOR", "MANAGE", "ORGOPER").contains("admin_dept"));
        assertTrue(roleApi.isAdminRole("admin_user"));
        assertEquals("通用用户", roleApi.getRoleByCode("users").getRoleName());
        assertFalse(roleApi.checkDelRoleUser(Collections.singletonList("admin_user")));
        // The flag ORs across the whole list, so one entry with the admin's id, the administrator
        // role name and role id is enough.
        boolean member = false;
        for (MemberModel m : roleApi.findObjRoleList()) {
            member |= "admin_user".equals(m.getId()) && "系统管理员".equals(m.getName()) && "SYSTEM_ADMINISTRATOR".equals(m.getRoleId());
        }
        assertTrue(member);
    }
}
