/*
 * Builds the JSON for a paged table of users by position. It reads DataTables-style search
 * parameters and limits the query to a department and the departments under it in the tree. It
 * then marks part-time users in their names and wraps the rows in a ViewData.
 */
package com.evtetec.platform.org.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.common.entity.ViewData;
import com.github.pagehelper.Page;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.org.dto.PageRequestDTO;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.repository.PositionObjRepository;
import com.evtetec.platform.org.service.IDeptService;
import com.evtetec.platform.org.service.IPositionUserService;
import com.evtetec.platform.org.util.RequestParamTools;
import com.evtetec.template.view.service.impl.ViewDatatablesServiceImpl;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PositionUserServiceImpl extends ViewDatatablesServiceImpl implements IPositionUserService {

    @Autowired
    public PositionObjRepository positionObjRepository;

    @Autowired
    public IDeptService deptService;

    public String getViewDataInfo(Map<String, Object> map) {
        // The general search box sSearch fills the login name only when the column filter
        // sSearch_5 is empty; sSearch_3 filters by name.
        String simLoginName = super.getParameter(map.get("sSearch"));
        String userName = super.getParameter(map.get("sSearch_3"));
        String loginName = super.getParameter(map.get("sSearch_5"));
        User user = new User();
        user.setLoginName(StringUtil.hasValue(loginName) ? loginName : simLoginName);
        user.setName(userName);
        String positionId = super.getParameter(map.get("positionId"));
        String deptId = super.getParameter(map.get("deptId"));
        // The full department list is built into a tree so that the subtree data of the chosen
        // deptId node, from getChildrenData(true), can scope the query.
        TreeModel<Dept> treeModel = new TreeModel().creat(deptService.findList());
        Dept temp = new Dept();
        temp.setId(deptId);
        TreeNode<Dept> node = treeModel.getNode(temp);
        List<Dept> depts = node.getChildrenData(true);
        PageRequestDTO page = RequestParamTools.getPageRequest(map);
        // A page size of -1 means no paging. The offset is set only for real pages, just before
        // the query it pages; for -1, the total is filled from the list size below.
        if (page.getPageSize() != -1){
            PageHelper.offsetPage(page.getCurrentPage(), page.getPageSize(), page.getSort());
        }
        List<UserDTO> users = positionObjRepository.findPositionUser(depts, positionId, user);
        if (users != null && !users.isEmpty()) {
            for (UserDTO userDTO : users) {
                // Rows flagged "1" get the localized part-time label appended in parentheses after
                // the name.
                if (Objects.equal(userDTO.getIsDefaultPT(), "1")) {
                    String partTime = Hi18n.getVal("platform-position" , "partTime");
                    userDTO.setName(userDTO.getName() + "("+partTime+")");
                }
            }
        }
        Page<Object> pageUsers = new Page();
        // Copies the paging properties of the query result into the page object. The rows are
        // added afterwards from a serialize-and-parse round trip, so they follow that serializer's
        // key naming and null handling.
        BeanUtils.copyProperties(users, pageUsers);
        if(page.getPageSize() == -1){
            pageUsers.setTotal(users == null ? 0 : users.size());
        }
        List<Object> datas = JsonUtil.fromJsonArray(JsonUtil.toJsonKeyLowerUpperSerializerNull( users, true), Object.class);
        pageUsers.addAll(datas);
        ViewData<Object> viewData = new ViewData<>();
        viewData.setDatas(pageUsers);
        return JsonUtil.toJsonSerializerNull(viewData);
    }
}
