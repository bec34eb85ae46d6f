/*
 * Draws a scrollbar thumb sized for a quarter of the screen. quarterScreenWidth is a quarter of
 * the display width, and the thumb is a crop 3/5 of that wide and 6 px high. The thumb starts
 * centered in the leftmost quarter, and callers move it through setLeftOffset.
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

public class MyScrollBar_4 extends View {
	WindowManager windowManager;
	
	private int quarterScreenWidth;

	private Bitmap thumbBitmap;
	private float leftOffset;
	private Paint paint;

	public MyScrollBar_4(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// 4等分
		quarterScreenWidth = windowManager.getDefaultDisplay().getWidth() / 4;

		// scrollbar_back
		Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scrollbar_back);

		// thumb is 3/5 of a quarter of the screen wide and 6px high
		thumbBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, quarterScreenWidth*3/5, 6);

		// 小于 quarterScreenWidth
		leftOffset = (quarterScreenWidth - thumbBitmap.getWidth()) / 2;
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
		// The measured height is the thumb's, whatever the specs say.
		setMeasuredDimension(windowManager.getDefaultDisplay().getWidth(), thumbBitmap.getHeight());
	}
	public void setLeftOffset(float x){
		// This is an absolute position, not a delta; invalidate() triggers onDraw with the new
		// offset.
		this.leftOffset = x;
		invalidate();//更新界面
	}
}
