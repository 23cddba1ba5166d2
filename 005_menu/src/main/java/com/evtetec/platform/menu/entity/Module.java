/*
 * Declares only serialVersionUID; every tree column is inherited from TreeEntity.
 */
package com.evtetec.platform.menu.entity;

import com.evtetec.core.common.entity.TreeEntity;

/**
 * 应用模块 (TF_HORIZON_MODULE)
 */
public class Module extends TreeEntity {

    private static final long serialVersionUID = 1L;
}
