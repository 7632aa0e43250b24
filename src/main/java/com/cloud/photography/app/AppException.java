package com.cloud.photography.app;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用异常；custom() 带服务端返回的提示信息
 */
public class AppException extends Exception {
    /** Error carrying a message from the server, shown as it is. */
    public static final int TYPE_CUSTOM = 0x10;

    private final int type;

    private AppException(int type, String msg) {
        super(msg);
        this.type = type;
    }

    /**
     * The only factory, so getType() always returns TYPE_CUSTOM; makeToast shows this message
     * unchanged.
     */
    public static AppException custom(String msg) {
        return new AppException(TYPE_CUSTOM, msg);
    }

    public int getType() {
        return type;
    }

    public void makeToast(Context ctx) {
        Toast.makeText(ctx, getMessage(), Toast.LENGTH_SHORT).show();
    }
}
