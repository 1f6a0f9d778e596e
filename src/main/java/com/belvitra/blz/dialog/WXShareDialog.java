/*
 * A share sheet with four targets, pinned to the bottom of the screen at full width. onCreate
 * routes every button's click to this dialog, and onClick maps the tapped view's id to one of four
 * abstract methods that a subclass fills in.
 */
package com.belvitra.blz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvitra.blz.R;

/**
 * 分享弹框：微信好友、朋友圈、QQ、微博，显示在底部；每个目标由调用方实现。
 */
public abstract class WXShareDialog extends Dialog implements View.OnClickListener {

	public WXShareDialog(Context context) {
		super(context, R.style.customizeDialogTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		findViewById(R.id.share_friend).setOnClickListener(this);
		findViewById(R.id.share_circle).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_weibo).setOnClickListener(this);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height keeps the sheet flush
		// with the bottom edge and only as tall as its layout.
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the four buttons do nothing. Nothing here dismisses the dialog, so
		// closing it after a share is left to the subclass's methods.
		switch (v.getId()) {
			case R.id.share_friend:
				shareFriend();
				break;
			case R.id.share_circle:
				shareCircle();
				break;
			case R.id.share_qq:
				shareQQ();
				break;
			case R.id.share_weibo:
				shareWeibo();
				break;
		}
	}

	// 分享给微信好友
	public abstract void shareFriend();

	// 分享到朋友圈
	public abstract void shareCircle();

	public abstract void shareQQ();

	public abstract void shareWeibo();
}
