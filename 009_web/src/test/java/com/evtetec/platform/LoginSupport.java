package com.evtetec.platform;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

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
        MvcResult result = mvc.perform(form("/horizon/platform/login.do", new MockHttpSession(), "loginName", loginName,
                "password", password, "tenantCode", "default", "item", "manage")).andReturn();
        String answer = result.getResponse().getContentAsString();
        if (answer.contains(";") || answer.contains("/index.jsp")) {
            throw new AssertionError("login refused: " + answer);
        }
        return (MockHttpSession) result.getRequest().getSession(false);
    }

    public static MockHttpSession admin(MockMvc mvc) throws Exception {
        return login(mvc, ADMIN, ADMIN);
    }

    /**
     * A POST of the path with the name/value pairs as parameters, in the session when one is given.
     */
    public static MockHttpServletRequestBuilder form(String path, MockHttpSession session, String... pairs) {
        MockHttpServletRequestBuilder request = post(path);
        if (session != null) {
            request.session(session);
        }
        for (int i = 0; i < pairs.length; i += 2) {
            request.param(pairs[i], pairs[i + 1]);
        }
        return request;
    }
}
