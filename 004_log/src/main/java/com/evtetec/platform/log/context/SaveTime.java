/*
 * Maps a retention-period code, "1" to "5", to a way of computing an expiry date. Each constant
 * overrides getInvalidTime to move a date forward by num days, weeks, months, quarters or years
 * through DateUtil. The static getInvalidTime finds the constant whose code equals type, parses
 * num as an int, and returns the shifted date formatted by DateUtil.formatDateTime.
 */
package com.evtetec.platform.log.context;

import com.google.common.base.Objects;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.Date;

/**
 * @describe 保存时间枚举
 */
public enum SaveTime {

    /**
     * 日
     */
    DAY("1", "日") {
        @Override
        protected Date getInvalidTime(Date nowTime, int num) {
            return DateUtil.addDateDay(nowTime, num);
        }
    },
    /**
     * 周
     */
    WEEK("2", "周") {
        @Override
        protected Date getInvalidTime(Date nowTime, int num) {
            // Weeks are turned into days, so num 2 adds 14 days.
            return DateUtil.addDateDay(nowTime, num * 7);
        }
    },
    /**
     * 月
     */
    MONTH("3", "月") {
        @Override
        protected Date getInvalidTime(Date nowTime, int num) {
            return DateUtil.addDateMonth(nowTime, num);
        }
    },
    /**
     * 季
     */
    QUARTER("4", "季") {
        @Override
        protected Date getInvalidTime(Date nowTime, int num) {
            // Quarters are turned into months, so num 1 adds 3 months.
            return DateUtil.addDateMonth(nowTime, num * 3);
        }
    },
    /**
     * 年
     */
    YEAR("5", "年") {
        @Override
        protected Date getInvalidTime(Date nowTime, int num) {
            return DateUtil.addDateYear(nowTime, num);
        }
    };

    private String code;
    private String message;

    SaveTime(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Each constant supplies its own date arithmetic; the static overload below takes the unit
     * from a code string instead.
     */
    protected abstract Date getInvalidTime(Date nowTime, int num);


    /**
     * 计算失效时间
     * @param nowTime 当前时间
     * @param type 时间类型
     * @param num 失效的时间数
     * @return 格式化后的失效时间
     */
    public static String getInvalidTime(Date nowTime, String type, String num) {
        // A missing type or num gives null before any parsing.
        if (!StringUtil.hasValue(type) || !StringUtil.hasValue(num)) {
            return null;
        }
        for (SaveTime saveTime : SaveTime.values()) {
            if (Objects.equal(saveTime.getCode(), type)) {
                // Integer.parseInt throws NumberFormatException for text such as "2w", and that
                // exception propagates to the caller.
                return DateUtil.formatDateTime(saveTime.getInvalidTime(nowTime, Integer.parseInt(num)));
            }
        }
        // A code that matches no constant, such as "6", also returns null.
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
