/*
 * The camera stand-in: a plain stand-in for an IP camera device (a device is not rebuilt here), so
 * that the app's camera client has a device on this machine to talk to. It speaks the app's camera
 * protocol: it checks user and password, sends JPEG frames that show a running count and the
 * brightness last set, keeps and reports the values it is sent, streams a tone, counts the talk-back
 * bytes it gets, answers search probes on UDP port 8601, and turns its alarm on and off on a line
 * "alarm on" / "alarm off" typed on its standard input.
 *
 * Run: java stubs/CameraStub.java [port (8600)] [user (admin)] [password (admin)]
 * Tests start it in-process with CameraStub.start(port, user, password) and stop it with stop().
 */
package stubs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class CameraStub {

	public static final int SEARCH_PORT = 8601;
	private static final int SAMPLE_RATE = 8000;

	private final int port;
	private final String user;
	private final String password;
	private final Map<String, String> values = new ConcurrentHashMap<String, String>();
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
	private final List<Socket> watchers = new CopyOnWriteArrayList<Socket>();
	private volatile boolean alarm;
	private volatile boolean running = true;
	private ServerSocket server;
	private DatagramSocket udp;

	public static void main(String[] args) throws Exception {
		CameraStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8600,
				args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "admin");
		System.out.println("Camera stand-in on port " + stub.port + " (search " + SEARCH_PORT
				+ "), user " + stub.user + "; type 'alarm on' or 'alarm off'");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().equals("alarm on") || line.trim().equals("alarm off")) {
				stub.setAlarm(line.trim().endsWith("on"));
				System.out.println("alarm " + (stub.alarm ? "on" : "off"));
			}
		}
		Thread.sleep(Long.MAX_VALUE);
	}

	public static CameraStub start(int port, String user, String password) throws IOException {
		CameraStub stub = new CameraStub(port, user, password);
		stub.server = new ServerSocket();
		stub.server.setReuseAddress(true);
		stub.server.bind(new InetSocketAddress(port));
		stub.udp = new DatagramSocket(null);
		stub.udp.setReuseAddress(true);
		stub.udp.bind(new InetSocketAddress(SEARCH_PORT));
		stub.thread(stub::accept);
		stub.thread(stub::answerProbes);
		return stub;
	}

	private CameraStub(int port, String user, String password) {
		this.port = port;
		this.user = user;
		this.password = password;
		values.put("name", "Camera Stub");
		values.put("sn", "STUB0001");
		values.put("type", "stub");
		values.put("audio_buffer_time", "0");
		values.put("brightness", "0");
		values.put("talk_bytes", "0");
	}

	/** A value the device was sent or reports, such as "brightness" or "talk_bytes". */
	public String value(String key) {
		return values.get(key);
	}

	public void setAlarm(boolean on) {
		alarm = on;
		for (Socket watcher : watchers)
			send(watcher, "ALARM " + (on ? 1 : 0));
	}

	public void stop() {
		running = false;
		udp.close();
		close(server);
		for (Socket client : clients)
			close(client);
	}

	private void accept() {
		while (running) {
			try {
				final Socket client = server.accept();
				clients.add(client);
				thread(() -> serve(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String[] login = String.valueOf(readLine(in)).split(" ", 3);
			if (login.length < 3 || !login[0].equals("LOGIN") || !login[1].equals(user)
					|| !login[2].equals(password)) {
				send(client, "ERROR user or password");
				return;
			}
			send(client, "OK");
			String request;
			while ((request = readLine(in)) != null) {
				if (request.equals("GET")) {
					values.put("alarm", alarm ? "1" : "0");
					StringBuilder params = new StringBuilder();
					for (Map.Entry<String, String> e : values.entrySet())
						params.append(params.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
					send(client, "PARAMS " + params);
				} else if (request.startsWith("SET ") && request.split(" ", 3).length == 3) {
					values.put(request.split(" ", 3)[1], request.split(" ", 3)[2]);
					send(client, "OK");
				} else if (request.equals("STREAM video")) {
					streamVideo(client.getOutputStream());
				} else if (request.equals("STREAM audio")) {
					streamTone(client.getOutputStream());
				} else if (request.equals("TALK")) {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;)
						values.merge("talk_bytes", String.valueOf(n), (a, b) -> String.valueOf(Long.parseLong(a) + Long.parseLong(b)));
				} else if (request.equals("WATCH")) {
					watchers.add(client);
					send(client, "ALARM " + (alarm ? 1 : 0));
					while (in.read() >= 0)
						;
				} else {
					send(client, "ERROR request");
				}
			}
		} catch (IOException | InterruptedException e) {
			// the client went away
		} finally {
			watchers.remove(client);
			clients.remove(client);
			close(client);
		}
	}

	private void streamVideo(OutputStream out) throws IOException, InterruptedException {
		for (int count = 1; running; count++) {
			BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(new Color(20, 40, 90));
			g.fillRect(0, 0, 320, 240);
			g.setColor(Color.WHITE);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
			g.drawString("frame " + count, 20, 100);
			g.drawString("brightness " + values.get("brightness"), 20, 160);
			g.dispose();
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			ImageIO.write(image, "jpg", jpeg);
			out.write(("FRAME " + jpeg.size() + "\n").getBytes(StandardCharsets.UTF_8));
			jpeg.writeTo(out);
			out.flush();
			Thread.sleep(100);
		}
	}

	/** A 440 Hz tone, 16-bit little-endian mono PCM at 8 kHz, sent in tenths of a second. */
	private void streamTone(OutputStream out) throws IOException, InterruptedException {
		byte[] chunk = new byte[SAMPLE_RATE / 10 * 2];
		for (long sample = 0; running;) {
			for (int i = 0; i < chunk.length; i += 2, sample++) {
				short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / SAMPLE_RATE));
				chunk[i] = (byte) v;
				chunk[i + 1] = (byte) (v >> 8);
			}
			out.write(chunk);
			out.flush();
			Thread.sleep(100);
		}
	}

	private void answerProbes() {
		byte[] buffer = new byte[1024];
		while (running) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				udp.receive(packet);
				String[] probe = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8).trim().split(" ", 3);
				String answer;
				if (probe[0].equals("SEARCH")) {
					answer = "DEVICE name=" + values.get("name") + "&sn=" + values.get("sn") + "&type="
							+ values.get("type") + "&port=" + port + "&user=" + user;
				} else if (probe[0].equals("SET") && probe.length == 3) {
					values.put(probe[1], probe[2]);
					answer = "OK";
				} else {
					continue;
				}
				byte[] data = answer.getBytes(StandardCharsets.UTF_8);
				udp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
			} catch (IOException e) {
				if (!running)
					return;
			}
		}
	}

	private void thread(Runnable body) {
		Thread thread = new Thread(body, "camera stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	private static synchronized void send(Socket socket, String line) {
		try {
			OutputStream out = socket.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			// the client went away
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != '\n';) {
			if (b < 0)
				return line.size() == 0 ? null : line.toString("UTF-8");
			line.write(b);
		}
		return line.toString("UTF-8");
	}

	private static void close(java.io.Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// closing anyway
		}
	}
}
