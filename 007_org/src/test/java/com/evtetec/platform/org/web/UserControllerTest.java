/*
 * Tests the controller's strong-password check by building a fresh controller per call, injecting
 * a mock request that carries the strength parameter, and reading the string result. The key is
 * removed after each test so the next starts with checking off.
 */
package com.evtetec.platform.org.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtetec.profile.AppConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.util.ReflectionTestUtils;

class UserControllerTest {

    private static final String KEY = "passwordsafe.strongPwdAuth";

    @AfterEach
    void reset() {
        AppConfig.getProfile("configuration").remove(KEY);
    }

    /** With strong-password checking on, a strength under 3 is refused; off, any strength passes. */
    @Test
    void strongPasswordCheck() {
        // With the key absent, even strength 1 returns true.
        assertEquals("true", check("1"));
        AppConfig.getProfile("configuration").setProperty(KEY, "true");
        // Once on, 2 is refused and 3 is the lowest shown to pass.
        assertEquals("false", check("2"));
        assertEquals("true", check("3"));
    }

    private static String check(String strong) {
        UserController controller = new UserController();
        MockHttpServletRequest req = new MockHttpServletRequest();
        req.setParameter("strong", strong);
        ReflectionTestUtils.setField(controller, "req", req);
        return controller.strongPwdAuthCheck();
    }
}
