/*
 * Serves the current user's portal lists and figures. The to-do and to-read lists each take the
 * first five rows with a total count and reshape time and subject fields, and to-do rows also get
 * a readable deadline. limitTimeHandler picks deadline text by year and leaves day counts to
 * deadlineHandler. getCompleteRateBySingle turns four repository counts into a percentage.
 */
package com.evtetec.platform.operator.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.ViewData;
import com.github.pagehelper.Page;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.operator.dto.WorkListDTO;
import com.evtetec.platform.operator.repository.WorkListRepository;
import com.evtetec.platform.operator.service.IWorkListService;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.todo.entity.WorkList;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：门户 待办 已办 抄送等业务
 * </pre>
 */
@Service
public class WorkListServiceImpl extends CoreServiceImpl<WorkListRepository, WorkList> implements IWorkListService {
	/**
	 * Bundle name used by each Hi18n lookup in this class.
	 */
	private static final String FILENAME = "platform-home";

	/**
	 * <pre>
	 * 获取待办
	 * </pre>
	 * 
	 * @return
	 */
	@Override
	public ViewData<WorkListDTO> findWorkList() {
		ViewData<WorkListDTO> workListDTODatas = new ViewData<>();
		// Paging is set up before the query: offset 0, five rows, with a total count that
		// page.getTotal() reads after the query has run.
		Page<Object> page = PageHelper.offsetPage(0, 5, true);
		List<WorkListDTO> workDTOs = repository.findWorkListDTO(HorizonCore.USER_ID.value());
		for (WorkListDTO workDTO : workDTOs) {
			String subjectionId = workDTO.getSubjectionId();
			// Rows whose subjection id is the "-null-" marker keep it. Other rows that have a
			// subject type get it as a prefix, e.g. type T and id 9 give T_9.
			if (!Objects.equal("-null-",subjectionId)) {
				String subjectType = workDTO.getSubjectionType();
				if (StringUtil.hasValue(subjectType)) {
					workDTO.setSubjectionId(subjectType + "_" + subjectionId);
				}
			}
			String sendTime = workDTO.getSendTime();
			// sendTime must hold at least 16 characters in the form yyyy-MM-dd HH:mm: the first
			// ten give the date and characters 11 to 16 give hour and minute.
			workDTO.setSendDate(sendTime.substring(0, 10));
			workDTO.setTimeSuffix(sendTime.substring(11, 16));

			// The node limit wins when it is set; otherwise the flow limit is used.
			String deadline = StringUtil.hasValue(workDTO.getNodeLimitTime()) ? workDTO.getNodeLimitTime() : workDTO.getFlowLimitTime();
			deadline = limitTimeHandler(deadline);
			workDTO.setDeadline(deadline);
		}
		workListDTODatas.setDatas(workDTOs);
		workListDTODatas.setRecordsTotal(page.getTotal() + "");
		return workListDTODatas;
	}

	/**
	 * <pre>
	 * 获取待阅
	 * </pre>
	 * 
	 * @return
	 */
	@Override
	public ViewData<WorkListDTO> findToreadlist() {
		ViewData<WorkListDTO> workListDTODatas = new ViewData<>();
		Page<Object> page = PageHelper.offsetPage(0, 5, true);
		List<WorkListDTO> workDTOs = repository.findToReadWorkListDTO(HorizonCore.USER_ID.value(), HorizonCore.DEPT_ID.value());
		for (WorkListDTO workDTO : workDTOs) {
			String sendTime = workDTO.getSendTime();
			workDTO.setSendDate(sendTime.substring(0, 10));
			workDTO.setTimeSuffix(sendTime.substring(11, 16));
			String subjectionId = workDTO.getSubjectionId();
			if (!Objects.equal("-null-",subjectionId)) {
				String subjectType = workDTO.getSubjectionType();
				if (StringUtil.hasValue(subjectType)) {
					workDTO.setSubjectionId(subjectType + "_" + subjectionId);
				}
			}
		}
		workListDTODatas.setDatas(workDTOs);
		workListDTODatas.setRecordsTotal(page.getTotal() + "");
		return workListDTODatas;
	}

	/**
	 *<pre>
	 * 获取个人完成率
	 *</pre>  
	 * @return
	 */
	@Override
	public String getCompleteRateBySingle() {
		int todealTalnum = repository.getTodoCount(HorizonCore.USER_ID.value());
		int toreadTalnum = repository.getToBeReadCount(HorizonCore.USER_ID.value(), HorizonCore.DEPT_ID.value());
		int haddoneTalnum = repository.getHasTodoCount(HorizonCore.USER_ID.value());
		int hadreadTalnum = repository.getHaveReadCount(HorizonCore.USER_ID.value());
		int hadComplete = haddoneTalnum + hadreadTalnum;
		int allTotal = todealTalnum + toreadTalnum + haddoneTalnum + hadreadTalnum;
		String completeRate = null;
		// For example, 3 to-do, 1 to-read, 4 done and 2 read give 6/10, returned as "60.00". With
		// no items at all the result is null.
		if (allTotal > 0 && hadComplete >= 0) {
			double ret = ((double) hadComplete / allTotal);
			completeRate = String.format("%.2f", ret * 100);
		}
		return completeRate;
	}

	/*
	 * * 处理limited_time
	 */
	private String limitTimeHandler(String limitTime) {
		Date limitDate = DateUtil.getDate(limitTime);
		Date nowDate = DateUtil.getNowDate();
		// limitTime must start with a four-digit year. A year one past the current one yields the
		// noDeadline text, two or more past yields noWorkData, and any other year gets a day
		// count.
		int limitYear = Integer.parseInt(limitTime.substring(0, 4));
		int nowYear = Integer.parseInt(DateUtil.getNow().substring(0, 4));
		String deadline = null;
		if (limitYear == (nowYear + 1)) {
			deadline = Hi18n.getVal(FILENAME, "noDeadline");
		} else if (limitYear > nowYear + 1) {
			deadline = Hi18n.getVal(FILENAME, "noWorkData");
		} else {
			deadline = deadlineHandler(nowDate, limitDate);
		}
		return deadline;
	}

	/**
	 *<pre>
	 * 计算期限描述
	 *</pre>
	 * @param systemdate 现在时间
	 * @param limitDate  限定时间
	 * @return
	 */
	private String deadlineHandler(Date systemdate, Date limitDate) {
		long sysTime = systemdate.getTime();
		long endTime = limitDate.getTime();
		boolean isAfter = DateUtil.isAfter(systemdate, limitDate);
		String deadline = null;
		long betweenDays = 0;
		
		if (isAfter) {
			// Milliseconds become days and Math.round rounds half up, e.g. 36 hours overdue is 1.5
			// days, which becomes 2 and gives the extended text, 2 and the day text.
			betweenDays = Math.round((sysTime - endTime) / (1000.0 * 60 * 60 * 24));
			deadline = Hi18n.getVal(FILENAME, "extended") + betweenDays + Hi18n.getVal(FILENAME, "day");
		} else {
			betweenDays = Math.round((endTime - sysTime) / (1000.0 * 60 * 60 * 24));
			deadline = betweenDays + Hi18n.getVal(FILENAME, "dayExtended");
		}
		// Any gap under half a day, either way, rounds to 0 and is replaced by the today text.
		if (betweenDays == 0) {
			deadline = Hi18n.getVal(FILENAME, "todayDeadline");
		}
		return deadline;
	}

}
