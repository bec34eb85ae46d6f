/*
 * Base activities that inflate a subclass's layout, bind views, and then call the initData,
 * initViews and initNetwork hooks in that order. It adds a translucent tinted status bar,
 * registers the activity with AppManager, forwards lifecycle calls to MobclickAgent, and wires
 * optional back and loading views. The back button, the back key and the swipe listener all end in
 * finish plus an exit animation. Subclasses can veto the back button and back key by overriding
 * the two blocked checks.
 */
package com.renvidor.gamebox.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.dialog.CommonDialog;
import com.huluxia3lou.gamebox.R;
import com.prirara.cube.app.AppManager;
import com.prirara.cube.swipeback.SwipeBackActivity;
import com.prirara.cube.swipeback.SwipeBackLayout;
import com.prirara.cube.utils.TintManager;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * Set when the instance is created, so it is already usable inside onCreate.
     */
    public Context context = this;
    public TintManager tintManager;
    public View rootView;
    public CommonDialog dialog;
    public RelativeLayout backLayout;
    public LinearLayout overlayLayout;
    public LinearLayout loadingLayout;
    public TextView loadingText;
    /**
     * A counter read by hideLoading. The loading view is hidden once the count is 1 or below.
     */
    public int loadingCount;
    /**
     * Optional hook, run once in onDestroy while the bound views are still set.
     */
    DestroyCallback destroyCallback;
    SwipeBackLayout swipeBackLayout;

    /**
     * 沉浸模式  API 19 以上才可以使用
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 返回布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 网络请求
     */
    protected abstract void initNetwork();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent. fitsSystemWindows adds padding so content stays
        // clear of the status bar, which is made translucent below.
        rootView = View.inflate(context, getLayoutId(), null);
        rootView.setFitsSystemWindows(true);
        setContentView(rootView);
        // Binding happens before the init hooks, so the @Bind fields of a subclass are set when
        // its initData runs.
        ButterKnife.bind(this);
        //禁用滑动返回
        setSwipeGestureEnabled(false);
        // 添加Activity到堆栈
        AppManager.getInstance().addActivity(this);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // These ids are optional. A layout without them leaves the fields null, which is why each
        // listener below is guarded.
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingText = (TextView) findViewById(R.id.tv_loadingText);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        if (backLayout != null) {
            backLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // finish comes first, and the exit animation is then set by
                    // finishWithTransition.
                    if (!isBackClickBlocked()) {
                        finish();
                        finishWithTransition();
                    }

                }
            });
        }
        if (loadingLayout != null) {
            loadingLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Returning true consumes every touch, so views under the loading layout get
                    // no input while it is visible.
                    return true;
                }
            });
        }
        if (overlayLayout != null) {
            overlayLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
        }

        // KITKAT is API 19, the level named on setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 全透明实现
            setTranslucentStatus(true);
        }
        tintManager = new TintManager(this);
        tintManager.setStatusBarTintEnabled(true);

        // 初始化数据
        initData();
        // 初始化视图
        initViews();
        // 初始化网络
        initNetwork();

        // 滑动返回完成后关闭页面
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onSwipeFinish() {
                // Finishes with the swipe-specific animations rather than those in
                // finishWithTransition.
                finishSwipeBack();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy but before unbind, so the callback can still reach the bound
        // views.
        if (destroyCallback != null) {
            destroyCallback.run();
        }
        ButterKnife.unbind(this);
        // 结束Activity从堆栈中移除
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * 捕获返回键
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isBackKeyBlocked()) {
                finish();
                finishWithTransition();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the class name goes to onPageEnd and the context to onPause.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(context);
    }

    /**
     * Defaults to false. A subclass returns true to keep the back key from closing the screen.
     */
    public boolean isBackKeyBlocked() {
        return false;
    }

    /**
     * is back click blocked
     */
    public boolean isBackClickBlocked() {
        return false;
    }

    public void hideLoading() {
        if (loadingLayout != null) {
            // Example: a count of 3 becomes 2 and the view stays shown. A count of 1 becomes 0 and
            // the view is hidden.
            if (loadingCount > 1) {
                loadingCount--;
            } else {
                loadingCount--;
                loadingLayout.setVisibility(View.GONE);
            }

        }
    }

    public void finishSwipeBack() {
        finish();
        overridePendingTransition(R.anim.swipebacklayout_translate_horizontal_finish_in,
                R.anim.swipebacklayout_translate_horizontal_finish_out);
    }

    public void finishWithTransition() {
        overridePendingTransition(R.anim.translate_horizontal_finish_in,
                R.anim.translate_horizontal_finish_out);
    }

    /**
     * 销毁回调
     */
    public interface DestroyCallback {
        void run();
    }
}
