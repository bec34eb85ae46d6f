/*
 * Feeds a list view with game categories, one row per category, showing the name from
 * GameTypesBean.getNameCh. setData replaces the backing list and turns null into an empty list, so
 * getCount gives zero instead of failing. setData does not notify the view, so a caller must call
 * notifyDataSetChanged afterwards for the list to redraw.
 */
package com.renvidor.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvidor.gamebox.modle.GameType_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏游戏分类列表适配器，每行显示分类的中文名
 */
public class GameTypeAdapter extends BaseAdapter {

    private Context context;
    private List<GameType_Bean.DataBean.GameTypesBean> list;

    public GameTypeAdapter(Context context, List<GameType_Bean.DataBean.GameTypesBean> list) {
        this.context = context;
        setData(list);
    }

    public void setData(List<GameType_Bean.DataBean.GameTypesBean> list) {
        // The list is stored by reference, not copied, so changes made to it elsewhere show up on
        // the next redraw.
        this.list = list == null ? new ArrayList<GameType_Bean.DataBean.GameTypesBean>() : list;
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
        // Row ids are positions, so an id names a different category once setData changes the
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows use the platform's one-line layout; a recycled row skips inflation and only
            // gets new text.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView tvName = convertView.findViewById(android.R.id.text1);
        tvName.setText(list.get(position).getNameCh());
        return convertView;
    }
}
