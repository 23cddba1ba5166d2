/*
 * Deletes the stored secret-level records of users when a user-type organization delete event
 * arrives. The event must carry a non-empty id list, a delete operate flag and the user org type;
 * any other event is ignored.
 */
package com.evtetec.platform.commons.service.listener;

import com.google.common.base.Objects;
import com.evtetec.core.common.event.SuperEventListener;
import com.evtetec.platform.commons.service.ISecretLevelService;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.event.org.OrgEvent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *
* @ClassName: SecretLevelRelationEventListener.java
* @Description: 密级关系删除事件
 */
@Service
public class SecretLevelRelationEventListener extends SuperEventListener<OrgEvent> {

    /**
     * Supplies the batch delete, keyed by the ids taken from the event.
     */
    @Autowired
    ISecretLevelService secretLevelService;

    @Override
    public Class<OrgEvent> getEventClass() {
        return OrgEvent.class;
    }

    @Override
    public void executeApplicationEvent(OrgEvent event) {
    	// A null or empty id list returns before the flag checks, so the service is never called
    	// with nothing to delete.
    	if (null==event.getOrgIds() || event.getOrgIds().isEmpty()) {
			return;
		}
    	List<String> userIds = event.getOrgIds();
        String userType = event.getOrgType();
        // Guava's Objects.equal is null-safe, so a missing flag or type simply fails the match.
        // Only deletes of the user type pass, and the org ids are then used as user ids.
        if (Objects.equal(EventEnum.DELETE.getCode(), event.getOperateFlag()) && Objects.equal(userType, OrgEnum.TYPE_USER.getCode())) {
            secretLevelService.deleteBatchIds(userIds);
        }
    }

}
