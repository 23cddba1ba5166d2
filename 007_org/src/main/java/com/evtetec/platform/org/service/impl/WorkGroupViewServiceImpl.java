/*
 * Serves the work-group data table. It reads search and paging values from the request map, limits
 * the query to groups the current user may manage, numbers the rows from the page offset and
 * returns the page as ViewData JSON.
 */
package com.evtetec.platform.org.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.ViewData;
import com.github.pagehelper.Page;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.org.dto.PageRequestDTO;
import com.evtetec.platform.org.dto.WorkGroupDTO;
import com.evtetec.platform.org.entity.WorkGroup;
import com.evtetec.platform.org.service.IWorkGroupService;
import com.evtetec.platform.org.service.IWorkGroupViewService;
import com.evtetec.platform.org.util.RequestParamTools;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;
import com.evtetec.template.view.service.impl.ViewDatatablesServiceImpl;
import com.evtetec.utils.HorizonUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("groupViewServiceImpl")
public class WorkGroupViewServiceImpl extends ViewDatatablesServiceImpl  implements IWorkGroupViewService {
    @Autowired
    public IWorkGroupService workGroupService;

    @Override
    public String getViewDataInfo(Map<String, Object> param) {
        // The column filter sSearch_3 takes precedence over the global sSearch for the group name,
        // and sSearch_4 filters by group code.
        String simWorkGroupName = super.getParameter(param.get("sSearch"));
        String workGroupName = super.getParameter(param.get("sSearch_3"));
        WorkGroup workGroup = new WorkGroup();
        workGroup.setGroupName(StringUtil.hasValue(workGroupName) ? workGroupName : simWorkGroupName);
        workGroup.setGroupCode(super.getParameter(param.get("sSearch_4")));

        PageRequestDTO page = RequestParamTools.getPageRequest(param);
        List<List<String>> userGroups = getUserGroup();

        // A page size of -1 means no paging: PageHelper is not started, and the total is set from
        // the list size further down.
        if (page.getPageSize() != -1) {
            PageHelper.offsetPage(page.getCurrentPage(), page.getPageSize(), page.getSort());
        }
        List<WorkGroupDTO> groupList = workGroupService.findGroupDataList(workGroup, userGroups);
        Integer size = groupList.size();
        // Row numbers continue from the current offset: with currentPage 20, the rows are numbered
        // 21, 22 and so on.
        Integer n = page.getCurrentPage();
        for (int i = 0; i < size; i++) {
            groupList.get(i).setRownumber(++n);
        }

        Page<Object> pageGroupDTO = new Page<>();
        BeanUtils.copyProperties(groupList, pageGroupDTO);
        if (page.getPageSize() == -1) {
            pageGroupDTO.setTotal(groupList.size());
        }

        // Rows are passed through JSON with the key-case serializer and added to the page as plain
        // objects, so the table receives keys in that form.
        List<Object> datas = JsonUtil.fromJsonArray(JsonUtil.toJsonKeyLowerUpperSerializerNull(groupList, true), Object.class);
        pageGroupDTO.addAll(datas);
        ViewData<Object> viewData = new ViewData<>();
        viewData.setDatas(pageGroupDTO);
        viewData.setsEcho(page.getsEcho());
        return JsonUtil.toJsonSerializerNull(viewData);
    }

    /**
       * Description:获取用户的工作组权限
     */
     private  List<List<String>> getUserGroup(){
        List<String> authGroup = Lists.newArrayList();
        authGroup.add(ResourceAuthGroupEnum.WORKGROUPOPER.getCode());
        // Gets the current user's MANAGE rights within the work-group operation group, then splits
        // them with dataSeparation into the nested lists that findGroupDataList expects.
        List<String> userGroup = ResourceAuthValidate.findUserResourceAuthList(HorizonCore.USER_ID.value(), ResourceAuthEnum.MANAGE.getCode(), authGroup);
        return HorizonUtil.dataSeparation(userGroup);
    }
}
