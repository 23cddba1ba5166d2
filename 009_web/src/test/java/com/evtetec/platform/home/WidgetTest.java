/*
 * Drives the widget manager endpoints through MockMvc as the logged-in admin, checking answers by
 * JSON path, by plain body or by rows written with JdbcTemplate. Each test opens its own admin
 * session with LoginSupport and passes it to every request, either directly or through call, which
 * performs a request and gives back the body text. saveWidget and saveLayout post the save forms
 * and unwrap the saved object from the answer. widgets adds the area fields that saveCustom.do and
 * savePersonCustom.do read. The per-instance mark keeps one test's codes, view ids and layout
 * descriptions apart from rows left by other runs.
 */
package com.evtetec.platform.home;

import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.platform.LoginSupport;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Widgets, layouts and custom home pages, managed by the logged-in admin.
 */
@SpringBootTest
@AutoConfigureMockMvc
class WidgetTest {

    /**
     * Base path of every endpoint here; each request appends an action name such as getGroups.do.
     */
    private static final String URL = "/horizon/manager/widget/";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Eight characters of a random UUID, fresh for each test because JUnit builds one instance per
     * test method; used as widget code, view id and layout description.
     */
    private final String mark = UUID.randomUUID().toString().substring(0, 8);

    @Test
    void managesWidgetsOfAGroup() throws Exception {
        MockHttpSession session = LoginSupport.admin(mvc);
        // Takes the first group getGroups.do lists, so the test relies on at least one group
        // already existing.
        String groupId = JSON.parseArray(call(session, post(URL + "getGroups.do"))).getJSONObject(0).getString("id");
        mvc.perform(get(URL + "getDictById.do").session(session).param("groupId", groupId))
                .andExpect(jsonPath("$.id").value(groupId));
        // A view as the view engine stores it.
        jdbc.update("INSERT INTO TF_HORIZON_VIEW (ID, VIEW_NAME) VALUES (?, ?)", mark, "收文列表");
        // getNameByViewId.do answers the view name as a JSON string, hence the quotes inside the
        // expected body.
        mvc.perform(get(URL + "getNameByViewId.do").session(session).param("viewId", mark))
                .andExpect(content().string("\"收文列表\""));

        // Empty role and dept ids leave the widget unrestricted; saveWidget sends the code as url
        // with urlType view, so the stored url is the view id mark.
        String widgetId = saveWidget(session, mark, groupId, "", "").getString("id");
        // Without an id the just-saved code counts as taken and the answer is false; with the
        // widget's own id the same code is accepted and the answer is true.
        mvc.perform(get(URL + "getWethersByCode.do").session(session).param("code", mark)).andExpect(content().string("false"));
        mvc.perform(get(URL + "getWethersByCode.do").session(session).param("code", mark).param("id", widgetId)).andExpect(content().string("true"));
        // In the group listing a view widget's url is expanded to the view template path with the
        // view id as query parameter; the JSONPath filter picks this widget by id, so other
        // widgets in the group do not matter.
        mvc.perform(get(URL + "getWidgetsByGroupId.do").session(session).param("groupId", groupId))
                .andExpect(jsonPath("$[?(@.id == '" + widgetId + "')].url").value(hasItem("/horizon/view/getViewTemplatePath.wf?viewId=" + mark)));
        // Unlike the group listing, getWidgetById.do gives the raw stored url (the view id), plus
        // the view name resolved from TF_HORIZON_VIEW and the group id.
        mvc.perform(post(URL + "getWidgetById.do").session(session).param("id", widgetId))
                .andExpect(jsonPath("$.url").value(mark))
                .andExpect(jsonPath("$.viewName").value("收文列表"))
                .andExpect(jsonPath("$.groupId").value(groupId));
        mvc.perform(get(URL + "whetherWidgetByWidgetId.do").session(session).param("widgetId", widgetId)).andExpect(content().string("true"));
        mvc.perform(get(URL + "delWidgetById.do").session(session).param("dataId", widgetId)).andExpect(content().string("true"));
        // Once deleted by its dataId, the widget lookup answers the JSON literal null.
        mvc.perform(post(URL + "getWidgetById.do").session(session).param("id", widgetId)).andExpect(content().string("null"));
    }

    @Test
    void managesLayouts() throws Exception {
        MockHttpSession session = LoginSupport.admin(mvc);
        // A null id makes saveLayout create a new layout; the answer carries the generated id used
        // below.
        JSONObject layout = saveLayout(session, null, 2);
        String id = layout.getString("id");
        mvc.perform(get(URL + "getAllLayout.do").session(session)).andExpect(jsonPath("$[*].id").value(hasItem(id)));
        // Area sequences come back as the strings 1 and 2, and md of the second area is 12 / 2 =
        // 6, as saveLayout builds it.
        mvc.perform(get(URL + "getLayoutById.do").session(session).param("id", id))
                .andExpect(jsonPath("$.layoutAreas[*].sequence").value(hasItems("1", "2")))
                .andExpect(jsonPath("$.layoutAreas[1].md").value("6"));
        // Saving again with the same id and a count of 1 replaces the areas instead of adding to
        // them, so one area is left.
        saveLayout(session, id, 1);
        mvc.perform(get(URL + "getLayoutById.do").session(session).param("id", id)).andExpect(jsonPath("$.layoutAreas", hasSize(1)));
        // This layout is referred to by no custom page and the answer is true; in
        // customisesHomePagesByScope a layout in use gets false.
        mvc.perform(get(URL + "whetherLayoutByLayoutId.do").session(session).param("layoutId", id)).andExpect(content().string("true"));
        mvc.perform(get(URL + "delLayoutById.do").session(session).param("dataId", id)).andExpect(content().string("true"));
        mvc.perform(get(URL + "getLayoutById.do").session(session).param("id", id)).andExpect(content().string("null"));
    }

    @Test
    void customisesHomePagesByScope() throws Exception {
        MockHttpSession session = LoginSupport.admin(mvc);
        JSONObject layout = saveLayout(session, null, 1);
        String layoutId = layout.getString("id");
        // The single area's id is the key under which widgets() places the chosen widget ids.
        String areaId = layout.getJSONArray("layoutAreas").getJSONObject(0).getString("id");
        // Four widgets without a group: open has neither role nor dept, role is limited to
        // SYSTEM_ADMINISTRATOR, dept to D_admin_dept, and both to users and SYSTEM_ADMINISTRATOR
        // joined by a semicolon; the suffix on mark keeps the four codes apart.
        String open = saveWidget(session, mark + "open", null, "", "").getString("id");
        String role = saveWidget(session, mark + "role", null, "SYSTEM_ADMINISTRATOR", "").getString("id");
        String dept = saveWidget(session, mark + "dept", null, "", "D_admin_dept").getString("id");
        String both = saveWidget(session, mark + "both", null, "users;SYSTEM_ADMINISTRATOR", "").getString("id");

        // Role widgets are offered for a role page; a user's page offers his dept's, not his system role's.
        mvc.perform(get(URL + "getWidgetsByParam.do").session(session).param("auth", "role").param("objectId", "SYSTEM_ADMINISTRATOR"))
                .andExpect(jsonPath("$[*].id").value(hasItems(open, role)))
                .andExpect(jsonPath("$[*].id").value(not(hasItem(dept))));
        // several roles are offered the widgets they all hold
        mvc.perform(get(URL + "getWidgetsByParam.do").session(session).param("auth", "role").param("objectId", "SYSTEM_ADMINISTRATOR;users"))
                .andExpect(jsonPath("$[*].id").value(hasItems(open, both)))
                .andExpect(jsonPath("$[*].id").value(not(hasItem(role))));
        mvc.perform(get(URL + "getWidgetsByParam.do").session(session).param("auth", "user"))
                .andExpect(jsonPath("$[*].id").value(hasItems(open, dept)))
                .andExpect(jsonPath("$[*].id").value(not(hasItem(role))));
        // The public page is offered the unrestricted widget but not the role-limited one.
        mvc.perform(get(URL + "getWidgetsByParam.do").session(session).param("auth", "public"))
                .andExpect(jsonPath("$[*].id").value(hasItem(open)))
                .andExpect(jsonPath("$[*].id").value(not(hasItem(role))));
        // Every role getRoles.do lists must have roleClass app_role; everyItem also passes on an
        // empty list.
        mvc.perform(get(URL + "getRoles.do").session(session)).andExpect(jsonPath("$[*].roleClass").value(everyItem(is("app_role"))));

        // A role object id built from mark, unique to this run, so its custom page cannot meet
        // another run's page.
        String roleObject = mark + "R";
        // saveCustom.do takes the role object through the INPUT_ROLE field rather than objectId;
        // the answer wraps the saved page under custom.
        JSONObject custom = JSON.parseObject(call(session, widgets(post(URL + "saveCustom.do"), areaId, open, role)
                .param("scope", "role").param("INPUT_ROLE", roleObject).param("layoutId", layoutId))).getJSONObject("custom");
        String customId = custom.getString("id");
        mvc.perform(get(URL + "getCustomByObjectId.do").session(session).param("scope", "role").param("objectId", roleObject))
                .andExpect(jsonPath("$.id").value(customId))
                .andExpect(jsonPath("$.customWidgets[*].widgetId").value(hasItems(open, role)));
        // With a page already saved for the object, an empty customId gives false and the page's
        // own customId gives true, the same pattern as the widget code check.
        mvc.perform(get(URL + "whetherByObjectId.do").session(session).param("objectId", roleObject).param("customId", "")).andExpect(content().string("false"));
        mvc.perform(get(URL + "whetherByObjectId.do").session(session).param("objectId", roleObject).param("customId", customId)).andExpect(content().string("true"));
        String publicId = JSON.parseObject(call(session, widgets(post(URL + "saveCustom.do"), areaId, open)
                .param("scope", "public").param("layoutId", layoutId))).getJSONObject("custom").getString("id");
        // With a public page just saved, whetherByPublic.do answers false.
        mvc.perform(get(URL + "whetherByPublic.do").session(session)).andExpect(content().string("false"));

        // savePersonCustom.do with empty id and objectId saves a page for the logged-in user and
        // answers only true, so the page id is read back through customWidgetByLoginUser.do.
        mvc.perform(widgets(post(URL + "savePersonCustom.do"), areaId, dept).session(session)
                .param("id", "").param("scope", "user").param("layoutId", layoutId).param("objectId", "")).andExpect(content().string("true"));
        String personal = JSON.parseObject(call(session, get(URL + "customWidgetByLoginUser.do"))).getJSONObject("custom").getString("id");
        // The login-user answer joins the page, its widgets each with the widget object resolved,
        // and its layout: scope user, the dept widget first, the single-area layout.
        mvc.perform(get(URL + "customWidgetByLoginUser.do").session(session))
                .andExpect(jsonPath("$.custom.scope").value("user"))
                .andExpect(jsonPath("$.custom.customWidgets[0].widget.id").value(dept))
                .andExpect(jsonPath("$.layout.id").value(layoutId));
        // Scope user with flag opt looks up the page by the logged-in user's object id, which
        // starts with U_admin_user-.
        mvc.perform(get(URL + "getCustomByLoginUserObjectId.do").session(session).param("scope", "user").param("flag", "opt"))
                .andExpect(jsonPath("$.id").value(personal))
                .andExpect(jsonPath("$.objectId").value(startsWith("U_admin_user-")));
        // Now that custom pages refer to the layout, the answer is false, unlike in
        // managesLayouts.
        mvc.perform(get(URL + "whetherLayoutByLayoutId.do").session(session).param("layoutId", layoutId)).andExpect(content().string("false"));

        // Deletes the role, public and personal pages so the pages made here do not stay behind.
        for (String id : new String[] {customId, publicId, personal}) {
            mvc.perform(get(URL + "delCustomById.do").session(session).param("customId", id)).andExpect(content().string("true"));
        }
        // After delete the role page lookup answers the JSON literal null.
        mvc.perform(get(URL + "getCustomByObjectId.do").session(session).param("scope", "role").param("objectId", roleObject))
                .andExpect(content().string("null"));
    }

    /**
     * Posts a view-type widget whose name, code and url all equal the given code, adding groupId
     * only when it is not null. Returns the saved widget, or null when the result flag is false or
     * missing.
     */
    private JSONObject saveWidget(MockHttpSession session, String code, String groupId, String roleId, String deptId) throws Exception {
        MockHttpServletRequestBuilder request = post(URL + "saveWidget.do").param("name", code).param("code", code)
                .param("urlType", "view").param("url", code).param("roleId", roleId).param("deptId", deptId);
        JSONObject answer = JSON.parseObject(call(session, groupId == null ? request : request.param("groupId", groupId)));
        return answer.getBooleanValue("result") ? answer.getJSONObject("widget") : null;
    }

    /**
     * layeroutCount gives the number of areas; each area i from 1 gets xs and sm 12 and md and lg
     * 12 / count by integer division, so 2 areas get 6 each and 5 would get 2. Without an id a new
     * layout is saved, with one it is replaced; the answer's layout object is returned.
     */
    private JSONObject saveLayout(MockHttpSession session, String id, int count) throws Exception {
        MockHttpServletRequestBuilder request = post(URL + "saveLayout.do").param("layeroutCount", String.valueOf(count)).param("description", mark);
        for (int i = 1; i <= count; i++) {
            request.param("xs-" + i, "12").param("sm-" + i, "12").param("md-" + i, String.valueOf(12 / count)).param("lg-" + i, String.valueOf(12 / count));
        }
        return JSON.parseObject(call(session, id == null ? request : request.param("id", id))).getJSONObject("layout");
    }

    /** One layout area holding the widgets in order. */
    private static MockHttpServletRequestBuilder widgets(MockHttpServletRequestBuilder request, String areaId, String... widgetIds) {
        // Only one area is sent: areaCount 1 and area_id_0, the widget ids joined by semicolons
        // under <areaId>_WIDGET, and each widget's 1-based position under
        // <areaId>_<widgetId>_ORDER, so open and role get 1 and 2.
        request.param("areaCount", "1").param("area_id_0", areaId).param(areaId + "_WIDGET", String.join(";", widgetIds));
        for (int i = 0; i < widgetIds.length; i++) {
            request.param(areaId + "_" + widgetIds[i] + "_ORDER", String.valueOf(i + 1));
        }
        return request;
    }

    /**
     * Attaches the session, performs the request with no expectation and gives the body text for
     * fastjson to parse.
     */
    private String call(MockHttpSession session, MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.session(session)).andReturn().getResponse().getContentAsString();
    }
}
