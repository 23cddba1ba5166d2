-- 系统管理员角色(ID 即编码)与通用用户角色
INSERT INTO TO_HORIZON_ROLE (ID, ROLE_NAME, ROLE_CODE, ROLE_CLASS, IS_PRIVATE, ORDER_NO) VALUES
  ('SYSTEM_ADMINISTRATOR', '系统管理员', 'SYSTEM_ADMINISTRATOR', 'system_manager', 0, 1),
  ('users', '通用用户', 'users', 'public_user', 0, 2);
-- admin 拥有系统管理员角色; 根部门下的全部人员继承通用用户角色
INSERT INTO TPR_HORIZON_OBJ_ROLE (ID, ROLE_ID, OBJECT_ID, OBJECT_TYPE, VERIFY_TYPE, STATUS) VALUES
  ('objrole_admin', 'SYSTEM_ADMINISTRATOR', 'admin_user', 'U', 0, '1'),
  ('objrole_users', 'users', 'root_node_id', 'D', 0, '1');
