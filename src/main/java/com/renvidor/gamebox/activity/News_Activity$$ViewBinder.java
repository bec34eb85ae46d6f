/*
 * Binds News_Activity's magicIndicator and vp fields to the views with ids magic_indicator6 and
 * vp, and clears both on unbind. The field description passed to findRequiredView names the field
 * in the error raised when the view is missing.
 */
package com.renvidor.gamebox.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.huluxia3lou.gamebox.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class News_Activity$$ViewBinder<T extends News_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.magic_indicator6, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.magic_indicator6, "field 'magicIndicator'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
  }

  @Override public void unbind(T target) {
    target.magicIndicator = null;
    target.vp = null;
  }
}
