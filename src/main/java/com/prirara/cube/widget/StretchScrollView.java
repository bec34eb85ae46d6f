/*
 * Adds a rubber-band stretch to a ScrollView by shifting its first child's own scroll offset when
 * a drag continues past the top or bottom edge. Touch moves feed handleTouch, which shifts the
 * child at a damped rate. On release or cancel, a Handler loop eases the child's offset back to zero in
 * timed steps. The handler shares the release fields with the touch code, and the view's own
 * scroll changes are forwarded to an optional listener.
 */
package com.prirara.cube.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class StretchScrollView extends ScrollView {
    /**
     * Seeded on ACTION_DOWN in onInterceptTouchEvent and updated on every move, so each move sees
     * only the delta since the previous event.
     */
    private float lastTouchY;
    /**
     * Set in onFinishInflate only, so the view stays null and all stretch handling is skipped if
     * it is built without an inflated child.
     */
    private View contentView;
    /**
     * Cleared by any stretching move, which stops a running spring-back loop at its next tick.
     */
    private boolean isReleasing = false;
    /**
     * Child offset still to be undone during spring-back; the loop stops once it reaches zero.
     */
    private int releaseOffset = 0;
    private int releaseStep = 0;
    private ScrollChangedListener scrollListener;
    
    // ================================================================================
    // 构造                                                                                                                                       
    // ================================================================================
    
    public StretchScrollView(Context context) {
        super(context);
        init();
    }
    
    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public StretchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // ================================================================================
    // 私有方法                                                                                                                            
    // ================================================================================
    
    // 初始化
    private void init() {
        // The platform overscroll glow is disabled because the stretch effect replaces it.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // 处理触摸事件
    private void handleTouch(MotionEvent ev) {
        switch(ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;
            
        case MotionEvent.ACTION_MOVE:
            float currentY = ev.getY();
            // Positive when the finger moves up. A downward drag gives a negative value, which
            // pulls the child down past the top.
            int offset = (int)(lastTouchY - currentY);
            lastTouchY = currentY;
            if (isAtEdge()) {
                int scrollOffset = contentView.getScrollY();
                // Stretching continues only while the current child offset is strictly within
                // ±1920. The 0.4 factor damps the finger motion, so 50 px of finger travel moves
                // the child 20 px.
                if (scrollOffset < 1920 && scrollOffset > -1920) {
                    contentView.scrollBy(0, (int)(offset * 0.4f));
                    isReleasing = false;
                }
            }
            break;
            
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            releaseOffset = contentView.getScrollY();
            if (releaseOffset != 0) {
                isReleasing = true;
                // For example, an offset of 95 gives a step of 9, so the offset runs 86, 77, …, 5,
                // and then -4, which is clamped to 0.
                releaseStep = (int)(releaseOffset / 10.0f);
                // 偏移过小时步长至少为 1，保证能回到原位
                if (releaseStep == 0) {
                    releaseStep = releaseOffset > 0 ? 1 : -1;
                }
                springHandler.sendEmptyMessage(1);
            }
            break;
            
        default:
            break;
        }
    }
    
    // 是否处于边沿
    private boolean isAtEdge() {
        // Largest scroll position of this view. It is zero when the child fits, so any position
        // then counts as an edge.
        int maxScrollY = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == maxScrollY;
    }
    
    /**
     * Self-rescheduling loop of message 1. It runs while an offset remains and no new stretch has
     * started.
     */
    private Handler springHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what && 0 != releaseOffset && isReleasing) {
                releaseOffset = releaseOffset - releaseStep;
                // Clamps an overshoot past zero, so the last step lands exactly at rest.
                if (releaseStep < 0 && releaseOffset > 0 || (releaseStep > 0 && releaseOffset < 0)) {
                    releaseOffset = 0;
                }
                contentView.scrollTo(0, releaseOffset);
                // After reaching zero, one more message is queued, and it finds nothing to do,
                // which ends the loop.
                sendEmptyMessageDelayed(1, 20);
            }
        };
    };
    
    // ================================================================================
    // 继承方法                                                                                                                                
    // ================================================================================

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Calls super after the stretch handling, so normal scrolling and flinging still run.
        if (null != contentView) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }
    
    // ================================================================================
    // 公开方法                                                                                                                                
    // ================================================================================
    
    public void setScrollStateChagedListener(ScrollChangedListener listener) {
        // Only one listener is held, and a new call replaces the previous one.
        this.scrollListener = listener;
    }
    
    /**
     * ScrollChangedListener
     *
     */
    public interface ScrollChangedListener {
        /**
         * Called when the scroll position changes
         */
        void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy);
        
    }
}
