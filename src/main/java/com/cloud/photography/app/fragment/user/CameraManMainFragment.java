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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.activity.user.SeachContactActivity;
import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.ActivePersion;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.Toaster;
import com.cloud.photography.view.CommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *活动人员管理
 */
public class CameraManMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	@InjectView(R.id.listview) ListView mListView;

	@InjectView(R.id.swipeRefreshLayout) SwipeRefreshLayout mRefreshLayout;

	@InjectView(R.id.emptyView) LinearLayout mEmptyView;

	@InjectView(R.id.errorText) TextView mErrorText;

	@InjectView(R.id.count) TextView mCount;

	View mFootView;
	TextView mLoadText;

	List<ActivePersion> mListDatas = new ArrayList<>();
	QuickAdapter<ActivePersion> mListAdapter;

	ActiveManager activeManager = new ActiveManagerImpl();

	private Activity mActivity;

	int activeId;
	int userRole;
	String userId;

	static final int ADD_REQUEST_CODE = 1001;


	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	public static CameraManMainFragment getInstance() {
		return new CameraManMainFragment();
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_camera_man, container, false);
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
		mFootView = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, mListView, false);
		
		mLoadText = (TextView)mFootView.findViewById(R.id.loadText);
		mListView.addFooterView(mFootView, null, true);
		mListView.setFooterDividersEnabled(false);

		mListAdapter = new QuickAdapter<ActivePersion>(mActivity, R.layout.listitem_camera_man2) {
			@Override protected void convert(BaseAdapterHelper helper, final ActivePersion item) {

				final SimpleDraweeView simpleDraweeView = helper.getView(R.id.avatar);
				// The avatar path travels via the view tag and is read back when the URI is built
				// below.
				simpleDraweeView.setTag(item.getAvatar());
				helper.setText(R.id.username, item.getName());
				helper.setText(R.id.cellphone, item.getTel());
				helper.setText(R.id.delete,"移除");
				helper.setText(R.id.tv_role,item.getRole());
				final TextView call = helper.getView(R.id.call);


				// Hidden for a blank phone so the tel: intent is never built from an empty number.
				call.setVisibility(StrKit.isBlank(item.getTel()) ? View.GONE : View.VISIBLE);

				helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
					@Override public void onClick(View v) {
						showDeleteDialog(item);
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

				// A null avatar becomes the text "null" in this URI, as string concatenation does.
				simpleDraweeView.setImageURI(Uri.parse("http://www.photoapp.example/api/"+simpleDraweeView.getTag()));
			}
		};
		mListView.setAdapter(mListAdapter);

	}

	private void showDeleteDialog(final ActivePersion item) {
		new CommonDialog(mActivity, "您确认要移除么?", new CommonDialog.OnCustomDialogListener() {
			@Override public void confirm() {
				delete(item);
			}

			@Override public void cancle() {

			}
		}).show();
	}

	/**
	 * Hands the event id and the caller's role to the contact search; onActivityResult reloads
	 * when it returns OK.
	 */
	@OnClick(R.id.add) void add(){
		Bundle bundle = new Bundle();
		bundle.putInt("activeId",activeId);
		bundle.putInt("userRole",userRole);
		Intent intent = new Intent(mActivity, SeachContactActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent,ADD_REQUEST_CODE);
	}
	@Override protected void onInitData() {
		super.onInitData();
		// Expects the host activity to pass extras; a null bundle would throw on getInt.
		Bundle bundle = mActivity.getIntent().getExtras();
		userId=AbSharedUtil.getString(mActivity,"userId");
		activeId= bundle.getInt("activeId",0);
		// Defaults to 0 when absent, and is forwarded unchanged to the add screen.
		userRole=bundle.getInt("userRole",0);
		// Nothing is loaded without an event id and a stored user id.
		if (activeId == 0 ||StrKit.isBlank(userId)){
			return;
		}
		getDatas();

	}

	private void getDatas() {

	}

	private void delete(ActivePersion persion){
		// Deletes by invitation id rather than by user id; the list is reloaded only on success.
		activeManager.deleteActivePersion(persion.getInvitationId(), new SubscriberAdapter<Result>() {
			@Override public void success(Result result) {
				super.success(result);
				Toaster.showShort(mActivity,"移除成功！");
				getDatas();
			}

			@Override public void onError(Throwable e) {
				super.onError(e);
			}
		});
	}


	@Override public void onRefresh() {
		getDatas();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns from the add screen leave the list as it is.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {

			case ADD_REQUEST_CODE:
				getDatas();
				break;
		}
	}
}
