/*
 * PreferenceActivity counterpart of SwipeBackActivity. It uses the same helper lifecycle, creating
 * the helper in onCreate and attaching its layout in onPostCreate, and view lookups fall back to
 * the swipe layout. It offers no layout getter and no scrollToFinish.
 */
package com.prirara.cube.swipeback;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

/**
 * @describe：PreferenceActivity侧滑返回的基类
 */
public class SwipeBackPreferenceActivity extends PreferenceActivity {
    private SwipeBackHelper swipeBackHelper;

    /**
     * 找不到控件时从侧滑布局中查找
     */
    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        if (view == null) {
            // The helper is null until onCreate assigns it, including while super.onCreate runs.
            return swipeBackHelper != null ? swipeBackHelper.findViewById(id) : null;
        }
        return view;
    }

    /**
     * 在onCreate方法中创建swipeBackHelper、初始化并绑定监听器
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.setupSwipeBack();
    }

    /**
     * 调用swipeBackHelper.onPostCreate()将侧滑布局绑定到activity
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Throws NullPointerException if onCreate did not create the helper first.
        swipeBackHelper.onPostCreate();
    }
}
