/*
 * Returns one row per day of a user's consuming statistics over a seven-day window. Repository
 * rows get an hours figure and a weekday, missing days are filled with zero-hour rows, and the
 * list is sorted by date.
 */
package com.evtetec.platform.operator.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.operator.dto.UserConsumeDTO;
import com.evtetec.platform.operator.repository.UserConsumingRepositroy;
import com.evtetec.platform.operator.service.IUserConsumingService;
import com.evtetec.utils.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 
 * @Description：耗时报表 服务
 */

@Service
public class UserConsumingServiceImpl extends CoreServiceImpl<UserConsumingRepositroy, UserConsumeDTO> implements IUserConsumingService {

	@Override
	public List<UserConsumeDTO> getUserConsumingBySingle(String userId, List<String> dates) {
		// dates needs at least seven yyyy-MM-dd entries, because the first and seventh bound the
		// query from the start of the first day to the end of the last.
		List<UserConsumeDTO> userConsumeStatisResult = repository.getUserConsumingBySingle(userId, dates.get(0) + " 00:00:00", dates.get(6) + " 23:59:59");
		//格式化时间字符串
		String customDateFormat = "yyyy-MM-dd";
		List<String> realdates = Lists.newArrayList();

		if (null != userConsumeStatisResult && !userConsumeStatisResult.isEmpty()) {
			//已有记录的日期
			for (UserConsumeDTO userConsume : userConsumeStatisResult) {
				String actionTime = userConsume.getActionTime();
				realdates.add(actionTime);
				// Integer division truncates minutes to whole hours, e.g. 150 becomes 2 and 59
				// becomes 0.
				String consumingHours = String.valueOf(Integer.parseInt(userConsume.getConsumingCount()) / 60);
				userConsume.setCosumingCountHours(consumingHours);
				Date date = DateUtil.getDate(actionTime, customDateFormat);
				String weekDay = DateUtil.getWeek(date);
				userConsume.setWeekDay(weekDay);
			}
			//补齐没有记录的日期
			for (String date : dates) {
				// Matching is by exact string, so actionTime must use the same yyyy-MM-dd form as
				// dates.
				if (!realdates.contains(date)) {
					UserConsumeDTO userConsume = new UserConsumeDTO();
					userConsume.setActionTime(date);
					String weekDay = DateUtil.getWeek(DateUtil.getDate(date, customDateFormat));
					userConsume.setWeekDay(weekDay);
					userConsume.setCosumingCountHours("0");
					userConsumeStatisResult.add(userConsume);
				}
			}
			// Sorts ascending by date. Padding and sorting run only when the repository returned
			// rows; otherwise the result goes back as it came.
			Collections.sort(userConsumeStatisResult, new Comparator<UserConsumeDTO>() {
				public int compare(UserConsumeDTO o1, UserConsumeDTO o2) {
					Date dateO1 = DateUtil.getDate(o1.getActionTime(), customDateFormat);
					Date dateO2 = DateUtil.getDate(o2.getActionTime(), customDateFormat);
					return DateUtil.isAfter(dateO1, dateO2) ? 1 : -1;
				}
			});
		}
		return userConsumeStatisResult;
	}

}
