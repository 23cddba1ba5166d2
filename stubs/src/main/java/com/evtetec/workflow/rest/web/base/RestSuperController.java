/*
 * Stand-in for the framework's RestSuperController: base of the token-protected REST
 * controllers. The token is the caller's login name and password (parameters loginName and
 * password), checked by the project's Identity adapter against the default tenant, which is then
 * bound to the thread (ThirdAdapterFactory.switchTenant) so that HorizonCore.TENANT_CODE resolves.
 */
package com.evtetec.workflow.rest.web.base;

import com.evtetec.core.common.controller.SuperController;
import com.evtetec.exception.HorizonException;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.workflow.rest.enums.ErrorCode;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;

import java.util.Map;

public abstract class RestSuperController extends SuperController {

    /**
     * Success with the RequestParams as data, or the failure (with the reason as data).
     */
    protected ResponseResult getParamWithToken() {
        RequestParams params = new RequestParams(req);
        Map<String, String> tenant = ThirdAdapterFactory.getTenantInfo().getTenantName(null);
        String loginName = (String) params.getParameter("loginName");
        try {
            if (loginName == null || !ThirdAdapterFactory.instanse(null).getIdentityInstance().checkUserPass(
                    loginName, (String) params.getParameter("password"), tenant.get("dbidentifierflag"))) {
                return ResponseResult.failure(ErrorCode.TOKENINVALID);
            }
        } catch (HorizonException e) {
            return ResponseResult.failure(ErrorCode.TOKENINVALID).data(e.getMessage());
        }
        ThirdAdapterFactory.switchTenant(tenant.get("tenantcode"));
        return ResponseResult.success().data(params);
    }
}
