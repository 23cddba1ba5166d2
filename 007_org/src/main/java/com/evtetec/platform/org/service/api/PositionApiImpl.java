/*
 * Exposes positions through the IPositionApi contract. Guava's checkNotNull rejects a null id with
 * a NullPointerException before any service call. findPositions and getPosition copy DTO or entity
 * properties into new PositionModel objects. The user and department lookups return the service's
 * API-model lists unchanged. findUsers first builds a tree from every department and collects the
 * departments under the given one, then asks the position service for the users holding the
 * position in those departments.
 */
package com.evtetec.platform.org.service.api;

import com.evtetec.api.model.DeptModel;
import com.evtetec.api.model.PositionModel;
import com.evtetec.api.model.UserModel;
import com.evtetec.api.position.IPositionApi;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.platform.org.dto.PositionRelationDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.service.IDeptService;
import com.evtetec.platform.org.service.IPositionService;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PositionApiImpl implements IPositionApi {
    @Autowired
    private IDeptService deptService;
    @Autowired
    private IPositionService positionService;

    @Override
    public List<PositionModel> findPositions() {
        List<PositionRelationDTO> list = positionService.findPositions();
        List<PositionModel> positionModelList = Lists.newArrayList();
        for (PositionRelationDTO prd : list) {
            PositionModel positionModel = new PositionModel();
            // Matching-name, assignable-type properties of the DTO are copied; PositionModel
            // properties with no counterpart keep their defaults.
            BeanUtils.copyProperties(prd, positionModel);
            positionModelList.add(positionModel);
        }
        return positionModelList;
    }

    @Override
    public List<UserModel> findUsersByPositionId(String positionId) {
    	Preconditions.checkNotNull(positionId);
        return positionService.findUsersByPositionId(positionId);
    }

    @Override
    public PositionModel getPosition(String positionId) {
    	Preconditions.checkNotNull(positionId);
        PositionModel positionModel = new PositionModel();
        // getId is the inherited ICoreService lookup by id, and its Position is copied into a new
        // model.
        BeanUtils.copyProperties(positionService.getId(positionId), positionModel);
        return positionModel;
    }

    @Override
    public List<UserModel> findUsers(String deptId, String positionId) {
    	Preconditions.checkNotNull(deptId);
    	Preconditions.checkNotNull(positionId);

        // Builds the tree from the full department list on every call, so the cost grows with the
        // number of departments.
        TreeModel<Dept> treeModel = new TreeModel<Dept>().creat(deptService.findList());
        // A Dept holding only the id serves as the lookup key for getNode.
        Dept temp = new Dept();
        temp.setId(deptId);
        TreeNode<Dept> node = treeModel.getNode(temp);
        // The departments collected from that node form the scope that findUsers searches for
        // holders of positionId.
        List<Dept> depts = node.getChildrenData(true);
        return positionService.findUsers(depts, positionId);
    }

    @Override
    public List<DeptModel> findDeptsByPostionId(String positionId) {
    	Preconditions.checkNotNull(positionId);
        return positionService.findDeptByPositonId(positionId);
    }
}
