/*
 * Tests CameraVideo on its own. Each test sets the static CameraVideo.camera and builds the
 * activity with Robolectric, then plays it against a CameraStub that accepts admin/secret. It
 * covers frames and play/stop, the wrong-password toast, the brightness dialog, snapshot saving,
 * listen and talk audio, and resolution choice. A new camera is created per test and stopped in
 * teardown together with the stub.
 */
package net.calromex.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.britera.objc.NSNotificationCenter;
import com.calromex.ipca.IpCamera;
import com.calromex.ipca.IpConf;

import stubs.CameraStub;

@RunWith(RobolectricTestRunner.class)
public class CameraVideoTest {

	private CameraStub stub;
	private IpCamera camera;

	@Before
	public void startDevice() throws Exception {
		stub = CameraStub.start(IpConf.PORT, "admin", "secret");
		camera = new IpCamera().createDirect("127.0.0.1", "door", IpConf.PORT, "admin", "secret");
	}

	@After
	public void stopDevice() {
		camera.stop();
		stub.stop();
	}

	private CameraVideo open() {
		// The activity takes its camera from this static field, so it must be set before the
		// build.
		CameraVideo.camera = camera;
		CameraVideo video = Robolectric.buildActivity(CameraVideo.class).setup().get();
		// Waits until login has left STOPED and LOGGING, whether it succeeded or failed.
		Host.waitFor("login", () -> camera.getState() != IpCamera.IPCAMERA_STOPED
				&& camera.getState() != IpCamera.IPCAMERA_LOGGING);
		return video;
	}

	/**
	 * The sleep lets background threads run; idle then delivers what they posted to the main
	 * thread.
	 */
	private static void pause(long millis) throws InterruptedException {
		Thread.sleep(millis);
		Host.idle();
	}

	@Test
	public void showsFramesAndThePlayButtonStopsAndRestartsThem() throws Exception {
		CameraVideo video = open();
		ImageView picture = (ImageView) video.findViewById(R.id.iv_before);
		TextView play = (TextView) video.findViewById(R.id.btn_play);
		Host.waitFor("a frame", () -> picture.getDrawable() != null);
		assertEquals("Stop", play.getText().toString());

		play.performClick();
		// A status notification about a different camera, on port 9, must not restart this stopped
		// camera.
		IpCamera other = new IpCamera().createDirect("127.0.0.1", "gate", 9, "admin", "");
		NSNotificationCenter.defaultCenter().postNotification(IpCamera.CAMERA_STATUS_CHANGED,
				IpCamera.CAMERA_STATUS.AUTHENTICATED, Collections.singletonMap(IpCamera.INFO_CAMERA, other));
		assertFalse(camera.getPlaying());
		assertEquals("Play", play.getText().toString());
		pause(300);
		// The image is cleared after a settling pause and must stay empty, showing no frame
		// arrives once stopped.
		picture.setImageDrawable(null);
		pause(400);
		assertNull(picture.getDrawable());

		play.performClick();
		assertEquals("Stop", play.getText().toString());
		Host.waitFor("frames again", () -> picture.getDrawable() != null);
		// A second screen opened for the already playing camera must show Stop too.
		assertEquals("Stop", ((TextView) open().findViewById(R.id.btn_play)).getText().toString());
	}

	@Test
	public void aWrongPasswordShowsTheUserPasswordToast() {
		camera.setCamPass("wrong");
		open();
		Host.waitFor("toast", () -> "cstr_user_or_pwd_error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(IpCamera.IPCAMERA_USERPWDERROR, camera.getState());
	}

	@Test
	public void aPickedBrightnessReachesTheDeviceAndTheTitleItemSendsNothing() throws Exception {
		CameraVideo video = open();
		video.findViewById(R.id.camera_reset_go).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 9 is expected to send brightness 3. Item 0, the title item, must send nothing,
		// checked by the value still being 3 after a pause.
		shadowOf(dialog).clickOnItem(9);
		Host.waitFor("brightness 3", () -> "3".equals(stub.value("brightness")));
		video.findViewById(R.id.camera_reset_go).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		pause(300);
		assertEquals("3", stub.value("brightness"));
	}

	@Test
	public void volumeDownInLandscapeSavesTheNextFrame() {
		CameraVideo video = open();
		Host.waitFor("a frame", () -> ((ImageView) video.findViewById(R.id.iv_before)).getDrawable() != null);
		long before = System.currentTimeMillis();
		video.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		Host.waitFor("saved picture", () -> ((ImageView) video.findViewById(R.id.iv_capture)).getDrawable() != null);
		File folder = FuncUtil.FileUtil.getFilePath(video, 0);
		assertEquals(folder.getAbsolutePath(), video.FILE_PATH);
		// Saved name is the camera's name, then digits and ".jpg". The digits parsed as a number
		// must be at least the time taken before the key press.
		File[] saved = folder.listFiles((dir, name) -> name.matches("door\\d+\\.jpg"));
		assertEquals(1, saved.length);
		assertTrue(Long.parseLong(saved[0].getName().replaceAll("\\D", "")) >= before);
	}

	@Test
	public void listenAndTalkCarryAudioAndStopOnTheirButtonsAndOnBack() throws Exception {
		// Counts bytes handed to any AudioTrack, to tell whether listening still plays.
		AtomicLong played = new AtomicLong();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
		// Fake microphone fills the whole request every 20 ms, so talking produces steady data for
		// the stub's talk_bytes counter.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
		CameraVideo video = open();
		// Round 0 stops audio with its two buttons and round 1 with the back key; both must clear
		// apthread and iscapturing.
		for (int round = 0; round < 2; round++) {
			long playedBefore = played.get();
			long talkedBefore = Long.parseLong(stub.value("talk_bytes"));
			video.findViewById(R.id.btn_audio_play).performClick();
			video.findViewById(R.id.btn_capture).performClick();
			Host.waitFor("tone played", () -> played.get() > playedBefore);
			Host.waitFor("talk counted", () -> Long.parseLong(stub.value("talk_bytes")) > talkedBefore);
			if (round == 0) {
				video.findViewById(R.id.btn_audio_play).performClick();
				video.findViewById(R.id.btn_capture).performClick();
				assertEquals("Sound Off", ((TextView) video.findViewById(R.id.btn_audio_play)).getText().toString());
			} else {
				assertTrue(video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
				assertTrue(video.isFinishing());
			}
			assertNull(video.apthread);
			assertFalse(video.iscapturing);
			// After a 300 ms settle, neither played nor talked bytes may grow over the next 400
			// ms.
			pause(300);
			long playedAfter = played.get(), talkedAfter = Long.parseLong(stub.value("talk_bytes"));
			pause(400);
			assertEquals(playedAfter, played.get());
			assertEquals(talkedAfter, Long.parseLong(stub.value("talk_bytes")));
		}
	}

	@Test
	public void aPickedResolutionSetsTheLabelAndReachesTheCamera() {
		CameraVideo video = open();
		Host.waitFor("logged in", () -> camera.getState() == IpCamera.IPCAMERA_LOGGED);
		// Picking an option and then tapping the label sets the label and sends that resolution:
		// sel_resolur8 gives "320x240" and 8, sel_resolur2 gives "160x120" and 2.
		video.findViewById(R.id.sel_resolur8).performClick();
		video.findViewById(R.id.sel_resolur).performClick();
		assertEquals("320x240", ((TextView) video.findViewById(R.id.sel_resolur)).getText().toString());
		Host.waitFor("resolution 8", () -> "8".equals(stub.value("resolution")));
		video.findViewById(R.id.sel_resolur2).performClick();
		video.findViewById(R.id.sel_resolur).performClick();
		assertEquals("160x120", ((TextView) video.findViewById(R.id.sel_resolur)).getText().toString());
		Host.waitFor("resolution 2", () -> "2".equals(stub.value("resolution")));
	}
}
