/*
 * Shows news split into tabs. On network init it fetches the module list, keeps it in modules and
 * caches the raw JSON under the "newsTable" preference. Only after that does it build the
 * ViewPager adapter and the tab strip above it. The tab strip reads modules for its count and
 * titles, and clicking a title moves the pager, so modules must be filled before
 * initMagicIndicator runs. On a failed or empty response neither the pager adapter nor the tab
 * strip is set up.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;

import com.google.gson.Gson;
import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.PrefUtils;
import com.renvidor.gamebox.adapter.NewsPagerAdapter;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.api.GameApi;
import com.renvidor.gamebox.modle.NewsTitle_Bean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.ext.titles.ScaleTransitionPagerTitleView;

public class News_Activity extends BaseActivity {

    @Bind(R.id.magic_indicator6)
    MagicIndicator magicIndicator;
    @Bind(R.id.vp)
    ViewPager vp;

    /**
     * Starts empty and is replaced by the fetched list; the pager adapter and the tab titles both
     * read from it.
     */
    private List<NewsTitle_Bean.DataBean.ModulesBean> modules = new ArrayList<>();

    boolean loaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }


    NewsPagerAdapter pagerAdapter;

    /**
     * Builds the tab strip from modules. It is called only after vp has its adapter, so the strip
     * and the pager are filled together.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count equals the module count, or 0 when modules is null.
                return modules == null ? 0 : modules.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line under the selected tab is green with a height of 8.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#00B062"));
                indicator.setLineHeight(8);
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int position) {
                // 每个标题占屏幕宽度的五分之一
                int itemWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 5;
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // position indexes modules directly, so it must stay below the count returned by
                // the count method above.
                simplePagerTitleView.setText(modules.get(position).getClassname());
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                // Titles are dark grey when not selected and green when selected, matching the
                // underline colour.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#00B062"));
                // The width comes from integer division; for example, a 1080-pixel-wide display
                // gives 216 per title. With more than five modules the titles together are wider
                // than the screen.
                simplePagerTitleView.setWidth(itemWidth);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click moves the pager to the same index, since tab positions and
                        // page positions match.
                        vp.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, vp);
    }

    private void loadNewsModules() {
        GameApi.fetchDatabase(context, false, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                NewsTitle_Bean object = gson.fromJson(content, NewsTitle_Bean.class);
                // Only a response with at least one module changes state; otherwise the screen
                // keeps no pages and no tabs.
                if (object != null && object.getData() != null
                        && object.getData().getModules() != null && object.getData().getModules().size() > 0) {
                    modules = object.getData().getModules();
                    // The raw response string, not the parsed object, is stored under "newsTable".
                    PrefUtils.putString(context, "newsTable", content);
                    // The adapter is set on the pager before initMagicIndicator, so the strip is
                    // attached to a pager that already has pages.
                    pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(), modules);
                    vp.setAdapter(pagerAdapter);
                    initMagicIndicator();
                }
            }

            @Override
            public void onFailure(String errorContent) {

            }
        });
    }

    @Override
    protected void initNetwork() {
        // This only starts the fetch; the views are filled when the response arrives.
        loadNewsModules();
    }


}
