/*
 * Declares two lookups, each taking one string and returning rows as string maps.
 */
package com.evtetec.platform.role.dao;

import java.util.List;
import java.util.Map;

public interface ISynchronizeRoleApiDao {
	List<Map<String, String>> findRoleObject(String param);

	List<Map<String, String>> findRoleInfoByObjId(String userId);
}
