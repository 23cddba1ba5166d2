/*
 * Unit tests for WidgetServiceImpl, run with Mockito mocks standing in for its widget repository,
 * role API, user service and custom repository. Each test stubs only the collaborator answers its
 * path needs, calls one service method, then checks either the result or the exact arguments
 * passed to a repository. The tests cover three cases: a "user" lookup that expands into the user
 * key plus the ids of the user's app-class roles, a ";"-separated role list that gives the
 * intersection of each role's widgets, and saving a new personal custom.
 */
package com.evtetec.platform.widget.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.evtetec.api.model.RoleModel;
import com.evtetec.api.role.IRoleApi;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.widget.entity.Custom;
import com.evtetec.platform.widget.entity.Widget;
import com.evtetec.platform.widget.repository.CustomRepository;
import com.evtetec.platform.widget.repository.WidgetRepository;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * MockitoExtension uses strict stubs by default. A when(...) stub that the service never calls
 * makes the test fail, so every stub below also asserts that the service makes that call with
 * those exact arguments.
 */
@ExtendWith(MockitoExtension.class)
class WidgetServiceImplTest {

    @Mock
    private WidgetRepository repository;

    @Mock
    private IRoleApi roleApi;

    @Mock
    private IUserService userService;

    @Mock
    private CustomRepository customRepository;

    /**
     * Mockito builds the service and injects the four mocks above into it by type.
     */
    @InjectMocks
    private WidgetServiceImpl service;

    @Test
    void aUserIsOfferedTheWidgetsOfHisAppRolesOnly() {
        // The parameter is "U_u1" but this stub answers "u1", so the service must strip the U_
        // prefix before looking up the user and the user's roles.
        when(userService.getUserById("u1")).thenReturn(new UserDTO());
        when(roleApi.findRoleIdsByUserId("u1")).thenReturn(Arrays.asList("appRole", "sysRole"));
        // Role class "app_role" is kept and "system_manager" is filtered out, so only "appRole"
        // reaches the repository.
        when(roleApi.getRoleById("appRole")).thenReturn(role("app_role"));
        when(roleApi.getRoleById("sysRole")).thenReturn(role("system_manager"));

        service.getWidgetsByParam("user", "U_u1");

        // The first argument is unconstrained. The second must equal, in this order, the user key
        // followed by the kept role id.
        verify(repository).getWidgetsByParam(anyList(), eq(Arrays.asList("U_u1", "appRole")));
    }

    @Test
    void severalRolesAreOfferedOnlyTheWidgetsAllOfThemHold() {
        Widget first = new Widget();
        // The r1 and r3 queries return the same instance, and r2 returns a different one. All
        // three widgets have null ids, and Widget.equals never matches a null id, so the
        // intersection is empty even between the r1 and r3 results.
        when(repository.getWidgetsByParam(anyList(), eq(Arrays.asList("r1")))).thenReturn(Arrays.asList(first));
        when(repository.getWidgetsByParam(anyList(), eq(Arrays.asList("r2")))).thenReturn(Arrays.asList(new Widget()));
        when(repository.getWidgetsByParam(anyList(), eq(Arrays.asList("r3")))).thenReturn(Arrays.asList(first));

        // The service splits "r1;r2;r3" on ";" and queries each role on its own, which is why
        // there is one stub per single-role list.
        assertEquals(Collections.emptyList(), service.getWidgetsByParam("role", "r1;r2;r3"));
    }

    @Test
    void aNewPersonalCustomIsSaved() {
        Custom custom = new Custom();
        custom.setScope("user");

        // An empty second argument goes with a custom that has no id, which takes the insert path,
        // and the call returns true.
        assertTrue(service.savePersonCustom(custom, Collections.emptyList()));
        // Checks that insert was called exactly once, with this same Custom object.
        verify(customRepository).insert(custom);
    }

    /**
     * Sets only roleClass; id, code and name stay null, because the service's filter reads only
     * the class.
     */
    private static RoleModel role(String roleClass) {
        RoleModel role = new RoleModel();
        role.setRoleClass(roleClass);
        return role;
    }
}
