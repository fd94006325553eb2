// Stand-in for RxPermissions 0.7/0.8 (com.tbruyelle.rxpermissions), not served by any registry: the headless Fragment that asks for permissions.
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Keeps a PublishSubject and the asked permissions per request code, with codes cycling 1 to 255.
 * It asks at once when attached, or else in onCreate. On the result it emits whether every asked
 * permission is now granted, then completes.
 */
public class RxPermissionsFragment extends Fragment {
    private final SparseArray<PublishSubject<Boolean>> pending = new SparseArray<>();
    private final SparseArray<String[]> asked = new SparseArray<>();
    private int nextCode = 1;

    Observable<Boolean> request(String[] permissions) {
        int code = nextCode;
        nextCode = nextCode % 0xff + 1;
        PublishSubject<Boolean> subject = PublishSubject.create();
        pending.put(code, subject);
        asked.put(code, permissions);
        if (isAdded()) requestPermissions(permissions, code);
        return subject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < asked.size(); i++) requestPermissions(asked.valueAt(i), asked.keyAt(i));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PublishSubject<Boolean> subject = pending.get(requestCode);
        if (subject == null) return;
        String[] requested = asked.get(requestCode);
        pending.remove(requestCode);
        asked.remove(requestCode);
        // The answer is read back from the permission state, which the dialog has just set.
        boolean all = true;
        for (String permission : requested) {
            all &= ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        subject.onNext(all);
        subject.onCompleted();
    }
}
