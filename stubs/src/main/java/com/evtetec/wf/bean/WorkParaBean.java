/*
 * Stand-in for the workflow engine's WorkParaBean: the parameters of a work item.
 */
package com.evtetec.wf.bean;

public class WorkParaBean {
}
