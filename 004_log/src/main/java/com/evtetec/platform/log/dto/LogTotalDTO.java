/*
 * Adds logType and saveType strings to LogTotal, so one object holds a LogTotal row plus those two
 * values; LogTotalRepository.getLogTotalById returns this type.
 */
package com.evtetec.platform.log.dto;

import com.evtetec.platform.log.entity.LogTotal;

public class LogTotalDTO extends LogTotal {

    private static final long serialVersionUID = 1L;

    private String logType;
    private String saveType;

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }
}
