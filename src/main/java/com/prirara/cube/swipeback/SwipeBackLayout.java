/*
 * Layout that lets the user drag an activity's content away from the left edge. attachToActivity
 * moves the window's content into this layout. A ViewDragHelper captures the content when a drag
 * starts at a tracked edge; released past the threshold (or flung right) it slides off, otherwise
 * it slides back. Once the content has left the screen, the listeners get onSwipeFinish and the
 * activity is finished if none of them did so. A scrim of the set colour darkens the uncovered
 * area, fading as the content moves away.
 */
package com.prirara.cube.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

    /**
     * Fraction of the width past which a released drag finishes the activity.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private Activity activity;
    private View contentView;
    private ViewDragHelper dragHelper;
    private boolean enableGesture = true;
    private int edgeFlags = ViewDragHelper.EDGE_LEFT;
    private int scrimColor = 0x99000000;
    private float scrollPercent;
    private int contentLeft;
    private boolean overThreshold;
    private final List<SwipeListener> listeners = new ArrayList<>();

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Takes the decor view's content, gives it the theme's window background and puts it inside
     * this layout, which then takes the content's place under the other decor children.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this, 0);
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    /**
     * Edges (ViewDragHelper.EDGE_* flags) from which a drag can start.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * Slides the content off to the right, then finishes as a completed swipe does.
     */
    public void scrollToFinishActivity() {
        overThreshold = true;
        if (dragHelper.smoothSlideViewTo(contentView, contentView.getWidth(), 0)) {
            settle();
        } else {
            // Nothing to move (for example a layout of zero width): finish at once.
            finishSwipe();
        }
    }

    private void settle() {
        ViewCompat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                if (dragHelper.continueSettling(false)) {
                    ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
                } else if (scrollPercent >= 1) {
                    finishSwipe();
                }
            }
        });
    }

    private void finishSwipe() {
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onSwipeFinish();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps a dragged content where it is when a layout pass runs during the drag.
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int alpha = (int) (((scrimColor >>> 24) & 0xff) * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor((alpha << 24) | (scrimColor & 0xffffff));
            canvas.restore();
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            return view == contentView && dragHelper.isEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            overThreshold = false;
            for (SwipeListener listener : listeners) {
                listener.onEdgeTouch(edgeFlags);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return edgeFlags & ViewDragHelper.EDGE_LEFT;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = changedView.getWidth() == 0 ? 0 : Math.abs((float) left / changedView.getWidth());
            if (!overThreshold && scrollPercent >= SCROLL_THRESHOLD) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? releasedChild.getWidth() : 0;
            if (dragHelper.settleCapturedViewAt(left, 0)) {
                settle();
            } else if (scrollPercent >= 1) {
                finishSwipe();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }

    /**
     * Callbacks of a swipe; each has an empty default, so a listener overrides only what it needs.
     */
    public interface SwipeListener {
        /**
         * @param state a ViewDragHelper.STATE_* value
         */
        default void onScrollStateChange(int state, float scrollPercent) {
        }

        /**
         * @param edgeFlag the ViewDragHelper.EDGE_* flags of the edge touched
         */
        default void onEdgeTouch(int edgeFlag) {
        }

        default void onScrollOverThreshold() {
        }

        /**
         * The content has slid fully off the screen; the activity is finished right after.
         */
        default void onSwipeFinish() {
        }
    }
}
