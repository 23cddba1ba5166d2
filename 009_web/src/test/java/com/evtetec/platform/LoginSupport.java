package com.evtetec.platform;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Logs in through the real login endpoint; the seeded administrator is admin / admin.
 */
public final class LoginSupport {

    public static final String ADMIN = "admin";

    private LoginSupport() {
    }

    /**
     * The session of a login to the management platform, or an AssertionError with the answer.
     */
    public static MockHttpSession login(MockMvc mvc, String loginName, String password) throws Exception {
        MvcResult result = mvc.perform(post("/horizon/platform/login.do").session(new MockHttpSession())
                .param("loginName", loginName).param("password", password)
                .param("tenantCode", "default").param("item", "manage")).andReturn();
        String answer = result.getResponse().getContentAsString();
        if (answer.contains(";") || answer.contains("/index.jsp")) {
            throw new AssertionError("login refused: " + answer);
        }
        return (MockHttpSession) result.getRequest().getSession(false);
    }

    public static MockHttpSession admin(MockMvc mvc) throws Exception {
        return login(mvc, ADMIN, ADMIN);
    }
}
