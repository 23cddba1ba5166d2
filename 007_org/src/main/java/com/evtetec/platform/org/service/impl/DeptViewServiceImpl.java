/*
 * Answers a data-table request for the department list as a JSON string. It reads name, code and
 * leader filters from the request map. A leader filter is first resolved to users, and if none
 * match, an empty response is returned at once. It then looks up the departments the current user
 * may manage and runs the department query, paged unless the page size is -1. Rows are numbered
 * from the page offset, converted through JSON into a Page, wrapped with the echo token and
 * serialized.
 */
package com.evtetec.platform.org.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.ViewData;
import com.github.pagehelper.Page;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.org.dto.DeptDTO;
import com.evtetec.platform.org.dto.PageRequestDTO;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.service.IDeptService;
import com.evtetec.platform.org.service.IDeptViewService;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.org.util.RequestParamTools;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;
import com.evtetec.template.view.service.impl.ViewDatatablesServiceImpl;
import com.evtetec.utils.HorizonUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>标题: DeptViewServiceImpl</p>
 * <p>描述: 部门视图服务实现</p>
 */
@Service
public class DeptViewServiceImpl extends ViewDatatablesServiceImpl implements IDeptViewService{

    @Autowired
    public IDeptService deptService;
    
    @Autowired
    public IUserService userService;
    
    /**
     * 获取部门列表(视图)
     */
    @Override
    public String getViewDataInfo(Map<String, Object> param) {
        
        PageRequestDTO page = RequestParamTools.getPageRequest(param);
        
        // As in the user view, the department name column filter takes precedence over the global
        // search text.
        String simDeptName = super.getParameter(param.get("sSearch"));
        String deptName = super.getParameter(param.get("sSearch_3"));
        
        DeptDTO dept = new DeptDTO();
        dept.setDeptName(StringUtil.hasValue(deptName) ? deptName : simDeptName);
        dept.setDeptCode(super.getParameter(param.get("sSearch_4")));
        dept.setLeader(super.getParameter(param.get("sSearch_5")));

        List<User> deptLeader = null;
        // The leader filter is matched by user records, not by text, so the name is resolved to
        // users before querying departments.
        if (StringUtil.hasValue(dept.getLeader())) {
            deptLeader = userService.findUserByName(dept.getLeader());
            // No user has that name, so no department can match; the empty response carries the
            // echo token and null data, and no query or paging is set up.
            if (deptLeader == null || deptLeader.isEmpty()) {
                ViewData<Object> viewData = new ViewData<Object>();
                viewData.setsEcho(page.getsEcho());
                viewData.setDatas(null);
                return JsonUtil.toJsonSerializerNull(viewData);
            }
        }
        
        // Runs before offsetPage so the permission lookup comes first and the paging is followed
        // directly by the department query.
        List<String> userDepts = this.getUserDept();
        
        if (page.getPageSize() != -1) {
            PageHelper.offsetPage(page.getCurrentPage(), page.getPageSize(), page.getSort());
        }
        
        // deptLeader stays null when no leader filter was given; otherwise it holds the matched
        // users.
        List<DeptDTO> depts = deptService.getDeptViewData(dept, userDepts, deptLeader);
        
        Integer size =  depts.size();
        // With currentPage 10 the rows are numbered 11, 12 and so on.
        Integer n = page.getCurrentPage();
        for (int i = 0; i < size; i++) {
            depts.get(i).setRownumber(++n);
        }
        
        Page<Object> pageDeptDTO = new Page<Object>();
        // Copies only the list's bean properties; the converted rows are added below.
        BeanUtils.copyProperties(depts, pageDeptDTO);
        
        // Unpaged requests get the row count as their total.
        if (page.getPageSize() == -1) {
            // 设置总记录数
            pageDeptDTO.setTotal(depts.size());
        }
        
        // ----json 数据转换-----
        List<Object> datas = JsonUtil.fromJsonArray(JsonUtil.toJsonKeyLowerUpperSerializerNull(depts,
                true), Object.class);
        pageDeptDTO.addAll(datas);
        
        ViewData<Object> viewData = new ViewData<Object>();
        viewData.setsEcho(page.getsEcho());
        viewData.setDatas(pageDeptDTO);
        return JsonUtil.toJsonSerializerNull(viewData);
    }
    
    /**
     * 获取当前登陆用户资源权限部门ID
     * 
     * @return 去重后的部门ID列表
     */
    private List<String> getUserDept() {
        // Grants are limited to MANAGE within the ORGOPER group for the current user.
        List<String> userDept = ResourceAuthValidate.findUserResourceAuthList(
                HorizonCore.USER_ID.value(), ResourceAuthEnum.MANAGE.getCode(), Lists
                        .newArrayList(ResourceAuthGroupEnum.ORGOPER.getCode()));
        
        List<List<String>> userDepts = HorizonUtil.dataSeparation(userDept);
        
        // Flattens the grouped lists and drops duplicate IDs; using a HashSet means the returned
        // order is not defined.
        Set<String> deptIds = new HashSet<String>();
        for (List<String> dept : userDepts) {
            deptIds.addAll(dept);
        }
        return Lists.newArrayList(deptIds.iterator());
    }

}
