/*
 * Robolectric tests of the launcher activity's tab host. Each test starts the app fresh through
 * Host.startApp. The tests check the four tabs and the selected help tab, check that the back key
 * asks before leaving, and check that the help tab's activity group swaps its child screen when
 * notifications are posted to the shared NSNotificationCenter.
 */
package net.calromex.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.britera.objc.NSNotificationCenter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSdkSandboxActivityAuthority.class, ShadowChildActivity.class })
public class MainActivityTest {

	@Test
	public void startsOnTheHelpTabWithFourTabs() {
		MainActivity main = Host.startApp();
		TabHost tabHost = main.getTabHost();
		for (String tag : new String[] { "tab0", "tab1", "tab2", "tab3" })
			assertNotNull(tag, shadowOf(tabHost).getSpecByTag(tag));
		assertEquals("tab3", tabHost.getCurrentTabTag());
		// The tab3 spec's content is an intent naming InstrucationGroups, so the help tab hosts
		// that activity group.
		assertEquals(InstrucationGroups.class.getName(), shadowOf(shadowOf(tabHost).getSpecByTag("tab3"))
				.getContentAsIntent().getComponent().getClassName());
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.ipcamera_tab)).isChecked());
	}

	@Test
	public void backAsksBeforeExitingAndCancelCloses() {
		MainActivity main = Host.startApp();
		// onKeyDown must return true, consuming the back key and leaving a dialog open instead of
		// finishing at once.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		// After the cancel click and an idle pass, the dialog is closed and the activity is not
		// finishing, so cancel only dismisses the dialog.
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void helpGroupSwitchesOnItsNotifications() {
		MainActivity main = Host.startApp();
		InstrucationGroups group = (InstrucationGroups) Host.openTab(main, "tab3");
		NSNotificationCenter.defaultCenter().postNotification(InstrucationGroups.ACTION_SHOW_INSTRUCTION, null);
		Host.idle();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof Instruction);
		NSNotificationCenter.defaultCenter().postNotification(InstrucationGroups.ACTION_SHOW_IPCAMERA_DETAIL, null);
		Host.idle();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof IpCameraDetail);
		// One child in the container after two switches shows that the group replaces the previous
		// screen's view rather than adding the new one beside it.
		assertEquals(1, ((android.view.ViewGroup) group.findViewById(R.id.container)).getChildCount());
	}
}
