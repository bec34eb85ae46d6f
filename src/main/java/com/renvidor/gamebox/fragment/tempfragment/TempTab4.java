/*
 * Settings-style tab with no bound fields and no loaded data: its init hooks are empty, and all
 * behaviour sits in onViewClicked, which ButterKnife wires to six buttons. Clicks show a toast,
 * check the app version over the network, clear the cache, or open the about and settings screens.
 */
package com.renvidor.gamebox.fragment.tempfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.CacheUtils;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.activity.News_Activity;
import com.renvidor.gamebox.activity.tempactivity.About_Activity;
import com.renvidor.gamebox.activity.tempactivity.Setting_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.utils.UpdateManager;

public class TempTab4 extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temptab4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //需要手动解绑
        ButterKnife.unbind(this);
    }

    /**
     * ll_btn6 opens the news screen.
     */
    @OnClick({R.id.ll_btn1, R.id.ll_btn2, R.id.ll_btn3, R.id.ll_btn4, R.id.ll_btn5, R.id.ll_btn6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_btn1:
                // Only shows a fixed toast message.
                ToastUtils.show("正在开发中");
                break;
            case R.id.ll_btn2://检查版本升级
                // Without a network connection, only a toast is shown and no request is sent.
                if (NetworkUtils.isNetworkAvailable(context)){
                    String channelId = com.umeng.analytics.AnalyticsConfig.getChannel(context);
                    // The value from com.umeng.analytics.AnalyticsConfig.getChannel is sent as the channel, with "_360"
                    // rewritten to "360" before the request.
                    if (channelId.equals("_360")) {
                        channelId = "360";
                    }
                    // A newer version is offered as at start; otherwise the toast says it is the latest.
                    new UpdateManager(context).checkUpdate(AppUtils.getVersionName(), "android", channelId, true);
                }else{
                    ToastUtils.show("请检查网络连接");
                }
                break;
            case R.id.ll_btn3:// 清理缓存
                try {
                    // The confirmation toast appears only if clearCache returns without throwing;
                    // on an exception the stack trace is printed and no toast is shown.
                    CacheUtils.clearCache(context);
                    ToastUtils.show("缓存已清理");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_btn4://关于
                // The about and settings screens both open through the inherited
                // startSlideActivity rather than startActivity.
                startSlideActivity(new Intent(context,About_Activity.class));
                break;
            case R.id.ll_btn5://系统设置
                startSlideActivity(new Intent(context,Setting_Activity.class));
                break;
            case R.id.ll_btn6://资讯
                startSlideActivity(new Intent(context,News_Activity.class));
                break;
        }
    }
}
