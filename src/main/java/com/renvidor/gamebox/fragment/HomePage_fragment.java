/*
 * Shows one tab of a game catalogue as a paged, pull-to-refresh list in which each row carries a
 * download button driven by the Aria download library. The constructor or the saved state supplies
 * the tab title and index. A title of "HOME" loads the home list plus a banner, and any other
 * title loads a module list sorted by time or popularity. Each network reply is parsed with Gson
 * into the shared games list, and refreshGameStatus then merges the state of existing download
 * tasks into the rows before the adapter redraws. Download callbacks registered with the
 * application find a row by package URL, rewrite its numeric status, progress and size text, and
 * redraw only that row, while button clicks go through handleDownloadClick using the same status
 * codes.
 */
package com.renvidor.gamebox.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.gartelix.library.recyclerview.OnRefreshListener;
import com.gartelix.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.PrefUtils;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.api.GameApi;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameList_Bean;
import com.renvidor.gamebox.modle.HomeBanner_Bean;
import com.renvidor.gamebox.utils.SpeedFormatter;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment has a non-default constructor, which the lint check for fragments rejects; title
 * and currentPage survive recreation through onSaveInstanceState and onCreate instead.
 */
@SuppressLint("ValidFragment")
public class HomePage_fragment extends BaseFragment {

    /**
     * Set by the generated ViewBinder when the view is bound, and set back to null by its unbind
     * in onDestroyView.
     */
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.btn_temp)
    Button btnTemp;

    TextView timeSortView, hotSortView;
    RelativeLayout sortLayout;
    ImageView bannerView;
    View headerView;
    LoadMoreFooterView loadMoreFooter;

    /**
     * pageIndex is 1-based. Refresh and sort changes reset it to 1, and load-more increments it
     * before the request and steps it back on failure. pageSize is sent as the request limit.
     */
    int pageIndex = 1, pageSize = 20;
    /**
     * Only "time" or "hot" is ever assigned. Refresh and load-more on non-home tabs pass it so
     * they keep the chosen order, while initData always starts with "time".
     */
    String sortBy = "time";

    /**
     * Shared by the adapter's convert, the download callbacks and the load callbacks. A first load
     * or a refresh replaces the reference, which is why refreshGameStatus hands the list to the
     * adapter again with setData.
     */
    List<GameList_Bean.DataBean.GamesBean> games = new ArrayList<GameList_Bean.DataBean.GamesBean>();

    private RecyclerAdapter gameAdapter;

    /**
     * Tab index: 0 shows the banner in the header, and any other value shows the sort bar instead.
     */
    int currentPage;
    String title;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initListeners added.
     */
    MyApplication.TaskListener downloadListener;

    // 系统重建碎片时使用，onCreate 从保存的状态恢复 title 等字段
    public HomePage_fragment() {
    }

    /**
     * title selects the endpoint: "HOME" uses the home list, and any other value is sent as the
     * module name for the sorted list.
     */
    public HomePage_fragment(int currentPage, String title) {
        this.currentPage = currentPage;
        this.title = title;
    }

    @Override
    protected void initData() {
        // Relies on initViews having already assigned loadMoreFooter from the recycler.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        // The home tab also fetches the banner. Other tabs begin with time ordering whatever
        // sortBy currently holds.
        if (title.equals("HOME")) {
            loadGameList(pageIndex + "", pageSize + "", false, false);
            loadBanner("home-top", false);
        } else
            loadSortedGameList("", title, "time", pageIndex + "", pageSize + "", false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepaga;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills recycler, lv and btnTemp from the root view the base class inflated, so they are
        // set by the time the view is returned.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initViews() {
        // Diagnostic button that only logs the sizes of Aria's task lists; the completed list is
        // checked for null before its size is read.
        btnTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("wen", "Aria.download(this).getTotalTaskList():" + Aria.download(context).getTotalTaskList().size());
                Log.i("wen", "Aria.download(this).getTaskList():" + Aria.download(context).getTaskList().size());
                Log.i("wen", "Aria.download(this).getAllNotCompleteTask():" + Aria.download(context).getAllNotCompleteTask().size());
                if (Aria.download(context).getAllCompleteTask() == null)
                    return;
                Log.i("wen", "Aria.download(this).getAllCompleteTask():" + Aria.download(context).getAllCompleteTask().size());
            }
        });
        // Inflated without a parent and attached to the recycler as its header view further down.
        headerView = View.inflate(context, R.layout.item_list_head, null);
        bannerView = headerView.findViewById(R.id.iv_banner);
        sortLayout = headerView.findViewById(R.id.rl_sort);
        timeSortView = headerView.findViewById(R.id.tv_time);
        hotSortView = headerView.findViewById(R.id.tv_hot);
        if (currentPage == 0) {
            bannerView.setVisibility(View.VISIBLE);
            sortLayout.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.GONE);
            sortLayout.setVisibility(View.VISIBLE);
        }

        // Row binding reads the bean for the position from the games field, then fills the icon,
        // name, up to three labels, the size line and the download button from it.
        gameAdapter = new RecyclerAdapter<GameList_Bean.DataBean.GamesBean>(context, R.layout.item_activity_main, games) {
            @Override
            public void convert(final ViewHolder holder, int position) {
                final GameList_Bean.DataBean.GamesBean bean = games.get(position);
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                // The icon is drawn with rounded corners of radius 20 through the application's
                // shared image loader.
                MyApplication.getInstance().getImageLoader().displayImage(bean.getIcon(), iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                holder.setText(R.id.tv_name, bean.getName());
                TextView lable1 = holder.getView(R.id.tv_lable);
                TextView lable2 = holder.getView(R.id.tv_lable2);
                TextView lable3 = holder.getView(R.id.tv_lable3);
                // Rows are recycled, so all three labels are hidden first and only those backed by
                // a property are shown again. Properties beyond the third are ignored; for
                // example, two properties show lable1 and lable2 and leave lable3 gone.
                lable1.setVisibility(View.GONE);
                lable2.setVisibility(View.GONE);
                lable3.setVisibility(View.GONE);
                if (bean.getProperties() != null && bean.getProperties().size() > 0) {
                    List<GameList_Bean.DataBean.GamesBean.PropertiesBean> properties = bean.getProperties();
                    for (int i = 0; i < properties.size(); i++) {
                        GameList_Bean.DataBean.GamesBean.PropertiesBean pro = properties.get(i);
                        if (i == 0) {
                            lable1.setVisibility(View.VISIBLE);
                            lable1.setText(pro.getName());
                            applyLabelBackground(lable1);
                        } else if (i == 1) {
                            lable2.setVisibility(View.VISIBLE);
                            lable2.setText(pro.getName());
                            applyLabelBackground(lable2);
                        } else if (i == 2) {
                            lable3.setVisibility(View.VISIBLE);
                            lable3.setText(pro.getName());
                            applyLabelBackground(lable3);
                        }
                    }
                }
                TextView tv_status = holder.getView(R.id.tv_status);
                // The tag becomes true once a download task exists for the row. The status text
                // then shows, and the size line shows downloaded over total instead of the "type |
                // 35M" form built from the type name and package size.
                if (bean.isTag()) {
                    tv_status.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_type, bean.getDownloadSize());
                } else {
                    tv_status.setVisibility(View.INVISIBLE);
                    holder.setText(R.id.tv_type, bean.getTypeName() + " | " + bean.getPackageSize() + "M");
                }

                DownloadProgressButton btnDownload = holder.getView(R.id.btn_download);
                btnDownload.setShowBorder(true);
                btnDownload.setButtonRadius(10);

                // Status codes as set elsewhere in this class: -1 installed, 0 failed, 1 complete,
                // 2 paused, 3 waiting, 4 running and 7 cancelled, with 5 as the default read from
                // prefs when nothing is stored. Codes 5, 6 and 7 all show the plain download
                // button at zero progress, and any other value leaves the button unchanged.
                switch (bean.getStatus()) {
                    case 5:
                    case 6:
                    case 7:
                        btnDownload.setCurrentText("下载");
                        btnDownload.setProgress(0);
                        btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        break;
                    case 0:
                        btnDownload.setCurrentText("重试");
                        btnDownload.setState(DownloadProgressButton.STATE_PAUSE);
                        // Failed and paused rows keep the last progress on the button so the bar
                        // shows how far the download got.
                        btnDownload.setProgress(bean.getProgress());
                        tv_status.setText("下载失败");
                        break;
                    case 1:
                        btnDownload.setCurrentText("安装");
                        btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        btnDownload.setProgress(0);
                        tv_status.setText("已完成");
                        break;
                    case 2:
                        btnDownload.setCurrentText("继续");
                        btnDownload.setState(DownloadProgressButton.STATE_PAUSE);
                        btnDownload.setProgress(bean.getProgress());
                        tv_status.setText("已暂停");
                        break;
                    case 4:
                        btnDownload.setCurrentText("暂停");
                        btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        btnDownload.setProgress(bean.getProgress());
                        tv_status.setText(bean.getSpeed());
                        break;
                    case 3:
                        btnDownload.setCurrentText("等待");
                        btnDownload.setProgress(bean.getProgress());
                        btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        break;
                    case -1:
                        btnDownload.setCurrentText("打开");
                        btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        btnDownload.setProgress(0);
                        tv_status.setText("已完成");
                        break;
                }
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Launching (-1) and installing (1) need no network, so only the other
                        // states are blocked when offline. On mobile data a confirmation dialog
                        // comes first, except for a running row (4), where the click only pauses.
                        if (!NetworkUtils.isConnected(context) && bean.getStatus() != 1 && bean.getStatus() != -1) {
                            ToastUtils.show("请检查网络连接");
                        } else if (!NetworkUtils.isWifi(context) && bean.getStatus() != 1 && bean.getStatus() != -1 && bean.getStatus() != 4)
                            new MaterialDialog.Builder(context).content("当前为非wifi状态,下载游戏可能会产生巨大流量是否继续下载？").contentColor(Color.parseColor("#222222")).positiveText("继续下载").negativeText("取消").positiveColor(Color.parseColor("#00a2ed")).negativeColor(Color.parseColor("#00a2ed")).onPositive(new MaterialDialog.SingleButtonCallback() {
                                // Confirming runs the same handler as the Wi-Fi path; the negative
                                // button just closes the dialog.
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    handleDownloadClick(bean);
                                }
                            }).show();
                        else
                            handleDownloadClick(bean);
                    }
                });

            }
        };
        recycler.addHeaderView(headerView);
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recycler.getItemAnimator();
        // Turning off change animations stops every notifyItemChanged call from the progress
        // callbacks from cross-fading the row.
        itemAnimator.setSupportsChangeAnimations(false);
        // The footer belongs to the recycler; it is fetched here so initData, load-more and
        // resetLoadingState can switch its status.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(gameAdapter);
        // A one-element array lets the anonymous listener update the last touch Y; 0 means there
        // is no earlier sample yet.
        final float[] lastY = {0};
        recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = motionEvent.getRawY();
                        // Pull-to-refresh is enabled only while the finger moves down: moving from
                        // 500 to 520 gives +20 and enables it, and moving from 520 to 510 gives
                        // -10 and disables it.
                        if (lastY[0] != 0)
                            if (y - lastY[0] > 0)
                                recycler.setRefreshEnabled(true);
                            else
                                recycler.setRefreshEnabled(false);
                        lastY[0] = y;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the recycler, so scrolling and refreshing
                // still work.
                return false;
            }
        });

    }

    @Override
    public void onCreate(Bundle in) {
        super.onCreate(in);
        if (in != null) {
            title = in.getString("title");
            currentPage = in.getInt("currentPage");
            pageIndex = in.getInt("pageIndex");
            pageSize = in.getInt("pageSize");
        }
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads page 1 and replaces the list, because isLoadMore is
                // false.
                pageIndex = 1;
                if (title.equals("HOME"))
                    loadGameList(pageIndex + "", pageSize + "", false, false);
                else
                    loadSortedGameList("", title, sortBy, pageIndex + "", pageSize + "", false, false);
            }
        });
        recycler.setOnLoadMoreListener(new com.gartelix.library.recyclerview.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request, and the load callbacks lower it again if
                // the request fails; for example, a failed page 3 goes back to 2.
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                if (title.equals("HOME")) {
                    pageIndex++;
                    loadGameList(pageIndex + "", pageSize + "", false, true);
                } else {
                    pageIndex++;
                    loadSortedGameList("", title, sortBy, pageIndex + "", pageSize + "", false, true);
                }
            }
        });
        gameAdapter.setOnItemClickListener(new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                Log.i("wen", "position：" + currentPage);
                GameList_Bean.DataBean.GamesBean bean = games.get(position);
                // Opens the detail screen with the tapped game's id passed as the "gameId" extra.
                startSlideActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", bean.getId()));
            }
        });
        timeSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the order restarts at page 1 and replaces the list. The two drawables
                // are swapped so the selected button always carries the time-style background.
                pageIndex = 1;
                sortBy = "time";
                loadSortedGameList("", title, sortBy, pageIndex + "", pageSize + "", false, false);
                timeSortView.setBackgroundResource(R.drawable.shape_tv_sort_time);
                hotSortView.setBackgroundResource(R.drawable.shape_tv_sort_hot);
            }
        });
        hotSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageIndex = 1;
                sortBy = "hot";
                loadSortedGameList("", title, sortBy, pageIndex + "", pageSize + "", false, false);
                timeSortView.setBackgroundResource(R.drawable.shape_tv_sort_hot);
                hotSortView.setBackgroundResource(R.drawable.shape_tv_sort_time);
            }
        });
        /******设置下载监听*******/
        downloadListener = new MyApplication.TaskListener() {
            // Each callback looks up the row whose package URL equals the task key, returns when
            // no row in this tab matches, updates that bean and redraws only that row.
            @Override
            public void onTaskRunning(DownloadTask task) {
                Log.i("wen", "taskRunning");
                Map<String, Integer> positionMap = findGamePosition(task.getKey());
                if (positionMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean downloadBean = games.get(positionMap.get(task.getKey()));
                long len = task.getFileSize();
                // The percentage is computed in long arithmetic before the int cast: 25 MB done of
                // 100 MB gives 25, and a file size of zero gives 0 instead of dividing by zero.
                int p = len == 0 ? 0 : (int) (task.getCurrentProgress() * 100 / len);
                downloadBean.setTag(true);
                downloadBean.setProgress(p);
                downloadBean.setSpeed(SpeedFormatter.formatSpeed(task.getSpeed()));
                // formatSize turns a negative byte count into "0", while the total goes straight
                // to the library formatter.
                downloadBean.setDownloadSize(formatSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                downloadBean.setStatus(4);
                gameAdapter.notifyItemChanged(positionMap.get(task.getKey()));
            }

            @Override
            public void onTaskStart(DownloadTask task) {
                Log.i("wen", "taskStart:" + currentPage);
                Map<String, Integer> positionMap = findGamePosition(task.getKey());
                if (positionMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean bean = games.get(positionMap.get(task.getKey()));
                // Marking the row running and tagged right away shows the status line before the
                // first progress callback arrives.
                bean.setStatus(4);
                bean.setTag(true);
                gameAdapter.notifyItemChanged(positionMap.get(task.getKey()));
            }

            @Override
            public void onTaskStop(DownloadTask task) {
                Log.i("wen", "taskStop");
                Map<String, Integer> positionMap = findGamePosition(task.getKey());
                if (positionMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean bean = games.get(positionMap.get(task.getKey()));
                // A failed row (0) stays failed. onTaskFail sets 0 and then stops the task, and
                // this check keeps that stop from turning the row into paused (2).
                bean.setStatus(bean.getStatus() == 0 ? 0 : 2);
                gameAdapter.notifyItemChanged(positionMap.get(task.getKey()));
            }

            @Override
            public void onTaskCancel(DownloadTask task) {
                Map<String, Integer> positionMap = findGamePosition(task.getKey());
                if (positionMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean bean = games.get(positionMap.get(task.getKey()));
                // Clearing the tag returns the row to the type-and-size line with a plain download
                // button.
                bean.setStatus(7);
                bean.setTag(false);
                gameAdapter.notifyItemChanged(positionMap.get(task.getKey()));
            }

            @Override
            public void onTaskComplete(DownloadTask task) {
                Map<String, Integer> positionMap = findGamePosition(task.getKey());
                if (positionMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean bean = games.get(positionMap.get(task.getKey()));
                bean.setStatus(1);
                gameAdapter.notifyItemChanged(positionMap.get(task.getKey()));
            }

            @Override
            public void onTaskFail(DownloadTask task) {
                Map<String, Integer> positionMap = findGamePosition(task.getKey());
                if (positionMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean bean = games.get(positionMap.get(task.getKey()));
                bean.setStatus(0);
                gameAdapter.notifyItemChanged(positionMap.get(task.getKey()));
                // Stops the failed task after its row has been marked 0.
                Aria.download(HomePage_fragment.this).load(task.getEntity().getId()).stop();
            }

            @Override
            public void onTaskWaiting(String s) {
                Map<String, Integer> positionMap = findGamePosition(s);
                if (positionMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean bean = games.get(positionMap.get(s));
                bean.setStatus(3);
                bean.setTag(false);
                gameAdapter.notifyItemChanged(positionMap.get(s));
            }

            @Override
            public void onTaskPaused(String s) {
                Map<String, Integer> positionMap = findGamePosition(s);
                if (positionMap.size() == 0) return;
                GameList_Bean.DataBean.GamesBean bean = games.get(positionMap.get(s));
                // As in onTaskStop, a failed row keeps 0 instead of becoming paused.
                bean.setStatus(bean.getStatus() == 0 ? 0 : 2);
                gameAdapter.notifyItemChanged(positionMap.get(s));
            }
        };
        // Added to the application-wide listener set; onDestroy removes it.
        MyApplication.getInstance().addTaskListener(downloadListener);
    }

    /**
     * 更新下载状态
     */
    public void refreshGameStatus() {
        // Merges every existing Aria task into the current rows by matching the task key with each
        // package URL. A null task list is treated as empty, so the adapter is still refreshed.
        List<DownloadEntity> tasks = Aria.download(this).getTaskList();
        if (tasks == null)
            tasks = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            DownloadEntity task = tasks.get(i);
            for (int j = 0; j < games.size(); j++) {
                GameList_Bean.DataBean.GamesBean bean = games.get(j);
                if (task.getKey().equals(bean.getPackageUrl())) {
                    // An installed package overrides any task state (-1). Otherwise, a task that
                    // is unfinished, or finished with its file still on disk, gives the row its
                    // stored status, progress and size. A finished task whose file is gone is
                    // cancelled, and the row keeps the status from the server data.
                    if (AppUtils.isInstalled(context, bean.getPackageName()))
                        bean.setStatus(-1);
                    else if (!task.isComplete() || FileUtils.exists(task.getFilePath())) {
                        // The stored status is read under the task key followed by "taskStatus",
                        // defaulting to 5 when none was saved.
                        bean.setStatus(PrefUtils.getInt(context, task.getKey() + "taskStatus", 5));
                        long len = task.getFileSize();
                        int p = len == 0 ? 0 : (int) (task.getCurrentProgress() * 100 / len);
                        bean.setProgress(p);
                        bean.setDownloadSize(formatSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                        bean.setTag(true);
                    } else
                        Aria.download(this).load(task.getId()).cancel();
                }
            }
        }
        // setData is required because the load callbacks may have replaced games with a new list
        // object.
        gameAdapter.setData(games);
        gameAdapter.notifyDataSetChanged();
    }

    /**
     * 重置加载状态
     */
    private void resetLoadingState() {
        // The recycler is checked for null because a network reply can arrive after onDestroyView
        // has unbound the views.
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (loadMoreFooter != null) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    /**
     * 文件大小格式化
     */
    private String formatSize(long size) {
        if (size < 0) return "0";
        return CommonUtil.formatFileSize(size);
    }

    /**
     * 尝试获取标签背景
     */
    private void applyLabelBackground(TextView lable) {
        // Matches the text already set on the label, so it must be called after setText.
        if (lable.getText().toString().equals("中文"))
            lable.setBackgroundResource(R.drawable.lable1);
        else if (lable.getText().toString().equals("破解"))
            lable.setBackgroundResource(R.drawable.lable4);
        else if (lable.getText().toString().equals("大型"))
            lable.setBackgroundResource(R.drawable.lable3);
        else if (lable.getText().toString().equals("汉化"))
            lable.setBackgroundResource(R.drawable.lable2);
        else if (lable.getText().toString().equals("精品"))
            lable.setBackgroundResource(R.drawable.lable5);
        else if (lable.getText().toString().equals("变态版"))
            lable.setBackgroundResource(R.drawable.lable6);
    }

    /**
     * 查找下载任务状态映射，返回链接和列表游戏位置
     *
     * @param s 下载链接
     * @return 链接和对应列表位置的map
     */
    private Map<String, Integer> findGamePosition(String s) {
        // Holds at most one entry: the first index whose package URL equals s. An empty map tells
        // callers that no row matches.
        Map<String, Integer> positionMap = new HashMap<>();
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).getPackageUrl().equals(s)) {
                positionMap.put(s, i);
                break;
            }
        }
        return positionMap;
    }

    private void loadGameList(String page, String limit, boolean needCache, final boolean isLoadMore) {
        GameApi.fetchHomeGameList(context, page, limit, needCache, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                // Success and failure both clear the refresh spinner and hide the footer first.
                resetLoadingState();
                GameList_Bean bean = new Gson().fromJson(json, GameList_Bean.class);
                // A missing or empty game array leaves the list untouched, so load-more past the
                // last page adds nothing.
                if (bean.getData() == null || bean.getData().getGames() == null || bean.getData().getGames().size() <= 0) {
                    return;
                }

                // Load-more appends to the current list, while a first load or a refresh replaces
                // it with the parsed list.
                if (isLoadMore) {
                    games.addAll(bean.getData().getGames());
                } else
                    games = bean.getData().getGames();
                refreshGameStatus();
            }

            @Override
            public void onFailure(String err) {
                resetLoadingState();
                if (isLoadMore) pageIndex--;//加载更多失败时退回页码
            }
        });
    }

    /**
     * 获取首页轮播图
     */
    private void loadBanner(String position, boolean needCache) {
        // Only the first ad is shown, and the failure callback leaves the banner as it is.
        GameApi.fetchBannerAds(context, position, needCache, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                HomeBanner_Bean bean = new Gson().fromJson(json, HomeBanner_Bean.class);
                if (bean.getData() == null || bean.getData().getAds() == null || bean.getData().getAds().size() <= 0) {
                    return;
                }

                final HomeBanner_Bean.DataBean.AdsBean adsBean = bean.getData().getAds().get(0);
                MyApplication.getInstance().getImageLoader().displayImage(adsBean.getShowImg(), bannerView, MyApplication.getInstance().buildDefaultDisplayOptions());
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adsBean.getAccessUrl() == null) return;
                        if (adsBean.getAccessUrl().equals("")) return;
                        // Access URLs longer than four characters that start with "http" open in
                        // an external viewer through ACTION_VIEW. Any other non-empty value is
                        // passed as a game id to the detail screen.
                        if (adsBean.getAccessUrl().length() > 4 && adsBean.getAccessUrl().substring(0, 4).equals("http")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(adsBean.getAccessUrl());
                            intent.setData(uri);
                            context.startActivity(intent);
                        } else
                            startSlideActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", adsBean.getAccessUrl()));
                    }
                });
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * Same flow as loadGameList but against the module endpoint; every caller here sends type as
     * an empty string.
     */
    private void loadSortedGameList(String type, String module, String orderByType, String index, String size, boolean needCache, final boolean isLoadMore) {
        GameApi.fetchAllGameList(context, type, module, orderByType, index, size, needCache, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                resetLoadingState();
                GameList_Bean bean = new Gson().fromJson(json, GameList_Bean.class);
                if (bean.getData() == null || bean.getData().getGames() == null || bean.getData().getGames().size() <= 0) {
                    return;
                }

                if (isLoadMore) {
                    games.addAll(bean.getData().getGames());
                } else
                    games = bean.getData().getGames();
                refreshGameStatus();
            }

            @Override
            public void onFailure(String err) {
                resetLoadingState();
                if (isLoadMore) pageIndex--;//加载更多失败时退回页码
            }
        });
    }

    /**
     * 处理下载按钮的点击
     *
     * @param bean 游戏信息bean
     */
    private void handleDownloadClick(GameList_Bean.DataBean.GamesBean bean) {
        Gson gson;
        // Acts on the status the button shows: -1 launches, 0, 2, 5, 6 and 7 start or resume, 3
        // and 4 stop, and 1 installs.
        switch (bean.getStatus()) {
            case -1:
                /******启动App*******/
                AppUtils.launchApp(context, bean.getPackageName());
                break;
            case 0:
            case 2:
            case 5:
            case 6:
            case 7:
                gson = new Gson();
                List<AbsEntity> allTask = Aria.download(context).getTotalTaskList();
                // Counts tasks whose stored status is 4 (running). With two or more running, the
                // new task is only added and announced as waiting; otherwise an existing task
                // resumes or a new one is created. For example, two running tasks give a count of
                // 2, so a third click queues.
                int count = 0;
                for (AbsEntity entity : allTask) {
                    if (PrefUtils.getInt(context, entity.getKey() + "taskStatus", 5) == 4) {
                        count++;
                    }
                }
                if (count > 1) {/******加入等待队列*******/
                    Aria.download(context).load(bean.getPackageUrl()).setFilePath(apkPath(bean)).add();
                    MyApplication.getInstance().notifyTaskWaiting(bean.getPackageUrl());
                } else if (Aria.download(context).taskExists(bean.getPackageUrl())) /******继续下载*******/
                    Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(bean.getPackageUrl()).getId()).resume();
                else /******开始下载*******/
                    Aria.download(context).load(bean.getPackageUrl()).setFilePath(apkPath(bean)).create();
                // In each start path the bean is stored as JSON under its package URL.
                String s = gson.toJson(bean);
                PrefUtils.putString(context, bean.getPackageUrl(), s);
                break;
            // Waiting and running both stop the first task entity registered for this URL.
            case 3:
            case 4:
                /******暂停下载*******/
                Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(bean.getPackageUrl()).getId()).stop();
                break;
            // A complete row installs the file if it is present; if the file has been deleted, the
            // download is created again and the bean is stored as in the start path.
            case 1:
                /******安装APK*******/
                if (FileUtils.exists(apkPath(bean)))
                    ApkInstaller.install(context, new File(apkPath(bean)));
                else {
                    Aria.download(context).load(bean.getPackageUrl()).setFilePath(apkPath(bean)).create();
                    gson = new Gson();
                    s = gson.toJson(bean);
                    PrefUtils.putString(context, bean.getPackageUrl(), s);
                }
                break;
        }
    }

    /**
     * 游戏安装包的保存路径（仅取文件名部分，保存在Download目录下）
     */
    private String apkPath(GameList_Bean.DataBean.GamesBean bean) {
        // getName keeps only the last path segment, so a game named "a/b" is saved as "b.apk"
        // directly under Download on external storage.
        String fileName = new File(bean.getName() + ".apk").getName();
        return Environment.getExternalStorageDirectory() + "/Download/" + fileName;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // These keys must match the ones onCreate reads.
        out.putInt("currentPage", currentPage);
        out.putInt("pageIndex", pageIndex);
        out.putInt("pageSize", pageSize);
        out.putString("title", title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated binder's unbind, which sets recycler, lv and btnTemp to null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops download callbacks from updating this fragment's rows after
        // it is destroyed.
        MyApplication.getInstance().removeTaskListener(downloadListener);

    }
}
