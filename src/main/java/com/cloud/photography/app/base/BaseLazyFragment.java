/*
 * A fragment base that delays onInitData until the fragment is both prepared (its activity is
 * created) and marked visible, and runs it at most once per instance. setUserVisibleHint and
 * onActivityCreated each call lazyLoad, so whichever of the two happens second starts the load.
 * Dialog and subscription handling follow BaseFragment, but extras are not collected and the
 * dialog is shown whether or not the fragment is visible.
 */
package com.cloud.photography.app.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cloud.photography.R;
import com.cloud.photography.app.AppException;
import com.cloud.photography.app.base.webview.CheckNetwork;
import com.cloud.photography.kit.LogcatHelper;
import com.cloud.photography.view.LoadingDialog;
import com.coder.zzq.smartshow.toast.SmartToast;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class BaseLazyFragment extends Fragment {

    protected boolean isVisible;
    protected boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible starts false and changes only here. A fragment that never receives
        // setUserVisibleHint(true) never loads.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    protected void lazyLoad() {
        // All three gates must pass. For example, a pager can set the hint to true before the view
        // exists: that call returns early because isPrepared is false, and the later
        // onActivityCreated call does the load.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        } else {
            onInitData();
            // isFirst is cleared only after onInitData returns, and nothing here resets it, so a
            // view recreated on the same instance does not load again.
            isFirst = false;
        }
    }

    private CompositeSubscription mSubscriptions;
    private LoadingDialog mLoadingDialog = null;

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitArgs();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSubscriptions = new CompositeSubscription();
        onInitView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isPrepared is set once and never cleared. After the first view, later visibility changes
        // pass this gate, but isFirst still blocks them.
        isPrepared = true;
        lazyLoad();
    }

    protected void onInitView() {
        mLoadingDialog = new LoadingDialog.Builder(getActivity())
                .setMessage("加载中...")
                .setCancelable(false) // 点击空白是否能够取消
                .create();

    }

    /**
     * Setting this back to true lets the next lazyLoad call run onInitData again, if the fragment
     * is prepared and visible.
     */
    protected boolean isFirst = true;

    protected void onInitArgs() {
    }

    protected void onInitData() {
    }

    @Override
    public void onDestroyView() {
        if (mSubscriptions != null) {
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
        // Unlike the other bases, dismissal checks isShowing first, so calling it on a hidden
        // dialog does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public boolean showDialog = true;


    public class SubscriberAdapter<T> extends Subscriber<T> {
        public SubscriberAdapter() {
            if (mSubscriptions == null) {
                mSubscriptions = new CompositeSubscription();
            }
            mSubscriptions.add(this);
        }

        @Override
        public void onStart() {
            // No visibility check is made here, so a subscriber started from an off-screen page
            // still shows the dialog.
            if (showDialog) {
                showLoadingDialog();
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(T t) {
            if (showDialog) {
                dismissLoadingDialog();
            }
            success(t);
        }

        public void success(T t) {

        }

        @Override
        public void onError(Throwable e) {
            if (showDialog) {
                dismissLoadingDialog();
            }
            LogcatHelper.e(e.toString());
            if (e instanceof AppException) {
                AppException appException = (AppException) e;
                // A custom error shows its own message; others use makeToast, and non-app
                // errors are split by whether the network is connected.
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
