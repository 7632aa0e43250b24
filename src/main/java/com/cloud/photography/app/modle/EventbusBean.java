/*
 * Pairs a type string, such as one of the three constants, with message text in two public,
 * mutable fields.
 */
package com.cloud.photography.app.modle;

public class EventbusBean {
    public static final String LOCATION = "location";
    public static final String MODIFY_KIND = "modify_kind";
    public static final String CLEAR_SELECT_IMAGE = "clear_select_image";
    public EventbusBean(String type, String message){
        this.msgType = type;
        this.msg = message;
    }

    public String msgType;
    public String msg;
}
