package cn.lannenia.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.lannenia.common.Callback;

/**
 * An ImageView that loads a picture from a URL and can draw itself as a circle with a border.
 * While loading, and when the URL is empty or fails, the placeholder stays.
 */
public class NetImageView extends ImageView {

    public static final int DISPLAY_NORMAL = 0;
    public static final int DISPLAY_CIRCLE = 2;

    public int displayMode = DISPLAY_NORMAL;
    public int borderColor;
    public int borderWidth;
    /**
     * The URL last asked for; an answer for any other URL is dropped (views reused in lists).
     */
    public String currentUrl;

    public final Path clipPath = new Path();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * DISPLAY_CIRCLE (2) draws the view as a circle; any other mode draws it as it is.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Border drawn around the circle; width in pixels, 0 for none.
     */
    public void setImageCircleBorderColorAndWidth(int color, int width) {
        this.borderColor = color;
        this.borderWidth = width;
        invalidate();
    }

    public void loadCircleImage(String url, int placeholderRes) {
        setDisplayMode(DISPLAY_CIRCLE);
        setScaleType(ScaleType.CENTER_CROP);
        currentUrl = url;
        setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownImage.imageBitmap(getContext().getApplicationContext(), url, getWidth(), getHeight(), new Callback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (TextUtils.equals(url, currentUrl)) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (displayMode != DISPLAY_CIRCLE) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        int save = canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
