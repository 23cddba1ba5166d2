/*
 * Stand-in for the workflow engine's SysDataSource: a configured data source.
 */
package com.evtetec.workflow.system.entity;

public class SysDataSource {

    private String identifier;
    private String name;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
