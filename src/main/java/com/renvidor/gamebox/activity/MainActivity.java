/*
 * Runs the game box's main screen, which has two modes. The first is a tabbed pager of modules,
 * built from JSON cached in PrefUtils and saved again after each network fetch. The second is a
 * paged, sortable game list, shown after a category is picked in the left drawer. Download
 * progress arrives through MyApplication.TaskListener callbacks; each finds the row by package
 * URL, sets its status code and redraws it. After each list load, refreshGameStatus merges Aria's
 * stored tasks and the per-key "taskStatus" ints from prefs into the rows. Row buttons go through
 * handleGameAction. initData must run before initViews, which uses the recyclerAdapter and
 * loadMoreFooter that initData creates.
 */
package com.renvidor.gamebox.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.util.CommonUtil;
import com.google.gson.Gson;
import com.huluxia3lou.gamebox.R;
import com.gartelix.library.adapter.RecyclerAdapter;
import com.gartelix.library.holder.ViewHolder;
import com.gartelix.library.recyclerview.HRecyclerView;
import com.gartelix.library.recyclerview.OnLoadMoreListener;
import com.gartelix.library.recyclerview.OnRefreshListener;
import com.gartelix.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.PrefUtils;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.adapter.GameTypeAdapter;
import com.renvidor.gamebox.adapter.ModulePagerAdapter;
import com.renvidor.gamebox.api.GameApi;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameList_Bean;
import com.renvidor.gamebox.modle.GameModules_Bean;
import com.renvidor.gamebox.modle.GameType_Bean;
import com.renvidor.gamebox.utils.SpeedFormatter;
import com.renvidor.gamebox.utils.UpdateManager;
import com.renvidor.gamebox.widget.CustomViewPager;
import com.renvidor.gamebox.widget.DownloadProgressButton;
import com.renvidor.gamebox.widget.NoScrollListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {


    protected static final String[] tabTitles = {"首页", "破解修改", "中文游戏", "汉化游戏", "最新游戏", "大型游戏"};

    @Bind(R.id.vp)
    CustomViewPager vp;
    /**
     * Built either in initData from the cached module table or in loadModules from the network
     * response.
     */
    ModulePagerAdapter pagerAdapter;
    @Bind(R.id.tabs)
    TabLayout tabStrip;
    @Bind(R.id.rl_head)
    RelativeLayout rlHead;
    @Bind(R.id.drawlayout)
    DrawerLayout drawlayout;
    @Bind(R.id.lv_left)
    NoScrollListView lvLeft;
    @Bind(R.id.rl_back2)
    RelativeLayout rlBack2;
    @Bind(R.id.iv_select)
    ImageView ivSelect;
    @Bind(R.id.ll_select)
    LinearLayout llSelect;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_hot)
    TextView tvHot;
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    @Bind(R.id.tv_gametype)
    TextView tvGametype;
    @Bind(R.id.tv_taskCount)
    TextView tvTaskCount;
    @Bind(R.id.rl_gameSelect)
    RelativeLayout rlGameSelect;
    GameTypeAdapter gameTypeAdapter;
    /**
     * Backs the drawer list. loadGameTypes replaces the whole list, and drawer clicks read it by
     * position.
     */
    List<GameType_Bean.DataBean.GameTypesBean> gameTypes = new ArrayList<>();
    List<GameModules_Bean.DataBean.ModulesBean> modules = new ArrayList<>();
    /**
     * Set true only when initData built the pager from the cached table. In that case loadModules
     * just stores the fresh JSON, which the next initData picks up.
     */
    boolean modulesLoaded = false;
    /**
     * Backs recyclerAdapter. loadGames may replace this reference, which is why refreshGameStatus
     * calls setData before notifying.
     */
    List<GameList_Bean.DataBean.GamesBean> games = new ArrayList<>();
    private RecyclerAdapter recyclerAdapter;
    /**
     * Holds the type name used as the query for list loads. Empty until a drawer item is picked;
     * kept across recreation under the "gameType" key.
     */
    String gameType = "";
    /**
     * Page number, starting at 1, sent with each list request. Load more increments it first and
     * loadGames rolls it back on failure.
     */
    int page = 1;
    /**
     * Either "hot" or "time"; the two sort buttons switch it and each refresh or load-more reuses
     * it.
     */
    String sortBy = "hot";
    LoadMoreFooterView loadMoreFooter;
    //下载监听
    MyApplication.TaskListener downloadListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        //启动时把上次仍处于下载中状态的任务改为暂停
        List<AbsEntity> totalTaskList = Aria.download(context).getTotalTaskList();
        // A null task list is treated as empty so the loop simply does nothing.
        if (totalTaskList == null)
            totalTaskList = new ArrayList<>();
        for (AbsEntity it : totalTaskList) {
            String key = it.getKey();
            int taskStatus = PrefUtils.getInt(context, key + "taskStatus", 5);
            if (taskStatus == 4) {
                PrefUtils.putInt(context, key + "taskStatus", 2);
            }
        }
        gameTypeAdapter = new GameTypeAdapter(context, gameTypes);
        lvLeft.setAdapter(gameTypeAdapter);

        // With a cached module table, the pager and tabs are ready before any network reply
        // arrives.
        if (!PrefUtils.getString(context, "modulesTable").equals("")) {
            GameModules_Bean gameModules_bean = new Gson().fromJson(PrefUtils.getString(context, "modulesTable"), GameModules_Bean.class);
            if (gameModules_bean.getData().getModules() != null && gameModules_bean.getData().getModules().size() > 0) {
                modules = gameModules_bean.getData().getModules();
                pagerAdapter = new ModulePagerAdapter(getSupportFragmentManager(), modules);
                // Keeps up to five pages on each side of the current one alive, so switching tabs
                // does not rebuild their fragments.
                vp.setOffscreenPageLimit(5);
                vp.setAdapter(pagerAdapter);
                // With more than five modules the tabs scroll instead of squeezing into the screen
                // width; five or fewer stay in the default fixed mode.
                if (modules.size() > 5) {
                    tabStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
                tabStrip.setupWithViewPager(vp);
                modulesLoaded = true;
            } else {
                return;
            }
        }
        // Binds one game row: icon with rounded corners of radius 20, name, up to three labels, a
        // type or size line, and a download button drawn from the row's status code.
        recyclerAdapter = new RecyclerAdapter<GameList_Bean.DataBean.GamesBean>(context, R.layout.item_activity_main, games) {
            @Override
            public void convert(ViewHolder holder, final int position) {
                final GameList_Bean.DataBean.GamesBean single = games.get(position);
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(single.getIcon(), iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                holder.setText(R.id.tv_name, single.getName());
                TextView tv_lable = holder.getView(R.id.tv_lable);
                TextView tv_lable2 = holder.getView(R.id.tv_lable2);
                TextView tv_lable3 = holder.getView(R.id.tv_lable3);
                // All three labels are hidden first because holders are reused between rows. Only
                // the first three properties get a label; with four properties, the fourth is
                // ignored.
                tv_lable.setVisibility(View.GONE);
                tv_lable2.setVisibility(View.GONE);
                tv_lable3.setVisibility(View.GONE);
                if (single.getProperties() != null && single.getProperties().size() > 0) {
                    List<GameList_Bean.DataBean.GamesBean.PropertiesBean> properties = single.getProperties();
                    for (int i = 0; i < properties.size(); i++) {
                        GameList_Bean.DataBean.GamesBean.PropertiesBean propertiesBean = properties.get(i);
                        if (i == 0) {
                            tv_lable.setVisibility(View.VISIBLE);
                            tv_lable.setText(propertiesBean.getName());
                            setLabelBackground(tv_lable);
                        } else if (i == 1) {
                            tv_lable2.setVisibility(View.VISIBLE);
                            tv_lable2.setText(propertiesBean.getName());
                            setLabelBackground(tv_lable2);
                        } else if (i == 2) {
                            tv_lable3.setVisibility(View.VISIBLE);
                            tv_lable3.setText(propertiesBean.getName());
                            setLabelBackground(tv_lable3);
                        }
                    }
                }

                TextView tv_status = holder.getView(R.id.tv_status);
                String typeText;
                // tag marks a row whose download has reported data. Such a row shows the
                // downloaded-of-total size text and a visible status line. Otherwise it shows type
                // and size, e.g. "RPG | 120M" for type RPG and size 120.
                if (single.isTag()) {
                    tv_status.setVisibility(View.VISIBLE);
                    typeText = single.getDownloadSize();
                } else {
                    tv_status.setVisibility(View.INVISIBLE);
                    typeText = single.getTypeName() + " | " + single.getPackageSize() + "M";
                }
                holder.setText(R.id.tv_type, typeText);

                DownloadProgressButton download_btn = holder.getView(R.id.btn_download);
                download_btn.setShowBorder(true);
                download_btn.setButtonRadius(10);

                // Status codes as bound here: 0 failed (retry), 4 downloading (pause, speed
                // shown), 3 waiting, 5/6/7 not yet downloaded, 2 paused (continue), 1 downloaded
                // (install), -1 installed (open). Only 0, 4 and 2 keep saved progress on the bar;
                // the others set it to 0.
                switch (single.getStatus()) {
                    case 0:
                        download_btn.setCurrentText("重试");
                        download_btn.setState(DownloadProgressButton.STATE_PAUSE);
                        download_btn.setProgress(single.getProgress());
                        tv_status.setText("下载失败");
                        break;
                    case 4:
                        download_btn.setCurrentText("暂停");
                        download_btn.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        download_btn.setProgress(single.getProgress());
                        tv_status.setText(single.getSpeed());
                        break;
                    case 3:
                        download_btn.setCurrentText("等待");
                        download_btn.setProgress(single.getProgress());
                        download_btn.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        download_btn.setCurrentText("下载");
                        download_btn.setProgress(0f);
                        download_btn.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        break;
                    case 2:
                        download_btn.setCurrentText("继续");
                        download_btn.setState(DownloadProgressButton.STATE_PAUSE);
                        download_btn.setProgress(single.getProgress());
                        tv_status.setText("已暂停");
                        break;
                    case 1:
                        download_btn.setCurrentText("安装");
                        download_btn.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        download_btn.setProgress(0f);
                        tv_status.setText("已完成");
                        break;
                    case -1:
                        download_btn.setCurrentText("打开");
                        download_btn.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        download_btn.setProgress(0f);
                        tv_status.setText("已完成");
                        break;
                }

                // Status is read from single at click time, not bind time, so the check uses the
                // latest value the listener callbacks set.
                download_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When offline, only install (1) and open (-1) go through, since neither
                        // needs the network.
                        if (!NetworkUtils.isConnected(context) && single.getStatus() != 1 && single.getStatus() != -1) {
                            ToastUtils.show("请检查网络连接");
                            return;
                        }
                        // On a non-wifi connection the user confirms first, except for install,
                        // open and pausing (4). A waiting row (3) still asks, even though its
                        // action only stops the task.
                        if (!NetworkUtils.isWifi(context) && single.getStatus() != 1 && single.getStatus() != -1 && single.getStatus() != 4) {
                            new MaterialDialog.Builder(context)
                                    .content("当前为非wifi状态,下载游戏可能会产生巨大流量是否继续下载？")
                                    .contentColor(Color.parseColor("#222222"))
                                    .positiveText("继续下载")
                                    .negativeText("取消")
                                    .positiveColor(Color.parseColor("#00a2ed"))
                                    .negativeColor(Color.parseColor("#00a2ed"))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            handleGameAction(single);
                                        }
                                    })
                                    .show();
                            return;
                        } else {
                            handleGameAction(single);
                        }
                    }
                });
            }
        };
        // Refresh starts enabled; the touch listener below then turns it on or off by drag
        // direction.
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Kept so loads can show the LOADING footer and stopRefreshing can hide it again.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(recyclerAdapter);

        // A one-element array lets the anonymous listener update the last Y value. 0 means no
        // earlier move has been seen, so the first move only records its position.
        final float[] y1 = {0};
        recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y2 = motionEvent.getRawY();
                        //向下滑动时才允许下拉刷新
                        if (y1[0] != 0) {
                            // Example: last Y 400, new Y 420 gives +20 (finger moving down), so
                            // refresh is allowed; 420 to 410 gives -10, so it is blocked.
                            // Returning false leaves the event for the recycler's own scrolling.
                            if (y2 - y1[0] > 0) {
                                recycler.setRefreshEnabled(true);
                            } else {
                                recycler.setRefreshEnabled(false);
                            }
                        }
                        y1[0] = y2;
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Picks a label background by exact text match on six known property names. Any other text
     * leaves the background unchanged.
     */
    private void setLabelBackground(TextView tv) {
        if (tv.getText().toString().equals("中文")) {
            tv.setBackgroundResource(R.drawable.lable1);
        } else if (tv.getText().toString().equals("破解")) {
            tv.setBackgroundResource(R.drawable.lable4);
        } else if (tv.getText().toString().equals("大型")) {
            tv.setBackgroundResource(R.drawable.lable3);
        } else if (tv.getText().toString().equals("汉化")) {
            tv.setBackgroundResource(R.drawable.lable2);
        } else if (tv.getText().toString().equals("精品")) {
            tv.setBackgroundResource(R.drawable.lable5);
        } else if (tv.getText().toString().equals("变态版")) {
            tv.setBackgroundResource(R.drawable.lable6);
        }
    }

    @Override
    protected void initViews() {
        // The position indexes games directly, which matches the adapter as long as every list
        // change goes through setData.
        recyclerAdapter.setOnItemClickListener(new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                GameList_Bean.DataBean.GamesBean single = games.get(position);
                startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", single.getId()));
            }
        });
        //下拉刷新
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from page 1 with isPullRefresh set, so an empty reply keeps the list
                // already shown.
                page = 1;
                loadGames(gameType, "", sortBy, page + "", "15", false, false, true);
            }
        });
        //上拉加载更多
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: at page 3 this requests page 4; if the request fails, onFailure puts
                // page back to 3.
                page++;
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                loadGames(gameType, "", sortBy, page + "", "15", false, true, false);
            }
        });
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entering list mode hides the tabs and pager and shows the sort bar and the list.
                // The query uses getName while the title shows getNameCh.
                drawlayout.closeDrawer(Gravity.LEFT, false);
                GameType_Bean.DataBean.GameTypesBean single = gameTypes.get(position);
                tabStrip.setVisibility(View.GONE);
                vp.setVisibility(View.GONE);
                rlGameSelect.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.VISIBLE);
                gameType = single.getName();
                tvGametype.setText(single.getNameCh());
                // Resetting to page 1 with neither flag set means the new category replaces the
                // list, or clears it if the reply is empty.
                page = 1;
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                loadGames(single.getName(), "", sortBy, page + "", "15", false, false, false);
            }
        });

        //监听下载状态，发生变化时更新对应游戏的状态
        downloadListener = new MyApplication.TaskListener() {
            @Override
            public void onTaskStart(DownloadTask task) {
                updateTaskCount();
                Map<String, Integer> stringIntegerMap = findGameIndex(task.getKey());
                if (stringIntegerMap.size() == 0) return;
                // Each callback returns early when findGameIndex finds no row with this URL in the
                // current list. Status 4 with tag true gives a pause button and the size text.
                GameList_Bean.DataBean.GamesBean single = games.get(stringIntegerMap.get(task.getKey()));
                single.setStatus(4);
                single.setTag(true);
                recyclerAdapter.notifyItemChanged(stringIntegerMap.get(task.getKey()));
            }

            @Override
            public void onTaskPaused(String url) {
                updateTaskCount();
                Map<String, Integer> stringIntegerMap = findGameIndex(url);
                if (stringIntegerMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean single = games.get(stringIntegerMap.get(url));
                int status;
                // A row already marked failed (0) stays failed so it keeps offering retry; any
                // other row becomes paused (2).
                if (single.getStatus() == 0) {
                    status = 0;
                } else {
                    status = 2;
                }
                single.setStatus(status);
                recyclerAdapter.notifyItemChanged(stringIntegerMap.get(url));
            }

            @Override
            public void onTaskStop(DownloadTask task) {
                Map<String, Integer> stringIntegerMap = findGameIndex(task.getKey());
                if (stringIntegerMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean single = games.get(stringIntegerMap.get(task.getKey()));
                int status;
                if (single.getStatus() == 0) {
                    status = 0;
                } else {
                    status = 2;
                }
                // Same rule as onTaskPaused. Unlike the other callbacks, this one leaves the
                // task-count badge as it is.
                single.setStatus(status);
                recyclerAdapter.notifyItemChanged(stringIntegerMap.get(task.getKey()));

            }

            @Override
            public void onTaskWaiting(String url) {
                updateTaskCount();
                Map<String, Integer> stringIntegerMap = findGameIndex(url);
                if (stringIntegerMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean single = games.get(stringIntegerMap.get(url));
                // Waiting clears tag, so the row shows type and size again while queued.
                single.setStatus(3);
                single.setTag(false);
                recyclerAdapter.notifyItemChanged(stringIntegerMap.get(url));
            }

            @Override
            public void onTaskCancel(DownloadTask task) {
                updateTaskCount();
                Map<String, Integer> stringIntegerMap = findGameIndex(task.getKey());
                if (stringIntegerMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean single = games.get(stringIntegerMap.get(task.getKey()));
                // Status 7 binds as a plain "download" button with zero progress, i.e. a fresh
                // start.
                single.setStatus(7);
                single.setTag(false);
                recyclerAdapter.notifyItemChanged(stringIntegerMap.get(task.getKey()));
            }

            @Override
            public void onTaskFail(DownloadTask task) {
                updateTaskCount();
                Map<String, Integer> stringIntegerMap = findGameIndex(task.getKey());
                if (stringIntegerMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean single = games.get(stringIntegerMap.get(task.getKey()));
                single.setStatus(0);
                recyclerAdapter.notifyItemChanged(stringIntegerMap.get(task.getKey()));
                // After the row shows retry, the failed task is also stopped in Aria by its entity
                // id.
                Aria.download(MainActivity.this).load(task.getEntity().getId()).stop();
            }

            @Override
            public void onTaskRunning(DownloadTask task) {
                Map<String, Integer> stringIntegerMap = findGameIndex(task.getKey());
                if (stringIntegerMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean single = games.get(stringIntegerMap.get(task.getKey()));
                long len = task.getFileSize();
                long progress = 0;
                if (len != 0) {
                    // Multiplying before dividing keeps the integer percentage exact: 30,000,000
                    // of 120,000,000 bytes gives 3,000,000,000 / 120,000,000 = 25. A file size of
                    // 0 leaves progress at 0 rather than dividing by zero.
                    progress = task.getCurrentProgress() * 100 / len;
                }
                single.setTag(true);
                single.setProgress((int) progress);
                single.setSpeed(SpeedFormatter.formatSpeed(task.getSpeed()));
                // The size text reads downloaded/total, and the bind step shows it because tag is
                // set just above.
                single.setDownloadSize(formatSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                single.setStatus(4);
                recyclerAdapter.notifyItemChanged(stringIntegerMap.get(task.getKey()));
            }

            @Override
            public void onTaskComplete(DownloadTask task) {
                updateTaskCount();
                Map<String, Integer> stringIntegerMap = findGameIndex(task.getKey());
                if (stringIntegerMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean single = games.get(stringIntegerMap.get(task.getKey()));
                single.setStatus(1);
                recyclerAdapter.notifyItemChanged(stringIntegerMap.get(task.getKey()));
            }
        };

        MyApplication.getInstance().addTaskListener(downloadListener);
    }

    /**
     * A negative byte count is shown as "0" instead of being formatted.
     */
    private String formatSize(long size) {
        if (size < 0) return "0";
        return CommonUtil.formatFileSize(size);
    }

    /**
     * Returns <external storage>/Download/<name>.apk. If the canonical form of that path falls
     * outside the Download folder, or canonicalizing throws, only the last segment of name is
     * kept. Example: "../x" becomes Download/x.apk, while "a/b" stays Download/a/b.apk because it
     * is still inside.
     */
    private String apkPath(String name) {
        String base = Environment.getExternalStorageDirectory() + "/Download/";
        String path = base + name + ".apk";
        try {
            String baseDir = new File(base).getCanonicalPath() + File.separator;
            if (!new File(path).getCanonicalPath().startsWith(baseDir)) {
                path = base + new File(name).getName() + ".apk";
            }
        } catch (IOException e) {
            path = base + new File(name).getName() + ".apk";
        }
        return path;
    }

    /**
     * Maps the key to the index of the first game whose package URL equals it. Returns an empty
     * map when nothing matches, which callers test with size() == 0.
     */
    private Map<String, Integer> findGameIndex(String key) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < games.size(); i++) {
            GameList_Bean.DataBean.GamesBean gamesBean = games.get(i);
            if (gamesBean.getPackageUrl().equals(key)) {
                map.put(key, i);
                break;
            }
        }
        return map;
    }

    @Override
    protected void initNetwork() {
        // The analytics channel is sent with the type, module and update requests; "_360" is
        // rewritten to "360" first.
        String channel = com.umeng.analytics.AnalyticsConfig.getChannel(context);
        if (channel.equals("_360")) {
            channel = "360";
        }
        loadGameTypes(channel, false);
        loadModules(channel, false);
        // Shows the badge from stored task states right away, before any download callback
        // arrives.
        updateTaskCount();
        UpdateManager updateManager = new UpdateManager(context);
        updateManager.checkUpdate(AppUtils.getVersionName(), "android", channel, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the selected type after recreation; the persistable overload below does the
        // same.
        if (savedInstanceState != null) {
            gameType = savedInstanceState.getString("gameType");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (savedInstanceState != null) {
            gameType = savedInstanceState.getString("gameType");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeTaskListener(downloadListener);
        // The listener is unregistered before stopping all Aria tasks, so any callbacks from the
        // stop no longer reach this activity's rows.
        Aria.download(this).stopAllTask();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("gameType", gameType);
    }

    /**
     * Maps the row's status to an action: start, queue or resume (0, 2, 5, 6, 7), stop (3, 4),
     * install or re-download (1), or open the app (-1).
     */
    private void handleGameAction(GameList_Bean.DataBean.GamesBean single) {
        String jsonString;
        switch (single.getStatus()) {
            case 0:
            case 2:
            case 5:
            case 6:
            case 7: {
                //已有两个以上任务在下载时只加入队列，不立即开始
                int count = 0;
                List<AbsEntity> totalTaskList = Aria.download(context).getTotalTaskList();
                if (totalTaskList == null)
                    totalTaskList = new ArrayList<>();
                for (AbsEntity it : totalTaskList) {
                    String key = it.getKey();
                    int taskStatus = PrefUtils.getInt(context, key + "taskStatus", 5);
                    // Counts tasks whose stored state is 4. Two such tasks give count 2, so the
                    // new one is only added and notifyTaskWaiting moves its row to status 3.
                    if (taskStatus == 4) {
                        count++;
                    }
                }

                if (count > 1) {
                    Aria.download(context)
                            .load(single.getPackageUrl())     //读取下载地址
                            .setFilePath(apkPath(single.getName())) //设置文件保存的完整路径
                            .add();//加入队列
                    MyApplication.getInstance().notifyTaskWaiting(single.getPackageUrl());
                } else if (Aria.download(context).taskExists(single.getPackageUrl())) {
                    Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(single.getPackageUrl()).getId()).resume();
                } else {
                    Aria.download(context)
                            .load(single.getPackageUrl())     //读取下载地址
                            .setFilePath(apkPath(single.getName())) //设置文件保存的完整路径
                            .create();   //开始下载
                }

                // After starting, queueing or resuming, the row's bean is saved as JSON under its
                // package URL in prefs.
                Gson gson = new Gson();
                jsonString = gson.toJson(single);
                PrefUtils.putString(context, single.getPackageUrl(), jsonString);
                break;
            }
            case 3:
            case 4://停止下载
                // Stopping by entity id leads to onTaskStop, which sets the row to paused (2)
                // unless it was failed.
                Aria.download(context)
                        .load(Aria.download(context).getFirstDownloadEntity(single.getPackageUrl()).getId())     //读取下载地址
                        .stop();
                break;
            case 1://下载完成
                String packagePath = apkPath(single.getName());
                // If the downloaded file is gone, the game is downloaded again to the same path
                // rather than installed.
                if (FileUtils.exists(packagePath)) {
                    File file = new File(packagePath);
                    ApkInstaller.install(context, file);
                } else {
                    Aria.download(context)
                            .load(single.getPackageUrl())     //读取下载地址
                            .setFilePath(packagePath) //设置文件保存的完整路径
                            .create();   //开始下载
                    Gson gson = new Gson();
                    jsonString = gson.toJson(single);
                    PrefUtils.putString(context, single.getPackageUrl(), jsonString);
                }
                break;
            case -1://打开软件
                AppUtils.openApp(context, single.getPackageName());
                break;
        }
    }


    /**
     * Single handler for the seven ids the binder wires. The drawer icon and the category selector
     * both open the left drawer.
     */
    @OnClick({R.id.iv_classification, R.id.fl, R.id.rl_search, R.id.rl_back2, R.id.ll_select, R.id.tv_time, R.id.tv_hot})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_classification:
            case R.id.ll_select:
                drawlayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.fl:
                intent = new Intent(context, Download_Activity.class);
                startActivity(intent);
                break;
            case R.id.rl_search:
                intent = new Intent(context, Search_Activity.class);
                startActivity(intent);
                break;
            // Returns to tab mode; the list and its page state are kept for the next category
            // pick.
            case R.id.rl_back2:
                tabStrip.setVisibility(View.VISIBLE);
                vp.setVisibility(View.VISIBLE);
                rlGameSelect.setVisibility(View.GONE);
                recycler.setVisibility(View.GONE);
                break;
            // Changing sort order restarts at page 1 with the current type, and the two buttons
            // swap backgrounds to mark the chosen order.
            case R.id.tv_time:
                page = 1;
                sortBy = "time";
                loadGames(gameType, "", sortBy, page + "", "15", false, false, false);
                tvTime.setBackgroundResource(R.drawable.shape_tv_sort_time);
                tvHot.setBackgroundResource(R.drawable.shape_tv_sort_hot);
                break;
            case R.id.tv_hot:
                page = 1;
                sortBy = "hot";
                loadGames(gameType, "", sortBy, page + "", "15", false, false, false);
                tvTime.setBackgroundResource(R.drawable.shape_tv_sort_hot);
                tvHot.setBackgroundResource(R.drawable.shape_tv_sort_time);
                break;
        }
    }

    /**
     * The limit is 15 per page. A non-empty reply is appended on load-more or replaces the list
     * otherwise. An empty reply on load-more or pull-refresh keeps the list, and in any other case
     * clears it. A null data block ends the callback after the spinner stops.
     */
    private void loadGames(String type, String keyword, String sortBy, String page, String limit, boolean fromCache, final boolean isLoadMore, final boolean isPullRefresh) {
        GameApi.fetchAllGameList(context, type, keyword, sortBy, page, limit, fromCache, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                stopRefreshing();
                Gson gson = new Gson();
                GameList_Bean gameList_bean = gson.fromJson(result, GameList_Bean.class);
                if (gameList_bean.getData() == null) return;
                if (gameList_bean.getData().getGames() != null && gameList_bean.getData().getGames().size() > 0) {
                    if (isLoadMore) {
                        games.addAll(gameList_bean.getData().getGames());
                    } else {
                        // The reference is replaced, and refreshGameStatus then hands the new list
                        // to the adapter.
                        games = gameList_bean.getData().getGames();
                    }
                    refreshGameStatus();
                } else if (gameList_bean.getData().getGames() != null && gameList_bean.getData().getGames().size() == 0) {
                    if (!isLoadMore) {
                        if (isPullRefresh) {
                            //下拉刷新没有数据时保留当前列表
                        } else {
                            games.clear();
                            recyclerAdapter.setData(games);
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                stopRefreshing();
                if (isLoadMore) MainActivity.this.page--;//加载更多失败时退回页码
            }
        });

    }

    /**
     * Replaces the drawer list only when the reply has at least one type. A failure leaves the
     * drawer as it was.
     */
    private void loadGameTypes(String channel, boolean fromCache) {
        GameApi.fetchGameTypes(context, channel, fromCache, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                GameType_Bean gameType_bean = new Gson().fromJson(result, GameType_Bean.class);
                if (gameType_bean != null && gameType_bean.getData() != null && gameType_bean.getData().getGameTypes() != null && gameType_bean.getData().getGameTypes().size() > 0) {
                    List<GameType_Bean.DataBean.GameTypesBean> types = gameType_bean.getData().getGameTypes();
                    gameTypes = types;
                    gameTypeAdapter.setData(gameTypes);
                    gameTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void loadModules(String channel, boolean fromCache) {
        GameApi.fetchModules(context, channel, fromCache, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                GameModules_Bean gameModules_bean = new Gson().fromJson(result, GameModules_Bean.class);
                if (gameModules_bean.getData() != null && gameModules_bean.getData().getModules() != null && gameModules_bean.getData().getModules().size() > 0) {

                    List<GameModules_Bean.DataBean.ModulesBean> loadedModules = gameModules_bean.getData().getModules();
                    // The raw response is saved so the next initData can build the pager without
                    // waiting for the network.
                    PrefUtils.putString(context, "modulesTable", result);
                    if (!modulesLoaded) {
                        pagerAdapter = new ModulePagerAdapter(getSupportFragmentManager(), loadedModules);
                        vp.setOffscreenPageLimit(5);
                        vp.setAdapter(pagerAdapter);
                        if (loadedModules.size() > 5) {
                            tabStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }
                        tabStrip.setupWithViewPager(vp);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * For each Aria task whose key matches a row's URL: installed apps become -1, and finished
     * tasks whose file is missing are cancelled. Any other match takes its status from prefs
     * (default 5) plus percentage and size text, with tag set. Rows with no task keep the server's
     * values. The list is then handed to the adapter.
     */
    public void refreshGameStatus() {
        List<DownloadEntity> allTask = Aria.download(this).getTaskList();
        if (allTask == null)
            allTask = new ArrayList<>();
        for (DownloadEntity downloadEntity : allTask) {
            for (int i = 0; i < games.size(); i++) {
                GameList_Bean.DataBean.GamesBean gamesBean = games.get(i);
                if (downloadEntity.getKey().equals(gamesBean.getPackageUrl())) {
                    if (AppUtils.isInstalled(context, gamesBean.getPackageName())) {
                        gamesBean.setStatus(-1);
                    } else if (downloadEntity.isComplete() && !FileUtils.exists(downloadEntity.getFilePath())) {
                        Aria.download(this).load(downloadEntity.getId()).cancel();
                    } else {
                        gamesBean.setStatus(PrefUtils.getInt(context, downloadEntity.getKey() + "taskStatus", 5));
                        long len = downloadEntity.getFileSize();
                        long progress = 0;
                        if (len != 0) {
                            // Same percentage rule as onTaskRunning: 60 of 240 bytes gives 25, and
                            // a size of 0 gives 0.
                            progress = downloadEntity.getCurrentProgress() * 100 / len;
                        }
                        gamesBean.setProgress((int) progress);
                        gamesBean.setDownloadSize(formatSize(downloadEntity.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(downloadEntity.getFileSize()));
                        gamesBean.setTag(true);
                    }
                }
            }
        }
        recyclerAdapter.setData(games);
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Called from both load outcomes, so the pull spinner and the load-more footer are always
     * cleared after a request ends.
     */
    private void stopRefreshing() {
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (loadMoreFooter != null) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    /**
     * The badge is hidden at zero and otherwise shows the number of unfinished tasks.
     */
    private void updateTaskCount() {
        int count = countActiveTasks();
        if (count == 0)
            tvTaskCount.setVisibility(View.GONE);
        else {
            tvTaskCount.setVisibility(View.VISIBLE);
            tvTaskCount.setText(count + "");
        }
    }

    /**
     * Counts tasks whose stored state is 0, 2, 3 or 4 (failed, paused, waiting, downloading).
     * States 1, -1 and 5 to 7 are not counted, and a missing entry reads as 5.
     */
    private int countActiveTasks() {
        List<DownloadEntity> taskList = Aria.download(this).getTaskList();
        if (taskList == null)
            taskList = new ArrayList<>();
        int activeTask = 0;
        for (DownloadEntity it : taskList) {
            int taskStatus = PrefUtils.getInt(context, it.getKey() + "taskStatus", 5);
            if (taskStatus == 2 || taskStatus == 4 || taskStatus == 0 || taskStatus == 3) {
                activeTask++;
            }
        }
        return activeTask;
    }

    /**
     * A message with what 0 ends the exit window that isBackKeyBlocked opened.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                exitPending = false;
            }
        }
    };
    boolean exitPending = false;


    /**
     * The first back press arms exitPending, shows a "press again to exit" toast and schedules a
     * reset after 2000 ms. A second press inside that window sends the task to the background
     * instead of finishing the activity. Both branches return true.
     */
    @Override
    public boolean isBackKeyBlocked() {
        if (exitPending) {
            moveTaskToBack(false);
            exitPending = false;
            return true;
        }
        exitPending = true;
        ToastUtils.show("再按一次退出程序");
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg,2000);
        return true;
    }
}
