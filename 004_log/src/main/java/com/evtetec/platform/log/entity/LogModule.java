package com.evtetec.platform.log.entity;

import com.evtetec.core.common.entity.TreeEntity;

/**
 * 日志所属模块: a module tree node (id, name, parentId) for the log definition page.
 */
public class LogModule extends TreeEntity {

    private static final long serialVersionUID = 1L;
}
