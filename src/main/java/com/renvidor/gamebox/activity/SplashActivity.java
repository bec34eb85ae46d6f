/*
 * Splash screen that fades in a banner image over 1.5 seconds while asking the server for online
 * switches, then opens MainActivity or TempModusActivity. The server reply sets startPageEnabled,
 * which is read only when the fade ends. A reply that arrives after the animation therefore has no
 * effect, and the default of false leads to TempModusActivity. A launch that is not the root of
 * its task finishes at once.
 */
package com.renvidor.gamebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.AppUtils;
import com.renvidor.gamebox.activity.tempactivity.TempModusActivity;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.api.GameApi;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.AppSwitch;

public class SplashActivity  extends BaseActivity
{
	@Bind(R.id.iv_banner)
	ImageView ivBanner;

	/**
	 * Becomes true only when the fetched params carry a startPage equal to "on". Any other value,
	 * a missing field or a failed request keeps it false.
	 */
	boolean startPageEnabled = false;
	private void requestAppSwitch(String versionName, String platform, String channel, boolean isAlert) {
		GameApi.fetchOnlineParams(context, versionName, platform, channel, isAlert, new ApiCallback() {
			@Override
			public void onSuccess(String content) {
				Gson gson = new Gson();
				AppSwitch appSwitch = gson.fromJson(content, AppSwitch.class);
				if (appSwitch != null && appSwitch.getData() != null && appSwitch.getData().getParams() != null) {
					if (appSwitch.getData().getParams().getStartPage() != null) {
						// The comparison is exact and case-sensitive, so "On" or "ON" leave the
						// flag false.
						if (appSwitch.getData().getParams().getStartPage().equals("on")) {
							startPageEnabled = true;
						}
					}
				}
			}

			@Override
			public void onFailure(String errorContent) {

			}
		});
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_splash;
	}

	@Override
	protected void initData()
	{
		// 需要保证从点击icon启动的应用
		if (!isTaskRoot()){
			// When this activity is not the root of its task, the splash closes without loading
			// the banner or starting the animation.
			finish();
			return;
		}
		MyApplication.getInstance().getImageLoader().displayImage("http://manage.example/download/game/app/qidong.jpg", ivBanner,
				MyApplication.getInstance().buildDefaultDisplayOptions());
		// Alpha goes from 0.4 to 0.9 over 1500 ms; fill-after holds it at 0.9 when the animation
		// ends instead of resetting it.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.9f);
		alphaAnimation.setDuration(1500);
		alphaAnimation.setFillAfter(true);
		alphaAnimation
				.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationEnd(Animation animation)
					{
						// 设置动画完成之后跳转页面
						if (startPageEnabled) {
							startActivity(new Intent(context, MainActivity.class));
						} else {
							startActivity(new Intent(context, TempModusActivity.class));
						}
						// The splash is finished after the next screen starts, so Back does not
						// return to it.
						finish();
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}

					@Override
					public void onAnimationStart(Animation animation)
					{

					}
				});
		ivBanner.startAnimation(alphaAnimation);
	}

	@Override
	protected void initViews()
	{

	}

	@Override
	protected void initNetwork()
	{
		// The channel string is logged, and "_360" is sent as "360"; other values pass unchanged.
		// channel must not be null, since equals is called on it.
		String channel= com.umeng.analytics.AnalyticsConfig.getChannel(context);
		Log.i("app", "channelName:" + channel);
		if (channel.equals("_360")) {
			channel="360";
		}
		// Sends the version name, the OS "android", the channel and false; the reply only affects
		// startPageEnabled.
		requestAppSwitch(AppUtils.getVersionName(), "android", channel, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag and the no-title feature are applied before super.onCreate, because
		// Android requires window features to be requested before content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int count = event.getRepeatCount();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
