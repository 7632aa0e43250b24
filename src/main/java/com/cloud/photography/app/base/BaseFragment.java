/*
 * A base fragment that merges the host activity's intent extras and the fragment's arguments into
 * mExtras. It runs onInitArgs in onCreate, and onInitView then onInitData in onViewCreated.
 * SubscriberAdapter ties Rx subscribers to a CompositeSubscription that is rebuilt with each view
 * and unsubscribed in onDestroyView. The loading dialog is shown only while the fragment is
 * visible to the user.
 */
package com.cloud.photography.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cloud.photography.R;
import com.cloud.photography.app.AppContext;
import com.cloud.photography.app.AppException;
import com.cloud.photography.app.base.webview.CheckNetwork;
import com.cloud.photography.kit.LogcatHelper;
import com.cloud.photography.view.LoadingDialog;
import com.coder.zzq.smartshow.toast.SmartToast;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 基础fragment
 */
public class BaseFragment extends Fragment {

    protected AppContext appContext;
    protected FragmentManager mFragmentManager;
    protected Bundle mExtras;
    private CompositeSubscription mSubscriptions;

    private LoadingDialog mLoadingDialog = null;

    public BaseActivity getBaseActivity(){
        return (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment is already attached in onCreate, so getActivity returns the host.
        appContext = (AppContext)getActivity().getApplication();
        mFragmentManager = getFragmentManager();
        mExtras = new Bundle();

        /**
         * 初始化参数
         */
        Bundle arguments = getArguments();
        Activity parentActivity = getActivity();
        Bundle extras = parentActivity.getIntent().getExtras();
        if (extras != null) {
            // Extras go in first and arguments second, so arguments win on a shared key. For
            // example, extras id=1 and arguments id=2 leave id=2 in mExtras.
            mExtras.putAll(extras);
        }
        if (arguments != null) {
            mExtras.putAll(arguments);
        }
        onInitArgs();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view gets a fresh composite, because the previous one was unsubscribed when the
        // old view was destroyed.
        mSubscriptions = new CompositeSubscription();
        onInitView();
        onInitData();
    }

    protected void onInitArgs() {
    }
    protected void onInitView(){
        mLoadingDialog = new LoadingDialog.Builder(getActivity())
                .setMessage("加载中...")
                .setCancelable(false) // 点击空白是否能够取消
                .create();
    }
    protected void onInitData(){
    }

    @Override
    public void onDestroyView() {
        // Subscriptions end with the view, not with the fragment. A fragment kept alive without a
        // view stops receiving results.
        if(mSubscriptions!=null){
            mSubscriptions.unsubscribe();
        }
        super.onDestroyView();
    }

    public void showLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * This one flag gates showing the dialog on start and dismissing it on both success and error.
     */
    public boolean showDialog = true;


    public class SubscriberAdapter<T> extends Subscriber<T> {
        public SubscriberAdapter() {
            if(mSubscriptions == null) {
                mSubscriptions = new CompositeSubscription();
            }
            mSubscriptions.add(this);
        }

        @Override
        public void onStart() {
            // The dialog appears only when the user-visible hint is true. A hidden page in a pager
            // loads without showing a dialog.
            if(showDialog && getUserVisibleHint()){
                showLoadingDialog();
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(T t) {
            if(showDialog) {
                dismissLoadingDialog();
            }
            success(t);
        }

        public void success(T t) {

        }

        @Override
        public void onError(Throwable e) {
            // Unlike BaseActivity, dismissal on error is skipped when showDialog is false.
            if(showDialog) {
                dismissLoadingDialog();
            }
            LogcatHelper.e(e.toString());
            if (e instanceof AppException) {
                AppException appException = (AppException) e;
                if (appException.getType() == AppException.TYPE_CUSTOM) {
                    SmartToast.show(e.getMessage());
                } else {
                    appException.makeToast(getActivity());
                }
            } else {
                if (!CheckNetwork.isNetworkConnected(getActivity())) {
                    SmartToast.show(getString(R.string.network_not_available));
                } else {
                    SmartToast.show(getString(R.string.server_error));
                }
            }
        }

    }

}
