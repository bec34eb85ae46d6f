/*
 * Connects the activity's eight view fields to its inflated layout and wires two click handlers.
 * bind looks up each view by resource id, casts it to the field's type and stores it on the
 * target. The two tappable text views get a debouncing listener that forwards to the target's
 * onViewClicked. unbind clears the same eight fields.
 */
package com.renvidor.gamebox.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huluxia3lou.gamebox.R;

public class Download_Activity$$ViewBinder<T extends com.renvidor.gamebox.activity.Download_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout; the
    // description string only feeds that error message.
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onViewClicked'");
    target.tvSwitch = finder.castView(view, R.id.tv_switch, "field 'tvSwitch'");
    // The debouncing listener drops clicks that come in quick succession, so a double tap reaches
    // onViewClicked once. Both buttons share that one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerDowning, "field 'recyclerDowning'");
    target.recyclerDowning = finder.castView(view, R.id.recyclerDowning, "field 'recyclerDowning'");
    view = finder.findRequiredView(source, R.id.ll_downing, "field 'llDowning'");
    target.llDowning = finder.castView(view, R.id.ll_downing, "field 'llDowning'");
    view = finder.findRequiredView(source, R.id.tv_completdCount, "field 'tvCompletdCount'");
    target.tvCompletdCount = finder.castView(view, R.id.tv_completdCount, "field 'tvCompletdCount'");
    view = finder.findRequiredView(source, R.id.tv_install, "field 'tvInstall' and method 'onViewClicked'");
    target.tvInstall = finder.castView(view, R.id.tv_install, "field 'tvInstall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerCompleted, "field 'recyclerCompleted'");
    target.recyclerCompleted = finder.castView(view, R.id.recyclerCompleted, "field 'recyclerCompleted'");
    view = finder.findRequiredView(source, R.id.ll_completed, "field 'llCompleted'");
    target.llCompleted = finder.castView(view, R.id.ll_completed, "field 'llCompleted'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is nulled here. A field added to bind must also be cleared in
    // this method.
    target.tvCount = null;
    target.tvSwitch = null;
    target.recyclerDowning = null;
    target.llDowning = null;
    target.tvCompletdCount = null;
    target.tvInstall = null;
    target.recyclerCompleted = null;
    target.llCompleted = null;
  }
}
