/*
 * Read-only bill line: a name, a date-time and an amount, each held as text instead of a date or a
 * number type.
 */
package com.cloud.photography.app.modle;

/**
 * 账单
 */
public class Bill {
    private String name;
    private String dateTime;
    private String money;

    public String getName() {
        return name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getMoney() {
        return money;
    }
}
