/*
 * Shows two lists of game downloads, one in progress and one finished, and drives the Aria
 * download engine from their buttons. initData rebuilds both lists from Aria's task list. It pairs
 * each task with a game record stored as JSON in preferences under the task's URL, and with a
 * status integer stored under the URL plus "taskStatus". initViews registers an application-wide
 * listener that updates rows as Aria reports events and moves completed rows into the finished
 * list; onDestroy unregisters it. Row buttons act through handleTaskAction or the finished list's
 * own switch to start, resume, stop, queue or install.
 */
package com.renvidor.gamebox.activity;

import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.PrefUtils;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameList_Bean;
import com.renvidor.gamebox.utils.SpeedFormatter;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//下载页面
public class Download_Activity extends BaseActivity {

    /**
     * Injected by the generated view binder; these are null before binding and after unbind.
     */
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.recyclerDowning)
    HRecyclerView recyclerDowning;
    @Bind(R.id.ll_downing)
    LinearLayout llDowning;
    @Bind(R.id.tv_completdCount)
    TextView tvCompletdCount;
    @Bind(R.id.tv_install)
    TextView tvInstall;
    @Bind(R.id.recyclerCompleted)
    HRecyclerView recyclerCompleted;
    @Bind(R.id.ll_completed)
    LinearLayout llCompleted;

    /**
     * Backing lists for the two adapters. Each convert reads its row straight from these lists by
     * position, so a list and its adapter must be notified together whenever a row is added or
     * removed.
     */
    List<GameList_Bean.DataBean.GamesBean> downingList = new ArrayList<>();
    List<GameList_Bean.DataBean.GamesBean> completedList = new ArrayList<>();
    private RecyclerAdapter downingAdapter;
    private RecyclerAdapter completedAdapter;
    /**
     * Held in a field so onDestroy can remove the same instance that initViews registered.
     */
    MyApplication.TaskListener downloadListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_;
    }

    /**
     * A negative size is shown as the string 0 and never reaches formatFileSize; zero and positive
     * sizes are formatted normally.
     */
    private String formatSize(long size) {
        if (size < 0) {
            return "0";
        }
        return CommonUtil.formatFileSize(size);
    }

    /**
     * Builds the fixed APK location from a game's display name. Slashes and backslashes become
     * underscores so the name stays one path segment: "A/B" gives <external
     * storage>/Download/A_B.apk. A null name becomes the text null through String.valueOf.
     * Download, install and delete all use this path, so changing it would leave files saved under
     * the old path unreachable.
     */
    private String getApkPath(String name) {
        String fileName = String.valueOf(name).replace('/', '_').replace('\\', '_');
        return Environment.getExternalStorageDirectory() + "/Download/" + fileName + ".apk";
    }


    /**
     * Returns a map with at most one entry: the url mapped to the index of the first in-progress
     * row whose package URL equals it. An empty map means the row is not in the list, and every
     * listener callback returns early in that case.
     */
    private Map<String, Integer> findPositionsByUrl(String url) {
        Map<String, Integer> positionMap = new HashMap<>();
        for (int i = 0; i < downingList.size(); i++) {
            if (downingList.get(i).getPackageUrl().equals(url)) {
                positionMap.put(url, i);
                break;
            }
        }
        return positionMap;
    }

    /**
     * 执行点击事件
     */
    private void handleTaskAction(GameList_Bean.DataBean.GamesBean dto) {
        // Status values follow the row comments: 0 failed, 1 done, 2 paused, 3 waiting, 4
        // downloading. Statuses -1 and 5 to 7 share the start path with failed and paused.
        switch (dto.getStatus()) {
            case -1:
            case 0://失败
            case 2://已暂停
            case 5:
            case 6:
            case 7:
                // Counts tasks whose saved status is 4, the downloading state. Tasks with no saved
                // status read as the default 5 and are not counted.
                int runningCount = 0;
                List<AbsEntity> taskList = Aria.download(context).getTotalTaskList();
                for (AbsEntity absEntity : taskList) {

                    if (PrefUtils.getInt(context, absEntity.getKey() + "taskStatus", 5) == 4) {
                        runningCount++;
                    }
                }
                // If two or more are already running (runningCount 2), the task is only added to
                // Aria and announced as waiting. With 0 or 1 running, it is resumed through its
                // first entity's id if Aria already has the URL, and created otherwise.
                if (runningCount > 1) {//同时下载最大数
                    Aria.download(context)
                            .load(dto.getPackageUrl())
                            .setFilePath(getApkPath(dto.getName()))
                            .add();
                    MyApplication.getInstance().notifyTaskWaiting(dto.getPackageUrl());
                } else if (Aria.download(context).taskExists(dto.getPackageUrl())) {
                    Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(dto.getPackageUrl()).getId()).resume();
                } else {
                    Aria.download(context)
                            .load(dto.getPackageUrl())
                            .setFilePath(getApkPath(dto.getName()))
                            .create();
                }
                // Every start path saves the game record as JSON keyed by its package URL.
                // initData reads this back through the task key to rebuild the row on the next
                // visit.
                Gson gson = new Gson();
                String json = gson.toJson(dto);
                PrefUtils.putString(context, dto.getPackageUrl(), json);
                break;
            case 1://完成
                // Done rows install from the same computed path the download was saved to.
                ApkInstaller.install(context, new File(getApkPath(dto.getName())));
                break;
            case 3://等待
            case 4://下载中
                // Waiting and downloading rows are stopped by the id of the first entity Aria
                // holds for the URL; onTaskStop then marks the row paused.
                Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(dto.getPackageUrl()).getId()).stop();
                break;
            default:
                break;
        }
    }

    /**
     * 删除任务确认对话框
     */
    private void showDeleteDialog(GameList_Bean.DataBean.GamesBean dto, boolean isCompleted, String apkLocalPath) {
        // Confirmation dialog before deleting. A finished row loses its row and count only if
        // deleting its APK reports success. An in-progress row is only cancelled in Aria here, and
        // onTaskCancel later removes it from the list.
        new MaterialDialog.Builder(context).content("删除任务将同时删除已经下载的本地文件,\n确定删除？")
                .contentColor(Color.parseColor("#222222")).positiveText("删除").negativeText("取消").positiveColor(Color.parseColor("#00a2ed")).negativeColor(Color.parseColor("#00a2ed"))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (isCompleted) {
                            if (FileUtils.deleteFile(new File(apkLocalPath))) {
                                completedList.remove(dto);
                                completedAdapter.setData(completedList);
                                completedAdapter.notifyDataSetChanged();
                                tvCompletdCount.setText("(" + completedList.size() + ")");
                                // Hides the finished section after its last row goes;
                                // onTaskComplete shows it again.
                                if (completedList.size() == 0) {
                                    llCompleted.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            Aria.download(context)
                                    .load(Aria.download(context).getFirstDownloadEntity(dto.getPackageUrl()).getId())
                                    .cancel();
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        }).show();
    }

    @Override
    protected void initData() {


        // Aria can return null here, and an empty list keeps the loop below uniform.
        List<DownloadEntity> taskList = Aria.download(context).getTaskList();
        if (taskList == null) {
            taskList = new ArrayList<>();
        }

        for (DownloadEntity de : taskList) {
            // A task with no saved record, or with JSON that yields null, is skipped and never
            // shown.
            String json = PrefUtils.getString(context, de.getKey());//根据下载链接获取数据
            Gson gson = new Gson();
            GameList_Bean.DataBean.GamesBean dto = gson.fromJson(json, GameList_Bean.DataBean.GamesBean.class);
            if (dto == null) {
                continue;
            }
            // The status comes from preferences and defaults to 5 when none was saved.
            dto.setStatus(PrefUtils.getInt(context, de.getKey() + "taskStatus", 5));
            long fileSize = de.getFileSize();
            long currentProgress = de.getCurrentProgress();
            // Progress is a whole percent of bytes. For example, 30 MB of 120 MB gives 3000/120 =
            // 25. A zero file size gives 0 instead of dividing by zero.
            int progress = fileSize == 0 ? 0 : (int) (currentProgress * 100 / fileSize);
            dto.setProgress(progress);
            dto.setDownloadSize(formatSize(de.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(de.getFileSize()));
            // The tag makes the row show the downloaded/total text and the status label; finished
            // rows clear it below.
            dto.setTag(true);
            // Only a saved status of 1 reaches the finished list. An installed game becomes -1 so
            // its button opens it, a present APK stays 1, and a missing APK cancels the Aria task
            // and drops the row. Every other status goes to the in-progress list.
            switch (PrefUtils.getInt(context, de.getKey() + "taskStatus", 5)) {
                case 1://完成
                    if (AppUtils.isInstalled(context, dto.getPackageName())) {//本地手机是否已经安装
                        dto.setStatus(-1);
                    } else {
                        if (FileUtils.isFileExists(de.getFilePath())) {
                            dto.setStatus(1);
                        } else {
                            Aria.download(this).load(de.getId()).cancel();
                            continue;
                        }
                    }
                    dto.setTag(false);
                    completedList.add(dto);
                    break;
                default:
                    downingList.add(dto);
                    break;
            }
        }

        //如果集合有数据,展示
        if (completedList.size() > 0) {
            // Sections are only made visible here, never hidden, so an empty one keeps the
            // visibility it already has.
            llCompleted.setVisibility(View.VISIBLE);
        }
        if (downingList.size() > 0) {
            llDowning.setVisibility(View.VISIBLE);
        }


        tvCount.setText("(" + downingList.size() + ")");
        tvCompletdCount.setText("(" + completedList.size() + ")");

        // Renders an in-progress row. The button's text, state and progress follow the row's
        // status, and a tap passes the network checks before reaching handleTaskAction.
        downingAdapter = new RecyclerAdapter<GameList_Bean.DataBean.GamesBean>(context, R.layout.item_activity_main, downingList) {
            @Override
            public void convert(ViewHolder holder, int position) {

                final GameList_Bean.DataBean.GamesBean dto = downingList.get(position);

                ImageView iconView = holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(dto.getIcon(), iconView, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                holder.setText(R.id.tv_name, dto.getName());
                TextView status = holder.getView(R.id.tv_status);

                if (dto.isTag()) {
                    status.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_type, dto.getDownloadSize());
                } else {
                    status.setVisibility(View.INVISIBLE);
                    holder.setText(R.id.tv_type, dto.getTypeName() + " | " + dto.getPackageSize() + "M");//设置size
                }


                Button btnDelete = holder.getView(R.id.btn_delete);//显示删除按钮
                btnDelete.setVisibility(View.VISIBLE);
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No path is passed because deleting an in-progress row only cancels its
                        // Aria task.
                        showDeleteDialog(dto, false, "");
                    }
                });

                DownloadProgressButton button = holder.getView(R.id.btn_download);

                button.setShowBorder(true);
                button.setButtonRadius(10);
                // Failed and paused rows keep their last progress so the bar does not reset.
                // Downloading rows show the speed text that onTaskRunning stored.
                switch (dto.getStatus()) {
                    case -1:
                    case 5:
                    case 6:
                    case 7:
                        button.setCurrentText("下载");
                        button.setProgress(0);
                        button.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        break;
                    case 0://下载失败
                        button.setCurrentText("重试");
                        button.setState(DownloadProgressButton.STATE_PAUSE);
                        button.setProgress(dto.getProgress());
                        status.setText("下载失败");
                        break;
                    case 1://完成
                        button.setCurrentText("安装");
                        button.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        button.setProgress(0);
                        status.setText("已完成");
                        break;
                    case 2://暂停
                        button.setCurrentText("继续");
                        button.setState(DownloadProgressButton.STATE_PAUSE);
                        button.setProgress(dto.getProgress());
                        status.setText("已暂停");
                        break;
                    case 3://等待
                        button.setCurrentText("等待");
                        button.setProgress(dto.getProgress());
                        button.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        break;
                    case 4://下载中
                        button.setCurrentText("暂停");
                        button.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        button.setProgress(dto.getProgress());
                        status.setText(dto.getSpeed());
                        break;
                    default:
                        break;
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps need a connection, except on done rows (1) and status -1 rows,
                        // which do not download.
                        if ( (NetworkUtils.isConnected(context) == false) && dto.getStatus() != 1&&dto.getStatus()!=-1) {
                            ToastUtils.show("请检查网络连接");
                            return;
                        }

                        /**
                         * 数据流量下点击下载按钮提示
                         */
                        if (NetworkUtils.isWifi(context)==false
                                && dto.getStatus() != 1&&dto.getStatus()!=-1 &&dto.getStatus()!=4) {
                            // Off Wi-Fi, any tap that would start or resume a download asks for
                            // confirmation first. Done, -1 and downloading rows skip the dialog,
                            // so pausing never prompts, and dismissing the dialog does nothing.
                            new MaterialDialog.Builder(context).content("当前为非wifi状态,下载游戏可能会产生巨大流量是否继续下载？")
                                    .contentColor(Color.parseColor("#222222")).positiveText("继续下载").negativeText("取消").positiveColor(Color.parseColor("#00a2ed")).negativeColor(Color.parseColor("#00a2ed"))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            handleTaskAction(dto);
                                        }
                                    }).show();
                        }else {
                            handleTaskAction(dto);
                        }
                    }
                });
            }
        };


        // Refresh and load-more are both off and the footer is hidden below, so the list acts as a
        // plain list inside the page's scroll.
        recyclerDowning.setLoadMoreEnabled(false);
        recyclerDowning.setRefreshEnabled(false);
        recyclerDowning.setNestedScrollingEnabled(false);
        // A plain vertical list. Change animations are turned off next so the frequent
        // notifyItemChanged calls from onTaskRunning redraw rows in place instead of cross-fading.
        recyclerDowning.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recyclerDowning.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerDowning.setAdapter(downingAdapter);
        recyclerDowning.getLoadMoreFooterView().setVisibility(View.GONE);


        /*已完成*/
        completedAdapter = new RecyclerAdapter<GameList_Bean.DataBean.GamesBean>(context, R.layout.item_activity_main, completedList) {

            @Override
            public void convert(ViewHolder holder, int position) {

                // Finished rows always show the type and size line instead of download progress,
                // and their delete button gets its own icon.
                final GameList_Bean.DataBean.GamesBean dto = completedList.get(position);

                ImageView iconView = holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(dto.getIcon(), iconView, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                holder.setText(R.id.tv_name, dto.getName());
                holder.setText(R.id.tv_type, dto.getTypeName() + " | " + dto.getPackageSize() + "M");
                TextView status = holder.getView(R.id.tv_status);
                status.setVisibility(View.VISIBLE);

                Button btnDelete = holder.getView(R.id.btn_delete);
                btnDelete.setVisibility(View.VISIBLE);
                btnDelete.setBackgroundResource(R.drawable.ic_taskdelete);
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path comes from getApkPath, so delete removes the same file that
                        // install would open.
                        showDeleteDialog(dto, true, getApkPath(dto.getName()));
                    }
                });


                DownloadProgressButton button = holder.getView(R.id.btn_download);

                button.setShowBorder(true);
                button.setButtonRadius(10);
                // Rows enter this list with status -1 or 1, from initData and onTaskComplete; here
                // -1 means installed and the button opens the app.
                switch (dto.getStatus()) {
                    case -1://已安装
                        button.setCurrentText("打开");
                        button.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        button.setProgress(0);
                        status.setText("已完成");
                        break;
                    case 0:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        button.setCurrentText("下载");
                        button.setProgress(0);
                        button.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        break;
                    case 1://完成
                        button.setCurrentText("安装");
                        button.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        status.setText("已完成");
                        break;
                    case 2://暂停
                        button.setCurrentText("继续");
                        button.setState(DownloadProgressButton.STATE_PAUSE);
                        button.setProgress(dto.getProgress());
                        status.setText("已暂停");
                        break;
                    case 4://下载中
                        button.setCurrentText("暂停");
                        button.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        button.setProgress(dto.getProgress());
                        status.setText(dto.getSpeed());
                        break;
                    default:
                        break;
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike in-progress rows, taps here skip the network and Wi-Fi checks.
                        switch (dto.getStatus()) {
                            case -1://打开已安装的应用
                                AppUtils.launchApp(context, dto.getPackageName());
                                break;
                            case 0:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                                Aria.download(context)
                                        .load(dto.getPackageUrl())
                                        .setFilePath(getApkPath(dto.getName()))
                                        .create();
                                break;
                            case 1://安装
                            {
                                //检查本地apk
                                if (FileUtils.isFileExists(getApkPath(dto.getName()))) {
                                    ApkInstaller.install(context, new File(getApkPath(dto.getName())));
                                } else {
                                    Aria.download(context)
                                            .load(dto.getPackageUrl())
                                            .setFilePath(getApkPath(dto.getName()))
                                            .create();
                                    Gson gson = new Gson();
                                    String json = gson.toJson(dto);
                                    PrefUtils.putString(context, dto.getPackageUrl(), json);
                                }
                            }
                            break;
                            case 4://下载中
                                Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(dto.getPackageUrl()).getId()).stop();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        recyclerCompleted.setLoadMoreEnabled(false);
        recyclerCompleted.setRefreshEnabled(false);
        recyclerCompleted.setLayoutManager(new LinearLayoutManager(context));
        recyclerCompleted.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) recyclerCompleted.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerCompleted.setAdapter(completedAdapter);
        recyclerCompleted.getLoadMoreFooterView().setVisibility(View.GONE);
    }

    /**
     * Builds the listener for task events. Each callback finds its row with findPositionsByUrl,
     * changes the status and redraws only that row. Cancel and complete instead remove the row and
     * refresh counts. Events for URLs not in the in-progress list are ignored.
     */
    @Override
    protected void initViews() {
        /*更新当前页面*/
        downloadListener = new MyApplication.TaskListener() {
            @Override
            public void onTaskStart(DownloadTask downloadTask) {
                // Start marks the row downloading (4) and sets its tag so it shows progress text.
                Log.i("kun", "taskStart");
                Map<String, Integer> position = findPositionsByUrl(downloadTask.getKey());
                if (position.size() == 0) {
                    return;
                }

                GameList_Bean.DataBean.GamesBean dto = downingList.get(position.get(downloadTask.getKey()));
                dto.setStatus(4);
                dto.setTag(true);
                downingAdapter.notifyItemChanged(position.get(downloadTask.getKey()));
            }

            @Override
            public void onTaskPaused(String url) {
                Map<String, Integer> position = findPositionsByUrl(url);
                if (position.size() == 0) {
                    return;
                }

                GameList_Bean.DataBean.GamesBean dto = downingList.get(position.get(url));
                // A failed row (0) stays failed when paused, and any other becomes paused (2). A
                // stop that follows a failure therefore keeps the retry label.
                dto.setStatus(dto.getStatus() == 0 ? 0 : 2);
                downingAdapter.notifyItemChanged(position.get(url));
            }

            @Override
            public void onTaskStop(DownloadTask downloadTask) {
                // Stop uses the same rule as pause, keeping failed rows at 0.
                Map<String, Integer> position = findPositionsByUrl(downloadTask.getKey());
                if (position.size() == 0) {
                    return;
                }

                GameList_Bean.DataBean.GamesBean dto = downingList.get(position.get(downloadTask.getKey()));
                dto.setStatus(dto.getStatus() == 0 ? 0 : 2);
                downingAdapter.notifyItemChanged(position.get(downloadTask.getKey()));
            }

            @Override
            public void onTaskWaiting(String url) {
                Map<String, Integer> position = findPositionsByUrl(url);
                if (position.size() == 0) {
                    return;
                }

                GameList_Bean.DataBean.GamesBean dto = downingList.get(position.get(url));
                // Waiting sets status 3, which keeps the last progress on the bar under the
                // waiting label.
                dto.setStatus(3);
                dto.setTag(true);
                downingAdapter.notifyItemChanged(position.get(url));
            }

            @Override
            public void onTaskCancel(DownloadTask downloadTask) {
                Map<String, Integer> position = findPositionsByUrl(downloadTask.getKey());
                if (position.size() == 0) {
                    return;
                }

                GameList_Bean.DataBean.GamesBean dto = downingList.get(position.get(downloadTask.getKey()));
                // Cancel removes the row instead of marking it, updates the count, and hides the
                // section when the list is empty.
                downingList.remove(dto);
                downingAdapter.setData(downingList);
                downingAdapter.notifyDataSetChanged();
                tvCount.setText("(" + downingList.size() + ")");
                if (downingList.size() == 0) {
                    llDowning.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTaskFail(DownloadTask downloadTask) {
                Log.i("kun", "onTaskFail");
                Map<String, Integer> position = findPositionsByUrl(downloadTask.getKey());
                if (position.size() == 0) {
                    return;
                }
                // Failure marks the row 0 before stopping the Aria task, so the stop event that
                // may follow leaves it failed.
                downingList.get(position.get(downloadTask.getKey())).setStatus(0);
                downingAdapter.notifyItemChanged(position.get(downloadTask.getKey()));
                Aria.download(Download_Activity.this).load(downloadTask.getEntity().getId()).stop();
            }

            @Override
            public void onTaskRunning(DownloadTask downloadTask) {
                Log.i("kun", "taskRunning");
                Log.i("kun", "getConvertCurrentProgress:" + downloadTask.getCurrentProgress());
                Map<String, Integer> position = findPositionsByUrl(downloadTask.getKey());
                if (position.size() == 0) {
                    return;
                }
                GameList_Bean.DataBean.GamesBean dto = downingList.get(position.get(downloadTask.getKey()));
                long fileSize = downloadTask.getFileSize();
                long currentProgress = downloadTask.getCurrentProgress();
                // Uses the same percent formula as initData, so 512 KB of 2048 KB gives 25. The
                // status is forced to 4 on every update, so a row that missed onTaskStart still
                // shows as downloading.
                int progress = fileSize == 0 ? 0 : (int) (currentProgress * 100 / fileSize);
                dto.setTag(true);
                dto.setProgress(progress);
                dto.setSpeed(SpeedFormatter.formatSpeed(downloadTask.getSpeed()));
                dto.setDownloadSize(formatSize(downloadTask.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(downloadTask.getFileSize()));
                dto.setStatus(4);
                downingAdapter.notifyItemChanged(position.get(downloadTask.getKey()));
            }

            /**
             * 下载完成
             */
            @Override
            public void onTaskComplete(DownloadTask downloadTask) {
                Log.i("kun", "onTaskComplete");
                Map<String, Integer> position = findPositionsByUrl(downloadTask.getKey());
                if (position.size() == 0) {
                    return;
                }
                // Completion sets the row object to 1 and moves it to the top of the finished
                // list. Both counts and section visibilities are updated.
                GameList_Bean.DataBean.GamesBean dto = downingList.get(position.get(downloadTask.getKey()));
                dto.setStatus(1);
                downingList.remove(dto);
                downingAdapter.setData(downingList);
                downingAdapter.notifyDataSetChanged();
                tvCount.setText("(" + downingList.size() + ")");
                if (downingList.size() == 0) {
                    llDowning.setVisibility(View.GONE);
                }

                //添加到已下载
                completedList.add(0,dto);
                completedAdapter.setData(completedList);
                completedAdapter.notifyDataSetChanged();
                llCompleted.setVisibility(View.VISIBLE);
                tvCompletdCount.setText("(" +  completedList.size() + ")");
            }
        };
        // Paired with removeTaskListener in onDestroy, which is passed the same instance.
        MyApplication.getInstance().addTaskListener(downloadListener);
    }


    @Override
    protected void initNetwork() {

    }

    @OnClick({R.id.tv_install, R.id.tv_switch})
    public void onViewClicked(View view) {

        // The switch's label doubles as its state. While it reads pause-all, a tap stops all
        // tasks, also stops and announces each downloading or waiting row, then flips the label.
        // Otherwise the tap flips the label back and resumes all tasks.
        switch (view.getId()) {
            case R.id.tv_switch://全部暂停/全部开始
                if (tvSwitch.getText().toString().equals("全部暂停")) {
                    Aria.download(context).stopAllTask();//全部暂停
                    for (GameList_Bean.DataBean.GamesBean dto : downingList) {
                        if (dto.getStatus() == 4 || dto.getStatus() == 3) {
                            Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(dto.getPackageUrl()).getId()).stop();
                            MyApplication.getInstance().notifyTaskPaused(dto.getPackageUrl());
                        }
                    }
                    tvSwitch.setText("全部开始");
                } else {
                    tvSwitch.setText("全部暂停");
                    Aria.download(context).resumeAllTask();
                }
                break;
            case R.id.tv_install://全部安装
                // Launches the installer once for each finished game whose package is not already
                // installed.
                for (GameList_Bean.DataBean.GamesBean dto : completedList) {
                    if (!AppUtils.isInstalled(context, dto.getPackageName())) {
                        ApkInstaller.install(context, new File(getApkPath(dto.getName())));
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the listener is removed so the application stops
        // sending events to this screen.
        MyApplication.getInstance().removeTaskListener(downloadListener);
    }

}
