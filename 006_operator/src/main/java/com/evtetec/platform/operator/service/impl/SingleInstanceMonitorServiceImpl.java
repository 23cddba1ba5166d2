/*
 * Builds a list of name/value maps from the repository's per-status instance counts, and adds one
 * "warn" entry when countWarnInstance finds any. countWarnInstance loads candidate rows for a user
 * id and counts only those where the time limits and the warning-day threshold all hold.
 */
package com.evtetec.platform.operator.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.operator.dto.InstanceStatusDTO;
import com.evtetec.platform.operator.dto.WarnInstanceDTO;
import com.evtetec.platform.operator.repository.SingleInstanceMonitorRepository;
import com.evtetec.platform.operator.service.ISingleInstanceMonitorService;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 
 * @Description：工作监控服务
 */

@Service
public class SingleInstanceMonitorServiceImpl extends CoreServiceImpl<SingleInstanceMonitorRepository, InstanceStatusDTO> implements ISingleInstanceMonitorService {

	@Override
	public List<Map<String, Object>> flowStatusMonitorPartList(InstanceStatusDTO instanceStatus) {
		List<InstanceStatusDTO> list = repository.singleFlowStatusMonitorList(instanceStatus);
		List<Map<String, Object>> lstCommmonData = Lists.newArrayList();
		// The warn count uses the logged-in user id, not any field of the passed instanceStatus.
		String userId = HorizonCore.USER_ID.value();
		int iWarnsCount = countWarnInstance(userId);
		if (iWarnsCount > 0) {
			InstanceStatusDTO inStatus = new InstanceStatusDTO();
			inStatus.setInstanceCount(String.valueOf(iWarnsCount));
			inStatus.setStatus("warn");
			// The warn entry is added after the repository rows, so when present it comes last.
			list.add(inStatus);
		}
		if (null != list && !list.isEmpty()) {
			for (InstanceStatusDTO instance : list) {
				Map<String, Object> map = Maps.newHashMap();
				// Status is trimmed before it becomes the name key, and value carries the count
				// string unchanged.
				map.put("name", instance.getStatus().trim());
				map.put("value", instance.getInstanceCount());
				lstCommmonData.add(map);
			}
		}
		return lstCommmonData;
	}

	public int countWarnInstance(String authId) {
		int iWarnsCount = 0;
		List<WarnInstanceDTO> warnInstanceList = repository.countWarnInstanceList(authId);
		if (null != warnInstanceList && !warnInstanceList.isEmpty()) {
			for (WarnInstanceDTO warnInstance : warnInstanceList) {
				String flowlimittime = warnInstance.getFlowLimitTime();
				String nodelimittime = warnInstance.getNodeLimitTime();
				String waringdate = warnInstance.getWaringDate();
				String flowlimitdate = warnInstance.getFlowLimitDate();
				String receivetime = warnInstance.getReceiveTime();

				// Each limit is a future check against the current time: it is true while the flow
				// or node limit time has not passed.
				boolean isFlowLimitTime = DateUtil.isAfter(DateUtil.getDate(flowlimittime), DateUtil.getNowDate());
				boolean isNodelimittime = DateUtil.isAfter(DateUtil.getDate(nodelimittime), DateUtil.getNowDate());
				boolean isFLowLimitDate = false;
 
				if (StringUtil.hasValue(flowlimitdate)){
					// A flowlimitdate of exactly 0 meets the flow condition even when the flow
					// limit time has passed; non-numeric text throws NumberFormatException.
					isFLowLimitDate = Integer.parseInt(flowlimitdate) == 0;
				}
				boolean isWarnDate = false; 
				if (StringUtil.hasValue(waringdate)){
					isWarnDate = Integer.parseInt(waringdate) > 0;
				}
 	
				if ((isFLowLimitDate || isFlowLimitTime) && isNodelimittime && isWarnDate) {
					// A row counts only when the gap from receivetime to now reaches waringdate: a
					// gap of 5 against waringdate 3 counts, and a gap of 2 does not.
					if (DateUtil.getSubtractDate(DateUtil.getNow(), receivetime) >= Integer.parseInt(waringdate)) {
						iWarnsCount++;
					}
				}
			}
		}
		return iWarnsCount;
	}
}
