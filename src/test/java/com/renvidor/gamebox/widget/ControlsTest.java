/*
 * Drives three widgets inside an AppCompatActivity built fresh for each test: a PresentationLayout
 * whose tag is dragged onto a DesireArea, a RecyclerView measured by MyLinearLayoutManager, and an
 * AppBarLayout using FlingBehavior above a scrolling list. Each test sets its view as the
 * activity's content and runs idle(0) so it is laid out and drawn once before any check. Touches
 * come from drag, and animations play out through idle, which advances the main looper in 16 ms
 * frames and draws the window after each. rows supplies adapters of blank 50 px rows, so list
 * heights are exact multiples of 50.
 */
package com.renvidor.gamebox.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.cube.widget.presentation.DesireArea;
import com.prirara.cube.widget.presentation.PresentationLayout;
import com.prirara.cube.widget.presentation.TagView;
import com.renvidor.gamebox.utils.FlingBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Library controls as a layout author uses them: built in an activity and driven with touches. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /**
     * JUnit creates a new instance per test, so this initializer gives every test its own resumed
     * activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void presentationTagDraggedIntoDesireAreaCountsAHit() {
        // The tags wobble without end: frames must wait for the clock instead of moving it.
        ShadowChoreographer.setPaused(true);
        // In a 1000 x 1000 content the centred 200 x 200 DesireArea spans 400 to 600 on both axes,
        // so (500, 500) is its centre; the tag starts at the top left and the other tag 300 px to
        // the right.
        PresentationLayout layout = new PresentationLayout(activity);
        RelativeLayout.LayoutParams centre = new RelativeLayout.LayoutParams(200, 200);
        centre.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(new DesireArea(activity), centre);
        TagView tag = new TagView(activity);
        layout.addView(tag, 160, 60);
        TagView other = new TagView(activity);
        RelativeLayout.LayoutParams aside = new RelativeLayout.LayoutParams(160, 60);
        aside.leftMargin = 300;
        layout.addView(other, aside);
        PresentationLayout.TagData data = new PresentationLayout.TagData("Puzzle");
        tag.setTagData(data);
        List<Integer> states = new ArrayList<>();
        // The listener records every state change in order, checked at the end against the full
        // sequence from show to dismiss.
        layout.addStateListener(states::add);
        activity.setContentView(layout, new ViewGroup.LayoutParams(1000, 1000));
        idle(0);
        // show() starts the tags' entrance, and the following second of frames lets it finish
        // before the tag's resting left is saved.
        layout.show();
        idle(1000);
        int left = tag.getLeft();
        // The grab point is the tag's centre, 80 and 30 px into its 160 x 60 box, and getX/getY
        // include any wobble offset at that frame.
        drag(layout, tag.getX() + 80, tag.getY() + 30, 500, 500);
        // Grabbing another tag while the dropped one scales leaves the dropped one its way back.
        idle(100);
        drag(layout, other.getX() + 80, other.getY() + 30, other.getX() + 280, other.getY() + 30);
        // Two seconds of frames let the dropped tag finish returning, so its left can be compared
        // with the value saved before the drag.
        idle(2000);
        assertEquals(1, data.getHits());
        assertEquals(left, tag.getLeft());
        layout.dismiss();
        idle(1000);
        assertEquals(Arrays.asList(1, 2, 3, 0), states);
    }

    @Test
    public void myLinearLayoutManagerWrapsItsRows() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new MyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(rows(3));
        activity.setContentView(list, new ViewGroup.LayoutParams(-1, -2));
        idle(0);
        // Three rows of 50 px give 150 under a wrap_content height.
        assertEquals(150, list.getHeight());
        // Measuring again with AT_MOST 100 checks that the wrapped height is capped by the
        // parent's limit rather than staying at 150.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals("a parent's limit holds", 100, list.getMeasuredHeight());
    }

    @Test
    public void flingBehaviorFinishesAHalfDrag() {
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        AppBarLayout bar = new AppBarLayout(activity);
        AppBarLayout.LayoutParams header = new AppBarLayout.LayoutParams(-1, 200);
        // With only the scroll flag, the 200 px header can leave the screen entirely, which is the
        // -200 top asserted below.
        header.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        bar.addView(new View(activity), header);
        CoordinatorLayout.LayoutParams barParams = new CoordinatorLayout.LayoutParams(-1, -2);
        barParams.setBehavior(new FlingBehavior());
        coordinator.addView(bar, barParams);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Thirty 50 px rows make 1500 px of content, more than the screen, so the list can scroll
        // and drive the bar.
        list.setAdapter(rows(30));
        CoordinatorLayout.LayoutParams listParams = new CoordinatorLayout.LayoutParams(-1, -1);
        listParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        coordinator.addView(list, listParams);
        activity.setContentView(coordinator);
        idle(0);
        // The finger moves up only 80 px of the 200 px header; the assertion shows the behavior
        // completes the collapse after the touch ends.
        drag(coordinator, 100, 400, 100, 320);
        idle(1000);
        assertEquals(-200, bar.getTop());
    }

    /** A finger put down, moved in steps and lifted after it has stopped. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All events share this down time; their event times are derived from it so the gesture's
        // timing does not depend on the clock moving.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 20 ms apart step a tenth of the distance each, and i = 10 lands exactly on the
        // end point: a drag from y 400 to 320 moves 8 px per step.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The lift comes 800 ms after the last move, so there is no fling velocity and any further
        // motion comes from the widget itself.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Runs the main looper frame by frame for the given time, drawing each frame as a device does. */
    private void idle(long millis) {
        // The loop runs for t = 0 as well, so idle(0) still runs one frame and idle(1000) runs 63
        // frames, 1008 ms in total.
        for (long t = 0; t <= millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing into a bitmap canvas makes onDraw and draw-time animations run, which the
            // looper alone would not do.
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        }
    }

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                // Every row is a blank view of fixed 50 px height and full width, so binding has
                // nothing to set.
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }
}
