/*
 * Stand-in for the framework's Identity: the login check that a project adapter implements
 * (used by RestSuperController's token check).
 */
package com.evtetec.third;

public interface Identity {

    boolean checkUserPass(String loginName, String password, String dbIdentifier);

    boolean checkUserExist(String loginName, String dbIdentifier);
}
