/*
 * ButterKnife binder for TempTab2. bind finds the required recycler view and stores it, then finds
 * the four buttons ll_btn1 to ll_btn4 and routes each click to target.onViewClicked, which tells
 * them apart by view id. Each listener is a DebouncingOnClickListener, which drops further clicks
 * until the current one has been handled, so a quick double tap opens one screen. Any of these
 * views missing from the layout makes findRequiredView throw during binding.
 */
package com.renvidor.gamebox.fragment.tempfragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huluxia3lou.gamebox.R;
import com.gartelix.library.recyclerview.HRecyclerView;

public class TempTab2$$ViewBinder<T extends TempTab2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.ll_btn1, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_btn2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_btn3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_btn4, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the click listeners remain set on the button views.
    target.recycler = null;
  }
}
