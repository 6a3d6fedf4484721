/*
 * Launches the app in Robolectric and opens the tab the tab host selected. It then lays out the
 * whole window at a fixed phone size, prints its visible texts and saves a rendered PNG of it.
 */
package net.calromex.ipc;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the launcher activity, then the current tab's screen. Prints the
 * texts on the screen and writes target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { ShadowSdkSandboxActivityAuthority.class, ShadowChildActivity.class })
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity main = Host.startApp();
		TabHost tabHost = main.getTabHost();
		// The current tab's activity comes from Host.openTab, using whatever tab the host selected
		// at start.
		Activity screen = Host.openTab(main, tabHost.getCurrentTabTag());
		System.out.println("Started " + main.getClass().getSimpleName() + ", tab "
				+ tabHost.getCurrentTabTag() + ": " + screen.getClass().getSimpleName());
		View root = main.getWindow().getDecorView();
		// Nothing lays the window out in a test, so it is measured and laid out by hand at exactly
		// 480 by 800 before drawing; unmeasured views have no size to draw into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Drawing real pixels relies on the NATIVE graphics mode set on the class.
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// An invisible or gone view is skipped together with all its children, so only texts a
		// user could see are printed, depth first in child order.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
