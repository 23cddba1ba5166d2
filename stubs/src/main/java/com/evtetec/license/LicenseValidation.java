/*
 * Stand-in for the framework's LicenseValidation: there is no licence server here, so there is
 * never a valid licence and horizon() always answers null (callers then refuse licensed actions).
 */
package com.evtetec.license;

import java.util.Map;

public class LicenseValidation {

    /** The licence limits ("units", "users"); null: no valid licence. */
    public static Map<String, String> horizon() {
        return null;
    }
}
