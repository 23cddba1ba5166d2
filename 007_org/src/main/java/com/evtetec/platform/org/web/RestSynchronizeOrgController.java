/*
 * Exposes REST endpoints under the org path that let another system read and push organisation
 * data: users, departments, position types, positions and role members. Every handler first calls
 * getParamWithToken and, if that result is not successful, returns it as JSON at once, so no
 * service is touched when the check fails. After that, each handler runs the inherited TenantCode
 * setup before calling a service, reads its request parameters, delegates to one of the injected
 * services and renders the outcome with renderJson. Read handlers reuse the token result as the
 * response, setting data and a recordsTotal string. Most write handlers also evict shared cache
 * entries that the change affects.
 */
package com.evtetec.platform.org.web;

import com.alibaba.fastjson.JSONArray;
import com.evtetec.api.model.DeptSynchronizeModel;
import com.evtetec.api.model.PositionSynchronizeModel;
import com.evtetec.api.model.PositionTypeSynchronizeModel;
import com.evtetec.api.model.UserSynchronizeModel;
import com.evtetec.api.synchronizeOrg.ISynchronizeDeptApi;
import com.evtetec.api.synchronizeOrg.ISynchronizePositionApi;
import com.evtetec.api.synchronizeOrg.ISynchronizePositionTypeApi;
import com.evtetec.api.synchronizeOrg.ISynchronizeUserApi;
import com.evtetec.api.synchronizeRole.ISynchronizeRoleApi;
import com.evtetec.api.user.IUserApi;
import com.evtetec.cache.api.HCacheClient;
import com.evtetec.cache.api.HTenantCacheClient;
import com.google.common.base.Objects;
import com.evtetec.core.HorizonCore;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.constants.role.RoleCodeEnum;
import com.evtetec.platform.executer.TenantCode;
import com.evtetec.platform.permission.service.api.ResourceAuthGrant;
import com.evtetec.platform.util.TenantUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.rest.enums.ErrorCode;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.web.base.RestSuperController;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${url.prefix}/rest/org")
public class RestSynchronizeOrgController extends RestSuperController {

    /**
     * Department service, used by the department reads and by the add and delete department
     * pushes.
     */
    @Autowired
    private ISynchronizeDeptApi synchronizeDeptApi;

    /**
     * User service, used by most user reads and writes; user deletion is the one user write that
     * does not go through it.
     */
    @Autowired
    private ISynchronizeUserApi synchronizeUserApi;

    /**
     * Used only by findUserByRole, both to fetch role assignments and to turn them into user ids.
     */
    @Autowired
    private ISynchronizeRoleApi synchronizeRoleApi;

    /**
     * Position type service, used by the position type read and by the add and delete position
     * type pushes.
     */
    @Autowired
    private ISynchronizePositionTypeApi synchronizePositionTypeApi;

    /**
     * Position service, used by the position reads and by the add and delete position pushes.
     */
    @Autowired
    private ISynchronizePositionApi synchronizePositionApi;

    /**
     * Used only by the delete-user endpoint, which goes through this API instead of the
     * synchronize user service.
     */
    @Autowired
    private IUserApi userApi;

    /**
     * @Description 获取所有的用户
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/findAllUser${url.suffix}")
    public String synchronizeFindAllUser() {

        // Lists every user the user service returns and sets recordsTotal to the list size as a
        // string; for example, 42 users give "42".
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        // The anonymous subclass only delegates to TenantCode's own setTenantCode, so the call
        // below runs the inherited tenant setup unchanged. Each handler repeats this step before
        // its first service call.
        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        // The size of this list is used directly for recordsTotal, so the count always matches the
        // returned data.
        List<Map<String, String>> allUser = synchronizeUserApi.findAllUser();

        return super.renderJson(result.data(allUser).recordsTotal(Integer.toString(allUser.size())));

    }

    /**
     * @Description 根据用户ID获取一个用户的信息
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/get/user${url.suffix}")
    public String getUserById() {
        // Looks up one user by the id in "param". If param is absent or empty, the id in
        // HorizonCore.USER_ID is used instead.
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

        // A successful token result carries the parsed RequestParams as its data. The same result
        // object is later overwritten with the response data and rendered.
        RequestParams params = (RequestParams) result.getData();
        String param = (String) params.getParameter("param");
        if (!StringUtil.hasValue(param)) {
            param = HorizonCore.USER_ID.value();
        }
        Map<String, String> user = synchronizeUserApi.getId(param);
        // recordsTotal is "1" when a user map comes back and "0" when the lookup returns null; in
        // the null case, the null is still set as the data.
        return super.renderJson(result.data(user).recordsTotal(user == null ? "0" : "1"));
    }

    /**
     * @Description 获取指定部门下的用户
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/findDeptUser${url.suffix}")
    public String findUserByDept() {
        // Lists the users of the department whose id is sent in "param". Unlike get/user, there is
        // no fallback, so the raw value goes to the service as is.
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

        RequestParams params = (RequestParams) result.getData();
        String param = (String) params.getParameter("param");

        // recordsTotal is the size of the returned list; for example, a department with 3 users
        // reports "3".
        List<Map<String, String>> userByDept = synchronizeUserApi.findUserByDept(param);
        return super.renderJson(result.data(userByDept).recordsTotal(Integer.toString(userByDept.size())));
    }

    /**
     * @Description 获取指定岗位下的用户
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/findPositionUser${url.suffix}")
    public String findUserByPosition() {
        // Lists the users of the position whose id is sent in "param", with recordsTotal set to
        // the list size.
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

        RequestParams params = (RequestParams) result.getData();
        String param = (String) params.getParameter("param");

        List<Map<String, String>> userByPosion = synchronizeUserApi.findUserByPosion(param);
        return super.renderJson(result.data(userByPosion).recordsTotal(Integer.toString(userByPosion.size())));
    }

    /**
     * @Description 获取指定的角色ID下的用户
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/findRoleUser${url.suffix}")
    public String findUserByRole() {
        // Returns one of two things for the role id in "param": the raw role assignments, or, when
        // parsingMembers is the exact string "true", the user records those assignments resolve
        // to.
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

        RequestParams params = (RequestParams) result.getData();
        String param = (String) params.getParameter("param");

        // These assignments are fetched unparsed, so the else branch can return them as they are.
        List<Map<String, String>> roleObjects = synchronizeRoleApi.findRoleObjectNotParse(param);

        // The comparison is against the raw parameter object and is case-sensitive. So "TRUE", a
        // Boolean true or a missing value all take the else branch.
        if("true".equals(params.getParameter("parsingMembers"))) {
            // The role objects are first reduced to user ids and those users are then loaded.
            // recordsTotal therefore counts the loaded users, not the role entries.
            List<String> userIds = synchronizeRoleApi.parseRoleObjectId(roleObjects);
            List<Map<String, String>> users = synchronizeUserApi.findUserByIds(userIds);
            result.data(users).recordsTotal(Integer.toString(users.size()));
        } else {
            // In the unparsed case, the data is the role object list and the total is its size.
            result.data(roleObjects).recordsTotal(Integer.toString(roleObjects.size()));
        }

        // Both branches set data and total on the shared result, so a single render covers both.
        return renderJson(result);
    }

    /**
     * @Description 获取所有的部门
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/findAllDept${url.suffix}")
    public String findDept() {
        // Lists all departments, with recordsTotal set to the list size.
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

        List<Map<String, String>> dept = synchronizeDeptApi.findDept();
        return super.renderJson(result.data(dept).recordsTotal(Integer.toString(dept.size())));
    }

    /**
     * @Description 根据部门ID获取指定部门下的子部门
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/findChildDept${url.suffix}")
    public String findDeptChildren() {
        // Lists the child departments of the department id sent in "param", with recordsTotal set
        // to the list size.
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

        RequestParams params = (RequestParams) result.getData();
        String param = (String) params.getParameter("param");

        List<Map<String, String>> deptChildren = synchronizeDeptApi.findDeptChildren(param);
        return super.renderJson(result.data(deptChildren).recordsTotal(Integer.toString(deptChildren.size())));
    }

    /**
     * @Description 根据用户ID获取该用户所在部门的信息
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/findUserDept${url.suffix}")
    public String getDeptByUserId() {
        // Looks up the department for the user id sent in "param"; there is no fallback to the
        // current user here, unlike get/user.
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

        RequestParams params = (RequestParams) result.getData();
        String param = (String) params.getParameter("param");

        Map<String, String> dept = synchronizeDeptApi.getDeptByUserId(param);
        // A null department gives recordsTotal "0", and any returned map gives "1".
        return super.renderJson(result.data(dept).recordsTotal(dept == null ? "0" : "1"));
    }

    /**
     * @Description 获取所有的岗位类型
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/findAllPositionType${url.suffix}")
    public String findPositionType() {
        // Lists all position types, with recordsTotal set to the list size.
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

        List<Map<String, String>> positionType = synchronizePositionTypeApi.findPositionType();
        return super.renderJson(result.data(positionType).recordsTotal(Integer.toString(positionType.size())));
    }

    /**
     * @Description 获取所有的岗位
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/findAllPosition${url.suffix}")
    public String findPosition() {
        // Lists all positions, with recordsTotal set to the list size.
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

        List<Map<String, String>> allPosition = synchronizePositionApi.findAllPosition();
        return super.renderJson(result.data(allPosition).recordsTotal(Integer.toString(allPosition.size())));
    }

    /**
     * @Description 查询同一类型的岗位.
     * @return java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/findTypePosition${url.suffix}")
    public String findTypePosition() {
        // Lists the positions of the position type id sent in "param", with recordsTotal set to
        // the list size.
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

        RequestParams params = (RequestParams) result.getData();
        String param = (String) params.getParameter("param");

        List<Map<String, String>> positionByType = synchronizePositionApi.findPositionByType(param);
        return super.renderJson(result.data(positionByType).recordsTotal(Integer.toString(positionByType.size())));
    }

    /**
     * @Description 接收并添加指定的用户信息（ACL）
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/add/user${url.suffix}")
    public String synchronizAddUser() {
        // Adds the users sent as a JSON array under "data", then evicts the user-auth and
        // organisation caches and reports success.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        // The payload must be a fastjson JSONArray under "data". It is serialised back to text and
        // parsed into typed models, so each element is mapped to UserSynchronizeModel. This
        // parsing happens before the tenant setup.
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        List<UserSynchronizeModel> userModels = JsonUtil.fromJsonArray(paramValue.toJSONString(), UserSynchronizeModel.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        // The literal 0 is passed as given. Nothing is returned to check here, so the handler
        // reports success whenever this call returns without throwing.
        synchronizeUserApi.synchronizeAddUser(userModels, 0);

        // Clears the whole USER_AUTH group rather than per-user keys, so no entry survives for any
        // user in the batch.
        HCacheClient.clear(CacheEnum.USER_AUTH.getGroup());

        // acl 用户同步
        HCacheClient.remove("HORIZON_ROLES");
        // Removes HORIZON_ROLES, then the positions, depts and groups entries of the HORIZON_ORGS
        // group, so organisation lookups do not keep serving copies from before the user change.
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_POSITIONS");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_GROUPS");

        return super.renderJson(ResponseResult.success());
    }

    /**
     * @Description 接收并注销用户
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/logoff/user${url.suffix}")
    public String synchronizLogoffUser() {
        // Logs off the users whose ids are sent as a JSON array under "data", then evicts the same
        // caches as the add-user handler.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        // Each array element is parsed as a String id; an empty array produces an empty list,
        // which is still passed to the service.
        List<String> userIds = JsonUtil.fromJsonArray(paramValue.toJSONString(), String.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        synchronizeUserApi.synchronizeLogoffUser(userIds);

        // Eviction runs only after the service call returns, so cached data is dropped after the
        // logoff has been applied.
        HCacheClient.clear(CacheEnum.USER_AUTH.getGroup());

        // acl 用户同步
        HCacheClient.remove("HORIZON_ROLES");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_POSITIONS");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_GROUPS");

        return super.renderJson(ResponseResult.success());
    }

    /**
     * @Description 接收并恢复用户
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/restore/user${url.suffix}")
    public String synchronizRestoreUser() {
        // Restores the users whose ids are sent under "data", then clears USER_AUTH and the role
        // and organisation entries, as the other user writes do.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        List<String> userIds = JsonUtil.fromJsonArray(paramValue.toJSONString(), String.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        // Restoring goes through the same service as logoff, taking the same list of id strings.
        synchronizeUserApi.synchronizeRestoreUser(userIds);

        HCacheClient.clear(CacheEnum.USER_AUTH.getGroup());

        // acl 用户同步
        HCacheClient.remove("HORIZON_ROLES");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_POSITIONS");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_GROUPS");
        return super.renderJson(ResponseResult.success());
    }

    /**
     * @Description 接收并删除用户
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/delete/user${url.suffix}")
    public String synchronizDeleteUser() {
        // Deletes the users whose ids are sent under "data" through IUserApi.deleteUser, then
        // evicts the same caches as the other user writes.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        List<String> userIds = JsonUtil.fromJsonArray(paramValue.toJSONString(), String.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        userApi.deleteUser(userIds);

        HCacheClient.clear(CacheEnum.USER_AUTH.getGroup());

        // acl 用户同步
        HCacheClient.remove("HORIZON_ROLES");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_POSITIONS");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_GROUPS");

        return super.renderJson(ResponseResult.success());
    }

    /**
     * @Description 接收并添加岗位类型
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/add/positionType${url.suffix}")
    public String synchronizAddPositionType() {
        // Adds the position types sent under "data" and maps the service's Integer code to the
        // response. SYNCHRONIZEDERROR and SYNCHRONIZEDNOTALL become failures carrying those codes,
        // and any other value is reported as success. No cache entry is evicted here.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        List<PositionTypeSynchronizeModel> positionTypeModels = JsonUtil.fromJsonArray(paramValue.toJSONString(), PositionTypeSynchronizeModel.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        Integer resultCode = synchronizePositionTypeApi.synchronizePositionType(positionTypeModels);
        // Guava's Objects.equal is null-safe, so a null resultCode matches neither error code and
        // falls through to success.
        if (Objects.equal(resultCode, ErrorCode.SYNCHRONIZEDERROR.getCode()))
            return super.renderJson(ResponseResult.failure(ErrorCode.SYNCHRONIZEDERROR));
        else if (Objects.equal(resultCode, ErrorCode.SYNCHRONIZEDNOTALL.getCode()))
            return super.renderJson(ResponseResult.failure(ErrorCode.SYNCHRONIZEDNOTALL));
        else
            return super.renderJson(ResponseResult.success());
    }

    /**
     * @Description 接收并删除岗位类型
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/delete/positionType${url.suffix}")
    public String synchronizDelPositionType() {
        // Deletes position types by the id strings sent under "data" and reports success once the
        // call returns. Unlike position deletes, it touches no cache.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        List<String> ptIds = JsonUtil.fromJsonArray(paramValue.toJSONString(), String.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        synchronizePositionTypeApi.synchronizeDelPositionType(ptIds);

        return super.renderJson(ResponseResult.success());
    }

    /**
     * @Description 接收岗位并添加
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/add/position${url.suffix}")
    public String synchronizAddPosition() {
        // Adds the positions sent under "data", evicts the cached positions entry and then maps
        // the service's result code as the position type handler does.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        List<PositionSynchronizeModel> positionModels = JsonUtil.fromJsonArray(paramValue.toJSONString(), PositionSynchronizeModel.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        // The HORIZON_POSITIONS entry below is removed before the code is checked, so it is
        // dropped even when the sync fails or is only partial.
        Integer resultCode = synchronizePositionApi.synchronizePosition(positionModels);

        // acl 岗位同步
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_POSITIONS");

        if (Objects.equal(resultCode, ErrorCode.SYNCHRONIZEDERROR.getCode()))
            return super.renderJson(ResponseResult.failure(ErrorCode.SYNCHRONIZEDERROR));
        else if (Objects.equal(resultCode, ErrorCode.SYNCHRONIZEDNOTALL.getCode()))
            return super.renderJson(ResponseResult.failure(ErrorCode.SYNCHRONIZEDNOTALL));
        else
            return super.renderJson(ResponseResult.success());
    }

    /**
     * @Description 接收岗位并删除
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/delete/position${url.suffix}")
    public String synchronizDelposition() {
        // Deletes positions by the id strings sent under "data", then removes the HORIZON_ORGS
        // positions entry and reports success.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        List<String> pIds = JsonUtil.fromJsonArray(paramValue.toJSONString(), String.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();


        // No result is read from this call, so only an exception prevents the success response
        // below.
        synchronizePositionApi.synchronizeDelPosition(pIds);

        // acl 岗位同步
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_POSITIONS");

        return super.renderJson(ResponseResult.success());

    }

    /**
     * @Description 接收修改指定的用户信息
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/update/user${url.suffix}")
    public String synchronizUpdateUser() {
        // Updates the users sent as UserSynchronizeModel objects under "data", then applies the
        // same cache eviction as the add-user handler.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        List<UserSynchronizeModel> userModels = JsonUtil.fromJsonArray(paramValue.toJSONString(), UserSynchronizeModel.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        // As in the other user writes, eviction follows the update, so any cache read after this
        // point misses the old entries.
        synchronizeUserApi.synchronizeUpdateUser(userModels);

        HCacheClient.clear(CacheEnum.USER_AUTH.getGroup());

        // acl 用户同步
        HCacheClient.remove("HORIZON_ROLES");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_POSITIONS");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_GROUPS");

        return super.renderJson(ResponseResult.success());
    }

    /**
     * @Description 接收并添加部门
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/add/dept${url.suffix}")
    public String synchronizAddDept() {
        // Adds the departments sent under "data", refreshes the system administrator's
        // organisation grant and its cached role authorisation, and then maps the service's result
        // code to the response.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        List<DeptSynchronizeModel> deptModels = JsonUtil.fromJsonArray(paramValue.toJSONString(), DeptSynchronizeModel.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        // The department cache eviction and the grant work below run before the code is checked,
        // so they happen even when the sync reports an error or a partial result.
        Integer resultCode = synchronizeDeptApi.synchronizeDept(deptModels);
        // acl 部门同步
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");

        // Reruns the organisation authorisation init for the SYSTEM_ADMINISTRATOR role with the
        // "D" argument. The tenant-scoped ROLE_AUTH entry is removed afterwards, so a value cached
        // before the re-init is not kept.
        ResourceAuthGrant.authOrgInit("SYSTEM_ADMINISTRATOR", "D");
        // The key is the ROLE_AUTH code followed by the system administrator role code, inside the
        // ROLE_AUTH group of the tenant returned by TenantUtil.getTenantCode.
        HTenantCacheClient.remove(TenantUtil.getTenantCode(), CacheEnum.ROLE_AUTH.getGroup(), CacheEnum.ROLE_AUTH.getCode() + RoleCodeEnum.ROLE_CODE_SYSTEM_ADMINISTRATOR.getCode());

        if (Objects.equal(resultCode, ErrorCode.SYNCHRONIZEDERROR.getCode()))
            return super.renderJson(ResponseResult.failure(ErrorCode.SYNCHRONIZEDERROR));
        else if (Objects.equal(resultCode, ErrorCode.SYNCHRONIZEDNOTALL.getCode()))
            return super.renderJson(ResponseResult.failure(ErrorCode.SYNCHRONIZEDNOTALL));
        else
            return super.renderJson(ResponseResult.success());
    }

    /**
     * @Description 接收并删除部门
     * @return: java.lang.String
     */
    @ResponseBody
    @RequestMapping(value = "/synchronize/delete/dept${url.suffix}")
    public String synchronizDelDept() {
        // Deletes departments by the id strings sent under "data", evicts HORIZON_DEPTS and the
        // administrator's ROLE_AUTH entry, and reports success. Unlike the add handler, it does
        // not rerun authOrgInit.
        ResponseResult result = super.getParamWithToken();
        if (!result.isSuccess()) {
            return renderJson(result);
        }

        RequestParams params = (RequestParams) result.getData();
        JSONArray paramValue = (JSONArray) params.getParameter("data");
        List<String> deptIds = JsonUtil.fromJsonArray(paramValue.toJSONString(), String.class);

        TenantCode code = new TenantCode() {
            @Override
            public void setTenantCode() {
                super.setTenantCode();
            }
        };
        code.setTenantCode();

        synchronizeDeptApi.synchronizeDelDept(deptIds);

        // acl 部门同步
        HCacheClient.remove("HORIZON_ORGS", "HORIZON_DEPTS");

        // Removes the same tenant-scoped key as the add-department handler: the ROLE_AUTH code
        // concatenated with the system administrator role code.
        HTenantCacheClient.remove(TenantUtil.getTenantCode(), CacheEnum.ROLE_AUTH.getGroup(), CacheEnum.ROLE_AUTH.getCode() + RoleCodeEnum.ROLE_CODE_SYSTEM_ADMINISTRATOR.getCode());

        return super.renderJson(ResponseResult.success());
    }

}
