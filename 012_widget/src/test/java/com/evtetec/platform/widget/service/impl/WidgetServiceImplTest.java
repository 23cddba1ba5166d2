package com.evtetec.platform.widget.service.impl;

import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.evtetec.api.model.RoleModel;
import com.evtetec.api.role.IRoleApi;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.widget.repository.WidgetRepository;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

@ExtendWith(MockitoExtension.class)
class WidgetServiceImplTest {

    @Mock
    private WidgetRepository repository;

    @Mock
    private IRoleApi roleApi;

    @Mock
    private IUserService userService;

    @InjectMocks
    private WidgetServiceImpl service;

    @Test
    void aUserIsOfferedTheWidgetsOfHisAppRolesOnly() {
        when(userService.getUserById("u1")).thenReturn(new UserDTO());
        when(roleApi.findRoleIdsByUserId("u1")).thenReturn(Arrays.asList("appRole", "sysRole"));
        when(roleApi.getRoleById("appRole")).thenReturn(role("app_role"));
        when(roleApi.getRoleById("sysRole")).thenReturn(role("system_manager"));

        service.getWidgetsByParam("user", "U_u1");

        verify(repository).getWidgetsByParam(anyList(), eq(Arrays.asList("U_u1", "appRole")));
    }

    private static RoleModel role(String roleClass) {
        RoleModel role = new RoleModel();
        role.setRoleClass(roleClass);
        return role;
    }
}
