/*
 * Draws a search-style edit field whose hint and compound icon sit centered while it is empty and
 * unfocused, and animates each text edit with a floating copy of one character. Focus and key
 * callbacks maintain emptyFocused and enterPressed, and onDraw reads emptyFocused to decide
 * whether drawCenteredIcon shifts the canvas before normal drawing. A TextWatcher compares each
 * new text with lastText to pick a character and a direction. showFloatingChar then adds a
 * temporary TextView to the activity's content frame and removes it when its animation ends. Enter
 * hides the soft keyboard and reports a search click on key release.
 */
package com.renvidor.gamebox.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvidor.gamebox.base.BaseActivity;

import java.util.Random;

/**
 * EditText that centers its hint and compound icon while empty and unfocused,
 * and animates every typed or deleted character.
 */
public class IconCenterEditText extends EditText implements View.OnFocusChangeListener, View.OnKeyListener {

    private static final String TAG = IconCenterEditText.class.getSimpleName();
    /**
     * Text from the previous change, compared by length with the new text to tell an insertion
     * from a deletion.
     */
    private String lastText = "";
    private ViewGroup contentView;
    /**
     * True once the field gains focus while empty; onDraw then skips centering, so the hint and
     * icon go back to their start position.
     */
    private boolean emptyFocused = false;
    /**
     * Set from the latest key event; while it is true, focus changes leave emptyFocused untouched.
     */
    private boolean enterPressed = false;
    private OnSearchClickListener searchClickListener;
    private int screenHeight;
    /**
     * Right padding from the layout; drawCenteredIcon shrinks it for an end icon, and focusing the
     * empty field puts it back.
     */
    private int restPaddingRight;

    public IconCenterEditText(Context context) {
        this(context, null);
    }

    public IconCenterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public IconCenterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
        initTextWatcher();
    }

    private void initViews() {
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
        restPaddingRight = getPaddingRight();

        // The view's context must be a BaseActivity, or this cast fails during construction.
        contentView = (ViewGroup) ((BaseActivity)getContext()).findViewById(android.R.id.content);

        screenHeight = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    private void showFloatingChar(final char ch, boolean isInsertion) {
        final TextView floatText = new TextView(getContext());
        floatText.setTextColor(Color.parseColor("#f79d16"));
        floatText.setTextSize(30);
        floatText.setText(String.valueOf(ch));
        floatText.setGravity(Gravity.CENTER);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.addView(floatText, lp);
        // Measuring with unspecified specs gives the new view a size before its first layout pass.
        floatText.measure(0, 0);

        float endX;
        float endY;
        float startX;
        float startY;

        int cursorIndex = getSelectionStart();
        Layout layout = getLayout();
        int line = layout.getLineForOffset(cursorIndex);
        int baseline = layout.getLineBaseline(line);
        // Ascent is negative, so baseline + ascent below is the top of the cursor's line.
        int ascent = layout.getLineAscent(line);
        // On insertion the character rises from two thirds of the screen height to the line top at
        // a fixed x; for example, screenHeight 1920 gives a start y of 1280. On deletion it leaves
        // from near the cursor and falls to a random x at that same height.
        if (isInsertion) {
            startX = layout.getPrimaryHorizontal(cursorIndex) + 100;
            startY = (screenHeight / 3) * 2;
            endX = startX;
            endY = baseline + ascent;
        } else {
            startX = layout.getPrimaryHorizontal(cursorIndex) + 70;
            startY = baseline + ascent;
            // nextInt needs a positive bound, so a content frame of zero width throws here; the
            // caller's catch absorbs it.
            endX = new Random().nextInt(contentView.getWidth());
            endY = (screenHeight / 3) * 2;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator movingX = ObjectAnimator.ofFloat(floatText, "translationX", startX, endX);
        ObjectAnimator movingY = ObjectAnimator.ofFloat(floatText, "translationY", startY, endY);
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(floatText, "scaleX", 0.6f, 1.2f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(floatText, "scaleY", 0.6f, 1.2f);
        movingY.setInterpolator(new DecelerateInterpolator());
        // The duration applies to all four animators, but only the vertical move decelerates.
        animatorSet.setDuration(1200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view when the animation ends keeps finished characters from piling
                // up in the content frame.
                contentView.removeView(floatText);
            }
        });
        animatorSet.playTogether(movingX, movingY, scaleAnimX, scaleAnimY);
        animatorSet.start();
    }

    private void initTextWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                try {
                    // True when the new text is at least as long as lastText. For "ab" to "abc", 1
                    // < 3, so 'c' flies in; for "abc" to "ab", 2 < 2 is false, so the old last
                    // character 'c' flies out. Only the last character is used, wherever the edit
                    // happened.
                    if (lastText.length() - 1 < text.length()) {
                        char ch = text.charAt(text.length() - 1);
                        showFloatingChar(ch, true);
                    } else {
                        char ch = lastText.charAt(lastText.length() - 1);
                        showFloatingChar(ch, false);
                    }
                    lastText = text.toString();
                } catch (Exception e) {
                    // When anything above throws, for example charAt(-1) when both texts are
                    // empty, lastText still follows the new text.
                    lastText = text.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        addTextChangedListener(textWatcher);
    }

    /**
     * Translates the canvas so that the hint and the given compound icon
     * appear centered. For an end icon the right padding is adjusted as well.
     *
     * @param icon   compound drawable; nothing happens when it is null
     * @param canvas Canvas to translate.
     */
    public void drawCenteredIcon(Drawable icon, Canvas canvas) {
        if (icon == null) {
            return;
        }

        TextPaint tp = getPaint();
        // getHint() must be non-null here, and the width is always that of the hint text, even
        // when the field holds other text.
        float hintWidth = tp.measureText(getHint().toString());
        int drawableWidth = icon.getIntrinsicWidth();
        int paddingBetween = getCompoundDrawablePadding();

        float totalWidth = hintWidth + drawableWidth + paddingBetween;

        // This is an identity test against the left compound drawable; any other icon takes the
        // end-icon branch.
        boolean isStartIcon = icon == getCompoundDrawables()[0];
        float freeWidth;
        int paddingOffset;

        if (isStartIcon) {
            freeWidth = getWidth() - totalWidth - getPaddingLeft();
            paddingOffset = getPaddingRight();
        } else {
            // The right padding becomes the space left over after the hint and icon, so the end
            // icon is laid out just after the hint instead of at the far edge.
            setPadding(getPaddingLeft(), getPaddingTop(), (int) (getWidth() - totalWidth - getPaddingLeft()),
                    getPaddingBottom());
            freeWidth = getWidth() - totalWidth;
            paddingOffset = getPaddingLeft();
        }

        // For a start icon with width 600, hint 200, icon 40, gap 10, and left and right padding
        // of 20, total is 250, free is 330 and dx is 155.
        float dx = (freeWidth - paddingOffset) / 2;
        canvas.translate(dx, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!emptyFocused) {
            Drawable startIcon = getCompoundDrawables()[0];
            Drawable endIcon = getCompoundDrawables()[2];
            // When both icons are present, their two translations add up on the same canvas.
            drawCenteredIcon(startIcon, canvas);
            drawCenteredIcon(endIcon, canvas);
        }
        // The shift comes before super.onDraw, so text, hint and compound drawables are all drawn
        // at the moved position.
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange execute");

        String innerString = this.getText().toString();
        // Only an empty field updates the flag: gaining focus stops centering and losing focus
        // centers again. With text present, the flag keeps its last value.
        if (!enterPressed && TextUtils.isEmpty(innerString)) {
            emptyFocused = hasFocus;
            if (emptyFocused) {
                setPadding(getPaddingLeft(), getPaddingTop(), restPaddingRight, getPaddingBottom());
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any key but Enter clears the flag.
        enterPressed = keyCode == KeyEvent.KEYCODE_ENTER;

        if (enterPressed && searchClickListener != null) {
            InputMethodManager imm =  (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden on both the down and the up event, but the listener is called
            // only on release, so once per press.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            if (event.getAction() == KeyEvent.ACTION_UP) {
                searchClickListener.onSearchClick(v);
            }

        }
        // Returning false lets the EditText handle the key as well.
        return false;
    }

    public void setOnSearchClickListener(OnSearchClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    public interface OnSearchClickListener {
        public void onSearchClick(View view);
    }
}
