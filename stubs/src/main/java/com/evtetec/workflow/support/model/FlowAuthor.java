/*
 * Stand-in for the workflow engine's FlowAuthor: the selected handlers, ";"-joined, each
 * TYPE_id (U_, D_, G_, P_; no prefix = user).
 */
package com.evtetec.workflow.support.model;

public class FlowAuthor {

    private final String selectAuthor;

    public FlowAuthor(String selectAuthor) {
        this.selectAuthor = selectAuthor;
    }

    public String getSelectAuthor() {
        return selectAuthor;
    }
}
