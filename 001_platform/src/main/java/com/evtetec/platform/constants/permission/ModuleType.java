/*
 * Maps each module, form, view and button kind to a short code prefix ending in an underscore,
 * such as "M_" or "FB_".
 */
package com.evtetec.platform.constants.permission;

public enum ModuleType {
    MODULE("M_"),
    MODULEFROM("MF_"),
    MODULEVIEW("MV_"),
    VIEW("VI_"),
    FROM("FR_"),
    FROMBUTTON("FB_"),
    VIEWBUTTON("VB_");
    private String code;

    ModuleType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
