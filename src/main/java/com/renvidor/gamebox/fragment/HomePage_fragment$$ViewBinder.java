/*
 * Generated ButterKnife binder that finds the recycler, list view and button in a view tree and
 * stores each in the matching field of the target fragment; unbind sets the same three fields back
 * to null.
 */
package com.renvidor.gamebox.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;

public class HomePage_fragment$$ViewBinder<T extends HomePage_fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the tree, and the field name given here is used
    // in its message.
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.btn_temp, "field 'btnTemp'");
    target.btnTemp = finder.castView(view, R.id.btn_temp, "field 'btnTemp'");
  }

  @Override
  public void unbind(final T target) {
    target.recycler = null;
    target.lv = null;
    target.btnTemp = null;
  }
}
