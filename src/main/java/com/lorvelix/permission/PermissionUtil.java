/*
 * Checks and requests Android runtime permissions. Below API 23, hasPermissions returns true and
 * requestPermissions does nothing. From 23 on, requestPermissions collects only the ungranted
 * permissions and asks for them in a single request with code 0. hasPermissions returns false at
 * the first ungranted permission. A null array throws.
 */
package com.lorvelix.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static final String TAG = PermissionUtil.class.getSimpleName();

    /**
     * Requests the given permissions that have not been granted yet.
     */
    public static void requestPermissions(Activity activity, String[] permissions){
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            for(int i = 0; i < permissions.length; i++){
                String permission = permissions[i];
                // Every ungranted permission logs the same message, whatever its name.
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.error(TAG, "Contact permissions has NOT been granted. Requesting permissions.");
                    permissionList.add(permission);
                }
            }

            // Nothing is requested when all permissions are already granted. Otherwise the answer
            // arrives in the activity's onRequestPermissionsResult.
            if(!permissionList.isEmpty()) {
                doRequestPermissions(activity, permissionList.toArray(new String[permissionList.size()]));
            }
        }
    }

    /**
     * Checks whether all given permissions are granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions){
        // An empty array yields true.
        if (Build.VERSION.SDK_INT >= 23) {
            for(int i = 0; i < permissions.length; i++){
                String permission = permissions[i];
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.error(TAG, "Contact permissions has NOT been granted. Requesting permissions.");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Fire the permission request.
     */
    private static void doRequestPermissions(final Activity activity, final String[] permissions) {
        // Code 0 is the only request code used, so the result callback cannot tell these requests
        // apart from any other request made with 0.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

}
