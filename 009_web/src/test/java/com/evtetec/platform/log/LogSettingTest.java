/*
 * Saves a log setting for a freshly inserted module through the logset endpoints, finds it in the
 * log tree, calls the module list and waits for the operation row it logs, then edits, reads back
 * and deletes the setting. The module row is deleted in finally, so it goes away even when an
 * assertion fails.
 */
package com.evtetec.platform.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtetec.platform.LoginSupport;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Log settings: save (new, refused, edit), info, the module list, delete; a new setting takes
 * effect at once (it logs the module-list call, with the module's name).
 */
@SpringBootTest
@AutoConfigureMockMvc
class LogSettingTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    private final String u = "s" + System.nanoTime();

    @Test
    void savedSettingLogsItsCallAndCanBeEditedAndDeleted() throws Exception {
        MockHttpSession session = LoginSupport.admin(mvc);
        jdbc.update("INSERT INTO TF_HORIZON_MODULE (ID, MODULE_NAME, ORDER_NO) VALUES (?, ?, 0)", u, "模块" + u);
        // Flat name/value pairs for the form; index 5 holds the logName value and index 13 the
        // active value, which the test overwrites by position, so the pair order must not change.
        String[] setting = {"logType", "3", "moduleId", u, "logName", "看模块" + u, "saveCycle", "1", "cycleValue", "7",
            "saveType", "2", "active", "1", "operateType", "1", "logKey", "SysLogController.findModuleInfo"};
        try {
            // clone leaves setting intact for the valid save that follows; an empty logName is
            // refused with the exact message.
            String[] noName = setting.clone();
            noName[5] = "";
            assertEquals("{\"success\":false,\"messages\":[\"日志名称和周期值不能为空\"]}", LogRows.call(mvc, session, "logset/save", noName));
            assertTrue(LogRows.call(mvc, session, "logset/save", setting).contains("\"success\":true"));
            // queryForObject requires exactly one definition with this name, which the run-unique
            // u provides.
            String id = jdbc.queryForObject("SELECT ID FROM TG_HORIZON_DEF WHERE LOG_NAME = ?", String.class, "看模块" + u);
            assertTrue(LogRows.call(mvc, session, "tree").contains("{\"id\":\"" + id + "\",\"name\":\"看模块" + u + "\""));

            assertTrue(LogRows.call(mvc, session, "module/list").contains("\"name\":\"模块" + u + "\""));
            // The operation row appears later, so await polls until at least one row for the new
            // definition exists.
            LogRows.await(() -> LogRows.count(jdbc, "FROM TG_HORIZON_TOTAL WHERE LOGDEF_ID = ?", id) > 0);
            // The row joins the module name, the log name with a suffix for operateType 1, and the
            // user; LIMIT 1 because more than one list call could be logged.
            assertEquals("模块" + u + " 看模块" + u + "(新增数据) admin_user", jdbc.queryForObject(
                "SELECT CONCAT(MODULE_NAME, ' ', LOG_NAME, ' ', USER_ID) FROM TG_HORIZON_TOTAL WHERE LOGDEF_ID = ? LIMIT 1", String.class, id));

            setting[5] = "改名" + u;
            setting[13] = "0";
            // Appending id and the definition id turns the same form into an edit.
            String[] edit = Arrays.copyOf(setting, setting.length + 2);
            edit[setting.length] = "id";
            edit[setting.length + 1] = id;
            assertTrue(LogRows.call(mvc, session, "logset/save", edit).contains("\"success\":true"));
            JSONObject info = JSON.parseObject(LogRows.call(mvc, session, "logset/info", "id", id));
            // Info shows the new name, active 0 and the unchanged module.
            assertEquals("改名" + u + " 0 " + u, info.getString("logName") + " " + info.getString("active") + " " + info.getString("moduleId"));

            assertTrue(LogRows.call(mvc, session, "logset/delete", "ids", id).contains("\"success\":true"));
            // After delete the info endpoint answers the JSON literal null.
            assertEquals("null", LogRows.call(mvc, session, "logset/info", "id", id));
        } finally {
            jdbc.update("DELETE FROM TF_HORIZON_MODULE WHERE ID = ?", u);
        }
    }
}
