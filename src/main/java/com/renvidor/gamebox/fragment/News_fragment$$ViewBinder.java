/*
 * Binds News_fragment's view: bind finds the required R.id.recycler view in source, casts it to
 * the field's type and stores it in recycler, and unbind sets that field back to null.
 */
package com.renvidor.gamebox.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;
import com.gartelix.library.recyclerview.HRecyclerView;

public class News_fragment$$ViewBinder<T extends News_fragment> implements ButterKnife.ViewBinder<T> {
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
