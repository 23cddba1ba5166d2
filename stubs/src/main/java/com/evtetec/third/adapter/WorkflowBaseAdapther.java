/*
 * Stand-in for the framework's WorkflowBaseAdapther: base of the project's identity adapter.
 */
package com.evtetec.third.adapter;

public abstract class WorkflowBaseAdapther {
}
