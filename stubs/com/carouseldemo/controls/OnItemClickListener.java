/*
 * Stand-in for the listener of the third-party carousel control (com.carouseldemo.controls), which
 * no package registry serves: only the member this project calls.
 */
package com.carouseldemo.controls;

public interface OnItemClickListener {
	void onItemClick();
}
