/*
 * Sizes a GridView to a height computed from its first child instead of the height the parent
 * offers. onMeasure first lets GridView measure with a very large AT_MOST height. It then measures
 * the first child against the width minus padding and column spacing. The measured height becomes
 * (child height + rowSpacing) times the child count, plus vertical padding. rowSpacing and
 * columnSpacing are only set through their setters and are read only by this calculation.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 自定义GridView
 */
public class CustomGridView extends GridView {

    public int rowSpacing;     // 行距
    public int columnSpacing;  // 列间距

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit in the remaining bits as the largest usable AT_MOST height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        // 先让父类GridView进行一次测量，对widthMeasureSpec参数无影响，只受heightMeasureSpec参数影响
        // 这里参数heightMeasureSpec不能传进来的heightMeasureSpec，一定要传最大高度
        super.onMeasure(widthMeasureSpec, expandSpec);

        // This is the number of attached children, not the number of columns. It serves both as
        // the count of column gaps and as the row multiplier below: 3 children of 40px with
        // rowSpacing 8 and no padding give (40 + 8) * 3 = 144.
        int columnCount = getChildCount();

        if (columnCount > 0) {

            // 取得第一个子View，调用自己的Measure方法进行强制测量
            View cellView = getChildAt(0);

            // 扣除内边距和列间距，重新计算新的测量控制值
            widthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + columnSpacing * (columnCount - 1),
                    cellView.getLayoutParams().width);

            // The child is measured here so that its measured height is current when read on the
            // next step.
            cellView.measure(widthMeasureSpec, expandSpec);

            // 自定义最终高度为：(行高+行距)*行
            // 此时子View已经被测量完成了，所以能够获取到子View的测量高度
            int finalHeight = (cellView.getMeasuredHeight() + rowSpacing) * columnCount
                    + getPaddingTop() + getPaddingBottom();

            setMeasuredDimension(getMeasuredWidth(), finalHeight);
        } else {
            // With no children there is no cell to measure, so the grid measures normally with the
            // spec its parent gave.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }
}
