/*
 * Hosts tag views over a background and lets the user drag one tag at a time once the layout is in
 * state 2. A ViewDragHelper moves the captured tag and highlights a target area while the tag's
 * center is inside it. On release, a tag dropped in the target shrinks to nothing and grows back,
 * its hit count goes up, and then it slides back to where the drag began. A tag released anywhere
 * else slides straight back. Animator listeners move the shared state field through its four
 * values and notify listeners, and in state 2 a repeating runnable nudges each wobbling tag around
 * its stored center. At setup a posted runnable blurs the background into a full-size mask view
 * that is shown when the show animation starts and hidden after dismissal.
 */
package com.prirara.cube.widget.presentation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.prirara.cube.R;
import com.prirara.cube.widget.presentation.util.BlurUtil;

import java.util.ArrayList;
import java.util.List;

public class PresentationLayout extends RelativeLayout {
    /**
     * 标签的坐标
     */
    private float[] tagPositions = new float[210];
    // 0: idle, 1: bouncing, 2: bounced, 3: dismissing
    private int state = 0;
    private PointProperty pointProperty = new PointProperty(PointF.class, "point");
    private Drawable blurredBackground;
    private Drawable originalBackground;
    private List<TagView> tagViews = new ArrayList<>();
    /**
     * Set on ACTION_DOWN; used for the hit test that starts a drag and for measuring slide
     * distance on later moves.
     */
    private float downX;
    private float downY;
    private DesireArea desireArea;
    private List<StateListener> listeners;
    /**
     * Position of the tag when capture began; settling slides the released tag back here, and the
     * next capture overwrites it.
     */
    private int dragStartLeft;
    private int dragStartTop;
    /**
     * True while a tag dropped in the target plays its scale animation; no other tag is captured
     * then, so the dropped tag still slides back to its own start.
     */
    private boolean dropping;
    /**
     * Added at child index 0 and sized to match the parent; it carries the blurred copy of the
     * background.
     */
    private View maskView;

    private int innerRadius;
    /**
     * Sets the wobble range: each wobble offset falls within plus or minus half of it, so 30 gives
     * a 15 pixel reach on each axis.
     */
    private int thickness;
    private int tagPadding;
    private boolean slideEnable = true;
    /**
     * Vertical distance that ends a slide gesture when the finger has moved less than 10 pixels
     * horizontally.
     */
    private int slideLength;
    private int tagTextColor;
    private int tagTextSize;
    private int tagBackgroundColor;
    private int tagBorderColor;
    private int tagBorderWidth;

    private static final double[] angles = new double[]{0.7, 2.25, 3.14, 5.5, 0.1, 1.4, 4.7, 30.7,
            2.25, 3.14, 5.5, 0.1, 1.4, 4.7
            , 0.7, 2.25, 3.14, 5.5, 0.1, 1.4, 4.7};

    public PresentationLayout(Context context) {
        this(context, null);
    }

    public PresentationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresentationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The one- and two-argument constructors chain here, so every instance goes through setup.
        setup(context, attrs, defStyle);
    }

    private void initListeners() {
        listeners = new ArrayList<>();
    }

    public void addStateListener(StateListener listener) {
        listeners.add(listener);
    }

    /**
     * Runs on the thread that fires the animator callbacks; relies on the list that setup creates
     * at its end.
     */
    private void notifyStateChanged(int state) {
        for (StateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    private void setup(Context context, AttributeSet attrs, int defStyle) {
        maskView = new View(context);
        maskView.setVisibility(GONE);
        // addViewInLayout adds the mask without requesting a new layout; index 0 places it first
        // among the children.
        addViewInLayout(maskView, 0, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                // The helper never captures a view by itself; a drag starts only through
                // captureChildView in onTouchEvent, which ViewDragHelper performs without asking
                // this method.
                return false;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (capturedChild instanceof TagView) {
                    dragging = true;
                    final TagView dragView = (TagView) capturedChild;
                    // Cleared so that later wobble passes skip this tag while it is being dragged.
                    dragView.wobbling = false;
                    // Mark Desire Area
                    desireArea.markArea(true);
                    // Store left and top
                    dragStartLeft = capturedChild.getLeft();
                    dragStartTop = capturedChild.getTop();
                }
            }

            @Override
            public void onViewReleased(final View releasedChild, float xvel, float yvel) {
                if (releasedChild instanceof TagView) {
                    dragging = false;
                    // Get center coordinate
                    float x = releasedChild.getX() + releasedChild.getWidth() / 2;
                    float y = releasedChild.getY() + releasedChild.getHeight() / 2;
                    // Check is in desire area
                    boolean inDesire = x >= desireArea.getDesireLeft() &&
                            x <= desireArea.getDesireRight() &&
                            y >= desireArea.getDesireTop() &&
                            y <= desireArea.getDesireBottom();
                    // Dropped in the target: the scale runs 1 to 0 to 1 over 400 ms, and only
                    // after it ends do the hit count and the slide back take place.
                    if (inDesire) {
                        // Unmark Desire
                        desireArea.markDesire(false);
                        // Play Scale animation
                        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(releasedChild,
                                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f),
                                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f));
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Update hits
                                TagView dragView = (TagView) releasedChild;
                                dropping = false;
                                dragView.tagData.hits++;
                                // Passes the same data object back after the increment so the tag
                                // can refresh what it shows.
                                dragView.setTagData(dragView.tagData);
                                // Change displays
                                dragView.invalidate();
                                // Settling
                                settling(dragView);
                            }
                        });
                        animator.setDuration(400);
                        dropping = true;
                        animator.start();
                    } else {
                        // Unmark Desire Area
                        desireArea.markArea(false);
                        // Settling
                        settling((TagView) releasedChild);
                    }
                }
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Positions pass through unclamped, so a tag can be dragged past the layout's
                // edges.
                return top;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            // Remembers which side of the target the tag was on during the last move, so the
            // highlights switch only when the center crosses the boundary rather than on every
            // move.
            private boolean inDesireArea = false;

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // After release dragging is false, so position changes during settling leave the
                // highlights alone.
                if (dragging) {
                    // Get center coordinate
                    float x = changedView.getX() + changedView.getWidth() / 2;
                    float y = changedView.getY() + changedView.getHeight() / 2;
                    // Check is in desire area
                    boolean inDesire = x >= desireArea.getDesireLeft() &&
                            x <= desireArea.getDesireRight() &&
                            y >= desireArea.getDesireTop() &&
                            y <= desireArea.getDesireBottom();
                    if (inDesire && !inDesireArea) {
                        inDesireArea = true;
                        // Unmark Desire Area
                        desireArea.markArea(false);
                        // Mark Desire
                        desireArea.markDesire(true);
                    } else if (!inDesire && inDesireArea) {
                        inDesireArea = false;
                        // Unmark Desire
                        desireArea.markDesire(false);
                        // Mark Desire Area
                        desireArea.markArea(true);
                    }
                }
            }
        });

        // A default is used only when neither the XML attributes nor the given style supply a
        // value.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.PresentationLayout,
                defStyle, R.style.Default_Presentation);
        innerRadius = t.getDimensionPixelOffset(R.styleable.PresentationLayout_InnerRadius, 300);
        thickness = t.getDimensionPixelOffset(R.styleable.PresentationLayout_Thickness, 30);
        tagPadding = t.getDimensionPixelOffset(R.styleable.PresentationLayout_TagPadding, 10);
        slideEnable = t.getBoolean(R.styleable.PresentationLayout_SlideEnable, true);
        slideLength = t.getDimensionPixelOffset(R.styleable.PresentationLayout_SlideLength, 20);
        tagTextColor = t.getColor(R.styleable.PresentationLayout_TagViewTextColor, 0xffffffff);
        tagTextSize = t.getDimensionPixelOffset(R.styleable.PresentationLayout_TagViewTextSize, 30);
        tagBackgroundColor = t.getColor(R.styleable.PresentationLayout_TagViewBackgroundColor,
                0x88888888);
        tagBorderColor = t.getColor(R.styleable.PresentationLayout_TagViewBorderColor,
                0xfffcfcfc);
        tagBorderWidth =
                t.getDimensionPixelOffset(R.styleable.PresentationLayout_TagViewBorderWidth, 3);
        t.recycle();

        // Posted so the blur runs later on the UI thread through the message queue rather than
        // inside the constructor.
        post(blurRunnable);

        initListeners();
    }

    /**
     * Tag children join the tags, styled from the tag attributes and given their text as data; the
     * DesireArea child becomes the drop target.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof TagView) {
            TagView tagView = (TagView) child;
            tagView.setTextColor(tagTextColor);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
            GradientDrawable background = new GradientDrawable();
            background.setColor(tagBackgroundColor);
            background.setStroke(tagBorderWidth, tagBorderColor);
            BlurUtil.setBackground(tagView, background);
            tagView.setTagData(new TagData(tagView.getText().toString()));
            tagViews.add(tagView);
        } else if (child instanceof DesireArea) {
            desireArea = (DesireArea) child;
        }
    }

    /**
     * Bounces the tags out of the centre onto the ring outside innerRadius, tagPadding clear of it,
     * at their angles; their centres go to tagPositions relative to their layout places, as the
     * wobble translates them.
     */
    public void show() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < tagViews.size(); i++) {
            TagView tagView = tagViews.get(i);
            float r = innerRadius + tagPadding + Math.max(tagView.getWidth(), tagView.getHeight()) / 2f;
            float x = getWidth() / 2f + (float) Math.cos(angles[i]) * r;
            float y = getHeight() / 2f + (float) Math.sin(angles[i]) * r;
            tagPositions[i * 2] = x - tagView.getLeft();
            tagPositions[i * 2 + 1] = y - tagView.getTop();
            animators.add(ObjectAnimator.ofObject(tagView, pointProperty, pointEvaluator,
                    corner(tagView, getWidth() / 2f, getHeight() / 2f), corner(tagView, x, y)));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setInterpolator(new OvershootInterpolator());
        set.addListener(bounceListener);
        set.addListener(showMaskListener);
        set.start();
    }

    /**
     * Draws the tags back into the centre.
     */
    public void dismiss() {
        List<Animator> animators = new ArrayList<>();
        for (TagView tagView : tagViews) {
            // Stops the last wobble move so that it does not pull against the way back.
            tagView.animate().cancel();
            animators.add(ObjectAnimator.ofObject(tagView, pointProperty, pointEvaluator,
                    corner(tagView, getWidth() / 2f, getHeight() / 2f)));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(dismissListener);
        set.start();
    }

    /**
     * The position (x and y) that puts the tag's centre at cx, cy.
     */
    private PointF corner(TagView tagView, float cx, float cy) {
        return new PointF(cx - tagView.getWidth() / 2f, cy - tagView.getHeight() / 2f);
    }

    private TypeEvaluator<PointF> pointEvaluator = new TypeEvaluator<PointF>() {
        @Override
        public PointF evaluate(float fraction, PointF start, PointF end) {
            return new PointF(start.x + fraction * (end.x - start.x),
                    start.y + fraction * (end.y - start.y));
        }
    };

    private Runnable blurRunnable = new Runnable() {

        @Override
        public void run() {
            Bitmap bitmap = BlurUtil.toBitmap(getBackground());
            // Only the first background seen is kept as the original, so runs after a blur do not
            // overwrite it.
            if (originalBackground == null) {
                originalBackground = getBackground();
            }
            if (bitmap != null) {
                // A null bitmap from the conversion skips the blur, and the mask keeps whatever
                // background it already had.
                Bitmap blurred = BlurUtil.blur(getContext(), bitmap, 10);
                BitmapDrawable b = new BitmapDrawable(getResources(), blurred);
                blurredBackground = b;
                BlurUtil.setBackground(maskView, b);
            }
        }
    };

    /**
     * Turns wobbling back on, clears the target highlight and starts the slide home; computeScroll
     * then advances the slide on each frame.
     */
    private void settling(TagView child) {
        // Mark random
        child.wobbling = true;
        // Clear Desire Area
        desireArea.markArea(false);
        // Settling
        dragHelper.smoothSlideViewTo(child, dragStartLeft, dragStartTop);
        // Requests a redraw, which leads to computeScroll and keeps continueSettling running until
        // the tag arrives.
        ViewCompat.postInvalidateOnAnimation(PresentationLayout.this);
    }

    private Runnable wobbleRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop reschedules itself only in state 2, so the dismiss start, which sets state
            // 3, ends the wobble.
            if (state == 2) {
                for (int i = 0; i < tagViews.size(); i++) {
                    TagView tagView = tagViews.get(i);
                    if (tagView.wobbling) {
                        float x0 = tagPositions[i * 2];
                        float y0 = tagPositions[i * 2 + 1];
                        float x = x0 - tagView.getWidth() / 2;
                        float y = y0 - tagView.getHeight() / 2;
                        // Random offset in the range minus half to plus half of thickness; with
                        // thickness 30 and a random value of 0.2, x becomes round(x + 6 - 15),
                        // which is x - 9.
                        float rx = Math.round(x + Math.random() * thickness - thickness / 2);
                        float ry = Math.round(y + Math.random() * thickness - thickness / 2);
                        // The 2000 ms duration equals the repost delay, so each new target starts
                        // about when the previous move ends.
                        tagView.animate().translationX(rx).translationY(ry).setDuration(2000);
                    }
                }
                ViewCompat.postOnAnimationDelayed(PresentationLayout.this, wobbleRunnable, 2000);
            }
        }
    };

    private AnimatorListenerAdapter bounceListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Bounce finished: moving to state 2 enables dragging and starts the wobble loop on
            // the next animation frame.
            state = 2;
            notifyStateChanged(state);
            ViewCompat.postOnAnimation(PresentationLayout.this, wobbleRunnable);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            state = 1;
            notifyStateChanged(state);
        }
    };

    private AnimatorListenerAdapter showMaskListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            // The mask appears as soon as the show animation starts, not when it finishes.
            maskView.setVisibility(VISIBLE);
        }
    };

    private AnimatorListenerAdapter dismissListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Hides the mask before returning to idle, so listeners see state 0 with the mask
            // already gone.
            maskView.setVisibility(GONE);
            state = 0;
            notifyStateChanged(state);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            state = 3;
            notifyStateChanged(state);
        }
    };

    @Override
    public void computeScroll() {
        // Returns true while a slide started by smoothSlideViewTo is still moving; the redraw
        // request calls this method again on the next frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Find the tag view of the position
     *
     * @return null or tag view
     */
    public TagView findTagAt(float tx, float ty) {
        // Checks children in index order and returns the first hit; the mask is skipped because it
        // is not a TagView.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                float rl = child.getX();
                float rt = child.getY();
                float rr = rl + child.getWidth();
                float rb = rt + child.getHeight();
                // Edges count as hits, and getX and getY include translation, so the test follows
                // tags moved by wobbling.
                if (tx >= rl && tx <= rr && ty >= rt && ty <= rb)
                    return (TagView) child;
            }
        }
        return null;
    }

    public int getState() {
        return state;
    }

    public ViewDragHelper getmDragHelper() {
        return dragHelper;
    }

    private ViewDragHelper dragHelper;
    private boolean dragging = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the drag helper, including those that end in an early return below,
        // so drags keep tracking.
        super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Tags can be grabbed only in state 2 and not while a dropped tag scales; otherwise
                // a touch records the down point and nothing more.
                if (state == 2 && !dropping) {
                    TagView tagAt = findTagAt(downX, downY);
                    if (tagAt != null) {
                        // Uses the first pointer's id, so a multi-touch down captures with that
                        // pointer.
                        dragHelper.captureChildView(tagAt, event.getPointerId(0));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (slideEnable) {
                    if (!dragging) {
                        float x = event.getX();
                        float y = event.getY();
                        // Example with slideLength 20: down at y 100, move to y 125 with under 10
                        // pixels sideways gives dy 25, more than 20, so the method returns false.
                        if (Math.abs(downX - x) < 10) {
                            // Down Slide
                            float dy = y - downY;
                            if (dy > 0) {
                                if (dy > slideLength) return false;
                            }
                            // Up Slide
                            else if (dy < 0) {
                                if (-dy > slideLength) return false;
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }

    public void setHeight(int height) {
        // Needs layout params to be set already, for example after the view is added to a parent.
        getLayoutParams().height = height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isInLayout();
        }
        requestLayout();
        invalidate();
    }

    public void setSlideEnable(boolean slideEnable) {
        this.slideEnable = slideEnable;
    }

    /**
     * The drop handler in onViewReleased increments hits, which getHits then reports.
     */
    public static class TagData {
        String text;
        int hits;

        public TagData(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getHits() {
            return hits;
        }
    }

    /**
     * Receives the state values 0 to 3 as each animator callback sets them.
     */
    public interface StateListener {
        void onStateChanged(int state);
    }
}
