/*
 * Tests the user service's password and account-state operations, with the user, password and
 * user-dept repositories mocked and set by reflection before each test. A fixed DESEDE key is
 * configured first so DESEDE.encryptIt and decryptIt in the assertions match what the service
 * stores.
 */
package com.evtetec.platform.org.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.UserPassword;
import com.evtetec.platform.org.repository.UserDeptRepository;
import com.evtetec.platform.org.repository.UserPasswordRepository;
import com.evtetec.platform.org.repository.UserRepository;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.DESEDE;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.springframework.test.util.ReflectionTestUtils;

class UserServiceImplTest {

    private final UserRepository users = mock(UserRepository.class);
    private final UserPasswordRepository passwords = mock(UserPasswordRepository.class);
    private final UserDeptRepository userDepts = mock(UserDeptRepository.class);
    private final UserServiceImpl service = new UserServiceImpl();
    private final List<String> ids = Arrays.asList("u1", "u2");

    @BeforeEach
    void setUp() {
        // Must run before any encryption, so the service and the assertions use the same key.
        AppConfig.getProfile("configuration").setProperty("desede.key", "0123456789abcdefghijklmn");
        ReflectionTestUtils.setField(service, "repository", users);
        ReflectionTestUtils.setField(service, "userPasswordRepository", passwords);
        ReflectionTestUtils.setField(service, "userDeptRepository", userDepts);
    }

    /** A changed password joins the history under the next group flag, replaces the last-change row and is stored encrypted. */
    @Test
    void changedPasswordGoesToHistory() {
        // Stored maximum group flag 4, so the new history row should carry 5.
        when(passwords.getMaxGlag()).thenReturn(4);
        service.resetUserPwd("u1", "Secret#1");

        ArgumentCaptor<UserPassword> history = ArgumentCaptor.forClass(UserPassword.class);
        // Order matters: the old last-change row goes first, then the new row is inserted as
        // history and reused as the last-change row, and the user's own password is updated last.
        InOrder order = inOrder(passwords, users);
        order.verify(passwords).deleteByPwdSafeId(Collections.singletonList("u1"));
        order.verify(passwords).insert(history.capture());
        order.verify(passwords).insertUserPwdSafe(history.getValue());
        // The test relies on encryption with the same key giving the same ciphertext, so the
        // expected argument can be computed here.
        order.verify(users).resetUserPassword("u1", DESEDE.encryptIt("Secret#1"));
        assertEquals(5, history.getValue().getGroupFlag().intValue());
        assertEquals("Secret#1", DESEDE.decryptIt(history.getValue().getPassword()));
    }

    /** The first password ever recorded gets group flag 1; a reset draws a new random password per user. */
    @Test
    void resetDrawsNewPasswords() {
        // getMaxGlag is not stubbed here, so the mock returns 0.
        service.resetUserPassword(ids);

        ArgumentCaptor<String> cipher = ArgumentCaptor.forClass(String.class);
        verify(users).resetUserPassword(eq("u1"), cipher.capture());
        verify(users).resetUserPassword(eq("u2"), cipher.capture());
        assertEquals(12, DESEDE.decryptIt(cipher.getAllValues().get(0)).length());
        // Different ciphertexts for the two users show each gets its own fresh password.
        assertFalse(cipher.getAllValues().get(0).equals(cipher.getAllValues().get(1)));
        // Old last-change rows for both users go in a single call.
        verify(passwords).deleteByPwdSafeId(ids);
    }

    /** Log-off sets state 2 with a time, restore sets 1, and disable toggles 1 and 0. */
    @Test
    void logOffRestoreAndDisableStates() {
        service.logoffUserActive(ids);
        // Log-off passes state 2 and a time string whose value is not checked.
        verify(users).logoffActive(eq(ids), eq(2), anyString());
        service.reductionLogOffUser(ids);
        // Restoring goes through disableActive with state 1.
        verify(users).disableActive(ids, 1);
        // Given current state 1, the service passes 0, flipping the flag.
        service.disableUserActive(ids, 1);
        verify(users).disableActive(ids, 0);
    }

    /** Restoring is allowed only when every user still has a main dept. */
    @Test
    void restoreNeedsMainDept() {
        // Main departments are queried with flag 0; u1 has one and u2 none.
        when(userDepts.findDeptByUserId("u1", 0)).thenReturn(Collections.singletonList(new Dept()));
        when(userDepts.findDeptByUserId("u2", 0)).thenReturn(Collections.<Dept>emptyList());
        assertTrue(service.checkUserDeptId(Collections.singletonList("u1")));
        // One user without a main department fails the whole list.
        assertFalse(service.checkUserDeptId(ids));
    }
}
