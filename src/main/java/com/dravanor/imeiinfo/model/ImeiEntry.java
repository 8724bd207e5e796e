package com.dravanor.imeiinfo.model;

/**
 * One generated IMEI-style number, as the list shows it.
 */
public class ImeiEntry {

    private final String imei;

    public ImeiEntry(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }
}
