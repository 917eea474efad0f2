// Stand-in for the MaterialStyledDialog library, which no registry here serves: a material-dialogs
// dialog with a coloured header (title and icon) over the description and three buttons.
// The overlay and icon-animation switches are accepted without an effect.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialStyledDialog {

	public static class Builder {
		private final Context context;
		private final MaterialDialog.Builder builder;
		private int headerColor = Color.TRANSPARENT;

		public Builder(Context context) {
			this.context = context;
			builder = new MaterialDialog.Builder(context);
		}

		public Builder setTitle(int title) {
			builder.title(title);
			return this;
		}

		public Builder setDescription(int description) {
			builder.content(description);
			return this;
		}

		public Builder setHeaderColor(int colorRes) {
			headerColor = ContextCompat.getColor(context, colorRes);
			builder.titleColor(Color.WHITE);
			return this;
		}

		public Builder withDarkerOverlay(boolean darker) {
			return this;
		}

		public Builder withIconAnimation(boolean animate) {
			return this;
		}

		public Builder setIcon(int iconRes) {
			builder.iconRes(iconRes);
			return this;
		}

		public Builder setPositiveText(int text) {
			builder.positiveText(text);
			return this;
		}

		public Builder setNegativeText(int text) {
			builder.negativeText(text);
			return this;
		}

		public Builder setNeutralText(int text) {
			builder.neutralText(text);
			return this;
		}

		public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
			builder.onPositive(callback);
			return this;
		}

		public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
			builder.onNegative(callback);
			return this;
		}

		public Builder onNeutral(MaterialDialog.SingleButtonCallback callback) {
			builder.onNeutral(callback);
			return this;
		}

		public MaterialDialog show() {
			MaterialDialog dialog = builder.build();
			// The title's frame, which also holds the icon, is the header.
			((View) dialog.getTitleView().getParent()).setBackgroundColor(headerColor);
			dialog.show();
			return dialog;
		}
	}
}
