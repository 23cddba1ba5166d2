package com.evtetec.platform.operator.cons;

import com.google.common.base.Objects;
import com.evtetec.language.Hi18n;

/**
 * Each constant carries a numeric code, a Chinese label and an enname; lookups go by code or by
 * enname, so both must stay unique.
 */
public enum FlowStatus {
	/**
	 * INIT 起草 NORMAL 正常 JOINTLY 会签 BACK 退回 PAUSE 暂停 SUB 子流程
	 * END 结束 EXCEPTION 终止 GETBACK 拿回 REVOKES 撤办
	 */
	INIT(100, "起草", "init"), NORMAL(110, "正常", "normal"), JOINTLY(120, "会签", "jointly"), BACK(130, "退回", "back"), PAUSE(140,
			"暂停", "pause"), REVOKES(150, "撤办", "revoke"), SUB(160, "子流程", "subFlow"), END(170, "结束", "end"), EXCEPTION(
					180, "终止", "exception"), GETBACK(190, "拿回", "getBack"), WARN(-1, "预警", "warn"), EXTENDED(300, "超期","extended");

	private int code;

	private String name;

	/**
	 * Scans all constants and returns null when no enname matches the trimmed text. A null name
	 * matches none.
	 */
	public static FlowStatus getByEnName(String enname) {
		for (FlowStatus item : values()) {
			if (enname != null && Objects.equal(enname.trim(), item.getEnname())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns null for an unknown code.
	 */
	public static FlowStatus getByCode(Integer code) {
		for (FlowStatus item : values()) {
			if (Objects.equal(code, item.getCode())) {
				return item;
			}
		}
		return null;

	}

	private String enname;

	FlowStatus(int code, String name, String enName) {
		this.code = code;
		this.name = name;
		this.enname = enName;
	}

	public int getCode() {
		return code;
	}

	public String getEnname() {
		return enname;
	}

	/**
	 * The text comes from the flowstatus message bundle keyed by enname, not from the name field.
	 */
	public String getName() {
		return Hi18n.getVal("flowstatus", getEnname());
	}

}
