/*
 * Abstract base activity that registers itself with AppManager for its lifetime. It sets a
 * transparent scrim on the swipe-back layout and passes its layout id to subclasses through
 * initContent. Back presses slide the activity away instead of finishing it at once.
 */
package com.prirara.cube.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.prirara.cube.app.AppManager;
import com.prirara.cube.swipeback.SwipeBackActivity;
import com.prirara.cube.swipeback.SwipeBackLayout;

/**
 * @describe：activity基类
 */
public abstract class BaseSwipeActivity extends SwipeBackActivity {

    public BaseSwipeActivity activity;

    public SwipeBackLayout swipeBackLayout;
    /**
     * Zero unless a subclass assigns it, or overrides getLayoutId, before onCreate calls
     * initContent.
     */
    protected int layoutId;

    protected abstract void initContent(final int layoutResID);

    //获取布局id
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onBackPressed() {
        scrollToFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run first, because it creates the helper that getSwipeBackLayout reads.
        super.onCreate(savedInstanceState);
        activity = this;
        AppManager.getInstance().addActivity(this);
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setScrimColor(Color.TRANSPARENT);
        swipeBackLayout.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        initContent(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        AppManager.getInstance().removeActivity(this);
    }

    public abstract void onClick(View view);


}
