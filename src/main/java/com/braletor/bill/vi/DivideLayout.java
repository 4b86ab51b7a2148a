package com.braletor.bill.vi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a grid of equal cells, a set number of columns wide, with a gap
 * between cells through which the layout's background shows as a divider. Given an exact height,
 * the rows share it; otherwise each row is as tall as its tallest child.
 */
public class DivideLayout extends ViewGroup {

    private int mColumn = 1;
    private int mDivideSize;

    public DivideLayout(Context context) {
        super(context);
    }

    public void setColumn(int column) {
        mColumn = Math.max(1, column);
        requestLayout();
    }

    public void setColumnDivideSize(int size) {
        mDivideSize = size;
        requestLayout();
    }

    private int rows() {
        return (getChildCount() + mColumn - 1) / mColumn;
    }

    private int cellWidth(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - (mColumn - 1) * mDivideSize) / mColumn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = Math.max(0, cellWidth(width));
        int rows = rows();
        boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        int cellHeight = 0;
        if (exact && rows > 0) {
            cellHeight = Math.max(0, (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                    - getPaddingBottom() - (rows - 1) * mDivideSize) / rows);
        }
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), exact
                    ? MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        int height = exact ? MeasureSpec.getSize(heightMeasureSpec) : getPaddingTop()
                + getPaddingBottom() + rows * tallest + Math.max(0, rows - 1) * mDivideSize;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % mColumn) * (child.getMeasuredWidth() + mDivideSize);
            int top = getPaddingTop() + (i / mColumn) * (rowHeight + mDivideSize);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
