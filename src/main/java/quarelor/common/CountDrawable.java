/*
 * Draws a notification badge: a filled circle near the top-right of the drawable's bounds, with a
 * white count centred in it. setCount stores the text and whether to draw, then invalidates, and
 * draw reads both fields with the current bounds, so the badge follows the latest count and size.
 * Counts longer than two characters show as "99+" on a slightly larger circle.
 */
package quarelor.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.appkudos.customershogunkings.R;

/**
 * Badge counter drawable.
 */
public class CountDrawable extends Drawable {
    /**
     * Reused on every draw to receive the text bounds, so drawing allocates no new Rect.
     */
    private Rect mTxtRect = new Rect();
    private String mCount = "";
    private Paint mBadgePaint;
    private Paint mTextPaint;
    /**
     * Starts false, so a new badge draws nothing until setCount gets a value other than "0".
     */
    private boolean mWillDraw;

    public CountDrawable(Context context) {
        float textSize = context.getResources().getDimension(R.dimen.badge_count_textsize);

        mBadgePaint = new Paint();
        mBadgePaint.setColor(ContextCompat.getColor(context.getApplicationContext(),R.color.colorRed));
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        // Radius is a quarter of the larger side. For 48x48 bounds, radius is 12, centerX is
        // 48-12-1+5 = 40 and centerY is 12-5 = 7, which puts the centre near the top-right corner.
        float radius = Math.max(width, height) / 2 / 2;
        float centerX = (width - radius - 1) + 5;
        float centerY = radius - 5;
        // With radius 12, one or two characters get a circle of radius (int)17.5 = 17, and longer
        // text gets (int)18.5 = 18.
        if (mCount.length() <= 2) {
            // Draw badge circle.
            canvas.drawCircle(centerX, centerY, (int) (radius + 5.5), mBadgePaint);
        } else {
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), mBadgePaint);
        }
        // Draw badge count text inside the circle.
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        float textHeight = mTxtRect.bottom - mTxtRect.top;
        // The baseline sits half the text height below centerY, so the glyphs are roughly centred
        // vertically. Horizontal centring comes from the CENTER alignment set in the constructor.
        float textY = centerY + (textHeight / 2f);
        // Any count longer than two characters, such as "150", is shown as "99+".
        if (mCount.length() > 2) {
            canvas.drawText("99+", centerX, textY, mTextPaint);
        } else {
            canvas.drawText(mCount, centerX, textY, mTextPaint);
        }
    }

    /*
     Sets the count (i.e notifications) to display.
      */
    public void setCount(String count) {
        // Only the exact text "0" hides the badge. An empty string or "00" still draws a circle.
        mCount = count;
        // Only draw a badge if there are notifications.
        mWillDraw = !count.equalsIgnoreCase("0");
        invalidateSelf();
    }

    /**
     * Alpha and colour filters are ignored, so the badge keeps the colours set in the constructor.
     */
    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
