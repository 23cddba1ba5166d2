package com.evtetec.platform.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.evtetec.platform.commons.entity.UserSecretLevel;
import com.evtetec.platform.commons.repository.SecretLevelRepository;
import com.evtetec.platform.commons.service.ISecretLevelService;
import com.evtetec.platform.commons.service.impl.SecretLevelApiImpl;
import com.evtetec.platform.commons.service.impl.SecretLevelServiceImpl;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Secret-level approval: "0" approves the pending level, any other status rejects it; either way
 * nothing stays pending. Users without a level count as level 0.
 */
class SecretLevelRulesTest {

    private final SecretLevelRepository repository = mock(SecretLevelRepository.class);

    private UserSecretLevel pending(String userId, String level, String status) {
        UserSecretLevel row = new UserSecretLevel(userId);
        row.setSecretLevel(level);
        row.setStatus(status);
        when(repository.getSecretLevelByUserId(userId)).thenReturn(row);
        return row;
    }

    @Test
    void approvalTakesOrDropsThePendingLevel() {
        SecretLevelServiceImpl service = new SecretLevelServiceImpl();
        ReflectionTestUtils.setField(service, "repository", repository);
        UserSecretLevel approved = pending("u1", "1", "3");
        UserSecretLevel rejected = pending("u2", "1", "3");
        service.approvalSecretLevel(new String[] {"u1"}, "0");
        service.approvalSecretLevel(new String[] {"u2"}, "1");
        assertEquals("3", approved.getSecretLevel());
        assertEquals("1", rejected.getSecretLevel());
        assertNull(approved.getStatus());
        assertNull(rejected.getStatus());
        verify(repository).update(approved);
        verify(repository).update(rejected);
    }

    @Test
    void usersBelowTheLevelAreFound() {
        ISecretLevelService service = mock(ISecretLevelService.class);
        SecretLevelApiImpl api = new SecretLevelApiImpl();
        ReflectionTestUtils.setField(api, "secretLevelService", service);
        UserSecretLevel high = new UserSecretLevel("high");
        high.setSecretLevel("3");
        when(service.getSecretLevelByUserId("high")).thenReturn(high);
        assertEquals(Collections.singletonList("none"), api.findUserIdsByLevel(Arrays.asList("high", "none"), 2));
    }
}
