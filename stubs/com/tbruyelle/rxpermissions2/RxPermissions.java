package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Small working replacement for RxPermissions (no registry serves it). A permission already held
 * is reported granted at once; the others are asked of the system from a headless fragment, and
 * each answer is reported with the activity's rationale flag.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * An empty permission list completes here with no emission, whereas RxPermissions throws
     * IllegalArgumentException when given no permission.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            ArrayList<String> ask = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    ask.add(name);
                }
            }
            if (ask.isEmpty()) {
                emitter.onComplete();
            } else {
                fragment().request(ask.toArray(new String[0]), emitter);
            }
        });
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commit();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        private ObservableEmitter<Permission> emitter;

        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            // Only one emitter is kept, so a second request made before the answer arrives leaves
            // the first one never completing, whereas RxPermissions keeps a subject for each
            // permission.
            this.emitter = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (emitter == null) return;
            ObservableEmitter<Permission> e = emitter;
            emitter = null;
            for (int i = 0; i < permissions.length; i++) {
                e.onNext(new Permission(permissions[i],
                        grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        getActivity().shouldShowRequestPermissionRationale(permissions[i])));
            }
            e.onComplete();
        }
    }
}
