/*
 * Lets the user turn promotion of one event on or off in two channels, each shown as a checkbox.
 * The event ID comes from the intent extras, and getActiveInfo ticks each box from the event's
 * flags. A tap on a box sends its new state to planActive along with a channel code: 0 for the
 * cloud market box and 1 for the personal one. The state is read once, in onInitData, and is not
 * reloaded on resume.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.Result;

/**
 * Description: 活动推广
 */
public class ActiveSpreadActivity extends BaseActivity {

    @InjectView(R.id.title) TextView mTitle;
    @InjectView(R.id.cb_cloud_market) CheckBox mCbCloudMarket;
    @InjectView(R.id.cb_personal) CheckBox mCbPersonal;
    ActiveManager mActiveManager = new ActiveManagerImpl();
    private int activeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_spread);
        ButterKnife.inject(this);
    }

    @Override protected void onInitView() {
        super.onInitView();
        mTitle.setText("活动推广");
    }

    @Override protected void onInitData() {
        super.onInitData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            activeId = bundle.getInt("activeId");
            getActiveInfo();
        }
        // A click listener is used so that the setChecked calls in getActiveInfo send no requests.
        // isChecked() already holds the toggled state, so ticking an empty box sends enable 1.
        mCbCloudMarket.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                int enable = mCbCloudMarket.isChecked()?1:0;
                spreadActive(activeId, 0, enable);
            }
        });

        mCbPersonal.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                int enable = mCbPersonal.isChecked()?1:0;
                spreadActive(activeId, 1, enable);
            }
        });
    }

    private void getActiveInfo() {
        mActiveManager.getActiveInfo(activeId, new SubscriberAdapter<Result<Active>>(){
            @Override public void success(Result<Active> result) {
                super.success(result);
                Active active = result.getData();
                // Only a flag equal to 1 ticks a box.
                mCbCloudMarket.setChecked(active.getGeneralize() == 1);
                mCbPersonal.setChecked(active.getPrivateGeneralize() == 1);
            }
        });
    }

    /**
     * The activeId parameter hides the field of the same name, and both callers pass the field's
     * value.
     */
    private void spreadActive(int activeId, final int spreadChannel, final int enable) {
        mActiveManager.planActive(activeId, spreadChannel, enable,
                new SubscriberAdapter<Result>(){
                    // The tap has already flipped the box, so flipping it again restores its state
                    // from before the tap. For example, ticking cloud market sends (id, 0, 1), and
                    // an error turns the box back off. A reply that reports failure without
                    // raising an error leaves the box as tapped.
                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        // revert the checkbox toggled by the user
                        switch (spreadChannel){
                            case 0:
                                mCbCloudMarket.setChecked(!mCbCloudMarket.isChecked());
                                break;
                            case 1:
                                mCbPersonal.setChecked(!mCbPersonal.isChecked());
                                break;
                            default:
                                break;
                        }

                    }
                });
    }
    @OnClick(R.id.left_btn) public void finishAty(){
        finish();
    }
}
