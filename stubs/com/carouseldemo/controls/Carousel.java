/*
 * Stand-in for the third-party carousel control (com.carouseldemo.controls), which no package
 * registry serves: a horizontal row of the images of a drawable array, with only the members this
 * project calls.
 */
package com.carouseldemo.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Carousel extends LinearLayout implements View.OnClickListener {
	private OnItemClickListener listener;

	// one image child for each drawable of the array
	public Carousel(Context context, int arrayResId) {
		super(context);
		TypedArray images = context.getResources().obtainTypedArray(arrayResId);
		for (int i = 0; i < images.length(); i++) {
			ImageView item = new ImageView(context);
			item.setImageDrawable(images.getDrawable(i));
			item.setOnClickListener(this);
			addView(item);
		}
		images.recycle();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View item) {
		if (listener != null) {
			listener.onItemClick();
		}
	}

	// scrolls the row so that the child at index stands in view; -1, for no children, does nothing
	public void scrollToChild(int index) {
		if (index < 0) {
			return;
		}
		View child = getChildAt(index);
		scrollTo(Math.max(0, child.getRight() + getPaddingRight() - getWidth()), 0);
	}
}
