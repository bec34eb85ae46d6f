/*
 * Assigns the view with id iv to About_Activity's iv field after a checked lookup and cast, and
 * sets the field back to null on unbind.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;

public class About_Activity$$ViewBinder<T extends About_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
  }
}
