/*
 * Drives two hooks that the workflow engine calls: the pre-send check at
 * /horizon/flow/action/check.do and the module import at /horizon/init/module.do. The send test
 * gives a random user level 3. It then sends forms with level 9 or 2 to chosen recipients, first
 * with the secretlevelsafe switch off and then on, and restores the switch afterwards. The import
 * test builds a minimal module folder on disk and removes it again.
 */
package com.evtetec.platform.dict;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.evtetec.platform.LoginSupport;
import com.evtetec.profile.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.util.FileSystemUtils;

/**
 * The workflow engine's hooks in 002_commons, called by the engine stand-in: the secret-level check
 * before a send (IFlowOtherOperateService) and the module import (InitDataService).
 */
@SpringBootTest
@AutoConfigureMockMvc
class WorkflowHookTest {

    @Autowired
    private MockMvc mvc;
    private MockHttpSession session;

    /**
     * Sends form f1 with operateFlag 0, passing the form's level in the field named after the form
     * id, f1_HORIZON_SECRETLEVEL. authors is a ';'-separated list of prefixed ids such as
     * U_admin_user or D_admin_dept.
     */
    private ResultActions send(String authors, String formLevel) throws Exception {
        return mvc.perform(post("/horizon/flow/action/check.do").session(session).param("operateFlag", "0")
                .param("selectAuthor", authors).param("FORMID", "f1").param("f1_HORIZON_SECRETLEVEL", formLevel));
    }

    @Test
    void sendChecksSecretLevelsWhenSwitchedOn() throws Exception {
        session = LoginSupport.admin(mvc);
        String cleared = "u" + UUID.randomUUID().toString().substring(0, 8);
        mvc.perform(post("/horizon/manager/secretlevel/save.do").session(session).param("ids", cleared).param("levelVal", "3"));
        String safe = AppConfig.get("configuration", "secretlevelsafe");
        try {
            AppConfig.modify("configuration", Collections.singletonMap("secretlevelsafe", "false"));
            // With the switch off, even a level-9 form goes through.
            send("U_admin_user", "9").andExpect(content().string(containsString("\"success\":true")));
            AppConfig.modify("configuration", Collections.singletonMap("secretlevelsafe", "true"));
            // With the switch on, the level-9 form is refused for a recipient whose level is too
            // low, and a D_ recipient is refused as a group. The level-3 user may still receive
            // the level-2 form.
            send("U_admin_user;U_" + cleared, "9").andExpect(content().string(containsString("密级较低")));
            send("D_admin_dept", "2").andExpect(content().string(containsString("不能使用集合类办理人")));
            send("U_" + cleared, "2").andExpect(content().string(containsString("\"success\":true")));
        } finally {
            AppConfig.modify("configuration", Collections.singletonMap("secretlevelsafe", safe));
        }
    }

    @Test
    void moduleImportGoesThroughInitDataService() throws Exception {
        session = LoginSupport.admin(mvc);
        String module = "m" + UUID.randomUUID().toString().substring(0, 8);
        // The path is relative to the working directory, and mkdirs must create it; the random
        // module name keeps it from already existing.
        File dir = new File("init/" + module + "/module");
        assertTrue(dir.mkdirs());
        try {
            // The module folder holds a single forms.wd file containing an empty JSON object.
            Files.write(new File(dir, "forms.wd").toPath(), "{}".getBytes());
            mvc.perform(post("/horizon/init/module.do").session(session).param("module", module))
                    .andExpect(content().string(containsString("\"success\":true")));
        } finally {
            // Removes the module tree and then tries init itself. File.delete does nothing to a
            // non-empty folder, so other content under init survives.
            FileSystemUtils.deleteRecursively(new File("init/" + module));
            new File("init").delete();
        }
    }
}
