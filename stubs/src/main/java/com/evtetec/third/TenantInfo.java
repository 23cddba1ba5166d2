/*
 * Stand-in for the framework's TenantInfo: the tenants, each a map with the keys tenantcode,
 * tenantname and dbidentifierflag (see ThirdAdapterFactory).
 */
package com.evtetec.third;

import java.util.List;
import java.util.Map;

public interface TenantInfo {

    List<Map<String, String>> getTenants();

    /**
     * The tenant with that code or data-source identifier; never null.
     */
    Map<String, String> getTenantName(String codeOrIdentifier);
}
