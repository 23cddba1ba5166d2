-- 资源(权限类型), ID = 'RES_' + 编码
INSERT INTO TP_HORIZON_RESOURCE (ID, RES_CODE, RES_NAME, RES_TYPE) VALUES
  ('RES_TEANANT_APP', 'TEANANT_APP', '业务平台登录', 'TENANT'),
  ('RES_TEANANT_MANAGE', 'TEANANT_MANAGE', '管理平台登录', 'TENANT'),
  ('RES_TEANANT_DESINGER', 'TEANANT_DESINGER', '设计器登录', 'TENANT'),
  ('RES_SELECT', 'SELECT', '查询', 'OPER'),
  ('RES_MANAGE', 'MANAGE', '管理', 'OPER'),
  ('RES_VISIT', 'VISIT', '访问', 'OPER'),
  ('RES_GRANT', 'GRANT', '授权', 'OPER'),
  ('RES_DESIGN', 'DESIGN', '设计', 'OPER'),
  ('RES_VIEW', 'VIEW', '查看', 'OPER'),
  ('RES_EDIT', 'EDIT', '编辑', 'OPER'),
  ('RES_DELETE', 'DELETE', '删除', 'OPER');
-- 资源分组(业务对象类型), ID = 'RG_' + 编码
INSERT INTO TP_HORIZON_RESOURCE_GROUP (ID, RES_GROUP_CODE, RES_GROUP_NAME) VALUES
  ('RG_SYSMENUOPER', 'SYSMENUOPER', '系统菜单'),
  ('RG_TENANTOPER', 'TENANTOPER', '应用空间'),
  ('RG_ORGOPER', 'ORGOPER', '部门'),
  ('RG_USERMENUOPER', 'USERMENUOPER', '用户菜单'),
  ('RG_ADMINMENUOPER', 'ADMINMENUOPER', '管理菜单'),
  ('RG_FLOWOPER', 'FLOWOPER', '流程'),
  ('RG_FORMBUTTON', 'FORMBUTTON', '表单按钮'),
  ('RG_VIEWBUTTON', 'VIEWBUTTON', '视图按钮'),
  ('RG_SEC_AUTH', 'SEC_AUTH', '三员权限'),
  ('RG_MODULEOPER', 'MODULEOPER', '模块'),
  ('RG_MODULEVIEW', 'MODULEVIEW', '模块视图'),
  ('RG_MODULETABLE', 'MODULETABLE', '模块表单'),
  ('RG_WORKGROUPOPER', 'WORKGROUPOPER', '群组'),
  ('RG_ROLEOPER', 'ROLEOPER', '角色'),
  ('RG_ORG', 'ORG', '组织');
-- 系统管理员: 登录管理平台、业务平台、设计器, 授权应用空间; 管理并授权种子部门和角色
INSERT INTO TP_HORIZON_ROLE (ID, OBJECT_ID, RES_ID, RES_TYPE, RES_GROUP_ID, VERIFY_TYPE, BIZ_ID, BIZ_TYPE, STATUS) VALUES
  ('ra_admin_manage', 'SYSTEM_ADMINISTRATOR', 'RES_TEANANT_MANAGE', 'TENANT', 'RG_TENANTOPER', -1, 'APPSPACE', 'TENANTOPER', '1'),
  ('ra_admin_app', 'SYSTEM_ADMINISTRATOR', 'RES_TEANANT_APP', 'TENANT', 'RG_TENANTOPER', -1, 'APPSPACE', 'TENANTOPER', '1'),
  ('ra_admin_designer', 'SYSTEM_ADMINISTRATOR', 'RES_TEANANT_DESINGER', 'TENANT', 'RG_TENANTOPER', -1, 'APPSPACE', 'TENANTOPER', '1'),
  ('ra_admin_space_grant', 'SYSTEM_ADMINISTRATOR', 'RES_GRANT', 'OPER', 'RG_TENANTOPER', -1, 'APPSPACE', 'TENANTOPER', '1'),
  ('ra_admin_role_manage', 'SYSTEM_ADMINISTRATOR', 'RES_MANAGE', 'OPER', 'RG_ROLEOPER', -1, 'SYSTEM_ADMINISTRATOR', 'ROLEOPER', '1'),
  ('ra_admin_role_grant', 'SYSTEM_ADMINISTRATOR', 'RES_GRANT', 'OPER', 'RG_ROLEOPER', -1, 'SYSTEM_ADMINISTRATOR', 'ROLEOPER', '1'),
  ('ra_admin_users_manage', 'SYSTEM_ADMINISTRATOR', 'RES_MANAGE', 'OPER', 'RG_ROLEOPER', -1, 'users', 'ROLEOPER', '1'),
  ('ra_admin_users_grant', 'SYSTEM_ADMINISTRATOR', 'RES_GRANT', 'OPER', 'RG_ROLEOPER', -1, 'users', 'ROLEOPER', '1'),
  ('ra_admin_top_manage', 'SYSTEM_ADMINISTRATOR', 'RES_MANAGE', 'OPER', 'RG_ORGOPER', -1, 'top_dept', 'ORGOPER', '1'),
  ('ra_admin_top_grant', 'SYSTEM_ADMINISTRATOR', 'RES_GRANT', 'OPER', 'RG_ORGOPER', -1, 'top_dept', 'ORGOPER', '1'),
  ('ra_admin_dept_manage', 'SYSTEM_ADMINISTRATOR', 'RES_MANAGE', 'OPER', 'RG_ORGOPER', -1, 'admin_dept', 'ORGOPER', '1'),
  ('ra_admin_dept_grant', 'SYSTEM_ADMINISTRATOR', 'RES_GRANT', 'OPER', 'RG_ORGOPER', -1, 'admin_dept', 'ORGOPER', '1'),
-- 通用用户: 登录业务平台
  ('ra_users_app', 'users', 'RES_TEANANT_APP', 'TENANT', 'RG_TENANTOPER', -1, 'APPSPACE', 'TENANTOPER', '1');
