/*
 * Turns menu insert and delete events into resource authorization changes. On insert it
 * initializes authorization records for the menu ids under a user-menu or admin-menu group code,
 * and on delete it cancels those records. getEventClass returns MenuEvent.class, which names the
 * event type this listener handles.
 */
package com.evtetec.platform.permission.service.listener;

import com.evtetec.core.common.event.SuperEventListener;
import com.evtetec.platform.constants.EventEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.event.org.MenuEvent;
import com.evtetec.platform.permission.service.IResourceAuthService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MenuAuthEventListener extends SuperEventListener<MenuEvent>{

	@Autowired
	IResourceAuthService resAuthService;
	
	public Class<MenuEvent> getEventClass() {
		return MenuEvent.class;
	}

	@Override
	public void executeApplicationEvent(MenuEvent event) {

		// Events with null or empty ids are ignored without any message.
		if (null != event.getIds() && !event.getIds().isEmpty()) {
			List<String> menuIds = event.getIds();
			// Category "1" selects the user-menu group; any other value, including null, selects
			// the admin-menu group.
			String menuType = "1".equals(event.getMenuCategory())?ResourceAuthGroupEnum.USERMENUOPER.getCode():ResourceAuthGroupEnum.ADMINMENUOPER.getCode();
            String opt = event.getOperateFlag();

        	// 判断参数是否为空
            if(null == menuIds || menuIds.isEmpty()){
        		System.err.println("权限初始化监听事件参数异常！");
        		return;
        	}
            
        	// The insert and delete checks are independent, so an operate flag matching neither
        	// does nothing.
        	if(EventEnum.INSERT.getCode().equals(opt)){
        		resAuthService.resourceAuthInit(menuIds, menuType);
        	}
        
        	if(EventEnum.DELETE.getCode().equals(opt)){
        		resAuthService.cancelResourceAuth(menuIds);
        	}
		}
	}

}
