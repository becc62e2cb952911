// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2.RxPermissions), not served by any
// registry. requestEach emits one Permission per asked permission, in order, then completes: a
// permission already granted (ContextCompat.checkSelfPermission) is emitted at once; the others are
// asked for in one system request through a headless fragment added to the activity, and emitted
// with the user's answer. Subscribe on the main thread.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike RxPermissions, whose isGranted returns true on every version below Marshmallow, this
     * stub always asks ContextCompat.checkSelfPermission, even before Android 6.
     */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty permission list just completes here with no emission, where RxPermissions throws
     * IllegalArgumentException.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final List<String> asked = new ArrayList<String>();
                final List<Permission> results = new ArrayList<Permission>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                        results.add(new Permission(permission, true, false));
                    } else {
                        results.add(null);
                        asked.add(permission);
                    }
                }
                // Below API 23, a permission that checkSelfPermission reports as not granted is
                // emitted as denied here, because names is null. RxPermissions emits every
                // permission as granted on those versions.
                if (asked.isEmpty() || Build.VERSION.SDK_INT < 23) {
                    emitAll(emitter, results, permissions, null, null);
                    return;
                }
                PermissionsFragment fragment = fragment();
                fragment.request(asked.toArray(new String[0]), new PermissionsFragment.Listener() {
                    @Override
                    public void onResult(String[] names, int[] grantResults) {
                        emitAll(emitter, results, permissions, names, grantResults);
                    }
                });
            }
        });
    }

    private void emitAll(ObservableEmitter<Permission> emitter, List<Permission> results, String[] permissions,
                         String[] names, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Permission p = results.get(i);
            if (p == null) {
                boolean granted = false;
                if (names != null) {
                    for (int j = 0; j < names.length && j < grantResults.length; j++) {
                        if (names[j].equals(permissions[i])) {
                            granted = grantResults[j] == PackageManager.PERMISSION_GRANTED;
                        }
                    }
                }
                p = new Permission(permissions[i], granted, !granted
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]));
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(p);
            }
        }
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that receives the system's answer. */
    public static class PermissionsFragment extends Fragment {

        interface Listener {
            void onResult(String[] permissions, int[] grantResults);
        }

        private final List<Listener> listeners = new ArrayList<Listener>();

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        void request(String[] permissions, Listener listener) {
            listeners.add(listener);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listeners.isEmpty()) {
                return;
            }
            Listener listener = listeners.remove(0);
            listener.onResult(permissions, grantResults);
        }
    }
}
