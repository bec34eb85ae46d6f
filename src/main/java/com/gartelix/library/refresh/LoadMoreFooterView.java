/*
 * Footer shown below a list while more items load, with one child view each for loading, error and
 * end. setStatus stores the status and immediately sets the three children's visibility to match
 * it. A click on the error view hands the footer itself to the retry listener, if one is set. The
 * constructor starts the footer in GONE.
 */
package com.gartelix.library.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.gartelix.library.R;

/**
 * Footer view for loading more items.
 * Covers {@link LoadMoreFooterView.Status#LOADING}, {@link LoadMoreFooterView.Status#ERROR} and {@link LoadMoreFooterView.Status#THE_END} status.
 */
public class LoadMoreFooterView extends FrameLayout {
    public enum Status {
        GONE,
        LOADING,
        ERROR,
        THE_END
    }

    private Status status;

    private View loadingView;
    private View errorView;
    private View theEndView;

    private OnRetryListener retryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_hrecyclerview_load_more_footer_view, this, true);

        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.errorView);
        theEndView = findViewById(R.id.theEndView);

        // Only the error view is clickable for retry; with no listener set, the click does
        // nothing.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryListener != null) {
                    retryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });

        // Applies the first status so the children's visibility matches the stored status from the
        // start.
        setStatus(Status.GONE);
    }

    private void updateStatusViews() {
        // The status must not be null here, because a switch on a null enum throws
        // NullPointerException.
        switch (status) {
            case GONE:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;

            case THE_END:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.VISIBLE);
                break;

            // Only the loading child is visible while loading.
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;

            // Only the error child is visible, so it is the view that receives retry clicks.
            case ERROR:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                theEndView.setVisibility(View.GONE);
                break;
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    /**
     * This changes views directly, so call it on the UI thread.
     */
    public void setStatus(Status status) {
        this.status = status;
        updateStatusViews();
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView loadMoreView);
    }
}
