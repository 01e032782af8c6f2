/*
 * Callbacks for a dialog being shown, confirmed with an optional value, or cancelled.
 */
package app.emergency.dialog.listener;

import androidx.annotation.Nullable;

public interface DialogCallback {
    void onShow();
    void onConfirm(@Nullable Object value);
    void onCancel();
}
