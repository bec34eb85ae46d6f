/*
 * Two on/off settings are stored as booleans under the preference keys "switc1" and "switc2", and
 * both read as false until first changed. initData copies the saved values into the switches, and
 * initViews writes each toggle straight back.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.PrefUtils;
import com.renvidor.gamebox.base.BaseActivity;

public class Setting_Activity extends BaseActivity {

    @Bind(R.id.switc1)
    Switch switc1;
    @Bind(R.id.switc2)
    Switch switc2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_;
    }

    @Override
    protected void initData() {
        // If the listeners are already attached and the state changes, setChecked here triggers
        // them, but they only write back the value just read.
        switc1.setChecked(PrefUtils.getBoolean(context, "switc1", false));
        switc2.setChecked(PrefUtils.getBoolean(context, "switc2", false));
    }

    @Override
    protected void initViews() {

        switc1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is persisted at once, with no separate save step.
                PrefUtils.putBoolean(context, "switc1", isChecked);
            }
        });
        switc2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtils.putBoolean(context, "switc2", isChecked);
            }
        });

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
