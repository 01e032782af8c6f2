package cn.lannenia.common.permission;

import androidx.annotation.NonNull;

/**
 * Receives the results of one PermissionUtil.requestEachPermission call, one per permission in
 * the order they were asked for.
 */
public interface PermissionCallback {

    void onResult(@NonNull PermissionResult... results);
}
