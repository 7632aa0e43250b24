/*
 * A base activity that locks portrait orientation, registers itself with AppManager and reads the
 * intent extras. It runs the hooks in a fixed order: onInitArgs at the end of onCreate, then
 * onInitView and onInitData once a subclass calls setContentView with a layout id. Rx subscribers
 * built from the inner SubscriberAdapter join one CompositeSubscription, which is unsubscribed in
 * onDestroy. These subscribers show and hide the shared loading dialog and turn errors into
 * toasts.
 */
package com.cloud.photography.app.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.cloud.photography.R;
import com.cloud.photography.app.AppContext;
import com.cloud.photography.app.AppException;
import com.cloud.photography.app.AppManager;
import com.cloud.photography.app.base.webview.CheckNetwork;
import com.cloud.photography.kit.LogcatHelper;
import com.cloud.photography.view.LoadingDialog;
import com.coder.zzq.smartshow.toast.SmartToast;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends FragmentActivity {
    protected AppContext appContext;
    protected FragmentManager mFragmentManager;
    protected Bundle mExtras;
    private CompositeSubscription mSubscriptions;
    LoadingDialog mLoadingDialog;

    /**
     * These two flags are read by every SubscriberAdapter of this activity. They control whether
     * onStart shows the dialog and whether onNext dismisses it.
     */
    private boolean isShowDialog = true;
    private boolean isDismessDialog = true;

    public void setDismessDialog(boolean dismessDialog) {
        isDismessDialog = dismessDialog;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.me().addActivity(this);
        appContext = (AppContext)getApplication();
        mFragmentManager = getSupportFragmentManager();
        mSubscriptions = new CompositeSubscription();
        // After this step mExtras is never null. With no extras it is an empty bundle, so
        // subclasses can read from it without a null check.
        mExtras = getIntent().getExtras();
        if (null == mExtras) {
            mExtras = new Bundle(0);
        }
        // No view exists yet, so this hook can only read arguments such as mExtras.
        onInitArgs();
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        // Injection must run before onInitView so the injected view fields are set. Only the
        // layout-id overload is overridden, so the other setContentView overloads skip injection
        // and both hooks.
        ButterKnife.inject(this);
        onInitView();
        onInitData();
    }

    protected void onInitArgs() {
    }

    protected void onInitView() {
        // The dialog is created only here. A subclass that overrides onInitView without calling
        // super leaves it null, and then show and dismiss do nothing.
        mLoadingDialog = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false) // 点击空白是否能够取消
                .create();

    }

    protected void onInitData() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops every subscriber still registered so none of them delivers callbacks while the
        // activity is torn down.
        if(mSubscriptions!=null) {
            mSubscriptions.unsubscribe();
        }
        super.onDestroy();
        AppManager.me().finishActivity(this);
    }

    public class SubscriberAdapter<T> extends Subscriber<T> {
        public SubscriberAdapter() {
            // Each subscriber registers itself when it is constructed. The composite is created
            // lazily in case it does not exist yet.
            if(mSubscriptions == null) {
                mSubscriptions = new CompositeSubscription();
            }
            mSubscriptions.add(this);
        }

        @Override
        public void onStart() {
            if(isShowDialog){
                showLoadingDialog();
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(T t) {
            // The dialog is dismissed on each item before the success hook runs.
            if(isDismessDialog) {
                dismissLoadingDialog();
            }
            success(t);
        }

        /**
         * The default does nothing. Subclasses override this method to handle each item, and
         * onCompleted is also empty.
         */
        public void success(T t) {

        }

        @Override
        public void onError(Throwable e) {
            // On error the dialog is dismissed no matter what isDismessDialog says.
            dismissLoadingDialog();
            LogcatHelper.e(e.toString());
            if (e instanceof AppException) {
                AppException appException = (AppException) e;
                // Custom errors show their own message; other AppException types build their
                // toast through makeToast.
                if (appException.getType() == AppException.TYPE_CUSTOM) {
                    SmartToast.show(e.getMessage());
                } else {
                    appException.makeToast(BaseActivity.this);
                }
            } else {
                // For errors that are not AppException, the toast depends on connectivity: no
                // network shows network_not_available, otherwise server_error.
                if (!CheckNetwork.isNetworkConnected(BaseActivity.this)) {
                    SmartToast.show(getString(R.string.network_not_available));
                } else {
                    SmartToast.show(getString(R.string.server_error));
                }
            }
        }

    }
}
