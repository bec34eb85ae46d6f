package com.renvidor.gamebox.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huluxia3lou.gamebox.R;
import com.gartelix.library.recyclerview.HRecyclerView;

public class Search_Activity$$ViewBinder<T extends Search_Activity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = (EditText) finder.castView(view, R.id.et_search, "field 'etSearch'");
        view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.recycler = (HRecyclerView) finder.castView(view, R.id.recycler, "field 'recycler'");
        view = (View) finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
        target.tvClear = (TextView) finder.castView(view, R.id.tv_clear, "field 'tvClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gv_searchHistoty, "field 'gvSearchHistoty'");
        target.gvSearchHistoty = (GridView) finder.castView(view, R.id.gv_searchHistoty, "field 'gvSearchHistoty'");
        view = (View) finder.findRequiredView(source, R.id.gv_hotSearch, "field 'gvHotSearch'");
        target.gvHotSearch = (GridView) finder.castView(view, R.id.gv_hotSearch, "field 'gvHotSearch'");
        view = (View) finder.findRequiredView(source, R.id.ll_hot, "field 'llHot'");
        target.llHot = (LinearLayout) finder.castView(view, R.id.ll_hot, "field 'llHot'");
    }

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
