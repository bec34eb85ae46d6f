/*
 * Sets up app-wide image loading and relays download events from Aria to the screens that listen
 * for them. onCreate stores the instance, configures the image loader, creates the listener list
 * and then registers with Aria. Each Aria callback goes to a notify method. That method first
 * writes a numeric status under the task key plus "taskStatus" through SpUtils, then calls every
 * registered TaskListener. On completion it also reads the game JSON stored under the bare task
 * key and reports that game as downloaded. The listener list exists only once onCreate has run.
 */
package com.renvidor.gamebox.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.gson.Gson;
import com.prirara.cube.app.GlobalContext;
import com.prirara.cube.utils.SpUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.renvidor.gamebox.api.GameApi;
import com.renvidor.gamebox.modle.GameList_Bean;
import com.renvidor.gamebox.http.ApiCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyApplication extends GlobalContext implements DownloadTaskListener {

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    static MyApplication appInstance;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    ArrayList<TaskListener> taskListeners;

    public static MyApplication getInstance() {
        return appInstance;
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // The cache directory sits inside the app's own cache dir and is created here, before
        // either disk cache is built on it.
        String file_path = getCacheDir().getAbsolutePath() + File.separator + "imageCache";
        File cacheFile = new File(file_path);
        if (!cacheFile.exists())
            cacheFile.mkdirs();
        // Memory cache gets one sixth of the maximum heap, e.g. a 192 MB heap gives 32 MB.
        int imgCacheSize = (int) (Runtime.getRuntime().maxMemory() / 6);
        DiskCache diskCache;
        try {// 磁盘缓存最多 200 个文件
            // A max size of 0 leaves the LRU cache with no byte limit, so only the 200-file count
            // bounds it.
            diskCache = new LruDiskCache(cacheFile, null, new HashCodeFileNameGenerator(), 0, 200);
        } catch (IOException e) {
            // If the LRU cache cannot open its directory, this falls back to a cache in the same
            // directory that has no count limit.
            diskCache = new UnlimitedDiskCache(cacheFile);
        }
        // Three loader threads share the disk cache chosen above; the file count is passed again
        // to the builder.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3)
                .diskCache(diskCache)
                .diskCacheFileCount(200)
                .memoryCacheSize(imgCacheSize)
                .build();

        imageLoader.init(config);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Each call replaces the shared displayOptions field, so that field holds whichever options
     * were built last.
     */
    public DisplayImageOptions buildDisplayOptions(BitmapDisplayer displayer) {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(displayer)
                .build();

        return displayOptions;
    }

    public DisplayImageOptions buildDefaultDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        return displayOptions;
    }

    /**
     * Most callbacks receive the task, but waiting and paused receive only its key, because they
     * can be fired by key from outside Aria.
     */
    public interface TaskListener {
        void onTaskStart(DownloadTask task);

        void onTaskWaiting(String key);

        void onTaskStop(DownloadTask task);

        void onTaskPaused(String key);

        //取消回调
        void onTaskCancel(DownloadTask task);

        //失败
        void onTaskFail(DownloadTask task);

        //下载中状态
        void onTaskRunning(DownloadTask task);

        //完成
        void onTaskComplete(DownloadTask task);
    }

    /**
     * Null is ignored, but duplicates are not checked, so a listener added twice is called twice
     * until removed twice.
     */
    public void addTaskListener(TaskListener listener) {
        if (listener != null) taskListeners.add(listener);
    }

    public void removeTaskListener(TaskListener listener) {
        if (listener != null) taskListeners.remove(listener);
    }


    /**
     * Status 2 is also what a stop writes, so a stored 2 does not tell a pause from a stop.
     */
    public void notifyTaskPaused(String key) {
        SpUtils.put(appInstance, key + "taskStatus", 2);
        for (TaskListener listener : taskListeners) listener.onTaskPaused(key);
    }

    public void notifyTaskWaiting(String key) {
        SpUtils.put(appInstance, key + "taskStatus", 3);
        for (TaskListener listener : taskListeners) listener.onTaskWaiting(key);
    }

    void notifyTaskCancel(DownloadTask task) {
        Log.i("trace3", "taskCancel");
        SpUtils.put(appInstance, task.getKey() + "taskStatus", 7);
        for (TaskListener listener : taskListeners) listener.onTaskCancel(task);
    }

    /**
     * The status write and listener calls come before the report, so the report runs even if no
     * game data is stored.
     */
    void notifyTaskComplete(DownloadTask task) {
        Log.i("trace3", "taskComplete");
        SpUtils.put(appInstance, task.getKey() + "taskStatus", 1);
        for (TaskListener listener : taskListeners) listener.onTaskComplete(task);
        // 下载完成后，请求相应的检测游戏下载结果接口
        String json = SpUtils.getString(appInstance, task.getKey());
        Gson gson = new Gson();
        // With nothing stored under the key, Gson returns null for a null string, and the null
        // check below skips the report.
        GameList_Bean.DataBean.GamesBean gamesBean = gson.fromJson(json, GameList_Bean.DataBean.GamesBean.class);
        if (gamesBean!=null) {
            reportGameDownloaded(appInstance, gamesBean.getId(), false);
        }
    }

    void notifyTaskFail(DownloadTask task) {
        Log.i("trace3", "taskFail");
        SpUtils.put(appInstance, task.getKey() + "taskStatus", 0);
        for (TaskListener listener : taskListeners) listener.onTaskFail(task);
    }

    void notifyTaskRunning(DownloadTask task) {
        Log.i("trace3", "taskRunning");
        SpUtils.put(appInstance, task.getKey() + "taskStatus", 4);
        for (TaskListener listener : taskListeners) listener.onTaskRunning(task);
    }

    /**
     * Start and resume both write 4, the same value as running.
     */
    void notifyTaskStart(DownloadTask task) {
        Log.i("trace3", "taskStart");
        SpUtils.put(appInstance, task.getKey() + "taskStatus", 4);
        for (TaskListener listener : taskListeners) listener.onTaskStart(task);
    }

    void notifyTaskStop(DownloadTask task) {
        Log.i("trace3", "taskStop");
        SpUtils.put(appInstance, task.getKey() + "taskStatus", 2);
        for (TaskListener listener : taskListeners) listener.onTaskStop(task);
    }

    /**
     * Goes through the key-based notify so that Aria's wait event stores status 3 like an external
     * waiting call.
     */
    void onTaskWait(DownloadTask task) {
        Log.i("trace3", "onWait");
        notifyTaskWaiting(task.getKey());
    }

    // Aria 3.8.16 delivers its events through DownloadTaskListener
    @Override public void onWait(DownloadTask task) { onTaskWait(task); }
    /**
     * These events write no status and reach no listener.
     */
    @Override public void onPre(DownloadTask task) { }
    @Override public void onTaskPre(DownloadTask task) { }
    @Override public void onTaskResume(DownloadTask task) { notifyTaskStart(task); }
    @Override public void onTaskStart(DownloadTask task) { notifyTaskStart(task); }
    @Override public void onTaskStop(DownloadTask task) { notifyTaskStop(task); }
    @Override public void onTaskCancel(DownloadTask task) { notifyTaskCancel(task); }
    // a task that fails before it is built comes without one
    @Override public void onTaskFail(DownloadTask task, Exception e) { if (task != null) notifyTaskFail(task); }
    @Override public void onTaskComplete(DownloadTask task) { notifyTaskComplete(task); }
    @Override public void onTaskRunning(DownloadTask task) { notifyTaskRunning(task); }
    @Override public void onNoSupportBreakPoint(DownloadTask task) { }

    /**
     * Fire and forget: both callbacks are empty, so a failed report is neither retried nor shown.
     */
    private void reportGameDownloaded(Context context, String gameId,boolean isAlert) {
        GameApi.downloadGame(context, gameId, isAlert, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        initImageLoader();
        // Created before registering with Aria, so any event delivered after registration finds
        // the list in place.
        taskListeners = new ArrayList<>();
        Aria.download(this)
                .register();
    }
}
