/*
 * Stand-in for the task scheduler's AbstractEntityTaskAdapter: base of the project's scheduled
 * tasks (TaskRunner runs them).
 */
package com.evtetec.task.adapter;

public abstract class AbstractEntityTaskAdapter {

    /**
     * Runs the task once; true on success.
     */
    protected abstract boolean execute();
}
