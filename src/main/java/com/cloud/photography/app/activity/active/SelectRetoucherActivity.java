/*
 * Activity that only forwards onCreate to BaseActivity; it sets no layout and binds no views.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;

import com.cloud.photography.app.base.BaseActivity;

public class SelectRetoucherActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
