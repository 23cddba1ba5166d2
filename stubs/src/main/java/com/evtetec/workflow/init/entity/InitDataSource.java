/*
 * Stand-in for the workflow engine's InitDataSource: the data source a module is imported into.
 */
package com.evtetec.workflow.init.entity;

public class InitDataSource {

    private final String identifier;
    /** "true" / "false" */
    private final String isDefault;

    public InitDataSource(String identifier, String isDefault) {
        this.identifier = identifier;
        this.isDefault = isDefault;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
