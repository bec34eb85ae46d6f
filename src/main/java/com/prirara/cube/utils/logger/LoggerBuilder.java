/*
 * Debug logger writing to android.util.Log. init sets the app tag and returns the builder for the
 * settings: how many caller stack frames each entry shows, whether it names the thread, and the
 * log level. Entries go out under "<app tag>-<tag>".
 */
package com.prirara.cube.utils.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoggerBuilder {

    private static final LoggerBuilder settings = new LoggerBuilder();

    private String tag = "LoggerBuilder";
    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private LogLevel logLevel = LogLevel.FULL;

    public static LoggerBuilder init(String tag) {
        settings.tag = tag;
        return settings;
    }

    public LoggerBuilder methodCount(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }

    public LoggerBuilder hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    public LoggerBuilder logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public static void log(String tag, String message) {
        if (settings.logLevel == LogLevel.NONE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (settings.showThreadInfo) {
            sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Skips the frame of getStackTrace and those of this class, so the list starts at the caller.
        int start = 1;
        while (start < trace.length && trace[start].getClassName().equals(LoggerBuilder.class.getName())) {
            start++;
        }
        for (int i = start; i < trace.length && i < start + settings.methodCount; i++) {
            sb.append("at ").append(trace[i].toString()).append('\n');
        }
        sb.append(message);
        Log.d(settings.tag + "-" + tag, sb.toString());
    }

    /**
     * Logs the json indented; text that is no json object or array is logged as it is.
     */
    public static void logJson(String tag, String json) {
        String text = json;
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            // Not valid json: the text is logged unchanged.
        }
        log(tag, text);
    }
}
