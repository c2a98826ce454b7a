/*
 * Paints divider lines between a GridView's cells and measures the grid at full content height.
 * dispatchDraw lets the grid draw its children first, infers the column count from the first
 * child's width, then strokes right and bottom edges per cell depending on where it sits in the
 * rows.
 */
package com.neusoft.iln.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.neusoft.iln.R;

public class WUIGridView extends GridView {


    /**
     * Instantiates a new wUI grid view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public WUIGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new wUI grid view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUIGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new wUI grid view.
     *
     * @param context the context
     */
    public WUIGridView(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see android.widget.GridView#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View temp = getChildAt(0);
        // 没有子项或尚未布局时不画分割线
        if (temp == null || temp.getWidth() == 0) {
            return;
        }
        int width = temp.getWidth();
        // Column count is grid width over cell width, e.g. a 300 px grid with 100 px cells gives
        // 3; spacing and padding are not subtracted.
        int count2 = getWidth() / width;
        int itemsCount = getChildCount();
        Paint groP = new Paint();
        groP.setStyle(Paint.Style.STROKE);
        groP.setColor(getContext().getResources().getColor(R.color.grid_divider));

        for (int i = 0; i < itemsCount; i++) {
            View box = getChildAt(i);
            // Last cell in each row gets only a bottom line, so nothing is drawn on the outer
            // right edge; with 3 columns that is i = 2, 5, 8.
            if ((i + 1) % count2 == 0) {
                //每行的最后一个
                canvas.drawLine(box.getLeft(), box.getBottom(), box.getRight(),
                                box.getBottom(), groP);
            } else if (i + 1 > itemsCount - itemsCount % count2) {
                //最后一行
                canvas.drawLine(box.getRight(), box.getTop(), box.getRight(),
                                box.getBottom(), groP);
            } else {
                canvas.drawLine(box.getRight(), box.getTop(), box.getRight(),
                                box.getBottom(), groP);
                canvas.drawLine(box.getLeft(), box.getBottom(), box.getRight(),
                                box.getBottom(), groP);
            }
        }

        // A short last row gets vertical lines stepped right from the last child, one cell width
        // apart: 7 items in 3 columns leaves 2 empty slots.
        if (itemsCount % count2 != 0) {
            for (int i = 0; i < count2 - itemsCount % count2; i++) {
                View box = (View) getChildAt(itemsCount - 1);
                canvas.drawLine(box.getRight() + box.getWidth() * i,
                                box.getTop(),
                                box.getRight() + box.getWidth() * i,
                                box.getBottom(), groP);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.widget.GridView#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits beside a MeasureSpec's mode bits; AT_MOST
        // with it lets the grid measure every row, as needed inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
