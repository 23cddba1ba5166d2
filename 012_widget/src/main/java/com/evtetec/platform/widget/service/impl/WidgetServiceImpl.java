/*
 * Manages homepage widgets, their layouts, and homepage customizations scoped to users, roles,
 * departments or everyone, storing them through the widget, layout, custom and custom-widget
 * repositories. Stored widget URLs and image icon paths contain the |apppath| token, and each read
 * path replaces it with the current context path before returning widgets. Authorization targets
 * are strings with two-character prefixes (U_, D_, R_). getAuthObjectIds turns these into matching
 * lists of auth-column names and ids for repository queries. To find a login user's homepage, the
 * code tries user, role, department and then public scope, stopping at the first custom found and
 * attaching its widgets and layout areas.
 */
package com.evtetec.platform.widget.service.impl;

import com.evtetec.api.dict.IDictionaryApi;
import com.evtetec.api.model.DictionaryModel;
import com.evtetec.api.model.RoleModel;
import com.evtetec.api.role.IRoleApi;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.db.Access;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.entity.Dept;
import com.evtetec.platform.org.entity.User;
import com.evtetec.platform.org.service.IDeptService;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.widget.entity.Custom;
import com.evtetec.platform.widget.entity.CustomWidget;
import com.evtetec.platform.widget.entity.Layout;
import com.evtetec.platform.widget.entity.LayoutArea;
import com.evtetec.platform.widget.entity.Widget;
import com.evtetec.platform.widget.repository.CustomRepository;
import com.evtetec.platform.widget.repository.CustomWidgetRepository;
import com.evtetec.platform.widget.repository.LayoutRepository;
import com.evtetec.platform.widget.repository.WidgetRepository;
import com.evtetec.platform.widget.service.IWidgetService;
import com.evtetec.template.view.entity.View;
import com.evtetec.template.view.service.IViewService;
import com.evtetec.third.SelectUser;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.third.entity.OrgData;
import com.evtetec.utils.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName WidgetServiceImpl
 * @Description : 自定义首页服务实现
 */
@Service
public class WidgetServiceImpl extends CoreServiceImpl<WidgetRepository, Widget> implements IWidgetService {
	/**
	 * Placeholder token stored inside widget URLs and icon paths; the read methods swap it for
	 * HorizonCore.CONTEXT_PATH.
	 */
	private static final String APPPATH = "|apppath|";// apppath常量
	/**
	 * Icons are path-rewritten only when their icon type equals this value; other icon types are
	 * returned as stored.
	 */
	private static final String IMAGE = "image";// 图标类型：图片
	private static final String OBJECTID = "objectId"; // 对象id标识
	/**
	 * Dictionary code whose child entries are returned by getWidgetGroups as the widget groups.
	 */
	private static final String DICT_WIDGET = "SSFZ";// 分组字典

	@Autowired
	private CustomRepository customRepository; // 首页个性化定制
	@Autowired
	private LayoutRepository layoutRepository; // 布局
	@Autowired
	private CustomWidgetRepository customWidgetRepository; // 首页个性化定制应用组件关联
	@Autowired
	private IRoleApi roleApi;
	@Autowired
	private IUserService userService; // 用户服务
	@Autowired
	private IDeptService deptService; // 部门服务
	@Resource(name = "viewServiceImpl")
	private IViewService viewService; // 视图服务
	@Autowired
	private IDictionaryApi dictApi;

	@Override
	/**
	 * @Description: 根据分组字典编号获取下级的分组信息
	 * @returns 分组集合
	 */
	public List<DictionaryModel> getWidgetGroups() {
		return dictApi.findChildrenDictsByCode(DICT_WIDGET);
	}

	@Override
	/**
	 * @Description: 根据id获取字典
	 * @returns 字典
	 */
	public DictionaryModel getDictById(String id) {
		Preconditions.checkNotNull(id, "字典id为空");
		return dictApi.getDictById(id);
	}

	@Override
	/**
	 * @Description: 根据视图id查询视图名称
	 * @returns 视图名称
	 */
	public String getNameByViewId(String viewId) {
		// A null view id fails fast with a NullPointerException carrying this message, before any
		// lookup.
		Preconditions.checkNotNull(viewId, "视图id为空");
		View info = viewService.getView(viewId);
		return info.getViewName();
	}

	@Override
	/**
	 * @Description: 根据分组id获取应用组件
	 * @returns 应用组件集合
	 */
	public List<Widget> getWidgetsByGroupId(String groupId) {
		Preconditions.checkNotNull(groupId, "分组id为空");
		List<Widget> list = repository.getWidgetsByGroupId(groupId);
		String contextPath = HorizonCore.CONTEXT_PATH.value();
		if (list != null && !list.isEmpty()) {
			for (Widget widget : list) {
				if (StringUtil.hasValue(widget.getUrl())) {
					// Replacing "/|apppath|" before the bare token stops the slash from doubling.
					// With context path "/app", both "/|apppath|/a.wf" and "|apppath|/a.wf" become
					// "/app/a.wf".
					widget.setUrl(widget.getUrl().replace("/" + APPPATH, contextPath).replace(APPPATH, contextPath));
				}
				// The rewrite mutates the widget objects inside the returned list rather than
				// copies of them.
				if (StringUtil.hasValue(widget.getIcon()) && StringUtil.hasValue(widget.getIconType()) && Objects.equal(widget.getIconType(), IMAGE)) {
					widget.setIcon(widget.getIcon().replace("/" + APPPATH, contextPath).replace(APPPATH, contextPath));
				}
			}
		}
		
		return list;
	}

	@Override
	/**
	 * @Description: 验证应用组件编号是否唯一
	 * @returns 是否唯一
	 */
	public boolean getWethersByCode(Widget widget) {
		// True only when the repository counts zero widgets matching this widget's code.
		return repository.getWethersByCode(widget) == 0;
	}

	@Override
	/**
	 * @Description: 保存应用组件
	 * @returns 是否保存
	 */
	public boolean saveWidget(Widget widget, String urlType) {
		/* url类型： view url */
		String url = widget.getUrl();
		// For view-type URLs the caller passes a bare view id, which is wrapped into the view
		// template path. getWidgetById later recovers the id by taking the text after the last
		// '='.
		if (StringUtil.hasValue(urlType) && "view".equalsIgnoreCase(urlType) && StringUtil.hasValue(url)) {
			url = "|apppath|/horizon/view/getViewTemplatePath.wf?viewId=" + url;
		}
		widget.setUrl(url);
		// Blank role, department and user fields are stored as null rather than as empty strings.
		if (!StringUtil.hasValue(widget.getRoleId())) {
			widget.setRoleId(null);
		}
		if (!StringUtil.hasValue(widget.getDeptId())) {
			widget.setDeptId(null);
		}
		if (!StringUtil.hasValue(widget.getUserId())) {
			widget.setUserId(null);
		}
		save(widget);
		// Always returns true once save returns; a failure reaches the caller only as an exception
		// from save.
		return true;
	}

	@Override
	/**
	 * @Description: 删除应用组件
	 * @returns 是否删除
	 */
	public boolean deleteWidgetById(String id) {
		Preconditions.checkNotNull(id, "组件id为空");
		return repository.deleteWidgetById(id);
	}

	@Override
	/**
	 * @Description: 查询所有列表
	 * @returns 布局列表集合
	 */
	public List<Layout> getAllLayout() {
		List<Layout> layoutList = layoutRepository.getAllLayout();
		if (layoutList != null && !layoutList.isEmpty()) {
			for (Layout layout : layoutList) {
				// Issues one extra area query for each layout in the list.
				layout.setLayoutAreas(layoutRepository.getLayoutsAreaByLayoutId(layout.getId()));
			}
		}
		return layoutList;
	}

	@Override
	/**
	 * @Description: 根据布局Id获取布局
	 * @returns 布局
	 */
	public Layout getLayoutById(String id) {
		Preconditions.checkNotNull(id, "布局id为空");
		Layout layout = layoutRepository.getLayoutById(id);
		if (layout != null) {
			layout.setLayoutAreas(layoutRepository.getLayoutsAreaByLayoutId(layout.getId()));
		}
		return layout;
	}

	@Override
	public List<Widget> getWidgetsByParam(String auth, String objectId) {
		List<String> authArray = Lists.newArrayList();// 授权类型数组
		List<String> objectIdArray = Lists.newArrayList();// 对象id数组
		List<Widget> widgetList = Lists.newArrayList(); // 组件列表
		List<String> objectIds = Lists.newArrayList(); // 对象id列表
		// A null objectId leaves objectIds empty. The non-public branch then returns an empty
		// list, and the public branch queries with no ids.
		if (objectId != null) {
			objectIds = Splitter.on(";").trimResults().splitToList(objectId);
		}
		// 授权类型为默认
		if (Objects.equal(auth, "public")) {
			authArray.add(auth); // 将默认增加到授权类型数组
			// Public scope runs a single query whose auth list is just ["public"].
			widgetList = repository.getWidgetsByParam(authArray, objectIds);
        } else {//用户、角色、部门授权时
			// Ensures the first id's result is copied even when it is empty; every later result is
			// intersected with the running list.
			boolean seeded = false; // 首个对象的组件已放入
			for (String id : objectIds) {
				// If auth matches none of dept, user or role, the arrays keep their values from
				// the previous pass, or their initial empty values.
				if (Objects.equal(auth, "dept")) {
					// 部门授权时
					Map<String, List<String>> objectIdMap = getAuthObjectIds(getAuthParentDeptId(id));
					authArray = objectIdMap.get("auth"); // 授权类型数组
					objectIdArray = objectIdMap.get("objectId"); // 对象id数组
				} else if (Objects.equal(auth, "user")) {// 用户授权
					// A user expands to the user's own U_ id, the ancestor departments of the
					// user's department, and the user's app_role roles.
					Map<String, List<String>> objectIdMap = getUserAuthInfo(id);
					authArray = objectIdMap.get("auth");
					objectIdArray = objectIdMap.get("objectId");
				} else if (Objects.equal(auth, "role")) {// 角色授权
					// A role id is queried as given, paired with the ROLE_ID column.
					authArray = Lists.newArrayList("ROLE_ID"); // 增加角色标识
					objectIdArray = Lists.newArrayList(id); // 角色Id
				}
				// 多个过滤后的组件集合取交集
				List<Widget> widgets = repository.getWidgetsByParam(authArray, objectIdArray);
				if (!seeded) {
					widgetList.addAll(widgets);
					seeded = true;
				} else {
					// Example: ids "a;b" returning {w1,w2} and {w2,w3} leave {w2}. Once the
					// running list is empty it stays empty.
					widgetList = joinObject(widgetList, widgets);
				}
			}
		}
		// 处理组件url和icon值，使之不用关联apppath
		handlerWidgetUlrAndIcon(widgetList);
		return widgetList;
	}

    /**
     * 处理组件url和icon值，使之不用关联apppath，常量
     * @param widgetList
     */
    private void handlerWidgetUlrAndIcon(List<Widget> widgetList) {
        // Performs the same context-path rewrite as getWidgetsByGroupId, but null entries are
        // skipped and the image-type check is evaluated first.
        String contextPath = HorizonCore.CONTEXT_PATH.value();
        if (widgetList != null && !widgetList.isEmpty()) {
        	for (Widget widget : widgetList) {
        		if(widget == null){
        			continue;
        		}

        		if (StringUtil.hasValue(widget.getUrl())) {
        			widget.setUrl(widget.getUrl().replace("/" + APPPATH, contextPath).replace(APPPATH, contextPath));
        		}
        		if ((Objects.equal(widget.getIconType(), IMAGE)) && StringUtil.hasValue(widget.getIcon())) {
        			widget.setIcon(widget.getIcon().replace("/" + APPPATH, contextPath).replace(APPPATH, contextPath));
        		}
        	}
        }
    }

	@Override
	/**
	 * @Description: 保存定制首页
	 * @returns 是否保存成功
	 */
	public boolean saveCustom(Custom custom, List<CustomWidget> list) {
		/* 判断custom是否是新添加的：若是新添加的，则往custom表和custom_widget表都添加记录 若不是新添加的，则先删除custom_widget表里面的数据，
		 * 再把本次数据添加到custom和custom_widget表里 */
		if (custom.isNewRecord()) {
			// For user and dept scopes objectId must be non-null and may hold several ids
			// separated by ';'.
			String objectIds = custom.getObjectId();/* 人员或单位可以批量授权，id集合以;分割 */
			if (Objects.equal(custom.getScope(), "user") || Objects.equal(custom.getScope(), "dept")) {
				// Example: "U_1;U_2" produces two custom rows, and each row gets its own copy of
				// the widget rows.
				String[] objectId = objectIds.split(";"); // 人员或单位id数组
				for (int i = 0; i < objectId.length; i++) {
					// The same Custom object is inserted once per id with a fresh UUID. The shared
					// CustomWidget objects are reinserted each time, so after the loop they carry
					// the last custom's ids.
					custom.setId(Access.getUUID()); // 随机生成Id
					custom.setObjectId(objectId[i]); // id
					customRepository.insert(custom);
					setCustomWidgetParms(list, custom.getId());
				}
			} else {
				custom.setId(Access.getUUID()); // 随机生成Id
				customRepository.insert(custom);
				setCustomWidgetParms(list, custom.getId());
			}
		} else {
			// An update replaces the widget set: old custom-widget rows are deleted by custom id
			// before the new list is inserted.
			customRepository.update(custom);
			// 删除customWidget表里的组件信息，再存储新的组件信息
			customWidgetRepository.deleteCustomWidgetById(custom.getId());
			setCustomWidgetParms(list, custom.getId());
		}
		// Attaches each widget entity so the caller gets the custom with its widgets resolved.
		// Unlike setCustomWidgetParms, this loop needs a non-null list.
		for (CustomWidget customWidget : list) {
			Widget widget = repository.getWidgetById(customWidget.getWidgetId());
			customWidget.setWidget(widget);
		}
		custom.setCustomWidgets(list);
		return true;
	}

	/**
	 * @Description: 存储定制组件前的参数设置
	 * @param customWidgetList 个性化定制-定制组件布局 集合
	 * @param customId 个性化定制id
	 */
	private void setCustomWidgetParms(List<CustomWidget> customWidgetList, String customId) {
		if (customWidgetList != null && !customWidgetList.isEmpty()) {
			for (CustomWidget customWidget : customWidgetList) {
				// Assigns a fresh id on every call, so reused CustomWidget objects are inserted as
				// new rows each time.
				customWidget.setId(Access.getUUID());
				customWidget.setCustomId(customId);
				customWidgetRepository.insert(customWidget);
			}
		}
	}

	@Override
	/**
	 * @Description: 个人登录时保存首页
	 * @returns 是否保存成功
	 */
	public boolean savePersonCustom(Custom custom, List<CustomWidget> list) {
		// 定制类型为个人并且custom的id不为空时修改custom和customWidget
		if (Objects.equal(custom.getScope(), "user") && !"".equals(custom.getId()) && custom.getId() != null) {
			// 当定制组件位置信息为空时，则为删除定制，删除定制首页和定制组件布局
			if (list != null && !list.isEmpty()) {
				// objectId may arrive in the display form "ids-names" built by setCustomObjectId.
				// Only the text before the first '-' is kept, so "U_1;U_2-A;B" is saved as
				// "U_1;U_2".
				String objectId = custom.getObjectId();/* 人员可以批量授权，id集合以;分割 */
				if (StringUtil.hasValue(objectId) && objectId.contains("-")) {
					objectId = Splitter.on("-").splitToList(objectId).get(0);
					custom.setObjectId(objectId);
				}
				customRepository.update(custom);
				// Deletes the old widget rows before the new ones are inserted, so the stored set
				// matches the list exactly.
				customWidgetRepository.deleteCustomWidgetById(custom.getId());
				// 添加组件
				setCustomWidgetParms(list, custom.getId());
			} else {
				// 为删除定制操作
				customRepository.deleteCustomById(custom.getId());
				// A null or empty list means the custom is being deleted, so both the custom and
				// its widget rows are removed.
				customWidgetRepository.deleteCustomWidgetById(custom.getId());
			}
		} else {
			// Every other case inserts a new personal custom bound to the current login user,
			// whatever scope or id was passed in.
			custom.setId(Access.getUUID());
			custom.setObjectId("U_" + HorizonCore.USER_ID.value());
			custom.setScope("user"); // 定制范围为人
			custom.setDescription(""); // 缺少描述
			customRepository.insert(custom);
			setCustomWidgetParms(list, custom.getId());
		}
		return true;
	}

	@Override
	/**
	 * @Description: 根据对象id、定制范围、定制来源查询定制首页
	 * @returns 定制首页
	 */
	public Custom getCustomByObjectId(String objectId, String scope, String flag) {
		// Stays null when no lookup below finds a match.
		Custom custom = null;
		/* 个人定制来源(opt)时向上级查找；其他情况只按授权的定制范围取，不向上级找 */
		if (StringUtil.hasValue(objectId)) {
			List<Custom> customList = null; // 定制首页列表
			// Only user scope with flag "opt" falls back to the user's departments and roles, and
			// then to the public custom.
			if (Objects.equal(scope, "user") && Objects.equal(flag, "opt")) {
				// 人员相关的定制首页，要往上找
				custom = getWidgetListOfFirst(objectId);
				// 顺序往上级时，要将objectId的ids过滤掉
				if(custom ==null) {
					// 再查找用户所属部门和角色的定制
					Map<String, List<String>> objectIdMap = getUserAuthInfo(objectId);
					// The list holds the user's own U_ id, the ancestor D_ ids and the app role
					// ids, as built by getUserAuthInfo.
					List<String> objectIdList = objectIdMap.get("objectId");
					// 去除当前用户自己
					objectIdList.remove(objectId);
					// The user's own id was already searched through getWidgetListOfFirst and is
					// removed just before this call, so only department and role customs are
					// looked up. The first row returned is used.
					customList = customRepository.getCustomByObjectIds(objectIdList);
					// 都没有的话就找全员定制
					custom = customList != null && !customList.isEmpty() ? customList.get(0) : customRepository.getCustomByScope();
				}
			} else {
				// 非个人首页，角色只要有就返回，只找本身，不往上级找
				custom = getWidgetListOfFirst(objectId);
			}
		} else {
			// 没有用户信息时，获取全员定制
			custom = customRepository.getCustomByScope();
		}
		if (custom != null) {
			// Appends resolved names to objectId for display; savePersonCustom strips this suffix
			// again when saving.
			setCustomObjectId(custom);
			// 获取该首页下的组件列表
			List<CustomWidget> customWidgets = getCustomWidgetByCustomId(custom.getId());
			custom.setCustomWidgets(customWidgets);
		}
		return custom;
	}

	/**
	 * @Description: 返回定制首页列表里的第一个定制首页
	 * @returns 定制首页
	 * @param objectId String 对象id
	 */
	private Custom getWidgetListOfFirst(String objectId) {
		// Returns the first custom the repository lists for this object id, or null when there is
		// none.
		Custom custom = null; // 定制首页
		List<Custom> customs = customRepository.getCustomByObjectId(objectId); // 定制首页列表
		if (customs != null && !customs.isEmpty()) {
			custom = customs.get(0);
		}
		return custom;
	}

	/**
	 * @Description: 自定义首页回显时，需要展示那些人员或单位进行了授权，根据人员或单位的id查询相应的名字
	 * @param custom 首页定制
	 */
	private void setCustomObjectId(Custom custom) {
		StringBuilder objectName = new StringBuilder();
		String scope = custom.getScope(); // 定制范围
		UserDTO user = null;
		Dept dept = null;
		if (Objects.equal(scope, "user")) {
			// For user scope objectId must be non-null; ids are separated by ';'.
			String[] objectIds = custom.getObjectId().split(";"); // 人员id集合
			for (int i = 0; i < objectIds.length; i++) {
				// An id containing '_' has its first two characters cut off, which removes a
				// prefix such as U_.
				String id = objectIds[i].contains("_") ? objectIds[i].substring(2) : objectIds[i];
				user = userService.getUserById(id);
				// Missing users add nothing. Names after the first position get a ';' before them,
				// so a missing first user leaves the string starting with ';'.
				if (i == 0) {
					if (user != null) {
						objectName.append(user.getName());
					}
				} else {
					if (user != null) {
						objectName.append(';' + user.getName());
					}
				}
			}
			// Example: "U_1;U_2" with names A and B becomes "U_1;U_2-A;B". Scopes other than user
			// and dept leave objectId unchanged.
			custom.setObjectId(custom.getObjectId() + "-" + objectName.toString());
		} else if (Objects.equal(scope, "dept")) {
			String[] objectIds = custom.getObjectId().split(";"); // 部门id集合
			for (int i = 0; i < objectIds.length; i++) {
				// Department ids are trimmed the same way as user ids before lookup.
				String id = objectIds[i].contains("_") ? objectIds[i].substring(2) : objectIds[i];
				dept = deptService.getDeptInfo(id);
				if (i == 0) {
					if (dept != null) {
						objectName.append(dept.getDeptName());
					}
				} else {
					if (dept != null) {
						objectName.append(';' + dept.getDeptName());
					}
				}
			}
			custom.setObjectId(custom.getObjectId() + "-" + objectName.toString());
		}
	}

	/**
	 * @Description: 根据首页定制id获取组件列表
	 * @returns 组件列表
	 */
	public List<CustomWidget> getCustomWidgetByCustomId(String customId) {
		Preconditions.checkNotNull(customId, "首页定制id为空");
		List<CustomWidget> customWidgets = customWidgetRepository.getCustomWidgetByCustomId(customId);
		if (customWidgets != null && !customWidgets.isEmpty()) {
			for (CustomWidget customWidget : customWidgets) {
				// Runs one widget query per row; a row whose widget is not found gets a null
				// widget.
				Widget widget = repository.getWidgetById(customWidget.getWidgetId());
				customWidget.setWidget(widget);
			}
		}
		return customWidgets;
	}

	@Override
	/**
	 * @Description: 是否不存在统一的定制首页
	 * @returns 不存在统一的定制首页时为true
	 */
	public boolean whetherByPublic() {
		// True when getCustomByScope returns no public custom.
		return customRepository.getCustomByScope() == null;
	}

	@Override
	/**
	 * @Description: 修改应用组件前根据id获取组件
	 * @returns 应用组件
	 */
	public Widget getWidgetById(String id) {
		Preconditions.checkNotNull(id, "应用组件的id为空");
		Widget widget = repository.getWidgetById(id);
		if (widget != null) {
			// handIdArray strips the D_ and U_ prefixes so the ids match user and department keys.
			List<String> userIds = handIdArray(widget.getUserId());
			if (userIds != null && !userIds.isEmpty()) {
				List<User> userList = userService.findUserByIds(userIds);
				if (userList != null && !userList.isEmpty()) {
					StringBuilder userName = new StringBuilder();
					// 用;把各个名字连接起来
					for (User user : userList) {
						userName.append(user.getName()).append(";");
					}
					// Each name is followed by ';', and the last one is then cut off, so "A;B;"
					// becomes "A;B".
					widget.setUserName(userName.substring(0, userName.lastIndexOf(";")));
				}
			}
			List<String> deptIds = handIdArray(widget.getDeptId());
			if (deptIds != null && !deptIds.isEmpty()) {
				List<Dept> deptList = deptService.findDeptByIds(deptIds);
				if (deptList != null && !deptList.isEmpty()) {
					StringBuilder deptName = new StringBuilder();
					for (Dept dept : deptList) {
						deptName = deptName.append(dept.getDeptName()).append(";");
					}
					widget.setDeptName(deptName.substring(0, deptName.lastIndexOf(";")));
				}
			}
			String roleId = widget.getRoleId();
			if (StringUtil.hasValue(roleId)) {
				// Role ids may be stored with an R_ prefix, which is removed before the lookup.
				RoleModel role = roleApi.getRoleById(roleId.indexOf("R_")>-1?roleId.replace("R_", ""):roleId);
				if (role != null) {
					widget.setRoleName(role.getRoleName());
				}
			}

			// 显示视图名称
			String url = widget.getUrl();
			if (StringUtil.hasValue(url)) {
				// For view URLs built by saveWidget, the text after the last '=' is the view id,
				// and it replaces the widget's url for the edit form. A URL with no '=' is looked
				// up as a view id as it is.
				if (url.indexOf('=') > -1) {
					url = url.substring(url.lastIndexOf('=') + 1);
					widget.setUrl(url);
				}
				View view = viewService.getView(url);
				if (view != null && view.getViewName() != null) {
					widget.setViewName(view.getViewName());
				}
			}

			// 显示应用分组名称 根据字典id获取字典
			String groupId = widget.getGroupId();
			if (groupId != null) {
				// The group name comes from the dictionary entry whose id is the widget's group
				// id.
				DictionaryModel dictionary = dictApi.getDictById(groupId);
				if (dictionary != null && dictionary.getDictName() != null) {
					widget.setGroupName(dictionary.getDictName());
				}
			}
		}
		return widget;
	}

	/**
	 * @Description: 将传过来的部门id或用户id进行处理
	 * @param ids 当前授权的部门id或用户id集合
	 * @returns id数组
	 */
	private List<String> handIdArray(String ids) {
		List<String> list = Lists.newArrayList();
		if (StringUtil.hasValue(ids)) {
			// Example: "D_1;;U_2" yields ["1","2"]. Empty segments are dropped, and replace
			// removes every occurrence of D_ or U_.
			List<String> idList = Splitter.on(";").splitToList(ids);
			for (String id : idList) {
				if (StringUtil.hasValue(id)) {
					id = id.indexOf("D_") > -1 ? id.replace("D_", "") : id;
					id = id.indexOf("U_") > -1 ? id.replace("U_", "") : id;
					list.add(id);
				}
			}
		}
		return list;
	}

	@Override
	/**
	 * @Description: 删除布局
	 * @returns 是否删除
	 */
	public boolean deleteLayoutById(String layoutId) {
		Preconditions.checkNotNull(layoutId, " 布局id为空");
		// Deletes the layout row and its areas by the same id, with no usage check;
		// whetherLayoutByLayoutId provides that check.
		layoutRepository.deleteLayoutById(layoutId);
		layoutRepository.deleteLayoutAreaById(layoutId);
		return true;
	}

	@Override
	/**
	 * @Description: 保存布局
	 * @returns 是否保存
	 */
	public boolean saveLayout(Layout layout, List<List<String>> params) {
		if (layout.isNewRecord()) {
			layout.setId(Access.getUUID());
			layoutRepository.insert(layout);
		} else {
			// On update the old areas are deleted first, so the new set replaces them instead of
			// merging with them.
			layoutRepository.deleteLayoutAreaById(layout.getId());
			layoutRepository.update(layout);
		}
		// New and updated layouts both take their areas from params, using the id that was just
		// assigned or kept.
		saveLayoutArea(layout.getId(), params);
		// Reloads the areas from the repository so the passed layout reflects what was stored.
		layout.setLayoutAreas(layoutRepository.getLayoutsAreaByLayoutId(layout.getId()));
		return true;
	}

	@Override
	/**
	 * @Description: 根据对象id验证是否中包含类型模块
	 * @returns 不包含时为true
	 */
	public boolean whetherByObjectId(List<String> objectIds, String customId) {
		// True when the repository count for these object ids and this custom id is zero or
		// negative.
		return customRepository.whetherByObjectId(objectIds, customId) <= 0;
	}

	@Override
	/**
	 * @Description: 根据布局id验证其是否被使用
	 * @returns 未被使用时为true
	 */
	public boolean whetherLayoutByLayoutId(String layoutId) {
		Preconditions.checkNotNull(layoutId, " 布局id为空");
		// True when no custom row refers to this layout id.
		return customRepository.whetherLayoutByLayoutId(layoutId) <= 0;
	}

	@Override
	/**
	 * @Description: 验证组件是否被使用
	 * @returns 未被使用时为true
	 */
	public boolean whetherWidgetByWidgetId(String widgetId) {
		Preconditions.checkNotNull(widgetId, "组件id为空");
		// True when no custom-widget row refers to this widget id.
		return customWidgetRepository.whetherWidgetByWidgetId(widgetId) <= 0;
	}

	@Override
	/**
	 * @Description: 删除定制首页
	 * @returns 是否删除
	 */
	public boolean deleteCustomById(String customId) {
		Preconditions.checkNotNull(customId, "定制模版id为空");
		customRepository.deleteCustomById(customId);
		// The custom and its widget rows are removed with the same id.
		customWidgetRepository.deleteCustomWidgetById(customId);
		return true;
	}

	@Override
	/**
     * 根据登录用户信息获取定制首页
	 * @param userId 用户id
	 * @param deptId 部门id
	 * @param roleId 角色id
	 * @return 含定制首页(custom)和布局(layout)的map
     */
	public Map<String, Object> customWidgetByLoginUser(String userId, String deptId, String roleId, String flag) {
		Map<String, Object> map = Maps.newHashMap(); // 存储定制首页和布局信息
		// Scopes are paired with objectId by index and tried in this order; the first scope that
		// yields a custom wins.
		String[] scope = { "user","role","dept","public"};// 授权类型数组
		String[] objectId = { userId, roleId, deptId,""}; // 对象id数组
		Custom custom = null; // 定制首页
		Layout layout = null; // 布局信息
		for(int i = 0 ; i < scope.length ; i++){
			String objId = objectId[i];
			if (Objects.equal(scope[i], "user")) {
				// User ids get the U_ prefix that stored user customs use.
				objId = "U_" + objId;
			}
			// getCustomByObjectId already attaches widgets; they are reloaded below in one batch,
			// with paths rewritten.
			custom = getCustomByObjectId(objId, scope[i], flag);
			if(custom ==null){
				continue;
			}else{
				List<CustomWidget> list = customWidgetRepository.getCustomWidgetByCustomId(custom.getId());
				List<String> widgetIds = Lists.newArrayList();
				List<Widget> widgets = Lists.newArrayList();
				for (CustomWidget customWidget : list) {
					widgetIds.add(customWidget.getWidgetId());
				}
				if (!widgetIds.isEmpty()) {
					// Fetches all widgets in one query instead of one query per row.
					widgets = repository.findWidgetsByIds(widgetIds);
				}
				setCustomWidgetsParams(widgets, list);
				custom.setCustomWidgets(list);
				layout = layoutRepository.getLayoutById(custom.getLayoutId()); // 获取布局
				if (layout != null) {
					// Area rows are loaded only when the custom's layout exists; otherwise the
					// map's layout entry stays null.
					List<LayoutArea> listLayoutAreas = layoutRepository.getLayoutsAreaByLayoutId(layout.getId()); // 获取布局下的分割区域
					layout.setLayoutAreas(listLayoutAreas);
				}
				// Stops at the first match. If no scope yields a custom, both map values are null.
				break;
			}
		}
		map.put("custom", custom);
		map.put("layout", layout);
		return map;
	}

    private void setCustomWidgetsParams(List<Widget> widgets, List<CustomWidget> list) {
        if (null != widgets && !widgets.isEmpty()) {
        	// Mapping widget id to widget lets each custom-widget row find its widget without
        	// another query. A duplicate id keeps the last widget put.
        	Map<String, Widget> widgetMap = Maps.newHashMap();
        	for (Widget widget : widgets) {
        		widgetMap.put(widget.getId(), widget);
        	}
        	String contextPath = HorizonCore.CONTEXT_PATH.value();
        	for (CustomWidget customWidget : list) {
        		Widget widget = widgetMap.get(customWidget.getWidgetId());
        		if (StringUtil.hasValue(widget.getUrl())) {
        			widget.setUrl(widget.getUrl().replace("/" + APPPATH, contextPath).replace(APPPATH, contextPath));
        		}
        		if ((Objects.equal(widget.getIconType(), IMAGE)) && StringUtil.hasValue(widget.getIcon())) {
        			widget.setIcon(widget.getIcon().replace("/" + APPPATH, contextPath).replace(APPPATH, contextPath));
        		}
        		// Attaches the rewritten widget to the row; the same Widget instance is shared by
        		// every row that points to it.
        		customWidget.setWidget(widget);
        	}
        }
    }


	/**
	 * @Description: 获取当前部门的所有父部门id
	 * @param deptId 当前授权部门id
	 * @return : 返回当前部门id及所有父部门。
	 */
	private List<String> getAuthParentDeptId(String deptId) {
		Preconditions.checkNotNull(deptId, "部门id为空");
		// 获取部门id，去除标识
		String newDeptId = deptId;
		if (deptId.contains("_")) {
			// An id containing '_' is treated as having a two-character prefix, which is removed
			// before the tree lookup.
			newDeptId = deptId.substring(2);
		}
		// The department tree comes from the adapter resolved for the current tenant code.
		SelectUser selUser = ThirdAdapterFactory.instanse(HorizonCore.TENANT_CODE.value()).getSelectUser();

		// 获取部门树
		TreeModel<OrgData> tree = selUser.getOrgTree("D");
		Set<String> idSet = Sets.newHashSet();
		TreeNode<OrgData> deptNode = tree.getNode(new TreeEntity(newDeptId));
		@SuppressWarnings("unchecked") TreeNode<OrgData>[] pathToRoot = tree.getPathToRoot(deptNode);
		if (pathToRoot != null) {
			// Every node on the path from getPathToRoot is added as a D_ id.
			for (TreeNode<OrgData> node : pathToRoot) {
				OrgData orgData = node.getData();
				String id = orgData.getId();
				// The root department's id is replaced by the root node code before the prefix is
				// added.
				if (Objects.equal(id, TreeEnum.ROOT_DEPT.getCode())) {
					id = TreeEnum.ROOT_NODE.getCode();
				}
				idSet.add("D_" + id);
			}
		}
		// The HashSet removes duplicates, so the order of the returned ids is not defined.
		return Lists.newArrayList(idSet);
	}

	/**
	 * @Description: 组件交集采用求交集方法，注意：复写hashcode，equals两个方法
	 * @param fList 被比较组件列表
	 * @param sList 要比较的组件列表
	 * @returns 保存两个列表交集值的组件列表
	 */
	private List<Widget> joinObject(List<Widget> fList, List<Widget> sList) {
		List<Widget> widgetList = Lists.newArrayList();// 组件列表
		for (Widget widget : sList) {
			// Relies on Widget.equals. The result keeps sList's order and its instances.
			if (fList.contains(widget)) {
				widgetList.add(widget);
			}
		}
		return widgetList;
	}

	/**
	 * 根据多个userId获得多个用户所在的部门id以及多个用户所授权的角色id中都包含的进行授权的集合
	 * @param ids 一个用户id或多个用户id
	 * @returns 返回当前多个用户的共同授权范围
	 */
	private Map<String, List<String>> getUserAuthInfo(String ids) {
		Preconditions.checkNotNull(ids, "用户id为空");
		List<String> objectIdList = Lists.newArrayList();
		// 人员可以批量授权
		String[] userIds = ids.split(";");
		for (int i = 0, len = userIds.length; i < len; i++) {
			// 1获取用户id
			List<String> objectIds = Lists.newArrayList();
			// An id containing "U_" anywhere loses its first two characters.
			String userId = (userIds[i].indexOf("U_") > -1) ? userIds[i].substring(2) : userIds[i];
			if (StringUtil.hasValue(userId)) {
				objectIds.add("U_" + userId);
				// 2.获取用户的所有父部门
				UserDTO userDTO = userService.getUserById(userId);
				if (userDTO != null && StringUtil.hasValue(userDTO.getDeptId())) {
					List<String> authParentDeptIdList = getAuthParentDeptId(userDTO.getDeptId());
					objectIds.addAll(authParentDeptIdList);
				}
	
				// 3.获取用户授权的角色id,只取应用角色
				List<String> roleIdList = roleApi.findRoleIdsByUserId(userId);
	
				if (roleIdList != null && !roleIdList.isEmpty()) {
					for (String roleId : roleIdList) {
						RoleModel role = roleApi.getRoleById(roleId); // 获取角色
						String roleClass = role.getRoleClass(); // 角色类型
						if (Objects.equal(roleClass, "app_role")) {
							objectIds.add(roleId);
						}
					}
				}
			}
			// The first user seeds the list, and each later user narrows it with retainAll.
			// Example: {U_1,D_a,r1} and {U_2,D_a} leave only D_a, so with several users no U_ id
			// survives.
			if (i == 0) {
				objectIdList.addAll(objectIds);
			} else {
				objectIdList.retainAll(objectIds);
			}
		}

		// Converts the shared ids into the auth/objectId map used by the widget and custom
		// queries.
		return getAuthObjectIds(objectIdList);
	}

	/**
	 * @Description: 由于查询时既查询单位本身也包括单位的上级单位，上级单位的id由于与原id无关系，所以需要对每个id标记，以便于更新与删除
	 * @param objectIdList 当前授权范围的id集合。此id含有固定前缀，用于区分授权类型。
	 * @return : 返回map对象，含有授权类型及objectId集合。
	 */
	private Map<String, List<String>> getAuthObjectIds(List<String> objectIdList) {
		Map<String, List<String>> objectIdMap = Maps.newHashMap();// 存储授权类型及对象id
		List<String> objectIdArray = Lists.newArrayList();// 对象id列表
		List<String> authArray = Lists.newArrayList();// 授权类型列表
		Map<String, String> preFix = Maps.newHashMap();// 前缀与授权类型的对应关系
		preFix.put("U_", "USER_ID");
		preFix.put("D_", "DEPT_ID");
		preFix.put("R_", "ROLE_ID");
		// 获取授权类型，组件与角色关联表中的授权对象种类只有USER_ID、DEPT_ID、ROLE_ID。
		for (String objectId : objectIdList) {
			// 判断是否带授权类型：----->有前缀
			if (objectId.contains("_")) {
				// 获取objectId的前两个字符
				String prefix = objectId.substring(0, 2);
				authArray.add(preFix.get(prefix));
			}
			objectIdArray.add(objectId);
		}
		objectIdMap.put("auth", authArray);
		// Both lists are returned under fixed keys "auth" and "objectId", which the callers read
		// back by name.
		objectIdMap.put("objectId", objectIdArray);
		return objectIdMap;
	}

	/**
	 * @Description: 保存LayoutArea
	 * @param layoutId 布局id
	 * @param params 布局区域参数
	 * @returns 是否保存成功
	 */
	private boolean saveLayoutArea(String layoutId, List<List<String>> params) {
		LayoutArea la = null;
		if (params != null && !params.isEmpty()) {
			for (List<String> list : params) {
				la = new LayoutArea();
				la.setLayeroutId(layoutId);
				// Each inner list is read by position as id, sequence, xs, sm, md, lg; a list
				// shorter than six entries throws IndexOutOfBoundsException.
				la.setId(list.get(0));
				la.setSequence(list.get(1));
				la.setXs(list.get(2));
				la.setSm(list.get(3));
				la.setMd(list.get(4));
				la.setLg(list.get(5));
				layoutRepository.insertLayoutArea(la);
			}
		}
		// Always returns true, including when params is null or empty and nothing is inserted.
		return true;
	}

}
