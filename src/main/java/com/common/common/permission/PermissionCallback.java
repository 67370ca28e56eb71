/*
 * Called once PermissionChecker has nothing more to wait for.
 */
package com.common.common.permission;

public interface PermissionCallback {
    void onComplete();
}
