/*
 * Static about screen: it shows the activity_about_ layout, binds its one image view in onCreate
 * and loads no data. initData, initViews and initNetwork are empty, so nothing changes after the
 * layout appears.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;

public class About_Activity extends BaseActivity {

    @Bind(R.id.iv)
    ImageView iv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initNetwork() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
