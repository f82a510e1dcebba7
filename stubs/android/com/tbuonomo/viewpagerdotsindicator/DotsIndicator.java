/*
 * A small stand-in for the third-party ViewPager dots indicator library
 * (com.tbuonomo viewpagerdotsindicator), which is not served for the support library. It has only
 * what the app uses: setViewPager.
 */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one a page of a ViewPager. The current page's dot is dark, the others light, and
 * the marked dot follows the pager.
 */
public class DotsIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#424242");
    private static final int COLOR_DOT = Color.parseColor("#BDBDBD");

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Makes one dot a page of the pager's adapter, which must be set already.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View dot = new View(getContext());
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            dot.setBackground(oval);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
        showSelected(viewPager.getCurrentItem());
    }

    private void showSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            ((GradientDrawable) dot.getBackground()).setColor(i == position ? COLOR_SELECTED : COLOR_DOT);
            dot.setSelected(i == position);
        }
    }
}
