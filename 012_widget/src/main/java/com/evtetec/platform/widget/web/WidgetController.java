/*
 * Exposes widget, layout and client customization operations as JSON endpoints under
 * horizon/manager/widget. Most handlers pass request parameters straight to IWidgetService and
 * render its result with renderJson. The save handlers first rebuild structured input from flat
 * request parameters. saveLayout turns per-area breakpoint values into lists, and saveCustom and
 * savePersonCustom turn per-area widget lists into CustomWidget rows. Several handlers read extra
 * parameters from req, inherited from SuperController. When no object id is given, some fall back
 * to the current user as "U_" plus HorizonCore.USER_ID.
 */
package com.evtetec.platform.widget.web;

import com.evtetec.api.model.RoleModel;
import com.evtetec.api.role.IRoleApi;
import com.google.common.base.Objects;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.db.Access;
import com.evtetec.platform.widget.entity.Custom;
import com.evtetec.platform.widget.entity.CustomWidget;
import com.evtetec.platform.widget.entity.Layout;
import com.evtetec.platform.widget.entity.Widget;
import com.evtetec.platform.widget.service.IWidgetService;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户端小工具功能controller
 * 
 * @Class Name WidgetController
 *
 */
@Controller
@RequestMapping("horizon/manager/widget")
public class WidgetController extends SuperController {

    /**
     * Key under which the save handlers report the service's boolean outcome in their JSON map.
     */
    private static final String RESULT = "result";
    /**
     * 客户端小工具功能Service
     */
    @Autowired
    private IWidgetService widgetService;

    /**
     * Used to look up the current user's role ids for customWidgetByLoginUser and the role list
     * for getRoles.
     */
    @Autowired
    private IRoleApi roleApi;

    /**
     * 获取小工具组信息
     * 
     * @return 小工具组信息
     */

    @ResponseBody
    @RequestMapping(value = "/getGroups${url.suffix}", method = RequestMethod.POST)
    public String getWidgetGroups() {
        return renderJson(widgetService.getWidgetGroups());
    }

    /**
     * 根据ID获取小工具名称
     * 
     * @param groupId
     *            类型Id
     * @return 小工具名称
     */
    @ResponseBody
    @RequestMapping("/getDictById${url.suffix}")
    public String getDictById(@RequestParam String groupId) {
        return renderJson(widgetService.getDictById(groupId));
    }

    /**
     * 根据视图查询小工具名称
     * 
     * @param viewId
     *            视图
     * @return 小工具名称
     */
    @ResponseBody
    @RequestMapping("/getNameByViewId${url.suffix}")
    public String getNameByViewId(@RequestParam String viewId) {
        return renderJson(widgetService.getNameByViewId(viewId));
    }

    /**
     * 根据小工具组Id获取小工具信息
     * 
     * @param groupId
     *            小工具组Id
     * @return 小工具信息
     */
    @ResponseBody
    @RequestMapping("/getWidgetsByGroupId${url.suffix}")
    public String getWidgetsByGroupId(@RequestParam(value = "groupId", required = false) String groupId) {
        // groupId is optional here, so the service may receive null.
        return renderJson(widgetService.getWidgetsByGroupId(groupId));
    }

    /**
     * 判断重复
     * 
     * @param widget
     *            小工具
     * @return 是否存在
     */
    @ResponseBody
    @RequestMapping("/getWethersByCode${url.suffix}")
    public String getWethersByCode(Widget widget) {
        return renderJson(widgetService.getWethersByCode(widget));
    }

    /**
     * 保存小工具信息。
     * 
     * @param widget
     *            小工具
     * @return 保存状态
     */
    @ResponseBody
    @RequestMapping("/saveWidget${url.suffix}")
    public String saveWidget(Widget widget) {
        // urlType is read from the raw request rather than bound, and tells the service whether
        // this is an add or an edit.
        String urlType = req.getParameter("urlType");
        Map<String, Object> map = Maps.newHashMap();
        boolean isOk = widgetService.saveWidget(widget, urlType);
        map.put(RESULT, isOk);
        // The widget goes back in the response after the service call, so the client sees whatever
        // state the service left on it.
        map.put("widget", widget);
        return renderJson(map);
    }

    /**
     * 删除小工具信息。
     * <p>
     * 多个;分隔
     * 
     * @param dataId
     *            小工具;分隔，多个需要拼接成#;|;#
     * @return 删除状态
     */
    @ResponseBody
    @RequestMapping("/delWidgetById${url.suffix}")
    public String deleteWidgetById(@RequestParam String dataId) {
        // dataId may hold several ids joined as the service documents; the splitting happens in
        // the service.
        return renderJson(widgetService.deleteWidgetById(dataId));
    }

    /**
     * 获取所有布局信息
     * 
     * @return 布局信息
     */
    @ResponseBody
    @RequestMapping("/getAllLayout${url.suffix}")
    public String getAllLayout() {
        return renderJson(widgetService.getAllLayout());
    }

    /**
     * 根据Id获取布局信息
     * 
     * @param id
     *            布局标识
     * @return Layout
     */
    @ResponseBody
    @RequestMapping("/getLayoutById${url.suffix}")
    public String getLayoutById(@RequestParam String id) {
        return renderJson(widgetService.getLayoutById(id));
    }

    /**
     * 保存布局信息
     * 
     * @param layout
     *            布局
     * @return 保存状态
     */
    @ResponseBody
    @RequestMapping("/saveLayout${url.suffix}")
    public String saveLayout(Layout layout) {
        Map<String, Object> map = Maps.newHashMap();
        List<List<String>> params = Lists.newArrayList();
        // 循环取区域参数
        for (int i = 1; i <= Integer.parseInt(layout.getLayeroutCount()); i++) {
            List<String> list = Lists.newArrayList();
            // Each area gets a fresh UUID on every save, so area ids are never carried over from a
            // previous save of the same layout.
            list.add(Access.getUUID());
            // The list order is fixed as id, area number, then the xs, sm, md and lg values. For
            // area 2 that is [uuid, "2", xs-2, sm-2, md-2, lg-2]. An absent breakpoint parameter
            // leaves a null in its slot.
            list.add(String.valueOf(i));
            list.add(req.getParameter("xs-" + i));
            list.add(req.getParameter("sm-" + i));
            list.add(req.getParameter("md-" + i));
            list.add(req.getParameter("lg-" + i));
            params.add(list);
        }
        boolean isOk = widgetService.saveLayout(layout, params);
        map.put(RESULT, isOk);
        map.put("layout", layout);
        return renderJson(map);
    }

    /**
     * 根据权限、对象id获取小工具信息
     * 
     * @param auth
     *            权限
     * @param objectId
     *            对象id
     * @return 小工具
     */
    @ResponseBody
    @RequestMapping(value = "/getWidgetsByParam${url.suffix}", method = RequestMethod.GET)
    public String getWidgetsByParam(@RequestParam String auth, @RequestParam(required = false) String objectId) {
        // An empty or missing objectId falls back to the current user, e.g. user id 42 becomes
        // "U_42".
        objectId = StringUtil.hasValue(objectId) ? objectId : "U_" + HorizonCore.USER_ID.value();
        return renderJson(widgetService.getWidgetsByParam(auth, objectId));
    }

    /**
     * 保存客户端定制权限
     * 
     * @param custom
     *            客户端权限
     * @param areaCount
     *            区域个数
     * @return 保存状态
     */
    @ResponseBody
    @RequestMapping("/saveCustom${url.suffix}")
    public String saveCustom(Custom custom, @RequestParam String areaCount) {
        Map<String, Object> map = Maps.newHashMap();

        // 对象id
        String objectParam = "INPUT_" + custom.getScope().toUpperCase();
        String objectId = req.getParameter(objectParam);
        custom.setObjectId(objectId);

        List<CustomWidget> list = Lists.newArrayList();
        // Area indices here start at 0, unlike the 1-based numbering in saveLayout.
        int count = Integer.parseInt(areaCount);
        for (int i = 0; i < count; i++) {
            String layoutAreaId = req.getParameter("area_id_" + i);
            // Each area's widgets arrive as one semicolon-separated string. A missing
            // "<areaId>_WIDGET" parameter leaves null, and the split on the next line then throws.
            String widget = req.getParameter(layoutAreaId + "_WIDGET");
            // String.split drops only trailing empty pieces, so "w1;;w2;" gives ["w1", "", "w2"].
            // The hasValue check then skips the middle blank, producing two rows.
            String[] widgetIds = widget.split(";");
            int len = widgetIds.length;
            for (int j = 0; j < len; j++) {
                if (StringUtil.hasValue(widgetIds[j])) {
                    CustomWidget customWidget = new CustomWidget();
                    String widgetId = widgetIds[j];
                    // The order value is looked up per area and widget pair, so the same widget
                    // placed in two areas can carry two different positions.
                    String sequence = req.getParameter(layoutAreaId + "_" + widgetId + "_ORDER");
                    customWidget.setWidgetId(widgetId);
                    customWidget.setSequence(sequence);
                    customWidget.setLayoutAreaId(layoutAreaId);
                    list.add(customWidget);
                }
            }

        }
        // The rows carry no customId yet; the custom and the list are handed to the service
        // together.
        boolean isOk = widgetService.saveCustom(custom, list);
        map.put(RESULT, isOk);
        map.put("custom", custom);
        return renderJson(map);
    }

    /**
     * 获取客户端定制信息
     * 
     * @param scope
     *            范围
     * @param objectId
     *            对象Id
     * @return 客户端权限信息
     */
    @ResponseBody
    @RequestMapping("/getCustomByObjectId${url.suffix}")
    public String getCustomByObjectId(@RequestParam(value = "scope", required = false) String scope,
            @RequestParam(value = "objectId", required = false) String objectId) {
        // This endpoint applies no default object id and passes a null flag. Compare
        // getCustomByLoginUserObjectId, which defaults to the current user.
        return renderJson(widgetService.getCustomByObjectId(objectId, scope, null));
    }

    /**
     * 登录人获取客户端定制信息
     * 
     * @param scope
     *            范围
     * @param objectId
     *            对象Id
     * @return 客户端权限信息
     */
    @ResponseBody
    @RequestMapping(value = "/getCustomByLoginUserObjectId${url.suffix}", method = RequestMethod.GET)
    public String getCustomByLoginUserObjectId(@RequestParam(value = "scope", required = false) String scope, @RequestParam(value = "objectId", required = false) String objectId) {
        String id = objectId;
        // Both null and the empty string count as absent and fall back to the current user.
        if (objectId == null || Objects.equal(objectId, "")) {
            id = "U_" + HorizonCore.USER_ID.value();
        }
        // flag is read from the raw request and passed through unchanged; it may be null.
        String flag = req.getParameter("flag");
        return renderJson(widgetService.getCustomByObjectId(id, scope, flag));
    }

    /**
     * 公共服务是否已存在
     * 
     * @return boolean
     */
    @ResponseBody
    @RequestMapping("/whetherByPublic${url.suffix}")
    public String whetherByPublic() {
        return renderJson(widgetService.whetherByPublic());
    }

    /**
     * 根据id获取小工具信息
     * 
     * @param id
     *            widgetId
     * @return Widget
     */
    @ResponseBody
    @RequestMapping(value = "/getWidgetById${url.suffix}", method = RequestMethod.POST)
    public String getWidgetById(@RequestParam String id) {
        return renderJson(widgetService.getWidgetById(id));
    }

    /**
     * 根据id删除布局信息。
     * 
     * @param dataId
     *            布局Id
     * @return 删除状态
     */
    @ResponseBody
    @RequestMapping("/delLayoutById${url.suffix}")
    public String deleteLayoutById(@RequestParam String dataId) {
        return renderJson(widgetService.deleteLayoutById(dataId));
    }

    /**
     * 是否已存在该权限
     * 
     * @param objectId
     *            对象标识，多个;分隔
     * @param customId
     *            客户端功能Id
     * @return boolean
     */
    @ResponseBody
    @RequestMapping("/whetherByObjectId${url.suffix}")
    public String whetherByObjectId(@RequestParam String objectId, @RequestParam String customId) {
        // Pieces are trimmed but blanks are kept, so "a; b;;c" becomes ["a", "b", "", "c"].
        List<String> objectIds = Splitter.on(";").trimResults().splitToList(objectId);
        return renderJson(widgetService.whetherByObjectId(objectIds, customId));
    }

    /**
     * 根据布局Id查询客户端定制功能
     * 
     * @param layoutId
     *            布局Id
     * @return boolean
     */
    @ResponseBody
    @RequestMapping("/whetherLayoutByLayoutId${url.suffix}")
    public String whetherLayoutByLayoutId(@RequestParam String layoutId) {
        return renderJson(widgetService.whetherLayoutByLayoutId(layoutId));
    }

    /**
     * 根据id查询是否套用该小工具
     * 
     * @param widgetId
     *            小工具id
     * @return boolean
     */
    @ResponseBody
    @RequestMapping("/whetherWidgetByWidgetId${url.suffix}")
    public String whetherWidgetByWidgetId(@RequestParam String widgetId) {
        return renderJson(widgetService.whetherWidgetByWidgetId(widgetId));
    }

    /**
     * 根据id删除客户端功能信息。
     * 
     * @param customId
     *            客户端功能Id
     * @return boolean
     */
    @ResponseBody
    @RequestMapping("/delCustomById${url.suffix}")
    public String deleteCustomById(@RequestParam String customId) {
        return renderJson(widgetService.deleteCustomById(customId));
    }

    /**
     * 根据当前登录用户获取定制小工具
     * 
     * @return Map
     */
    @ResponseBody
    @RequestMapping("/customWidgetByLoginUser${url.suffix}")
    public String customWidgetByLoginUser() {
        String flag = req.getParameter("flag");
        String userId = HorizonCore.USER_ID.value();
        String deptId = HorizonCore.DEPT_ID.value();
        // The role ids are joined with ";", e.g. ["r1", "r2"] becomes "r1;r2". An empty list gives
        // the empty string.
        List<String> roleIdList = roleApi.findRoleIdsByUserId(userId);
        // The joined string uses the same ";" separator that the other multi-id parameters in this
        // controller use.
        String roleId = StringUtils.join(roleIdList, ";");
        return renderJson(widgetService.customWidgetByLoginUser(userId, deptId, roleId, flag));
    }

    /**
     * 保存定制小工具信息。
     * <p>
     * 多个;分隔
     * 
     * @param areaCount
     *            区域个数
     * @return 保存状态
     */
    @ResponseBody
    @RequestMapping("/savePersonCustom${url.suffix}")
    public String savePersonCustom(@RequestParam String areaCount, @RequestParam String id, @RequestParam String scope, @RequestParam String layoutId, @RequestParam String objectId) {
        // objectId is a required parameter, so the practical fallback case is an empty value,
        // which becomes the current user.
        String newObjectId = objectId;
        // 对象id
        if (objectId == null || Objects.equal(objectId, "")) {
            newObjectId = "U_" + HorizonCore.USER_ID.value();
        }
        // Unlike saveCustom, the Custom is assembled from separate parameters instead of being
        // bound. id is passed through as given.
        Custom custom = new Custom();
        custom.setId(id);
        custom.setScope(scope);
        custom.setLayoutId(layoutId);
        custom.setObjectId(newObjectId);
        List<CustomWidget> list = Lists.newArrayList();
        int count = Integer.parseInt(areaCount);
        // Area and widget parameters are parsed exactly as in saveCustom: "area_id_i", then
        // "<areaId>_WIDGET", then "<areaId>_<widgetId>_ORDER".
        for (int i = 0; i < count; i++) {
            String layoutAreaId = req.getParameter("area_id_" + i);
            String widget = req.getParameter(layoutAreaId + "_WIDGET");
            String[] widgetIds = widget.split(";");
            int len = widgetIds.length;
            for (int j = 0; j < len; j++) {
                if (StringUtil.hasValue(widgetIds[j])) {
                    CustomWidget customWidget = new CustomWidget();
                    String widgetId = widgetIds[j];
                    String sequence = req.getParameter(layoutAreaId + "_" + widgetId + "_ORDER");
                    customWidget.setWidgetId(widgetId);
                    customWidget.setSequence(sequence);
                    customWidget.setLayoutAreaId(layoutAreaId);
                    list.add(customWidget);
                }
            }

        }
        // Only the service's boolean is rendered, not a map with the custom as saveCustom returns.
        return renderJson(widgetService.savePersonCustom(custom, list));
    }

    /**
     * 获取角色信息
     * 
     * @return 角色信息
     */
    @ResponseBody
    @RequestMapping("/getRoles${url.suffix}")
    public String getRoles() {
        RoleModel role = new RoleModel();
        // Only roles of class app_role are listed.
        role.setRoleClass("app_role");
        return renderJson(roleApi.findRoleList(role));
    }
}
