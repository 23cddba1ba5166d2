/*
 * Unit tests of the role rules that run without Spring, using one mocked ObjRoleRepository put
 * into each service by reflection. grant sets authInit.authCheck for the duration of one
 * saveObjectGrantRole call and then puts the old value back. It checks the delete call and returns
 * the two rows that were inserted. The last test gives the API a fixed list of system
 * administrators and checks which removals it allows.
 */
package com.evtetec.platform.role;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.platform.role.entity.ObjRole;
import com.evtetec.platform.role.repository.ObjRoleRepository;
import com.evtetec.platform.role.service.impl.RoleApiImpl;
import com.evtetec.platform.role.service.impl.RoleSerivceImpl;
import com.evtetec.profile.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Members granted a role are active while approval is off, and the last system administrator
 * cannot be removed.
 */
class RoleRulesTest {

    private final ObjRoleRepository objRoles = mock(ObjRoleRepository.class);

    private List<ObjRole> grant(String authCheck, String objectType) {
        // An empty context is refreshed before it is installed in SpringContextHolder, since
        // Spring cannot serve beans from a context that has not been refreshed.
        StaticApplicationContext context = new StaticApplicationContext();
        context.refresh();
        new SpringContextHolder().setApplicationContext(context);
        Properties conf = AppConfig.getProfile("configuration");
        String before = conf.getProperty("authInit.authCheck");
        conf.setProperty("authInit.authCheck", authCheck);
        try {
            RoleSerivceImpl service = new RoleSerivceImpl();
            ReflectionTestUtils.setField(service, "objRoleRepository", objRoles);
            service.saveObjectGrantRole("r1", Arrays.asList("U_u1", "D_d1"), objectType, "0");
        } finally {
            // Properties rejects null values, so a setting that was absent is removed rather than
            // set back to null.
            if (before == null) {
                conf.remove("authInit.authCheck");
            } else {
                conf.setProperty("authInit.authCheck", before);
            }
        }
        // Prefixes are stripped from the ids ("U_u1" becomes "u1"). The third argument is "" even
        // when objectType is "U".
        verify(objRoles).deleteObjByIdAndType(Collections.singletonList("r1"), Arrays.asList("u1", "d1"), "");
        ArgumentCaptor<ObjRole> rows = ArgumentCaptor.forClass(ObjRole.class);
        // There is one insert per member, captured in call order, so row 0 is for U_u1 and row 1
        // is for D_d1.
        verify(objRoles, times(2)).insert(rows.capture());
        return rows.getAllValues();
    }

    @Test
    void membersAreActiveWhileApprovalIsOff() {
        assertEquals("1", grant("false", "").get(1).getStatus());
    }

    @Test
    void aGivenObjectTypeIsStored() {
        assertEquals("U", grant("false", "U").get(0).getObjectType());
    }

    @Test
    void lastAdministratorStays() {
        RoleApiImpl api = new RoleApiImpl();
        ReflectionTestUtils.setField(api, "objRoleRepository", objRoles);
        // thenAnswer builds a fresh mutable list on every call, so each check starts from a1 and
        // a2 even if the API removes entries from the list it gets.
        when(objRoles.getSysAdminUserId()).thenAnswer(i -> new ArrayList<>(Arrays.asList("a1", "a2")));
        assertTrue(api.checkDelRoleUser(Collections.singletonList("a1")));
        // Removing one of the two administrators is allowed; removing both would leave none, so it
        // is refused.
        assertFalse(api.checkDelRoleUser(Arrays.asList("a1", "a2")));
    }
}
