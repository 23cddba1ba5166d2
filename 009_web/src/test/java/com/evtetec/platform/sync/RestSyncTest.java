/*
 * Calls the token REST API under /horizon/rest, passing the admin login name and password as
 * parameters and parsing each answer with fastjson. The data helper asserts success and returns
 * the data field as text for contains checks. The tests push depts, position types, positions and
 * users in batches, read them back and delete them, and check the refusals for a wrong token and
 * for broken batches. Each test instance has its own suffix for ids and names. Profile properties
 * that a test changes are restored in finally, and OrgEvents published during a test are recorded
 * for checks.
 */
package com.evtetec.platform.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.core.HorizonCore;
import com.evtetec.platform.LoginSupport;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.profile.AppConfig;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The token REST API of org and role sync (/horizon/rest/org, /horizon/rest/role); the token is
 * the admin's login name and password.
 */
@SpringBootTest
@AutoConfigureMockMvc
@RecordApplicationEvents
class RestSyncTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private ApplicationEvents events;

    /**
     * The application's live configuration profile, so changes made here are seen by the server
     * code while the test runs.
     */
    private final Properties configuration = AppConfig.getProfile("configuration");

    /**
     * Base 36 of System.nanoTime; for example, 1000000 becomes "lfls". JUnit Jupiter makes a new
     * instance for each test method by default, so each test takes its own value.
     */
    private final String u = Long.toString(System.nanoTime(), 36);

    /** POSTs with the admin token and name/value pairs; the answer as JSON. */
    private JSONObject call(String path, String... pairs) throws Exception {
        // No session is used: the token goes as loginName and password after the caller's pairs.
        MockHttpServletRequestBuilder request = LoginSupport.form("/horizon/rest/" + path + ".do", null, pairs)
                .param("loginName", "admin").param("password", "admin");
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString());
    }

    /**
     * On failure the whole answer becomes the assertion message. A missing data field comes back
     * as the text "null".
     */
    private static String data(JSONObject answer) {
        assertTrue(answer.getBooleanValue("success"), answer.toJSONString());
        return String.valueOf(answer.get("data"));
    }

    @Test
    void readsUsersDeptsPositionsWithoutLeavingTheTenantOnTheThread() throws Exception {
        assertTrue(data(call("org/findAllUser")).contains("\"login_name\":\"admin\""));
        // Without a param, get/user answers the calling user.
        assertEquals("admin", call("org/get/user").getJSONObject("data").getString("login_name")); // the caller
        assertTrue(data(call("org/findDeptUser", "param", "admin_dept")).contains("admin_user"));
        assertTrue(data(call("org/findAllDept")).contains("top_dept"));
        assertTrue(data(call("org/findChildDept", "param", "top_dept")).contains("admin_dept"));
        assertEquals("admin_dept", call("org/findUserDept", "param", "admin").getJSONObject("data").getString("id"));
        for (String path : new String[] {"findAllPositionType", "findAllPosition", "findTypePosition", "findPositionUser"}) {
            // These reads only have to succeed; "none" matches nothing.
            data(call("org/" + path, "param", "none"));
        }
        // After the requests, the tenant code is no longer set on the test thread.
        assertNull(HorizonCore.TENANT_CODE.value());
    }

    @Test
    void refusesAWrongToken() throws Exception {
        // An unknown login name and a call with no token at all both answer code 401 in the body.
        String answer = mvc.perform(post("/horizon/rest/org/findAllUser.do").param("loginName", "nobody" + u)
                .param("password", "x")).andReturn().getResponse().getContentAsString();
        assertEquals(401, JSON.parseObject(answer).getIntValue("code"), answer);
        answer = mvc.perform(post("/horizon/rest/role/findAllRole.do")).andReturn().getResponse().getContentAsString();
        assertEquals(401, JSON.parseObject(answer).getIntValue("code"), answer);
    }

    @Test
    void pushesDepts() throws Exception {
        // A batch of two depts: the second has the first as its parent, which exists only within
        // the same batch, and it carries an extattr region.
        String dept = "[{\"id\":\"d" + u + "\",\"parentId\":\"admin_dept\",\"deptName\":\"部门" + u
                + "\",\"deptCode\":\"c" + u + "\"},{\"id\":\"e" + u + "\",\"parentId\":\"d" + u
                + "\",\"deptName\":\"科室" + u + "\",\"deptCode\":\"e" + u + "\",\"extattr\":{\"region\":\"east" + u + "\"}}]";
        data(call("org/synchronize/add/dept", "data", dept));
        assertTrue(data(call("org/findChildDept", "param", "d" + u)).contains("\"region\":\"east" + u));
        assertTrue(data(call("org/findAllDept")).contains("\"region\":\"east" + u));
        // The same ids pushed again with a new name update the child. The child is then found
        // under its parent's dept code, "c" plus the suffix, not its id.
        data(call("org/synchronize/add/dept", "data", dept.replace("科室", "小组")));
        assertTrue(data(call("org/findChildDept", "param", "c" + u)).contains("小组" + u));
        // a new top-level dept needs a licensed unit: none here
        JSONObject top = call("org/synchronize/add/dept", "data", "[{\"id\":\"t" + u
                + "\",\"parentId\":\"root_node_id\",\"deptName\":\"t" + u + "\",\"deptCode\":\"t" + u + "\"}]");
        assertEquals(1002, top.getIntValue("code"));
        // Deleting the parent also removes its child, since no dept with the suffix is left.
        data(call("org/synchronize/delete/dept", "data", "[\"d" + u + "\"]"));
        String all = data(call("org/findAllDept"));
        assertTrue(!all.contains(u) && all.contains("admin_dept"), all);
    }

    @Test
    void pushesPositionTypes() throws Exception {
        data(call("org/synchronize/add/positionType", "data", "[{\"id\":\"pt" + u
                + "\",\"parentId\":\"root_node_id\",\"categoryName\":\"类" + u + "\",\"categoryCode\":\"pt" + u
                + "\",\"extattr\":{\"region\":\"west" + u + "\"}}]"));
        assertTrue(data(call("org/findAllPositionType")).contains("\"region\":\"west" + u));
        data(call("org/synchronize/delete/positionType", "data", "[\"pt" + u + "\"]"));
        assertTrue(!data(call("org/findAllPositionType")).contains("类" + u));
    }

    @Test
    void pushesPositions() throws Exception {
        // The first type has no name; the second type hangs under it within the same batch.
        data(call("org/synchronize/add/positionType", "data", "[{\"id\":\"qp" + u + "\",\"parentId\":\"root_node_id\",\"categoryCode\":\"qp"
                + u + "\"},{\"id\":\"qt" + u + "\",\"parentId\":\"qp" + u + "\",\"categoryName\":\"类" + u + "\",\"categoryCode\":\"qt" + u + "\"}]"));
        // The position belongs to the second type and to the admin's dept by objectId, and carries
        // its own extattr.
        data(call("org/synchronize/add/position", "data", "[{\"id\":\"p" + u + "\",\"parentId\":\"root_node_id\","
                + "\"positionName\":\"岗" + u + "\",\"positionCode\":\"p" + u + "\",\"positionTypeId\":\"qt" + u
                + "\",\"objectId\":\"admin_dept\",\"extattr\":{\"region\":\"north" + u + "\"}}]"));
        assertTrue(data(call("org/findTypePosition", "param", "qt" + u)).contains("\"region\":\"north" + u));
        assertTrue(data(call("org/findAllPosition")).contains("\"region\":\"north" + u));
        // a type whose child type holds a position stays, with the child
        data(call("org/synchronize/delete/positionType", "data", "[\"qp" + u + "\"]"));
        assertTrue(data(call("org/findAllPositionType")).contains("类" + u));
        // Deleting the position by id takes it out of the full list.
        data(call("org/synchronize/delete/position", "data", "[\"p" + u + "\"]"));
        assertTrue(!data(call("org/findAllPosition")).contains("岗" + u));
    }

    @Test
    void pushesUsers() throws Exception {
        String user = "{\"id\":\"u" + u + "\",\"name\":\"张" + u + "\",\"loginName\":\"l" + u
                + "\",\"deptId\":\"admin_dept\"}";
        // The configured password is saved and restored in finally, because the profile is shared
        // with the rest of the context.
        String password = configuration.getProperty("synchronize.user.password");
        configuration.setProperty("synchronize.user.password", "p" + u);
        try {
            // The second user has no deptId, so findUserDept for it counts zero records below.
            data(call("org/synchronize/add/user", "data", "[" + user + ",{\"id\":\"v" + u + "\",\"name\":\"v" + u
                    + "\",\"loginName\":\"v" + u + "\"}]"));
        } finally {
            configuration.setProperty("synchronize.user.password", password);
        }
        // new users get the configured password, and the insert event names them
        LoginSupport.login(mvc, "l" + u, "p" + u);
        assertTrue(events.stream(OrgEvent.class).anyMatch(e -> String.valueOf(e.getOrgIds()).contains("u" + u)));
        assertTrue(data(call("org/findDeptUser", "param", "admin_dept")).contains("l" + u));
        assertEquals("0", call("org/findUserDept", "param", "v" + u).getString("recordsTotal"));
        // a synced user has an order number, so it can be moved among all users
        String sort = mvc.perform(LoginSupport.form("/horizon/manager/org/user/sort.do", LoginSupport.admin(mvc),
                "userId", "v" + u, "flag", "up", "inDept", "false")).andReturn().getResponse().getContentAsString();
        assertTrue(sort.contains("\"success\":true"), sort);
        // active reads "1" after the add, "2" after logoff and "1" again after restore; after
        // delete the lookup counts zero records.
        assertEquals("1", call("org/get/user", "param", "u" + u).getJSONObject("data").getString("active"));
        data(call("org/synchronize/update/user", "data", "[" + user.replace("张", "李") + "]"));
        // get/user also finds the user by login name, not only by id.
        assertEquals("李" + u, call("org/get/user", "param", "l" + u).getJSONObject("data").getString("name"));
        data(call("org/synchronize/logoff/user", "data", "[\"u" + u + "\"]"));
        assertEquals("2", call("org/get/user", "param", "u" + u).getJSONObject("data").getString("active"));
        data(call("org/synchronize/restore/user", "data", "[\"u" + u + "\"]"));
        assertEquals("1", call("org/get/user", "param", "u" + u).getJSONObject("data").getString("active"));
        data(call("org/synchronize/delete/user", "data", "[\"u" + u + "\"]"));
        assertEquals("0", call("org/get/user", "param", "u" + u).getString("recordsTotal"));
    }

    @Test
    void pushesWithSystemIds() throws Exception {
        String systemIds = configuration.getProperty("use.system.id");
        // With system ids on, the batch ids below are treated as outer ids, and the asserts show
        // that lookups by them still work.
        configuration.setProperty("use.system.id", "true");
        try {
            // a dept under a stored dept, then one under it by its outer id
            data(call("org/synchronize/add/dept", "data", "[{\"id\":\"x" + u + "\",\"parentId\":\"admin_dept\",\"deptName\":\"x"
                    + u + "\",\"deptCode\":\"x" + u + "\"}]"));
            data(call("org/synchronize/add/dept", "data", "[{\"id\":\"y" + u + "\",\"parentId\":\"x" + u + "\",\"deptName\":\"y"
                    + u + "\",\"deptCode\":\"y" + u + "\"}]"));
            // Both depts can be found by their outer ids.
            assertTrue(data(call("org/findChildDept", "param", "admin_dept")).contains("x" + u));
            assertTrue(data(call("org/findChildDept", "param", "x" + u)).contains("y" + u));
            data(call("org/synchronize/delete/dept", "data", "[\"x" + u + "\"]"));
            // the insert event names the stored parent, not the outer one
            data(call("org/synchronize/add/position", "data", "[{\"id\":\"pa" + u + "\",\"parentId\":\"root_node_id\",\"positionCode\":\"pa"
                    + u + "\"},{\"id\":\"pb" + u + "\",\"parentId\":\"pa" + u + "\",\"positionCode\":\"pb" + u + "\"}]"));
            assertTrue(events.stream(OrgEvent.class).noneMatch(e -> String.valueOf(e.getOrgIds()).contains("pa" + u)));
        } finally {
            configuration.setProperty("use.system.id", systemIds);
        }
    }

    @Test
    void readsRoles() throws Exception {
        assertTrue(data(call("role/findAllRole")).contains("SYSTEM_ADMINISTRATOR"));
        assertTrue(data(call("role/info", "param", "admin_user")).contains("SYSTEM_ADMINISTRATOR"));
        assertTrue(data(call("org/findRoleUser", "param", "SYSTEM_ADMINISTRATOR", "parsingMembers", "true"))
                .contains("admin_user"));
        // the role "users" is held by the whole organisation
        assertTrue(data(call("org/findRoleUser", "param", "users", "parsingMembers", "true")).contains("admin_user"));
    }

    @Test
    void refusesABrokenBatchWhole() throws Exception {
        // two types that are each other's parent, and a dept without id
        JSONObject cycle = call("org/synchronize/add/positionType", "data", "[{\"id\":\"a" + u + "\",\"parentId\":\"b" + u
                + "\",\"categoryCode\":\"a" + u + "\"},{\"id\":\"b" + u + "\",\"parentId\":\"a" + u + "\",\"categoryCode\":\"b" + u + "\"}]");
        // A batch whose types are each other's parent is refused with code 1001.
        assertEquals(1001, cycle.getIntValue("code"));
        JSONObject noId = call("org/synchronize/add/dept", "data", "[{\"id\":\"f" + u
                + "\",\"parentId\":\"admin_dept\",\"deptName\":\"f" + u + "\",\"deptCode\":\"f" + u + "\"},{\"parentId\":\"f" + u
                + "\",\"deptName\":\"g" + u + "\",\"deptCode\":\"g" + u + "\"}]");
        // A dept with no id refuses the whole batch with 1001, including the first, valid dept, as
        // the final check shows.
        assertEquals(1001, noId.getIntValue("code"));
        String stored = data(call("org/findAllDept")) + data(call("org/findAllPositionType"));
        assertTrue(!stored.contains(u), stored);
    }
}
