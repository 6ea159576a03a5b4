/**
 * Stand-in for AndroidUtilCode (com.blankj:utilcode, whose support-library versions are not served
 * here), written for this build from how the app calls it: runtime permissions. request() answers
 * at once when every permission is granted; otherwise a transparent screen of its own asks the
 * system (after the rationale, when the system says one is due) and reports the granted, denied
 * and denied-for-ever ones to the callback.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }

    /** The request the permission screen is working on. */
    private static PermissionUtils sInstance;

    private final List<String> permissions;
    private FullCallback callback;
    private OnRationaleListener rationale;
    private ThemeCallback theme;
    private final List<String> granted = new ArrayList<>();
    private final List<String> toRequest = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();
    private final List<String> deniedForever = new ArrayList<>();

    private PermissionUtils(String... permissions) {
        // Each string is kept as given, duplicates included, whereas AndroidUtilCode's
        // PermissionUtils expands permission-group constants into their permissions and drops
        // those the app's manifest does not declare.
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        this.rationale = listener;
        return this;
    }

    public PermissionUtils theme(ThemeCallback callback) {
        this.theme = callback;
        return this;
    }

    public void request() {
        Context app = Utils.getApp();
        granted.clear();
        toRequest.clear();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(app, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                toRequest.add(p);
            }
        }
        if (toRequest.isEmpty()) {
            report();
            return;
        }
        sInstance = this;
        app.startActivity(new Intent(app, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the system settings page of this app, where the user may grant what was refused. */
    public static void launchAppDetailsSettings() {
        Context app = Utils.getApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + app.getPackageName()));
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void report() {
        if (callback == null) {
            return;
        }
        if (toRequest.isEmpty() || (denied.isEmpty() && deniedForever.isEmpty())) {
            callback.onGranted(new ArrayList<>(granted));
        } else {
            callback.onDenied(new ArrayList<>(deniedForever), new ArrayList<>(denied));
        }
    }

    private void onResult(Activity activity) {
        denied.clear();
        deniedForever.clear();
        for (String p : toRequest) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                denied.add(p);
            } else {
                deniedForever.add(p);
            }
        }
        report();
    }

    /** The transparent screen that asks the system for the permissions of the current request. */
    public static class PermissionActivity extends Activity {

        private static final int REQUEST = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PermissionUtils request = sInstance;
            if (request == null) {
                finish();
                return;
            }
            if (request.theme != null) {
                request.theme.onActivityCreate(this);
            }
            boolean rationaleDue = false;
            for (String p : request.toRequest) {
                rationaleDue |= ActivityCompat.shouldShowRequestPermissionRationale(this, p);
            }
            if (rationaleDue && request.rationale != null) {
                request.rationale.rationale(again -> {
                    if (again) {
                        ask(request);
                    } else {
                        request.onResult(this);
                        finish();
                    }
                });
            } else {
                ask(request);
            }
        }

        private void ask(PermissionUtils request) {
            ActivityCompat.requestPermissions(this, request.toRequest.toArray(new String[0]), REQUEST);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = sInstance;
            sInstance = null;
            if (request != null) {
                request.onResult(this);
            }
            finish();
        }
    }
}
