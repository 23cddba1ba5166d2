/*
 * Maps organization events to resource authorization changes. The org type picks a group code for
 * department, work group or role nodes, and any other type returns early. An insert flag then
 * initializes authorization records for the org ids, and a delete flag cancels them. Role
 * deletions take one more step.
 */
package com.evtetec.platform.permission.service.listener;

import com.evtetec.core.common.event.SuperEventListener;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.OrgEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.event.org.OrgEvent;
import com.evtetec.platform.permission.service.IResourceAuthService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrgAuthEventListener extends SuperEventListener<OrgEvent>{
	
	@Autowired
	IResourceAuthService resAuthService;
	
	public Class<OrgEvent> getEventClass() {
		return OrgEvent.class;
	}

	@Override
	public void executeApplicationEvent(OrgEvent event) {
        
        List<String> orgIds = event.getOrgIds();
        // Stays empty only until one of the three branches sets it, because unmatched types return
        // before it is used.
        String bizType = "";

        if(OrgEnum.TYPE_DEPT.getCode().equals(event.getOrgType())){ //部门节点处理
        	bizType = ResourceAuthGroupEnum.ORGOPER.getCode();
        }
        else if(OrgEnum.TYPE_GROUP.getCode().equals(event.getOrgType())){//组节点处理
        	bizType = ResourceAuthGroupEnum.WORKGROUPOPER.getCode();
		  
    	}else if(OrgEnum.TYPE_ROLE.getCode().equals(event.getOrgType())){ //角色权限数据处理
    		bizType = ResourceAuthGroupEnum.ROLEOPER.getCode();
    	}else{//其他节点不处理		
        	// This return comes before the id check, so unsupported types never print the
        	// parameter message.
        	return;
        }
        
        String opt = event.getOperateFlag();
        
    	// 判断参数是否为空
        if(null == orgIds || orgIds.isEmpty()){
    		System.err.println("权限初始化监听事件参数异常！");
    		return;
    	}
        
    	if(EventEnum.INSERT.getCode().equals(opt)){
    		resAuthService.resourceAuthInit(orgIds, bizType);
    	}
    
    	// Cancellation by id runs first for every handled type; only role deletions go on to the
    	// object-id cancellation below.
    	if(EventEnum.DELETE.getCode().equals(opt)){
    		resAuthService.cancelResourceAuth(orgIds);
    		//角色删除，级联取消以该角色为对象的权限数据
    		if(OrgEnum.TYPE_ROLE.getCode().equals(event.getOrgType())){
    			resAuthService.cancelResourceAuthByObjectId(orgIds);
    		}
    	}
	}

}
