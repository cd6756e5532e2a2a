// Working replacement for SlidingTabLayout: a tab per ViewPager page, the selected one underlined.
package com.nispok.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one clickable tab per adapter page and draws a bar under the selected tab. Unlike the
 * library widget, the bar jumps only when a page is selected rather than sliding during a swipe,
 * and the strip is not scrolled to bring the selected tab into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private final float density;
    private int tabLayoutId;
    private int tabTextViewId;
    private boolean distributeEvenly;
    private int selected;
    private ViewPager.OnPageChangeListener listener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        indicator.setColor(0xFFFFFFFF);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabLayoutId = layoutResId;
        tabTextViewId = textViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
        setFillViewport(distributeEvenly);
    }

    /**
     * Only the first color is used, where the library colors tabs per position.
     */
    public void setSelectedIndicatorColors(int... colors) {
        indicator.setColor(colors[0]);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(final ViewPager pager) {
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (tabLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, strip, false);
                title = (TextView) tab.findViewById(tabTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                int pad = (int) (16 * density);
                title.setPadding(pad, pad, pad, pad);
                tab = title;
            }
            title.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            strip.addView(tab, lp);
        }
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = strip.getChildAt(selected);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - 3 * density, tab.getRight(), getHeight(), indicator);
        }
    }
}
