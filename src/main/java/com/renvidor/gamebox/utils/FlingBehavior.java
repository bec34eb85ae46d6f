package com.renvidor.gamebox.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {
    private static final String TAG = "com.renvidor.gamebox.utils.FlingBehavior";

    boolean shouldFling = false;
    float lastDeltaY = 0;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // We need to fling when a nested scrolling child has stopped scrolling to finish the scroll
    // for the AppBarLayout. We do this by intercepting the stop event and likely triggering a tiny
    // fling to finish the scroll.
    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(parent, child, target, type);

        if (shouldFling) {
            onNestedFling(parent, child, target, 0, lastDeltaY, true);
        }
    }

    // Keep some information about the nested scroll - specifically any unconsumed scroll and
    // set shouldFling if we think a fling is needed.
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout layout, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, layout, target, dx, dy, consumed, type);

        if (Math.abs(dy) > 2) {
            shouldFling = true;
            lastDeltaY = dy;
        }
        else {
            shouldFling = false;
        }
    }

    // Dispatch the fling. To do this we should make it appear to the user that scrolling within
    // the RecyclerView consumes flings first. If the RecyclerView can scroll, and we can fling
    // then force the consume flag on this method.
    @Override
    public boolean onNestedFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > 1;
        } else if (target instanceof NestedScrollView && velocityY > 0) {
            consumed = true;
        }
        // AppBarLayout.Behavior no longer flings here, so the bar finishes its collapse or expansion itself.
        if (velocityY > 0 || !consumed) {
            child.setExpanded(velocityY < 0, true);
        }

        return super.onNestedFling(parent, child, target, velocityX,
                (Math.abs(velocityY) < 1500) ? (velocityY<0?-1:1) * 1500 : velocityY, consumed);
    }
}
