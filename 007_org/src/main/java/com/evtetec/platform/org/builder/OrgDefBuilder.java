/*
 * Supplies the organisation trees for depts, groups, positions and roles, plus the user list, by
 * loading them from the IOrgService bean and handing them to the OrgBuilder base class. Each tree
 * method rewrites the shared ROOT_NODE code into a root code for its own type. The node that is
 * the root gets the type's root id and a null parent, and nodes whose parent was ROOT_NODE are
 * re-pointed to that id. Nodes are changed in place on the list the service returned, and that
 * same list is returned.
 */
package com.evtetec.platform.org.builder;

import com.google.common.base.Objects;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.org.service.IOrgService;
import com.evtetec.third.build.OrgBuilder;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;

import java.util.List;

/**
 * 自定义组织数据构造器.
 * <p>
 * 将ROOT_NODE根节点替换为各类型对应的根节点。
 * </p>
 */
public class OrgDefBuilder extends OrgBuilder {

	@Override
	public List<OrgData> depts() {
		// The service is looked up from the Spring context on every call rather than injected, so
		// the context must be available whenever the builder runs.
		IOrgService service = SpringContextHolder.getBean(IOrgService.class);
		List<OrgData> datas = service.findDepts();
		String id = null;
		String pid = null;
		for (OrgData node : datas) {
			id = node.getId();
			pid = node.getParentId();
			// For example, a node with id equal to the ROOT_NODE code becomes the ROOT_DEPT code
			// with no parent.
			if (Objects.equal(id, TreeEnum.ROOT_NODE.getCode())) {
				id = TreeEnum.ROOT_DEPT.getCode();
				pid = null;
				node.setId(id);
				node.setParentId(pid);;
			}
			// This checks the possibly updated pid, so the root, whose parent was just cleared, is
			// normally not re-pointed here. Only its direct children move under ROOT_DEPT.
			if (Objects.equal(pid, TreeEnum.ROOT_NODE.getCode())) {
				pid = TreeEnum.ROOT_DEPT.getCode();
				node.setParentId(pid);
			}
		}
		return datas;
	}

	@Override
	public List<OrgData> groups() {
		IOrgService service = SpringContextHolder.getBean(IOrgService.class);
		List<OrgData> datas = service.findGroups();
		String id = null;
		String pid = null;
		for (OrgData node : datas) {
			id = node.getId();
			pid = node.getParentId();
			if (Objects.equal(id, TreeEnum.ROOT_NODE.getCode())) {
				id = TreeEnum.ROOT_GROUP.getCode();
				pid = null;
				node.setId(id);
				node.setParentId(pid);;
			}
			if (Objects.equal(pid, TreeEnum.ROOT_NODE.getCode())) {
				pid = TreeEnum.ROOT_GROUP.getCode();
				node.setParentId(pid);
			}
		}
		return datas;
	}

	@Override
	public List<OrgData> positions() {
		IOrgService service = SpringContextHolder.getBean(IOrgService.class);
		List<OrgData> datas = service.findPositions();
		String id = null;
		String pid = null;
		for (OrgData node : datas) {
			id = node.getId();
			pid = node.getParentId();
			if (Objects.equal(id, TreeEnum.ROOT_NODE.getCode())) {
				id = TreeEnum.ROOT_POSITION.getCode();
				pid = null;
			}
			if (Objects.equal(pid, TreeEnum.ROOT_NODE.getCode())) {
				pid = TreeEnum.ROOT_POSITION.getCode();
			}
			// Unlike depts and groups, the setters run for every node here, writing back unchanged
			// values for nodes that are not the root or its children.
			node.setId(id);
			node.setParentId(pid);
		}
		return datas;
	}

	@Override
	public List<OrgData> roles() {
		IOrgService service = SpringContextHolder.getBean(IOrgService.class);
		List<OrgData> datas = service.findRoles();
		String id = null;
		String pid = null;
		for (OrgData node : datas) {
			id = node.getId();
			pid = node.getParentId();
			if (Objects.equal(id, TreeEnum.ROOT_NODE.getCode())) {
				id = TreeEnum.ROOT_ROLE.getCode();
				pid = null;
			}
			if (Objects.equal(pid, TreeEnum.ROOT_NODE.getCode())) {
				pid = TreeEnum.ROOT_ROLE.getCode();
			}
			node.setId(id);
			node.setParentId(pid);
		}
		return datas;
	}

	@Override
	public List<User> users() {
		IOrgService service = SpringContextHolder.getBean(IOrgService.class);
		return service.findUsers();
	}

}
