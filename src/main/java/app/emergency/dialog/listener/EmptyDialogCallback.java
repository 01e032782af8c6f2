/*
 * No-op DialogCallback, so subclasses such as FriendAddListener override only the callbacks they
 * need.
 */
package app.emergency.dialog.listener;

import androidx.annotation.Nullable;

public class EmptyDialogCallback implements DialogCallback {
    @Override
    public void onShow() {

    }

    @Override
    public void onConfirm(@Nullable Object value) {

    }

    @Override
    public void onCancel() {

    }
}
