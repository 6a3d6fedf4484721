/*
 * Lists the IP cameras found on the local network and opens a connection to the one the user taps.
 * onResume registers deviceFound and searchEndHandler with the default notification center, then
 * starts a search. onPause removes them, closes the progress dialog and releases the multicast
 * lock that search takes. Each search clears the list, disables the searching button and sets a
 * countdown of search-end notifications. deviceFound adds one row for each camera it is told
 * about, and searchEndHandler turns the buttons back on once the countdown reaches zero.
 */
package net.calromex.ipc;

import android.net.wifi.WifiManager.MulticastLock;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import com.britera.objc.NSNotification;
import com.britera.objc.NSNotificationCenter;
import com.britera.objc.NSSelector;
import com.calromex.ipca.IpCamera;
import com.calromex.ipca.IpCommand;
import com.calromex.ipca.IpConf;

import android.os.Bundle;
import android.widget.Button;
import android.view.KeyEvent;
import java.util.List;
import android.widget.ListView;
import java.util.Map;
import android.widget.SimpleAdapter;

/**
 * 搜索局域网内的IP相机并列出结果.
 */
public class CameraSearch extends Activity {

	private SimpleAdapter listAdapter;
	/**
	 * Backing list of the adapter, with one map per camera holding ip, name, result, type, port,
	 * user and passwd; it must be changed in place because the adapter holds this same list.
	 */
	private List<Map<String, Object>> searchedList = new ArrayList<Map<String, Object>>();

	private DialogToast dialogProgress;
	private CameraToast toast;

	/**
	 * Search-end notifications still expected before the current search counts as finished.
	 */
	private int searchTime;

	/**
	 * Set in onPause so that onResume can tell a return from a first start.
	 */
	boolean isPauseStatus;

	private ListView listView; 

	private MulticastLock lock;

	private Button backBtn;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(com.calromex.R.layout.ipadd_search);

		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// A multicast lock lets the Wi-Fi interface receive multicast packets while it is held.
		lock = wifi.createMulticastLock("Log_Tag");
		// Not reference counted: however many searches took it, the one release in onPause frees it.
		lock.setReferenceCounted(false);

		dialogProgress = new DialogToast(this);
		dialogProgress.setCanceledOnTouchOutside(false);

		toast = new CameraToast(this.getParent()).builder()
				.setMsg(com.calromex.R.string.max_search_camera_num);

		// 初始化列表控件
		listView = (ListView) findViewById(com.calromex.R.id.srarched_camera_list);
		// Keys and view ids pair by position: name goes to camera_name, result to camera_ip, and
		// ip to camera_ip_info.
		listAdapter = new SimpleAdapter(this.getParent(), searchedList,
				com.calromex.R.layout.ipadd_search_item, new String[] { "name",
						"result", "ip" }, new int[] { com.calromex.R.id.camera_name,
						com.calromex.R.id.camera_ip, com.calromex.R.id.camera_ip_info });

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Button ipBtn = (Button) view
						.findViewById(com.calromex.R.id.camera_ip);
				// The address used is whatever text the adapter put in the row's camera_ip view,
				// which is filled from the row's result value.
				String ip = ipBtn.getText().toString();

				Map<String, Object> item = searchedList.get(position);
				// Name, user and password come from the row map at the same position; the port is
				// always IpConf.PORT, not the row's stored port.
				IpCamera camera = new IpCamera().createDirect(ip,
						(String) item.get("name"), IpConf.PORT, (String) item.get("user"),
						(String) item.get("passwd"));
				Fragment fragment = new ConnectionFragment();
				Bundle args = new Bundle();
				args.putSerializable("Camera", camera);
				fragment.setArguments(args);
				// The fragment is added with no container view, under the tag connection, and gets
				// the camera as its Camera argument.
				getFragmentManager().beginTransaction().add(fragment, "connection").commit();
			}
		});

		Button searchAgainBtn = (Button) findViewById(com.calromex.R.id.search_again);
		searchAgainBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both buttons start a search only when the progress dialog is not showing.
				if (!dialogProgress.isShowing()) {
					search();
				}
			}
		});

		Button searchingBtn = (Button) findViewById(com.calromex.R.id.searching);
		searchingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!dialogProgress.isShowing()) {
					search();
				}
			}
		});

		backBtn = (Button) findViewById(com.calromex.R.id.cancel);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Called once for each device-found notification; one without a camera under
	 * OBSERVER_DEVICE_INFO is ignored, and nothing checks for duplicates, so a camera reported
	 * twice shows as two rows.
	 */
	public void deviceFound(NSNotification notification) {
		@SuppressWarnings("unchecked")
		Map<String, Object> dict = (Map<String, Object>) notification
				.userInfo();
		Map<String, Object> map = new HashMap<String, Object>();

		IpCamera camera = (IpCamera) dict.get(IpCommand.OBSERVER_DEVICE_INFO);
		if (camera == null) {
			return;
		}
		map.put("ip", camera.getHost());
		map.put("name", camera.getName());
		map.put("result", dict.get(IpCommand.OBSERVER_DEVICE_RESULT));
		map.put("type", camera.getType());
		map.put("port", camera.getHttp_port());
		map.put("user", camera.getUsername());
		map.put("passwd", camera.getPassword());
		searchedList.add(map);

		listAdapter.notifyDataSetChanged();
	}

	public void searchEndHandler(NSNotification notification) {
		// Views are changed only on the UI thread. With a countdown of 2, the first notification
		// leaves 1 and returns; the second reaches 0 and restores the buttons.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Button searchingBtn = (Button) findViewById(com.calromex.R.id.searching);
				Button searchAgainBtn = (Button) findViewById(com.calromex.R.id.search_again);
				searchTime--;
				if (searchTime > 0) {
					return;
				}
				if (searchingBtn == null) {
					return;
				}
				searchingBtn.setText(com.calromex.R.string.search_end);
				searchingBtn.setEnabled(true);
				searchingBtn.setClickable(true);
				searchAgainBtn.setVisibility(View.VISIBLE);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered before search() runs, so that notifications from that search reach the
		// handlers.
		addObserver();// add some broadcasts to observe searched device

		if (isPauseStatus) {
			isPauseStatus = false;

			if (dialogProgress.isShowing()) {
				return;
			}
			search();
		} else {
			search();
		}
	}

	private void addObserver() {
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		// The selector strings name the public methods deviceFound and searchEndHandler, so they
		// must change together with those method names.
		center.addObserver(this, new NSSelector("deviceFound"), IpCommand.NOTIFICATION_DEVICE_FOUND, null); 
		center.addObserver(this, new NSSelector("searchEndHandler"), IpCommand.NOTIFICATION_SEARCH_END, null);
	}

	@Override
	protected void onPause() {
		dialogProgress.dismiss();
		isPauseStatus = true;

		// With the lock released and the observers removed, replies from a search still running no
		// longer reach this paused screen.
		lock.release();
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		center.removeObserver(this);

		super.onPause();
	}

	/**
	 * 启动设备搜索
	 */
	private void search() {

		// Rows from the previous search are cleared before new results come in.
		searchedList.clear();
		listAdapter.notifyDataSetChanged();

		searchTime = IpCommand.SEARCH_ROUNDS; // 收到这么多次搜索结束通知后才算搜索结束

		Button searchingBtn = (Button) findViewById(com.calromex.R.id.searching);
		Button searchAgainBtn = (Button) findViewById(com.calromex.R.id.search_again);

		searchAgainBtn.setVisibility(View.GONE);
		searchingBtn.setText(com.calromex.R.string.cms_searching);
		searchingBtn.setEnabled(false);
		searchingBtn.setClickable(false);

		// If searchDevice returns false, only the toast is shown; the buttons are turned back on
		// solely by searchEndHandler.
		lock.acquire();
		boolean result = IpCommand.searchDevice();
		if (!result) {
			toast.setMsg(com.calromex.R.string.default_dev_auth_fail).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and every key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.gc();

			return false;
		}
		return false;
	}
}
