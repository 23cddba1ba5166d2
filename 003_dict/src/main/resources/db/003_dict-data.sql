-- 003_dict seed: the dictionaries the code looks up by code (codes are unique over all rows).
-- roleType: role classes (RoleClassEnum codes); SecretLevel: secret levels (integer values); SSFZ: widget groups.
INSERT INTO TS_HORIZON_DICT (ID, PARENT_ID, ORDER_NO, DICT_CODE, DICT_NAME, DICT_VALUE, DICT_TYPE, ACTIVE, CREATED) VALUES
  ('dict_roleType', 'root_node_id', 1, 'roleType', '角色类型', 'roleType', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_check_administrator', 'dict_roleType', 1, 'check_administrator', '审计管理', 'check_administrator', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_public_user', 'dict_roleType', 2, 'public_user', '普通用户', 'public_user', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_system_manager', 'dict_roleType', 3, 'system_manager', '系统管理', 'system_manager', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_safe_administrator', 'dict_roleType', 4, 'safe_administrator', '安全管理', 'safe_administrator', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_business_administrator', 'dict_roleType', 5, 'business_administrator', '业务管理', 'business_administrator', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_app_role', 'dict_roleType', 6, 'app_role', '应用中心管理', 'app_role', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_SecretLevel', 'root_node_id', 2, 'SecretLevel', '人员密级', 'SecretLevel', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_SecretLevel_0', 'dict_SecretLevel', 1, 'SecretLevel_0', '非密', '0', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_SecretLevel_1', 'dict_SecretLevel', 2, 'SecretLevel_1', '内部', '1', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_SecretLevel_2', 'dict_SecretLevel', 3, 'SecretLevel_2', '秘密', '2', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_SecretLevel_3', 'dict_SecretLevel', 4, 'SecretLevel_3', '机密', '3', 'SYS', 1, '2024-01-01 00:00:00'),
  ('dict_SSFZ', 'root_node_id', 1, 'SSFZ', '部件分组', 'SSFZ', 'STATIC', 1, '2024-01-01 00:00:00'),
  ('dict_SSFZ_default', 'dict_SSFZ', 1, 'SSFZ_default', '常用部件', 'default', 'STATIC', 1, '2024-01-01 00:00:00');
