/*
 * Stand-in for the workflow engine's FlowResult: the result of opening a work item.
 */
package com.evtetec.workflow.support.model;

public class FlowResult {
}
