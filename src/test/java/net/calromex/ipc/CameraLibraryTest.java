/*
 * Checks the camera library and the application object against a local CameraStub device: login
 * states, the online, offline and alarm lists, video frames, device settings, LAN search and the
 * saved camera file. Each test starts a fresh stub on IpConf.PORT that accepts admin/secret. Each
 * test also registers a Recorder with the default notification center, so it can count what was
 * posted. Background work is awaited with Host.waitFor, which idles the main looper between polls
 * so notifications delivered there are seen. Teardown removes the observer, deletes every camera
 * the app holds and stops the stub, so no camera outlives its test.
 */
package net.calromex.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.britera.objc.NSNotification;
import com.britera.objc.NSNotificationCenter;
import com.britera.objc.NSSelector;
import com.calromex.ipca.IpCamera;
import com.calromex.ipca.IpCommand;
import com.calromex.ipca.IpConf;

import stubs.CameraStub;

@RunWith(RobolectricTestRunner.class)
public class CameraLibraryTest {

	/**
	 * Stores every notification posted while registered. It is reached through the selector
	 * "note", so renaming the method breaks the registration in startDevice.
	 */
	public static class Recorder {
		/**
		 * Kept in arrival order and never cleared. JUnit builds a new test instance per method, so
		 * these are the notifications of the current test only.
		 */
		final List<NSNotification> notes = new ArrayList<NSNotification>();

		public void note(NSNotification n) {
			notes.add(n);
		}

		/**
		 * Counts by exact name match, giving totals since setup rather than since the last wait.
		 */
		int count(String name) {
			int n = 0;
			for (NSNotification note : notes)
				if (note.name().equals(name))
					n++;
			return n;
		}
	}

	private CameraStub stub;
	private CameraApp app;
	private final Recorder recorder = new Recorder();
	@Rule
	public final TemporaryFolder files = new TemporaryFolder();

	@Before
	public void startDevice() throws Exception {
		stub = CameraStub.start(IpConf.PORT, "admin", "secret");
		app = (CameraApp) RuntimeEnvironment.getApplication();
		// Null name and null object mean the recorder receives every notification, whatever its
		// sender.
		NSNotificationCenter.defaultCenter().addObserver(recorder, new NSSelector("note"), null, null);
	}

	@After
	public void stopDevice() {
		NSNotificationCenter.defaultCenter().removeObserver(recorder);
		// Iterates over a copy so that DeleteCamera changing app.camera_list cannot disturb the
		// loop.
		for (IpCamera camera : new ArrayList<IpCamera>(app.camera_list))
			app.DeleteCamera(camera);
		stub.stop();
	}

	/**
	 * Adds a loopback camera named "door" for user admin and fails the test at once if the app
	 * rejects it.
	 */
	private IpCamera added(String password, int port) {
		IpCamera camera = new IpCamera().createDirect("127.0.0.1", "door", port, "admin", password);
		assertTrue(app.AddCamera(camera));
		return camera;
	}

	@Test
	public void loginStatesSortTheCameras() throws Exception {
		int deadPort;
		// Binding port 0 yields a free port, and closing the socket leaves a port nothing listens
		// on, so a camera there is expected to end in IPCAMERA_ERROR.
		try (ServerSocket free = new ServerSocket(0)) {
			deadPort = free.getLocalPort();
		}
		IpCamera good = added("secret", IpConf.PORT);
		// This camera is never added to the app, so it is logged in by hand below and is not
		// looked for in the app's lists.
		IpCamera refused = new IpCamera().createDirect("127.0.0.1", "refused", IpConf.PORT, "admin", "wrong");
		IpCamera unreachable = added("secret", deadPort);
		Host.waitFor("logins", () -> good.getState() == IpCamera.IPCAMERA_LOGGED
				&& unreachable.getState() == IpCamera.IPCAMERA_ERROR);
		refused.login();
		Host.waitFor("refusal", () -> refused.getState() == IpCamera.IPCAMERA_USERPWDERROR);
		assertTrue(app.camera_online_list.contains(good));
		assertTrue(app.camera_offline_list.contains(unreachable));
		assertFalse(app.camera_online_list.contains(unreachable));
		assertEquals("STUB0001", good.getSn());
		// At least two status changes: one for the good camera reaching LOGGED and one for the
		// unreachable one reaching ERROR.
		assertTrue(recorder.count(CameraApp.IpCameraStatusChanged) >= 2);
	}

	@Test
	public void framesArriveAndBrightnessReachesTheDevice() {
		IpCamera camera = added("secret", IpConf.PORT);
		Host.waitFor("login", () -> camera.getState() == IpCamera.IPCAMERA_LOGGED);
		// Frames come back as VIDEO_IMAGE_CHANGED notifications carrying a Bitmap and the camera
		// under "camera"; two frames show the stream keeps running.
		camera.loadMainStream();
		Host.waitFor("frames", () -> recorder.count(IpCamera.VIDEO_IMAGE_CHANGED) >= 2);
		for (NSNotification n : recorder.notes)
			if (n.name().equals(IpCamera.VIDEO_IMAGE_CHANGED)) {
				assertTrue(n.object() instanceof Bitmap);
				assertEquals(camera, n.userInfo().get("camera"));
			}
		assertTrue(camera.getPlaying());
		// Checked without waiting, so deployReset_value is expected to have reached the stub by
		// the time it returns true.
		assertTrue(camera.deployReset_value(3));
		assertEquals("3", stub.value("brightness"));
		camera.stopVideo();
		assertFalse(camera.getPlaying());
	}

	@Test
	public void searchFindsTheDeviceOnceInFiveRounds() throws Exception {
		// The settings file is read from a folder whose name has a space.
		File folder = files.newFolder("app files");
		// The file name "assests" and the search_address line are what searchDevice is expected to
		// read to find the address to search.
		Files.write(new File(folder, "assests").toPath(), "search_address=127.0.0.1\n".getBytes(StandardCharsets.UTF_8));
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// A loader with a null parent sees only the folder, so the settings file is found there;
		// the finally block restores the old loader for later tests.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { folder.toURI().toURL() }, null));
		try {
			assertTrue(IpCommand.searchDevice());
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
		}
		// One SEARCH_END per round gives five; exactly one DEVICE_FOUND means later rounds do not
		// report the same device again.
		Host.waitFor("five rounds", () -> recorder.count(IpCommand.NOTIFICATION_SEARCH_END) == 5);
		assertEquals(1, recorder.count(IpCommand.NOTIFICATION_DEVICE_FOUND));
		for (NSNotification n : recorder.notes)
			if (n.name().equals(IpCommand.NOTIFICATION_DEVICE_FOUND)) {
				IpCamera found = (IpCamera) n.userInfo().get(IpCommand.OBSERVER_DEVICE_INFO);
				assertEquals("127.0.0.1", found.getHost());
				assertEquals("Camera Stub", found.getName());
				assertEquals(IpConf.PORT, found.getHttp_port());
				assertEquals("127.0.0.1", n.userInfo().get(IpCommand.OBSERVER_DEVICE_RESULT));
			}
	}

	@Test
	public void audioBufferTimeIsReadBackAtTheNextLogin() {
		// Sent straight to the device by host before any camera exists; waited on because the
		// stub's value changes asynchronously.
		IpCommand.setAudioTimerBuffer("127.0.0.1", 250);
		Host.waitFor("setting", () -> "250".equals(stub.value("audio_buffer_time")));
		IpCamera camera = added("secret", IpConf.PORT);
		Host.waitFor("login", () -> camera.getState() == IpCamera.IPCAMERA_LOGGED);
		assertEquals(250, camera.getAudio_buffer_time());
	}

	@Test
	public void alarmMovesTheCameraToTheAlarmListAndBack() {
		IpCamera camera = added("secret", IpConf.PORT);
		Host.waitFor("online", () -> app.camera_online_list.contains(camera));
		stub.setAlarm(true);
		Host.waitFor("alarm", () -> app.camera_alarm_list.contains(camera));
		assertFalse(app.camera_online_list.contains(camera));
		stub.setAlarm(false);
		Host.waitFor("alarm cleared", () -> app.camera_online_list.contains(camera));
		assertFalse(app.camera_alarm_list.contains(camera));
	}

	@Test
	public void savedCamerasAreReadBackAtTheNextStart() throws Exception {
		IpCamera kept = added("secret", IpConf.PORT);
		// Set after adding but before SaveConfig, so the saved file carries the serial.
		kept.setSerial("SN-1");
		IpCamera dropped = added("secret", 9);
		// Same host and port as the kept camera with other name and credentials: AddCamera must
		// refuse it as a duplicate.
		assertFalse(app.AddCamera(new IpCamera().createDirect("127.0.0.1", "twin", IpConf.PORT, "a", "b")));
		app.DeleteCamera(dropped);
		app.SaveConfig();

		CameraApp next = startedApp();
		assertEquals(1, next.camera_list.size());
		IpCamera read = next.camera_list.get(0);
		assertEquals("door", read.getName());
		assertEquals(kept.getIdentity(), read.getIdentity());
		assertEquals("secret", read.getPassword());
		assertEquals("SN-1", read.getSn());
		Host.waitFor("read camera online", () -> next.camera_online_list.contains(read));
		// The second app is not torn down by stopDevice, so its camera is stopped here.
		read.stop();
	}

	@Test
	public void aConfigWithoutPortReadsNoCameraAndTheAppStarts() throws Exception {
		// The camera element has no port attribute.
		String xml = "<cameras><camera name=\"a\" ip=\"1.2.3.4\" user=\"u\" pass=\"p\" video_mode=\"0\" serial=\"s\"/></cameras>";
		assertTrue(CameraApp.readConfig(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).isEmpty());
		// Written where the app keeps its file, so a fresh start reads the same entry and must
		// start with no cameras rather than fail.
		try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "camera_config.xml"))) {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(startedApp().camera_list.isEmpty());
	}

	/**
	 * Builds a second CameraApp on the running app's base context, so it reads and writes the same
	 * files directory. attachBaseContext is protected, hence the reflection, and onCreate is
	 * called by hand as the framework would.
	 */
	private CameraApp startedApp() {
		CameraApp next = new CameraApp();
		ReflectionHelpers.callInstanceMethod(next, "attachBaseContext",
				ClassParameter.from(Context.class, app.getBaseContext()));
		next.onCreate();
		return next;
	}
}
