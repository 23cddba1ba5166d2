/*
 * Stand-in for the framework's Authority: flow-start rights of a user.
 */
package com.evtetec.third;

import java.util.List;

public interface Authority {

    /**
     * Ids of the flows the user may start; empty means no restriction.
     */
    List<String> getFlowStartList(String userId, String tenantIdentifier);
}
