/*
 * Shows a screen whose onCreate only runs the base setup and then sets the activity_active layout
 * as its content.
 */
package com.cloud.photography.app.activity.device;

import android.os.Bundle;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;

public class XenderActiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
    }
}
