/*
 * Lets the user pick activity labels from a list fetched from the server and hands the picks back
 * to the caller. The fetch fills a shared list that a tag adapter draws as a flow of chips.
 * Confirming collects the chips selected in the flow layout and returns them as the activity
 * result, while the left button closes without setting one.
 */
package com.cloud.photography.app.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UserRole;
import com.cloud.photography.kit.StrKit;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动标签
 */
public class ActiveLabelActivity extends BaseActivity {

    @InjectView(R.id.flowLayout)
    TagFlowLayout mTagFlowLayout;

    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.right_btn)
    TextView mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_label);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("活动标签");
        mConfirm.setText("确定");

        // The adapter wraps mListDatas itself, so getLabel refills that same list and only needs
        // notifyDataChanged rather than a new adapter.
        mTagAdapter = new TagAdapter<UserRole>(mListDatas) {
            @Override
            public View getView(FlowLayout parent, int position, UserRole role) {
                View view = LayoutInflater.from(ActiveLabelActivity.this)
                        .inflate(R.layout.item_label, mTagFlowLayout, false);
                final TextView label = (TextView) view.findViewById(R.id.label);
                label.setText(StrKit.valueOf(role.getName()));
                return view;
            }
        };
        mTagFlowLayout.setAdapter(mTagAdapter);

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        getLabel();
    }

    TagAdapter<UserRole> mTagAdapter;

    List<UserRole> mListDatas = new ArrayList<>();

    ActiveManager mActiveManager = new ActiveManagerImpl();

    private void getLabel() {
        mActiveManager.getActiveLabel(new SubscriberAdapter<ResultList<UserRole>>() {
            @Override
            public void success(ResultList<UserRole> result) {
                super.success(result);
                // Clearing first means a repeated fetch replaces the labels instead of appending
                // duplicates.
                mListDatas.clear();
                mListDatas.addAll(result.getData());
                mTagAdapter.notifyDataChanged();
            }
        });
    }

    @OnClick({R.id.left_btn, R.id.right_btn})
    public void finishAty(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn:
                // Walks the labels in list order and keeps each one whose index is in the layout's
                // selected set. With four labels and selection {2, 0}, the result is label 0 then
                // label 2, in list order rather than selection order.
                ArrayList<UserRole> selectLabel = new ArrayList<>();
                for (int i = 0; i < mListDatas.size(); i++) {
                    for (Integer selected : mTagFlowLayout.getSelectedList()) {
                        if (i == selected) {
                            selectLabel.add(mListDatas.get(i));
                        }

                    }
                }
                Intent intent = new Intent();
                // Stored as a parcelable list under the key label, so UserRole must be Parcelable.
                // The left branch sets no result, which the caller receives as cancelled.
                intent.putParcelableArrayListExtra("label", selectLabel);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
