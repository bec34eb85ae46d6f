/*
 * A plain ViewPager subclass: both constructors only pass their arguments on, and it adds no
 * behaviour of its own.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页模块使用的 ViewPager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
