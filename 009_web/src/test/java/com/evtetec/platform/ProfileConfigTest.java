/*
 * Checks that the configuration list endpoint reports the current failure.count.lock value and
 * that the update endpoint changes it. The expected starting value is read from AppConfig, so the
 * first assertion holds whatever the profile contains. The setting is written back at the end so
 * that later tests see the original value.
 */
package com.evtetec.platform;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.evtetec.profile.AppConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ProfileConfigTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void listsAndUpdatesTheConfiguration() throws Exception {
        // Captured before any request, so the list can be matched against it and the finally block
        // can put it back.
        String before = AppConfig.get("configuration", "failure.count.lock");
        mvc.perform(get("/horizon/manager/profile/config/list.do"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("\"failure.count.lock\":\"" + before + "\"")));
        try {
            mvc.perform(post("/horizon/manager/profile/config/update.do").param("failure.count.lock", "7"))
                    .andExpect(content().string(containsString("\"success\":\"true\"")));
            mvc.perform(get("/horizon/manager/profile/config/list.do"))
                    .andExpect(content().string(containsString("\"failure.count.lock\":\"7\"")));
        } finally {
            // Runs even when an assertion fails. AppConfig is read statically, so without this the
            // lock count of 7 would stay in force for later tests in the same JVM.
            AppConfig.getProfile("configuration").setProperty("failure.count.lock", before);
        }
    }
}
