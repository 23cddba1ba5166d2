/*
 * Unit test of LoginServiceImpl locking, with a mocked LoginRepository backed by an in-memory list
 * of failures. Inserts append to the list, deletes clear it, the count is the list size, and the
 * latest time is taken from the last entry. setUp writes the lock settings into the shared
 * configuration profile before each test.
 */
package com.evtetec.platform.system.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.evtetec.language.Hi18n;
import com.evtetec.platform.system.entity.LoginLock;
import com.evtetec.platform.system.repository.LoginRepository;
import com.evtetec.profile.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Rules of login: lock counting over a failure table kept in memory.
 */
class LoginServiceImplTest {

    private final List<LoginLock> failures = new ArrayList<>();
    private final LoginServiceImpl service = new LoginServiceImpl();

    @BeforeEach
    void setUp() {
        Properties conf = AppConfig.getProfile("configuration");
        // Lock mode 1, lock after 3 failures, with time settings of 10 and 30. The test below
        // changes the mode to 2.
        conf.setProperty("solve.account.lock", "1");
        conf.setProperty("failure.count.lock", "3");
        conf.setProperty("add.failure.time", "10");
        conf.setProperty("auto.unlock.time", "30");
        LoginRepository repository = mock(LoginRepository.class);
        when(repository.failureConut(any())).thenAnswer(i -> failures.size());
        // The last entry is taken as the latest failure, and null means there are no failures.
        // This holds because entries are only ever appended in time order.
        when(repository.maxTime(any())).thenAnswer(i -> failures.isEmpty() ? null : failures.get(failures.size() - 1).getFailureTime());
        doAnswer(i -> failures.add(i.getArgument(0))).when(repository).insertLoginLock(any());
        // Returns null because doAnswer needs a value even for a void method.
        doAnswer(i -> { failures.clear(); return null; }).when(repository).delByLoginName(any());
        ReflectionTestUtils.setField(service, "repository", repository);
    }

    private static String text(String key) {
        return Hi18n.getVal("platform-login", key);
    }

    @Test
    void lockByAdministratorNeverExpires() {
        AppConfig.getProfile("configuration").setProperty("solve.account.lock", "2");
        for (int i = 0; i < 3; i++) {
            service.lock("u", false);
        }
        // Dates every failure far in the past; with mode 2 the lock stays, and lock still answers
        // with the userToUnlock text.
        failures.forEach(f -> f.setFailureTime("2000-01-01 00:00:00"));
        assertEquals(text("userToUnlock"), service.lock("u", true));
    }
}
