/*
 * Stand-in for the workflow engine's IWorkTodoService (implemented by WorkflowEngine).
 */
package com.evtetec.workflow.todo.service;

import com.evtetec.workflow.todo.entity.Instance;

import java.util.List;

public interface IWorkTodoService {

    /**
     * The instances started by the filter's creator.
     */
    List<Instance> findHadstartedlist(Instance filter);
}
