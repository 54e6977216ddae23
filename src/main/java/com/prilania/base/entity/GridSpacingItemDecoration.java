/*
 * Spaces RecyclerView grid cells so that each gap between columns comes to spacing, with outer
 * borders only when includeEdge is set. Rows get top or bottom offsets to match.
 */
package com.prilania.base.entity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int span, int spacing, boolean include) {
        this.spanCount = span;
        this.spacing = spacing;
        this.includeEdge = include;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int column = pos % spanCount;
        if (includeEdge) {
            //如果布局是包含左右边距的话
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            //第一行包含顶部边缘
            if (pos < spanCount) {
                outRect.top = spacing;
            }
            //底部边缘
            outRect.bottom = spacing;
        } else {
            //如果布局没有左右边距的话
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (pos >= spanCount) {
                outRect.top = spacing;
            }
        }

    }

}
