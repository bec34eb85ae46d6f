/*
 * Shows one of four tab fragments in the fl_Content container and highlights the matching tab in a
 * bottom bar of four icon-and-label pairs. Only the home fragment is created at startup; each
 * other tab's fragment is created the first time its tab is clicked and then kept in a field. A
 * click runs switchFragment, which recolours the bar, records the new index in currentTab and runs
 * two fragment transactions: one for the previous tab's fragment and one for the new fragment. The
 * currentTab field is the only link between clicks, so it must always match the fragment last
 * passed to switchFragment.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.AppUtils;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.fragment.tempfragment.TempTab1;
import com.renvidor.gamebox.fragment.tempfragment.TempTab2;
import com.renvidor.gamebox.fragment.tempfragment.TempTab3;
import com.renvidor.gamebox.fragment.tempfragment.TempTab4;
import com.renvidor.gamebox.utils.UpdateManager;

public class TempModusActivity extends BaseActivity {

    /**
     * Index of the tab last switched to (0 home, 1 find, 2 ranking, 3 me). onClick reads it as the
     * "from" tab, and hideFragment uses it to pick which fragment goes into its transaction.
     */
    public int currentTab = 0;
    /**
     * Set to the clicked tab's index in onClick. initData resets it to 0 along with currentTab.
     */
    public int selectedTab = 0;
    FragmentManager fragmentManager;
    @Bind(R.id.fl_Content)
    FrameLayout flContent;
    /**
     * 首页
     */
    @Bind(R.id.iv_tabHome)
    ImageView ivTabHome;
    @Bind(R.id.tv_tabHome)
    TextView tvTabHome;
    @Bind(R.id.ll_tabHome)
    LinearLayout llTabHome;
    /**
     * 发现
     */
    @Bind(R.id.iv_find)
    ImageView ivFind;
    @Bind(R.id.tv_find)
    TextView tvFind;
    @Bind(R.id.ll_find)
    LinearLayout llFind;
    /**
     * 排行
     */
    @Bind(R.id.iv_ranking)
    ImageView ivRanking;
    @Bind(R.id.tv_ranking)
    TextView tvRanking;
    @Bind(R.id.ll_ranking)
    LinearLayout llRanking;
    /**
     * 我
     */
    @Bind(R.id.iv_Me)
    ImageView ivMe;
    @Bind(R.id.tv_Me)
    TextView tvMe;
    @Bind(R.id.ll_Me)
    LinearLayout llMe;
    /**
     * These stay null until their tab is first clicked, except homeFragment, which initData
     * creates. hideFragment skips any that are still null.
     */
    TempTab1 homeFragment;/*首页碎片*/
    TempTab2 findFragment;/*发现碎片*/
    TempTab3 rankingFragment;/*排行碎片*/
    TempTab4 meFragment;/*我的碎片*/

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temp_modus;
    }

    @Override
    protected void initData() {
        currentTab = 0;
        selectedTab = 0;
        setSwipeGestureEnabled(false);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the home tab is placed in the container up front, which matches currentTab 0 and
        // the first branch of hideFragment; tabs the system restored are removed first.
        for (Fragment restored : fragmentManager.getFragments()) transaction.remove(restored);
        homeFragment = new TempTab1();
        transaction.add(R.id.fl_Content, homeFragment);
        transaction.commit();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initNetwork() {
        //版本更新
        UpdateManager manager = new UpdateManager(this);
        // A channel value of "_360" is rewritten to "360" before the update check; every other
        // value, such as "_abc", is passed through unchanged.
        String channel = com.umeng.analytics.AnalyticsConfig.getChannel(this);
        if (channel.equals("_360")) {
            channel = "360";
        }
        String ver = AppUtils.getVersionName();
        // The arguments are the app's version name, the fixed platform string "android", the
        // adjusted channel, and false.
        manager.checkUpdate(ver, "android", channel, false);
    }

    @OnClick({R.id.ll_Me, R.id.ll_tabHome, R.id.ll_ranking, R.id.ll_find})
    public void onClick(View view) {
        int id = view.getId();
        int from;
        int to;
        // Each case creates its fragment if it is missing, sets selectedTab, and passes the old
        // and new indices to switchFragment. For example, clicking ranking while on home passes
        // from 0 and to 2. Clicking the tab that is already shown gives from == to, so the same
        // fragment goes through hideFragment and then through the second transaction.
        switch (id) {
            case R.id.ll_tabHome:
                if (homeFragment == null) {
                    homeFragment = new TempTab1();
                }
                selectedTab = 0;
                from = currentTab;
                to = 0;
                switchFragment(from, to, homeFragment);
                break;
            case R.id.ll_find:
                if (findFragment == null) {
                    findFragment = new TempTab2();
                }
                selectedTab = 1;
                from = currentTab;
                to = 1;
                switchFragment(from, to, findFragment);
                break;
            case R.id.ll_ranking:
                if (rankingFragment == null) {
                    rankingFragment = new TempTab3();
                }
                selectedTab = 2;
                from = currentTab;
                to = 2;
                switchFragment(from, to, rankingFragment);
                break;
            case R.id.ll_Me:
                if (meFragment == null) {
                    meFragment = new TempTab4();
                }
                selectedTab = 3;
                from = currentTab;
                to = 3;
                switchFragment(from, to, meFragment);
                break;
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int fromTab, int to, Fragment fragment) {
        // The field is overwritten with the new index before hideFragment runs, so hideFragment
        // receives the old index from the parameter.
        updateTabIcons(fromTab, to);
        this.currentTab = to;
        // 先隐藏当前的Fragment
        hideFragment(fromTab);
        // 更新当前最新Fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments for which isAdded() is true go to transaction.show. All others are passed to
        // transaction.add with the fl_Content container, the same call initData makes for the home
        // tab.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_Content, fragment);
        }
        // 提交修改
        transaction.commit();
    }

    /**
     * 根据不同下标隐藏
     *
     * @param tabIndex
     *            页卡下标
     */
    private void hideFragment(int tabIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // An index outside 0 to 3 matches no branch, so commit() is called on an empty transaction.
        if (tabIndex == 0) {
            if (homeFragment != null) {
                transaction.hide(homeFragment);
            }
        } else if (tabIndex == 1) {
            if (findFragment != null) {
                transaction.hide(findFragment);
            }
        } else if (tabIndex == 2) {
            if (rankingFragment != null) {
                transaction.hide(rankingFragment);
            }
        } else if (tabIndex == 3) {
            if (meFragment != null) {
                transaction.hide(meFragment);
            }
        }
        transaction.commit();
    }

    /**
     * 更新按钮的显示
     */
    public void updateTabIcons(int preIndex, int index) {
        // All four tabs are reset to their normal icon and colour first, so only one tab is ever
        // highlighted. For example, index 2 leaves only ranking pressed. An index outside 0 to 3
        // leaves every tab normal.
        ivTabHome.setImageResource(R.drawable.tab1_normal);
        tvTabHome.setTextColor(getResources().getColor(R.color.tabTextColor_normal));

        ivFind.setImageResource(R.drawable.tab2_normal);
        tvFind.setTextColor(getResources().getColor(R.color.tabTextColor_normal));

        ivRanking.setImageResource(R.drawable.tab3_normal);
        tvRanking.setTextColor(getResources().getColor(R.color.tabTextColor_normal));

        ivMe.setImageResource(R.drawable.tab4_normal);
        tvMe.setTextColor(getResources().getColor(R.color.tabTextColor_normal));

        if (index == 0) {
            ivTabHome.setImageResource(R.drawable.tab1_pressed);
            tvTabHome.setTextColor(getResources().getColor(R.color.tabTextColor_pressed));
        } else if (index == 1) {
            ivFind.setImageResource(R.drawable.tab2_pressed);
            tvFind.setTextColor(getResources().getColor(R.color.tabTextColor_pressed));
        } else if (index == 2) {
            ivRanking.setImageResource(R.drawable.tab3_pressed);
            tvRanking.setTextColor(getResources().getColor(R.color.tabTextColor_pressed));
        } else if (index == 3) {
            ivMe.setImageResource(R.drawable.tab4_pressed);
            tvMe.setTextColor(getResources().getColor(R.color.tabTextColor_pressed));
        }


    }
}
