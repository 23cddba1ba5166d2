-- 004_log seed: log settings. LOG_TYPE 1 login / 2 logout / 3 operation; SAVE_CYCLE 1 day .. 5 year;
-- SAVE_TYPE 1 delete / 2 archive when expired. LOG_KEY is Controller.method, OPER_URL a path without suffix.
INSERT INTO TG_HORIZON_DEF (ID, LOG_TYPE, LOG_NAME, LOG_KEY, OPER_URL, ACTIVE, SAVE_CYCLE, CYCLE_VALUE, SAVE_TYPE, LOG_CONTEXT, CREATED) VALUES
  ('logdef_login', '1', '用户登录', 'PlatFormLoginController.login', NULL, '1', '3', '6', '2', NULL, '2024-01-01 00:00:00'),
  ('logdef_logout', '2', '用户退出', 'PlatFormLoginController.logout', NULL, '1', '3', '6', '2', NULL, '2024-01-01 00:00:00'),
  ('logdef_dict_info', '3', '查看字典', 'DictionaryController.getInfoById', '/horizon/manager/dict/info', '1', '1', '30', '1',
   '''字典: '' + #id', '2024-01-01 00:00:00');
