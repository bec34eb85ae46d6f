/*
 * Feeds a grid with hot searches or search history, using the name from HotSearchListBean.getName.
 * Each cell is built in code as a centred, padded LinearLayout that holds one single-line
 * TextView. setData replaces the backing list, turns null into an empty list and does not notify
 * the view. getView expects every recycled view to be one of its own cells, because it reads the
 * text view back as the first child.
 */
package com.renvidor.gamebox.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.gamebox.modle.HotSearch_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索 / 搜索历史网格适配器：每格是一个 LinearLayout，第 0 个子控件为显示名称的 TextView
 */
public class HotSearchAdapter extends BaseAdapter {

    private Context context;
    private List<HotSearch_Bean.DataBean.HotSearchListBean> list;

    public HotSearchAdapter(Context context, List<HotSearch_Bean.DataBean.HotSearchListBean> list) {
        this.context = context;
        setData(list);
    }

    public void setData(List<HotSearch_Bean.DataBean.HotSearchListBean> list) {
        this.list = list == null ? new ArrayList<HotSearch_Bean.DataBean.HotSearchListBean>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);
            // 8dp converted to pixels for the screen density (at a density of 2.0 this gives 16
            // pixels), used on all four sides.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            layout.setPadding(padding, padding, padding, padding);
            tvName = new TextView(context);
            tvName.setSingleLine(true);
            // The size is given in sp, so it follows the user's font scale.
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            layout.addView(tvName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView = layout;
        } else {
            // A recycled cell is one built above, so child 0 is the name TextView; a convertView
            // of any other type would fail this cast.
            tvName = (TextView) ((LinearLayout) convertView).getChildAt(0);
        }
        tvName.setText(list.get(position).getName());
        return convertView;
    }
}
