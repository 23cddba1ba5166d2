/*
 * Stand-in for the workflow engine's FlowNextNode: a next node with its handler selections.
 */
package com.evtetec.workflow.support.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlowNextNode {

    private final Map<String, FlowAuthor> authors = new LinkedHashMap<>();

    public Map<String, FlowAuthor> getAuthors() {
        return authors;
    }
}
