/*
 * Stand-in for the framework's Organization: user look-ups over the organisation data (see
 * ThirdAdapterFactory).
 */
package com.evtetec.third;

import java.util.Map;

public interface Organization {

    /**
     * The names of the users whose ids are joined with ";", joined with ",".
     */
    String getNameByIds(String userIds, String tenantCode);

    /**
     * The user's id and the ids of the depts, groups, positions and roles the user belongs to,
     * joined with ",".
     */
    String getAllUserids(String userId, String unused);

    /**
     * The user as a map (id, name, loginName); empty when unknown.
     */
    Map<String, String> getUserById(String userId, String tenantIdentifier);
}
