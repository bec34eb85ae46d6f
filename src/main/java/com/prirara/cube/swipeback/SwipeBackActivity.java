/*
 * AppCompat activity that gets swipe-back behaviour by delegating to a SwipeBackHelper. onCreate
 * builds the helper and its layout, and onPostCreate attaches that layout. View lookups that fail
 * on the activity fall back to the swipe layout.
 */
package com.prirara.cube.swipeback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * @describe：activity侧滑返回的基类
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackHelper swipeBackHelper;

    public void setSwipeGestureEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    /**
     * 找不到控件时从侧滑布局中查找
     */
    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        if (view == null) {
            // While super.onCreate runs the helper does not exist yet, so lookups made then return
            // null.
            return swipeBackHelper != null ? swipeBackHelper.findViewById(id) : null;
        }
        return view;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // Throws NullPointerException if called before onCreate has created the helper.
        return swipeBackHelper.getSwipeBackLayout();
    }

    public void scrollToFinish() {
        // Runs the same preparation the helper runs on an edge touch, because this scroll starts
        // without any touch.
        SwipeBackUtils.prepareForSwipe(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.setupSwipeBack();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after every subclass's onCreate has finished, so attaching follows any content they
        // set.
        swipeBackHelper.onPostCreate();
    }
}
