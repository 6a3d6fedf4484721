/*
 * Stands in for the platform's launcher and TabHost in Robolectric tests, running all pending
 * main-thread work through the main looper. It keeps the controller of the last started
 * MainActivity, so closeApp must follow a startApp.
 */
package net.calromex.ipc;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Does the Android host's part for tests: starts the launcher and a tab's screen as TabHost would. */
public class Host {

	private static ActivityController<MainActivity> started;

	public static MainActivity startApp() {
		started = Robolectric.buildActivity(MainActivity.class).setup();
		return started.get();
	}

	/** Ends the app's main screen as the host would, destroying its tabs' screens with it. */
	public static void closeApp() {
		started.pause().stop().destroy();
		idle();
	}

	/** Starts the tab's content activity in the tab host's activity manager and shows its window. */
	public static Activity openTab(MainActivity main, String tag) {
		TabHost tabHost = main.getTabHost();
		Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.tabcontent);
		// Cleared so only the newly started tab's window is shown in the content area.
		content.removeAllViews();
		content.addView(main.getLocalActivityManager().startActivity(tag, intent).getDecorView());
		idle();
		return main.getLocalActivityManager().getActivity(tag);
	}

	public static void idle() {
		// Runs every task queued on the main looper now, instead of waiting for real time to pass.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is checked after the condition, so a condition that holds at the last poll
		// still passes; polling is every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
