/*
 * Shows a centered tip dialog with an optional title, a message and one or two buttons. Callers
 * set text and click listeners on a Builder, then call create. create inflates dialog_tip, fills
 * the views, wires the buttons and returns a TipDialog. Any button without a listener just
 * dismisses the dialog. When the dialog is created, onCreate widens its window to full width, but
 * only for an Activity context.
 */
package com.belvitra.blz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvitra.blz.R;

public class TipDialog extends Dialog {

	/**
	 * Kept only so setViewLocation can check whether the dialog belongs to an Activity.
	 */
	private Context context;

	public TipDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLocation();
	}

	/**
	 * For a non-Activity context the window attributes are left unchanged; otherwise the window is
	 * centered, full width and as tall as its content.
	 */
	private void setViewLocation() {
		if (!(context instanceof Activity))
			return;
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Hands the edited attributes back to the dialog so the window applies them.
		this.onWindowAttributesChanged(lp);
	}

	public static class Builder {
		private Context mContext;

		private DialogInterface.OnClickListener mPositiveButtonClickListener,
				mNegativeButtonClickListener;
		private String mPositiveButtonText, mNegativeButtonText, tipMsg,
				titleString;
		private boolean showCancelButton = true;
		/**
		 * Builder fields, so after create they point at the views of the most recently built
		 * dialog.
		 */
		private TextView tip, title;

		/**
		 * The context may be null; the int setters then keep their old text, and create returns
		 * null.
		 */
		public Builder(Context context) {
			this.mContext = context;
		}

		/**
		 * The resource is resolved at call time, and the listener is stored even when a null
		 * context leaves the text unset.
		 */
		public Builder setPositiveButton(int positiveButtonText, // 确定
				DialogInterface.OnClickListener listener) {
			if (mContext != null) {
				this.mPositiveButtonText = (String) mContext
						.getText(positiveButtonText);
			}
			this.mPositiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Changes only the text; a positive listener set earlier is kept.
		 */
		public Builder setPositiveButton(String positiveButtonText) {
			this.mPositiveButtonText = positiveButtonText;
			return this;
		}

		public Builder setTitleString(String text) {
			this.titleString = text;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, // 确定
				DialogInterface.OnClickListener listener) {

			this.mPositiveButtonText = positiveButtonText;
			this.mPositiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, // 取消
				DialogInterface.OnClickListener listener) {

			if (mContext != null) {
				this.mNegativeButtonText = (String) mContext.getText(negativeButtonText);
			}
			this.mNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮是否显示
		 * 
		 * @param show
		 *            是否显示取消按钮
		 * @return 当前 Builder
		 */
		public Builder setShowCancelButton(boolean show) {
			this.showCancelButton = show;
			return this;
		}

		public Builder setTipMessage(int textId) {
			// Resolves the string right away, so a non-null context is needed before this call.
			this.tipMsg = mContext.getResources().getString(textId);
			return this;
		}

		public Builder setTipMessage(String text) {
			this.tipMsg = text;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, // 取消
				DialogInterface.OnClickListener listener) {

			this.mNegativeButtonText = negativeButtonText;
			this.mNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * A null cancelable argument fails when it is unboxed for setCancelable.
		 */
		public TipDialog create(Boolean cancelable) {
			if (mContext == null) {
				return null;
			}
			final TipDialog dialog;

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new TipDialog(mContext, R.style.customizeDialogTheme);
			View layout = inflater.inflate(R.layout.dialog_tip, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			tip = layout.findViewById(R.id.tip_msg);
			title = layout.findViewById(R.id.title);
			tip.setText(tipMsg);

			TextView positiveButton = layout.findViewById(R.id.ok_btn);
			TextView negativeButton = layout.findViewById(R.id.cancel_btn);

			// With a null or empty title the title view keeps the visibility set in the layout;
			// only a non-empty title is shown.
			if (!TextUtils.isEmpty(titleString)) {
				title.setVisibility(View.VISIBLE);
				title.setText(titleString);
			}

			if (!TextUtils.isEmpty(mPositiveButtonText)) {
				positiveButton.setText(mPositiveButtonText);
			} else {
				// 使用默认的positive 按钮文字
				positiveButton.setText("确定");
			}

			// The listener gets the dialog and BUTTON_POSITIVE, and it must dismiss the dialog
			// itself if needed. The dialog dismisses itself only when no listener is set.
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPositiveButtonClickListener != null) {
						mPositiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});

			// When the cancel button is hidden, its divider is hidden with it, which leaves a lone
			// positive button.
			negativeButton.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
			layout.findViewById(R.id.button_divider).setVisibility(
					showCancelButton ? View.VISIBLE : View.GONE);
			if (!TextUtils.isEmpty(mNegativeButtonText)) {
				negativeButton.setText(mNegativeButtonText);
			} else {
				// 使用默认的negative按钮文字
				negativeButton.setText("取消");
			}
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mNegativeButtonClickListener != null) {
						mNegativeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			dialog.setContentView(layout);
			// False stops the back key from cancelling the dialog.
			dialog.setCancelable(cancelable);
			return dialog;
		}

	}
}
