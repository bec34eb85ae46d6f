// Small stand-in for the loading-state helper CommonDialog, written from the app's callers: shows loading, content, empty or error over a wrapped view.
package com.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CommonDialog {
    private final View content;
    private TextView state;

    public CommonDialog(View content) {
        this.content = content;
        wrap();
    }

    /** Puts the view and a state text into one frame at the view's place in its parent (once it has one). */
    private boolean wrap() {
        if (state != null) return true;
        if (!(content.getParent() instanceof ViewGroup)) return false;
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        state = new TextView(content.getContext());
        state.setGravity(Gravity.CENTER);
        state.setVisibility(View.GONE);
        frame.addView(state, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        return true;
    }

    private void showState(String text, View.OnClickListener retry) {
        content.setVisibility(View.INVISIBLE);
        if (!wrap()) return;
        state.setText(text);
        state.setOnClickListener(retry);
        state.setClickable(retry != null);
        state.setVisibility(View.VISIBLE);
    }

    public void showLoading(String message) {
        showState(message == null || message.isEmpty() ? "加载中..." : message, null);
    }

    public void showContent() {
        content.setVisibility(View.VISIBLE);
        if (state != null) state.setVisibility(View.GONE);
    }

    public void showEmpty(View.OnClickListener retry) {
        showState("暂无数据，点击重试", retry);
    }

    public void showError(View.OnClickListener retry) {
        showState("加载失败，点击重试", retry);
    }
}
