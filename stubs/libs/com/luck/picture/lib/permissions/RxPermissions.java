// Stand-in for PictureSelector 2.2.x's RxPermissions (not served by any registry): only the members the app calls.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits true once every permission is granted. Missing ones are asked for through a headless
 * fragment on subscribe, and the user's answer is emitted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // With no permissions passed, this loop leaves granted true and emits true,
                // whereas RxPermissions throws IllegalArgumentException.
                boolean granted = true;
                for (String p : permissions) {
                    granted &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                try {
                    FragmentManager fm = activity.getFragmentManager();
                    PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
                    if (fragment == null) {
                        fragment = new PermissionsFragment();
                        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                        fm.executePendingTransactions();
                    }
                    fragment.emitter = emitter;
                    fragment.requestPermissions(permissions, 42);
                } catch (RuntimeException e) {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        });
    }

    /** Receives the answer to the permission dialog. */
    public static class PermissionsFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (emitter != null) {
                emitter.onNext(granted);
                emitter.onComplete();
                emitter = null;
            }
        }
    }
}
