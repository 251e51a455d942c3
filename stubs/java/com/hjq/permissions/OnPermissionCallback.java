// Stand-in for XXPermissions' OnPermissionCallback (library not served): told which of the asked
// permissions were granted (all = every one) and which were denied (never = the system will not
// ask again, so only the settings screen can grant them).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
