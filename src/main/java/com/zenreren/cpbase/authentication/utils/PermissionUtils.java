package com.zenreren.cpbase.authentication.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests. From Android 13 on the shared-storage permissions can no
 * longer be granted and give no access, so they count as held there.
 */
public class PermissionUtils {

    /**
     * Result of {@link #checkPermission}.
     */
    public interface PermissionCheckCallBack {

        /** The permission is held. */
        void onHasPermission();

        /** The user refused it before; an explanation should be shown before asking again. */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** Never asked, or refused with "don't ask again". */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * Told when all requested permissions are held already.
     */
    public interface PermissionRequestSuccessCallBack {

        /** All permissions are held. */
        void onHasPermission();
    }

    /**
     * Checks one permission and reports the state through the callback.
     */
    public static void checkPermission(Activity activity, String permission, PermissionCheckCallBack callBack) {
        if (isHeld(activity, permission)) {
            callBack.onHasPermission();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callBack.onUserHasAlreadyTurnedDown(permission);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
        }
    }

    /**
     * Asks for one permission; the answer arrives in onRequestPermissionsResult with the request code.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Whether every permission of a request result was granted.
     */
    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system settings page of this app.
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether an explanation should be shown before asking for the permission again; false after a
     * refusal with "don't ask again".
     */
    public static boolean judgePermission(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Calls back when all permissions are held; otherwise asks for the missing ones, and the answer
     * arrives in onRequestPermissionsResult with the request code.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isHeld(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onHasPermission();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    private static boolean isHeld(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 33
                && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
