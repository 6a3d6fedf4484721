/*
 * Drives one camera over a line-based TCP protocol; every connection made by open first sends
 * LOGIN and must read OK before its own request. login runs on its own thread, reads the PARAMS
 * line, keeps that socket as the control channel for SET commands, may start the video, posts the
 * logged-in state and then starts the alarm watcher. Video, talk-back, audio and alarm each use a
 * separate socket; fields shared between threads are guarded by the instance lock, and state and
 * playing are volatile. Observers learn of changes through notifications queued onto the main
 * looper.
 */
package com.calromex.ipca;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.britera.objc.NSNotificationCenter;

/**
 * The app's client of one camera device. It logs in at host and port with user and password, reads
 * the device's parameters, streams JPEG frames as Bitmaps, sets brightness and resolution, carries
 * audio both ways
 * and watches the device's alarm. Network I/O runs on its own threads; notifications are posted on
 * the main thread with the camera under "camera" in their user info.
 */
public class IpCamera implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Values of state; setState maps LOGGING to CONNECTED, LOGGED to AUTHENTICATED and every other
	 * value to DISCONNECTED.
	 */
	public static final int IPCAMERA_STOPED = 0;
	public static final int IPCAMERA_LOGGING = 1;
	public static final int IPCAMERA_LOGGED = 2;
	public static final int IPCAMERA_USERPWDERROR = 3;
	public static final int IPCAMERA_ERROR = 4;

	/** Object: the camera's CAMERA_STATUS stage; posted on each change of its state. */
	public static final String CAMERA_STATUS_CHANGED = "CameraStatusChanged";
	/** Object: the frame Bitmap. */
	public static final String VIDEO_IMAGE_CHANGED = "VideoImageChanged";
	/** Object: the camera shown in the live view. */
	public static final String VIDEO_ACTIVE_CHANGED = "VideoActiveChanged";
	/** Object: PLAY when the stream starts, AUTHENTICATED or DISCONNECTED when it stops. */
	public static final String VIDEO_STATUS_CHANGED = "VideoStatusChanged";
	/** Object: the camera; user info "alarm": "true" or "false". */
	public static final String ALARM_STATUS_CHANGED = "AlarmStatusChanged";
	/**
	 * Keys of the user info that post builds; alarm is present only for ALARM_STATUS_CHANGED.
	 */
	public static final String INFO_CAMERA = "camera";
	public static final String INFO_ALARM = "alarm";

	public enum CAMERA_STATUS {
		CONNECTED, AUTHENTICATED, GETTING_PREFERENCE, GETTING_SNAPSHOT, DISCONNECTED, PLAY, RECORD
	}

	/**
	 * Milliseconds for connecting and for each read on a socket; the streaming sockets later set
	 * no timeout.
	 */
	private static final int TIMEOUT = 3000;

	private String name = "";
	private String host = "";
	private int http_port = IpConf.PORT;
	private String username = "";
	private String password = "";
	private int videoMode;
	/**
	 * sn and name take the device's values only while empty, so values already set by the user or
	 * by the search are kept.
	 */
	private String sn = "";
	private String type = "";
	private int audio_buffer_time;
	/**
	 * Written by the login and alarm threads and read by the UI and video threads.
	 */
	private volatile int state = IPCAMERA_STOPED;
	private volatile boolean playing;
	/**
	 * The last alarm reported, so a notification goes out only on a change; it starts false, so a
	 * first "ALARM 0" posts nothing.
	 */
	private boolean alarm;
	private transient Thread videoThread;
	/**
	 * Transient, so a serialized camera, such as one passed as a fragment argument, carries only
	 * its settings, and these start null after deserialization.
	 */
	private transient Socket control, stream, talk, watch;
	/**
	 * Talk-back bytes waiting to be sent; created on first use, emptied after each send and
	 * dropped by stopTalk.
	 */
	private transient ByteArrayOutputStream talkAudio;

	/**
	 * Returns this so a new camera can be built and filled in one expression.
	 */
	public IpCamera createDirect(String ip, String name, int port, String user, String pwd) {
		setCamIP(ip);
		setCamName(name);
		setCamPort(port);
		setCamUser(user);
		setCamPass(pwd);
		return this;
	}

	public void setCamName(String name) {
		// null becomes "" here and in the other string setters, so the concatenations and length
		// checks below never meet null.
		this.name = name == null ? "" : name;
	}

	public void setCamIP(String host) {
		this.host = host == null ? "" : host;
	}

	public void setCamPort(int port) {
		this.http_port = port;
	}

	public void setCamUser(String user) {
		this.username = user == null ? "" : user;
	}

	public void setCamPass(String pwd) {
		this.password = pwd == null ? "" : pwd;
	}

	public void setVideoMode(int videoMode) {
		this.videoMode = videoMode;
	}

	public void setSerial(String serial) {
		this.sn = serial == null ? "" : serial;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public int getHttp_port() {
		return http_port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getVideoMode() {
		return videoMode;
	}

	public String getSn() {
		return sn;
	}

	public String getType() {
		return type;
	}

	public int getAudio_buffer_time() {
		return audio_buffer_time;
	}

	/** One camera per device address. */
	public String getIdentity() {
		return host + ":" + http_port;
	}

	public int getState() {
		return state;
	}

	public boolean getPlaying() {
		return playing;
	}

	/** Logs in and reads the device's parameters; once logged in, watches the device's alarm. */
	public void login() {
		login(false);
	}

	/** Logs in; with play, starts the stream before the logged-in state is posted. */
	private void login(final boolean play) {
		new Thread("login " + getIdentity()) {
			public void run() {
				// CONNECTED is posted before the connection is tried.
				setState(IPCAMERA_LOGGING);
				try {
					Socket socket = open("GET");
					// Anything other than a PARAMS line throws IOException and ends in
					// IPCAMERA_ERROR.
					readParameters(readLine(socket.getInputStream()));
					// The old control socket is closed and replaced under the lock that
					// setParameter holds, so no SET runs on a socket being swapped.
					synchronized (IpCamera.this) {
						close(control);
						control = socket;
					}
					// loadMainStream only starts the video thread, so the stream's PLAY may arrive
					// after the logged-in state.
					if (play)
						loadMainStream();
					setState(IPCAMERA_LOGGED);
					// Started after LOGGED so that the watcher's exit check can turn a lost
					// connection into IPCAMERA_ERROR.
					watchAlarm();
				} catch (LoginRefused e) {
					setState(IPCAMERA_USERPWDERROR);
				} catch (IOException e) {
					setState(IPCAMERA_ERROR);
				}
			}
		}.start();
	}

	/** Shows the video: streams at once when logged in, otherwise logs in and then streams. */
	public void playVideo() {
		// Any other state, LOGGING included, starts a new login that streams once it succeeds.
		if (state == IPCAMERA_LOGGED)
			loadMainStream();
		else
			login(true);
	}

	/** Streams the device's JPEG frames, posting each as a Bitmap, until stopVideo. */
	public synchronized void loadMainStream() {
		// Checked under the lock, so a second call while streaming starts nothing.
		if (playing)
			return;
		playing = true;
		// Each video thread checks that it is still the current one once connected; one replaced
		// or stopped meanwhile returns through finally, closing its socket without touching the
		// newer thread's fields.
		videoThread = new Thread("video " + getIdentity()) {
			public void run() {
				Socket socket = null;
				try {
					socket = open("STREAM video");
					synchronized (IpCamera.this) {
						if (videoThread != this)
							return;
						stream = socket;
					}
					post(VIDEO_STATUS_CHANGED, CAMERA_STATUS.PLAY, null);
					InputStream in = socket.getInputStream();
					// No timeout, since frames may pause for longer than TIMEOUT.
					socket.setSoTimeout(0);
					String header;
					// Each frame is a "FRAME <length>" line and then that many JPEG bytes: "FRAME
					// 2048" reads 2048 bytes; any other line or the end of the stream ends the
					// loop.
					while ((header = readLine(in)) != null && header.startsWith("FRAME ")) {
						byte[] jpeg = readFully(in, Integer.parseInt(header.substring(6)));
						// decodeByteArray gives null for data it cannot decode; such a frame is
						// skipped and the stream goes on.
						Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
						if (frame != null)
							post(VIDEO_IMAGE_CHANGED, frame, null);
					}
				} catch (IOException e) {
					// the stream ended
				} finally {
					// The fields are reset only by the current thread, so a stale thread never
					// clears a newer stream; the final status is posted in every case, stopVideo
					// included.
					close(socket);
					synchronized (IpCamera.this) {
						if (videoThread == this) {
							videoThread = null;
							stream = null;
							playing = false;
						}
					}
					post(VIDEO_STATUS_CHANGED, state == IPCAMERA_LOGGED ? CAMERA_STATUS.AUTHENTICATED
							: CAMERA_STATUS.DISCONNECTED, null);
				}
			}
		};
		videoThread.start();
	}

	/**
	 * Clearing videoThread marks the running thread stale, and closing its socket makes its
	 * blocked read fail, so it ends; playing is false at once, so loadMainStream can start a new
	 * stream right away.
	 */
	public synchronized void stopVideo() {
		playing = false;
		videoThread = null;
		close(stream);
		stream = null;
	}

	/** Sets the device's brightness; answers whether the device took it. */
	public boolean deployReset_value(int value) {
		return setParameter("brightness", String.valueOf(value));
	}

	/** Sets the device's video resolution, one of its resolution codes. */
	public boolean deployResolution(int resolution) {
		return setParameter("resolution", String.valueOf(resolution));
	}

	/** Opens the device's audio: 16-bit mono PCM at 8 kHz until the stream is closed. */
	public InputStream openAudio() throws IOException {
		Socket socket = open("STREAM audio");
		socket.setSoTimeout(0);
		return socket.getInputStream();
	}

	/** Queues recorded talk-back audio for deployAREncoder. */
	public synchronized void addTalkAudio(byte[] data, int length) {
		if (talkAudio == null)
			talkAudio = new ByteArrayOutputStream();
		// Copies the first length bytes of data, so the caller may reuse its array.
		talkAudio.write(data, 0, length);
	}

	/** Sends the queued talk-back audio to the device. */
	public synchronized void deployAREncoder() {
		if (talkAudio == null || talkAudio.size() == 0)
			return;
		try {
			if (talk == null)
				talk = open("TALK");
			talkAudio.writeTo(talk.getOutputStream());
			talk.getOutputStream().flush();
		} catch (IOException e) {
			close(talk);
			talk = null;
		}
		talkAudio.reset();
	}

	/**
	 * Also drops audio queued but not yet sent.
	 */
	public synchronized void stopTalk() {
		close(talk);
		talk = null;
		talkAudio = null;
	}

	/** Closes every connection to the device. */
	public void stop() {
		stopVideo();
		stopTalk();
		synchronized (this) {
			close(control);
			close(watch);
			control = watch = null;
		}
		setState(IPCAMERA_STOPED);
	}

	/**
	 * Synchronized so a request and its reply never interleave with another SET or with a control
	 * swap; the reply waits at most TIMEOUT, and a timeout returns false.
	 */
	private synchronized boolean setParameter(String key, String value) {
		if (control == null)
			return false;
		try {
			writeLine(control, "SET " + key + " " + value);
			return "OK".equals(readLine(control.getInputStream()));
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * For "PARAMS sn=A1&name=Door&audio_buffer_time=200", substring(7) skips "PARAMS " and pairs
	 * yields three entries; a missing or non-numeric audio_buffer_time makes parseInt throw
	 * NumberFormatException, giving 0.
	 */
	private void readParameters(String line) throws IOException {
		if (line == null || !line.startsWith("PARAMS "))
			throw new IOException("no parameters");
		Map<String, String> values = pairs(line.substring(7));
		try {
			audio_buffer_time = Integer.parseInt(values.get("audio_buffer_time"));
		} catch (NumberFormatException e) {
			audio_buffer_time = 0;
		}
		if (sn.length() == 0 && values.get("sn") != null)
			sn = values.get("sn");
		if (name.length() == 0 && values.get("name") != null)
			name = values.get("name");
		if (values.get("type") != null)
			type = values.get("type");
	}

	/**
	 * Each login starts a watcher; a new one closes the previous watch socket, so the old thread's
	 * read fails and, its socket no longer being watch, it leaves state alone.
	 */
	private void watchAlarm() {
		new Thread("alarm " + getIdentity()) {
			public void run() {
				Socket socket = null;
				try {
					socket = open("WATCH");
					socket.setSoTimeout(0);
					synchronized (IpCamera.this) {
						close(watch);
						watch = socket;
					}
					String line;
					while ((line = readLine(socket.getInputStream())) != null) {
						// Only the exact line "ALARM 1" counts as on; every other line counts as
						// off.
						boolean on = line.equals("ALARM 1");
						if (on != alarm) {
							alarm = on;
							post(ALARM_STATUS_CHANGED, IpCamera.this, String.valueOf(on));
						}
					}
				} catch (IOException e) {
					// the device went away or the camera was stopped
				}
				close(socket);
				// Only the current watcher ending while logged in marks the camera IPCAMERA_ERROR.
				if (state == IPCAMERA_LOGGED && watch == socket)
					setState(IPCAMERA_ERROR);
			}
		}.start();
	}

	/**
	 * Posts on every call, even when the state is unchanged.
	 */
	private void setState(int newState) {
		state = newState;
		CAMERA_STATUS stage = newState == IPCAMERA_LOGGING ? CAMERA_STATUS.CONNECTED
				: newState == IPCAMERA_LOGGED ? CAMERA_STATUS.AUTHENTICATED : CAMERA_STATUS.DISCONNECTED;
		post(CAMERA_STATUS_CHANGED, stage, null);
	}

	/**
	 * The alarm parameter shadows the boolean field; the info map is built on the calling thread
	 * and the notification is queued on the main looper, so notifications posted from one thread
	 * arrive in that thread's order.
	 */
	private void post(final String name, final Object object, String alarm) {
		final Map<String, Object> info = new HashMap<String, Object>();
		info.put(INFO_CAMERA, this);
		if (alarm != null)
			info.put(INFO_ALARM, alarm);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				NSNotificationCenter.defaultCenter().postNotification(name, object, info);
			}
		});
	}

	/**
	 * An IOException, so open's failure handling also covers it while login can still tell a
	 * refused login from other errors.
	 */
	private static class LoginRefused extends IOException {
		private static final long serialVersionUID = 1L;
	}

	/** Connects, logs in and sends the request. */
	private Socket open(String request) throws IOException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, http_port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			writeLine(socket, "LOGIN " + username + " " + password);
			if (!"OK".equals(readLine(socket.getInputStream())))
				throw new LoginRefused();
			writeLine(socket, request);
			return socket;
		} catch (IOException e) {
			close(socket);
			throw e;
		}
	}

	/** The device's "key=value&key=value" text as a map. */
	static Map<String, String> pairs(String text) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return values;
	}

	/**
	 * One UTF-8 line ending in a newline, flushed at once.
	 */
	static void writeLine(Socket socket, String line) throws IOException {
		OutputStream out = socket.getOutputStream();
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/**
	 * Reads byte by byte so it never consumes past the newline, which matters because the JPEG
	 * bytes after a FRAME line are read raw from the same stream; null only at the end of the
	 * stream with no bytes read, and a final partial line is still returned.
	 */
	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != '\n') {
			if (b < 0)
				return line.size() == 0 ? null : line.toString("UTF-8");
			line.write(b);
		}
		return line.toString("UTF-8");
	}

	private static byte[] readFully(InputStream in, int length) throws IOException {
		byte[] data = new byte[length];
		// read may return fewer bytes than asked, so this loops; an end of stream before length
		// bytes throws, and a length of 0 returns an empty array.
		for (int n = 0, r; n < length; n += r)
			if ((r = in.read(data, n, length - n)) < 0)
				throw new IOException("stream ended");
		return data;
	}

	/**
	 * Accepts null and ignores errors from close.
	 */
	private static void close(Socket socket) {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			// closing anyway
		}
	}
}
