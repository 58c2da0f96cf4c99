/*
 * An ImageView that measures itself to its drawable's aspect ratio, keeping the given width for
 * portrait drawables and the given height otherwise. It falls back to normal ImageView measuring
 * when there is no drawable or no intrinsic size.
 */
package uk.co.melledex.android.utilites.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleCropImageView extends ImageView {

	public ScaleCropImageView(Context context) {
		super(context);
	}

	public ScaleCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();

		if (d != null) {
			int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
			int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

			// w,h of the drawable
			int iwidth = d.getIntrinsicWidth();
			int iheight = d.getIntrinsicHeight();

			// Intrinsic sizes are -1 when a drawable has none; the check also prevents division by
			// zero.
			if (iwidth > 0 && iheight > 0) {
				// Width 300 with a 200x400 drawable gives height 300*400/200 = 600; a 400x200
				// drawable with height 300 gives width 600. The spec mode is ignored and division
				// truncates.
				if (iwidth < iheight) {
					viewHeight = (viewWidth * iheight) / iwidth;
				} else {
					viewWidth = (viewHeight * iwidth) / iheight;
				}
				setMeasuredDimension(viewWidth, viewHeight);
				return;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
