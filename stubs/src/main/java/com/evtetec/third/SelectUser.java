/*
 * Stand-in for the framework's SelectUser: organisation trees of a tenant.
 */
package com.evtetec.third;

import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.entity.OrgData;

public interface SelectUser {

    /**
     * The tree of "D" depts, "G" work groups or "P" positions.
     */
    TreeModel<OrgData> getOrgTree(String type);
}
