/*
 * Callbacks through which HRecyclerView drives its refresh header: onStart when a pull begins
 * (with the header's full height as the refresh threshold), onMove for each change of the pulled
 * height, onRelease when the finger lifts, onRefresh when refreshing starts, onComplete when it
 * ends and onReset once the header is hidden again.
 */
package com.gartelix.library.recyclerview;

public interface RefreshTrigger {
    void onStart(boolean isComplete, int headerHeight, int finalHeight);

    void onMove(boolean isComplete, boolean isOnRefresh, int moveDistance);

    void onRelease();

    void onRefresh();

    void onComplete();

    void onReset();
}
