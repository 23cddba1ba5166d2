/*
 * Checks the level filter of SecretLevelApiImpl with a mocked service: one user has level 3, the
 * other has no record, and only the latter comes back for threshold 2.
 */
package com.evtetec.platform.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.evtetec.platform.commons.entity.UserSecretLevel;
import com.evtetec.platform.commons.service.ISecretLevelService;
import com.evtetec.platform.commons.service.impl.SecretLevelApiImpl;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Users without a secret level count as level 0.
 */
class SecretLevelRulesTest {

    @Test
    void usersBelowTheLevelAreFound() {
        ISecretLevelService service = mock(ISecretLevelService.class);
        SecretLevelApiImpl api = new SecretLevelApiImpl();
        // The service is injected by field name, so renaming that field in SecretLevelApiImpl
        // breaks this test.
        ReflectionTestUtils.setField(api, "secretLevelService", service);
        UserSecretLevel high = new UserSecretLevel("high");
        high.setSecretLevel("3");
        when(service.getSecretLevelByUserId("high")).thenReturn(high);
        // Unstubbed, the mock returns null for "none"; that user counts as level 0, 0 is below 2
        // while "high" at 3 is not, so the result is just ["none"].
        assertEquals(Collections.singletonList("none"), api.findUserIdsByLevel(Arrays.asList("high", "none"), 2));
    }
}
