// Stand-in for a UI helper library's class (obfuscated name c.i.a.a): a(view, alpha) sets the alpha of the view's background.
package c.i.a;

import android.graphics.drawable.Drawable;
import android.view.View;

public class a {
    private a() {
    }

    /** alpha from 0 (clear) to 1 (opaque); a view without background is left alone. */
    public static void a(View view, float alpha) {
        if (view == null) return;
        Drawable background = view.getBackground();
        if (background == null) return;
        float clamped = Math.max(0f, Math.min(1f, alpha));
        background.mutate().setAlpha(Math.round(clamped * 255));
    }
}
