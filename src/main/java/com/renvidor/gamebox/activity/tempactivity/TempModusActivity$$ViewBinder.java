/*
 * Connects TempModusActivity's @Bind fields to views found in the source by id, and routes clicks
 * on the four tab layouts to its onClick. bind fills every field, and unbind clears the same
 * fields, so the activity must not touch them after unbinding.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huluxia3lou.gamebox.R;

public class TempModusActivity$$ViewBinder<T extends TempModusActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners below capture it and call
   * target.onClick.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // inflated layout. castView then casts the view to the field's type.
    target.flContent = finder.castView(finder.findRequiredView(source, R.id.fl_Content, "field 'flContent'"), R.id.fl_Content, "field 'flContent'");
    target.ivTabHome = finder.castView(finder.findRequiredView(source, R.id.iv_tabHome, "field 'ivTabHome'"), R.id.iv_tabHome, "field 'ivTabHome'");
    target.tvTabHome = finder.castView(finder.findRequiredView(source, R.id.tv_tabHome, "field 'tvTabHome'"), R.id.tv_tabHome, "field 'tvTabHome'");
    // This view is kept in the local variable because it is needed twice: once to fill llTabHome
    // and once to attach the click listener. The same pattern repeats for find, ranking and me.
    view = finder.findRequiredView(source, R.id.ll_tabHome, "field 'llTabHome' and method 'onClick'");
    target.llTabHome = finder.castView(view, R.id.ll_tabHome, "field 'llTabHome'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, then passes the clicked view to
    // onClick, which tells the tabs apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivFind = finder.castView(finder.findRequiredView(source, R.id.iv_find, "field 'ivFind'"), R.id.iv_find, "field 'ivFind'");
    target.tvFind = finder.castView(finder.findRequiredView(source, R.id.tv_find, "field 'tvFind'"), R.id.tv_find, "field 'tvFind'");
    view = finder.findRequiredView(source, R.id.ll_find, "field 'llFind' and method 'onClick'");
    target.llFind = finder.castView(view, R.id.ll_find, "field 'llFind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRanking = finder.castView(finder.findRequiredView(source, R.id.iv_ranking, "field 'ivRanking'"), R.id.iv_ranking, "field 'ivRanking'");
    target.tvRanking = finder.castView(finder.findRequiredView(source, R.id.tv_ranking, "field 'tvRanking'"), R.id.tv_ranking, "field 'tvRanking'");
    view = finder.findRequiredView(source, R.id.ll_ranking, "field 'llRanking' and method 'onClick'");
    target.llRanking = finder.castView(view, R.id.ll_ranking, "field 'llRanking'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivMe = finder.castView(finder.findRequiredView(source, R.id.iv_Me, "field 'ivMe'"), R.id.iv_Me, "field 'ivMe'");
    target.tvMe = finder.castView(finder.findRequiredView(source, R.id.tv_Me, "field 'tvMe'"), R.id.tv_Me, "field 'tvMe'");
    view = finder.findRequiredView(source, R.id.ll_Me, "field 'llMe' and method 'onClick'");
    target.llMe = finder.castView(view, R.id.ll_Me, "field 'llMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Runs through ButterKnife.unbind from BaseActivity.onDestroy. It nulls every bound view so the
   * activity no longer holds references to them.
   */
  @Override public void unbind(T target) {
    target.flContent = null;
    target.ivTabHome = null;
    target.tvTabHome = null;
    target.llTabHome = null;
    target.ivFind = null;
    target.tvFind = null;
    target.llFind = null;
    target.ivRanking = null;
    target.tvRanking = null;
    target.llRanking = null;
    target.ivMe = null;
    target.tvMe = null;
    target.llMe = null;
  }
}
