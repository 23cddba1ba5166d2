/*
 * Stand-in for the framework's ISynchronizePositionApi: the contract that the platform's SynchronizePositionApiImpl implements.
 */
package com.evtetec.api.synchronizeOrg;

import com.evtetec.api.model.PositionSynchronizeModel;

import java.util.List;
import java.util.Map;

public interface ISynchronizePositionApi {

    Integer synchronizePosition(List<PositionSynchronizeModel> positionModels);

    void synchronizeDelPosition(List<String> ids);

    List<Map<String, String>> findAllPosition();

    List<Map<String, String>> findPositionByType(String searchParam);
}
