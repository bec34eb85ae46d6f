/*
 * Supplies the news ViewPager with one News_fragment per news category, passing the category's
 * classid, and shows the classname as the tab text. A null list gives no pages.
 */
package com.renvidor.gamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvidor.gamebox.fragment.News_fragment;
import com.renvidor.gamebox.modle.NewsTitle_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯分类的 ViewPager 适配器：每个分类一个 News_fragment，标题为分类名
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {

    private List<NewsTitle_Bean.DataBean.ModulesBean> modules;

    public NewsPagerAdapter(FragmentManager fm, List<NewsTitle_Bean.DataBean.ModulesBean> modules) {
        super(fm);
        // The list is held as given, so changing its size without notifying the adapter leaves
        // getCount out of step with the pager.
        this.modules = modules == null ? new ArrayList<NewsTitle_Bean.DataBean.ModulesBean>() : modules;
    }

    @Override
    public Fragment getItem(int position) {
        return new News_fragment(modules.get(position).getClassid());
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return modules.get(position).getClassname();
    }
}
