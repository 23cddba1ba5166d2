/*
 * Stand-in for the framework's RestSuperController: base of the token-protected REST
 * controllers. The token is the caller's login name and password (parameters loginName and
 * password), checked by the project's Identity adapter against the default tenant, which is then
 * bound to the thread (ThirdAdapterFactory.switchTenant) so that HorizonCore.TENANT_CODE resolves;
 * the caller (id, name, login name, main dept) is bound as the thread's user. Both until the end of
 * the request.
 */
package com.evtetec.workflow.rest.web.base;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.db.Access;
import com.evtetec.exception.HorizonException;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.workflow.rest.enums.ErrorCode;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;

import java.util.Collections;
import java.util.Map;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public abstract class RestSuperController extends SuperController {

    /**
     * Success with the RequestParams as data, or the failure (with the reason as data).
     */
    protected ResponseResult getParamWithToken() {
        RequestContextHolder.currentRequestAttributes().registerDestructionCallback(
                HorizonCore.ThreadContext.class.getName(), HorizonCore.ThreadContext::clear, RequestAttributes.SCOPE_REQUEST);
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
        Map<String, String> user = Access.getSingleMap("SELECT U.ID, U.NAME, UD.DEPT_ID, D.DEPT_NAME FROM TO_HORIZON_USER U"
                + " LEFT JOIN TOR_HORIZON_USER_DEPT UD ON UD.USER_ID = U.ID AND UD.ISDEFAULT = 0"
                + " LEFT JOIN TO_HORIZON_DEPT D ON D.ID = UD.DEPT_ID WHERE U.LOGIN_NAME = ?",
                Collections.singletonList(loginName), tenant.get("dbidentifierflag"));
        HorizonCore.ThreadContext.set(HorizonCore.USER_ID, user.get("id"));
        HorizonCore.ThreadContext.set(HorizonCore.USER_NAME, user.get("name"));
        HorizonCore.ThreadContext.set(HorizonCore.LOGIN_NAME, loginName);
        HorizonCore.ThreadContext.set(HorizonCore.DEPT_ID, user.get("dept_id"));
        HorizonCore.ThreadContext.set(HorizonCore.DEPT_NAME, user.get("dept_name"));
        return ResponseResult.success().data(params);
    }
}
