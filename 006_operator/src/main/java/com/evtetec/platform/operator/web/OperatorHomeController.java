/*
 * Serves JSON data for an operator's home page: the current user's to-do and to-read lists, the
 * five newest processes they started, a weekly usage summary, the first nine active flow
 * definitions they may start, and the license expiry. Handlers that filter by user or tenant read
 * those values from HorizonCore, call one or more services, and serialise the result with JsonUtil
 * or the inherited renderJson. Where a result is paged, PageHelper.offsetPage is set immediately
 * before the query it limits. Apart from the injected services, no state is kept between requests.
 */
package com.evtetec.platform.operator.web;

import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.license.ExtrasFactory;
import com.evtetec.license.LicenseInfo;
import com.evtetec.platform.operator.dto.InstanceDTO;
import com.evtetec.platform.operator.dto.InstanceStatusDTO;
import com.evtetec.platform.operator.dto.UserConsumeDTO;
import com.evtetec.platform.operator.dto.WorkListDTO;
import com.evtetec.platform.operator.service.ISingleInstanceMonitorService;
import com.evtetec.platform.operator.service.IUserConsumingService;
import com.evtetec.platform.operator.service.IWorkListService;
import com.evtetec.platform.operator.service.InstanceRemindService;
import com.evtetec.third.Authority;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.manager.entity.FlowDef;
import com.evtetec.workflow.manager.service.IFlowService;
import com.evtetec.workflow.todo.entity.Instance;
import com.evtetec.workflow.todo.service.IWorkTodoService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/horizon/operator")
public class OperatorHomeController extends SuperController {

    @Autowired
    private IWorkTodoService workTodoService;

    @Autowired
    private IWorkListService workListService;

    /**
     * Used here only to count reminders on each process the user started.
     */
    @Autowired
    private InstanceRemindService instanceService;

    @Autowired
    private IUserConsumingService userConsumingService;

    @Autowired
    private ISingleInstanceMonitorService instanceMonitorService;

    @Autowired
    private IFlowService flowService;

    /**
     * 查询代办工作列表
     *
     * @return 工作列表数据
     */
    @RequestMapping("/todeal${url.suffix}")
    @ResponseBody
    public String findWorkList() {
        ViewData<WorkListDTO> viewData = workListService.findWorkList();
        return JsonUtil.toJson(viewData);
    }

    /**
     * 查询待阅工作列表
     *
     * @return 工作列表数据
     */
    @ResponseBody
    @RequestMapping("/toread${url.suffix}")
    public String findToreadlist() {
        ViewData<WorkListDTO> workLists = workListService.findToreadlist();
        return JsonUtil.toJson(workLists);
    }

    /**
     * 查询发起的工作列表
     *
     * @return 工作列表信息
     */
    @ResponseBody
    @RequestMapping("/hadstarted${url.suffix}")
    public String findHadstartedlist() {
        String userId = HorizonCore.USER_ID.value();
        // The filter matches processes whose creator is the current user.
        Instance instance = new Instance();
        instance.setCreator(userId);
        // Limits the query below to offset 0, five rows, newest start time first; it sits right
        // before that query so the paging applies to it.
        PageHelper.offsetPage(0, 5, "STARTTIME DESC");
        List<InstanceDTO> data = Lists.newArrayList();
        List<Instance> instances = workTodoService.findHadstartedlist(instance);
        // A null or empty result yields an empty JSON array rather than an error.
        if (null != instances && !instances.isEmpty()) {
            for (Instance started : instances) {
                InstanceDTO instanceDTO = new InstanceDTO();
                instanceDTO.setTitle(started.getTitle());
                instanceDTO.setFlowName(started.getFlowName());
                // Assumes the start time is a date-time string of at least 16 characters:
                // characters 0 to 9 give the date and 11 to 15 the hour and minute, skipping the
                // separator at index 10; a null or shorter value throws.
                instanceDTO.setStartDate(started.getStartTime().substring(0, 10));
                instanceDTO.setTimeSuffix(started.getStartTime().substring(11, 16));
                instanceDTO.setWorkId(started.getId());
                // One remind-count lookup per row, so up to five service calls per request.
                Integer remindCount = instanceService.getRemindCount(started);
                instanceDTO.setRemindCount(remindCount);
                data.add(instanceDTO);
            }
        }
        return JsonUtil.toJson(data);
    }

    @ResponseBody
    @RequestMapping("/single/count${url.suffix}")
    public String loginUserCount() {
        Map<String, Object> result = new HashMap<>();
        // 获取本周时间
        List<String> dates = Lists.newArrayList();
        //获取本周周一时间
        Date mondayDate = DateUtil.getStartWeekDate(DateUtil.getNowDate());
        String monday = DateUtil.formatDateTime(mondayDate);
        dates.add(monday.substring(0, 10));
        // Monday plus six following days gives seven day strings, Monday through Sunday, each cut
        // to its first ten characters.
        for (int i = 1; i <= 6; i++) {
            Date date = DateUtil.addDateDay(mondayDate, i);
            String day = DateUtil.formatDateTime(date).substring(0, 10);
            dates.add(day);
        }
        // Usage for the current user on those seven days.
        List<UserConsumeDTO> userConsume = userConsumingService.getUserConsumingBySingle(HorizonCore.USER_ID.value(), dates);
        result.put("userConsume", userConsume);
        String completeRate = workListService.getCompleteRateBySingle();
        result.put("completeRate", completeRate);
        //流程状态
        InstanceStatusDTO instanceStatus = new InstanceStatusDTO();
        instanceStatus.setNowTime(DateUtil.getNowDate());
        instanceStatus.setAuthId(HorizonCore.USER_ID.value());
        // Flow status for the current user as of the present time.
        List<Map<String, Object>> flowStatus = instanceMonitorService.flowStatusMonitorPartList(instanceStatus);
        result.put("flowStatus", flowStatus);
        // The three results go out as one JSON object keyed userConsume, completeRate and
        // flowStatus.
        return renderJson(result);
    }


    /**
     * 查找流程列表
     */
    @ResponseBody
    @RequestMapping("/flow/page${url.suffix}")
    public String findFlowList() {
        FlowDef flowDef = new FlowDef();
        // The tenant's authority adapter supplies the flow ids the current user may start.
        Authority authority = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getAuthorityInstance();
        List<String> flowIds = authority.getFlowStartList(HorizonCore.USER_ID.value(), HorizonCore.TENANT_IDENTIFIER.value());
        // If no ids come back, no id list is set, so the query below is filtered only by the
        // active flag.
        if (null != flowIds && !flowIds.isEmpty()) {
            flowDef.setListFlowId(flowIds);
        }
        flowDef.setActive("1");
        // First nine rows, most recently created first.
        PageHelper.offsetPage(0, 9, "CREATED DESC");
        List<FlowDef> flowDefs = flowService.findFlowList(flowDef);
        return JsonUtil.toJson(flowDefs);
    }

    /**
     * 授权过期时间
     */
    @ResponseBody
    @RequestMapping("/license/expire${url.suffix}")
    public String licenseInfo() {
        LicenseInfo licenseInfo = ExtrasFactory.newInstance().getInfo();
        String expiration = licenseInfo.getExpiration();
        // Only the expiration value is returned, rendered as JSON.
        return renderJson(expiration);
    }
}
