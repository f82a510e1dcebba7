package quarelor.common.ovaltabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal tabs titled with a ViewPager's page titles. Tapping a tab turns the pager to its
 * page, and turning the pager moves the selection. The selected tab is white text on a dark oval,
 * the others dark text on no background.
 */
public class OvalTabLayout extends LinearLayout {

    private static final int COLOR_DARK = Color.parseColor("#424242");

    private ViewPager viewPager;
    private Typeface typeface;

    public OvalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Applies to the tabs that setupWithViewPager makes.
     */
    public void setTabTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Makes one tab per page of the pager's adapter, which must be set already, and keeps the
     * selection and the pager in step from then on.
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(typeface);
            tab.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
        showSelected(viewPager.getCurrentItem());
    }

    /**
     * Selects the tab and turns the pager to its page. Call it after setupWithViewPager.
     */
    public void setSelection(int position) {
        viewPager.setCurrentItem(position);
        showSelected(position);
    }

    private void showSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            if (i == position) {
                GradientDrawable oval = new GradientDrawable();
                oval.setColor(COLOR_DARK);
                oval.setCornerRadius(tab.getResources().getDisplayMetrics().density * 100);
                tab.setBackground(oval);
                tab.setTextColor(Color.WHITE);
            } else {
                tab.setBackground(null);
                tab.setTextColor(COLOR_DARK);
            }
            tab.setSelected(i == position);
        }
    }
}
