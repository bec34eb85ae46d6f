/*
 * Header view for pull-to-refresh that the list drives through the RefreshTrigger callbacks.
 * onStart stores the threshold distance, and onMove switches the arrow and prompt text as the drag
 * crosses that threshold. onRefresh swaps the arrow for a progress bar, onComplete shows the
 * success icon, and onReset hides all three indicators. The arrowFlipped flag carries over between
 * these calls, so each rotation animation plays once per crossing and not on every move event.
 */
package com.gartelix.library.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartelix.library.R;
import com.gartelix.library.recyclerview.RefreshTrigger;

public class ClassicRefreshHeaderView extends RelativeLayout implements RefreshTrigger {

    private TextView refreshText;

    private ImageView arrowImage;
    private ImageView successImage;
    private ProgressBar progressBar;
    /**
     * Threshold that onMove compares against the move distance; it is set in onStart.
     */
    private int pullDistance;

    /**
     * True while the arrow is rotated up; onComplete and onReset clear it so the next drag starts
     * from the down position.
     */
    private boolean arrowFlipped = false;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    public ClassicRefreshHeaderView(Context context) {
        this(context, null);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_hrecyclerview_classic_refresh_header_view, this);
        refreshText = findViewById(R.id.tvRefresh);
        arrowImage = findViewById(R.id.ivArrow);
        successImage = findViewById(R.id.ivSuccess);
        progressBar = findViewById(R.id.progressbar);

        rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }

    @Override
    public void onRefresh() {
        successImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        refreshText.setText("正在刷新");
    }

    @Override
    public void onStart(boolean isComplete, int headerHeight, int finalHeight) {
        // The stored threshold is the header height, not the final height. Until onStart runs
        // it is zero, so any positive move counts as past the threshold.
        this.pullDistance = headerHeight;
        progressBar.setIndeterminate(false);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onMove(boolean isComplete, boolean isOnRefresh, int moveDistance) {
        // Moves after a completed refresh leave the header as onComplete set it.
        if (!isComplete) {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            successImage.setVisibility(View.GONE);
            // Example: with a threshold of 100, a move of 100 keeps the pull prompt and a move of
            // 101 flips the arrow up.
            if (moveDistance <= pullDistance) {
                if (arrowFlipped) {
                    // Clearing first stops any rotation still running before the reverse one
                    // starts.
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDownAnimation);
                    arrowFlipped = false;
                }
                refreshText.setText("下拉刷新");
            } else {
                refreshText.setText("释放刷新");
                if (!arrowFlipped) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    arrowFlipped = true;
                }
            }
        }

    }

    @Override
    public void onComplete() {
        arrowFlipped = false;
        successImage.setVisibility(View.VISIBLE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        refreshText.setText("完成");
    }

    @Override
    public void onReset() {
        // The text is left as it was; the next onMove or onRefresh rewrites it.
        arrowFlipped = false;
        successImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}
