/*
 * Stand-in for the framework's ExtrasFactory: reports the licence state; there is no licence
 * server here, so there is never a licence.
 */
package com.evtetec.license;

public class ExtrasFactory {

    public static ExtrasFactory newInstance() {
        return new ExtrasFactory();
    }

    public LicenseInfo getInfo() {
        return new LicenseInfo(LicenseInfo.UNLICENSED);
    }
}
