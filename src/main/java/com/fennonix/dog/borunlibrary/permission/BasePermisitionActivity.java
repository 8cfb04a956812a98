package com.fennonix.dog.borunlibrary.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.fennonix.dog.borunlibrary.permission.impl.QuestPermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请的基类。
 */
public class BasePermisitionActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSION = 1001;

    private String[] mPermissions;
    private QuestPermissionListener mListener;
    private boolean mCheckOnResume = false;

    /**
     * Asks for the permissions of perms that are not held yet. The listener hears
     * doAllPermissionAllow at once when all are held, otherwise doAllPermissionGrant or
     * denySomePermission once the user has answered.
     */
    public void requestRuntimePermission(String[] perms, QuestPermissionListener listener) {
        mPermissions = perms;
        mListener = listener;
        List<String> missing = getMissingPermissions(perms);
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.doAllPermissionAllow();
            }
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Checks the permissions of the last request again when the activity resumes, e.g. after the
     * user turned them on in the system settings; once all are held the listener hears
     * doAllPermissionGrant.
     */
    public void onResumeCheckPermission() {
        mCheckOnResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCheckOnResume && mPermissions != null && getMissingPermissions(mPermissions).isEmpty()) {
            mCheckOnResume = false;
            if (mListener != null) {
                mListener.doAllPermissionGrant();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION || mListener == null) {
            return;
        }
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            mListener.doAllPermissionGrant();
        } else {
            mListener.denySomePermission();
        }
    }

    private List<String> getMissingPermissions(String[] perms) {
        List<String> missing = new ArrayList<>();
        if (perms == null) {
            return missing;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        return missing;
    }
}
