/*
 * Stand-in for the framework's ExtrasFactory: reports the licence state from LicenseValidation,
 * which never has a licence here.
 */
package com.evtetec.license;

import java.util.Map;

public class ExtrasFactory {

    public static ExtrasFactory newInstance() {
        return new ExtrasFactory();
    }

    public LicenseInfo getInfo() {
        Map<String, String> licence = LicenseValidation.horizon();
        return new LicenseInfo(licence == null ? LicenseInfo.UNLICENSED : licence.get("expiration"));
    }
}
