/*
 * Binds Setting_Activity's switc1 and switc2 fields to the Switch views with the same ids, and
 * fails with a message naming the field when one is absent. unbind sets both fields to null.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;

public class Setting_Activity$$ViewBinder<T extends Setting_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switc1, "field 'switc1'");
    target.switc1 = finder.castView(view, R.id.switc1, "field 'switc1'");
    view = finder.findRequiredView(source, R.id.switc2, "field 'switc2'");
    target.switc2 = finder.castView(view, R.id.switc2, "field 'switc2'");
  }

  @Override public void unbind(T target) {
    target.switc1 = null;
    target.switc2 = null;
  }
}
