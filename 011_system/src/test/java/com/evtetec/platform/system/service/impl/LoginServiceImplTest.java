package com.evtetec.platform.system.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.evtetec.language.Hi18n;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.system.dto.ErrorInfo;
import com.evtetec.platform.system.dto.UserLoginDTO;
import com.evtetec.platform.system.entity.LoginLock;
import com.evtetec.platform.system.repository.LoginRepository;
import com.evtetec.platform.system.util.LoginAuthenticatorUtil;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.DESEDE;
import com.evtetec.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Rules of login: lock counting over a failure table kept in memory, and the password check.
 */
class LoginServiceImplTest {

    private final List<LoginLock> failures = new ArrayList<>();
    private final LoginServiceImpl service = new LoginServiceImpl();
    private final IUserService userService = mock(IUserService.class);

    @BeforeEach
    void setUp() {
        Properties conf = AppConfig.getProfile("configuration");
        conf.setProperty("desede.key", "HorizonPlatformDesKey024");
        conf.setProperty("solve.account.lock", "1");
        conf.setProperty("failure.count.lock", "3");
        conf.setProperty("add.failure.time", "10");
        conf.setProperty("auto.unlock.time", "30");
        conf.setProperty("manage.url", "/horizon/manager/home");
        LoginRepository repository = mock(LoginRepository.class);
        when(repository.failureConut(any())).thenAnswer(i -> failures.size());
        when(repository.maxTime(any())).thenAnswer(i -> failures.isEmpty() ? null : failures.get(failures.size() - 1).getFailureTime());
        doAnswer(i -> failures.add(i.getArgument(0))).when(repository).insertLoginLock(any());
        doAnswer(i -> { failures.clear(); return null; }).when(repository).delByLoginName(any());
        ReflectionTestUtils.setField(service, "repository", repository);
        ReflectionTestUtils.setField(service, "userService", userService);
        service.setCheckServices(Collections.singletonMap("0", new LoginCommonServiceImpl()));
    }

    private static String text(String key) {
        return Hi18n.getVal("platform-login", key);
    }

    @Test
    void failuresLockTheAccountUntilUnlockTime() {
        assertEquals(text("wrongNamePassword"), service.lock("u", false));
        assertEquals(text("wrongNamePassword"), service.lock("u", false));
        assertEquals(text("userIsLocked"), service.lock("u", false));
        // locked: even the right password is refused, with the minutes left
        String locked = service.lock("u", true);
        assertTrue(locked.matches(text("userLocked") + "(29|30)" + text("retryMinutes")), locked);
        // after auto.unlock.time the right password goes through and clears the failures
        failures.forEach(f -> f.setFailureTime(DateUtil.formatDateTime(new Date(System.currentTimeMillis() - 31 * 60 * 1000L))));
        assertEquals("", service.lock("u", true));
        assertTrue(failures.isEmpty());
    }

    @Test
    void lockByAdministratorNeverExpires() {
        AppConfig.getProfile("configuration").setProperty("solve.account.lock", "2");
        for (int i = 0; i < 3; i++) {
            service.lock("u", false);
        }
        failures.forEach(f -> f.setFailureTime("2000-01-01 00:00:00"));
        assertEquals(text("userToUnlock"), service.lock("u", true));
    }

    @Test
    void passwordIsComparedAsDesedeCipher() {
        UserDTO user = new UserDTO();
        user.setPassword(DESEDE.encryptIt("secret"));
        assertTrue(new LoginCommonServiceImpl().checkLogin(user, "secret"));
        assertEquals(false, new LoginCommonServiceImpl().checkLogin(user, "Secret"));
    }

    @Test
    void rightPasswordOfDisabledUserIsRefused() {
        UserDTO user = new UserDTO();
        user.setId("u1");
        user.setPassword(DESEDE.encryptIt("secret"));
        user.setDeptId("d1");
        user.setActive(0);
        when(userService.getUserbyLoginName("u", "default")).thenReturn(user);
        UserLoginDTO form = new UserLoginDTO();
        form.setLoginName("u");
        form.setPassword("secret");
        form.setTenantCode("default");
        form.setItem("manage");
        ErrorInfo refused = service.login(form, "0", new LoginAuthenticatorUtil());
        assertEquals(text("userDisabled"), refused.getErrorInfo());
        user.setActive(1);
        ErrorInfo passed = service.login(form, "0", new LoginAuthenticatorUtil());
        assertEquals(null, passed.getErrorInfo());
        assertEquals("/horizon/manager/home", passed.getUrl());
        assertEquals("TEANANT_MANAGE", passed.getLoginItem());
    }
}
