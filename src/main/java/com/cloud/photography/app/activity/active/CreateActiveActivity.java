/*
 * Screen for creating or editing an event posting. Its inputs cover name, type, start and end
 * time, place, couple addresses and phones, labels, and a headcount with a price for each of four
 * roles. onInitData chooses the mode: any intent extras mean edit, which loads the event with
 * getActiveInfo; otherwise create mode may show a one-time notice. Submitting runs
 * verificationFrom, which stops at the first failed check with a toast and otherwise calls
 * createActive or updateActive depending on activeId. Dates come from a date dialog chained into a
 * time dialog, and isBeginTime decides which field the result fills.
 */
package com.cloud.photography.app.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.UserRole;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.DateKit;
import com.cloud.photography.kit.PriceTextWatcher;
import com.cloud.photography.kit.SoftInputManageUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.view.NoScrollListView;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.NotificationDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 创婚纱活动的页面
 */
public class CreateActiveActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    @InjectView(R.id.active_name)
    EditText mActiveName;//活动名称
    @InjectView(R.id.begin_date)
    TextView mBeginDate;//开始时间
    @InjectView(R.id.begin_datePicker)
    LinearLayout mBeginDatePicker;
    @InjectView(R.id.end_datePicker)
    LinearLayout mEndDatePicker;
    @InjectView(R.id.end_date)
    TextView mEndDate;//结束时间
    @InjectView(R.id.active_place)
    TextView mActivePlace;//活动地点
    @InjectView(R.id.place_brief)
    EditText mPlaceBrief;//详细地址
    @InjectView(R.id.place_bridegroom)
    EditText mPlaceBridegroom;//新郎详细地址
    @InjectView(R.id.ll_place_bridegroom)
    LinearLayout mLlPlaceBridegroom;
    @InjectView(R.id.place_bride)
    EditText mPlaceBride;//新娘详细地址
    @InjectView(R.id.ll_place_bride)
    LinearLayout mLlPlaceBride;
    @InjectView(R.id.active_brief)
    EditText mActiveBrief;//活动简介
    @InjectView(R.id.type_limit)
    EditText type_limit;
    @InjectView(R.id.listview)
    NoScrollListView mListView;
    /**
     * Each count view holds an integer as text. The plus and minus handlers, createActive,
     * updateActive and verificationFrom all read it back with Integer.parseInt.
     */
    @InjectView(R.id.count_x)
    TextView mCountX;//修图个数
    @InjectView(R.id.count_s)
    TextView mCountS;//摄影师个数
    @InjectView(R.id.count_l)
    TextView mCountL;//摄像师个数
    @InjectView(R.id.count_j)
    TextView mCountJ;//剪辑师个数

    /**
     * Each price field is emptied by its count watcher when the matching count becomes "0". When
     * blank at submit time it is sent as 0.
     */
    @InjectView(R.id.money_x)
    EditText mMoneyX;//修图出价
    @InjectView(R.id.money_s)
    EditText mMoneyS;//摄影师
    @InjectView(R.id.money_l)
    EditText mMoneyL;//摄像师
    @InjectView(R.id.money_j)
    EditText mMoneyJ;//剪辑师


    @InjectView(R.id.substract_x)
    ImageView mSubstractX;
    @InjectView(R.id.substract_s)
    ImageView mSubstracts;
    @InjectView(R.id.substract_l)
    ImageView mSubstractl;
    @InjectView(R.id.substract_j)
    ImageView mSubstractJ;
    @InjectView(R.id.add_x)
    ImageView mAddX;
    @InjectView(R.id.add_s)
    ImageView mAdds;
    @InjectView(R.id.add_l)
    ImageView mAddl;
    @InjectView(R.id.add_j)
    ImageView mAddJ;

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.linear)
    LinearLayout mLinear;
    @InjectView(R.id.last_s_count)
    TextView mLastScount;/**摄影师人数*/
    @InjectView(R.id.last_l_count)
    TextView mLastLcount;/**摄像师人数*/

    @InjectView(R.id.bridegroom_tel)
    EditText mBridegroomTel;
    @InjectView(R.id.ll_bridegroom_tel)
    LinearLayout mLlBridegroomTel;
    @InjectView(R.id.bride_tel)
    EditText mBrideTel;
    @InjectView(R.id.ll_bride_tel)
    LinearLayout mLlBrideTel;
    @InjectView(R.id.rg_active_type)
    RadioGroup rg_active_type;

    /**
     * Read from shared preferences in onInitData and parsed to int only in createActive.
     * updateActive sends activeId instead.
     */
    String mUserId;

    public CityConfig.WheelType mWheelType = CityConfig.WheelType.PRO_CITY_DIS;
    /**
     * Must be initialised with init(this), which onInitView does, before showPlacePicker calls
     * showCityPicker.
     */
    CityPickerView mCityPickerView = new CityPickerView();
    /**
     * Null until labels are returned by the label screen or loaded in edit mode. verificationFrom
     * rejects null or empty, and getLabelIds turns the list into the id string sent to the server.
     */
    private List<UserRole> mLabel;
    @InjectView(R.id.active_label)
    TextView activeLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because injection looks up every bound
        // id in the content view.
        setContentView(R.layout.activity_create_active);
        ButterKnife.inject(this);
        ((RadioButton)rg_active_type.getChildAt(0)).setChecked(true);
        // The first radio button is checked before this listener is registered, so that initial
        // check does not run it; the couple rows keep their layout visibility.
        rg_active_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only the first child is checked, so any other selected button counts as the
                // second type. Leaving the first type hides the four couple rows and empties their
                // fields, so text typed before switching is not submitted.
                if (  ((RadioButton)radioGroup.getChildAt(0)).isChecked()){
                    mLlPlaceBridegroom.setVisibility(View.VISIBLE);
                    mLlPlaceBride.setVisibility(View.VISIBLE);
                    mLlBridegroomTel.setVisibility(View.VISIBLE);
                    mLlBrideTel.setVisibility(View.VISIBLE);
                }
                else{
                    mLlPlaceBridegroom.setVisibility(View.GONE);
                    mLlPlaceBride.setVisibility(View.GONE);
                    mLlBridegroomTel.setVisibility(View.GONE);
                    mLlBrideTel.setVisibility(View.GONE);
                    mPlaceBridegroom.setText("");
                    mPlaceBride.setText("") ;
                    mBridegroomTel.setText("");
                    mBrideTel.setText("");
                }
            }
        });

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("发布活动");
        //添加默认的配置，不需要自己定义
        mCityPickerView.init(this);
        mWheelType = CityConfig.WheelType.PRO_CITY_DIS;
        // Minus buttons start disabled and plus buttons start enabled. The count watchers below
        // re-enable a minus button as soon as its count text is anything other than "0".
        mSubstractX.setImageResource(R.mipmap.icon_prevent_normal);
        mSubstractX.setEnabled(false);
        mSubstracts.setImageResource(R.mipmap.icon_prevent_normal);
        mSubstracts.setEnabled(false);
        mSubstractl.setImageResource(R.mipmap.icon_prevent_normal);
        mSubstractl.setEnabled(false);
        mSubstractJ.setImageResource(R.mipmap.icon_prevent_normal);
        mSubstractJ.setEnabled(false);

        mAddX.setImageResource(R.mipmap.icon_add_enable);
        mAddX.setEnabled(true);
        mAddl.setImageResource(R.mipmap.icon_add_enable);
        mAddl.setEnabled(true);
        mAdds.setImageResource(R.mipmap.icon_add_enable);
        mAdds.setEnabled(true);
        mAddJ.setImageResource(R.mipmap.icon_add_enable);
        mAddJ.setEnabled(true);

        // Count watcher for x, repeated for s, l and j. Text exactly "0" disables minus and clears
        // the price; any other text enables minus. For example, tapping minus at "1" gives "0",
        // which disables minus and empties mMoneyX.
        mCountX.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                if ("0".equals(txt)) {
                    mSubstractX.setImageResource(R.mipmap.icon_prevent_normal);
                    mSubstractX.setEnabled(false);
                    mMoneyX.getText().clear();
                } else {
                    mSubstractX.setImageResource(R.mipmap.icon_prevent_enable);
                    mSubstractX.setEnabled(true);
                }
            }
        });
        mCountS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                if ("0".equals(txt)) {
                    mSubstracts.setImageResource(R.mipmap.icon_prevent_normal);
                    mSubstracts.setEnabled(false);
                    mMoneyS.getText().clear();
                } else {
                    mSubstracts.setImageResource(R.mipmap.icon_prevent_enable);
                    mSubstracts.setEnabled(true);
                }
            }
        });
        mCountL.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                if ("0".equals(txt)) {
                    mSubstractl.setImageResource(R.mipmap.icon_prevent_normal);
                    mSubstractl.setEnabled(false);
                    mMoneyL.getText().clear();
                } else {
                    mSubstractl.setImageResource(R.mipmap.icon_prevent_enable);
                    mSubstractl.setEnabled(true);
                }
            }
        });
        mCountJ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String txt = s.toString();
                if ("0".equals(txt)) {
                    mSubstractJ.setImageResource(R.mipmap.icon_prevent_normal);
                    mSubstractJ.setEnabled(false);
                    mMoneyJ.getText().clear();
                } else {
                    mSubstractJ.setImageResource(R.mipmap.icon_prevent_enable);
                    mSubstractJ.setEnabled(true);
                }
            }
        });


        //价格格式控制
        mMoneyS.addTextChangedListener(new PriceTextWatcher(mCountS, "请先设置摄影师数量"));
        // Each price field gets a watcher paired with its role's count view and a prompt asking
        // the user to set that role's count first. The four watchers are added after the count
        // watchers.
        mMoneyL.addTextChangedListener(new PriceTextWatcher(mCountL, "请先设置摄像师数量"));
        mMoneyX.addTextChangedListener(new PriceTextWatcher(mCountX, "请先设置修图师数量"));
        mMoneyJ.addTextChangedListener(new PriceTextWatcher(mCountJ, "请先设置剪辑师数量"));

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // The stored user id is fetched here and parsed later in createActive.
        mUserId = AbSharedUtil.getString(this, "userId");
        Bundle bundle = getIntent().getExtras();
        // Any extras at all select edit mode. If "activeId" is missing, it stays 0: the title
        // reads as editing, getActiveInfo is called with 0, and submit then creates a new event.
        if (bundle != null) {
            //修改操作
            mTitle.setText("编辑活动");
            activeId = bundle.getInt("activeId", 0);
            getActiveInfo();
        } else {
            //发帖操作
            boolean first = AbSharedUtil.getBoolean(this, "first_create_active", true);
            // The first-create notice cannot be cancelled. The flag is written as false only when
            // confirm is pressed, so the notice returns on later visits until it is confirmed.
            if (first) {
                new NotificationDialog()
                        .cancelable(false)
                        .confirmBtn(null, new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog dialog, int which, Object data) {
                                dialog.dismiss();
                                AbSharedUtil.putBoolean(CreateActiveActivity.this,
                                        "first_create_active", false);
                            }
                        })
                        .message(getString(R.string.first_create_active))
                        .showInActivity(this);
            }
        }
    }


    @OnClick(R.id.active_label)
    void getActiveLabel() {
        Intent intent = new Intent(this, ActiveLabelActivity.class);
        // Request code 200 is the one onActivityResult matches to read the returned labels.
        startActivityForResult(intent, 200);
    }

    @OnClick(R.id.begin_datePicker)
    void getBeginDate() {
        // The flag must be set before the dialogs open, because onTimeSet reads it to decide which
        // field receives the chosen time.
        isBeginTime = true;
        showDatePicker();
    }


    @OnClick(R.id.end_datePicker)
    void getEndDate() {
        isBeginTime = false;
        showDatePicker();
    }


    @OnClick(R.id.rela_place)
    void selectPlace() {
        // Hides the keyboard so the city wheel is not covered when it opens.
        SoftInputManageUtil.hideSoftInput(this);
        showPlacePicker();
    }


    @OnClick(R.id.substract_x)
    void substract_x() {
        // Parses the current count and writes it back one lower; the count watcher then updates
        // the minus button and price. Minus is disabled while the text is "0", so a tap from "2"
        // gives "1" and a tap from "1" gives "0".
        int count = Integer.parseInt(mCountX.getText().toString()) - 1;
        mCountX.setText(String.valueOf(count));
    }

    @OnClick(R.id.add_x)
    void add_x() {
        // Adds one to the count, for example "0" becomes "1". The count watcher then enables the
        // minus button.
        int count = Integer.parseInt(mCountX.getText().toString()) + 1;
        mCountX.setText(String.valueOf(count));
    }


    @OnClick(R.id.substract_s)
    void substract_s() {
        int count = Integer.parseInt(mCountS.getText().toString()) - 1;
        mCountS.setText(String.valueOf(count));
    }

    @OnClick(R.id.substract_j)
    void substract_j() {
        int count = Integer.parseInt(mCountJ.getText().toString()) - 1;
        mCountJ.setText(String.valueOf(count));
    }


    @OnClick(R.id.add_s)
    void add_s() {
        int count = Integer.parseInt(mCountS.getText().toString()) + 1;
        mCountS.setText(String.valueOf(count));
    }

    @OnClick(R.id.substract_l)
    void substract_l() {
        int count = Integer.parseInt(mCountL.getText().toString()) - 1;
        mCountL.setText(String.valueOf(count));
    }

    @OnClick(R.id.add_l)
    void add_l() {
        int count = Integer.parseInt(mCountL.getText().toString()) + 1;
        mCountL.setText(String.valueOf(count));
    }

    @OnClick(R.id.add_j)
    void add_j() {
        int count = Integer.parseInt(mCountJ.getText().toString()) + 1;
        mCountJ.setText(String.valueOf(count));
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }


    @OnClick(R.id.submit)
    void submit() {
        // Submission does only validation here. verificationFrom decides whether to create or
        // update.
        verificationFrom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is handled, so cancelling the label screen leaves mLabel and the
        // label text as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    //使用此方法接收返回过来的标签类Arraylist
                    if (data != null) {
                        // The returned list replaces mLabel entirely; it is not merged with the
                        // earlier selection.
                        mLabel = data.getParcelableArrayListExtra("label");
                        if (!mLabel.isEmpty()) {
                            // Joins each label's toString text with Arrays.toString and strips the
                            // brackets. For example, a two-item list shown as "[A, B]" becomes "A,
                            // B".
                            String labelText = Arrays.toString(mLabel.toArray(new UserRole[mLabel.size()])).replace("[", "").replace("]", "");
                            activeLabel.setText(StrKit.valueOf(labelText));
                        }
                    }
                    break;
            }
        }
    }

//==================================================================================================

    ActiveManager mActiveManager = new ActiveManagerImpl();
    /**
     * 活动编辑的id
     */
    int activeId = 0;

    /**
     * 获取活动详情
     */
    private void getActiveInfo() {
        // On success, fills every form field from the loaded event so that the same submit path
        // can send it back through updateActive.
        mActiveManager.getActiveInfo(activeId, new SubscriberAdapter<Result<Active>>() {
            @Override
            public void success(Result<Active> result) {
                super.success(result);
                Active active = result.getData();
                mActiveName.setText(StrKit.valueOf(active.getName()));
                // Moves the cursor to the end of the loaded name.
                Selection.setSelection(mActiveName.getText(), mActiveName.length());
                mActivePlace.setText(StrKit.valueOf(active.getSite()));
                mBeginDate.setText(StrKit.valueOf(active.getStartTime()));
                mEndDate.setText(StrKit.valueOf(active.getEndTime()));
                mPlaceBrief.setText(StrKit.valueOf(active.getAddress()));
                mActiveBrief.setText(StrKit.valueOf(active.getActivityBrief()));
                type_limit.setText(StrKit.valueOf(active.getActivityRequire()));
                mPlaceBridegroom.setText(StrKit.valueOf(active.getBridegroomAddress()));
                mPlaceBride.setText(StrKit.valueOf(active.getBrideAddress()));
                mBridegroomTel.setText(StrKit.valueOf(active.getBridegroomTel()));
                mBrideTel.setText(StrKit.valueOf(active.getBrideTel()));
                // Each count is set before its price. A count of "0" makes the watcher clear the
                // price, and the price line that follows then restores the loaded value.
                mCountX.setText(String.valueOf(active.getRetoucher()));
                mMoneyX.setText(String.valueOf(active.getRetoucherMoney()));
                mCountS.setText(String.valueOf(active.getPhotographer()));
                mMoneyS.setText(String.valueOf(active.getPhotographerMoney()));
                mCountL.setText(String.valueOf(active.getCameraman()));
                mMoneyL.setText(String.valueOf(active.getCameramanMoney()));
                mCountJ.setText(String.valueOf(active.getFilmCutter()));
                mMoneyJ.setText(String.valueOf(active.getFilmCutterMoney()));
                // For type 2, checking the second button also runs the type listener from
                // onCreate. That listener hides the couple rows and empties the couple fields
                // filled just above.
                if(active.getTypeId() == 2){
                    ((RadioButton)rg_active_type.getChildAt(1)).setChecked(true);
                    mLlPlaceBride.setVisibility(View.GONE);
                    mLlPlaceBridegroom.setVisibility(View.GONE);
                    mLlBridegroomTel.setVisibility(View.GONE);
                    mLlBrideTel.setVisibility(View.GONE);

                }
                // Restoring mLabel lets validation pass and lets getLabelIds send the existing
                // labels if the user does not pick new ones.
                if (active.getLabel() != null) {
                    mLabel = active.getLabel();
                    String labelText = Arrays.toString(mLabel.toArray(new UserRole[mLabel.size()])).replace("[", "").replace("]", "");
                    activeLabel.setText(StrKit.valueOf(labelText));
                }
            }
        });
    }

    /**
     * 创建活动
     */
    private void createActive() {
        // Type is "1" by default and "2" only when the second radio button is checked.
        String type = "1";
        if(((RadioButton)rg_active_type.getChildAt(1)).isChecked()){
            type = "2";
        }
        // Sends the user id and all form values. Counts are parsed from their text, and a blank
        // price is sent as 0; for example, an empty mMoneyS is sent as 0.
        mActiveManager.createActive(Integer.parseInt(mUserId), mActiveName.getText().toString(),
                type, mBeginDate.getText().toString(),
                mEndDate.getText().toString(), mActivePlace.getText().toString(),
                mPlaceBrief.getText().toString(), mPlaceBridegroom.getText().toString(),
                mPlaceBride.getText().toString(), mBridegroomTel.getText().toString(), mBrideTel.getText().toString(),
                Integer.parseInt(mCountL.getText().toString()), Integer.parseInt(mCountS.getText().toString()),
                Integer.parseInt(mCountX.getText().toString()), Integer.parseInt(mCountJ.getText().toString()),
                StrKit.isBlank(mMoneyL.getText().toString()) ? 0 : Integer.parseInt(mMoneyL.getText().toString()),
                StrKit.isBlank(mMoneyS.getText().toString()) ? 0 : Integer.parseInt(mMoneyS.getText().toString()),
                StrKit.isBlank(mMoneyX.getText().toString()) ? 0 : Integer.parseInt(mMoneyX.getText().toString()),
                StrKit.isBlank(mMoneyJ.getText().toString()) ? 0 : Integer.parseInt(mMoneyJ.getText().toString()),
                mActiveBrief.getText().toString(), type_limit.getText().toString(),
                getLabelIds(), new SubscriberAdapter<Result>() {
                    @Override
                    public void success(Result result) {
                        super.success(result);
                        // Shows the server's message and closes the screen. Nothing here refreshes
                        // the screen that opened this one.
                        SmartToast.show(result.getMsg());
                        finish();
                    }
                });
    }

    /**
     * 更新活动
     */
    private void updateActive() {
        String type = "1";
        if(((RadioButton)rg_active_type.getChildAt(1)).isChecked()){
            type = "2";
        }
        // Unlike createActive, this sends activeId rather than the user id. Blank couple
        // addresses, phones, brief and requirement are each sent as a single space " " instead of
        // an empty string.
        mActiveManager.updateActive(activeId, mActiveName.getText().toString(),
                type, mBeginDate.getText().toString(),
                mEndDate.getText().toString(), mActivePlace.getText().toString(),
                mPlaceBrief.getText().toString(), StrKit.isBlank(mPlaceBridegroom.getText().toString())?" ":mPlaceBridegroom.getText().toString(),
                StrKit.isBlank(mPlaceBride.getText().toString())?" ":mPlaceBride.getText().toString(), StrKit.isBlank(mBridegroomTel.getText().toString())?" ":mBridegroomTel.getText().toString(),
                StrKit.isBlank(mBrideTel.getText().toString())?" ":mBrideTel.getText().toString(),
                Integer.parseInt(mCountL.getText().toString()), Integer.parseInt(mCountS.getText().toString()),
                Integer.parseInt(mCountX.getText().toString()), Integer.parseInt(mCountJ.getText().toString()),
                StrKit.isBlank(mMoneyL.getText().toString()) ? 0 : Integer.parseInt(mMoneyL.getText().toString()),
                StrKit.isBlank(mMoneyS.getText().toString()) ? 0 : Integer.parseInt(mMoneyS.getText().toString()),
                StrKit.isBlank(mMoneyX.getText().toString()) ? 0 : Integer.parseInt(mMoneyX.getText().toString()),
                StrKit.isBlank(mMoneyJ.getText().toString()) ? 0 : Integer.parseInt(mMoneyJ.getText().toString()),
                StrKit.isBlank(mActiveBrief.getText().toString())?" ":mActiveBrief.getText().toString(), StrKit.isBlank(type_limit.getText().toString())?" ":type_limit.getText().toString(),
                getLabelIds(), new SubscriberAdapter<Result<Active>>() {

                    @Override
                    public void success(Result<Active> result) {
                        super.success(result);
                        SmartToast.show(result.getMsg());
                        finish();
                    }
                });
    }


    //获取标签ID
    private String getLabelIds() {
        // With no labels chosen, an empty id string is sent.
        if (mLabel == null) {
            return "";
        } else {
            String[] labelId = new String[mLabel.size()];
            for (int i = 0; i < mLabel.size(); i++) {
                labelId[i] = mLabel.get(i).getId();
            }
            // Arrays.toString gives "[3, 7]" for ids "3" and "7"; removing the brackets and spaces
            // yields "3,7".
            return Arrays.toString(labelId).replace("[", "").replace("]", "").replace(" ", "");
        }
    }

    /**
     * 验证表单信息
     */
    private void verificationFrom() {
        // Checks run top to bottom and the first failure shows its toast and returns. The name
        // must be non-blank after trimming.
        if (StrKit.isBlank(mActiveName.getText().toString().trim())) {
            SmartToast.show("活动名称不能为空");
            return;
        }

        // At least one label is required.
        if (mLabel == null || mLabel.isEmpty()) {
            SmartToast.show("活动标签不能为空");
            return;
        }

        if (StrKit.isBlank(mBeginDate.getText().toString().trim())) {
            SmartToast.show("请选择活动开始时间");
            return;
        }

        if (StrKit.isBlank(mEndDate.getText().toString().trim())) {
            SmartToast.show("请选择活动结束时间");
            return;
        }

        // Both times are parsed from their displayed text. Because before is strict, an end time
        // equal to the start time is also rejected.
        Date beginDate = DateKit.parse(mBeginDate.getText().toString());
        Date endDate = DateKit.parse(mEndDate.getText().toString());
        if (!beginDate.before(endDate)) {
            SmartToast.show("结束时间必须晚于开始时间");
            return;
        }

        if (StrKit.isBlank(mActivePlace.getText().toString().trim())) {
            SmartToast.show("请选择活动地点");
            return;
        }

        if (StrKit.isBlank(mPlaceBrief.getText().toString().trim())) {
            SmartToast.show("请输入活动详细地址");
            return;
        }
      // Both phones are required and must pass StrKit.isMobile only when the first type is
      // selected; the second type skips these checks.
      if( ((RadioButton)rg_active_type.getChildAt(0)).isChecked() ) {
          String bridegroomTel = mBridegroomTel.getText().toString();
          if (StrKit.isBlank(bridegroomTel)) {
              SmartToast.show("请输入新郎手机号");
              return;
          }
          if (!StrKit.isMobile(bridegroomTel)) {
              SmartToast.show("新郎手机号格式不正确");
              return;
          }

          String brideTel = mBrideTel.getText().toString();
          if (StrKit.isBlank(brideTel)) {
              SmartToast.show("请输入新娘手机号");
              return;
          }
          if (!StrKit.isMobile(brideTel)) {
              SmartToast.show("新娘手机号格式不正确");
              return;
          }
      }
        // Counts are parsed from the count views' text.
        int s = Integer.parseInt(mCountS.getText().toString());
        int l = Integer.parseInt(mCountL.getText().toString());
        int x = Integer.parseInt(mCountX.getText().toString());
        int j = Integer.parseInt(mCountJ.getText().toString());


        //职务数量
        if (s == 0 && l == 0 && x == 0 && j == 0) {
            SmartToast.show("请至少设置一种职务数量");
            return;
        }

        //摄影师
        if (s > 0) {
            String money = mMoneyS.getText().toString().trim();
            if (StrKit.isBlank(money)) {
                SmartToast.show("请输入摄影师价格");
                return;
            }
        }
        //摄像师
        if (l > 0) {
            String money = mMoneyL.getText().toString().trim();
            if (StrKit.isBlank(money)) {
                SmartToast.show("请输入摄像师价格");
                return;
            }
        }
        //修图师
        if (x > 0) {
            String money = mMoneyX.getText().toString().trim();
            if (StrKit.isBlank(money)) {
                SmartToast.show("请输入修图师价格");
                return;
            }
        }
        //剪辑师
        if (j > 0) {
            String money = mMoneyJ.getText().toString().trim();
            if (StrKit.isBlank(money)) {
                SmartToast.show("请输入剪辑师价格");
                return;
            }
        }
        // activeId stays 0 in create mode and is set from the extras in edit mode.
        if (activeId == 0) {
            //创建活动
            createActive();
        } else {
            //更新活动
            updateActive();
        }
    }

//===========================================选择地点===============================================

    private void showPlacePicker() {
        // The builder sets an empty title and turns off cyclic scrolling for all three wheels.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("")//标题
                .confirTextColor("#2aa7fa")//确认按钮文字颜色
                .cityCyclic(false)//城市不循环滚动
                .provinceCyclic(false)//省份不循环滚动
                .districtCyclic(false)//县不循环滚动
                .setLineColor("#ffe7e7e7")
                .drawShadows(false)
                .cancelTextColor("#4a4a4a")
                .titleBackgroundColor("#f5f5f5")
                .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Joins the chosen names with commas. With all three present the result is
                // "province,city,district"; if district is null, a trailing comma remains.
                StringBuilder sb = new StringBuilder();
                if (province != null) {
                    sb.append(province.getName()).append(",");
                }
                if (city != null) {
                    sb.append(city.getName()).append(",");
                }
                if (district != null) {
                    sb.append(district.getName());
                }

                mActivePlace.setText("" + sb.toString());
            }

            @Override
            public void onCancel() {
            }
        });
        mCityPickerView.showCityPicker();
    }

//====================================选择开始时间，结束时间========================================

    String mDate;
    String mTime;
    boolean isBeginTime = false;//是否正在选择开始时间

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        DatePickerDialog dialog = DatePickerDialog.newInstance(CreateActiveActivity.this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Today is the minimum date, so earlier days cannot be chosen.
        dialog.setMinDate(calendar);
        dialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
        dialog.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Opens at the current hour and minute; the true argument selects 24-hour mode.
     */
    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog dialog = TimePickerDialog.newInstance(CreateActiveActivity.this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
        dialog.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Stores the date as unpadded "year-month-day" with the month shifted from 0–11 to 1–12; for
     * example, month index 2 with day 5 gives "-3-5". Then it chains straight into the time
     * dialog.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        //datePicker int月 从0--11  所以要+1
        mDate = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
        showTimePicker();
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The time is unpadded, for example hour 9, minute 5, second 0 gives "9:5:0". It is
        // combined with mDate, parsed, and reformatted with DateKit.format to get the displayed
        // form.
        mTime = String.valueOf(hourOfDay) + ":" + String.valueOf(minute) + ":" + String.valueOf(second);
        if (isBeginTime) {
            mBeginDate.setText(DateKit.format(DateKit.parse(mDate + " " + mTime)));
            // The order check against the other field only warns and keeps the new value.
            // verificationFrom is what blocks a start that is not before the end.
            if (!StrKit.isBlank(mEndDate.getText().toString())) {
                Date beginDate = DateKit.parse(mBeginDate.getText().toString());
                Date endDate = DateKit.parse(mEndDate.getText().toString());
                if (!beginDate.before(endDate)) {
                    SmartToast.show("开始时间必须早于结束时间");
                }
            }
        } else {
            mEndDate.setText(DateKit.format(DateKit.parse(mDate + " " + mTime)));
            if (!StrKit.isBlank(mBeginDate.getText().toString())) {
                Date beginDate = DateKit.parse(mBeginDate.getText().toString());
                Date endDate = DateKit.parse(mEndDate.getText().toString());
                if (!beginDate.before(endDate)) {
                    SmartToast.show("结束时间必须晚于开始时间");
                }
            }
        }
    }
}
