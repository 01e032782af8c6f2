/*
 * Single-input dialog. Chained setters record the title, hint, initial content, input type and
 * length limit in two InputStyle objects. onCreate applies them to the inflated views, wires the
 * buttons and raises the soft keyboard. On confirm, the canConfirm hook can block the action;
 * otherwise the trimmed text of the field goes to the DialogCallback's onConfirm. Cancel only
 * notifies onCancel. Touches outside the window do not close the dialog.
 */
package app.emergency.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.emergency.dialog.listener.DialogCallback;

import cn.lannenia.common.UtilsManager;

import com.evlato.puma.R;
import com.evlato.puma.databinding.DialogCommonEditBinding;

/**
 * <p>
 * 内容：标题、输入框、取消/确认按钮
 * </p>
 */
public class EditDialog extends BaseDialog implements View.OnClickListener {

    public DialogCallback callback;
    public DialogCommonEditBinding binding;
    public CharSequence leftText, rightText;
    public boolean leftVisible = true, rightVisible = true;
    /**
     * When false, neither button closes the dialog, so the caller must dismiss it, for example
     * after checking the input.
     */
    public boolean autoDismiss = true;

    public InputStyle titleStyle;
    public InputStyle inputStyle;

    public EditDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        // The title style reuses InputStyle, storing the title text in hint and its text colour in
        // hintColor. In the input style, hint is the placeholder shown in the empty field.
        titleStyle = new InputStyle(18, context.getString(R.string.input), R.color.txt_color_1, true);
        inputStyle = new InputStyle(14, "点击输入", R.color.color_edit_hint, true);
    }

    public EditDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void setTitle(int titleId) {
        setTitleText(context.getText(titleId));
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        setTitleText(title);
    }

    public EditDialog setInputHint(CharSequence content) {
        this.inputStyle.hint = content;
        return this;
    }

    public EditDialog setInputContent(CharSequence content) {
        this.inputStyle.content = content;
        return this;
    }

    public EditDialog setTitleText(CharSequence titleText) {
        // Writes to hint because the title's InputStyle keeps its text there.
        this.titleStyle.hint = titleText;
        return this;
    }

    public EditDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * Takes an InputType flag combination. InputStyle sets TYPE_CLASS_TEXT as the default.
     */
    public EditDialog setInputType(int inputType) {
        this.inputStyle.inputType = inputType;
        return this;
    }

    public EditDialog setMaxLength(int length) {
        // Zero or a negative value means no limit, because applyTo installs a LengthFilter only
        // for values above 0.
        this.inputStyle.maxLength = length;
        return this;
    }

    public final void populate() {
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
        binding = DialogCommonEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        titleStyle.applyTo(binding.tvTitle);
        inputStyle.applyTo(binding.contentEdit);
        populate();
        // Raised for the input field once its style and content have been applied.
        UtilsManager.showKeyBord(binding.contentEdit);
        if (callback != null) {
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
            // When canConfirm returns false, the dialog stays open with the text intact and no
            // callback is sent.
            if (!canConfirm()) return;
            if (autoDismiss) {
                dismiss();
            }
            if (callback != null) {
                // The result is the trimmed field text, so input of "  abc " arrives as "abc", and
                // input of only spaces arrives as an empty string.
                callback.onConfirm(getInputText());
            }
        }
    }

    public boolean canConfirm() {
        return true;
    }

    public class InputStyle {
        public int textSize;
        public boolean centered;
        public CharSequence hint;
        public int hintColor;
        public CharSequence content;
        public int inputType;
        public int maxLength;

        public InputStyle(int textSize, CharSequence hint, int hintColor, boolean centered) {
            this.textSize = textSize;
            this.hint = hint;
            this.hintColor = hintColor;
            this.centered = centered;
            // inputType starts as plain text and maxLength as 0, which means unlimited, until the
            // setters change them.
            this.inputType = InputType.TYPE_CLASS_TEXT;
        }

        //显示输入框样式
        public void applyTo(EditText editText) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            editText.setHintTextColor(ContextCompat.getColor(context, hintColor));
            editText.setInputType(inputType);
            editText.setHint(hint);
            // setFilters replaces the field's whole filter array, so this length filter becomes
            // the only one.
            if (maxLength > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (centered) {
                editText.setGravity(Gravity.CENTER);
            } else {
                editText.setGravity(Gravity.START);
            }
            //恢复内容
            if (!TextUtils.isEmpty(content)) {
                // The length filter may have cut the content, so the cursor goes to the end of
                // what was kept.
                editText.setText(content.toString());
                editText.setSelection(editText.length());
            }
        }

        //标题样式
        public void applyTo(TextView textView) {
            // Title variant: shows hint as the text in hintColor, and hides the view when hint is
            // empty.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setTextColor(ContextCompat.getColor(context, hintColor));
            textView.setText(hint);
            textView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
            if (centered) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                textView.setGravity(Gravity.START);
            }
        }
    }

    public final String getInputText() {
        // Reads the live view, so it works only after onCreate has created the binding.
        return binding.contentEdit.getText().toString().trim();
    }
}
