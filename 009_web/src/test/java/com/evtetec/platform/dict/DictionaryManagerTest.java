/*
 * Drives the dictionary management endpoints as the logged-in admin. They cover saving with its
 * validation messages, the uniqueness checks, editing, tree listing, reordering, disabling, soft
 * deletion with restore, hard deletion, SQL checking and the data source list. Each test logs in
 * afresh and uses its own random base code, so the created rows never clash with rows from earlier
 * runs. Results are matched as text in the response body: OK and REFUSED for the success flag, and
 * message text for specific refusals.
 */
package com.evtetec.platform.dict;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.api.dict.IDictionaryApi;
import com.evtetec.platform.LoginSupport;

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
 * The dictionary screen, /horizon/manager/dict.
 */
@SpringBootTest
@AutoConfigureMockMvc
class DictionaryManagerTest {

    private static final String OK = "\"success\":true";
    private static final String REFUSED = "\"success\":false";

    @Autowired
    private MockMvc mvc;
    @Autowired
    private IDictionaryApi dictionaryApi;
    private MockHttpSession session;
    private final String code = "t" + UUID.randomUUID().toString().substring(0, 8);

    @BeforeEach
    void login() throws Exception {
        session = LoginSupport.admin(mvc);
    }

    /**
     * Builds the path from a short name. For example, call("code/check", ...) posts to
     * /horizon/manager/dict/code/check.do with the session from the login hook.
     */
    private ResultActions call(String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = LoginSupport.form("/horizon/manager/dict/" + path + ".do", session, params);
        return mvc.perform(request);
    }

    /**
     * Saves a STATIC entry without an id, unlike the edit in savesChecksAndShows, which passes the
     * existing id.
     */
    private ResultActions save(String dictCode, String name, String value, String parentId) throws Exception {
        return call("save", "dictCode", dictCode, "dictName", name, "dictValue", value, "parentId", parentId,
                "dictType", "STATIC");
    }

    /**
     * Resolves a code to its stored id through the API; ids are never taken from the save
     * responses.
     */
    private String id(String dictCode) {
        return dictionaryApi.getDictByCode(dictCode).getId();
    }

    @Test
    void savesChecksAndShows() throws Exception {
        save(code, "颜色", code, "root_node_id").andExpect(content().string(containsString(OK)));
        // After the first save succeeds, each of the next five saves breaks one rule: empty code,
        // empty name, a taken code, a taken name, and a taken value.
        save("", "颜色", code, "root_node_id").andExpect(content().string(containsString("字典编码不能为空")));
        save(code + "b", "", code, "root_node_id").andExpect(content().string(containsString("字典名称不能为空")));
        save(code, "别名", "v", "root_node_id").andExpect(content().string(containsString("字典编码已存在")));
        save(code + "b", "颜色", "v", "root_node_id").andExpect(content().string(containsString("字典名称已存在")));
        save(code + "b", "别名", code, "root_node_id").andExpect(content().string(containsString("字典值已存在")));
        // The check endpoints answer with bare true when the entry is free and false when it is
        // taken. code+"b" is free because every save of it was refused. The value check under the
        // new entry's own id answers true because that parent has no children yet.
        call("code/check", "dictCode", code).andExpect(content().string("false"));
        call("code/check", "dictCode", code + "b").andExpect(content().string("true"));
        call("name/check", "dictName", "颜色", "parentId", "root_node_id").andExpect(content().string("false"));
        call("value/check", "dictValue", code, "parentId", id(code)).andExpect(content().string("true"));
        // Sending the existing id with the same code, value and parent is accepted although that
        // code and value are taken, so the uniqueness rules must leave the edited row out. The
        // type is not sent, yet info still shows STATIC.
        call("save", "id", id(code), "dictCode", code, "dictName", "颜色表", "dictValue", code, "parentId", "root_node_id")
                .andExpect(content().string(containsString(OK)));
        call("info", "id", id(code)).andExpect(content().string(containsString("\"dictName\":\"颜色表\"")))
                .andExpect(content().string(containsString("\"dictType\":\"STATIC\"")));
        // The tree is filtered by type: the new entry appears under STATIC, and the seeded
        // roleType appears under SYS.
        call("tree", "dictType", "STATIC").andExpect(content().string(containsString("\"dictCode\":\"" + code + "\"")));
        call("tree", "dictType", "SYS").andExpect(content().string(containsString("\"dictCode\":\"roleType\"")));
    }

    @Test
    void disablesMovesDeletesAndRestores() throws Exception {
        save(code, "形状", code, "root_node_id");
        String parent = id(code);
        save(code + "1", "圆", "1", parent);
        save(code + "2", "方", "2", parent);
        // code+"2" was saved after code+"1" under the same parent. The first move up succeeds, the
        // second is refused, and code+"2" is then expected to carry orderNo 1.
        call("moveUpOrDown", "dictCode", code + "2", "moveType", "up", "dictType", "STATIC")
                .andExpect(content().string(containsString(OK)));
        call("moveUpOrDown", "dictCode", code + "2", "moveType", "up", "dictType", "STATIC")
                .andExpect(content().string(containsString(REFUSED)));
        assertEquals(1, dictionaryApi.getDictByCode(code + "2").getOrderNo());
        // After the disable request sent with active=1, the info call expects active 0.
        call("disable", "id", id(code + "1"), "active", "1").andExpect(content().string(containsString(OK)));
        call("info", "id", id(code + "1")).andExpect(content().string(containsString("\"active\":0")));
        // With flag=true the parent's deletion also marks its child code+"2" as active -1, and
        // info still returns that child.
        call("delete", "ids", parent, "flag", "true").andExpect(content().string(containsString(OK)));
        call("info", "id", id(code + "2")).andExpect(content().string(containsString("\"active\":-1")));
        // Restoring the child while its parent is still deleted is refused with the recycle-bin
        // message. Restoring the parent first and then the child succeeds, and the child returns
        // to active 1.
        call("restore", "id", id(code + "2")).andExpect(content().string(containsString("在回收站中")));
        call("restore", "id", parent).andExpect(content().string(containsString(OK)));
        call("restore", "id", id(code + "2")).andExpect(content().string(containsString(OK)));
        call("info", "id", id(code + "2")).andExpect(content().string(containsString("\"active\":1")));
        // With flag=false the rows are gone for good, and the API then answers the child's code
        // with a model whose id is null rather than with null.
        call("delete", "ids", parent, "flag", "false").andExpect(content().string(containsString(OK)));
        assertNull(dictionaryApi.getDictByCode(code + "2").getId());
    }

    @Test
    void checksSqlAndListsDataSources() throws Exception {
        // The query is validated against the data source named by identifier. The real table
        // passes, and the missing table produces the SQL check failure message.
        call("sql/check", "sql", "SELECT ID, DICT_NAME, DICT_CODE FROM TS_HORIZON_DICT", "identifier", "system")
                .andExpect(content().string(containsString(OK)));
        call("sql/check", "sql", "SELECT * FROM NO_SUCH_TABLE", "identifier", "system")
                .andExpect(content().string(containsString("SQL校验失败")));
        // The data source list must include the system identifier, which the SQL checks here and
        // the SQL dictionary in DictionaryApiTest both use.
        call("datasource").andExpect(content().string(containsString("\"identifier\":\"system\"")));
    }
}
