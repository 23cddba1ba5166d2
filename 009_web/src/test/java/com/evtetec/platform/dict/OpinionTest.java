/*
 * Covers a user's common opinions and stored signature through the opinion endpoints, using an
 * admin session. Opinions are created, edited and deleted. A row owned by another user is inserted
 * directly into TS_HORIZON_OPINION with JdbcTemplate, and it must survive the admin's update and
 * delete attempts. The signature test uploads twice under one field name and checks that
 * find/signature returns whichever upload was saved last.
 */
package com.evtetec.platform.dict;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.evtetec.platform.LoginSupport;
import com.evtetec.platform.commons.entity.CustomOpinion;
import com.evtetec.platform.commons.service.api.ICustomOpinionApi;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Common opinions and the signature, /horizon/operate/opinion.
 */
@SpringBootTest
@AutoConfigureMockMvc
class OpinionTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ICustomOpinionApi opinionApi;
    @Autowired
    private JdbcTemplate jdbc;
    private MockHttpSession session;

    /**
     * Sends the request in the current test's session and returns the raw body, which is either
     * bare true/false text or JSON.
     */
    private String call(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.session(session)).andReturn().getResponse().getContentAsString();
    }

    /**
     * Parses the JSON list of the admin's opinions and picks the one with exactly this text. The
     * UUID in the text makes the match unique, and null means no such opinion remains.
     */
    private CustomOpinion mine(String text) throws Exception {
        List<CustomOpinion> list = JSON.parseArray(call(get("/horizon/operate/opinion/find/opinions.do")), CustomOpinion.class);
        return list.stream().filter(o -> o.getOpinion().equals(text)).findFirst().orElse(null);
    }

    @Test
    void keepsTheUsersOpinions() throws Exception {
        session = LoginSupport.admin(mvc);
        String text = "同意 " + UUID.randomUUID();
        // Inserting without an id creates a row owned by the session user, which is asserted to be
        // admin_user.
        assertEquals("true", call(post("/horizon/operate/opinion/insert/opinion.do").param("opinion", text)));
        CustomOpinion saved = mine(text);
        assertEquals("admin_user", saved.getUserId());
        // Passing the saved id edits that row, and its owner stays admin_user.
        call(post("/horizon/operate/opinion/insert/opinion.do").param("id", saved.getId()).param("opinion", text + "!"));
        assertEquals("admin_user", mine(text + "!").getUserId());
        assertTrue(opinionApi.findCustomOpinineByUserId("admin_user").stream().anyMatch(o -> o.getId().equals(saved.getId())));
        // Delete answers false when no id is given; the id is then passed so the row is really
        // removed.
        assertEquals("false", call(post("/horizon/operate/opinion/delete/opinion.do")));
        assertEquals("true", call(post("/horizon/operate/opinion/delete/opinion.do").param("id", saved.getId())));
        assertEquals(null, mine(text + "!"));
        // The other user's row uses the text as its id. The admin's update and delete of it must
        // both answer false, and the SELECT confirms the text is unchanged.
        jdbc.update("INSERT INTO TS_HORIZON_OPINION (ID, USER_ID, OPINION) VALUES (?, 'other_user', ?)", text, text);
        assertEquals("false", call(post("/horizon/operate/opinion/insert/opinion.do").param("id", text).param("opinion", "!")));
        assertEquals("false", call(post("/horizon/operate/opinion/delete/opinion.do").param("id", text)));
        assertEquals(text, jdbc.queryForObject("SELECT OPINION FROM TS_HORIZON_OPINION WHERE ID=?", String.class, text));
    }

    @Test
    void keepsTheLatestSignature() throws Exception {
        session = LoginSupport.admin(mvc);
        String field = "sign" + UUID.randomUUID().toString().substring(0, 8);
        // Both uploads use this file under the same random field name. Each response is a JSON
        // string holding the new file's id, which parseObject extracts.
        MockMultipartFile image = new MockMultipartFile("file", "sign.png", "image/png", new byte[] {1, 2});
        String first = JSON.parseObject(call(multipart("/horizon/file/upload.do").file(image).param("fieldName", field)), String.class);
        String second = JSON.parseObject(call(multipart("/horizon/file/upload.do").file(image).param("fieldName", field)), String.class);
        // Before any save the field has no signature, which comes back as an empty JSON string.
        assertEquals("\"\"", call(get("/horizon/operate/opinion/find/signature.do").param("type", field)));
        call(post("/horizon/operate/opinion/save/signature.do").param("id", first).param("type", field));
        assertEquals("\"" + first + "\"", call(get("/horizon/operate/opinion/find/signature.do").param("type", field)));
        // Saving the second upload replaces the first, so find returns the second id.
        call(post("/horizon/operate/opinion/save/signature.do").param("id", second).param("type", field));
        assertEquals("\"" + second + "\"", call(get("/horizon/operate/opinion/find/signature.do").param("type", field)));
    }
}
