/*
 * Answers a data-table request for the user list as a JSON string. It reads filter and paging
 * fields from the request map into a UserDTO and looks up the current user's manage-permission
 * departments. It then runs a department query or an all-users query, using paging if a page size
 * was sent. Each returned row gets a running row number and localized status, action and move
 * labels. The rows are then converted through JSON into a Page, wrapped in a ViewData with the
 * echo token, and serialized.
 */
package com.evtetec.platform.org.service.impl;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.ViewData;
import com.github.pagehelper.Page;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.org.dto.PageRequestDTO;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.service.IAllUserViewService;
import com.evtetec.platform.org.service.IUserService;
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

/**
 * <p>标题: AllUserViewServiceImpl</p>
 * <p>描述: 所有用户视图操作实现</p>
 */
@Service
public class AllUserViewServiceImpl extends ViewDatatablesServiceImpl implements IAllUserViewService{

    @Autowired
    public IUserService userService;
    
    /**
     * Resource bundle name passed to Hi18n for every label in the table.
     */
    private static final String FILENAME = "platform-user";
    
    /**
     * 查询所有人员信息(视图)
     * 
     * @param param
     *            表格请求参数
     * @return 视图数据json
     */
    @Override
    public String getViewDataInfo(Map<String, Object> param) {
        // 树部门ID
        String deptId = super.getParameter(param.get("deptId"));
        // 全局数据搜索过滤
        String simpleSearch = super.getParameter(param.get("sSearch"));
        // 人员姓名
        String name = super.getParameter(param.get("sSearch_3"));

        UserDTO userDTO = new UserDTO();
        // The name column filter wins over the global search box; with sSearch "li" and an empty
        // sSearch_3 the name filter becomes "li".
        userDTO.setName(StringUtil.hasValue(name) ? name : simpleSearch);
        userDTO.setDeptId(deptId);
        // 登陆账号
        userDTO.setLoginName(super.getParameter(param.get("sSearch_4")));
        // 默认部门
        userDTO.setDeptName(super.getParameter(param.get("sSearch_5")));
        
        PageRequestDTO page = RequestParamTools.getPageRequest(param);

        List<UserDTO> userDTOs = null;
        
        // The permission lookup runs before offsetPage, so the paging set there is followed
        // directly by the user query.
        List<List<String>> userDept = this.getUserDept();
        
        // A page size of -1 means all rows, so no paging is set up and the total is filled in
        // below.
        if (page.getPageSize() != -1) {
            PageHelper.offsetPage(page.getCurrentPage(), page.getPageSize(), page.getSort());
        }
        
        // With a tree department selected, only the department query runs and the permission
        // grouping from getUserDept is not passed.
        if (StringUtil.hasValue(deptId)) {
            userDTOs = userService.getDeptUserViewData(userDTO);
        } else {
            userDTOs = userService.getAllUserViewData(userDTO, userDept);
        }
        // Guarantees the loop and serialization below always work on a list.
        if (userDTOs == null) {
            userDTOs = Lists.newArrayList();
        }
        
        // Row numbers continue from the page offset; with currentPage 20 the rows get 21, 22 and
        // so on.
        Integer n = page.getCurrentPage();
        for (UserDTO user : userDTOs) {
            user.setRownumber(++n);
            // A row flagged "1" has the localized partTime label appended in parentheses, as in
            // "Name(partTime)".
            if (Objects.equal(user.getIsDefaultDept(), "1")) {
                user.setName(user.getName() + "(" + Hi18n.getVal(FILENAME, "partTime") + ")");
            }
            // Status shows the current state and operate offers the opposite action. getActive
            // must not be null, and values matching neither code leave both fields unset.
            if (user.getActive().intValue() == SystemEnum.ACTIVE.getCode()) {
                // 启用状态
                user.setStatus(Hi18n.getVal(FILENAME, "enable"));
                user.setOperate(Hi18n.getVal(FILENAME, "disable"));
            } else if (user.getActive().intValue() == SystemEnum.INACTIVE.getCode()) {
                // 禁用状态
                user.setStatus(Hi18n.getVal(FILENAME, "disable"));
                user.setOperate(Hi18n.getVal(FILENAME, "enable"));
            }
            user.setUp(Hi18n.getVal(FILENAME, "shift"));
            user.setDown(Hi18n.getVal(FILENAME, "down"));
        }
        
        Page<Object> pageUserDTO = new Page<Object>();
        // Copies the list's bean properties, not its elements; the rows are added after the JSON
        // conversion below.
        BeanUtils.copyProperties(userDTOs, pageUserDTO);
        
        // Unpaged requests have no total from paging, so the row count is used.
        if (page.getPageSize() == -1) {
            // 设置总记录数
            pageUserDTO.setTotal(userDTOs.size());
        }
        
        // ----json 数据转换-----
        List<Object> datas = JsonUtil.fromJsonArray(
                JsonUtil.toJsonKeyLowerUpperSerializerNull(userDTOs, true), Object.class);
        pageUserDTO.addAll(datas);
        
        ViewData<Object> viewData = new ViewData<Object>();
        // The client's sEcho is returned unchanged so it can match this response to its request.
        viewData.setsEcho(page.getsEcho());
        viewData.setDatas(pageUserDTO);
        return JsonUtil.toJsonSerializerNull(viewData);
    }
    
    /**
     * 根据当前登陆人以及资源权限获取部门数据
     * 
     * @return 分组后的部门ID列表
     */
    private List<List<String>> getUserDept() {
        List<String> authDept = Lists.newArrayList();
        authDept.add(ResourceAuthGroupEnum.ORGOPER.getCode());

        List<String> userDept = ResourceAuthValidate.findUserResourceAuthList(
                HorizonCore.USER_ID.value(), ResourceAuthEnum.MANAGE.getCode(), authDept);

        return HorizonUtil.dataSeparation(userDept);
    }

}
