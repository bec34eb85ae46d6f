/*
 * Holds the swipe-back layout for one activity. setupSwipeBack clears the window and decor
 * backgrounds, inflates the layout without a parent and registers a listener, and onPostCreate
 * then attaches the layout. Both activity classes call these in that order and route failed view
 * lookups here.
 */
package com.prirara.cube.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.prirara.cube.R;

/**
 * @describe：服务于各种不同的Activity侧滑返回的帮助类
 */
public class SwipeBackHelper {

    private Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 从侧滑布局中查找控件
     *
     * @param id 控件id
     */
    public View findViewById(int id) {
        // Before setupSwipeBack there is no layout, so every lookup returns null.
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * 初始化并绑定监听器
     */
    public void setupSwipeBack() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated with a null parent, so the layout belongs to no hierarchy until
        // attachToActivity runs.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                // Only edge touches trigger preparation; the other two callbacks are empty.
                SwipeBackUtils.prepareForSwipe(activity);
            }

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }
        });
    }

    /**
     * 将侧滑布局绑定到activity
     */
    public void onPostCreate() {
        // Requires setupSwipeBack first; otherwise swipeBackLayout is null and this throws.
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
