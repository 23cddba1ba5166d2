/*
 * Exercises IDictionaryApi on the seeded roleType dictionary and on two dictionaries created
 * through the save endpoint. The children of one come from an SQL query, and the children of the
 * other come from SampleCustomDictionary. Both are saved under a random code so reruns don't hit
 * the code-exists check. Their children are read while a mock request carrying the admin session
 * is bound to the thread, and that binding is cleared afterwards.
 */
package com.evtetec.platform.dict;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.api.dict.IDictionaryApi;
import com.evtetec.api.model.DictionaryModel;
import com.evtetec.platform.LoginSupport;
import com.evtetec.platform.dict.util.DictUtil;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Dictionary values for other code: IDictionaryApi over stored, SQL and custom dictionaries.
 */
@SpringBootTest
@AutoConfigureMockMvc
class DictionaryApiTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private IDictionaryApi dictionaryApi;

    /**
     * Reduces the models to their codes so the order of the returned children can be compared as a
     * plain list.
     */
    private static List<String> codes(List<DictionaryModel> dicts) {
        return dicts.stream().map(DictionaryModel::getDictCode).collect(Collectors.toList());
    }

    @Test
    void storedSqlAndCustomDictionaries() throws Exception {
        MockHttpSession session = LoginSupport.admin(mvc);
        assertEquals("角色类型", dictionaryApi.getDictByCode("roleType").getDictName());
        assertEquals(6, dictionaryApi.findChildrenDictsByCode("roleType").size());
        // "s" plus the first 8 characters of a UUID gives a 9-character code such as s1a2b3c4d,
        // unique per run.
        String sqlCode = "s" + UUID.randomUUID().toString().substring(0, 8);
        // The |name| tokens are expected to be filled from the logged-in admin's session before
        // the query runs. If any stayed literal, the comparisons with 'admin' would be false, or
        // the IN list would not parse, and the four SecretLevel children asserted below would not
        // come back.
        String sql = "SELECT ID, DICT_NAME, DICT_CODE FROM TS_HORIZON_DICT WHERE PARENT_ID = 'dict_SecretLevel'"
                + " AND '|userLogin|' = 'admin' AND '|" + "HORIZON_SESSION_LOGINNAME" + "|' = 'admin'"
                + " AND '|userId|' IN (|allUserId|) ORDER BY ORDER_NO";
        mvc.perform(post("/horizon/manager/dict/save.do").session(session).param("dictCode", sqlCode)
                .param("dictName", sqlCode).param("dictValue", sqlCode).param("parentId", "root_node_id")
                .param("dictType", "VARIABLE").param("dictSql", sql).param("identifier", "system"))
                .andExpect(content().string(containsString("\"success\":true")));
        // Names the implementation by its fully qualified class name. SampleCustomDictionary
        // builds child codes from the requested code, so sqlCode+"c" yields sqlCode+"c_1" and
        // sqlCode+"c_2".
        mvc.perform(post("/horizon/manager/dict/save.do").session(session).param("dictCode", sqlCode + "c")
                .param("dictName", sqlCode + "c").param("dictValue", sqlCode + "c").param("parentId", "root_node_id")
                .param("dictType", "VARIABLE").param("dictCustom", SampleCustomDictionary.class.getName()))
                .andExpect(content().string(containsString("\"success\":true")));
        // the values are read in a request of the logged-in user, as pages that use the API do
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        // Binds the mock request to the current thread for Spring's RequestContextHolder and for
        // DictUtil. The finally block below clears both, even on failure, so later tests on this
        // thread do not see the admin session.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        DictUtil.setRequest(request);
        try {
            assertEquals(Arrays.asList("SecretLevel_0", "SecretLevel_1", "SecretLevel_2", "SecretLevel_3"),
                    codes(dictionaryApi.findChildrenDictsByCode(sqlCode)));
            assertEquals(Arrays.asList(sqlCode + "c_1", sqlCode + "c_2"),
                    codes(dictionaryApi.findChildrenDictsByCode(sqlCode + "c")));
        } finally {
            DictUtil.setRequest(null);
            RequestContextHolder.resetRequestAttributes();
        }
        // The lookup by id must lead back to the same code, which ties getDictByCode and
        // getDictById to one stored row.
        String id = dictionaryApi.getDictByCode(sqlCode).getId();
        assertEquals(sqlCode, dictionaryApi.getDictById(id).getDictCode());
    }
}
