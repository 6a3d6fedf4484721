/*
 * Runs the UDP side of the device protocol. searchDevice sends "SEARCH" to the configured address
 * each round and, on a background thread, collects "DEVICE key=value&..." answers, turning each
 * new address and port into an IpCamera posted to observers. setAudioTimerBuffer sends one SET
 * datagram on its own thread and waits for no reply. Notifications are queued onto the main looper
 * with a null object and an info map.
 */
package com.calromex.ipca;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import android.os.Handler;
import android.os.Looper;

import com.britera.objc.NSNotificationCenter;

/**
 * The devices' UDP commands on IpConf.SEARCH_PORT: the LAN search and the audio buffer setting.
 */
public class IpCommand {

	/** Posted once per device that answers a search; user info under the two OBSERVER_ keys. */
	public static final String NOTIFICATION_DEVICE_FOUND = "DeviceFound";
	/** Posted after each of a search's rounds. */
	public static final String NOTIFICATION_SEARCH_END = "SearchEnd";
	/** An IpCamera built from the answer. */
	public static final String OBSERVER_DEVICE_INFO = "DeviceInfo";
	/** The device's IP address as text. */
	public static final String OBSERVER_DEVICE_RESULT = "DeviceResult";

	/**
	 * Five rounds of 300 ms give a search of about 1.5 seconds.
	 */
	public static final int SEARCH_ROUNDS = 5;
	static final int ROUND_MILLIS = 300;

	/**
	 * Sends a probe to the search address in each of five rounds and posts the devices that answer.
	 * Answers false when the search cannot start.
	 */
	public static boolean searchDevice() {
		// The socket is set up on the caller's thread so that a failure can be answered as false;
		// from then on the search thread owns it and always closes it.
		final DatagramSocket socket;
		final InetAddress address;
		try {
			address = InetAddress.getByName(IpConf.searchAddress());
			socket = new DatagramSocket();
			// Needed to send to a broadcast address.
			socket.setBroadcast(true);
			// Equal to the round length, so a receive returns within a round even when nothing
			// answers.
			socket.setSoTimeout(ROUND_MILLIS);
		} catch (IOException e) {
			return false;
		}
		new Thread("search") {
			public void run() {
				// Kept across all rounds, so a device answering every probe is posted only once.
				Set<String> found = new HashSet<String>();
				try {
					for (int round = 0; round < SEARCH_ROUNDS; round++) {
						send(socket, address, "SEARCH");
						long end = System.currentTimeMillis() + ROUND_MILLIS;
						// A receive begun just before the deadline may wait a further 300 ms, so a
						// round can last up to about twice ROUND_MILLIS.
						while (System.currentTimeMillis() < end) {
							DatagramPacket answer = receive(socket);
							if (answer != null)
								deviceAnswered(answer, found);
						}
						// Posted after every round, so a full search gives five SEARCH_END
						// notifications.
						post(NOTIFICATION_SEARCH_END, null);
					}
				} catch (IOException e) {
					// the rounds left end at once
				} finally {
					socket.close();
				}
			}
		}.start();
		return true;
	}

	/** Sets the device's audio buffer time; the camera reads it back at its next login. */
	public static void setAudioTimerBuffer(final String host, final int time) {
		new Thread("audio buffer " + host) {
			public void run() {
				try (DatagramSocket socket = new DatagramSocket()) {
					// One datagram with no reply awaited; the host name is resolved on this
					// thread.
					send(socket, InetAddress.getByName(host), "SET audio_buffer_time " + time);
				} catch (IOException e) {
					// the device is unreachable
				}
			}
		}.start();
	}

	private static void deviceAnswered(DatagramPacket answer, Set<String> found) {
		// trim drops surrounding whitespace such as a trailing newline; a datagram not starting
		// with "DEVICE " is ignored.
		String text = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8).trim();
		if (!text.startsWith("DEVICE "))
			return;
		Map<String, String> values = IpCamera.pairs(text.substring(7));
		String ip = answer.getAddress().getHostAddress();
		int port;
		try {
			// A missing port gives parseInt(null), which throws NumberFormatException, so the
			// answer is dropped like a non-numeric one.
			port = Integer.parseInt(values.get("port"));
		} catch (NumberFormatException e) {
			return;
		}
		// The key is address and port, so two devices behind one address on different ports are
		// both posted.
		if (!found.add(ip + ":" + port))
			return;
		// The password is "" because the answer carries none; a missing name or user becomes ""
		// through the setters.
		IpCamera camera = new IpCamera().createDirect(ip, values.get("name"), port, values.get("user"), "");
		camera.setSerial(values.get("sn"));
		Map<String, Object> info = new HashMap<String, Object>();
		info.put(OBSERVER_DEVICE_INFO, camera);
		info.put(OBSERVER_DEVICE_RESULT, ip);
		post(NOTIFICATION_DEVICE_FOUND, info);
	}

	private static void send(DatagramSocket socket, InetAddress address, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(data, data.length, address, IpConf.SEARCH_PORT));
	}

	private static DatagramPacket receive(DatagramSocket socket) throws IOException {
		// A 1024-byte buffer; a longer datagram is cut to its first 1024 bytes.
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		try {
			socket.receive(packet);
			return packet;
		} catch (SocketTimeoutException e) {
			return null;
		}
	}

	private static void post(final String name, final Map<String, Object> info) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				NSNotificationCenter.defaultCenter().postNotification(name, null, info);
			}
		});
	}
}
