/*
 * Stand-in for the framework's LicenseInfo: what is known about the licence; here only that there
 * is none.
 */
package com.evtetec.license;

public class LicenseInfo {

    public static final String UNLICENSED = "unlicensed";

    private final String expiration;

    public LicenseInfo(String expiration) {
        this.expiration = expiration;
    }

    /** The expiry date, or UNLICENSED when there is no valid licence. */
    public String getExpiration() {
        return expiration;
    }
}
