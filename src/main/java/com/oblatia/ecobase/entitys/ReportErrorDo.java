package com.oblatia.ecobase.entitys;

/**
 * An error a shop page reports: its name, its reason, and whether it came from a web page.
 */
public class ReportErrorDo {
    public String name;
    public String reason;
    public boolean isHybrid;

    public ReportErrorDo(String name, String reason, boolean isHybrid) {
        this.name = name;
        this.reason = reason;
        this.isHybrid = isHybrid;
    }
}
