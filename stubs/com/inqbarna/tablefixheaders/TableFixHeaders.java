// Stand-in for the inqbarna TableFixHeaders library's TableFixHeaders view (not served): a scrollable grid whose header row and column stay in place.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Every cell, headers included, is the adapter's getView(row, column, null, this), so the
 * listeners the adapter sets on it work. The header row (-1) and header column (-1) do not scroll.
 */
public class TableFixHeaders extends ViewGroup {

    private BaseTableAdapter adapter;
    private final List<int[]> cells = new ArrayList<>();
    private int scrollOffsetX, scrollOffsetY;
    private float lastX, lastY;
    private boolean dragging;
    private final int touchSlop;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(BaseTableAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        cells.clear();
        scrollOffsetX = 0;
        scrollOffsetY = 0;
        if (adapter != null) {
            // Body first, then the header row, the header column and the corner, so that the
            // fixed cells are drawn over the scrolled ones.
            for (int row = 0; row < adapter.getRowCount(); row++) {
                for (int column = 0; column < adapter.getColumnCount(); column++) {
                    addCell(row, column);
                }
            }
            for (int column = 0; column < adapter.getColumnCount(); column++) {
                addCell(-1, column);
            }
            for (int row = 0; row < adapter.getRowCount(); row++) {
                addCell(row, -1);
            }
            addCell(-1, -1);
        }
    }

    /**
     * Every cell is built up front and never reused, unlike the library, which builds only visible
     * cells and recycles them.
     */
    private void addCell(int row, int column) {
        cells.add(new int[]{row, column});
        addView(adapter.getView(row, column, null, this));
    }

    /** Left edge of the column, the header column starting at 0. */
    private int left(int column) {
        int x = 0;
        for (int c = -1; c < column; c++) {
            x += adapter.getWidth(c);
        }
        return x;
    }

    /** Top edge of the row, the header row starting at 0. */
    private int top(int row) {
        int y = 0;
        for (int r = -1; r < row; r++) {
            y += adapter.getHeight(r);
        }
        return y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (adapter != null) {
            width = left(adapter.getColumnCount());
            height = top(adapter.getRowCount());
            for (int i = 0; i < getChildCount(); i++) {
                int[] cell = cells.get(i);
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(adapter.getWidth(cell[1]), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(adapter.getHeight(cell[0]), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        clampScroll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int[] cell = cells.get(i);
            int x = left(cell[1]) - (cell[1] == -1 ? 0 : scrollOffsetX);
            int y = top(cell[0]) - (cell[0] == -1 ? 0 : scrollOffsetY);
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    /** A scrolled cell is clipped to the right of the header column and, in the body, below the header row. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int[] cell = cells.get(indexOfChild(child));
        if (cell[1] == -1) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.save();
        canvas.clipRect(adapter.getWidth(-1), cell[0] == -1 ? 0 : adapter.getHeight(-1), getWidth(), getHeight());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    private void clampScroll() {
        if (adapter == null) {
            return;
        }
        int maxX = Math.max(0, left(adapter.getColumnCount()) - getMeasuredWidth());
        int maxY = Math.max(0, top(adapter.getRowCount()) - getMeasuredHeight());
        scrollOffsetX = Math.max(0, Math.min(scrollOffsetX, maxX));
        scrollOffsetY = Math.max(0, Math.min(scrollOffsetY, maxY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffsetX += (int) (lastX - event.getX());
                scrollOffsetY += (int) (lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                clampScroll();
                requestLayout();
                return true;
            default:
                // Lifting the finger stops the scroll at once, unlike the library, which flings
                // on.
                dragging = false;
                return true;
        }
    }
}
