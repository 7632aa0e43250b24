/*
 * App-wide static final switches, three booleans all set false, plus two integer settings.
 */
package com.cloud.photography.camera;

public class AppConfig {
    public static final boolean LOG = false;
    public static final boolean LOG_PACKETS = false;

    public static final boolean USE_ACRA = false;

    public static final int USB_TRANSFER_TIMEOUT = 30000;
    public static final int EVENTCHECK_PERIOD = 700;
}
