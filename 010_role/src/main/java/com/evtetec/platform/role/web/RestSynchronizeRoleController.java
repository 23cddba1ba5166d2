/*
 * Exposes role data over token-checked REST endpoints: all roles, or the roles of one object. Each
 * handler first validates the request with getParamWithToken and renders a failed result straight
 * back. On success it sets the tenant code through a TenantCode subclass before querying
 * ISynchronizeRoleApi. It then renders the list with its size as recordsTotal.
 */
package com.evtetec.platform.role.web;

import com.evtetec.api.synchronizeRole.ISynchronizeRoleApi;
import com.evtetec.platform.executer.TenantCode;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.web.base.RestSuperController;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色rest同步
 */
@Controller
@RequestMapping(value = "${url.prefix}/rest/role")
public class RestSynchronizeRoleController extends RestSuperController {

    @Autowired
    private ISynchronizeRoleApi synchronizeRoleApi;

    /**
     *
     * 功能描述: 查询系统所有角色
     */
    @ResponseBody
    @RequestMapping(value = "/findAllRole${url.suffix}")
    public String findAllRole() {
        // On failure the ResponseResult itself is returned as JSON, so the caller sees why
        // validation failed.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        // The anonymous subclass only delegates to the parent setTenantCode, which is called
        // before the API query.
        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        List<Map> roles = synchronizeRoleApi.findRole();

        return super.renderJson(result.data(roles).recordsTotal(Integer.toString(roles.size())));
    }

    /**
     *
     * 功能描述: 根据对象ID查询角色信息
     */
    @ResponseBody
    @RequestMapping(value = "/info${url.suffix}")
    public String findRole() {
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        // On success the result's data holds the request parameters, and the object ID is read
        // from their "param" entry.
        RequestParams params = (RequestParams) result.getData();
        String param = (String) params.getParameter("param");
        List<Map<String, String>> roleInfos = synchronizeRoleApi.findRoleInfoByObjId(param);

        // The same result object is reused as the response: its data becomes roleInfos and
        // recordsTotal is the count as a string, so 3 roles give "3".
        return super.renderJson(result.data(roleInfos).recordsTotal(Integer.toString(roleInfos.size())));
    }
}
