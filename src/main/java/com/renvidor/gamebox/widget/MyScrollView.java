/*
 * Scroll view that takes vertical drags away from its children once they pass the touch slop,
 * turns off automatic scrolling toward focused or requested rectangles, and forwards scroll
 * changes and overscroll callbacks to optional listeners. Each listener is set through its own
 * setter and stays null until then, and every callback checks for null before calling it.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.huluxia3lou.gamebox.R;

public class MyScrollView extends ScrollView {
	private ImageView zoomImageView;
	/**
	 * Pixel size read from R.dimen.size_default_height in every constructor.
	 */
	private int defaultHeight = 0;
	private int imageWidth = 0;
	View contentView;
    OnScrollToBottomListener bottomListener;
    OnScrollToTopListener topListener;
    OnScrollChangeListener scrollListener;

    /**
     * System touch slop in pixels, scaled for screen density.
     */
    private int touchSlop;

    private int downRawX;
    private int downRawY;

    public void setZoomImageView(ImageView imageView)
    {
      this.zoomImageView = imageView;
    }
	
	public MyScrollView(Context context) {
		super(context);
		this.defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.size_default_height);
		this.contentView = getChildAt(0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

    public MyScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.size_default_height);
        this.contentView = getChildAt(0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.size_default_height);
        this.contentView = getChildAt(0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View statusBarView;
	
	public void setImageWidth(int width) {
		this.imageWidth = width;
	}
	
	public void setStatusBarView(View view) {
		this.statusBarView = view;
	}

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
    	this.bottomListener = listener;
    }

    public void setOnScrollToTopListener(OnScrollToTopListener listener)
    {
    	this.topListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener)
    {
    	this.scrollListener = listener;
    }
	

	public void setTitleBarView(View view)
  	{
  	}

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rectangle)
    {
      // Returning 0 means the view never scrolls by itself to bring a focused child or a requested
      // rectangle into view, for example when an input field gains focus.
      return 0;
    }
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
    // The distance is measured from the raw y stored at the last down event, so
    // with a slop of 24, a 30 px drag returns true, the child gets a cancel and this view scrolls.
    case MotionEvent.ACTION_MOVE:
      int rawY = (int)event.getRawY();
      int deltaY = rawY - this.downRawY;
      // 只在垂直方向移动超过 touchSlop 时拦截
      if (Math.abs(deltaY) > this.touchSlop)
        return true;
      break;
      // The raw position is stored and super still runs, so ScrollView sets up
      // its own drag tracking.
      case MotionEvent.ACTION_DOWN:
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        this.downRawX = x;
        this.downRawY = y;
    }
    return super.onInterceptTouchEvent(event);
    }


    /**
     * 当到达边界： 底部或者顶部时! */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
      super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
      // ScrollView calls this from overScrollBy while scrolling, so the bottom listener fires for
      // any nonzero scrollY; clampedY is true when the position hit a scroll limit.
      if ((scrollY != 0) && (this.bottomListener != null))
        this.bottomListener.onScrollToBottom(clampedY);

      // At position 0 the top listener fires instead, so each call can reach only one of the two
      // listeners.
      if ((scrollY == 0) && (this.topListener != null))
        this.topListener.onScrollToTop(clampedY);
    }

  	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
      super.onScrollChanged(left, top, oldLeft, oldTop);
      // Listeners receive the new and old offsets after super has updated the scroll state.
      if (this.scrollListener != null)
        this.scrollListener.onScrollChanged(left, top, oldLeft, oldTop);
    }

    public interface OnScrollChangeListener
    {
      void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface OnScrollToBottomListener
    {
      void onScrollToBottom(boolean clampedY);
    }

    public interface OnScrollToTopListener
    {
      void onScrollToTop(boolean clampedY);
    }
}
