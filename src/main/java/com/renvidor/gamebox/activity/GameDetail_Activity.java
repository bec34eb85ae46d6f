/*
 * Shows one game's details and drives its download button. initData sets the loading helper and
 * gameId, which initNetwork then needs to call loadGameDetail. loadGameDetail sends a signed
 * request, fills the views, and derives the button state from any matching Aria task. The shared
 * gameDetail object carries a numeric status that three places keep in step: the listener
 * registered with MyApplication updates it as task events arrive, the response handler restores it
 * from stored preferences, and onViewClicked and handleDownloadAction read it to pick an action.
 * onDestroy unregisters the listener.
 */
package com.renvidor.gamebox.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.loading.helper.LoadingHelper;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.core.common.AbsEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.Md5Utils;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.PrefUtils;
import com.prirara.cube.utils.ToastUtils;
import com.prirara.cube.utils.logger.LoggerBuilder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameDetail_Bean;
import com.renvidor.gamebox.network.GameApi;
import com.renvidor.gamebox.network.ApiConfig;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GameDetail_Activity extends BaseActivity {
    /**
     * Null until the first successful response. Every listener callback returns early while it is
     * null. Its status drives both the button text and the click action.
     */
    GameDetail_Bean.DataBean gameDetail;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_gamename)
    TextView tvGamename;
    @Bind(R.id.tv_gametype)
    TextView tvGametype;
    @Bind(R.id.tv_hot)
    TextView tvHot;
    @Bind(R.id.ll_banner)
    LinearLayout llBanner;
    @Bind(R.id.tv_gameIntro)
    TextView tvGameIntro;
    @Bind(R.id.tv_gameDescribe)
    TextView tvGameDescribe;
    @Bind(R.id.btn_download)
    DownloadProgressButton btnDownload;
    @Bind(R.id.iv_gamaImg1)
    ImageView ivGamaImg1;
    @Bind(R.id.iv_gamaImg2)
    ImageView ivGamaImg2;
    @Bind(R.id.iv_gamaImg3)
    ImageView ivGamaImg3;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initViews registered.
     */
    MyApplication.TaskListener downloadListener;
    @Bind(R.id.ll_parent)
    LinearLayout llParent;
    @Bind(R.id.tv_lable)
    TextView tvLable;
    @Bind(R.id.tv_lable2)
    TextView tvLable2;
    @Bind(R.id.tv_lable3)
    TextView tvLable3;
    @Bind(R.id.tv_language)
    TextView tvLanguage;
    /**
     * Comes from the "gameId" intent extra or, after recreation, from saved state. The same value
     * is used for the request and for its signature.
     */
    String gameId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_detail_;
    }

    @Override
    protected void initViews() {
        // Each callback matches an event to this game by comparing the task key or URL with
        // gameDetail's package URL, so events for other downloads are ignored.
        downloadListener = new MyApplication.TaskListener() {
            @Override
            public void onTaskStart(final DownloadTask task) {
                if (gameDetail == null) return;
                if (task.getKey().equals(gameDetail.getPackageUrl())) {
                    gameDetail.setStatus(4);
                    gameDetail.setTag(true);
                    btnDownload.setCurrentText("下载");
                    btnDownload.setProgress(0);
                    btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                }
            }

            @Override
            public void onTaskPaused(String url) {
                if (gameDetail == null) return;
                if (url.equals(gameDetail.getPackageUrl())) {
                    // A pause keeps status 0 when it is already 0, shown as "重试", and otherwise
                    // moves to 2, shown as "继续". The bar shows the last progress that
                    // onTaskRunning recorded.
                    if (gameDetail.getStatus() == 0) {
                        gameDetail.setStatus(0);
                        btnDownload.setCurrentText("重试");
                    } else {
                        gameDetail.setStatus(2);
                        btnDownload.setCurrentText("继续");
                    }

                    btnDownload.setState(DownloadProgressButton.STATE_PAUSE);
                    btnDownload.setProgress(gameDetail.getProgress());
                }

            }

            @Override
            public void onTaskStop(final DownloadTask task) {
                if (gameDetail == null) return;
                if (task.getKey().equals(gameDetail.getPackageUrl())) {


                    if (gameDetail.getStatus() == 0) {
                        gameDetail.setStatus(0);
                        btnDownload.setCurrentText("重试");
                    } else {
                        gameDetail.setStatus(2);
                        btnDownload.setCurrentText("继续");
                    }

                    btnDownload.setState(DownloadProgressButton.STATE_PAUSE);
                    btnDownload.setProgress(gameDetail.getProgress());
                }


            }

            @Override
            public void onTaskWaiting(String url) {
                if (gameDetail == null) return;
                if (url.equals(gameDetail.getPackageUrl())) {
                    gameDetail.setStatus(3);
                    btnDownload.setCurrentText("等待");
                    btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                }
            }

            // Cancelling clears the tag and sets status 7, which handleDownloadAction treats as a
            // fresh start on the next click.
            @Override
            public void onTaskCancel(final DownloadTask task) {
                if (gameDetail == null) return;
                if (task.getKey().equals(gameDetail.getPackageUrl())) {
                    gameDetail.setStatus(7);
                    gameDetail.setTag(false);
                    btnDownload.setCurrentText("下载");
                    btnDownload.setProgress(0);
                    btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                }

            }

            @Override
            public void onTaskFail(final DownloadTask task) {
                if (gameDetail == null) return;
                if (task.getKey().equals(gameDetail.getPackageUrl())) {
                    // Status is set to 0 before the task is stopped. If the stop then raises
                    // onTaskStop, that callback sees status 0 and keeps the "重试" text instead of
                    // switching to "继续".
                    gameDetail.setStatus(0);
                    btnDownload.setCurrentText("重试");
                    btnDownload.setState(DownloadProgressButton.STATE_PAUSE);
                    Aria.download(GameDetail_Activity.this).load(task.getEntity().getId()).stop();
                }
            }

            @Override
            public void onTaskRunning(DownloadTask task) {
                if (gameDetail == null) return;
                if (task.getKey().equals(gameDetail.getPackageUrl())) {
                    gameDetail.setStatus(4);
                    gameDetail.setTag(true);
                    long len = task.getFileSize();
                    // The byte count becomes a percentage, for example 2,500,000 of 10,000,000
                    // bytes gives 25. The zero check avoids dividing by zero while the size is
                    // still unknown.
                    int p = len == 0 ? 0 : (int) (task.getCurrentProgress() * 100 / len);
                    gameDetail.setTag(true);
                    gameDetail.setProgress(p);
                    btnDownload.setCurrentText("下载中");
                    btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                    btnDownload.setProgress(gameDetail.getProgress());

                }
            }

            @Override
            public void onTaskComplete(DownloadTask task) {
                if (gameDetail == null) return;
                if (task.getKey().equals(gameDetail.getPackageUrl())) {
                    // Status 1 makes the next click install the file at buildApkPath rather than
                    // download again.
                    gameDetail.setStatus(1);
                    btnDownload.setCurrentText("安装");
                    btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                    btnDownload.setProgress(0);
                }

            }


        };
        // Registration happens here and removal in onDestroy. Events from tasks started on other
        // screens also reach this listener.
        MyApplication.getInstance().addTaskListener(downloadListener);
    }

    @Override
    protected void initData() {
        dialog = new LoadingHelper(llParent);
        gameId = getIntent().getStringExtra("gameId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored gameId is assigned after super.onCreate returns and overrides the value read
        // from the intent.
        if (savedInstanceState != null) {
            gameId = savedInstanceState.getString("gameId");
        }
    }

    @Override
    protected void initNetwork() {

        loadGameDetail(gameId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("gameId", gameId);
    }

    /**
     * Only five exact texts get a background drawable. Any other text returns early and leaves the
     * view's existing background.
     */
    private void setLabelBackground(TextView tv) {
        int backgroundRes = 0;
        if (tv.getText().toString().equals("中文")) {
            backgroundRes = R.drawable.lable1;
        } else if (tv.getText().toString().equals("破解")) {
            backgroundRes = R.drawable.lable4;
        } else if (tv.getText().toString().equals("大型")) {
            backgroundRes = R.drawable.lable3;
        } else if (tv.getText().toString().equals("汉化")) {
            backgroundRes = R.drawable.lable2;
        } else if (tv.getText().toString().equals("精品")) {
            backgroundRes = R.drawable.lable5;
        } else {
            return;
        }
        tv.setBackgroundResource(backgroundRes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeTaskListener(downloadListener);
    }

    /**
     * The switch reads this.gameDetail, while the body acts on the parameter. Statuses 0, 2, 5, 6
     * and 7 start or resume, 3 and 4 stop, -1 opens the installed app, and 1 installs. Any other
     * value does nothing.
     */
    private void handleDownloadAction(GameDetail_Bean.DataBean gameDetail) {

        switch (this.gameDetail.getStatus()) {
            case 0:
            case 2:
            case 5:
            case 6:
            case 7:
                //开始下载
                int num = 0;
                // Counts tasks whose stored "taskStatus" preference is 4, with a missing value
                // read as 5. For example, two such tasks give num = 2, and the new task is only
                // added and announced as waiting instead of created.
                List<AbsEntity> downloadEntities = Aria.download(context).getTotalTaskList();
                for (AbsEntity downloadEntity : downloadEntities) {
                    if (PrefUtils.getInt(context, downloadEntity.getKey() + "taskStatus", 5) == 4) {
                        num++;
                    }
                }
                if (num > 1) {
                    Aria.download(context).load(gameDetail.getPackageUrl()).setFilePath(buildApkPath(gameDetail.getName())).add();
                    MyApplication.getInstance().notifyTaskWaiting(gameDetail.getPackageUrl());
                } else if (Aria.download(context).taskExists(gameDetail.getPackageUrl())) {
                    Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(gameDetail.getPackageUrl()).getId()).resume();
                } else {
                    Aria.download(context).load(gameDetail.getPackageUrl()).setFilePath(buildApkPath(gameDetail.getName())).create();
                }
                // The game record is saved as JSON under its package URL key for each start,
                // resume or queue.
                Gson gson = new Gson();
                String json = gson.toJson(gameDetail);
                PrefUtils.putString(context, gameDetail.getPackageUrl(), json);
                break;
            case 3:
            case 4:
                //停止下载
                Aria.download(context).load(Aria.download(context).getFirstDownloadEntity(gameDetail.getPackageUrl()).getId()).stop();
                break;
            case -1:
                //打开应用
                AppUtils.launchApp(context, gameDetail.getPackageName());
                break;
            case 1:
                //安装应用
                String path = buildApkPath(gameDetail.getName());
                // If the downloaded file has been removed since completion, the download is
                // created again and the record re-saved.
                if (FileUtils.isFileExists(path)) {
                    ApkInstaller.install(context, new File(path));
                } else {
                    Aria.download(context).load(gameDetail.getPackageUrl()).setFilePath(buildApkPath(gameDetail.getName())).create();
                    PrefUtils.putString(context, gameDetail.getPackageUrl(), new Gson().toJson(gameDetail));
                }
                break;
        }
    }

    private String buildApkPath(String name) {
        // getName keeps only the last path segment, so a name such as "a/b" becomes "b.apk" in the
        // Download folder. The install and download cases therefore agree on one path.
        String fileName = new File(name + ".apk").getName();
        return Environment.getExternalStorageDirectory() + "/Download/" + fileName;
    }

    private void loadGameDetail(final String gameId) {
        // Each call builds a new Retrofit instance. The signature covers gameId alone, and the
        // same gameId is sent beside it.
        dialog.showLoading("");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl).build();
        GameApi gameApi = retrofit.create(GameApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        String sign = buildSign(params);
        Call<ResponseBody> call = gameApi.getGameDetail(gameId, sign);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status arrives with no body. It is routed to onFailure so the error
                // view with its retry appears.
                if (response.body() == null) {// 错误状态没有响应体
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    String res = response.body().string();
                    LoggerBuilder.log("mira", res);
                    Gson gson = new Gson();
                    GameDetail_Bean gameDetail_bean = gson.fromJson(res, GameDetail_Bean.class);
                    if (gameDetail_bean != null && gameDetail_bean.getData() != null) {
                        gameDetail = gameDetail_bean.getData();
                        // ivIcon is null after unbind, so a response arriving after the views are
                        // released stops here. gameDetail is still replaced.
                        if (ivIcon == null) {
                            return;
                        }
                        dialog.showContent();
                        MyApplication.getInstance().getImageLoader().displayImage(gameDetail.getIcon(), ivIcon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(10)));
                        tvGamename.setText(gameDetail.getName());
                        tvLanguage.setText(gameDetail.getLanguage());
                        // All three labels are hidden first, so a reload with fewer properties
                        // leaves no stale labels visible.
                        tvLable.setVisibility(View.GONE);
                        tvLable2.setVisibility(View.GONE);
                        tvLable3.setVisibility(View.GONE);

                        if (gameDetail.getProperties() != null && gameDetail.getProperties().size() > 0) {
                            List<GameDetail_Bean.DataBean.PropertiesBean> properties = gameDetail.getProperties();
                            // Only the first three properties get a label; later entries are
                            // looped over but not shown.
                            for (int i = 0; i < properties.size(); i++) {
                                GameDetail_Bean.DataBean.PropertiesBean propertiesBean = properties.get(i);
                                if (i == 0) {
                                    tvLable.setVisibility(View.VISIBLE);
                                    tvLable.setText(propertiesBean.getName());
                                    setLabelBackground(tvLable);
                                } else if (i == 1) {
                                    tvLable2.setVisibility(View.VISIBLE);
                                    tvLable2.setText(propertiesBean.getName());
                                    setLabelBackground(tvLable2);
                                } else if (i == 2) {
                                    tvLable3.setVisibility(View.VISIBLE);
                                    tvLable3.setText(propertiesBean.getName());
                                    setLabelBackground(tvLable3);
                                }
                            }
                        }
                        tvGametype.setText(gameDetail.getTypeName());
                        tvHot.setText(gameDetail.getDownloadCount() + "人在玩");
                        tvGameIntro.setText(gameDetail.getGameIntro());
                        tvGameDescribe.setText(gameDetail.getGameDescribe());

                        loadIntroImage(gameDetail.getGameIntroImg_1(), ivGamaImg1);
                        loadIntroImage(gameDetail.getGameIntroImg_2(), ivGamaImg2);
                        loadIntroImage(gameDetail.getGameIntroImg_3(), ivGamaImg3);

                        // Rebuilds the button state from Aria's task list, because a download may
                        // have started on another screen or in an earlier session.
                        List<DownloadEntity> downloadEntities = Aria.download(GameDetail_Activity.this).getTaskList();
                        if (downloadEntities == null) downloadEntities = new ArrayList<>();
                        for (DownloadEntity downloadEntity : downloadEntities) {
                            if (downloadEntity.getKey().equals(gameDetail.getPackageUrl())) {//正在下载或者预约下载
                                // An installed app wins over any task state and becomes status -1,
                                // shown as "打开".
                                if (AppUtils.isAppInstalled(context, gameDetail.getPackageName())) {//如果app已经安装
                                    gameDetail.setStatus(-1);
                                    gameDetail.setTag(true);
                                } else {
                                    // An unfinished task, or a finished one whose file still
                                    // exists, takes its status from the stored preference (default
                                    // 5) and its progress from the entity. A finished task whose
                                    // file is gone is cancelled instead.
                                    if (!downloadEntity.isComplete() || FileUtils.isFileExists(downloadEntity.getFilePath())) {
                                        gameDetail.setStatus(PrefUtils.getInt(context, downloadEntity.getKey() + "taskStatus", 5));
                                        long len = downloadEntity.getFileSize();
                                        // Same percentage rule as onTaskRunning: 3,000 of 12,000
                                        // bytes gives 25, and a zero size gives 0.
                                        int p = (int) (len == 0 ? 0 : downloadEntity.getCurrentProgress() * 100 / len);
                                        gameDetail.setProgress(p);
                                        gameDetail.setTag(true);
                                    } else {
                                        Aria.download(GameDetail_Activity.this).load(downloadEntity.getId()).cancel();
                                    }
                                }

                            }
                        }

                        btnDownload.setVisibility(View.VISIBLE);
                        btnDownload.setShowBorder(true);
                        btnDownload.setButtonRadius(10);
                        btnDownload.setPaintTextSize(40);
                        // The tag is set only when a matching task was found or a task event
                        // arrived. Otherwise the button offers a plain download labelled with the
                        // package size.
                        if (gameDetail.isTag()) {
                            switch (gameDetail.getStatus()) {
                                case 2:
                                    btnDownload.setCurrentText("继续");
                                    btnDownload.setState(DownloadProgressButton.STATE_PAUSE);
                                    btnDownload.setProgress(gameDetail.getProgress());
                                    break;
                                case 0:
                                    btnDownload.setCurrentText("重试");
                                    btnDownload.setState(DownloadProgressButton.STATE_PAUSE);
                                    btnDownload.setProgress(gameDetail.getProgress());
                                    break;
                                case 5:
                                case 6:
                                case 7:
                                    btnDownload.setCurrentText("下载");
                                    btnDownload.setProgress(0);
                                    btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                                    break;
                                case 1:
                                    btnDownload.setCurrentText("安装");
                                    btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                                    btnDownload.setProgress(0);
                                    break;
                                case -1:
                                    btnDownload.setCurrentText("打开");
                                    btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                                    btnDownload.setProgress(0);
                                    break;
                                case 3:
                                    btnDownload.setCurrentText("等待");
                                    btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                                    break;
                                case 4:
                                    btnDownload.setCurrentText("暂停");
                                    btnDownload.setState(DownloadProgressButton.STATE_DOWNLOADING);
                                    btnDownload.setProgress(gameDetail.getProgress());
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            btnDownload.setCurrentText("下载(" + gameDetail.getPackageSize() + " MB)");
                            btnDownload.setState(DownloadProgressButton.STATE_NORMAL);
                        }

                    } else {
                        // A parsed response without data shows the empty view. Its click repeats
                        // the same request.
                        if (dialog != null)
                            dialog.showEmpty(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadGameDetail(gameId);
                                }
                            });
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Any failure shows the error view with a retry that calls loadGameDetail again
                // with the same gameId.
                Log.i("tobi", "onFailure:" + t.getMessage());
                if (dialog != null)
                    dialog.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadGameDetail(gameId);
                        }
                    });

            }
        });
    }

    /**
     * Orders keys by their GBK bytes. Each key is encoded as GBK and re-read as ISO-8859-1, which
     * maps every byte to one char from 0 to 255, so compareTo compares byte values unsigned. ASCII
     * keys keep ordinary order. The LinkedHashMap copy preserves that order for callers that
     * iterate it.
     */
    public static Map<String, String> sortParams(HashMap<String, String> map) {
        final Map<String, String> sortedMap = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        TreeMap<String, String> tree = new TreeMap<String, String>(new Comparator() {
            public int compareGbk(String str1, String str2) {
                String gbk1 = "";
                String gbk2 = "";
                try {
                    gbk1 = new String(str1.getBytes("gbk"), "ISO-8859-1");
                    gbk2 = new String(str2.getBytes("gbk"), "ISO-8859-1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return gbk1.compareTo(gbk2);
            }

            public int compare(Object o1, Object o2) {
                return compareGbk((String) o1, (String) o2);
            }
        });
        tree.putAll(map);
        Set<String> keys = tree.keySet();
        for (String key : keys) {
            sortedMap.put(key, tree.get(key));
        }
        return sortedMap;
    }

    /**
     * Builds "k1=v1&k2=v2" from the sorted pairs, appends the md5key pair last, and returns the
     * MD5 of the whole string. For {gameId=12} the source is "gameId=12&md5key=" followed by the
     * key. An empty payload signs only the md5key pair.
     */
    private String buildSign(HashMap<String, String> payload) {
        String md5Key = "YOUR_MD5_KEY";
        String signSource = "";
        StringBuilder sb = new StringBuilder();
        Map<String, String> sortedPayload = sortParams(payload);
        if (payload != null && payload.size() > 0) {
            for (String key : sortedPayload.keySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(key).append("=").append(sortedPayload.get(key));
            }
        }
        if (sb.length() > 0) {
            sb.append("&");
        }
        sb.append("md5key").append("=").append(md5Key);
        signSource = sb.toString();
        return Md5Utils.md5(signSource);
    }

    private void loadIntroImage(String imgUrl, final ImageView iv) {
        // A null or empty URL leaves the view unchanged.
        if (imgUrl == null || imgUrl.equals("")) return;


        Glide.with(context).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                Log.i("tobi", "bitmap:" + bitmap);

                //计算压缩的比率
                float bitWidth = bitmap.getWidth();
                float bitHeight = bitmap.getHeight();
                // The target height is read from ivGamaImg1's layout params for all three views.
                // Width and height scale by the same factor, for example a 600x400 bitmap with a
                // 300 px target gives scale 0.75 and a 450x300 result.
                float targetHeight = ivGamaImg1.getLayoutParams().height;

                //缩放图片动作
                Matrix matrix = new Matrix();
                float scale = targetHeight / bitHeight;
                matrix.postScale(scale, scale);
                Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, (int) bitWidth, (int) bitHeight, matrix, true);
                iv.setImageBitmap(bitmapNew);
            }
        });
    }

    @OnClick(R.id.btn_download)
    public void onViewClicked() {
        // Offline clicks are refused unless the status is -1 (open) or 1 (install), which need no
        // network. On Wi-Fi, or for statuses -1, 1 and 4, the action runs at once. Any other
        // status on mobile data first asks for confirmation.
        if (!NetworkUtils.isConnected(context) && (gameDetail.getStatus() != -1 && gameDetail.getStatus() != 1)) {
            ToastUtils.show("请检查网络连接");
        } else if (NetworkUtils.isWifi(context) || gameDetail.getStatus() == -1 || gameDetail.getStatus() == 1 || gameDetail.getStatus() == 4) {
            handleDownloadAction(gameDetail);
        } else {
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
                            handleDownloadAction(gameDetail);
                        }
                    })
                    .show();
        }
    }
}
