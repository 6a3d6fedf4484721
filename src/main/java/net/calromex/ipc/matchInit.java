/*
 * Static helpers that read the display size into ZoomNode, work out how many 32 dp rows of
 * controls fit, and apply that size to layouts, the picture and the brightness buttons.
 */
package net.calromex.ipc;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * Sizes the live view's picture and controls to the screen.
 */
public class matchInit {

	/** The height of one row of controls, in dp. */
	private static final int ROW_DP = 32;

	/** Gives a layout the whole screen. */
	public static void matching(LayoutParams params) {
		if (params == null)
			return;
		// Only the fields change; the caller must apply params to its view for the size to take
		// effect.
		params.width = ZoomNode.screenW;
		params.height = ZoomNode.screenH;
	}

	/** Reads the screen's size and how many rows of controls it holds. */
	public static void matchingDefault() {
		// Resources.getSystem reports the whole display, not the size of one window.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		ZoomNode.screenW = metrics.widthPixels;
		ZoomNode.screenH = metrics.heightPixels;
		// For a height of 1920 px at density 3.0, a row is 96 px and 1920 / 96 gives 20 rows; the
		// cast drops any fraction.
		FuncUtil.RowNumber = (int) (metrics.heightPixels / (ROW_DP * metrics.density));
	}

	/** Shows the brightness buttons unless hidden; they take no press while talking. */
	public static void matching(ImageView resetGo, ImageView resetSet, boolean capturing,
			boolean hideGo, boolean hideSet) {
		resetGo.setVisibility(hideGo ? View.GONE : View.VISIBLE);
		resetSet.setVisibility(hideSet ? View.GONE : View.VISIBLE);
		// Disabled but still shown while capturing, unless hidden.
		resetGo.setEnabled(!capturing);
		resetSet.setEnabled(!capturing);
	}

	/** Records the screen's size and whether it is in portrait. */
	public static void resizingView(int screenH, int screenW, boolean protrait) {
		ZoomNode.screenH = screenH;
		ZoomNode.screenW = screenW;
		ZoomNode.protrait = protrait;
	}

	/** Gives the picture the screen's width in portrait, keeping 4:3, and the whole screen in landscape. */
	public static void resizingView(int orientation, ImageView image) {
		LayoutParams params = image.getLayoutParams();
		if (params == null)
			return;
		params.width = LayoutParams.MATCH_PARENT;
		// A width of 1080 gives a height of 1080 * 3 / 4 = 810; this uses screenW, so
		// matchingDefault or the other resizingView must have run first, or the height is 0.
		params.height = orientation == Configuration.ORIENTATION_PORTRAIT ? ZoomNode.screenW * 3 / 4
				: LayoutParams.MATCH_PARENT;
		image.setLayoutParams(params);
	}
}
