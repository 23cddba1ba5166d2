/*
 * Tests the manager login and its neighbours: a good admin login and its session attributes, and
 * the refusals for unknown, disabled, wrong-password and locked users. It also covers the
 * password-due case, the captcha image and switch, logout and reLogin, and the check of REST
 * tokens. The user helper inserts a user straight into the tables with a given active flag, and
 * login posts to the manager item of the default tenant. The refused helper expects the index
 * redirect carrying the message from the platform-login bundle, and no user id in the session.
 * Profile switches are reset in finally.
 */
package com.evtetec.platform.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.evtetec.language.Hi18n;
import com.evtetec.platform.LoginSupport;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.DESEDE;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

@SpringBootTest
@AutoConfigureMockMvc
class LoginTest {

    private static final String LOGIN = "/horizon/platform/login.do";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /** A user of the admin's dept, password "pw", with a unique login name. */
    private String user(int active) {
        String id = UUID.randomUUID().toString().replace("-", "");
        String name = "u" + id.substring(0, 10);
        jdbc.update("INSERT INTO TO_HORIZON_USER (ID, NAME, LOGIN_NAME, PASSWORD, ACTIVE, ORDER_NO) VALUES (?, ?, ?, ?, ?, 9)",
                id, name, name, DESEDE.encryptIt("pw"), active);
        jdbc.update("INSERT INTO TOR_HORIZON_USER_DEPT (ID, USER_ID, DEPT_ID, ORDER_NO, ISDEFAULT) VALUES (?, ?, 'admin_dept', 9, 0)",
                id, id);
        return name;
    }

    /**
     * checkCode is sent on every call; an empty string stands for no code.
     */
    private MvcResult login(MockHttpSession session, String name, String password, String code) throws Exception {
        return mvc.perform(post(LOGIN).session(session).param("loginName", name).param("password", password)
                .param("tenantCode", "default").param("item", "manage").param("checkCode", code)).andReturn();
    }

    private void refused(String name, String password, String key) throws Exception {
        MvcResult result = login(new MockHttpSession(), name, password, "");
        assertEquals("\"/index.jsp;" + Hi18n.getVal("platform-login", key) + "\"", result.getResponse().getContentAsString());
        // getSession() creates a session if needed, so the check also passes when no session
        // existed; only the user id attribute matters.
        assertNull(result.getRequest().getSession().getAttribute("HORIZON_SESSION_USER_ID"));
    }

    @Test
    void loginGoodAndBad() throws Exception {
        MockHttpSession session = LoginSupport.admin(mvc);
        assertEquals("admin_user", session.getAttribute("HORIZON_SESSION_USER_ID"));
        assertEquals("admin_dept", session.getAttribute("HORIZON_SESSION_DEPT_ID"));
        assertEquals("default", session.getAttribute("HORIZON_SESSION_TENANT_CODE"));
        // the next request resolves HorizonCore from the session (the role list reads DEPT_ID / USER_ID)
        String roles = mvc.perform(get("/horizon/manager/role/page.do").session(session).param("roleClass", "system_manager"))
                .andReturn().getResponse().getContentAsString();
        assertTrue(roles.contains("SYSTEM_ADMINISTRATOR"), roles);

        refused("nobody-" + UUID.randomUUID(), "pw", "loginNotExist");
        refused(user(0), "pw", "userDisabled");
        String active = user(1);
        // The empty password counts as the first failure. With failure.count.lock at 5, that
        // attempt and attempts 2 to 4 in the loop answer wrongNamePassword, and the 5th answers
        // userIsLocked.
        refused(active, "", "wrongNamePassword");
        for (int i = 2; i < AppConfig.getInteger("configuration", "failure.count.lock"); i++) {
            refused(active, "bad", "wrongNamePassword");
        }
        refused(active, "bad", "userIsLocked");
        // Once locked, even the right password is refused; only the start of the answer is
        // checked.
        String locked = login(new MockHttpSession(), active, "pw", "").getResponse().getContentAsString();
        assertTrue(locked.startsWith("\"/index.jsp;" + Hi18n.getVal("platform-login", "userLocked")), locked);
    }

    @Test
    void aUserWithoutTheModuleGets403AlsoWhenHisPasswordIsDue() throws Exception {
        String name = user(1);
        // A password-safe row dated 2000 makes the password due. With the timer switched on, a
        // user without the manage module still gets the 403 page.
        jdbc.update("INSERT INTO TO_HORIZON_PASSWORD_SAFE (ID, USER_ID, OPER_TIME) SELECT ID, ID, '2000-01-01' FROM TO_HORIZON_USER WHERE LOGIN_NAME = ?", name);
        AppConfig.getProfile("configuration").setProperty("passwordsafe.pwdTimerUpdate", "true");
        try {
            assertEquals("\"/error/403.jsp\"", login(new MockHttpSession(), name, "pw", "").getResponse().getContentAsString());
        } finally {
            AppConfig.getProfile("configuration").setProperty("passwordsafe.pwdTimerUpdate", "false");
        }
    }

    @Test
    void captchaImageAndSwitch() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/horizon/platform/validate/code.do").session(session));
        // The image call leaves the code in the session attribute "code", four characters long.
        String code = (String) session.getAttribute("code");
        assertEquals(4, code.length());
        assertEquals("false", mvc.perform(get("/horizon/platform/validate/switch.do")).andReturn().getResponse().getContentAsString());
        AppConfig.getProfile("configuration").setProperty("validate.code", "true");
        try {
            assertEquals("true", mvc.perform(get("/horizon/platform/validate/switch.do")).andReturn().getResponse().getContentAsString());
            // A wrong code is chosen so that it always differs from the real one.
            String wrong = code.equals("aaaa") ? "bbbb" : "aaaa";
            assertEquals("\"/index.jsp;" + Hi18n.getVal("platform-login", "enterVerification") + "\"",
                    login(session, "admin", "admin", "").getResponse().getContentAsString());
            assertEquals("\"/index.jsp;" + Hi18n.getVal("platform-login", "enterValidCode") + "\"",
                    login(session, "admin", "admin", wrong).getResponse().getContentAsString());
            assertEquals("\"/horizon/manager/home\"", login(session, "admin", "admin", code.toUpperCase()).getResponse().getContentAsString());
        } finally {
            AppConfig.getProfile("configuration").setProperty("validate.code", "false");
        }
    }

    @Test
    void logoutAndReLoginEndTheSession() throws Exception {
        MockHttpSession session = LoginSupport.admin(mvc);
        // Logout answers the index page and invalidates the session; reLogin redirects to /index
        // and invalidates it too.
        assertEquals("\"/index.jsp\"", mvc.perform(get("/horizon/platform/logout.do").session(session))
                .andReturn().getResponse().getContentAsString());
        assertTrue(session.isInvalid());
        session = LoginSupport.admin(mvc);
        assertEquals("/index", mvc.perform(get("/horizon/platform/reLogin.do").session(session))
                .andReturn().getResponse().getRedirectedUrl());
        assertTrue(session.isInvalid());
    }

    @Test
    void restTokenIsCheckedByTheIdentityAdapter() throws Exception {
        String ok = mvc.perform(get("/horizon/rest/role/info.do").param("loginName", "admin").param("password", "admin")
                .param("param", "admin_user")).andReturn().getResponse().getContentAsString();
        assertTrue(ok.contains("\"success\":true") && ok.contains("SYSTEM_ADMINISTRATOR"), ok);
        // A disabled user's token is refused with the userDisabled message, while the admin's
        // token passes.
        String refused = mvc.perform(get("/horizon/rest/role/info.do").param("loginName", user(0)).param("password", "pw")
                .param("param", "admin_user")).andReturn().getResponse().getContentAsString();
        assertTrue(refused.contains("\"success\":false") && refused.contains(Hi18n.getVal("platform-login", "userDisabled")), refused);
    }
}
