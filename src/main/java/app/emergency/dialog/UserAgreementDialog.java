/*
 * Dialog at three quarters of the screen width whose message is the user_agreement_content string
 * with the two bracketed titles made into links. onBuild finds the first and last occurrence of
 * each title and wraps each with a ClickableSpan through applyLink. It then sets
 * LinkMovementMethod so taps on spans reach onClick. Clicking an agreement span opens the
 * agreement URL in WebViewActivity, and clicking a privacy span opens the privacy URL.
 */
package app.emergency.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import core.lib.app.network.ApiUrls;

import com.evlato.puma.MyApplication;
import com.evlato.puma.R;
import com.evlato.puma.WebViewActivity;

public class UserAgreementDialog extends CommonDialog {
    public UserAgreementDialog(@NonNull Context context) {
        super(context);
        // Width is 75% of the screen width, cut down to an int; for example, 1080 px gives 810.
        setLayoutSize((int) (MyApplication.getInstance().getScreenWidth() * 0.75f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onBuild() {
        super.onBuild();

        String text = context.getResources().getString(R.string.user_agreement_content);

        int agreementStart = text.indexOf("《用户协议》");
        int privacyStart = text.indexOf("《隐私权政策》");
        // When a title appears once, the first and last index are equal and the same range gets
        // two spans that open the same page.
        int lastAgreementStart = text.lastIndexOf("《用户协议》");
        int lastPrivacyStart = text.lastIndexOf("《隐私权政策》");
        SpannableString ss = new SpannableString(text);

        // 6 and 7 are the lengths of the two bracketed titles, so each exclusive end falls just
        // past the closing bracket.
        applyLink(ss, agreementStart, agreementStart + 6, 1);
        applyLink(ss, privacyStart, privacyStart + 7, 2);
        applyLink(ss, lastAgreementStart, lastAgreementStart + 6, 1);
        applyLink(ss, lastPrivacyStart, lastPrivacyStart + 7, 2);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        binding.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        setMessageText(ss);
    }

    public final void applyLink(SpannableString ss,
                           int start, int end, int type) {
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Type 1 opens the agreement, type 2 the privacy policy; any other value does
                // nothing.
                switch (type) {
                    case 1:
                        WebViewActivity.start(context, ApiUrls.TutorialUrls.userAgreementUrl, "");
                        break;
                    case 2:
                        WebViewActivity.start(context, ApiUrls.TutorialUrls.privacyPolicyUrl, "");
                        break;
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Links take the agreement link colour and no underline in place of the default
                // link style.
                ds.setColor(context.getResources().getColor(R.color.color_agreement_link));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
