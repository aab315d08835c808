/*
 * Stand-in for the galvovo licence-plate camera, a device this machine lacks. It is not the
 * camera and not its firmware: it answers the camera's side of what galvovo.SDK sends and
 * reads, keeps what it is sent and answers from that, so that every SDK job runs here.
 *
 * Run by hand (as root: TFTP is UDP 69 and the main page port 80):
 *     java stubs/camera/CameraStub.java [cmd evt http onvif page] [-p password]
 * then type "plate <number> <colour>" to pass a vehicle or "io <a> <b> <c> <d>" to change
 * the IO inputs. Tests start it in-process with new CameraStub(ports, password).start().
 */
package camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class CameraStub {

	public static final int[] DEFAULT_PORTS = {8117, 8200, 8000, 8080, 80};
	public static final int TFTP_PORT = 69;
	static final int ICE_ERR_NO_LISENCE = 0xA00A0005;
	static final Charset GB2312 = Charset.forName("GB2312");

	// the stand-in's identity
	public static final String DEVICE_ID = "GV-0001A2B3C4";
	public static final String DEVICE_TYPE = "LPR-5200";
	public static final String DEVICE_MAC = "00:1a:2b:3c:4d:5e";
	public static final String APP_VERSION = "V1.5.3.2035";
	public static final String ALGO_VERSION = "V82-DV103";
	public static final int FLASH_SIZE = 16;
	public static final int ALPU_IC_TYPE = 2;

	// settings kept as the body of their set command: {set, get, size of a get before any set}
	static final int[][] SETTINGS = {
		{0x5001, 0x5003, 12}, {0x5129, 0x5131, 32}, {0x5033, 0x5035, 256}, {0x5053, 0x5055, 1216},
		{0x5077, 0x5079, 136}, {0x5089, 0x5091, 56}, {0x5081, 0x5083, 208}, {0x5009, 0x5011, 120},
		{0x5085, 0x5087, 100}, {0x5067, 0x5069, 44}, {0x5095, 0x5097, 132}, {0x5107, 0x5109, 56},
		{0x5121, 0x5123, 72}, {0x5133, 0x5135, 32}, {0x5318, 0x5316, 64}, {0x5350, 0x5352, 92},
		{0x4304, 0x4305, 512}, {0x5099, 0x5101, 0}};

	private final int[] ports;
	private final String passwd;
	private final String webUser = "admin";
	private final String webPasswd;
	private volatile boolean running = false;
	private volatile boolean tftpAnswering = true;
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	private final List<Thread> listeners = new ArrayList<Thread>();
	private DatagramSocket tftpSocket = null;
	private final List<Socket> open = new CopyOnWriteArrayList<Socket>();
	private final List<EventConn> events = new CopyOnWriteArrayList<EventConn>();
	private final AtomicInteger resultNo = new AtomicInteger();

	// what the camera keeps
	private final Map<Integer, byte[]> settings = new HashMap<Integer, byte[]>();
	private final List<String[]> whitelist = new ArrayList<String[]>();
	private final List<String[]> blacklist = new ArrayList<String[]>();
	private final List<byte[]> stored = new ArrayList<byte[]>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, Map<String, String>> fileOptions = new HashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> cgi = new HashMap<String, Map<String, String>>();
	private final Map<String, String[]> relays = new HashMap<String, String[]>();
	private final Map<String, int[]> encoders = new HashMap<String, int[]>();
	private final int[] imaging = {50, 50, 50, 50};	// brightness, contrast, sharpness, saturation
	private final List<String> voice = new CopyOnWriteArrayList<String>();
	private final int[] relayPulses = new int[2];
	private final byte[] io = new byte[4];
	private String clock = null;
	private String triggerPlate = "京A12345";
	private String triggerColour = "蓝色";

	public CameraStub(int[] ports, String passwd) {
		this.ports = ports.clone();
		this.passwd = passwd;
		this.webPasswd = passwd != null ? passwd : "admin";
		relays.put("RelayOutput", new String[] {"open", "1"});
		relays.put("RelayOutput2", new String[] {"open", "1"});
		encoders.put("Main", new int[] {1920, 1080, 25, 4096});
		encoders.put("Sub", new int[] {640, 360, 15, 512});
	}

	public static void main(String[] args) throws Exception {
		int[] ports = DEFAULT_PORTS.clone();
		String passwd = null;
		int n = 0;
		for (int i = 0; i < args.length; i++) {
			if ("-p".equals(args[i]) && i + 1 < args.length) {
				passwd = args[++i];
			} else if (n < 5) {
				ports[n++] = Integer.parseInt(args[i]);
			}
		}
		CameraStub cam = new CameraStub(ports, passwd);
		cam.start();
		System.out.println("camera stand-in on 127.0.0.1: cmd " + ports[0] + ", evt " + ports[1] + ", http " + ports[2]
				+ ", onvif " + ports[3] + ", page " + ports[4] + ", tftp " + TFTP_PORT);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			if ("plate".equals(w[0])) {
				cam.passVehicle(w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : "");
			} else if ("io".equals(w[0]) && w.length == 5) {
				cam.setIO(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			}
		}
		new CountDownLatch(1).await();
	}

	public void start() throws IOException {
		running = true;
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		for (int i = 0; i < 5; i++) {
			final int kind = i;
			final ServerSocket server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(lo, ports[i]));
			servers.add(server);
			listeners.add(daemon(new Runnable() {
				public void run() {
					while (running) {
						try {
							final Socket s = server.accept();
							open.add(s);
							final EventConn c = kind == 1 ? new EventConn(s) : null;
							if (c != null) {
								// on line at once; with a password, once a heartbeat gives it
								events.add(c);
								if (passwd == null) {
									ready(c);
								}
							}
							daemon(new Runnable() {
								public void run() {
									serve(kind, s, c);
								}
							});
						} catch (IOException e) {
						}
					}
				}
			}));
		}
		tftpSocket = new DatagramSocket(new InetSocketAddress(lo, TFTP_PORT));
		listeners.add(daemon(new Runnable() {
			public void run() {
				tftp();
			}
		}));
	}

	public void stop() {
		running = false;
		for (ServerSocket s : servers) {
			close(s);
		}
		servers.clear();
		for (Socket s : open) {
			close(s);
		}
		if (tftpSocket != null) {
			tftpSocket.close();
		}
		// a socket closed under a waiting thread lets its port go only once the thread has left
		for (Thread t : listeners) {
			try {
				t.join(2000);
			} catch (InterruptedException e) {
			}
		}
		listeners.clear();
	}

	// ---- what a test (or the console) does to the camera ----

	// a vehicle passes the camera; an empty plate is a vehicle without a plate
	public void passVehicle(String plate, String colour) {
		byte[] body = result(plate, colour);
		int no = resultNo.incrementAndGet();
		synchronized (stored) {
			boolean sent = false;
			for (EventConn c : events) {
				if (c.ready) {
					sent |= c.sendResult(no, body);
				}
			}
			if (!sent) {
				stamp(body, Calendar.getInstance());
				stored.add(body);
			}
		}
	}

	public void setIO(int a, int b, int c, int d) {
		byte[] state = {(byte) a, (byte) b, (byte) c, (byte) d};
		synchronized (io) {
			System.arraycopy(state, 0, io, 0, 4);
		}
		sendEvent(0x20FE, state);
	}

	// false: the camera does not answer TFTP, as one that is busy or gone
	public void setTftpAnswering(boolean answering) {
		tftpAnswering = answering;
	}

	// the plate and colour that the next trigger recognises
	public synchronized void setTriggerPlate(String plate, String colour) {
		triggerPlate = plate;
		triggerColour = colour;
	}

	// ---- what the camera kept, for a test to look at ----

	public synchronized List<String[]> whitelist() {
		return new ArrayList<String[]>(whitelist);
	}

	public synchronized List<String[]> blacklist() {
		return new ArrayList<String[]>(blacklist);
	}

	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	public synchronized Map<String, String> fileOptions(String name) {
		return fileOptions.get(name);
	}

	public List<String> voice() {
		return new ArrayList<String>(voice);
	}

	public synchronized int relayPulses(int index) {
		return relayPulses[index];
	}

	public synchronized String clock() {
		return clock;
	}

	// ---- channels ----

	private void serve(int kind, Socket s, EventConn c) {
		try {
			if (kind == 0) {
				command(s);
			} else if (kind == 1) {
				event(c);
			} else if (kind == 3) {
				onvif(s);
			} else {
				web(s, kind == 4);
			}
		} catch (Exception e) {
		} finally {
			close(s);
			open.remove(s);
		}
	}

	// command channel: a 32-byte header (length, type) and a body in; the paired type, status, body out
	private void command(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		byte[] head = new byte[32];
		while (true) {
			try {
				in.readFully(head);
			} catch (EOFException e) {
				return;
			}
			int type = le(head, 4);
			byte[] body = new byte[Math.max(0, le(head, 0) - 32)];
			in.readFully(body);
			int[] status = {1};
			byte[] data = answer(type, body, status);
			byte[] rsp = new byte[32 + data.length];
			putLe(rsp, 0, rsp.length);
			putLe(rsp, 4, replyType(type));
			putLe(rsp, 8, status[0]);
			System.arraycopy(data, 0, rsp, 32, data.length);
			out.write(rsp);
			out.flush();
			if (type == 0x1005) {
				// a real camera takes a moment to recognise the vehicle in front of it
				daemon(new Runnable() {
					public void run() {
						pause(300);
						String plate, colour;
						synchronized (CameraStub.this) {
							plate = triggerPlate;
							colour = triggerColour;
						}
						passVehicle(plate, colour);
					}
				});
			}
		}
	}

	// the reply's type: the request's hex digits counted up by one as if decimal (0x5099 -> 0x5100)
	static int replyType(int type) {
		String hex = Integer.toHexString(type);
		if (hex.matches("[0-9]+")) {
			return Integer.parseInt(String.valueOf(Integer.parseInt(hex) + 1), 16);
		}
		return type + 1;
	}

	private synchronized byte[] answer(int type, byte[] body, int[] status) {
		for (int[] s : SETTINGS) {
			if (type == s[0]) {
				settings.put(s[0], body);
				return new byte[0];
			}
			if (type == s[1]) {
				return setting(s[0], s[2]);
			}
		}
		switch (type) {
			case 0x1005:	// trigger: the vehicle passes once the answer is out
				return new byte[0];
			case 0x1033:	// capture
				return jpeg(picture(640, 360, "capture " + resultNo.get(), null, null));
			case 0x5065:
			case 0x5137:
				relayPulses[type == 0x5065 ? 0 : 1]++;
				System.out.println("relay " + (type == 0x5065 ? 1 : 2) + " pulsed");
				return new byte[0];
			case 0x1037:	// serial out, back in as through a loop-back plug
			case 0x1043:
				sendEvent(type == 0x1037 ? 0x2100 : 0x20FF, body);
				return new byte[0];
			case 0x1039: {
				String name = new String(body, 0, strlen(body, 0, 128), GB2312);
				voice.add(name + "@" + le(body, 128));
				System.out.println("voice " + name + " at " + le(body, 128));
				return new byte[0];
			}
			case 0x5093:
				return (DEVICE_ID + "\0").getBytes(GB2312);
			case 0x1051: {
				byte[] hw = new byte[8];
				putLe(hw, 0, FLASH_SIZE);
				putLe(hw, 4, ALPU_IC_TYPE);
				return hw;
			}
			case 0x1053:
				return ("MODEL:" + DEVICE_TYPE + "\nAPP:" + APP_VERSION + "\nALGO:" + ALGO_VERSION + "\nLENS_TYPE:V\n").getBytes();
			case 0x1045:
				synchronized (io) {
					return io.clone();
				}
			case 0x1031:	// SD format: nothing used any more
			case 0x1035: {	// SD unload: no card mounted
				byte[] sd = setting(0x5089, 56);
				if (type == 0x1031) {
					putLe(sd, 8, 0);
					putLe(sd, 12, le(sd, 4));
					putLe(sd, 20, 1);
				} else {
					putLe(sd, 0, 0);
					putLe(sd, 24, 1);
				}
				settings.put(0x5089, sd);
				return new byte[0];
			}
			case 0x5029:
			case 0x5031: {
				byte[] ip = settings.get(0x5001);
				settings.clear();
				if (type == 0x5031 && ip != null) {
					settings.put(0x5001, ip);
				}
				return new byte[0];
			}
			case 0x530e:	// zoom
			case 0x5310:	// focus reset
				return new byte[0];
			case 0x5105: {	// the white list as text
				StringBuilder sb = new StringBuilder();
				for (String[] e : whitelist) {
					sb.append(String.join("\t", e)).append("\r\n");
				}
				return sb.toString().getBytes(GB2312);
			}
			case 0x5111:
			case 0x5115:
			case 0x5113:
			case 0x5117: {
				String[] e = new String[6];
				for (int i = 0; i < 6; i++) {
					int off = i == 0 ? 0 : 16 + 11 * (i - 1);
					e[i] = new String(body, off, strlen(body, off, i == 0 ? 16 : 11), GB2312);
				}
				if (e[5].isEmpty()) {
					e[5] = "0";
				}
				int at = find(e[0]);
				if (type == 0x5111) {
					if (at >= 0) {
						whitelist.set(at, e);
					} else {
						whitelist.add(e);
					}
				} else if (at < 0) {
					status[0] = 0;
				} else if (type == 0x5115) {
					whitelist.set(at, e);
				} else if (type == 0x5113) {
					whitelist.remove(at);
				} else {
					byte[] rec = new byte[135];
					String[] f = whitelist.get(at);
					for (int i = 0; i < 6; i++) {
						byte[] b = f[i].getBytes(GB2312);
						System.arraycopy(b, 0, rec, i == 0 ? 0 : 16 + 11 * (i - 1), Math.min(b.length, i == 0 ? 15 : 10));
					}
					return rec;
				}
				return new byte[0];
			}
			case 0x5119:
				whitelist.clear();
				return new byte[0];
			default:
				status[0] = 0;
				return new byte[0];
		}
	}

	// a kept setting; before any set a zero block (the recognition block holds the picture size)
	private byte[] setting(int set, int size) {
		byte[] b = settings.get(set);
		if (b != null) {
			return b.clone();
		}
		b = new byte[size];
		if (set == 0x4304) {
			putLe(b, 268, 1920);
			putLe(b, 272, 1080);
		}
		return b;
	}

	private int find(String plate) {
		for (int i = 0; i < whitelist.size(); i++) {
			if (whitelist.get(i)[0].equals(plate)) {
				return i;
			}
		}
		return -1;
	}

	// event channel: heartbeats in, results and events out
	private class EventConn {
		final Socket socket;
		volatile boolean ready = false;
		int sequence = 0;

		EventConn(Socket socket) {
			this.socket = socket;
		}

		synchronized boolean send(byte[] data) {
			try {
				socket.getOutputStream().write(data);
				socket.getOutputStream().flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		// a result in 0x7E 0x5A frames of at most 1500 bytes, as the SDK's RecvThread reassembles them
		synchronized boolean sendResult(int no, byte[] body) {
			ByteArrayOutputStream frames = new ByteArrayOutputStream();
			for (int off = 0; off < body.length; off += 1468) {
				int n = Math.min(1468, body.length - off);
				byte[] f = new byte[2 + 32 + n + 2];
				f[0] = 0x7E;
				f[1] = 0x5A;
				putLe(f, 2, 32 + n);
				putLe(f, 6, 0x2002);
				putLe(f, 10, (off == 0 ? 0x80 : 0) | (off + n == body.length ? 0x40 : 0));
				putLe(f, 14, 1);
				putLe(f, 18, no);
				putLe(f, 26, ++sequence);
				System.arraycopy(body, off, f, 34, n);
				f[34 + n] = 0x5A;
				f[35 + n] = 0x7E;
				frames.write(f, 0, f.length);
			}
			return send(frames.toByteArray());
		}
	}

	private void event(EventConn c) throws Exception {
		try {
			DataInputStream in = new DataInputStream(c.socket.getInputStream());
			byte[] head = new byte[32];
			while (true) {
				in.readFully(head);
				int type = le(head, 4);
				if (type != 0x1007 && type != 0x1041) {
					continue;
				}
				int status = 0;
				if (type == 0x1041) {
					byte[] md5 = passwd == null ? null : MessageDigest.getInstance("MD5").digest(passwd.getBytes());
					byte[] got = new byte[16];
					System.arraycopy(head, 16, got, 0, 16);
					if (md5 == null || !MessageDigest.isEqual(md5, got)) {
						status = ICE_ERR_NO_LISENCE;
					}
				}
				byte[] rsp = new byte[32];
				putLe(rsp, 0, 32);
				putLe(rsp, 4, type + 1);
				putLe(rsp, 8, status);
				c.send(rsp);
				if (status == 0 && !c.ready) {
					ready(c);
				}
			}
		} finally {
			events.remove(c);
		}
	}

	// results kept while nobody was connected go out now, with their capture time
	private void ready(EventConn c) {
		synchronized (stored) {
			c.ready = true;
			for (byte[] body : stored) {
				c.sendResult(resultNo.incrementAndGet(), body);
			}
			stored.clear();
		}
	}

	// a plain event: a 32-byte header and the data
	private void sendEvent(int type, byte[] data) {
		byte[] p = new byte[32 + data.length];
		putLe(p, 0, p.length);
		putLe(p, 4, type);
		System.arraycopy(data, 0, p, 32, data.length);
		for (EventConn c : events) {
			if (c.ready) {
				c.send(p);
			}
		}
	}

	// the result body as the SDK's CallbackThread and GALVOVO_Trigger read it
	private byte[] result(String plate, String colour) {
		boolean hasPlate = plate != null && !plate.isEmpty();
		int[] box = {260, 250, 380, 290};
		byte[] full = jpeg(picture(640, 360, hasPlate ? plate : "no plate", box, colour));
		byte[] close = jpeg(picture(box[2] - box[0], box[3] - box[1], hasPlate ? plate : "", null, colour));
		byte[] b = new byte[536 + full.length + 4 + close.length];
		putLe(b, 136, 0);
		putLe(b, 160, box[2] - box[0]);
		putLe(b, 292, 0);
		if (hasPlate) {
			putLe(b, 364, 1);
			byte[] p = plate.getBytes(GB2312);
			System.arraycopy(p, 0, b, 368, Math.min(p.length, 15));
			byte[] c = colour == null ? new byte[0] : colour.getBytes(GB2312);
			System.arraycopy(c, 0, b, 332, Math.min(c.length, 31));
		}
		for (int i = 0; i < 4; i++) {
			putShort(b, 384 + 2 * i, box[i]);
		}
		putLe(b, 476, Float.floatToIntBits(hasPlate ? 0.95f : 0f));
		putLe(b, 488, hasPlate ? 1 : 0);
		putLe(b, 492, 0);
		putLe(b, 532, full.length);
		System.arraycopy(full, 0, b, 536, full.length);
		int t = 536 + full.length;
		putShort(b, t, close.length);
		putShort(b, t + 2, 0);
		System.arraycopy(close, 0, b, t + 4, close.length);
		return b;
	}

	// the capture time as a SYSTEMTIME at 264: year, month, day of week, day, hour, minute, second, ms
	private static void stamp(byte[] b, Calendar c) {
		int[] v = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_WEEK) - 1,
			c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
			c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND)};
		for (int i = 0; i < v.length; i++) {
			putShort(b, 264 + 2 * i, v[i]);
		}
	}

	// a frame with the text written on it, and the plate drawn in its box
	private static BufferedImage picture(int w, int h, String text, int[] box, String colour) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(60, 70, 80));
		g.fillRect(0, 0, w, h);
		Color plate = colour != null && colour.contains("黄") ? Color.YELLOW : new Color(30, 60, 200);
		int[] r = box != null ? box : new int[] {0, 0, w, h};
		if (box != null || colour != null) {
			g.setColor(plate);
			g.fillRect(r[0], r[1], r[2] - r[0], r[3] - r[1]);
		}
		g.setColor(Color.WHITE);
		try {
			g.drawString(text, r[0] + 4, r[1] + (r[3] - r[1]) / 2 + 5);
			g.drawString(String.format("%tT", Calendar.getInstance()), 8, 16);
		} catch (Throwable e) {
			// no font on this machine: the frame goes without its text
		}
		g.dispose();
		return img;
	}

	private static byte[] jpeg(BufferedImage img) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
		}
		return out.toByteArray();
	}

	// ---- HTTP: CGI and picture stream (page false), main page (page true) ----

	private void web(Socket s, boolean page) throws IOException {
		InputStream in = s.getInputStream();
		String head = readHead(in);
		if (head == null) {
			return;
		}
		String[] first = head.split("\r?\n")[0].split(" ");
		String target = first.length > 1 ? first[1] : "/";
		String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
		String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
		String body = new String(readBody(in, head), "UTF-8");
		OutputStream out = s.getOutputStream();
		if (page) {
			if ("/".equals(path)) {
				reply(out, "text/html", "<html><body><label>app : " + APP_VERSION + ", algo : " + ALGO_VERSION
						+ "</label></body></html>");
			} else if ("/encryption_param.txt".equals(path)) {
				reply(out, "text/plain", passwd != null ? "1" : "0");
			} else if ("/camera_info.json".equals(path)) {
				reply(out, "application/json", "{\"camera_model\":\"" + DEVICE_TYPE + "\",\"chip\":\"82CV201\"}");
			} else {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
			}
		} else if ("/cgi-bin/preview.cgi".equals(path)) {
			preview(out);
		} else if ("/cgi-bin/get.cgi".equals(path)) {
			String key = form(query).get("key");
			Map<String, String> values;
			if ("device_param".equals(key)) {
				values = new LinkedHashMap<String, String>();
				values.put("device_type", DEVICE_TYPE);
				values.put("device_mac", DEVICE_MAC);
				values.put("device_version", APP_VERSION);
			} else {
				synchronized (this) {
					values = cgi.containsKey(key) ? cgi.get(key) : new LinkedHashMap<String, String>();
				}
			}
			StringBuilder json = new StringBuilder("{\"" + key + "\":{");
			for (Map.Entry<String, String> e : values.entrySet()) {
				String v = e.getValue().matches("-?[0-9]+") ? e.getValue()
						: "\"" + e.getValue().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
				json.append(json.charAt(json.length() - 1) == '{' ? "" : ",").append("\"" + e.getKey() + "\":" + v);
			}
			reply(out, "application/json", json.append("}}").toString());
		} else if ("/cgi-bin/set.cgi".equals(path)) {
			Map<String, String> values = form(body);
			String key = values.remove("key");
			synchronized (this) {
				Map<String, String> kept = cgi.containsKey(key) ? cgi.get(key) : new LinkedHashMap<String, String>();
				kept.putAll(values);
				cgi.put(key, kept);
			}
			reply(out, "text/plain", "0");
		} else if ("/cgi-bin/login.cgi".equals(path)) {
			Map<String, String> values = form(body);
			boolean ok = webUser.equals(values.get("username")) && md5Hex(webPasswd).equals(values.get("passwd"));
			reply(out, "text/plain", ok ? "0" : "1");
		} else {
			out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
		}
		out.flush();
	}

	// fresh JPEG frames a few times a second, in the part form the SDK's nextImage parses
	private void preview(OutputStream out) throws IOException {
		out.write("HTTP/1.1 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=boundary\r\n\r\n--boundary\r\n".getBytes());
		for (int n = 1; running; n++) {
			byte[] img = jpeg(picture(640, 360, "live " + n, null, null));
			ByteArrayOutputStream part = new ByteArrayOutputStream();
			part.write(("Content-Type: image/jpeg\r\nContent-Length: " + img.length + "\r\n\r\n").getBytes());
			part.write(img);
			part.write("--boundary\r\n".getBytes());
			out.write(part.toByteArray());
			out.flush();
			pause(200);
		}
	}

	// ---- SOAP ----

	private void onvif(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		String head = readHead(in);
		if (head == null) {
			return;
		}
		String req = new String(readBody(in, head), "UTF-8");
		String rsp;
		boolean reboot = false;
		synchronized (this) {
			if (!wellFormed(req)) {
				rsp = "<SOAP-ENV:Fault><SOAP-ENV:Reason>not well-formed</SOAP-ENV:Reason></SOAP-ENV:Fault>";
			} else if (req.contains("SetSystemDateAndTime")) {
				clock = String.format("%s-%s-%s %s:%s:%s UTC", tag(req, "Year"), tag(req, "Month"), tag(req, "Day"),
						tag(req, "Hour"), tag(req, "Minute"), tag(req, "Second"));
				rsp = "<tds:SetSystemDateAndTimeResponse/>";
			} else if (req.contains("SystemReboot")) {
				reboot = true;
				rsp = "<tds:SystemRebootResponse><tds:Message>Rebooting</tds:Message></tds:SystemRebootResponse>";
			} else if (req.contains("SetRelayOutputSettings")) {
				String delay = tag(req, "DelayTime");
				relays.put(tag(req, "RelayOutputToken"), new String[] {tag(req, "IdleState"),
					delay.replaceAll("[^0-9]", "")});
				rsp = "<tds:SetRelayOutputSettingsResponse/>";
			} else if (req.contains("GetRelayOutputs")) {
				StringBuilder sb = new StringBuilder("<tds:GetRelayOutputsResponse>");
				for (String token : new String[] {"RelayOutput", "RelayOutput2"}) {
					String[] r = relays.get(token);
					sb.append("<tds:RelayOutputs token=\"" + token + "\"><tt:Properties><tt:Mode>Monostable</tt:Mode>"
							+ "<tt:DelayTime>PT" + r[1] + "S</tt:DelayTime><tt:IdleState>" + r[0]
							+ "</tt:IdleState></tt:Properties></tds:RelayOutputs>");
				}
				rsp = sb.append("</tds:GetRelayOutputsResponse>").toString();
			} else if (req.contains("SetVideoEncoderConfiguration")) {
				Matcher m = Pattern.compile("token=\"(Main|Sub)VideoEnc\"").matcher(req);
				if (m.find()) {
					encoders.put(m.group(1), new int[] {Integer.parseInt(tag(req, "Width")), Integer.parseInt(tag(req, "Height")),
						Integer.parseInt(tag(req, "FrameRateLimit")), Integer.parseInt(tag(req, "BitrateLimit"))});
				}
				rsp = "<trt:SetVideoEncoderConfigurationResponse/>";
			} else if (req.contains("GetProfile")) {
				int[] e = encoders.get(tag(req, "ProfileToken").startsWith("Main") ? "Main" : "Sub");
				rsp = "<trt:GetProfileResponse><trt:Profile><tt:VideoEncoderConfiguration><tt:Resolution><tt:Width>" + e[0]
						+ "</tt:Width><tt:Height>" + e[1] + "</tt:Height></tt:Resolution><tt:RateControl><tt:FrameRateLimit>"
						+ e[2] + "</tt:FrameRateLimit><tt:BitrateLimit>" + e[3] + "</tt:BitrateLimit></tt:RateControl>"
						+ "</tt:VideoEncoderConfiguration></trt:Profile></trt:GetProfileResponse>";
			} else if (req.contains("SetImagingSettings")) {
				String[] names = {"Brightness", "Contrast", "Sharpness", "ColorSaturation"};
				for (int i = 0; i < 4; i++) {
					imaging[i] = Integer.parseInt(tag(req, names[i]));
				}
				rsp = "<timg:SetImagingSettingsResponse/>";
			} else if (req.contains("GetImagingSettings")) {
				rsp = "<timg:GetImagingSettingsResponse><timg:ImagingSettings><tt:Brightness>" + imaging[0]
						+ "</tt:Brightness><tt:Contrast>" + imaging[1] + "</tt:Contrast><tt:Sharpness>" + imaging[2]
						+ "</tt:Sharpness><tt:ColorSaturation>" + imaging[3]
						+ "</tt:ColorSaturation></timg:ImagingSettings></timg:GetImagingSettingsResponse>";
			} else {
				rsp = "<SOAP-ENV:Fault><SOAP-ENV:Reason>not supported</SOAP-ENV:Reason></SOAP-ENV:Fault>";
			}
		}
		reply(s.getOutputStream(), "application/soap+xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
				+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:tt=\"http://www.onvif.org/ver10/schema\">"
				+ "<SOAP-ENV:Body>" + rsp + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
		if (reboot) {
			// a rebooting camera goes off line: its event connections drop
			System.out.println("rebooting");
			for (EventConn c : events) {
				close(c.socket);
			}
		}
	}

	// read as a SOAP stack reads it: namespace-aware, so every prefix must be declared
	private static boolean wellFormed(String xml) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new DefaultHandler());
			b.parse(new InputSource(new StringReader(xml)));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)<").matcher(xml);
		return m.find() ? m.group(1).trim() : "";
	}

	// ---- TFTP: write requests with options; data blocks numbered from 1, in network byte order ----

	@SuppressWarnings("unchecked")
	private void tftp() {
		Map<SocketAddress, Object[]> transfers = new HashMap<SocketAddress, Object[]>();
		byte[] buf = new byte[2048];
		while (running) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				tftpSocket.receive(p);
				if (!tftpAnswering) {
					continue;
				}
				SocketAddress from = p.getSocketAddress();
				int len = p.getLength();
				if (buf[0] == 0 && buf[1] == 2) {
					// write request: name, mode, then option pairs, echoed in the option acknowledgement
					List<String> f = new ArrayList<String>();
					for (int i = 2, j = 2; j < len; j++) {
						if (buf[j] == 0) {
							f.add(new String(buf, i, j - i));
							i = j + 1;
						}
					}
					if (buf[len - 1] != 0 || f.size() < 2 || f.size() % 2 != 0) {
						// not a well-formed request: each string ends in a zero byte, options come in pairs
						byte[] err = "\0\5\0\0malformed request\0".getBytes();
						tftpSocket.send(new DatagramPacket(err, err.length, from));
						continue;
					}
					Map<String, String> options = new LinkedHashMap<String, String>();
					ByteArrayOutputStream oack = new ByteArrayOutputStream();
					oack.write(0);
					oack.write(f.size() > 2 ? 6 : 4);
					for (int i = 2; i + 1 < f.size(); i += 2) {
						options.put(f.get(i), f.get(i + 1));
						oack.write((f.get(i) + "\0" + f.get(i + 1) + "\0").getBytes());
					}
					if (f.size() <= 2) {
						oack.write(new byte[2], 0, 2);
					}
					transfers.put(from, new Object[] {f.get(0), options, new ByteArrayOutputStream(), 0});
					byte[] a = oack.toByteArray();
					tftpSocket.send(new DatagramPacket(a, a.length, from));
				} else if (buf[0] == 0 && buf[1] == 3 && len >= 4) {
					// data: the next block is kept and acknowledged, a repeat of the last one acknowledged
					// again, any other block ignored
					Object[] t = transfers.get(from);
					if (t == null) {
						continue;
					}
					int block = (buf[2] & 0xff) << 8 | buf[3] & 0xff;
					int last = (Integer) t[3];
					if (block != last && block != (last + 1 & 0xffff)) {
						continue;
					}
					if (block != last) {
						((ByteArrayOutputStream) t[2]).write(buf, 4, len - 4);
						t[3] = block;
						if (len < 516) {
							received((String) t[0], ((ByteArrayOutputStream) t[2]).toByteArray(), (Map<String, String>) t[1]);
						}
					}
					byte[] ack = {0, 4, buf[2], buf[3]};
					tftpSocket.send(new DatagramPacket(ack, 4, from));
				}
			} catch (Exception e) {
			}
		}
	}

	// whitelist.txt replaces the white list, blacklist.txt the black list, any other name is an upgrade image
	private synchronized void received(String name, byte[] data, Map<String, String> options) {
		if ("whitelist.txt".equals(name) || "blacklist.txt".equals(name)) {
			List<String[]> list = "whitelist.txt".equals(name) ? whitelist : blacklist;
			list.clear();
			for (String line : new String(data, GB2312).split("\r?\n")) {
				String[] f = line.split("\t");
				if (line.trim().isEmpty()) {
					continue;
				}
				String[] e = new String[6];
				for (int i = 0; i < 6; i++) {
					e[i] = i < f.length ? f[i] : "";
				}
				if (f.length < 6) {
					e[5] = "0";
				}
				list.add(e);
			}
		} else {
			files.put(name, data);
			fileOptions.put(name, options);
			System.out.println("upgrade image " + name + ", " + data.length + " bytes, " + options);
		}
	}

	// ---- helpers ----

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			b.write(c);
			String s = b.toString("ISO-8859-1");
			if (s.endsWith("\r\n\r\n") || s.endsWith("\n\n")) {
				return s;
			}
		}
		return null;
	}

	private static byte[] readBody(InputStream in, String head) throws IOException {
		Matcher m = Pattern.compile("(?i)content-length:\\s*(\\d+)").matcher(head);
		byte[] body = new byte[m.find() ? Integer.parseInt(m.group(1)) : 0];
		new DataInputStream(in).readFully(body);
		return body;
	}

	// the whole answer in one write: the SDK's callers read once
	private static void reply(OutputStream out, String type, String body) throws IOException {
		byte[] b = body.getBytes("UTF-8");
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		r.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + b.length
				+ "\r\nConnection: close\r\n\r\n").getBytes());
		r.write(b);
		out.write(r.toByteArray());
		out.flush();
	}

	// a form body or query, its values URL-decoded as a CGI decodes them
	private static Map<String, String> form(String s) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	private static String md5Hex(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	static int le(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}

	static void putLe(byte[] b, int off, int v) {
		putShort(b, off, v);
		putShort(b, off + 2, v >> 16);
	}

	static void putShort(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
	}

	static int strlen(byte[] b, int off, int max) {
		int n = 0;
		while (n < max && off + n < b.length && b[off + n] != 0) {
			n++;
		}
		return n;
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
