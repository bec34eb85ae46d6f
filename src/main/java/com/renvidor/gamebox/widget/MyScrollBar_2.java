/*
 * Draws a thin scrollbar thumb, cropped from a drawable to 129dp by 4dp, at a horizontal offset
 * that callers read and move; the offset starts centered in the left half of the screen.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.DensityUtils;

public class MyScrollBar_2 extends View {
	WindowManager windowManager;
	
	private int halfScreenWidth;

	private Bitmap thumbBitmap;
	private float leftOffset;
	private Paint paint;

	public MyScrollBar_2(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		halfScreenWidth = windowManager.getDefaultDisplay().getWidth() / 2;

		// scrollbar_back
		Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scrollbar_back);

		// createBitmap throws if the decoded drawable is smaller than the requested crop.
		thumbBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, DensityUtils.dpToPx(context, 129.0f),
				DensityUtils.dpToPx(context, 4.0f));


		// 一半宽度 - bitmap 的宽度 / 2 , 则与这一半的中间位置正好是上面bitmap的中间位置
		leftOffset = (halfScreenWidth - thumbBitmap.getWidth()) / 2;
		paint = new Paint();

	}
	
	public int getThumbWidth() {
		return thumbBitmap.getWidth();
	}
	
	public float getLeftOffset() {
		return leftOffset;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(thumbBitmap, leftOffset, 0, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming specs are ignored: width is the full display width and height is the
		// thumb's.
		setMeasuredDimension(windowManager.getDefaultDisplay().getWidth(), thumbBitmap.getHeight());
	}
	/**
	 * Callers set an absolute x, usually starting from getLeftOffset and getThumbWidth, and
	 * invalidate() schedules the redraw.
	 */
	public void setLeftOffset(float x){
		this.leftOffset = x;
		invalidate();//更新界面
	}
}
