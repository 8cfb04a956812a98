package com.fennonix.dog.borunlibrary.permission.impl;

/**
 * Answer of BasePermisitionActivity.requestRuntimePermission.
 */
public interface QuestPermissionListener {
    /**
     * The user granted every permission that was asked for.
     */
    void doAllPermissionGrant();

    /**
     * The user refused at least one permission.
     */
    void denySomePermission();

    /**
     * Every permission was already held, so nothing was asked.
     */
    void doAllPermissionAllow();
}
