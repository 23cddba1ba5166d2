/*
 * Runs the menu manager endpoints as admin: save, the code check, info, delete, navigation, the
 * managed tree and the module tree. login gives each test a fresh session and category; call posts
 * a form with that session, and newMenu saves a menu in the category and reads its id back by
 * code. Menus saved through the endpoint can be read and changed by the admin, while a menu
 * inserted directly with JdbcTemplate gets the /error/403 answer.
 */
package com.evtetec.platform.menu;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.platform.LoginSupport;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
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
 * Menu jobs under /horizon/manager/menu, as the logged-in admin. Each test uses its own menu
 * category, so it sees only its own menus.
 */
@SpringBootTest
@AutoConfigureMockMvc
class MenuTest {

    private static final String MENU = "/horizon/manager/menu";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    private MockHttpSession admin;
    /**
     * category also prefixes every menu code, so codes are unique per test.
     */
    private String category;

    @BeforeEach
    void login() throws Exception {
        admin = LoginSupport.admin(mvc);
        // t plus eight UUID characters.
        category = "t" + UUID.randomUUID().toString().substring(0, 8);
    }

    private ResultActions call(String path, String... params) throws Exception {
        // Builds the form from name/value pairs with the admin session; expectations are left to
        // the caller.
        MockHttpServletRequestBuilder request = LoginSupport.form(MENU + path, admin, params);
        return mvc.perform(request);
    }

    /** Saves a new menu in this test's category and gives its id. */
    private String newMenu(String code, String parentId, String link) throws Exception {
        // The save must answer success; the code then serves as the lookup key for the new row, so
        // it must be unique in the table.
        call("/save.do", "menuName", "菜单" + code, "menuCode", code, "parentId", parentId, "menuLink", link,
                "flag", "1", "menuCategory", category).andExpect(content().string(containsString("\"success\":true")));
        return jdbc.queryForObject("SELECT ID FROM TS_HORIZON_MENU WHERE MENU_CODE=?", String.class, code);
    }

    @Test
    void saveNewEditAndRefuseDuplicateCode() throws Exception {
        String code = category + "a";
        String id = newMenu(code, "root_node_id", "/a.do");
        // Same code, no id: refused with the exact duplicate-code message.
        call("/save.do", "menuName", "重复", "menuCode", code, "menuCategory", category)
                .andExpect(content().string("{\"success\":false,\"messages\":[\"菜单编码已存在\"]}"));
        // An empty menuName is refused as well.
        call("/save.do", "menuName", "", "menuCode", code + "e", "menuCategory", category)
                .andExpect(content().string(containsString("\"success\":false")));
        // With the id the save is an update; keeping its own code is allowed, and the answer lists
        // update and the id.
        call("/save.do", "id", id, "menuName", "改名", "menuCode", code, "parentId", "root_node_id",
                "menuCategory", category)
                .andExpect(content().string("{\"success\":true,\"messages\":[\"update\",\"" + id + "\"]}"));
        assertEquals("改名", jdbc.queryForObject("SELECT MENU_NAME FROM TS_HORIZON_MENU WHERE ID=?", String.class, id));
    }

    @Test
    void infoEditAndDeleteNeedTheManageRight() throws Exception {
        String code = category + "i";
        String id = newMenu(code, "root_node_id", "");
        call("/info.do", "menuId", id).andExpect(content().string(containsString("\"menuCode\":\"" + code + "\"")));
        // An unknown menu id gets the /error/403 page name as body, as the directly inserted menu
        // does below.
        call("/info.do", "menuId", "no_such_menu").andExpect(content().string("/error/403"));
        String other = category + "o";
        // Inserted directly, this menu gets no role right, so info, save and delete on it are
        // refused and its name stays unchanged.
        jdbc.update("INSERT INTO TS_HORIZON_MENU (ID, PARENT_ID, MENU_NAME, MENU_CODE, MENU_CATEGORY) VALUES (?, 'root_node_id', '他人', ?, ?)",
                other, other, category);
        call("/save.do", "id", other, "menuName", "改名", "menuCode", other, "menuCategory", category)
                .andExpect(content().string("/error/403"));
        call("/delete.do", "menuId", other).andExpect(content().string("/error/403"));
        assertEquals("他人", jdbc.queryForObject("SELECT MENU_NAME FROM TS_HORIZON_MENU WHERE ID=?", String.class, other));
    }

    @Test
    void deleteTakesTheSubMenus() throws Exception {
        String parent = newMenu(category + "p", "root_node_id", "");
        newMenu(category + "c", parent, "");
        // Deleting the parent also removes the child saved under it, so no code with the category
        // prefix is left.
        call("/delete.do", "menuId", parent).andExpect(content().string(containsString("\"success\":true")));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM TS_HORIZON_MENU WHERE MENU_CODE LIKE ?",
                Integer.class, category + "%"));
    }

    @Test
    void checkCode() throws Exception {
        String code = category + "k";
        String id = newMenu(code, "root_node_id", "");
        // The answer is true when the code may be used: false for a taken code, true for the same
        // code with its own id, true for an unused one.
        call("/check/code.do", "menuCode", code).andExpect(content().string("false"));
        call("/check/code.do", "menuCode", code, "id", id).andExpect(content().string("true"));
        call("/check/code.do", "menuCode", category + "free").andExpect(content().string("true"));
    }

    /** Navigation shows the menu the admin's role may visit, with |apppath| replaced, and leaves out the other. */
    @Test
    void navigationLeavesOutMenusTheUserMayNotVisit() throws Exception {
        // The dataUrl expected below shows |apppath| replaced by nothing under MockMvc, leaving
        // /seen.do.
        String seen = newMenu(category + "v", "root_node_id", "|apppath|/seen.do");
        String hidden = newMenu(category + "h", "root_node_id", "/hidden.do");
        // saving granted MANAGE to the admin's role; grant VISIT on the first menu only
        String roleId = jdbc.queryForList("SELECT OBJECT_ID FROM TP_HORIZON_ROLE WHERE BIZ_ID=?", String.class, seen)
                .get(0);
        // Posted without an expectation; the navigation check below shows whether the VISIT grant
        // took effect.
        mvc.perform(post("/horizon/manager/role/permissions/change/permissions.do").session(admin)
                .param("roleId", roleId).param("resAuth", "VISIT").param("bizType", "ADMINMENUOPER")
                .param("treeIds", seen).param("checked", "true"));
        // Navigation for the category shows the visible menu with its link rewritten, never
        // mentions the hidden menu's id, and keeps no raw |apppath|.
        call("/navigation.do", "menuCategory", category).andExpect(content().string(allOf(
                containsString("\"id\":\"" + seen + "\""), containsString("\"dataUrl\":\"/seen.do\""),
                not(containsString(hidden)), not(containsString("|apppath|")))));
    }

    @Test
    void treeOfTheManagedMenus() throws Exception {
        String id = newMenu(category + "t", "root_node_id", "");
        // The managed tree holds the root node as well as the new menu.
        call("/tree.do", "menuCategory", category).andExpect(content().string(allOf(
                containsString("\"id\":\"" + id + "\""), containsString("\"id\":\"root_node_id\""))));
    }

    @Test
    void moduleTree() throws Exception {
        String module = category + "m";
        // A module with one view and one form, inserted directly.
        jdbc.update("INSERT INTO TF_HORIZON_MODULE (ID, MODULE_NAME, ORDER_NO) VALUES (?, '模块', 0)", module);
        jdbc.update("INSERT INTO TF_HORIZON_VIEW (ID, VIEW_NAME, MODULE_ID) VALUES (?, '视图', ?)", module + "v", module);
        jdbc.update("INSERT INTO TF_HORIZON_FORM (ID, FORM_NAME, MODULE_ID) VALUES (?, '表单', ?)", module + "f", module);
        // The module tree gives the module one group node for views, prefixed MV_, and one for
        // forms, prefixed MF_, with the view listed by its id and forms marked by the form icon
        // skin.
        call("/module/tree.do").andExpect(content().string(allOf(
                containsString("\"id\":\"MV_" + module + "\""), containsString("\"id\":\"MF_" + module + "\""),
                containsString("\"id\":\"" + module + "v\""), containsString("视图"),
                containsString("\"iconSkin\":\"form\""))));
        // urlType view keeps only the view branch: the view group appears as a parent and the form
        // group is absent.
        call("/module/tree.do", "urlType", "view").andExpect(content().string(allOf(
                containsString("\"parentId\":\"MV_" + module + "\""), not(containsString("MF_" + module)))));
    }
}
