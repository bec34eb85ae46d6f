/*
 * ButterKnife binder for TempTab1: it finds the required recycler view, casts it and stores it in
 * the field, and unbind clears that field.
 */
package com.renvidor.gamebox.fragment.tempfragment;

import android.view.View;

import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;
import com.gartelix.library.recyclerview.HRecyclerView;

public class TempTab1$$ViewBinder<T extends TempTab1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override
  public void unbind(T target) {
    target.recycler = null;
  }
}
