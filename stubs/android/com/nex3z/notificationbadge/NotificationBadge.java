/*
 * A small stand-in for the third-party NotificationBadge library (com.nex3z:notification-badge),
 * which is not served for the support library. It has only what the app uses: a round count
 * badge with setNumber and clear.
 */
package com.nex3z.notificationbadge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a count in white on a red round badge. A count of 0, or clear(), hides the badge.
 */
public class NotificationBadge extends FrameLayout {

    private final TextView textView;

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#D32F2F"));
        background.setCornerRadius(10 * density);
        textView = new TextView(context);
        textView.setBackground(background);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth((int) (20 * density));
        textView.setMinHeight((int) (20 * density));
        textView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setNumber(int number) {
        if (number == 0) {
            clear();
            return;
        }
        textView.setText(String.valueOf(number));
        setVisibility(VISIBLE);
    }

    public void clear() {
        textView.setText("");
        setVisibility(INVISIBLE);
    }
}
