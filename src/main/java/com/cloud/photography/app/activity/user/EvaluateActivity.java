/*
 * Lists the people linked to one activity, given as the "activeId" extra, and lets the signed-in
 * user rate each one. onInitData reads activeId and the stored userId and loads the list through
 * getDatas. Pull-to-refresh and each successful rating call getDatas again, and each load replaces
 * mListDatas and the adapter contents. Each row shows an avatar, name, phone, role, a dial button
 * and the current rating icon. Its evaluate button opens a dialog whose choice becomes level "1",
 * "2" or "3" and is sent by evaluate.
 */
package com.cloud.photography.app.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.ActivePersion;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.Toaster;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.listview)
    ListView                            mListView;
    @InjectView(R.id.title)
    TextView                            mTitle;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout                  mRefreshLayout;
    @InjectView(R.id.emptyView)
    LinearLayout                        mEmptyView;
    @InjectView(R.id.errorText)
    TextView                            mErrorText;


    /**
     * Holds the rows of the latest load; it is cleared and refilled on every successful fetch.
     */
    List<ActivePersion>                 mListDatas = new ArrayList<>();
    QuickAdapter<ActivePersion>         mListAdapter;
    TextView                            mLoadText;
    View                                mFootView;
    int                                 activeId;
    /**
     * One manager serves both the list fetch and the rating request.
     */
    ActiveManager activeManager = new ActiveManagerImpl();
    String                              userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.inject(this);
    }


    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("评价");
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The spinner scales in and shows between 0 and 100 pixels from the top of the layout.
        mRefreshLayout.setProgressViewOffset(true,0,100);
        mRefreshLayout.setOnRefreshListener(this);
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_foot, mListView, false);
        mLoadText = (TextView) mFootView.findViewById(R.id.loadText);
        // The footer is attached before setAdapter and is selectable;
        // setFooterDividersEnabled(false) removes the divider above it.
        mListView.addFooterView(mFootView, null, true);
        mListView.setFooterDividersEnabled(false);
        mListAdapter = new QuickAdapter<ActivePersion>(this, R.layout.listitem_evaluate) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ActivePersion item) {
                SimpleDraweeView avatar = helper.getView(R.id.avatar);
                // The avatar path is kept as the view's tag, and the image address is built from
                // it further down.
                avatar.setTag(item.getAvatar());
                helper.setText(R.id.username, item.getName());
                helper.setText(R.id.cellphone, item.getTel());
                helper.setText(R.id.tv_role, item.getRole());
                ImageView evaluateResult = helper.getView(R.id.evaluate_result);
                TextView callView = helper.getView(R.id.call);
                // With a blank phone number the dial button is removed from the layout, so it
                // cannot start an empty call.
                callView.setVisibility(StrKit.isBlank(item.getTel()) ? View
                        .GONE : View.VISIBLE);
                //评价事件
                helper.setOnClickListener(R.id.evaluate, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      showEvaluateDialog(item);
                    }
                });
                //拨打电话
                callView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + item.getTel()));
                        startActivity(intent);
                    }
                });
                avatar.setImageURI(Uri.parse("http://www.photo-service.example/api/" + avatar.getTag()));
                //评价结果
                evaluateResult.setVisibility(View.VISIBLE);
                // Codes "1", "2" and "3" each pick one of three icons. Any other value, null
                // included, makes the icon INVISIBLE, so the row keeps its layout space.
                if ("1".equals(item.evaluate)) {
                    evaluateResult.setImageResource(R.mipmap.icon_haoping);
                } else if ("2".equals(item.evaluate)) {
                    evaluateResult.setImageResource(R.mipmap.icon_zhongping);
                } else if ("3".equals(item.evaluate)) {
                    evaluateResult.setImageResource(R.mipmap.icon_chaping);
                } else {
                    evaluateResult.setVisibility(View.INVISIBLE);
                }
            }
        };
        mListView.setAdapter(mListAdapter);
    }

    /**
     * 评价弹出框
     * @param item
     */
    private void showEvaluateDialog(final ActivePersion item) {
        // The dialog view is inflated without a parent, and the dialog is shown at once so the
        // buttons below can dismiss it.
        View view = View.inflate(this, R.layout.dialog_evaluate_layout, null);
        final RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_evaluate);
        final AlertDialog dialog = new AlertDialog.Builder(EvaluateActivity.this).setView
                (view).show();
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取用户评价结果
                String level;
                // The level comes from the position of the checked child: the first button gives
                // "1", the second "2" and the third "3". The first three children of the group
                // must be RadioButtons. If none is checked, a toast asks for a choice and the
                // dialog stays open.
                if (((RadioButton) rg.getChildAt(0)).isChecked()) {
                    level = "1";
                } else if (((RadioButton) rg.getChildAt(1)).isChecked()) {
                    level = "2";
                } else if (((RadioButton) rg.getChildAt(2)).isChecked()) {
                    level = "3";
                } else {
                    Toaster.showShort(EvaluateActivity.this, "请选择您给的评价等级");
                    return;
                }
                // The dialog is closed before the request is sent, so the result is reported by
                // toast and by reloading the list.
                dialog.dismiss();
                evaluate(item, level);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = getIntent().getExtras();
        userId = AbSharedUtil.getString(this, "userId");
        // activeId defaults to 0. A 0 id or a blank userId skips the load, so the list stays empty
        // and the empty view is left as the layout set it.
        activeId = bundle.getInt("activeId", 0);
        if (activeId == 0 || StrKit.isBlank(userId)) {
            return;
        }
        getDatas();
    }

    /**
     * 评价
     * @param persion
     */
    private void evaluate(final ActivePersion persion, final String level) {
        // The ids are joined with "" to pass them as strings. On success the list is fetched again
        // so the new rating icon appears.
        activeManager.evaluate(userId + "",persion.getUserId()+"",activeId+"",level,new SubscriberAdapter<Result>(){
            @Override
            public void success(Result result) {
                super.success(result);
                Toaster.showShort(EvaluateActivity.this,"评价成功！");
                getDatas();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    @Override
    public void onRefresh() {
            // A pull simply reloads the whole list from page 1.
            getDatas();
    }

    private void getDatas() {
        // Page 1 with size 100 is requested, so at most the first 100 people from the server are
        // shown.
        activeManager.getActivePersions(userId, activeId, 1, 100, new SubscriberAdapter<ResultList<ActivePersion>>() {
            @Override
            public void success(ResultList<ActivePersion> result) {
                super.success(result);
                // The spinner is stopped here, on success only.
                mRefreshLayout.setRefreshing(false);
                mListDatas.clear();
                mListDatas.addAll(result.getData());
                mListAdapter.replaceAll(mListDatas);
                // The empty view is shown only when a load returns no rows, and hidden again once
                // a load returns some.
                mEmptyView.setVisibility(mListDatas.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }



}
