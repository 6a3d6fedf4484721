/*
 * Drives the camera tab's screens through MainActivity's tab host. Host starts the app and opens
 * tab "tab0", whose content is a CameraActivityGroup that swaps child activities in its local
 * activity manager. Tests click views by id on whatever activity the group shows at that moment.
 * They read the ExpandableListView's groups: by their titles, 0 is Alarm, 1 Offline and 2 Online.
 * They also check the saved camera_config.xml. A CameraStub on IpConf.PORT answers for
 * admin/secret, while cameras on port 9 are expected to stay offline. Teardown closes the app
 * before deleting cameras, stops preview cameras and clears two system properties, so nothing
 * carries into the next test.
 */
package net.calromex.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.calromex.ipca.IpCamera;
import com.calromex.ipca.IpConf;

import stubs.CameraStub;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSdkSandboxActivityAuthority.class, ShadowChildActivity.class })
public class CameraScreensTest {

	private CameraStub stub;
	// Taken once per test instance; Robolectric gives each test a fresh application.
	private final CameraApp app = (CameraApp) RuntimeEnvironment.getApplication();
	private CameraActivityGroup group;

	@Before
	public void startDevice() throws Exception {
		stub = CameraStub.start(IpConf.PORT, "admin", "secret");
	}

	@After
	public void stopDevice() {
		// Closes the screens first so they are destroyed before the cameras they show are deleted.
		Host.closeApp();
		for (IpCamera camera : new ArrayList<IpCamera>(app.camera_list))
			app.DeleteCamera(camera);
		// Cameras in camera_temp_list are not in camera_list, so they are only stopped here.
		for (IpCamera camera : app.camera_temp_list)
			camera.stop();
		// Cleared so that values left by one test cannot reach the next.
		System.clearProperty("name_127.0.0.1");
		System.clearProperty("bufTime_127.0.0.1");
		stub.stop();
	}

	// Adds and saves at once, so the file already holds the camera when the tab opens and reads
	// it.
	private IpCamera saved(String name, int port) {
		IpCamera camera = new IpCamera().createDirect("127.0.0.1", name, port, "admin", "secret");
		app.AddCamera(camera);
		app.SaveConfig();
		return camera;
	}

	private void openCameraTab() {
		group = (CameraActivityGroup) Host.openTab(Host.startApp(), "tab0");
	}

	private Activity shown() {
		// Idles first so pending clicks and screen switches have finished before the current
		// activity is read.
		Host.idle();
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private void click(int id) {
		shown().findViewById(id).performClick();
		Host.idle();
	}

	private String config() throws Exception {
		return new String(Files.readAllBytes(new File(app.getFilesDir(), "camera_config.xml").toPath()), "UTF-8");
	}

	private ExpandableListAdapter listAdapter() {
		return ((ExpandableListView) shown().findViewById(R.id.camera_elv)).getExpandableListAdapter();
	}

	private String groupTitle(int group) {
		// Builds the group's view fresh from the adapter with no convert view or parent, so the
		// title reflects the current counts.
		View view = listAdapter().getGroupView(group, true, null, null);
		return ((TextView) view.findViewById(R.id.group_title)).getText().toString();
	}

	/** A row's view, from the adapter the list shows now. */
	private View row(int group, int child) {
		return listAdapter().getChildView(group, child, false, null, null);
	}

	private void setText(int id, String text) {
		((EditText) shown().findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) shown().findViewById(id)).getText().toString();
	}

	@Test
	public void theCameraTabListsTheSavedCamerasOnlineOnceTheirDeviceAnswers() {
		saved("door", IpConf.PORT);
		saved("gate", 9);
		openCameraTab();
		assertTrue(shown() instanceof CameraList);
		// Waited on because login is asynchronous; each title shows the number of cameras in its
		// group.
		Host.waitFor("online", () -> groupTitle(2).equals("Online (1)"));
		assertEquals("Offline (1)", groupTitle(1));
		assertEquals("Alarm (0)", groupTitle(0));
		assertEquals("door", ((TextView) row(2, 0).findViewById(R.id.child_name)).getText().toString());

		ExpandableListView list = (ExpandableListView) shown().findViewById(R.id.camera_elv);
		// performItemClick needs a flat position, so the packed group/child position of the first
		// online camera is converted; clicking it opens the video screen.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
		assertTrue(shown() instanceof CameraVideo);
		Host.waitFor("frames", () -> ((ImageView) shown().findViewById(R.id.iv_before)).getDrawable() != null);
	}

	@Test
	public void addACameraFoundByTheLanSearchAfterAPreview() throws Exception {
		openCameraTab();
		click(R.id.camera_add);
		assertTrue(shown() instanceof CameraProperty);
		assertEquals("", text(R.id.property_host));
		click(R.id.tab_search);
		CameraSearch search = (CameraSearch) shown();
		ListView found = (ListView) search.findViewById(R.id.srarched_camera_list);
		// The button's text becomes "Search again" when a round ends; it is clicked again to check
		// that a second search also completes.
		Host.waitFor("search end", () -> text(R.id.searching).equals("Search again"));
		click(R.id.searching);
		Host.waitFor("second search end", () -> text(R.id.searching).equals("Search again"));
		assertTrue(found.getAdapter().getCount() >= 1);
		// Picking the first found device is expected to return to CameraProperty with its fields
		// filled from the search result.
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		Host.idle();
		// The search screen's multicast lock, read from its field "lock", must be released once a
		// device is picked.
		assertFalse(((WifiManager.MulticastLock) ReflectionHelpers.getField(search, "lock")).isHeld());
		assertTrue(shown() instanceof CameraProperty);
		assertEquals("127.0.0.1", text(R.id.property_host));
		assertEquals(String.valueOf(IpConf.PORT), text(R.id.property_port));
		assertEquals("admin", text(R.id.property_user));
		setText(R.id.property_password, "secret");

		click(R.id.property_preview);
		assertTrue(shown() instanceof CameraVideo);
		Host.waitFor("preview frames", () -> ((ImageView) shown().findViewById(R.id.iv_before)).getDrawable() != null);
		// A preview shows video without adding the camera to camera_list.
		assertTrue(app.camera_list.isEmpty());
		// Back on the group pops the preview, and the typed password is kept for the save below.
		group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shown() instanceof CameraProperty);

		click(R.id.save_camera);
		assertTrue(shown() instanceof CameraList);
		assertEquals(1, app.camera_list.size());
		assertEquals("secret", app.camera_list.get(0).getPassword());
		assertTrue(config().contains("ip=\"127.0.0.1\""));
		Host.waitFor("listed online", () -> groupTitle(2).equals("Online (1)"));
	}

	@Test
	public void editACamerasPropertiesAndPreviewNeedsAHost() throws Exception {
		IpCamera camera = saved("door", IpConf.PORT);
		openCameraTab();
		click(R.id.camera_edit);
		// The row sits in Online (2) if login has already finished, otherwise in Offline (1).
		int group = camera.getState() == IpCamera.IPCAMERA_LOGGED ? 2 : 1;
		row(group, 0).findViewById(R.id.child_property).performClick();
		assertTrue(shown() instanceof CameraProperty);
		assertEquals("secret", text(R.id.property_password));
		setText(R.id.property_password, "changed");
		click(R.id.save_camera);
		assertTrue(shown() instanceof CameraList);
		assertEquals("changed", camera.getPassword());
		assertTrue(config().contains("pass=\"changed\""));
		// The stub refuses the changed password, showing that the saved value reached the camera
		// itself.
		Host.waitFor("refused", () -> camera.getState() == IpCamera.IPCAMERA_USERPWDERROR);

		click(R.id.camera_add);
		click(R.id.property_preview);
		// Preview on a fresh add screen with an empty host stays on CameraProperty and shows the
		// no_host toast.
		assertTrue(shown() instanceof CameraProperty);
		assertEquals(app.getString(R.string.no_host), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteACameraInEditMode() throws Exception {
		saved("door", 9);
		openCameraTab();
		click(R.id.camera_edit);
		// Edit mode shows the finish button and each row's delete button; finishing hides it
		// again.
		assertEquals(View.VISIBLE, shown().findViewById(R.id.edit_finish).getVisibility());
		row(1, 0).findViewById(R.id.child_delete).performClick();
		Host.idle();
		assertTrue(app.camera_list.isEmpty());
		assertEquals("Offline (0)", groupTitle(1));
		// "camera " with a trailing space matches a camera element, so none must remain in the
		// file.
		assertFalse(config().contains("camera "));
		click(R.id.edit_finish);
		assertEquals(View.GONE, shown().findViewById(R.id.edit_finish).getVisibility());
	}

	@Test
	public void userSettingsNameTheCameraAndSetTheDevicesAudioBuffer() {
		saved("door", 9);
		openCameraTab();
		click(R.id.camera_edit);
		row(1, 0).findViewById(R.id.child_user).performClick();
		assertTrue(shown() instanceof CameraUserProperty);
		setText(R.id.user_product_name_ed, "Porch");
		setText(R.id.user_audio_buf_ed, "300");
		click(R.id.save_camera_btn);
		assertEquals(app.getString(R.string.string_save_properties), ShadowToast.getTextOfLatestToast());
		// The buffer time is sent to the device asynchronously, hence the wait.
		Host.waitFor("buffer time", () -> "300".equals(stub.value("audio_buffer_time")));

		// Saving blank fields must keep the earlier name and buffer, as read back after returning
		// to the list.
		setText(R.id.user_product_name_ed, "");
		setText(R.id.user_audio_buf_ed, "");
		click(R.id.save_camera_btn);
		click(R.id.return_view);
		assertTrue(shown() instanceof CameraList);
		assertEquals("Porch", ((TextView) row(1, 0).findViewById(R.id.child_name)).getText().toString());
		row(1, 0).findViewById(R.id.child_user).performClick();
		assertEquals("Porch", text(R.id.user_product_name_ed));
		assertEquals("300", text(R.id.user_audio_buf_ed));
	}

	@Test
	public void returnAndBackGoToThePreviousScreen() {
		openCameraTab();
		click(R.id.camera_add);
		click(R.id.tab_search);
		assertTrue(shown() instanceof CameraSearch);
		// Back pops one screen, from search to property; property_return then goes to the list.
		group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shown() instanceof CameraProperty);
		click(R.id.property_return);
		assertTrue(shown() instanceof CameraList);
	}
}
