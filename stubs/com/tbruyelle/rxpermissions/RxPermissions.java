// Stand-in for RxPermissions 0.7/0.8 (com.tbruyelle.rxpermissions), not served by any registry: asks through a headless support Fragment.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissionsFragment";
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits true once every permission is granted, false otherwise. Missing permissions are asked
     * from the user when the context is a FragmentActivity; any other context only reports the state.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String permission : permissions) all &= isGranted(permission);
            if (all) return Observable.just(true);
            if (!(context instanceof FragmentActivity)) return Observable.just(false);
            return fragment((FragmentActivity) context).request(permissions);
        });
    }

    private static RxPermissionsFragment fragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            // Not committed now: the caller may itself be inside a fragment transaction. The
            // fragment asks once it is created.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }
}
