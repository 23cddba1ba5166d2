/*
 * Removes role bindings for organisation objects after they are deleted. It listens for OrgEvent,
 * and acts only when the operate flag equals the DELETE code and the org type is user, department,
 * position or group. In that case it passes the event's org IDs to
 * IRoleService.deleteRoleRelation.
 */
package com.evtetec.platform.role.service.listener;

import com.google.common.base.Objects;
import com.evtetec.core.common.event.SuperEventListener;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.role.service.IRoleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能描述:
 * <p>
 * 角色关联删除事件监听
 *
 */
@Service
public class RoleRelationEventListener extends SuperEventListener<OrgEvent> {

    @Autowired
    IRoleService roleService;

    /**
     * 重写事件对象
     *
     * @return
     */
    @Override
    public Class<OrgEvent> getEventClass() {
        return OrgEvent.class;
    }

    /**
     * 执行事件代码
     *
     * @param event
     */
    @Override
    public void executeApplicationEvent(OrgEvent event) {
        List<String> orgIds = event.getOrgIds();
        String orgType = event.getOrgType();

        // Objects.equal is null-safe, so a null flag or org type fails the test and nothing is
        // deleted; any other org type is ignored as well.
        if (Objects.equal(EventEnum.DELETE.getCode(), event.getOperateFlag()) && (Objects.equal(orgType, OrgEnum.TYPE_USER.getCode())
                || Objects.equal(orgType, OrgEnum.TYPE_DEPT.getCode()) || Objects.equal(orgType, OrgEnum.TYPE_POSITION.getCode())
                || Objects.equal(orgType, OrgEnum.TYPE_GROUP.getCode()))) {
            roleService.deleteRoleRelation(orgIds);
        }
    }
}
