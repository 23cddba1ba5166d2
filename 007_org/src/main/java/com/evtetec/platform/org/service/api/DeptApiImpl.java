/*
 * Adapts the department service to the IDeptApi contract. Plain lookups return the service result
 * unchanged. Entity or DTO results are turned into API models with Spring
 * BeanUtils.copyProperties, which copies each readable property to a writable target property of
 * the same name and assignable type and leaves the others at their defaults. Every list result is
 * a new list that keeps the service order. The only state is the two injected services, and calls
 * need no particular order.
 */
package com.evtetec.platform.org.service.api;

import com.evtetec.api.dept.IDeptApi;
import com.evtetec.api.model.DeptModel;
import com.evtetec.api.model.OrgLeaderModel;
import com.evtetec.api.model.PositionModel;
import com.evtetec.api.model.UserModel;
import com.google.common.collect.Lists;
import com.evtetec.platform.org.dto.DeptDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.DeptAdmin;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.service.IDeptService;
import com.evtetec.platform.org.service.IPositionService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeptApiImpl implements IDeptApi {
    @Autowired
    private IDeptService deptService;
    @Autowired
    private IPositionService positionSerivice;

    @Override
    public List<String> getDeptsByUserId(String userId, String operType, String orgType) {
        return deptService.getOrgsByUserId(userId, operType, orgType);
    }

    @Override
    public List<OrgLeaderModel> getLeadersByOrgId(List<String> orgIds, String operType, String orgType) {
        // Each DeptAdmin gives one OrgLeaderModel, so for example three admins returned for the
        // given ids yield three models in the same order.
        List<DeptAdmin> deptAdmins = deptService.getLeadersByOrgId(orgIds, operType, orgType);
        List<OrgLeaderModel> deptAdminModels = Lists.newArrayList();
        for (DeptAdmin deptAdmin : deptAdmins) {
            OrgLeaderModel deptAdminModel = new OrgLeaderModel();
            BeanUtils.copyProperties(deptAdmin, deptAdminModel);
            deptAdminModels.add(deptAdminModel);
        }
        return deptAdminModels;
    }

    @Override
    public DeptModel getDeptbyId(String deptId) {
        DeptModel deptModel = new DeptModel();
        // Copies from the DeptDTO returned by getDeptInfo rather than the bare Dept entity, so the
        // model gets whatever matching properties the DTO carries. getDeptByCode, by contrast,
        // copies the entity.
        DeptDTO deptInfo = deptService.getDeptInfo(deptId);
        BeanUtils.copyProperties(deptInfo,deptModel);
        return deptModel;
    }

    @Override
    public Map<String, String> getDeptAllInfo(String deptId) {
        // Returns the service map itself, not a copy.
        return deptService.getDeptAllInfo(deptId);
    }

    @Override
    public List<UserModel> findUsersByDeptId(String deptId) {
        List<UserModel> userModels = Lists.newArrayList();
        List<User> users = deptService.findUsersByDeptId(deptId);
        for (User user : users) {
            UserModel userModel = new UserModel();
            BeanUtils.copyProperties(user, userModel);
            userModels.add(userModel);
        }
        return userModels;
    }

    @Override
    public DeptModel getDeptByCode(String deptCode) {
        DeptModel deptModel = new DeptModel();
        // Copies from the Dept entity, so only properties that Dept and DeptModel share by name
        // and type are filled.
        Dept dept = deptService.getDeptByCode(deptCode);
        BeanUtils.copyProperties(dept, deptModel);
        return deptModel;
    }

    @Override
    public List<DeptModel> findDeptList() {
        // Uses the no-argument findList inherited from ICoreService and copies one DeptModel per
        // Dept in list order.
        List<Dept> depts = deptService.findList();
        List<DeptModel> deptModels = Lists.newArrayList();
        for (Dept dept : depts) {
            DeptModel deptModel = new DeptModel();
            BeanUtils.copyProperties(dept, deptModel);
            deptModels.add(deptModel);
        }
        return deptModels;
    }

    @Override
    public List<PositionModel> findPositionsByDeptId(String deptId) {
        // Hands back the position service's own list, with no copying.
        return positionSerivice.findPositionsByDeptId(deptId);
    }

    @Override
    public List<UserModel> findUsersByDeptIds(List<String> deptIds) {
        List<UserModel> userModels = Lists.newArrayList();
        // Works the same way as findUsersByDeptId but for several departments at once, giving one
        // UserModel per User returned.
        List<User> userList = deptService.findUsersByDeptIds(deptIds);
        for (User user : userList) {
            UserModel userModel = new UserModel();
            BeanUtils.copyProperties(user, userModel);
            userModels.add(userModel);
        }
        return userModels;
    }
}
