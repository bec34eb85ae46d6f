package com.renvidor.gamebox.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.gartelix.library.recyclerview.HRecyclerView;
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.PrefUtils;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.adapter.HotSearchAdapter;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameList_Bean;
import com.renvidor.gamebox.modle.HotSearch_Bean;
import com.renvidor.gamebox.api.GameApi;
import com.renvidor.gamebox.utils.SpeedFormatter;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search_Activity extends BaseActivity {
    int pageNumber = 1;

    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    @Bind(R.id.tv_clear)
    TextView tvClear;
    @Bind(R.id.gv_searchHistoty)
    GridView gvSearchHistoty;
    @Bind(R.id.gv_hotSearch)
    GridView gvHotSearch;
    @Bind(R.id.ll_hot)
    LinearLayout llHot;
    private com.gartelix.library.adapter.RecyclerAdapter gameAdapter;
    HotSearchAdapter hotSearchAdapter, historyAdapter;
    MyApplication.TaskListener downloadCallback;

    List<GameList_Bean.DataBean.GamesBean> games = new ArrayList<>();
    List<HotSearch_Bean.DataBean.HotSearchListBean> hotSearchList = new ArrayList<>();

    @Override
    protected void initData() {

        hotSearchAdapter = new HotSearchAdapter(context, hotSearchList);
        gvHotSearch.setAdapter(hotSearchAdapter);

        gameAdapter = new com.gartelix.library.adapter.RecyclerAdapter<GameList_Bean.DataBean.GamesBean>(context, R.layout.item_activity_main, games) {
            @Override
            public void convert(com.gartelix.library.holder.ViewHolder holder, int position) {
                final GameList_Bean.DataBean.GamesBean game = games.get(position);

                ImageView iv_icon = holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(game.getIcon(), iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                holder.setText(R.id.tv_name, game.getName());
                TextView tvLable1 = holder.getView(R.id.tv_lable);
                TextView tvLable2 = holder.getView(R.id.tv_lable2);
                TextView tvLable3 = holder.getView(R.id.tv_lable3);
                tvLable1.setVisibility(View.GONE);
                tvLable2.setVisibility(View.GONE);
                tvLable3.setVisibility(View.GONE);
                if (game.getProperties() != null && game.getProperties().size() > 0) {
                    List<GameList_Bean.DataBean.GamesBean.PropertiesBean> properties = game.getProperties();
                    for (int i = 0; i < properties.size(); i++) {
                        GameList_Bean.DataBean.GamesBean.PropertiesBean property = properties.get(i);
                        if (i == 0) {
                            tvLable1.setVisibility(View.VISIBLE);
                            tvLable1.setText(property.getName());
                            applyLabelBackground(tvLable1);

                        } else if (i == 1) {
                            tvLable2.setVisibility(View.VISIBLE);
                            tvLable2.setText(property.getName());
                            applyLabelBackground(tvLable2);
                        } else if (i == 2) {
                            tvLable3.setVisibility(View.VISIBLE);
                            tvLable3.setText(property.getName());
                            applyLabelBackground(tvLable3);
                        }

                    }
                }
                TextView tvStatus = holder.getView(R.id.tv_status);

                String typeStr;
                if (game.isTag()) {
                    tvStatus.setVisibility(View.VISIBLE);
                    typeStr = game.getDownloadSize();
                } else {
                    tvStatus.setVisibility(View.INVISIBLE);
                    typeStr = game.getTypeName() + " | " + game.getPackageSize() + "M";
                }
                holder.setText(R.id.tv_type, typeStr);

                //初始化按钮状态
                final DownloadProgressButton btnDownload = holder.getView(R.id.btn_download);
                btnDownload.setShowBorder(true);
                btnDownload.setButtonRadius(10);
                switch (game.getStatus()) {
                    case 0://下载失败
                        btnDownload.setCurrentText("重试");
                        btnDownload.setState(DownloadProgressButton.STATE_PAUSE);
                        btnDownload.setProgress(game.getProgress());
                        tvStatus.setText("下载失败");
                        break;
                    case 2://已暂停
                        btnDownload.setCurrentText("继续");
                        btnDownload.setState(DownloadProgressButton.STATE_PAUSE);
                        btnDownload.setProgress(game.getProgress());
                        tvStatus.setText("已暂停");
                        break;
                    case 6:
                    case 7:
                    case 5:
                        btnDownload.setCurrentText("下载");
                        btnDownload.setProgress(0);
                        btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        break;
                    case 3://等待
                        btnDownload.setCurrentText("等待");
                        btnDownload.setProgress(game.getProgress());
                        btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        break;
                    case 4://下载中
                        btnDownload.setCurrentText("暂停");
                        btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        btnDownload.setProgress(game.getProgress());
                        tvStatus.setText(game.getSpeed());
                        break;
                    case 1://下载完成
                        btnDownload.setCurrentText("安装");
                        btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        btnDownload.setProgress(0);
                        tvStatus.setText("已完成");
                        break;
                    case -1://安装完成
                        btnDownload.setCurrentText("打开");
                        btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                        btnDownload.setProgress(0);
                        tvStatus.setText("已完成");
                        break;
                    default:
                        break;
                }

                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!NetworkUtils.isConnected(context) && game.getStatus() != 1 && game.getStatus() != -1) {
                            ToastUtils.show("请检查网络连接");
                            return;
                        }
                        if (!NetworkUtils.isWifi(context) && game.getStatus() != 1 && game.getStatus() != -1 && game.getStatus() != 4) {
                            new MaterialDialog.Builder(context)
                                    .content("当前为非wifi状态,下载游戏可能会产生巨大流量是否继续下载？")
                                    .contentColor(Color.parseColor("#222222"))
                                    .positiveText("继续下载")
                                    .negativeText("取消")
                                    .positiveColor(Color.parseColor("#00a2ed"))
                                    .negativeColor(Color.parseColor("#00a2ed"))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                            handleGameAction(game);
                                        }
                                    })
                                    .show();
                            return;
                        }
                        handleGameAction(game);
                    }
                });
            }
        };
        recycler.setLoadMoreEnabled(false);
        recycler.setRefreshEnabled(false);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(gameAdapter);
    }

    @Override
    protected void initViews() {

        gameAdapter.setOnItemClickListener(new com.gartelix.library.adapter.RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                GameList_Bean.DataBean.GamesBean game = games.get(position);
                startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", game.getId()));
            }
        });
        gvHotSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LinearLayout layout = (LinearLayout) view;
                TextView tvName = (TextView) layout.getChildAt(0);
                etSearch.setText(tvName.getText());
                searchGames(tvName.getText().toString(), pageNumber + "", "15", false);
                String history = PrefUtils.getString(context, "searchHistoty");
                String[] item = history.split(",");
                boolean isItem = false;
                for (String str : item) {
                    if (tvName.getText().toString().equals(str)) {
                        isItem = true;
                        break;
                    }
                }
                if (!isItem) {
                    if (history == null || history.equals("")) {
                        PrefUtils.putString(context, "searchHistoty", tvName.getText().toString());
                    } else {
                        PrefUtils.putString(context, "searchHistoty", history + "," + tvName.getText().toString());
                    }

                }
            }
        });
        gvSearchHistoty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LinearLayout layout = (LinearLayout) view;
                TextView tvName = (TextView) layout.getChildAt(0);
                etSearch.setText(tvName.getText());
                searchGames(tvName.getText().toString(), pageNumber + "", "15", false);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId != EditorInfo.IME_ACTION_UNSPECIFIED && actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                String keyword = etSearch.getText().toString().trim();
                if (keyword.equals("")) {
                    ToastUtils.show("请输入关键词");
                    return false;
                }
                String history = PrefUtils.getString(context, "searchHistoty");
                boolean isItem = false;
                String[] item = history.split(",");
                for (String str : item) {
                    if (keyword.equals(str)) {
                        isItem = true;
                        break;
                    }
                }
                if (!isItem) {
                    if (history == null || history.equals("")) {
                        PrefUtils.putString(context, "searchHistoty", keyword);
                    } else {
                        PrefUtils.putString(context, "searchHistoty", history + "," + keyword);
                    }
                }

                searchGames(keyword, pageNumber + "", "15", false);
                return false;
            }
        });

        downloadCallback = new MyApplication.TaskListener() {
            @Override
            public void onTaskStart(DownloadTask task) {
                Map<String, Integer> position = findGamePosition(task.getKey());
                if (position.size() == 0) return;

                GameList_Bean.DataBean.GamesBean game = games.get(position.get(task.getKey()));
                game.setStatus(4);
                game.setTag(true);
                gameAdapter.notifyItemChanged(position.get(task.getKey()));
            }

            @Override
            public void onTaskPaused(String key) {
                Map<String, Integer> position = findGamePosition(key);
                if (position.size() == 0) return;
                GameList_Bean.DataBean.GamesBean game = games.get(position.get(key));
                game.setStatus(game.getStatus() == 0 ? 0 : 2);
                gameAdapter.notifyItemChanged(position.get(key));
            }

            @Override
            public void onTaskStop(DownloadTask task) {
                Map<String, Integer> position = findGamePosition(task.getKey());
                if (position.size() == 0) return;
                GameList_Bean.DataBean.GamesBean game = games.get(position.get(task.getKey()));
                game.setStatus(game.getStatus() == 0 ? 0 : 2);//暂停
                gameAdapter.notifyItemChanged(position.get(task.getKey()));
            }

            @Override
            public void onTaskWaiting(String key) {
                Map<String, Integer> position = findGamePosition(key);
                if (position.size() == 0) return;
                GameList_Bean.DataBean.GamesBean game = games.get(position.get(key));
                game.setStatus(3);
                game.setTag(false);
                gameAdapter.notifyItemChanged(position.get(key));
            }

            @Override
            public void onTaskCancel(DownloadTask task) {
                Map<String, Integer> position = findGamePosition(task.getKey());
                if (position.size() == 0) return;
                GameList_Bean.DataBean.GamesBean game = games.get(position.get(task.getKey()));
                game.setStatus(7);
                game.setTag(false);
                gameAdapter.notifyItemChanged(position.get(task.getKey()));
            }

            @Override
            public void onTaskFail(DownloadTask task) {
                Map<String, Integer> position = findGamePosition(task.getKey());
                if (position.size() == 0) return;
                GameList_Bean.DataBean.GamesBean game = games.get(position.get(task.getKey()));
                game.setStatus(0);//失败
                gameAdapter.notifyItemChanged(position.get(task.getKey()));
                Aria.download(Search_Activity.this).load(task.getEntity().getId()).stop();
            }

            @Override
            public void onTaskRunning(DownloadTask task) {
                Map<String, Integer> position = findGamePosition(task.getKey());
                if (position.size() == 0) return;
                GameList_Bean.DataBean.GamesBean game = games.get(position.get(task.getKey()));
                long total = task.getFileSize();
                long current = task.getCurrentProgress();
                int progress = total == 0 ? 0 : (int) (current * 100 / total);
                game.setTag(true);
                game.setProgress(progress);
                game.setSpeed(SpeedFormatter.formatSpeed(task.getSpeed()));
                game.setDownloadSize(formatDownloadSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                //下载中
                game.setStatus(4);
                gameAdapter.notifyItemChanged(position.get(task.getKey()));
            }

            @Override
            public void onTaskComplete(DownloadTask task) {
                Map<String, Integer> position = findGamePosition(task.getKey());
                if (position.size() == 0) return;
                GameList_Bean.DataBean.GamesBean game = games.get(position.get(task.getKey()));
                game.setStatus(1);//完成
                gameAdapter.notifyItemChanged(position.get(task.getKey()));
            }
        };
        MyApplication.getInstance().addTaskListener(downloadCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_;
    }

    @OnClick({R.id.iv_delete, R.id.iv_search, R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                etSearch.setText("");
                recycler.setVisibility(View.GONE);
                llHot.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_search:
                String keyword = etSearch.getText().toString().trim();
                if (keyword.equals("")) {
                    ToastUtils.show("请输入关键词");
                    return;
                }
                String history = PrefUtils.getString(context, "searchHistoty");
                boolean isItem = false;
                String[] item = history.split(",");
                for (String str : item) {
                    if (keyword.equals(str)) {
                        isItem = true;
                        break;
                    }
                }
                if (!isItem) {
                    if (history == null || history.equals("")) {
                        PrefUtils.putString(context, "searchHistoty", keyword);
                    } else {
                        PrefUtils.putString(context, "searchHistoty", history + "," + keyword);
                    }

                }
                searchGames(keyword, pageNumber + "", "15", false);
                break;
            case R.id.tv_clear:
                PrefUtils.putString(context, "searchHistoty", "");
                List<HotSearch_Bean.DataBean.HotSearchListBean> dataBeans = new ArrayList<>();
                historyAdapter.setData(dataBeans);
                historyAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void searchGames(String keyword, String pageNumber, String pageSize, boolean isToast) {
        GameApi.searchGames(context, keyword, pageNumber, pageSize, isToast, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                GameList_Bean gameList_bean = gson.fromJson(response, GameList_Bean.class);
                if (gameList_bean.getData() != null && gameList_bean.getData().getGames() != null && gameList_bean.getData().getGames().size() > 0) {
                    games = gameList_bean.getData().getGames();
                    recycler.setVisibility(View.VISIBLE);
                    llHot.setVisibility(View.GONE);
                    refreshDownloadStatus();
                } else {
                    ToastUtils.show("无搜索结果");
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void loadHotSearch() {
        GameApi.fetchHotSearchList(context, false, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                HotSearch_Bean hotSearch_bean = gson.fromJson(response, HotSearch_Bean.class);
                if (hotSearch_bean.getData() != null && hotSearch_bean.getData().getHotSearchList() != null && hotSearch_bean.getData().getHotSearchList().size() > 0) {
                    hotSearchList = hotSearch_bean.getData().getHotSearchList();
                    hotSearchAdapter.setData(hotSearchList);
                    hotSearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private String formatDownloadSize(long size) {
        return size < 0 ? "0" : CommonUtil.formatFileSize(size);
    }

    private String apkPath(GameList_Bean.DataBean.GamesBean game) {
        String fileName = String.valueOf(game.getName()).replace('/', '_').replace('\u0000', '_');
        return Environment.getExternalStorageDirectory() + "/Download/" + fileName + ".apk";
    }

    @Override
    protected void initNetwork() {

        List<HotSearch_Bean.DataBean.HotSearchListBean> list = new ArrayList<>();
        String history = PrefUtils.getString(context, "searchHistoty");

        String[] item = history.split(",");
        if (item != null) {
            for (String str : item) {
                if (!str.equals("")) {
                    HotSearch_Bean.DataBean.HotSearchListBean bean = new HotSearch_Bean.DataBean.HotSearchListBean();
                    bean.setName(str);
                    list.add(bean);
                }
            }
            historyAdapter = new HotSearchAdapter(context, list);
            gvSearchHistoty.setAdapter(historyAdapter);
        }

        loadHotSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeTaskListener(downloadCallback);
    }

    private void handleGameAction(GameList_Bean.DataBean.GamesBean game) {
        switch (game.getStatus()) {
            case 0:
            case 6:
            case 7:
            case 2:
            case 5:
                int downloadTaskCount = 0;
                for (AbsEntity entity : Aria.download(context).getTotalTaskList()) {
                    if (PrefUtils.getInt(context, entity.getKey() + "taskStatus", 5) == 4) {
                        downloadTaskCount += 1;
                    }
                }
                // with more than one task already downloading, the new one is only queued
                if (downloadTaskCount > 1) {
                    Aria.download(context).load(game.getPackageUrl())     //读取下载地址
                            .setFilePath(apkPath(game))//设置文件保存路径
                            .add();
                    MyApplication.getInstance().notifyTaskWaiting(game.getPackageUrl());
                } else if (Aria.download(context).taskExists(game.getPackageUrl())) {
                    Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(game.getPackageUrl()).getId()).resume();
                } else {
                    Aria.download(context).load(game.getPackageUrl())     //读取下载地址
                            .setFilePath(apkPath(game))//设置文件保存路径
                            .create();   //启动下载

                }
                PrefUtils.putString(context, game.getPackageUrl(), new Gson().toJson(game));
                break;
            case 3:
            case 4://下载中
                Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(game.getPackageUrl()).getId())
                        .stop();
                break;
            case 1://下载完成
                if (FileUtils.isFileExists(apkPath(game))) {
                    ApkInstaller.install(context, new File(apkPath(game)));
                    return;
                }
                Aria.download(context).load(game.getPackageUrl())     //读取下载地址
                        .setFilePath(apkPath(game))//设置文件保存路径
                        .create();   //启动下载
                PrefUtils.putString(context, game.getPackageUrl(), new Gson().toJson(game));
                break;
            case -1://安装完成
                AppUtils.openApp(context, game.getPackageName());
                break;
        }
    }

    public void refreshDownloadStatus() {
        List<DownloadEntity> downloadTaskList = Aria.download(this).getTaskList();
        if (downloadTaskList == null) {
            downloadTaskList = new ArrayList<>();
        }
        for (DownloadEntity task : downloadTaskList) {
            for (int t = 0; t < games.size(); t++) {
                GameList_Bean.DataBean.GamesBean game = games.get(t);
                if (task.getKey().equals(game.getPackageUrl())) {
                    if (AppUtils.isAppInstalled(context, game.getPackageName())) {//判断应用是否已安装
                        game.setStatus(-1);//安装完成
                    } else if (!task.isComplete() || FileUtils.isFileExists(task.getFilePath())) {//未完成或下载的文件存在
                        //下载状态
                        game.setStatus(PrefUtils.getInt(context, task.getKey() + "taskStatus", 5));
                        long total = task.getFileSize();
                        long current = task.getCurrentProgress();
                        int progress = total == 0 ? 0 : (int) (current * 100 / total);
                        game.setProgress(progress);
                        game.setDownloadSize(formatDownloadSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                        game.setTag(true);
                    } else {
                        Aria.download(this).load(task.getId()).cancel();//取消下载任务
                    }
                }
            }
        }
        this.gameAdapter.setData(games);
        this.gameAdapter.notifyDataSetChanged();
    }

    private void applyLabelBackground(TextView tv) {
        int lableBg = R.drawable.lable1;
        if (tv.getText().toString().equals("中文")) {
            lableBg = R.drawable.lable1;
        } else if (tv.getText().toString().equals("破解")) {
            lableBg = R.drawable.lable4;
        } else if (tv.getText().toString().equals("大型")) {
            lableBg = R.drawable.lable3;
        } else if (tv.getText().toString().equals("汉化")) {
            lableBg = R.drawable.lable2;
        } else if (tv.getText().toString().equals("精品")) {
            lableBg = R.drawable.lable5;
        } else if (tv.getText().toString().equals("变态版")) {
            lableBg = R.drawable.lable6;
        } else {
            return;
        }
        tv.setBackgroundResource(lableBg);
    }

    private Map<String, Integer> findGamePosition(String url) {
        Map<String, Integer> position = new HashMap<>();
        for (int i = 0; i < games.size(); i++) {
            GameList_Bean.DataBean.GamesBean game = games.get(i);
            if (game.getPackageUrl().equals(url)) {
                position.put(url, i);
                return position;
            }
        }
        return position;
    }
}
