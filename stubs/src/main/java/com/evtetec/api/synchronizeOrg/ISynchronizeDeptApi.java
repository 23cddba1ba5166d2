/*
 * Stand-in for the framework's ISynchronizeDeptApi: the contract that the platform's SynchronizeDeptApiImpl implements.
 */
package com.evtetec.api.synchronizeOrg;

import com.evtetec.api.model.DeptSynchronizeModel;

import java.util.List;
import java.util.Map;

public interface ISynchronizeDeptApi {

    /**
     * 1 when all are taken, else an ErrorCode's code.
     */
    Integer synchronizeDept(List<DeptSynchronizeModel> deptModels);

    void synchronizeDelDept(List<String> ids);

    Map<String, String> getDeptByUserId(String param);

    List<Map<String, String>> findDept();

    List<Map<String, String>> findDeptChildren(String param);
}
