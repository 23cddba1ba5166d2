-- 005_menu: the menu root; top-level menus have PARENT_ID 'root_node_id'.
INSERT INTO TS_HORIZON_MENU (ID, PARENT_ID, ORDER_NO, MENU_NAME, MENU_CODE, ACTIVE, FLAG, MENU_CATEGORY)
VALUES ('root_node_id', NULL, 0, '菜单', 'root_node_id', 1, 0, NULL);
