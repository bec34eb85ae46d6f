/*
 * Looks up the views with ids tv_title and recycler, casts them and stores them in
 * NewsList_Activity's tvTitle and recycler fields; a missing view raises an error naming the
 * field. unbind sets both fields to null.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;
import com.gartelix.library.recyclerview.HRecyclerView;

public class NewsList_Activity$$ViewBinder<T extends NewsList_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.recycler = null;
  }
}
