/*
 * Fills wv and tvTitle by id, and fails if either id is missing from the layout. unbind nulls
 * both. BaseActivity binds before initData, which uses both fields.
 */
package com.renvidor.gamebox.base;

import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;

public class BaseWebActivity$$ViewBinder<T extends BaseWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.wv = finder.castView(finder.findRequiredView(source, R.id.wv, "field 'wv'"), R.id.wv, "field 'wv'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.wv = null;
    target.tvTitle = null;
  }
}
