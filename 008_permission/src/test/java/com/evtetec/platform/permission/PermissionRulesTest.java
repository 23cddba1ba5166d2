/*
 * Builds one shared service in static setup: mocks for the repository, role look-up, resource and
 * resource-group services are set into it by reflection, and it is registered with a validation
 * API in a static Spring context handed to the context holder. Each test then runs with a mock
 * request whose session names user u1, removed again afterwards. The tests cover refusals by right
 * and by user, grants and approvals refused without input, and the tag's include or skip choice.
 */
package com.evtetec.platform.permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.platform.permission.dto.RoleAuthDTO;
import com.evtetec.platform.permission.entity.Resource;
import com.evtetec.platform.permission.entity.ResourceGroup;
import com.evtetec.platform.permission.repository.ResourceAuthRespository;
import com.evtetec.platform.permission.service.IResourceGroupService;
import com.evtetec.platform.permission.service.IResourceService;
import com.evtetec.platform.permission.service.IRoleResourceService;
import com.evtetec.platform.permission.service.api.ResourceAuthGrant;
import com.evtetec.platform.permission.service.impl.ResourceAuthServiceImpl;
import com.evtetec.platform.permission.service.impl.ResourceAuthValiApiImpl;
import com.evtetec.platform.permission.tag.PermissionTag;
import com.evtetec.profile.AppConfig;

import java.util.Arrays;
import java.util.Collections;

import javax.servlet.jsp.tagext.Tag;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The permission check's and grant's refusals, and the allow / deny branches of the tag, over the
 * real service with its repository and role look-up mocked. User "u1" holds role "rA", which has
 * MANAGE on "b1" (active), on "b2" (pending) and on "b3" (rejected).
 */
class PermissionRulesTest {

    private static final ResourceAuthRespository REPOSITORY = mock(ResourceAuthRespository.class);
    private static final IRoleResourceService ROLES = mock(IRoleResourceService.class);
    private static final ResourceAuthServiceImpl SERVICE = new ResourceAuthServiceImpl();

    /**
     * Every row is for role rA and right MANAGE, so only business id and status tell b1, b2 and b3
     * apart.
     */
    private static RoleAuthDTO row(String bizId, String status) {
        RoleAuthDTO row = new RoleAuthDTO();
        row.setObjectId("rA");
        row.setResCode("MANAGE");
        row.setBizId(bizId);
        row.setStatus(status);
        return row;
    }

    @BeforeAll
    static void context() {
        IResourceService resources = mock(IResourceService.class);
        Resource manage = new Resource();
        manage.setId("RES_MANAGE");
        // Only code MANAGE resolves; other codes get the mock's default null.
        when(resources.getResource("MANAGE")).thenReturn(manage);
        IResourceGroupService groups = mock(IResourceGroupService.class);
        // Any group code returns an empty group rather than null.
        when(groups.getResourceGroup(anyString())).thenReturn(new ResourceGroup());
        ReflectionTestUtils.setField(SERVICE, "repository", REPOSITORY);
        ReflectionTestUtils.setField(SERVICE, "roleService", ROLES);
        ReflectionTestUtils.setField(SERVICE, "resService", resources);
        ReflectionTestUtils.setField(SERVICE, "resGroupService", groups);
        when(ROLES.findRoleByObjId("u1")).thenReturn(Collections.singletonList("rA"));
        when(REPOSITORY.findRoleResourceAuthList("rA")).thenReturn(Arrays.asList(row("b1", "1"), row("b2", "0"), row("b3", "-1")));
        // Code that looks these beans up through the context holder gets the configured instances
        // registered here.
        StaticApplicationContext context = new StaticApplicationContext();
        context.getBeanFactory().registerSingleton("resourceAuthService", SERVICE);
        context.getBeanFactory().registerSingleton("resourceAuthValiApi", new ResourceAuthValiApiImpl());
        context.refresh();
        new SpringContextHolder().setApplicationContext(context);
    }

    @BeforeEach
    void loggedIn() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The tag test passes no user id, so it depends on u1 being the session user.
        request.getSession().setAttribute("HORIZON_SESSION_USER_ID", "u1");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @AfterEach
    void loggedOut() {
        // Resetting keeps one test's session from reaching the next.
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void aGrantCountsForItsResourceAndItsRoleOnly() {
        // u1 holds only MANAGE on b1, so asking for GRANT is refused.
        assertFalse(SERVICE.validateBizAuth("u1", "b1", "GRANT"));
        // No roles are stubbed for this user, so the mock returns an empty list and even MANAGE on
        // b1 is refused.
        assertFalse(SERVICE.validateBizAuth("nobody", "b1", "MANAGE"));
    }

    @Test
    void nothingIsGrantedOrApprovedWithoutItsInput() {
        // The prior value is saved so finally can restore it; if there was none, the key stays
        // removed.
        String before = AppConfig.get("configuration", "authInit.authCheck");
        try {
            AppConfig.getProfile("configuration").remove("authInit.authCheck");
            // With the auth-check key removed, granting MANAGE on business z to role rG is
            // refused, and the repository's insert must never run.
            assertFalse(ResourceAuthGrant.checkRoleAuth("rG", "MANAGE", Collections.singletonList("z"), "ORGOPER", true));
        } finally {
            if (before != null) {
                AppConfig.getProfile("configuration").setProperty("authInit.authCheck", before);
            }
        }
        verify(REPOSITORY, never()).insert(any());
        // An empty list of records to approve also returns false.
        assertFalse(ResourceAuthGrant.approvalAuth(Collections.emptyList(), true));
    }

    @Test
    void tagShowsItsBodyOnlyWithTheRight() throws Exception {
        PermissionTag tag = new PermissionTag();
        tag.setResourceAuth("MANAGE");
        tag.setBizId("b1");
        // b1's active grant makes the tag include its body.
        assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
        tag.setBizId("b3");
        // The same tag with only the business id changed to b3, whose grant is rejected, skips its
        // body.
        assertEquals(Tag.SKIP_BODY, tag.doStartTag());
    }
}
