/*
 * Shows a titled screen with a back button. onCreate sets the layout and binds views, onInitView
 * writes the title text, and a click on left_btn closes the activity.
 */
package com.cloud.photography.app.activity.device;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;

/**
 * 闪传
 */

public class XenderMainActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xender);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // mTitle is only assigned by ButterKnife.inject in onCreate, so this line needs injection
        // to have run first or it throws a NullPointerException.
        mTitle.setText("闪传");
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }


    @OnClick(R.id.left_btn)
    void back(){
        finish();
    }
}
