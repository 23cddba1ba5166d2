/*
 * Stand-in for the designer's TransferData: imports an exported module package. The designer
 * is not part of this stand-in, so nothing is imported and the answer is null (= failed; the
 * caller reports that the module must be imported by hand).
 */
package com.evtetec.designer.business;

public class TransferData {

    private static final TransferData INSTANCE = new TransferData();

    public static TransferData getInstance() {
        return INSTANCE;
    }

    public String[] importDataByTenantCode(byte[] data, boolean cover, String identifier, int mode,
            String tenantCode, String userId, String comment) {
        return null;
    }
}
