/*
 * Stand-in for the maker's base library (com.viterbi.common), which no registry serves: the top bar
 * of the screens, with a title, a subtitle and a text button on the right.
 */
package com.viterbi.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gkdwy.wtwxyjgkd.R;

/**
 * The bar's texts come from the layout's navTitle and navRightText attributes; the subtitle and the
 * right text stay hidden while empty.
 */
public class TopNavBar extends LinearLayout {

    /**
     * The bar's views, as the screens reach them through getBinding().
     */
    public static class Binding {
        public final TextView tvTitle;
        public final TextView tvSubTitle;
        public final TextView tvRightText;

        Binding(TextView tvTitle, TextView tvSubTitle, TextView tvRightText) {
            this.tvTitle = tvTitle;
            this.tvSubTitle = tvSubTitle;
            this.tvRightText = tvRightText;
        }
    }

    private final Binding binding;

    public TopNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(18);
        TextView subTitle = new TextView(context);
        titles.addView(title);
        titles.addView(subTitle);
        addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView rightText = new TextView(context);
        rightText.setPadding(padding, 0, 0, 0);
        addView(rightText);
        binding = new Binding(title, subTitle, rightText);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopNavBar);
        title.setText(a.getString(R.styleable.TopNavBar_navTitle));
        rightText.setText(a.getString(R.styleable.TopNavBar_navRightText));
        a.recycle();
    }

    public Binding getBinding() {
        return binding;
    }
}
