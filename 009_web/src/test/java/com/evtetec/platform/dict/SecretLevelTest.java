/*
 * Sets users' secret levels through the management endpoints and reads them back through
 * ISecretLevelApi and ISecretLevelService. Two random user ids first get level 1 directly. With
 * authInit.authCheck switched on, a change to level 3 is expected to wait for approval, which is
 * then granted for one user and refused for the other. The switch is restored in a finally block
 * so that other tests keep their setting.
 */
package com.evtetec.platform.dict;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.platform.LoginSupport;
import com.evtetec.platform.commons.service.ISecretLevelService;
import com.evtetec.platform.commons.service.api.ISecretLevelApi;
import com.evtetec.profile.AppConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Users' secret levels, /horizon/manager/secretlevel, and ISecretLevelApi.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SecretLevelTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ISecretLevelApi secretLevelApi;
    @Autowired
    private ISecretLevelService secretLevelService;
    private MockHttpSession session;

    /**
     * Posts to /horizon/manager/secretlevel/<path>.do with the test's session, with params given
     * as name/value pairs.
     */
    private ResultActions call(String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = LoginSupport.form("/horizon/manager/secretlevel/" + path + ".do", session, params);
        return mvc.perform(request);
    }

    /**
     * Changes one key of the configuration profile at runtime.
     */
    private static void set(String key, String value) {
        AppConfig.modify("configuration", Collections.singletonMap(key, value));
    }

    @Test
    void setsApprovesAndDeletesLevels() throws Exception {
        session = LoginSupport.admin(mvc);
        String a = "u" + UUID.randomUUID();
        String b = "u" + UUID.randomUUID();
        // info is expected to list an entry with dictValue 3, the level requested below.
        call("info").andExpect(content().string(containsString("\"dictValue\":\"3\"")));
        call("save", "levelVal", "2").andExpect(content().string(containsString("请选择要设置密级的人员")));
        // ids carries several users separated by ';'. Without ids the save above is refused with
        // the choose-a-person message.
        call("save", "ids", a + ";" + b, "levelVal", "1").andExpect(content().string(containsString("\"success\":true")));
        assertEquals(1, secretLevelApi.getSecretLevelByUserId(b));
        String check = AppConfig.get("configuration", "authInit.authCheck");
        set("authInit.authCheck", "true");
        try {
            // With the check switched on, the change to 3 is held back: a still reads level 1, and
            // its record carries status "3".
            call("save", "ids", a + ";" + b, "levelVal", "3");
        } finally {
            set("authInit.authCheck", check);
        }
        assertEquals(1, secretLevelApi.getSecretLevelByUserId(a));
        assertEquals("3", secretLevelService.getSecretLevelByUserId(a).getStatus());
        // Status 0 applies the pending level to a, giving 3. Status 1 leaves b at 1 and clears b's
        // status.
        call("approval", "ids", a, "status", "0");
        call("approval", "ids", b, "status", "1");
        assertEquals(3, secretLevelApi.getSecretLevelByUserId(a));
        assertEquals(1, secretLevelApi.getSecretLevelByUserId(b));
        assertNull(secretLevelService.getSecretLevelByUserId(b).getStatus());
        // With a at 3 and b at 1, the threshold 2 keeps only b.
        assertTrue(secretLevelApi.isSecretLevel(3, a));
        assertEquals(Collections.singletonList(b), secretLevelApi.findUserIdsByLevel(Arrays.asList(a, b), 2));
        call("delete", "ids", a + ";" + b).andExpect(content().string(containsString("\"success\":true")));
        // After delete, a user with no level record reads 0.
        assertEquals(0, secretLevelApi.getSecretLevelByUserId(a));
    }
}
