package com.evtetec.platform.log.service.executer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.platform.log.repository.LogLoginRespository;
import com.evtetec.platform.log.service.impl.LogLoginServiceImpl;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The automatic run moves each expired log as its setting says (archive: copy then delete;
 * delete: delete only) and leaves logs not yet expired or without a setting.
 */
@SpringBootTest(classes = AutoArchivingExecuterTaskTest.Config.class, webEnvironment = SpringBootTest.WebEnvironment.NONE,
    properties = {"spring.datasource.url=jdbc:h2:mem:log;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1",
        "spring.sql.init.schema-locations=classpath:db/004_log-schema.sql",
        "spring.sql.init.data-locations=classpath:db/004_log-data.sql",
        "mybatis.mapper-locations=classpath:mapper/004_log/*.xml",
        "mybatis.configuration.map-underscore-to-camel-case=true", "pagehelper.helper-dialect=mysql"})
class AutoArchivingExecuterTaskTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @ComponentScan(basePackageClasses = {LogLoginServiceImpl.class, SpringContextHolder.class})
    @MapperScan(basePackageClasses = LogLoginRespository.class, annotationClass = HRepository.class)
    static class Config {
    }

    private static final String PAST = "2000-01-01 00:00:00";

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void expiredLogsFollowTheirSetting() {
        // seeded settings: logdef_login archives, logdef_dict_info deletes
        login("expired_archive", "logdef_login", PAST);
        login("expired_delete", "logdef_dict_info", PAST);
        login("not_expired", "logdef_login", "2999-01-01 00:00:00");
        login("no_setting", "logdef_gone", PAST);
        jdbc.update("INSERT INTO TG_HORIZON_TOTAL (ID, LOGDEF_ID, USER_ID, OPER_TIME, INVALID_TIME) VALUES (?, ?, ?, ?, ?)",
            "t1", "logdef_login", "u1", "1999-01-01 00:00:00", PAST);

        assertTrue(new AutoArchivingExecuterTask().execute());

        assertEquals(Arrays.asList("no_setting", "not_expired"),
            jdbc.queryForList("SELECT ID FROM TG_HORIZON_LOGIN ORDER BY ID", String.class));
        assertEquals(Collections.singletonList("expired_archive 自动归档"),
            jdbc.queryForList("SELECT CONCAT(LOGIN_NAME, ' ', BACK_USERNAME) FROM TG_HORIZON_LOGIN_ARCHIVE", String.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM TG_HORIZON_TOTAL", Integer.class));
        assertEquals("u1", jdbc.queryForObject("SELECT USER_ID FROM TG_HORIZON_TOTAL_ARCHIVE", String.class));
    }

    private void login(String name, String logDefId, String invalidTime) {
        jdbc.update("INSERT INTO TG_HORIZON_LOGIN (ID, LOGIN_NAME, LOGDEF_ID, LOGIN_TIME, INVALID_TIME) VALUES (?, ?, ?, ?, ?)",
            name, name, logDefId, "1999-01-01 00:00:00", invalidTime);
    }
}
