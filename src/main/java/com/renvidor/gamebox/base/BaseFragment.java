/*
 * Base fragment that inflates its layout once, binds views, calls the initViews, initListeners and
 * initData hooks in that order, and reuses the cached root view on later onCreateView calls. It
 * also sets up MobclickAgent, optionally makes overlayLayout absorb touches, and starts activities
 * with a slide animation.
 */
package com.renvidor.gamebox.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.common.dialog.CommonDialog;
import com.huluxia3lou.gamebox.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public abstract class BaseFragment extends Fragment {

    public View rootView;
    public CommonDialog dialog;
    public LinearLayout overlayLayout;
    public Context context;


    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化一些监听
     */
    protected abstract void initListeners();

    /**
     * 返回布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // A cached root is returned without re-running the hooks. It is taken out of its old parent
        // first so the view can be attached again.
        if (null != rootView) {
            return removeFromParent(rootView);

        }
        // Binding precedes the hooks, so subclasses find their @Bind fields set.
        rootView = View.inflate(context, getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        initViews();
        initListeners();
        initData();
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // This check runs after the hooks, so overlayLayout only gets the touch-absorbing listener
        // if a hook assigned it.
        if (null != overlayLayout) {
            overlayLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        return rootView;
    }

    public View removeFromParent(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(view);
        }
        return view;
    }

    public void startSlideActivity(Intent intent) {
        startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.translate_horizontal_start_in,
                R.anim.translate_horizontal_start_out);
    }

    @Override
    public void onResume() {
        // Uses the same call order as BaseActivity.onResume: class name to onPageStart, then context to onResume.
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        // Uses the same call order as BaseActivity.onPause: class name to onPageEnd, then context to onPause.
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(context);
    }
}
