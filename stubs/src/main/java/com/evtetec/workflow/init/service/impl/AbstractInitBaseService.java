/*
 * Stand-in for the workflow engine's AbstractInitBaseService: base of module importers.
 */
package com.evtetec.workflow.init.service.impl;

public abstract class AbstractInitBaseService {

    /**
     * Base directory of the init data (<dir>/<module>/module/*.wd): "init" in the working
     * directory.
     */
    protected String initFilePath() {
        return "init";
    }
}
