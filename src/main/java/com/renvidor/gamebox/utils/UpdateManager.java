/*
 * Checks the server for a newer app version and, when one exists, either asks the user or
 * downloads it straight away. The APK always goes to rtk/rtk.apk, under external storage when it
 * is mounted or the app's files dir otherwise. Download progress appears in a notification with id
 * 1000. The download's onStart builds the notification builder and manager, and every later
 * callback updates them. A finished file is handed to the installer only when its package name and
 * signatures match this app.
 */
package com.renvidor.gamebox.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.huluxia3lou.gamebox.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.prirara.cube.utils.AppInfoUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.api.GameApi;
import com.renvidor.gamebox.modle.Version_Bean;
import com.renvidor.gamebox.http.ApiCallback;
import com.renvidor.gamebox.http.SharedHttpUtils;

import java.io.File;
import java.util.Arrays;

public class UpdateManager {
    Context context;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /*弹出通知栏*/
    public void showDownloadNotification() {
        /*创建通知*/
        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)//设置图标
                .setContentText("正在下载")//设置内容
                .setProgress(100, 0, false)//设置通知进度条，参数最大进度，当前进度，进度是否确定
                .setVibrate(new long[]{0, 0, 0, 0})//设置震动，dalay，play，play...
                .setSound(null)//设置声音
                .setAutoCancel(true);//设置自动消失

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every stage reuses id 1000, so progress, completion and failure update one notification
        // instead of stacking new ones.
        notificationManager.notify(1000, notificationBuilder.build());
    }

    /*下载完成自动安装*/
    public void installApk(File apkFile) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void downloadApk(String downloadUrl) {

        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else {
            path = context.getFilesDir().getPath();
        }
        path = path + "/rtk";
        File apkFile = new File(path + "/rtk.apk");
        // Any earlier rtk.apk is removed so each update starts from an empty target file.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        FileUtils.createDir(path);
        startDownload(downloadUrl, path + "/rtk.apk");
    }

    /*下载的安装包与本应用包名、签名都相同时才可安装*/
    boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = context.getPackageManager();
        // Returns null when the file cannot be parsed as a package, which makes the check below
        // fail.
        PackageInfo apk = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        try {
            Signature[] own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Requires the same package name and a non-empty signature array equal to this app's,
            // element by element and in the same order.
            return apk != null && context.getPackageName().equals(apk.packageName)
                    && apk.signatures != null && apk.signatures.length > 0 && Arrays.equals(apk.signatures, own);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void startDownload(String url, String target) {
        SharedHttpUtils.getInstance().download(url, target, true,
                false,
                new RequestCallBack<File>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Multiplying in long before dividing gives a whole percent, e.g. current
                        // 500000 of total 2000000 gives 25.
                        int progress = (int) ((current * 100) / total);
                        // Relies on the builder created by showDownloadNotification in onStart.
                        notificationBuilder
                                .setVibrate(new long[]{0, 0, 0, 0})//设置震动，dalay，play，play...
                                .setSound(null)//设置声音
                                .setProgress(100, progress, false);//设置通知进度条，参数最大进度，当前进度，进度是否确定
                        notificationManager.notify(1000, notificationBuilder.build());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // 只安装与本应用包名、签名相同的安装包
                        boolean trusted = isSignedLikeThisApp(responseInfo.result);
                        notificationBuilder
                                .setContentText(trusted ? "下载完成" : "安装包签名不符");//设置内容
                        notificationManager.notify(1000, notificationBuilder.build());
                        // On a mismatch the notification reports it and the file is left without
                        // opening the installer.
                        if (trusted) installApk(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The notification only shows the failure; nothing retries the download.
                        notificationBuilder.setContentText("下载失败");//设置内容
                        notificationManager.notify(1000, notificationBuilder.build());
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showDownloadNotification();
                    }
                });
    }

    public void showUpdateDialog(String version, String remark, final String downloadUrl, int isForceUpdate) {

        boolean isForce = false;
        // Only the value 1 forces; any other value gives a dialog with a cancel button.
        if (isForceUpdate==1)isForce=true;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("发现新版本 v" + version);
        builder.content(remark);
        builder.contentColor(Color.parseColor("#222222"));
        builder.positiveText("更新");
        // A forced dialog cannot be dismissed by back or an outside tap and has only the update
        // button.
        if (isForce){
            builder.cancelable(false);
        }else {
            builder.negativeText("取消");
        }
        builder.positiveColor(Color.parseColor("#00a2ed"));
        builder.negativeColor(Color.parseColor("#00a2ed"));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // The update button only starts the download; install follows from the download
                // callback once the signature check passes.
                downloadApk(downloadUrl);
            }
        });
        builder.show();
    }

    public void checkUpdate(String packageName, String platform, String channel, boolean isManualCheck) {

        GameApi.fetchAppVersion(context, packageName, platform, channel, isManualCheck, new ApiCallback() {
            // A failed version check is ignored, even when the user asked for it manually.
            @Override
            public void onFailure(String msg) {


            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                Version_Bean bean = gson.fromJson(data,Version_Bean.class);
                // A missing body or data is dropped silently, with no toast even on a manual
                // check.
                if (bean !=null && bean.getData()!=null){
                    Version_Bean.DataBean update = bean.getData();
                    Log.i("trace", "data.getVersion():" + update.getVersion());
                    Log.i("trace", "AppInfoUtils.getVersionName():" + AppInfoUtils.getVersionName());
                    // Any version string that is non-empty and differs from the installed name
                    // counts as an update, not only a higher one.
                    if (!update.getVersion().equals("") && !update.getVersion().equals(AppInfoUtils.getVersionName())) {
                        // Forced updates skip the dialog here, so showUpdateDialog's forced branch
                        // is reached only by other callers.
                        if (update.getIsForceUpdate()==1){
                            // 强制更新直接下载，无需弹框
                            downloadApk(update.getDownloadUrl());
                        }else {
                            showUpdateDialog(update.getVersion(), update.getRemark(), update.getDownloadUrl(), update.getIsForceUpdate());
                        }
                    } else if (isManualCheck) {
                        // Only a manual check tells the user that no update was found; background
                        // checks stay silent.
                        ToastUtils.show("当前为最新版本");
                    }
                }
            }
        });
    }


}
