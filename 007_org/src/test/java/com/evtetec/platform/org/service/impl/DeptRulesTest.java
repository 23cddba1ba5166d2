/*
 * Exercises the department service's tree rules over a mocked repository set by reflection, and
 * OrgTools.checkParent over a tree placed in the tenant cache. Each test seeds its own data: a
 * cached four-level chain, stubbed name queries, or a stubbed flat list plus mocked collaborators
 * for the delete.
 */
package com.evtetec.platform.org.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.org.dto.DeptDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.repository.DeptRepository;
import com.evtetec.platform.org.util.OrgTools;
import com.evtetec.profile.AppConfig;
import com.evtetec.third.entity.OrgData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The dept tree rules: a parent may be neither the dept nor one below it, names are unique
 * among siblings, and a delete takes the whole subtree.
 */
class DeptRulesTest {

    private final DeptRepository repository = mock(DeptRepository.class);
    private final DeptServiceImpl service = new DeptServiceImpl();

    DeptRulesTest() {
        // Built with new, not by Spring, so the repository is set by reflection before any test
        // calls it.
        ReflectionTestUtils.setField(service, "repository", repository);
    }

    /**
     * Sets id and parent on any tree entity and returns it typed as given.
     */
    private static <T extends com.evtetec.core.common.entity.TreeEntity> T node(T data, String id, String parent) {
        data.setId(id);
        data.setParentId(parent);
        return data;
    }

    @Test
    void parentIsNeitherItselfNorAChild() {
        // In the chain dept_root, a, b, c, the node c is two levels under a, yet naming it as a's
        // parent is still refused.
        List<OrgData> tree = new ArrayList<>(Arrays.asList(node(new OrgData(), "dept_root", null),
                node(new OrgData(), "a", "dept_root"), node(new OrgData(), "b", "a"), node(new OrgData(), "c", "b")));
        String tenant = AppConfig.get("configuration", "tenant.code");
        // The check reads this cache entry, so it is seeded first and removed in finally.
        HTenantCacheClient.put(tenant, "HORIZON_ORGS", "HORIZON_DEPTS", tree, 60);
        try {
            assertEquals(Hi18n.getVal("platform-dept", "parentCannotBeItself"), OrgTools.checkParent("a", "a", "D"));
            assertEquals(Hi18n.getVal("platform-dept", "parentCannotBeChild"), OrgTools.checkParent("a", "c", "D"));
            assertEquals("OK", OrgTools.checkParent("b", "dept_root", "D"));
        } finally {
            HTenantCacheClient.remove(tenant, "HORIZON_ORGS", "HORIZON_DEPTS");
        }
    }

    /** A top dept is checked among the stored top depts; an unchanged name on edit is not checked. */
    @Test
    void siblingNames() {
        DeptDTO dept = node(new DeptDTO(), null, "dept_root");
        dept.setDeptName("研发部");
        // Stubbed to report one same-named sibling, so the check returns false.
        when(repository.checkDeptName(dept)).thenReturn(1);
        assertFalse(service.checkDeptName(dept));
        // The check also rewrites the parent id dept_root to root_node_id on the object it was
        // given.
        assertEquals("root_node_id", dept.getParentId());

        DeptDTO stored = node(new DeptDTO(), "d1", "top");
        // The stored name differs by a trailing space and the parent by the D_ prefix, yet the
        // edit counts as unchanged.
        stored.setDeptName("研发部 ");
        when(repository.getDeptInfo("d1")).thenReturn(stored);
        DeptDTO edit = node(new DeptDTO(), "d1", "D_top");
        edit.setDeptName("研发部");
        assertTrue(service.checkDeptName(edit));
        verify(repository, never()).checkDeptName(edit);
    }

    @Test
    void deleteTakesTheSubtree() {
        // deleteDept also uses these collaborators; a mock of each field's declared type keeps
        // those calls from hitting null.
        for (String field : new String[] {"userPositionRepository", "userDeptRepository", "deptAdminRepository",
                "positionObjRepository", "userService"}) {
            ReflectionTestUtils.setField(service, field, mock(fieldOf(field).getType()));
        }
        // Under the root: a, b, c as a chain and a sibling x; deleting b takes b and c only.
        when(repository.findList()).thenReturn(Arrays.asList(node(new Dept(), "a", "root_node_id"),
                node(new Dept(), "b", "a"), node(new Dept(), "c", "b"), node(new Dept(), "x", "root_node_id")));
        // A mocked context is installed for the call and reset to null in finally.
        new SpringContextHolder().setApplicationContext(mock(ApplicationContext.class));
        try {
            service.deleteDept(Arrays.asList("b"));
        } finally {
            new SpringContextHolder().setApplicationContext(null);
        }
        verify(repository).deleteBatchIds(Arrays.asList("b", "c"));
    }

    private static java.lang.reflect.Field fieldOf(String field) {
        try {
            return DeptServiceImpl.class.getDeclaredField(field);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
