/*
 * Binds SplashActivity's ivBanner field to the view with id iv_banner, and fails with a message
 * naming that field if the view is absent. unbind clears the reference.
 */
package com.renvidor.gamebox.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'ivBanner'");
    target.ivBanner = finder.castView(view, R.id.iv_banner, "field 'ivBanner'");
  }

  @Override public void unbind(T target) {
    target.ivBanner = null;
  }
}
