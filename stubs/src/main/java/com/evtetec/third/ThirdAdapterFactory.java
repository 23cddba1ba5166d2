/*
 * Stand-in for the framework's ThirdAdapterFactory: the adapters to tenants and organisation.
 * There is one tenant, the default one from configuration.properties (tenant.code, tenant.name,
 * tenant.identifier); every code or identifier, and null, resolves to it. Organisation trees,
 * users and look-ups are built over the project's OrgBuilder subclass (found on the classpath)
 * and its data is cached per tenant under the group HORIZON_ORGS, keys HORIZON_DEPTS /
 * HORIZON_GROUPS / HORIZON_POSITIONS / HORIZON_USERS, the entries the project's cache
 * evictions remove.
 */
package com.evtetec.third;

import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.profile.AppConfig;
import com.evtetec.third.build.OrgBuilder;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.util.ClassUtils;

public class ThirdAdapterFactory implements SelectUser, Organization, Authority {

    private static final String CONF = "configuration";
    private static final String ORGS = "HORIZON_ORGS";
    private static final long TTL = 60 * 60;
    private static final ThirdAdapterFactory DEFAULT = new ThirdAdapterFactory();

    private static final TenantInfo TENANTS = new TenantInfo() {
        @Override
        public List<Map<String, String>> getTenants() {
            return Collections.singletonList(getTenantName(null));
        }

        @Override
        public Map<String, String> getTenantName(String codeOrIdentifier) {
            Map<String, String> tenant = new HashMap<>();
            tenant.put("tenantcode", AppConfig.get(CONF, "tenant.code"));
            tenant.put("tenantname", AppConfig.get(CONF, "tenant.name"));
            tenant.put("dbidentifierflag", AppConfig.get(CONF, "tenant.identifier"));
            return tenant;
        }
    };

    private OrgBuilder builder;
    private Identity identity;

    public static ThirdAdapterFactory instanse(String tenantCode) {
        return DEFAULT;
    }

    public static TenantInfo getTenantInfo() {
        return TENANTS;
    }

    public static SessionInfo getSessionInfo() {
        return (session, values) -> values.forEach(session::setAttribute);
    }

    public static Organization getOrganizationInstance(String tenantCode) {
        return instanse(tenantCode);
    }

    /**
     * Makes the tenant the calling thread's tenant (HorizonCore.TENANT_CODE / TENANT_IDENTIFIER).
     */
    public static void switchTenant(String tenantCode) {
        Map<String, String> tenant = TENANTS.getTenantName(tenantCode);
        HorizonCore.ThreadContext.set(HorizonCore.TENANT_CODE, tenant.get("tenantcode"));
        HorizonCore.ThreadContext.set(HorizonCore.TENANT_IDENTIFIER, tenant.get("dbidentifierflag"));
    }

    /**
     * New instances (no-arg constructor) of the concrete project classes of that type.
     */
    public static <T> List<T> newInstances(Class<T> type) {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AssignableTypeFilter(type));
        List<T> list = new ArrayList<>();
        for (BeanDefinition definition : scanner.findCandidateComponents("com.evtetec.platform")) {
            Class<?> found = ClassUtils.resolveClassName(definition.getBeanClassName(), ClassUtils.getDefaultClassLoader());
            list.add(type.cast(BeanUtils.instantiateClass(found)));
        }
        return list;
    }

    public SelectUser getSelectUser() {
        return this;
    }

    public Organization getOrganizationInstance() {
        return this;
    }

    public Authority getAuthorityInstance() {
        return this;
    }

    public synchronized Identity getIdentityInstance() {
        if (identity == null) {
            identity = newInstances(Identity.class).get(0);
        }
        return identity;
    }

    @Override
    public TreeModel<OrgData> getOrgTree(String type) {
        List<OrgData> datas;
        String root;
        if ("D".equals(type)) {
            datas = cached("HORIZON_DEPTS", () -> builder().depts());
            root = "dept_root";
        } else if ("G".equals(type)) {
            datas = cached("HORIZON_GROUPS", () -> builder().groups());
            root = "group_root";
        } else if ("P".equals(type)) {
            datas = cached("HORIZON_POSITIONS", () -> builder().positions());
            root = "position_root";
        } else {
            throw new IllegalArgumentException("unknown organisation type " + type);
        }
        // The root node that callers look up is added when the data holds none.
        if (datas.stream().noneMatch(data -> root.equals(data.getId()))) {
            OrgData node = new OrgData();
            node.setId(root);
            node.setName(AppConfig.get(CONF, "tenant.name"));
            node.setType(type);
            node.setOrderNo(0);
            node.setUsers(new ArrayList<>());
            datas.add(0, node);
        }
        return new TreeModel<OrgData>().creat(datas);
    }

    public List<User> users() {
        return cached("HORIZON_USERS", () -> builder().users());
    }

    @Override
    public String getNameByIds(String userIds, String tenantCode) {
        List<String> ids = userIds == null ? Collections.emptyList() : Arrays.asList(userIds.split(";"));
        List<String> names = new ArrayList<>();
        for (User user : users()) {
            if (ids.contains(user.getId())) {
                names.add(user.getUserName());
            }
        }
        return String.join(",", names);
    }

    @Override
    public String getAllUserids(String userId, String unused) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(userId);
        for (String type : new String[] {"D", "G", "P"}) {
            members(getOrgTree(type).getNodeDatas(), ids, userId);
        }
        members(builder().roles(), ids, userId);
        ids.remove(null);
        return String.join(",", ids);
    }

    /**
     * Adds the nodes that have the user or one of the ids found so far among their members.
     */
    private static void members(List<OrgData> nodes, Set<String> ids, String userId) {
        for (OrgData node : nodes) {
            for (User member : node.getUsers() == null ? Collections.<User>emptyList() : node.getUsers()) {
                if (userId != null && (userId.equals(member.getId()) || ids.contains(member.getId()))) {
                    ids.add(node.getId());
                }
            }
        }
    }

    @Override
    public Map<String, String> getUserById(String userId, String tenantIdentifier) {
        Map<String, String> map = new HashMap<>();
        for (User user : users()) {
            if (userId != null && userId.equals(user.getId())) {
                map.put("id", user.getId());
                map.put("name", user.getUserName());
                map.put("loginName", user.getLoginName());
            }
        }
        return map;
    }

    /**
     * The engine keeps no flow-start rights here: no restriction.
     */
    @Override
    public List<String> getFlowStartList(String userId, String tenantIdentifier) {
        return Collections.emptyList();
    }

    private synchronized OrgBuilder builder() {
        if (builder == null) {
            builder = newInstances(OrgBuilder.class).get(0);
        }
        return builder;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> cached(String key, Supplier<List<T>> load) {
        String tenant = TENANTS.getTenantName(null).get("tenantcode");
        List<T> datas = (List<T>) HTenantCacheClient.get(tenant, ORGS, key);
        if (datas == null) {
            datas = new ArrayList<>(load.get());
            HTenantCacheClient.put(tenant, ORGS, key, datas, TTL);
        }
        return datas;
    }
}
