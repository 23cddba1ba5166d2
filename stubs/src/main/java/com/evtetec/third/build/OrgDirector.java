/*
 * Stand-in for the framework's OrgDirector: the organisation trees and users of the current
 * thread's tenant.
 */
package com.evtetec.third.build;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;

import java.util.List;

public enum OrgDirector {

    DEPT("D"), GROUP("G"), POSITION("P"), USER(null);

    private final String type;

    OrgDirector(String type) {
        this.type = type;
    }

    public TreeModel<OrgData> tree() {
        return type == null ? null : factory().getOrgTree(type);
    }

    /**
     * The users (USER) or the tree's data.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getVaules() {
        return (List<T>) (type == null ? factory().users() : tree().getNodeDatas());
    }

    private static ThirdAdapterFactory factory() {
        return ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value());
    }
}
