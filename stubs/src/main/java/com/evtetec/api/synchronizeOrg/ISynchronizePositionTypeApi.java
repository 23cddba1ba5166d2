/*
 * Stand-in for the framework's ISynchronizePositionTypeApi: the contract that the platform's SynchronizePositionTypeApiImpl implements.
 */
package com.evtetec.api.synchronizeOrg;

import com.evtetec.api.model.PositionTypeSynchronizeModel;

import java.util.List;
import java.util.Map;

public interface ISynchronizePositionTypeApi {

    Integer synchronizePositionType(List<PositionTypeSynchronizeModel> positionTypeModels);

    void synchronizeDelPositionType(List<String> ids);

    List<Map<String, String>> findPositionType();
}
