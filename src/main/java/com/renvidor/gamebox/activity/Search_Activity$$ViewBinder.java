/*
 * Binds the search screen's views into a Search_Activity: each id is looked up in the source and
 * stored in the matching field. Clicks on the delete, search and clear controls all go to the
 * target's one onViewClicked method. unbind nulls the same eight fields. bind must run before the
 * activity reads any of these fields.
 */
package com.renvidor.gamebox.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huluxia3lou.gamebox.R;

public class Search_Activity$$ViewBinder<T extends Search_Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent from the source, so the layout must contain all
     * eight ids. castView converts each view to the field's declared type, and the description
     * string names the field in any error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        // The debouncing listener ignores repeat taps until it re-enables itself, so a quick
        // double tap reaches onViewClicked once. onViewClicked tells the three clickable views
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
        view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
        target.tvClear = finder.castView(view, R.id.tv_clear, "field 'tvClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.gv_searchHistoty, "field 'gvSearchHistoty'");
        target.gvSearchHistoty = finder.castView(view, R.id.gv_searchHistoty, "field 'gvSearchHistoty'");
        view = finder.findRequiredView(source, R.id.gv_hotSearch, "field 'gvHotSearch'");
        target.gvHotSearch = finder.castView(view, R.id.gv_hotSearch, "field 'gvHotSearch'");
        view = finder.findRequiredView(source, R.id.ll_hot, "field 'llHot'");
        target.llHot = finder.castView(view, R.id.ll_hot, "field 'llHot'");
    }

    /**
     * Only the eight fields set in bind are cleared. The click listeners stay attached to the
     * views themselves.
     */
    @Override public void unbind(T target) {
        target.etSearch = null;
        target.ivDelete = null;
        target.ivSearch = null;
        target.recycler = null;
        target.tvClear = null;
        target.gvSearchHistoty = null;
        target.gvHotSearch = null;
        target.llHot = null;
    }
}
