/*
 * Confirmation dialog with an optional title, message and icon, plus two buttons. setContent and
 * the chained setters store the content in fields, and populate copies those fields into the view
 * binding during onCreate. Clicks can dismiss the dialog, then report cancel or confirm to the
 * EmptyDialogCallback, with getResult supplying the confirm value.
 */
package app.emergency.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emergency.dialog.listener.EmptyDialogCallback;

import com.evlato.puma.databinding.DialogConfirmBinding;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    public EmptyDialogCallback callback;
    public DialogConfirmBinding binding;
    public CharSequence leftText, rightText;
    public CharSequence titleText;
    public CharSequence messageText;
    public int iconRes = 0;
    /**
     * The title is hidden by default even when titleText is set. setTitleVisible(true) is needed
     * to show it.
     */
    public boolean titleVisible = false;
    //是否显示左侧按钮
    public boolean leftVisible = true;
    //是否显示右侧按钮
    public boolean rightVisible = true;
    public boolean autoDismiss = true;

    public ConfirmDialog(@NonNull Context context, EmptyDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    public ConfirmDialog setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    public ConfirmDialog setLeftVisible(boolean leftVisible) {
        this.leftVisible = leftVisible;
        return this;
    }

    public final void populate() {
        // Empty text fields below leave the layout's own default text in place.
        binding.tvTitle.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(leftText)) {
            binding.cancelText.setText(leftText);
        }
        binding.cancelText.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        binding.cancelText.setOnClickListener(this);
        if (!TextUtils.isEmpty(rightText)) {
            binding.confirmText.setText(rightText);
        }
        binding.confirmText.setOnClickListener(this);
        binding.confirmText.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(titleText)) {
            binding.tvTitle.setText(titleText);
        }
        if (!TextUtils.isEmpty(messageText)) {
            binding.tvMessage.setText(messageText);
        }
        // Only a positive resource id shows the icon. The default of 0 hides the image view.
        if (iconRes > 0) {
            binding.iconImage.setImageResource(iconRes);
            binding.iconImage.setVisibility(View.VISIBLE);
        } else {
            binding.iconImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogConfirmBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        populate();
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * Arguments come in the order title, message, right button, left button, icon, so the confirm
     * text comes before the cancel text. The stored values reach the views only when populate runs
     * in onCreate.
     */
    public ConfirmDialog setContent(String title, String message, String rightText, String leftText, @DrawableRes int iconRes) {
        this.titleText = title;
        this.messageText = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.iconRes = iconRes;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.cancelText) {
            if (autoDismiss) {
                dismiss();
            }
            if (callback != null) {
                callback.onCancel();
            }
        } else if (v == binding.confirmText) {
            // There is no canConfirm check here, so confirm always proceeds.
            if (autoDismiss) {
                dismiss();
            }
            if (callback != null) {
                callback.onConfirm(getResult());
            }
        }
    }

    @Nullable
    public Object getResult() {
        // Returns null in this class. Subclasses override it to pass a value to onConfirm.
        return null;
    }
}
