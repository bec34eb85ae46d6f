/*
 * Supplies the home ViewPager with one HomePage_fragment per module, built from the page position
 * and the module's name, and uses the module's title as the tab text. A null module list gives an
 * empty pager.
 */
package com.renvidor.gamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvidor.gamebox.fragment.HomePage_fragment;
import com.renvidor.gamebox.modle.GameModules_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块的 ViewPager 适配器：每个模块一个 HomePage_fragment，标题为模块标题
 */
public class ModulePagerAdapter extends FragmentPagerAdapter {

    private List<GameModules_Bean.DataBean.ModulesBean> modules;

    public ModulePagerAdapter(FragmentManager fm, List<GameModules_Bean.DataBean.ModulesBean> modules) {
        super(fm);
        this.modules = modules == null ? new ArrayList<GameModules_Bean.DataBean.ModulesBean>() : modules;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for the position, so
        // each page's fragment is created once and then reused.
        return new HomePage_fragment(position, modules.get(position).getName());
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return modules.get(position).getTitle();
    }
}
