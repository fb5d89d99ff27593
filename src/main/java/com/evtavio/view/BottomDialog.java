/*
 * Wraps one PopupWindow built once in the constructor. changePopupWindowState toggles it, so the
 * same instance shows and hides the same content.
 */
package com.evtavio.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 底部弹出框：把content放进PopupWindow，显示在parent所在窗口的底部，再调用一次则隐藏
 */
public class BottomDialog {
	private PopupWindow popupWindow;
	private View parent;

	public BottomDialog(int animationStyle, View content, View parent) {
		this.parent = parent;
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(animationStyle);
		// Focusable with a background, so Back or a tap outside also closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * 显示或隐藏弹出框
	 */
	public void changePopupWindowState() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// showAtLocation takes its window token from parent, so parent must already be
			// attached to a window when the dialog is first shown.
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
}
