/*
 * Decides, gesture by gesture, whether a drag belongs to the list or to its draggable parent, by
 * toggling the parent's requestDisallowInterceptTouchEvent before the list handles each event.
 * Every gesture starts out owned by the list, and each move then decides again from the total
 * offset since the down point.
 */
package com.pelnelix.RecyclerView.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可拖动的父布局（上下翻页、左右切换）里的列表。
 * A vertical drag stays with the list while the list can still scroll that way and goes to the
 * parent once the list reaches its edge; a mainly horizontal drag goes to the parent only when
 * canHorizontal is set (default false: the list keeps it).
 */
public class ScrollRecyclerView extends RecyclerView {

    private boolean canHorizontal;
    private float mDownX;
    private float mDownY;

    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanHorizontal(boolean canHorizontal) {
        this.canHorizontal = canHorizontal;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Claim the gesture at once so the parent cannot intercept it before the drag
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Offsets are measured from the down point, not from the previous move, so the
                // owner can change during one gesture; equal offsets count as vertical.
                if (Math.abs(dx) > Math.abs(dy)) {
                    getParent().requestDisallowInterceptTouchEvent(!canHorizontal);
                } else {
                    // 手指下拉看的是上面的内容：列表还能往上滚才留给自己
                    int direction = dy > 0 ? -1 : 1;
                    // Example: a finger moving down (dy > 0) gives direction -1; if the list is
                    // already at its top, canScrollVertically(-1) is false and the parent may take
                    // over.
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(direction));
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
