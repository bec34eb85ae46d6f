/*
 * Draws a download button itself instead of through TextView. onDraw paints a rounded background,
 * which is split into a filled part and a grey part while downloading or paused, and then draws
 * mCurrentText centred on top. The text is white where the fill covers it and primary-coloured
 * elsewhere. Callers drive the button through setState, setProgress and setCurrentText, each of
 * which invalidates. Progress is clamped only at draw time.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huluxia3lou.gamebox.R;

/**
 * 带下载进度的按钮：先画底色（有进度时画进度条），再把当前文字画在上面。
 * 状态：0 普通，1 下载中，2 暂停，3 完成。
 */
public class DownloadProgressButton extends TextView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_FINISH = 3;

    private Paint mBackgroundPaint;
    private Paint mBorderPaint;
    private Paint mTextPaint;

    private int mBackgroundColor;
    private int mBackgroundSecondColor;
    private int mTextColor;
    private int mTextCoverColor;

    /**
     * Progress is in units of mMaxProgress, which stays 100 here. Values outside 0..100 are kept
     * as set and are clamped only by progressPercent.
     */
    private float mProgress = 0;
    private float mMaxProgress = 100;
    private float mButtonRadius = 0;
    private float mBorderWidth;
    private boolean mShowBorder = false;
    private int mState = STATE_NORMAL;
    /**
     * This is the label actually painted, taken from getText() once in init. Later setText calls
     * do not change what appears; use setCurrentText.
     */
    private CharSequence mCurrentText;

    private RectF mBackgroundBounds = new RectF();

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The primary colour fills the button and colours the uncovered text. The light grey marks
        // the part not yet downloaded.
        mBackgroundColor = getResources().getColor(R.color.colorPrimary);
        mBackgroundSecondColor = Color.parseColor("#E0E0E0");
        mTextColor = mBackgroundColor;
        mTextCoverColor = Color.WHITE;
        mBorderWidth = 1.5f * getResources().getDisplayMetrics().density;

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(mBackgroundColor);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Starts from the TextView's text size. setPaintTextSize changes only this paint, not how
        // the view measures itself.
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mCurrentText = getText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor the plain TextView rendering is used, because the path below never
        // calls super.onDraw.
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        drawBackground(canvas);
        drawTextAbove(canvas);
    }

    private float progressPercent() {
        // For example, 150 of 100 gives 1 and -5 gives 0, so the fill never runs past either edge.
        float percent = mProgress / mMaxProgress;
        if (percent < 0) percent = 0;
        if (percent > 1) percent = 1;
        return percent;
    }

    private void drawBackground(Canvas canvas) {
        // With a border, the shape is inset by half the stroke width so the stroke, which is
        // centred on the edge, stays inside the view.
        float inset = mShowBorder ? mBorderWidth / 2 : 0;
        mBackgroundBounds.set(inset, inset, getMeasuredWidth() - inset, getMeasuredHeight() - inset);
        if (mState == STATE_DOWNLOADING || mState == STATE_PAUSE) {
            float percent = progressPercent();
            float left = mBackgroundBounds.left;
            float progressX = left + (mBackgroundBounds.right - left) * percent;
            // 进度部分用底色，剩余部分用浅灰色
            LinearGradient shader = new LinearGradient(left, 0, mBackgroundBounds.right, 0,
                    new int[]{mBackgroundColor, mBackgroundSecondColor},
                    new float[]{percent, Math.min(percent + 0.001f, 1f)},
                    Shader.TileMode.CLAMP);
            // The two colour stops sit 0.001 apart to give a hard edge instead of a blend. With
            // bounds 200 px wide and progress 40, primary ends at x 80 and grey starts right after
            // it; CLAMP extends each colour to its own side.
            mBackgroundPaint.setShader(shader);
            mBackgroundPaint.setColor(mBackgroundColor);
            canvas.drawRoundRect(mBackgroundBounds, mButtonRadius, mButtonRadius, mBackgroundPaint);
            // The shader is cleared at once so later fills, and the other states, paint with a
            // plain colour.
            mBackgroundPaint.setShader(null);
            // At 0 % the gradient's first stop still sits on the left edge, so the whole shape is
            // repainted grey to show no fill.
            if (progressX <= left) {
                mBackgroundPaint.setColor(mBackgroundSecondColor);
                canvas.drawRoundRect(mBackgroundBounds, mButtonRadius, mButtonRadius, mBackgroundPaint);
            }
        } else {
            mBackgroundPaint.setShader(null);
            mBackgroundPaint.setColor(mBackgroundColor);
            canvas.drawRoundRect(mBackgroundBounds, mButtonRadius, mButtonRadius, mBackgroundPaint);
        }
        if (mShowBorder) {
            mBorderPaint.setColor(mBackgroundColor);
            canvas.drawRoundRect(mBackgroundBounds, mButtonRadius, mButtonRadius, mBorderPaint);
        }
    }

    private void drawTextAbove(Canvas canvas) {
        if (mCurrentText == null) {
            return;
        }
        String text = mCurrentText.toString();
        float textWidth = mTextPaint.measureText(text);
        float x = (getMeasuredWidth() - textWidth) / 2;
        // ascent is negative, so this centres the glyphs vertically. For example, ascent -30 and
        // descent 8 put the baseline 11 px below the middle.
        float y = getMeasuredHeight() / 2 - (mTextPaint.descent() / 2 + mTextPaint.ascent() / 2);

        if (mState == STATE_DOWNLOADING || mState == STATE_PAUSE) {
            // 被进度覆盖部分的文字为白色，其余为主题色
            float progressX = getMeasuredWidth() * progressPercent();
            // progressX is measured on the full view width. Text lying wholly to the right of it
            // stays primary, and text lying wholly to its left turns white.
            if (progressX <= x) {
                mTextPaint.setShader(null);
                mTextPaint.setColor(mTextColor);
            } else if (progressX >= x + textWidth) {
                mTextPaint.setShader(null);
                mTextPaint.setColor(mTextCoverColor);
            } else {
                // When the edge cuts through the text, the split point is its fraction of the text
                // width. Text starting at x 70 and 60 px wide, with the edge at 100, gives 0.5.
                float coverPercent = (progressX - x) / textWidth;
                LinearGradient shader = new LinearGradient(x, 0, x + textWidth, 0,
                        new int[]{mTextCoverColor, mTextColor},
                        new float[]{coverPercent, Math.min(coverPercent + 0.001f, 1f)},
                        Shader.TileMode.CLAMP);
                mTextPaint.setColor(mTextColor);
                mTextPaint.setShader(shader);
            }
        } else {
            // Outside the two progress states, the text is white on the solid primary background.
            mTextPaint.setShader(null);
            mTextPaint.setColor(mTextCoverColor);
        }
        canvas.drawText(text, x, y, mTextPaint);
    }

    public CharSequence getCurrentText() {
        return mCurrentText;
    }

    public void setCurrentText(CharSequence text) {
        mCurrentText = text;
        invalidate();
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        // Redraws only on a real change. A value other than 1 or 2 draws like STATE_NORMAL.
        if (mState != state) {
            mState = state;
            invalidate();
        }
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        mShowBorder = showBorder;
        invalidate();
    }

    public void setButtonRadius(float buttonRadius) {
        mButtonRadius = buttonRadius;
        invalidate();
    }

    public void setPaintTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
        invalidate();
    }
}
