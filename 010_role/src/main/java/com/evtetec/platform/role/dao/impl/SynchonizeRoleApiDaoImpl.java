/*
 * Runs two fixed, parameterized SQL queries through Access.getMultiMap, passing the identifier
 * from TenantUtil.getIdentifier() with each call, and returns that call's list of string maps
 * unchanged.
 */
package com.evtetec.platform.role.dao.impl;

import com.google.common.collect.Lists;
import com.evtetec.db.Access;
import com.evtetec.platform.role.dao.ISynchronizeRoleApiDao;
import com.evtetec.platform.util.TenantUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SynchonizeRoleApiDaoImpl implements ISynchronizeRoleApiDao {

	@Override
	public List<Map<String, String>> findRoleObject(String param) {
		String sql = this.createRoleObjectSql();
		List<String> conditions = Lists.newArrayList();
		// Added twice because the query ends with role_id = ? or role_code = ?, bound in order, so
		// one argument matches a role by its id or by its code.
		conditions.add(param);
		conditions.add(param);
		return Access.getMultiMap(sql, conditions, TenantUtil.getIdentifier());
	}

	@Override
	public List<Map<String, String>> findRoleInfoByObjId(String userId) {
		// The join to the link table means only roles linked to the given OBJECT_ID are selected.
		String sql = "SELECT R.* FROM TO_HORIZON_ROLE R, TPR_HORIZON_OBJ_ROLE OBR WHERE OBR.ROLE_ID = R.ID AND OBR.OBJECT_ID = ?";
		List<String> conditions = Lists.newArrayList();
		conditions.add(userId);
		return Access.getMultiMap(sql, conditions, TenantUtil.getIdentifier());
	}

	private String createRoleObjectSql() {
		// Each union branch left-joins the link rows of one object type (U, D, G or P) to that
		// type's table for the name, and the join to roles then adds role_code; the outer select
		// aliases ID as obj_id and adds display text for the status and object_type codes.
		return "select ID as obj_id,name,object_type,(case object_type when 'G' then '群组' when 'U' then '人员' when 'D' then '部门' when 'P' then '岗位' end) as object_type_name,"
				+ "(case status when '-1' then '无效' when '0' then '未审核' when '1' then '正常' end) as status,t.* from (select * from ( select d.*,r.role_code from ( select distinct obj.id,obj.name,o.object_type,o.status,o.verify_type,o.role_id from TPR_HORIZON_Obj_Role o left join TO_HORIZON_USER obj on o.object_id = obj.id where o.object_type='U' "
				+ "union all select distinct obj.id, obj.dept_name as name,o.object_type ,o.status,o.verify_type,o.role_id from TPR_HORIZON_Obj_Role o left join TO_HORIZON_dept obj on o.object_id = obj.id where o.object_type='D' "
				+ "union all SELECT distinct obj.id, obj.group_name as name,o.object_type ,o.status,o.verify_type,o.role_id from TPR_HORIZON_Obj_Role o left join TO_HORIZON_Group obj on o.object_id = obj.id where o.object_type='G' "
				+ "union all SELECT distinct obj.id, obj.position_name as name,o.object_type ,o.status,o.verify_type,o.role_id from TPR_HORIZON_Obj_Role o left join TO_HORIZON_POSITION obj on o.object_id = obj.id where o.object_type='P' "
				+ ") d,to_horizon_role r where d.role_id = r.id ) qqq ) t where role_id = ? or role_code = ?";
	}

}
