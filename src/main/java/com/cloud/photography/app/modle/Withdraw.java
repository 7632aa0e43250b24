/*
 * Read-only withdrawal record: start and end times, a status, a content text and an amount, all
 * held as Strings instead of typed values.
 */
package com.cloud.photography.app.modle;

/**
 * 提现记录
 */
public class Withdraw {
    private String startTime;
    private String endTime;
    private String status;
    private String content;
    private String money;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getMoney() {
        return money;
    }
}
