-- 007_org seed: the org roots ('root_node_id' becomes dept_root / group_root in the org trees),
-- the top dept, the admin's dept and the admin user (password 'admin' as DESEDE output).
INSERT INTO TO_HORIZON_DEPT (ID, DEPT_NAME, DEPT_CODE, DEPT_LEVEL, PARENT_ID, ORDER_NO, CREATEDATE, IS_INDEPENDENT, CREATED) VALUES
  ('root_node_id', '组织机构', 'root', NULL, NULL, 0, '2024-01-01 00:00:00', 0, '2024-01-01 00:00:00'),
  ('top_dept', '总部', 'top_dept', 0, 'root_node_id', 1, '2024-01-01 00:00:00', 0, '2024-01-01 00:00:00'),
  ('admin_dept', '系统管理部', 'admin_dept', 1, 'top_dept', 2, '2024-01-01 00:00:00', 0, '2024-01-01 00:00:00');
INSERT INTO TO_HORIZON_GROUP (ID, GROUP_NAME, GROUP_CODE, PARENT_ID, ORDER_NO, ACTIVE, CREATED) VALUES
  ('root_node_id', '工作组', 'root', NULL, 0, '1', '2024-01-01 00:00:00');
INSERT INTO TO_HORIZON_USER (ID, NAME, LOGIN_NAME, PASSWORD, FIRSTNAME, GIVENNAME, ACTIVE, REGISTER_TIME, ORDER_NO, HAS_IMAGE, SEX, CREATED) VALUES
  ('admin_user', '系统管理员', 'admin', 'G2GTXbIEedY=', '系统', '管理员', 1, '2024-01-01 00:00:00', 1, 0, 1, '2024-01-01 00:00:00');
INSERT INTO TOR_HORIZON_USER_DEPT (ID, USER_ID, DEPT_ID, JOIN_TIME, ORDER_NO, ISDEFAULT) VALUES
  ('admin_user_dept', 'admin_user', 'admin_dept', '2024-01-01 00:00:00', 1, 0);
