/*
 * Stand-in for the form engine's ISecretValidateService: secrecy levels of users (implemented by
 * the project's secret-level API).
 */
package com.evtetec.template.common.service;

import java.util.List;

public interface ISecretValidateService {

    /**
     * The ids whose secrecy level is below the level.
     */
    List<String> findUserIdsByLevel(List<String> userIds, int level);

    int getSecretLevelByUserId(String userId);
}
