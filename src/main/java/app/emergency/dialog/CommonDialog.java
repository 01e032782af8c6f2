/*
 * Title-and-message dialog with up to two buttons. Chained setters store the text, visibility and
 * styles, and onCreate applies them to the inflated view binding once. Subclasses can hook in
 * through onBuild, which runs after inflation but before the styles and buttons are applied.
 * canConfirm lets them veto the confirm button, and getResult supplies the value passed to
 * onConfirm. Button clicks can dismiss the dialog first, then notify the DialogCallback.
 */
package app.emergency.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.emergency.dialog.listener.DialogCallback;

import cn.lannenia.common.DensityUtil;

import com.evlato.puma.R;
import com.evlato.puma.databinding.DialogCommonBinding;

/**
 * <p>
 * 内容：标题、标题描述、取消/确认按钮
 * </p>
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

    public DialogCallback callback;
    public DialogCommonBinding binding;
    public CharSequence leftText, rightText;
    public boolean leftVisible = true, rightVisible = true;
    /**
     * When false, neither button closes the dialog, and the caller must dismiss it.
     */
    public boolean autoDismiss = true;

    public TextStyle titleStyle;
    public TextStyle messageStyle;

    public CommonDialog(@NonNull Context context) {
        this(context, null);
    }

    public CommonDialog(@NonNull Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // The title defaults to the R.string.input text. The message defaults to empty, which
        // hides its view and triggers the taller title padding in onCreate.
        titleStyle = new TextStyle(18, context.getString(R.string.input), R.color.txt_color_1, true);
        messageStyle = new TextStyle(14, "", R.color.color_dialog_message, false);
    }

    public CommonDialog setLeftText(CharSequence leftText) {
        this.leftText = leftText;
        return this;
    }

    public CommonDialog setRightText(CharSequence rightText) {
        this.rightText = rightText;
        return this;
    }

    public CommonDialog setLeftVisible(boolean leftVisible) {
        this.leftVisible = leftVisible;
        return this;
    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overrides redirect into titleStyle, so the title shows in the layout's own
        // TextView rather than as the window title.
        setTitleText(context.getText(titleId));
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        setTitleText(title);
    }

    public CommonDialog setMessageText(CharSequence content) {
        this.messageStyle.text = content;
        return this;
    }

    public CommonDialog setTitleText(CharSequence titleText) {
        this.titleStyle.text = titleText;
        return this;
    }

    public CommonDialog setMessageCentered(boolean centered) {
        this.messageStyle.centered = centered;
        return this;
    }

    public final void populate() {
        // An empty leftText keeps whatever text the layout defines for the button.
        if (!TextUtils.isEmpty(leftText)) {
            binding.cancelText.setText(leftText);
        }
        binding.cancelText.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        binding.cancelText.setOnClickListener(this);
        if (!TextUtils.isEmpty(rightText)) {
            binding.confirmText.setText(rightText);
        }
        binding.confirmText.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        binding.confirmText.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogCommonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Runs before the styles are applied, so a subclass can still change titleStyle,
        // messageStyle or the button fields here.
        onBuild();
        titleStyle.applyTo(binding.tvTitle);
        messageStyle.applyTo(binding.tvMessage);
        populate();
        // With no message, the title alone fills the body, so it gets 50dp of padding above and
        // below, converted to pixels for the device density.
        if (TextUtils.isEmpty(messageStyle.text)) {
            int padding = DensityUtil.dip2px(context, 50);
            binding.tvTitle.setPadding(0, padding, 0, padding);
        }
        if (callback != null) {
            // Fired from onCreate, after the content has been built and populated.
            callback.onShow();
        }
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
            // When canConfirm returns false, the dialog stays open and no callback is sent.
            if (!canConfirm()) {
                return;
            }
            if (autoDismiss) {
                dismiss();
            }
            if (callback != null) {
                callback.onConfirm(getResult());
            }
        }
    }

    /**
     * Hook for subclasses. The base version allows every confirmation.
     */
    public boolean canConfirm() {
        return true;
    }

    /**
     * TextStyle is an inner class because applyTo needs the dialog's context to resolve the
     * colour resource.
     */
    public class TextStyle {
        public int textSize;
        public boolean centered;
        public CharSequence text;
        public int textColor;

        public TextStyle(int textSize, CharSequence text, int textColor, boolean centered) {
            this.textSize = textSize;
            this.text = text;
            this.textColor = textColor;
            this.centered = centered;
        }

        public void applyTo(TextView textView) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setTextColor(ContextCompat.getColor(context, textColor));
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            if (centered) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                textView.setGravity(Gravity.START);
            }
        }
    }

    @Nullable
    public Object getResult() {
        // Default result passed to onConfirm. Subclasses override it to return their own value.
        return null;
    }

    public void onBuild() {

    }
}
