/*
 * Stand-in for the framework's ISynchronizeRoleApi: the contract that the platform's SynchronizeRoleApiImpl implements.
 */
package com.evtetec.api.synchronizeRole;

import java.util.List;
import java.util.Map;

public interface ISynchronizeRoleApi {

    @SuppressWarnings("rawtypes")
    List<Map> findRole();

    List<Map<String, String>> findRoleInfoByObjId(String userId);

    List<Map<String, String>> findRoleObjectNotParse(String param);

    /**
     * The user ids of role members (object_type D/G/P expanded through the org trees, U as is).
     */
    List<String> parseRoleObjectId(List<Map<String, String>> roleObject);
}
