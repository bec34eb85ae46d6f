/*
 * Lets a list measured with a non-exact spec wrap its children. onMeasure(...) measures every position
 * through measureChild and sums the sizes along one axis, taking the other axis from the first
 * child. measureChild reports through the shared measuredSize array, which holds width and height
 * including margins.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MyLinearLayoutManager extends LinearLayoutManager {

	/**
	 * A reused out-parameter holding width at index 0 and height at index 1, overwritten by each
	 * measured child.
	 */
	private int[] measuredSize = new int[2];

	public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	/**
	 * 测量某个孩子view, 存储在measuredSize中
	 */
	private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize){
		// 得到一个 view
		View child = recycler.getViewForPosition(position);
		// 将view绑定到对应的位置
		recycler.bindViewToPosition(child, position);
		if(child!=null){
			RecyclerView.LayoutParams p = (RecyclerView.LayoutParams)child.getLayoutParams();
			// 这个方法计算在当前容器 宽度规格的 基础上， 在有 padding和孩子需要额外的空间后，
			// > 需要的宽度规格
			int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
			// 同理
			int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

			// 然后对child 孩子进行测量
			child.measure(childWidthSpec, childHeightSpec);
			// save
			measuredSize[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
			// Margins are included so that the sums in onMeasure(...) cover the full space each item
			// takes.
			measuredSize[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
			recycler.recycleView(child);
		}
	}

	// Measures its children itself, so RecyclerView must not auto-measure it before the items are counted.
	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	// Measures the children so that the list can wrap its content.
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		// 分别得到宽高的模式
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		// 分别得到宽高的具体值
		final int width = View.MeasureSpec.getSize(widthSpec);
		final int height = View.MeasureSpec.getSize(heightSpec);
		int measuredWidth = 0;
		int measuredHeight = 0;
		final int count = getItemCount();
		for (int i=0;i<count;i++) {
			// Return current orientation getOrientation()
			if(getOrientation() == HORIZONTAL){
				// 测量第i个孩子后， 最后一个参数返回保存的 测量后的 宽度和高度到 measuredSize
				measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
						heightSpec, measuredSize);
				// add it up
				measuredWidth = measuredWidth + measuredSize[0];
				// Only the first child sets the cross-axis size, so a larger later child does not
				// enlarge it.
				if(i==0){
					// the first child gives the height
					measuredHeight = measuredSize[1];
				}
			}else{
				measureChild(recycler, i, widthSpec,
						View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
				// add it up
				measuredHeight = measuredHeight + measuredSize[1];
				if(i==0){
					measuredWidth = measuredSize[0];
				}
    	}
  	}
		
		// 如果是确切模式， 则使用原生规格， 否则修改
		measuredWidth = View.resolveSize(measuredWidth, widthSpec);
        // AT_MOST caps the summed size: AT_MOST 1080 with children summing to 1500 gives 1080, as
        // EXACTLY 1080 does; UNSPECIFIED gives 1500.
        measuredHeight = View.resolveSize(measuredHeight, heightSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}
