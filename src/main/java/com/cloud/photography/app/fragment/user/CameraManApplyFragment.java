package com.cloud.photography.app.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Apply;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.view.CommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *申请用户管理
 */
public class CameraManApplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Bound by the generated injector in onCreateView; the four injected views are null until then
   * and after reset.
   */
  @InjectView(R.id.listview) ListView mListView;

  @InjectView(R.id.swipeRefreshLayout) SwipeRefreshLayout mRefreshLayout;

  @InjectView(R.id.emptyView) LinearLayout mEmptyView;

  @InjectView(R.id.errorText) TextView mErrorText;

	/**
	 * Not injected; it lives in the list footer and is set in onInitView, so it is null before
	 * that runs.
	 */
	TextView mLoadText;

  View mFootView;

  List<Apply> mListDatas = new ArrayList<>();

  QuickAdapter<Apply> mListAdapter;

  private Activity mActivity;

  ActiveManager activeManager = new ActiveManagerImpl();

  String userId;
  int activeId;
  /**
   * Pages start at 1; scrolling to the end of a whole number of pages asks for the next one, and
   * the footer says everything is loaded once a page comes back short.
   */
  int page=1;
  int size=20;
  /** True while a load-more request is out, so scrolling asks for no further page until it ends. */
  boolean isLoading=false;



  /**
   * Kept because the dialogs, adapter and extras lookup all need the host activity, not just a
   * context.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.mActivity = activity;
  }

  public static CameraManApplyFragment getInstance() {
    return new CameraManApplyFragment();
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_camera_man_apply, container, false);
    ButterKnife.inject(this, view);
    return view;
  }

  @Override protected void onInitView() {
    super.onInitView();
    mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
        android.R.color.holo_green_light, android.R.color.holo_blue_bright,
        android.R.color.holo_orange_light);
    mRefreshLayout.setProgressViewOffset(true, 0, 100);
    mRefreshLayout.setOnRefreshListener(this);
    // The footer is inflated against the list so its layout params fit, but attached only by
    // addFooterView below.
    mFootView = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, mListView, false);
		
		mLoadText = (TextView)mFootView.findViewById(R.id.loadText);
    mListView.addFooterView(mFootView, null, true);
    mListView.setFooterDividersEnabled(false);

    // Rows are recycled, so every branch must set each view it touches; otherwise a recycled row
    // keeps the last item's tag or button state.
    mListAdapter = new QuickAdapter<Apply>(mActivity, R.layout.listitem_active_user) {
      @Override protected void convert(BaseAdapterHelper helper, final Apply item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.avatar);
        ImageView tag = helper.getView(R.id.tag);


        // Role 0 leaves the tag image untouched, so a recycled row can show the previous item's
        // badge; 1 and any other non-zero value choose different icons.
        if (item.getUserRole()!=0) {
          if (item.getUserRole()==1){
            tag.setImageResource(R.mipmap.ic_apply_s);

          }else {
            tag.setImageResource(R.mipmap.ic_apply_sx);

          }

        }

        // A null avatar clears the picture, so a recycled row never keeps the previous user's.
        if(item.getAvatar()!=null){
          simpleDraweeView.setImageURI(Uri.parse("http://www.photoapp.example/api/version/getNewVersion/"+item.getAvatar()));
        }else{
          simpleDraweeView.setImageURI((Uri) null);
        }
        helper.setText(R.id.username, item.getUsername())
            .setText(R.id.cellphone, item.getTel());
        final TextView agree = helper.getView(R.id.agree);
        final TextView refuse = helper.getView(R.id.refuse);
        final TextView call = helper.getView(R.id.call);


        // The dial button is hidden for a blank phone so the tel: intent below is never built from
        // an empty number.
        call.setVisibility(
            StrKit.isBlank(item.getTel()) ? View.GONE : View.VISIBLE);
        helper.setOnClickListener(R.id.agree, new View.OnClickListener() {
          @Override public void onClick(View v) {
            showCommonDialog(item.getId(),1,"您确定同意么？");


          }
        });
        helper.setOnClickListener(R.id.refuse, new View.OnClickListener() {
          @Override public void onClick(View v) {
            showCommonDialog(item.getId(),2,"您确定拒绝么？");

          }
        });
        call.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:"+item.getTel());
            intent.setData(data);
            startActivity(intent);
          }
        });

        // A null agree state returns before resetting the buttons, so they keep whatever a
        // recycled row last showed.
        if (item.getIsAgree() == null) {
          return;
        }
        // States are strings: "0" is pending and shows both buttons, "1" agreed and "2" refused
        // disable agree and hide refuse; any other value changes nothing.
        switch (item.getIsAgree()) {
          case "0":
            agree.setText("同意");
            agree.setEnabled(true);
            agree.setVisibility(View.VISIBLE);
            refuse.setVisibility(View.VISIBLE);
            break;
          case "1":
            agree.setText("已同意");
            agree.setVisibility(View.VISIBLE);
            agree.setEnabled(false);
            refuse.setVisibility(View.GONE);
            break;
          case "2":
            agree.setText("已拒绝");
            agree.setVisibility(View.VISIBLE);
            agree.setEnabled(false);
            refuse.setVisibility(View.GONE);
            break;
        }
      }
    };
    mListView.setAdapter(mListAdapter);
    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
            && view.getLastVisiblePosition() == view.getCount() - 1
            && !isLoading && mListDatas.size() != 0 && mListDatas.size() % size == 0) {
          mLoadText.setVisibility(View.VISIBLE);
          mLoadText.setText("加载中...");
          isLoading=true;
          page=page+1;
          getDatas();
        }
      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      }
    });
  }

  /**
   * type is 1 for agree and 2 for refuse; the action runs only on confirm, and cancel does
   * nothing.
   */
  private void showCommonDialog(final int invitationId, final int type, String title) {
    new CommonDialog(mActivity, title, new CommonDialog.OnCustomDialogListener() {
      @Override public void confirm() {
        checkApply(invitationId,type);
      }

      @Override public void cancle() {

      }
    }).show();
  }

  @Override protected void onInitData() {
    super.onInitData();
    // Expects the host activity's extras to be present; getExtras returns null when the intent has
    // none, and getInt would then throw.
    Bundle bundle = mActivity.getIntent().getExtras();
    userId=AbSharedUtil.getString(mActivity,"userId");
    activeId= bundle.getInt("activeId",0);

    // With no event id or no stored user id nothing is fetched, and the list stays empty without
    // the empty view.
    if (activeId == 0 ||StrKit.isBlank(userId)){
      return;
    }
    getDatas();
  }



  private void getDatas() {
    // A first page replaces the whole list, so pull-to-refresh cannot duplicate rows; a later page
    // is appended.
    activeManager.getApply(activeId, page, size, new SubscriberAdapter<ResultList<Apply>>() {
      @Override public void success(ResultList<Apply> list) {
        super.success(list);
        isLoading=false;
        if (page==1){
          mListDatas.clear();
        }
        // The spinner is stopped on both success and error so a refresh never stays stuck.
        mRefreshLayout.setRefreshing(false);
        mListDatas.addAll(list.getData());
        // Zero rows shows the empty view with a no-data message and hides the footer text.
        if (mListDatas.size() == 0){
          mListAdapter.replaceAll(mListDatas);
          mEmptyView.setVisibility(View.VISIBLE);
          mErrorText.setText("暂无数据");
          mLoadText.setVisibility(View.GONE);

        }else {
          mListAdapter.replaceAll(mListDatas);
          mEmptyView.setVisibility(View.GONE);
          if (list.getData().size() != size){
            mLoadText.setVisibility(View.VISIBLE);
            mLoadText.setText("已加载全部");
          }
        }

      }

      // A failed load-more keeps the rows shown and asks for the same page at the next scroll;
      // otherwise old rows stay in the adapter while the empty view with an error message is shown.
      @Override public void onError(Throwable e) {
        super.onError(e);
        mRefreshLayout.setRefreshing(false);
        if(isLoading){
          isLoading=false;
          page=page-1;
          mLoadText.setVisibility(View.GONE);
          return;
        }
        mEmptyView.setVisibility(View.VISIBLE);
        mLoadText.setVisibility(View.GONE);
        mErrorText.setText("请求错误");
      }
    });
  }

  @Override public void onRefresh() {
    page=1;
    getDatas();
  }


  private void checkApply(int invitationId, int type) {


  }

}
