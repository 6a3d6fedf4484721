/*
 * Robolectric tests of the camera grid on tab1. Each test saves some cameras into the shared
 * CameraApp, starts the app and opens the grid. The tests then check the cells, the paging buttons
 * and the swipe, and the grid's reaction to a camera status notification. Saved cameras are
 * deleted after every test.
 */
package net.calromex.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.britera.objc.NSNotificationCenter;
import com.calromex.ipca.IpCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSdkSandboxActivityAuthority.class, ShadowChildActivity.class })
public class VideoListTest {

	private final CameraApp app = (CameraApp) RuntimeEnvironment.getApplication();

	@After
	public void deleteCameras() {
		// Iterating over a copy keeps the loop independent of any change DeleteCamera makes to
		// app.camera_list.
		for (IpCamera camera : new java.util.ArrayList<IpCamera>(app.camera_list))
			app.DeleteCamera(camera);
	}

	private VideoList gridWith(int cameras) {
		for (int i = 0; i < cameras; i++) {
			IpCamera camera = new IpCamera().createDirect("127.0.0.1", "cam" + i, 9, "admin", "");
			camera.setSerial("SN" + i);
			camera.setCamIP("127.0.0." + (i + 1));
			app.AddCamera(camera);
		}
		return (VideoList) Host.openTab(Host.startApp(), "tab1");
	}

	@Test
	public void showsACellPerSavedCameraWithItsSerial() {
		VideoList grid = gridWith(2);
		ListAdapter adapter = ((GridView) grid.findViewById(R.id.grid_cells)).getAdapter();
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < 2; i++) {
			View cell = adapter.getView(i, null, null);
			assertEquals("SN" + i, ((TextView) cell.findViewById(R.id.txt_sn)).getText().toString());
		}
	}

	@Test
	public void pagesMoveNineCellsAndStopAtTheEnds() {
		// Twelve cameras make two pages of nine, with page one starting at position 0 and page two
		// at 9. Paging back from page one and forward from page two each give a toast instead of
		// moving.
		VideoList grid = gridWith(12);
		GridView cells = (GridView) grid.findViewById(R.id.grid_cells);
		grid.findViewById(R.id.last_page).performClick();
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		grid.findViewById(R.id.next_page).performClick();
		assertEquals(9, cells.getSelectedItemPosition());
		grid.findViewById(R.id.next_page).performClick();
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		grid.findViewById(R.id.last_page).performClick();
		assertEquals(0, cells.getSelectedItemPosition());

		View screen = grid.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// A drag from x 300 to x 50 at the same height is a leftward swipe, and it moves to the
		// next page just as the next button does, so the selection lands on 9.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 180, 100, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 100, 0));
		assertEquals(9, cells.getSelectedItemPosition());
	}

	@Test
	public void aStatusChangeReshowsTheBarAndRebuildsTheGrid() {
		VideoList grid = gridWith(1);
		View bar = grid.findViewById(R.id.lay_bottom);
		// The bar is hidden first, so finding it visible later proves the notification showed it
		// again.
		bar.setVisibility(View.GONE);
		ListAdapter before = ((GridView) grid.findViewById(R.id.grid_cells)).getAdapter();
		// The notification carries the DISCONNECTED status and the saved camera under the key
		// "camera". The assertNotSame below proves that a fresh adapter was set rather than the
		// old one being refreshed.
		NSNotificationCenter.defaultCenter().postNotification(IpCamera.CAMERA_STATUS_CHANGED,
				IpCamera.CAMERA_STATUS.DISCONNECTED, java.util.Collections.singletonMap("camera", app.camera_list.get(0)));
		Host.idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertNotSame(before, ((GridView) grid.findViewById(R.id.grid_cells)).getAdapter());
	}
}
