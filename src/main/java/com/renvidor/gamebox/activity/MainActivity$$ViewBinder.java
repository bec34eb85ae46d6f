/*
 * Binds MainActivity's views by resource id, stores each in its matching field and routes clicks
 * to one handler. bind looks up each required view, casts it to the field's declared type, and for
 * seven ids attaches a debounced listener that calls target.onViewClicked. unbind later clears
 * those fields. bind must run after the layout holding these ids is in place, because a missing
 * required id makes the lookup fail.
 */
package com.renvidor.gamebox.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huluxia3lou.gamebox.R;
import com.gartelix.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.widget.CustomViewPager;
import com.renvidor.gamebox.widget.NoScrollListView;

/**
 * Generic over T so the same binder serves MainActivity and any subclass of it. The Finder hides
 * whether views are looked up in an Activity, a View or a Dialog passed as source.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings only name the field or method in the error that findRequiredView
   * raises when an id is missing from the layout. The local view is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.tabs, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.drawlayout, "field 'drawlayout'");
    target.drawlayout = finder.castView(view, R.id.drawlayout, "field 'drawlayout'");
    view = finder.findRequiredView(source, R.id.lv_left, "field 'lvLeft'");
    target.lvLeft = finder.castView(view, R.id.lv_left, "field 'lvLeft'");
    // rl_back2 gets both a field and a click listener, so its description names both the field and
    // the method.
    view = finder.findRequiredView(source, R.id.rl_back2, "field 'rlBack2' and method 'onViewClicked'");
    target.rlBack2 = finder.castView(view, R.id.rl_back2, "field 'rlBack2'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into one doClick. The
    // listener captures the final target, so clicks reach whichever activity was bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.ll_select, "field 'llSelect' and method 'onViewClicked'");
    target.llSelect = finder.castView(view, R.id.ll_select, "field 'llSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot' and method 'onViewClicked'");
    target.tvHot = finder.castView(view, R.id.tv_hot, "field 'tvHot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.tv_gametype, "field 'tvGametype'");
    target.tvGametype = finder.castView(view, R.id.tv_gametype, "field 'tvGametype'");
    view = finder.findRequiredView(source, R.id.tv_taskCount, "field 'tvTaskCount'");
    target.tvTaskCount = finder.castView(view, R.id.tv_taskCount, "field 'tvTaskCount'");
    view = finder.findRequiredView(source, R.id.rl_gameSelect, "field 'rlGameSelect'");
    target.rlGameSelect = finder.castView(view, R.id.rl_gameSelect, "field 'rlGameSelect'");
    // iv_classification, fl and rl_search have no field, only a click listener, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_classification, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Nulls exactly the fourteen fields that bind assigned, so the activity stops referencing those
   * views. Click listeners set on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.vp = null;
    target.tabStrip = null;
    target.rlHead = null;
    target.drawlayout = null;
    target.lvLeft = null;
    target.rlBack2 = null;
    target.ivSelect = null;
    target.llSelect = null;
    target.tvTime = null;
    target.tvHot = null;
    target.recycler = null;
    target.tvGametype = null;
    target.tvTaskCount = null;
    target.rlGameSelect = null;
  }
}
