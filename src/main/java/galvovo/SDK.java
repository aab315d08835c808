/*
 * Drives one networked plate-recognition camera over several channels and hands its results to
 * callbacks that the caller registers. GALVOVO_Open starts four daemon threads that share the
 * volatile run, connected and heartbeat flags. RecvThread holds a TCP session on EVTP_PORT,
 * reassembles framed packets into the shared result buffer and routes them by type. TimerThread
 * sets heartbeat once a second so RecvThread sends a keep-alive, CallbackThread drains a queue of
 * copied plate packets and decodes them for the plate callbacks, and MJpegThread pulls a multipart
 * JPEG stream from MJPEG_PORT. Most other public methods are one-shot requests that check
 * connected and then open their own short connection: binary messages with a 32-byte header to
 * ICE_PORT through SDK_SendMsg, SOAP bodies to ONVIF_PORT, HTTP cgi calls to MJPEG_PORT, plain
 * HTTP to MAINPAGE_PORT, or TFTP uploads, with little-endian numbers and GB2312 text.
 */
package galvovo;

import static galvovo.ice_com_type.*;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

/**
 * An instance talks to one camera address at a time, strIP, and keeps its connection state in
 * instance fields. ONVIF_PORT is the exception: it is static, so setting it through one instance
 * changes it for all instances in the process.
 */
public class SDK {

	// 回调接口
	public interface IPlateCallback {
		/**
		 * abyData, when not null, is the whole received result packet rather than a copy of a
		 * picture. Each picture is the slice that starts at its offset and runs for its length,
		 * and an offset and length of 0 mean that picture was not requested or is not present.
		 * nVbrResultOffset is 0 when the packet has no type-1 block, and the decoder in this class
		 * passes param1 and param2 as 0.
		 */
		void GALVOVO_Plate(String strIP, String strNumber, String strColor,
							  byte[] abyData, int nBigPicOffset, int nBigPicLength,
							  int nSmallPicOffset, int nSmallPicLength,
							  int nLeft, int nTop, int nRight, int nBottom,
							  float confidence, int vehicle_color, int plate_type,
							  int nDirection, int alarm_type, int nVbrResultOffset,
							  int plate_width, int param1, int param2);
	}

	public interface IDeviceEventCallback {
		/**
		 * nChannelNo tells which event this is. It is 1 when RecvThread goes online and 0 when it
		 * goes offline, with the four ints then 0. It is 2 for an IO change, where nEvent, nTrack,
		 * nFlag and nParam carry the first four bytes of the event body, one byte each.
		 */
		void GALVOVO_OnDeviceEvent(String strIP, int nChannelNo, int nEvent, int nTrack, int nFlag, int nParam);
	}

	public interface IPlateCallback_Bytes {
		/**
		 * Takes the same arguments as IPlateCallback, except that number and colour arrive as raw
		 * GB2312 bytes cut at the first zero instead of decoded Strings. The decoder calls this
		 * callback without checking the history flag, so it receives both live and stored results.
		 */
		void GALVOVO_Plate(String strIP, byte[] szNumber, byte[] szColor,
							  byte[] abyData, int nBigPicOffset, int nBigPicLength,
							  int nSmallPicOffset, int nSmallPicLength,
							  int nLeft, int nTop, int nRight, int nBottom,
							  float confidence, int vehicle_color, int plate_type,
							  int nDirection, int alarm_type, int nVbrResultOffset,
							  int plate_width, int param1, int param2);
	}

	public interface IPlateCallback_Past {
		/**
		 * Receives results the camera stored while offline. time is epoch milliseconds built from
		 * the packet's timestamp fields and read as local time. The decoder does not pass the VBR
		 * offset or the plate width here, and it fills param1 to param4 with 0.
		 */
		void GALVOVO_Plate(String strIP, long time, String strNumber, String strColor,
							  byte[] abyData, int nBigPicOffset, int nBigPicLength,
							  int nSmallPicOffset, int nSmallPicLength,
							  int nLeft, int nTop, int nRight, int nBottom,
							  float confidence, int vehicle_color, int plate_type,
							  int nDirection, int alarm_type, int param1, int param2,
							  int param3, int param4);
	}

	public interface IMJpegCallback {
		/**
		 * data is a fresh copy that holds exactly one JPEG frame, so it can be kept after the call
		 * returns.
		 */
		void GALVOVO_MJpeg(String strIP, byte[] data);
	}

	public interface IMJpegCallback_Static {
		/**
		 * data is MJpegThread's reusable 1 MB buffer, and only its first dataLen bytes are the
		 * frame. The next frame overwrites the contents, so copy anything that must outlive the
		 * call.
		 */
		void GALVOVO_MJpeg(String strIP, byte[] data, int dataLen);
	}

	public interface ISerialPortCallback {
		/**
		 * data is RecvThread's shared receive buffer and is valid only during the call, because
		 * the next packet is read into the same array. length is the payload size, and nSerialNo
		 * is passed as 0. The callback runs on RecvThread, so a slow handler holds up keep-alives
		 * and every other incoming packet.
		 */
		void GALVOVO_SerialPort(String strIP, byte[] data, int nSerialNo, int length);
	}

	public enum OsdLocation {
		ICE_OSD_LOCATION_LEFT_TOP,
		ICE_OSD_LOCATION_RIGHT_TOP,
		ICE_OSD_LOCATION_LEFT_BOTTOM,
		ICE_OSD_LOCATION_RIGHT_BOTTOM,
		ICE_OSD_LOCATION_TOP_MID,
		ICE_OSD_LOCAtiON_BOTTOM_MID
	}

	/**
	 * Lifetime flag for the four worker threads. GALVOVO_Open sets it before starting them,
	 * GALVOVO_Close clears it, and each thread loop checks it again on every pass.
	 */
	private volatile boolean run = false;
	/**
	 * True only while RecvThread holds an open session on EVTP_PORT. Nearly all public commands
	 * test it first, and MJpegThread and recv_socket stop when it turns false.
	 */
	private volatile boolean connected = false; /* false -- disconnected */
	/**
	 * Set the moment RecvThread connects. GALVOVO_Open_Passwd clears it beforehand, so it can tell
	 * a rejected password (the socket opened, then was refused) from a camera that never answered.
	 */
	private volatile boolean first_connected = false;
	/**
	 * TimerThread sets this once a second while connected, and RecvThread clears it when it sends
	 * a keep-alive, so keep-alives go out at most about once per second.
	 */
	private volatile boolean heartbeat = false;
	private String strIP = null;
	/**
	 * Online state last reported through the device-event callback. RecvThread compares against it
	 * so that online and offline events fire once per transition, not on every failed reconnect
	 * attempt.
	 */
	private boolean deviceStatus = false;
	/**
	 * A value of 1 sends log lines to strLogFilePath/ipcLog.txt. Any other value logs only to a
	 * per-camera file that already exists, as described at writeLogToFile.
	 */
	private int enableLog = 0;
	private String strLogFilePath = null;
	private String strWinLogPath = null;
	private String strLinuxLogPath = null;
	/**
	 * Records whether setLogPath managed to compute strWinLogPath.
	 */
	private boolean bGetPath = false;
	private String strPasswd = null;
	/**
	 * When true, RecvThread sends password-type keep-alives that carry the MD5 of strPasswd.
	 * GALVOVO_Open_Passwd sets it and GALVOVO_Close clears it.
	 */
	private boolean nEncrypt = false;
	/**
	 * RecvThread clears this when the camera answers a password keep-alive with the wrong-password
	 * status, and GALVOVO_Open_Passwd reads it.
	 */
	private volatile boolean bPasswdCorrect = true;
	/**
	 * Counters used only in log lines: packets pushed to CallbackThread, live results delivered
	 * and stored results delivered.
	 */
	private int nRecvCount = 0;
	private int nRealTimeCount = 0;
	private int nHistoryCount = 0;
	/**
	 * Default TCP ports. GALVOVO_Open_Ex can replace them through setPort before the threads
	 * start.
	 */
	private int EVTP_PORT = 8200;
	private int ICE_PORT = 8117;
	private int MJPEG_PORT = 8000;
	private static int ONVIF_PORT = 8080;
	private int MAINPAGE_PORT = 80;
	public static final int TFTP_PORT = 69;
	/**
	 * Live-result callback set by GALVOVO_Open. Stored results go to callback_past and raw-byte
	 * results to callback_bytes.
	 */
	private IPlateCallback callback = null;
	private IPlateCallback_Bytes callback_bytes = null;
	private IPlateCallback_Past callback_past = null;

	// length of a zero-terminated string inside a buffer, at most len
	private int strlen(byte[] data, int offset, int len) {
		// Example: the bytes 'A', 'B', 0 with len 16 give 2. If no zero occurs within len the
		// result is len, so a field that fills its whole slot is still read completely.
		for (int i = 0; i < len; i++) {
			if (data[offset + i] == 0) {
				return i;
			}
		}
		return len;
	}

	/**
	 * Takes plate decoding and the user callbacks off RecvThread. RecvThread pushes a copy of each
	 * complete plate packet, and this thread decodes it and calls the registered plate callbacks,
	 * so a slow callback does not stall the socket.
	 */
	private class CallbackThread extends Thread {

		private BlockingQueue<byte[]> queue = new LinkedBlockingDeque<byte[]>();

		public void push(byte[] data, int eventLen) {
			// The copy is needed because the caller passes the shared result buffer, which
			// RecvThread refills with the next packet. The queue is unbounded, so offer does not
			// fail and a backlog only grows memory use.
			try {
				byte buf[] = new byte[eventLen];
				System.arraycopy(data, 0, buf, 0, eventLen);
				queue.offer(buf);
				writeLogToFile("queue size:" + queue.size());
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {
			// Polls the queue every 30 ms instead of blocking, so the loop notices when run turns
			// false. Packets still queued at that point go away with the thread.
			while (run) {
				byte data[] = queue.poll();
				if (null == data) {
					try {
						sleep(30);
						continue;
					} catch (Exception e) {
					}
				}

				// callback_past is called only from inside this block, so stored results reach it
				// only when callback or callback_bytes is also registered.
				if (callback != null || callback_bytes != null) {
					// 536 is the smallest usable packet. The fixed result header ends with the
					// big-picture length word at 532..535, and the picture itself starts at 536.
					if (data.length < 536) {
						data = null;
						continue;
					}
					// A value of 1 means the plate text fields are filled. Any other value is
					// treated as a vehicle without a readable plate and gets the fixed placeholder
					// text.
					int nAllInfo = byteArrayToInt(data, 364, 4);
					String strNumber = null;
					String strColor = null;
					int nlen = 0;

					if (1 == nAllInfo) {
						// The plate number takes up to 16 bytes at 368 and the colour text up to
						// 32 bytes at 332, both zero-terminated GB2312. A decode failure leaves
						// the String null.
						nlen = strlen(data, 368, 16);
						try {
							strNumber = new String(data, 368, nlen, "GB2312");
						} catch (Exception e) {
						}

						nlen = strlen(data, 332, 32);
						try {
							strColor = new String(data, 332, nlen, "GB2312");
						} catch (Exception e) {
						}
					} else {
						strNumber = "无牌车";
						strColor = "";
					}

					int nBigPicLen = byteArrayToInt(data, 532, 4);
					// Rejects a length that is negative or would run past the end of the packet.
					// Such a packet is dropped without any log line or callback.
					if (nBigPicLen < 0 || nBigPicLen > data.length - 536) {
						data = null;
						continue;
					}
					int nSmallPicLen = 0, nVbrResultOffset = 0;
					// nOtherLen counts the bytes after the big picture minus one 4-byte block
					// header. Each block is a 2-byte payload length, a 2-byte type and the
					// payload. Example: 464 trailing bytes start nOtherLen at 460. A block of
					// length 200 fits and leaves 256, then a block of length 252 fits and leaves
					// 0, which ends the loop. A block longer than what remains stops the scan.
					int nOtherLen = data.length - (540 + nBigPicLen);
					int nTlvLen = 0, nSmallPicType = 0, nCurOffset = 536 + nBigPicLen;

					// TLV blocks following the big picture: type 0 = close-up picture, type 1 = VBR result
					while (nOtherLen > 0) {
						nTlvLen = byteArrayToInt(data, nCurOffset, 2);
						nSmallPicType = byteArrayToInt(data, nCurOffset + 2, 2);

						if (nTlvLen > nOtherLen) {
							break;
						}

						// The close-up length is taken only when close-up snapping is on and a
						// plate was read. Callbacks are given the offset 540 + nBigPicLen, which
						// is the payload of the first block after the big picture.
						if (nSmallPicType == 0 && bSnapCloseUp && 1 == nAllInfo) {
							nSmallPicLen = nTlvLen;
						} else if (1 == nSmallPicType) {
							// Points at the block payload, past its 4-byte header, as an absolute
							// offset into the packet.
							nVbrResultOffset = nCurOffset + 4;
						}

						nOtherLen -= (nTlvLen + 4);
						nCurOffset += (nTlvLen + 4);
					}

					int nLeft, nTop, nRight, nBottom;
					// The plate rectangle in picture pixels, as four 2-byte values. byteArrayToInt
					// with count 2 never yields a negative number.
					nLeft = byteArrayToInt(data, 384, 2);
					nTop = byteArrayToInt(data, 386, 2);
					nRight = byteArrayToInt(data, 388, 2);
					nBottom = byteArrayToInt(data, 390, 2);
					// The confidence is stored as the raw bits of an IEEE 754 float, so it is
					// reinterpreted, not converted.
					float fConfidence = Float.intBitsToFloat(byteArrayToInt(data, 476, 4));
					int vehicle_color = byteArrayToInt(data, 492, 4);
					int plate_type = byteArrayToInt(data, 488, 4);
					int direction = byteArrayToInt(data, 292, 4);
					int alarm_type = byteArrayToInt(data, 136, 4);
					int plate_width = byteArrayToInt(data, 160, 4);

					// a non-zero timestamp marks a result stored while offline
					boolean bHistory = false;
					for (int i = 264; i < 279; i++) {
						if (data[i] != 0) {
							bHistory = true;
							break;
						}
					}

					// Live results go to callback and stored ones to callback_past.
					// callback_bytes, further down, receives both kinds.
					if (bHistory == false) {
						if (callback != null) {
							// Example with a 50000-byte big picture and an 8000-byte close-up:
							// abyData is the packet, the big picture is offset 536 and length
							// 50000, and the close-up is offset 50540 and length 8000. With bSnap
							// false the big-picture pair becomes 0 and 0, and with both flags
							// false abyData is null.
							callback.GALVOVO_Plate(strIP,
									strNumber,
									strColor,
									bSnap || bSnapCloseUp ? data : null,
									bSnap ? 536 : 0, bSnap ? nBigPicLen : 0,
									nSmallPicLen > 0 ? 540 + nBigPicLen : 0, nSmallPicLen,
									nLeft,
									nTop,
									nRight,
									nBottom,
									fConfidence, vehicle_color, plate_type, direction, alarm_type, nVbrResultOffset, plate_width, 0, 0);

							nRealTimeCount++;
							writeLogToFile("实时数据 : " + strIP + ", " + nRealTimeCount + ", " + strNumber + ", " + strColor);
						}
					} else {
						if (callback_past != null) {
							// Timestamp fields are 2-byte values: year at 264, month 266, day 270,
							// hour 272, minute 274 and second 276. Bytes 268..269 are not read.
							int nYear = byteArrayToInt(data, 264, 2);
							int nMonth = byteArrayToInt(data, 266, 2);
							int nDay = byteArrayToInt(data, 270, 2);
							int nHour = byteArrayToInt(data, 272, 2);
							int nMinute = byteArrayToInt(data, 274, 2);
							int nSecond = byteArrayToInt(data, 276, 2);

							Calendar calendar = Calendar.getInstance();
							// Calendar months are zero-based, hence nMonth - 1. The time is taken
							// in the JVM's default time zone, and the millisecond field keeps
							// whatever getInstance filled in, so the result is not on a whole
							// second.
							calendar.set(nYear, nMonth - 1, nDay, nHour, nMinute, nSecond);
							callback_past.GALVOVO_Plate(strIP,
									calendar.getTimeInMillis(), strNumber,
									strColor,
									bSnap || bSnapCloseUp ? data : null,
									bSnap ? 536 : 0, bSnap ? nBigPicLen : 0,
									nSmallPicLen > 0 ? 540 + nBigPicLen : 0, nSmallPicLen,
									nLeft,
									nTop,
									nRight,
									nBottom,
									fConfidence, vehicle_color, plate_type, direction, alarm_type, 0, 0, 0, 0);

							nHistoryCount++;
							writeLogToFile("断网数据 : " + strIP + ", " + nHistoryCount + "," + strNumber + ", " + strColor + ", " + nYear + ","
									+ nMonth + ","
									+ nDay + ","
									+ nHour + ","
									+ nMinute + ","
									+ nSecond + ","
									+ calendar.getTimeInMillis());
						}
					}

					// Runs for live and stored results alike. The number and colour are passed as
					// the raw bytes up to the first zero, with no GB2312 decoding.
					if (callback_bytes != null) {
						byte szNumber[] = null;
						if (1 == nAllInfo) {
							nlen = strlen(data, 368, 16);
							szNumber = new byte[nlen];
							System.arraycopy(data, 368, szNumber, 0, nlen);
						} else {
							// GB2312 bytes of "无牌车"
							szNumber = new byte[6];
							szNumber[0] = (byte) 0xCE;
							szNumber[1] = (byte) 0xDE;
							szNumber[2] = (byte) 0xC5;
							szNumber[3] = (byte) 0xC6;
							szNumber[4] = (byte) 0xB3;
							szNumber[5] = (byte) 0xB5;
						}

						byte szColor[] = null;
						if (1 == nAllInfo) {
							nlen = strlen(data, 332, 32);
							szColor = new byte[nlen];
							System.arraycopy(data, 332, szColor, 0, nlen);
						} else {
							szColor = new byte[0];
						}

						callback_bytes.GALVOVO_Plate(strIP,
								szNumber,
								szColor,
								bSnap || bSnapCloseUp ? data : null,
								bSnap ? 536 : 0, bSnap ? nBigPicLen : 0,
								nSmallPicLen > 0 ? 540 + nBigPicLen : 0, nSmallPicLen,
								nLeft,
								nTop,
								nRight,
								nBottom,
								fConfidence, vehicle_color, plate_type, direction, alarm_type, nVbrResultOffset, plate_width, 0, 0);

						szNumber = null;
						szColor = null;
					}

					strNumber = null;
					strColor = null;
				}
				data = null;
			}
		}
	}

	// 支持MotionJpeg图像流处理

	private String readLine(BufferedInputStream reader, boolean bOnce)	//bOnce=true 最多读一次
	{
		// Reads one line, marking the stream so a chunk can be rewound. It reads up to 512 bytes;
		// if a newline is among them it rewinds and consumes exactly through it, then returns the
		// text before it trimmed, which also drops a trailing CR. Without a newline and with bOnce
		// set, it gives up after one chunk and returns null. Otherwise the chunk is kept and
		// reading goes on for long lines. It also returns null when nothing was collected, such as
		// at end of stream or after the connection drops.
		int size = 512;
		byte[] buffer = new byte[size];
		StringBuilder stringBuffer = new StringBuilder(size);
		while (connected) {
			reader.mark(size);
			int bytR = 0;
			try {
				if ((bytR = reader.read(buffer, 0, size)) < 0) {
					break;
				}
				// find '\n'
				int pos = 0;
				for (pos = 0; pos < bytR; pos++) {
					if (buffer[pos] == '\n') {
						break;
					}
				}
				if (pos < bytR) {
					reader.reset();
					reader.read(buffer, 0, pos + 1);
					stringBuffer.append(new String(buffer, 0, pos));
					break;
				}
				if (bOnce) {
					break;
				}
			} catch (Exception e) {
				break;
			}


			stringBuffer.append(new String(buffer, 0, bytR));
		}

		String s = null;
		if (stringBuffer.length() > 0) {
			s = stringBuffer.toString().trim();
		}

		stringBuffer = null;
		buffer = null;
		return s;
	}

	/**
	 * Discards lines until one equals --boundary exactly, then returns true with the stream
	 * positioned just after it. Returns false at end of stream or on disconnect.
	 */
	private boolean readUntilBoundary(BufferedInputStream reader) {
		while (connected) {
			String s = readLine(reader, false);
			if (s == null) {
				break;
			} else if (s.equals("--boundary")) {
				s = null;
				return true;
			}
			s = null;
		}
		return false;
	}

	/**
	 * Collects part headers up to the blank line, keyed by lower-case name so a lookup such as
	 * content-length ignores the camera's casing. A line without ': ' throws, and that exception
	 * ends the stream session in MJpegThread.
	 */
	private Map<String, String> readHeaders(BufferedInputStream reader) {
		Map<String, String> headers = new HashMap<String, String>();
		while (connected) {
			String s = readLine(reader, false);
			// the blank line (CRLF) that ends the part's headers
			if (s == null || s.isEmpty()) {
				break;
			}
			String[] parts = s.split(": ");
			headers.put(parts[0].toLowerCase(), parts[1]);
			s = null;
		}
		if (headers.isEmpty()) {
			headers = null;
		}
		return headers;
	}

	/**
	 * Reads one multipart part into image and returns its byte count. It returns 0 if there is no
	 * boundary, no headers, a missing or bad Content-Length, a part larger than maxSize, a short
	 * body, or a body not followed by the next --boundary.
	 */
	public int nextImage(BufferedInputStream reader, byte[] image, int maxSize) {
		if (!readUntilBoundary(reader)) {
			return 0;
		}
		Map<String, String> headers = readHeaders(reader);
		if (headers == null) {
			return 0;
		}
		String cLen = headers.get("content-length");
		headers = null;
		int contentLength = 0;
		try {
			contentLength = Integer.parseInt(cLen);
		} catch (NumberFormatException nfe) {
			return 0;
		}

		// An oversized part is not consumed. The next call skips its bytes line by line while it
		// searches for the following boundary.
		if (contentLength > maxSize) {
			return 0;
		}

		// With MJpegThread's 1-second read timeout and a timeout count of 1, one second of silence
		// ends the read.
		if (recv_socket(reader, image, 0, contentLength, 1) < contentLength) {
			return 0;
		}

		// Peeks at the line after the body and then rewinds, so the boundary that confirms this
		// frame stays in the stream and starts the search for the next one.
		String s = readLine(reader, true);
		try {
			reader.reset();
		} catch (IOException e) {
		}
		if (s != null && s.equals("--boundary")) {
			s = null;
			return contentLength;
		}
		s = null;
		return 0;
	}

	/**
	 * Keeps an MJPEG preview connection open while a preview callback is registered and RecvThread
	 * reports the camera online. It reconnects after an error or too many bad frames, and
	 * otherwise idles in 1-second sleeps.
	 */
	private class MJpegThread extends Thread {

		/**
		 * Frame buffer passed to nextImage. A frame over 1 MB is rejected, and the static callback
		 * receives this array itself.
		 */
		byte[] image = new byte[1024 * 1024];

		@Override
		public void run() {
			while (run) {
				if (null != callback_mjpeg || null != callback_mjpeg_static) {
					if (connected) {

						Socket socket = null;
						int loss_count = 0;
						try {
							InetAddress addr = InetAddress.getByName(strIP);
							socket = new Socket();
							// Allows up to 30 s for the connect. After that, reads time out after
							// 1 s so the loop can check connected again.
							socket.connect(new InetSocketAddress(addr, MJPEG_PORT), 30000);
							socket.setSoTimeout(1 * 1000);

							DataOutputStream writer = null;
							BufferedInputStream reader = null;
							writer = new DataOutputStream(socket.getOutputStream());
							reader = new BufferedInputStream(socket.getInputStream());

							// The reply's HTTP headers are never parsed; readUntilBoundary skips
							// them as ordinary lines.
							String requestString = "GET /cgi-bin/preview.cgi HTTP/1.1\r\n\r\n";
							writer.write(requestString.getBytes());
							writer.flush();

							for (; ; ) {
								if (connected == false) {
									break;
								}

								int l = 0;
								if ((l = nextImage(reader, image, image.length)) == 0) {
									// After 31 failed frames in a row the connection is dropped
									// and reopened, which takes up to about half a minute given
									// the 1-second read timeout. A good frame resets the count.
									if (++loss_count > 30) {
										break;
									}
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
									}
								} else {
									loss_count = 0;
									// The static callback gets the shared buffer with its length,
									// and the other callback gets a copy of the right size. Both
									// can be registered, and then both are called.
									if (callback_mjpeg_static != null) {
										callback_mjpeg_static.GALVOVO_MJpeg(strIP, image, l);
									}
									if (callback_mjpeg != null) {
										byte[] data = new byte[l];
										System.arraycopy(image, 0, data, 0, l);
										callback_mjpeg.GALVOVO_MJpeg(strIP, data);
										data = null;
									}
								}
							}

							writer = null;
							reader = null;
						} catch (SocketTimeoutException e) {
						} catch (ConnectException e) {
						} catch (Exception e) {
						} finally {
							try {
								socket.close();
							} catch (Exception e) {
							}
							socket = null;


						}
					} else {
						try {
							Thread.sleep(1 * 1000);
						} catch (InterruptedException e) {
						}
					}
				} else {
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
	/**
	 * Mjpeg callback **
	 */
	private IMJpegCallback callback_mjpeg = null;
	private IMJpegCallback_Static callback_mjpeg_static = null;

	/**
	 * Paces keep-alives. Once a second it sets heartbeat while connected, and RecvThread sends a
	 * keep-alive the next time it reaches the top of its loop.
	 */
	private class TimerThread extends Thread {

		@Override
		public void run() {
			while (run) {
				if (connected) {
					heartbeat = true;
				}

				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private ISerialPortCallback callback_serial_port = null;
	private ISerialPortCallback callbackRs232 = null;
	private IDeviceEventCallback callback_device_event = null;
	/**
	 * Snap settings read by CallbackThread. bSnap exposes the big picture in callbacks and
	 * bSnapCloseUp the close-up; both are set through ICE_ICPSDK_SetSnapCfg.
	 */
	private boolean bSnap = true;
	private boolean bSnapCloseUp = false;
	/**
	 * Receive buffer for one reassembled message, about 1 MB. RecvThread, purge_socket and the
	 * fragment and body limits all use the same 1048510 size, so they must change together.
	 */
	private byte[] result = new byte[1048510];
	/**
	 * Handshake with GALVOVO_Trigger. GALVOVO_Trigger sets this after the camera accepts a trigger
	 * command; RecvThread copies the next live plate packet into result_trigger and clears it;
	 * GALVOVO_Trigger waits for that clear.
	 */
	private volatile boolean trigger = false;
	private byte[] result_trigger = new byte[1048510];
	/**
	 * RecvThread reads each incoming packet header into this array. The keep-alive block builds
	 * its own local array instead.
	 */
	private byte[] header = new byte[32]; /* 发送和接收缓冲区 */

	// little-endian bytes to int
	private static int byteArrayToInt(byte[] bytes, int offset, int count) {
		// Little-endian: the bytes 0x20 0x00 0x00 0x00 give 32. With count below 4 the result is
		// never negative; with count 4, a top byte of 0x80 or more gives a negative int.
		int value = 0;
		for (int i = 0; i < count; i++) {
			value += (bytes[offset + i] & 0xff) << 8 * i;
		}
		return value;
	}

	// int to little-endian bytes
	private static void intToByteArray(int value, byte[] bytes, int offset, int count) {
		// Writes the low count bytes, lowest first, and drops the higher bytes of value. So
		// 0x12345 with count 2 stores 0x45, 0x23.
		for (int i = 0; i < count; i++) {
			bytes[offset + i] = (byte) (value >> 8 * i & 0xff);
		}
	}

	// discards buffered bytes up to the next recognizable packet start
	private void purge_socket(BufferedInputStream reader) {
		// Resynchronises the stream after a bad packet. It reads whatever is buffered and looks
		// for a packet start: either the 0x7E 0x5A flag, or a plain header with size 32 and type
		// 0x1008, the keep-alive reply. It then rewinds and discards only the bytes before that
		// start. A chunk with no start is discarded whole and the scan goes on. It gives up after
		// about 500 idle 30 ms waits, roughly 15 s, or when the connection drops.
		int count = 0;
		try {
			while (connected) {
				int len = reader.available();
				if (len > 0) {
					reader.mark(1048510);
					if (len > 1048510) {
						len = 1048510;
					}
					len = reader.read(result, 0, len);
					for (int i = 0; i < len; i++) {
						if (126 == result[i] && i < len - 1 && 90 == result[i + 1] || i < len - 4
								&& 32 == byteArrayToInt(result, i, 4) && i < len - 8
								&& 4104 == byteArrayToInt(result, i + 4, 4)) {
							reader.reset();
							reader.read(result, 0, i);
							return;
						}
					}
					continue;
				}
				if (count++ > 500) {
					return;
				}
				Thread.sleep(30);
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	// reads up to len bytes, giving up after timeout read timeouts
	private int recv(InputStream reader, byte[] data, int offset, int len, int timeout) {
		// Reads until len bytes arrive, the stream ends, an error occurs, or timeout read timeouts
		// have occurred in total during the call. Example: with a 1 s socket timeout and timeout
		// 3, three silent seconds end it. Returns the number of bytes read, which may be fewer
		// than len but is never negative.
		int recvd = 0;
		int count = 0;
		while (recvd < len) {
			try {
				int read = reader.read(data, offset + recvd, len - recvd);
				if (read >= 0) {
					recvd += read;
					continue;
				}
			} catch (SocketTimeoutException e) {
				if (++count < timeout) {
					continue;
				}
			} catch (Exception e) {
			}
			break;
		}
		return recvd;
	}

	// like recv, but stops as soon as the connection is marked down
	private int recv_socket(InputStream reader, byte[] data, int offset, int len, int timeout) {
		// Same as recv, but it also stops as soon as connected turns false, so RecvThread and
		// nextImage give up promptly when the session ends.
		int recvd = 0;
		int count = 0;
		while (connected && recvd < len) {
			try {
				int read = reader.read(data, offset + recvd, len - recvd);
				if (read >= 0) {
					recvd += read;
					continue;
				}
			} catch (SocketTimeoutException e) {
				if (++count < timeout) {
					continue;
				}
			} catch (Exception e) {
			}
			break;
		}
		return recvd;
	}

	/**
	 * Owns the event connection to EVTP_PORT. It connects, sends keep-alives when TimerThread
	 * asks, reads packets in two formats, reassembles fragments into result, acknowledges
	 * channel-1 packets and dispatches by type. Any break from the inner loop closes the socket
	 * and clears connected, and while run is set the outer loop reconnects.
	 */
	private class RecvThread extends Thread
	{
		public void run()
		{
			MessageDigest md = null;
			byte[] bMd5code = new byte[16];

			// The password digest is computed once when the thread starts and copied into each
			// password keep-alive.
			if( nEncrypt )
			{
				try {
					md = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				md.update(strPasswd.getBytes());
				System.arraycopy(md.digest(),0,bMd5code,0,16);
			}
			
			// Each pass is one session attempt. A failed connect waits at most the 3 s connect
			// timeout before the next attempt.
			while(run)
			{				
				Socket socket = new Socket();
			    DataOutputStream writer = null;
			    BufferedInputStream reader = null;
				
			    try
			    {
					InetAddress addr = InetAddress.getByName(strIP);
					socket.connect(new InetSocketAddress(addr, EVTP_PORT), 3000);
					socket.setSoTimeout(1000);
					
					writer = new DataOutputStream(socket.getOutputStream()); 

					reader = new BufferedInputStream(socket.getInputStream());
					
					// connected is published before the first byte is read, which lets MJpegThread
					// and callers go ahead. first_connected tells GALVOVO_Open_Passwd that the
					// socket opened, and heartbeat forces an immediate first keep-alive.
					connected = true;
					first_connected = true;
					heartbeat = true;
					
					writeLogToFile("connected = true");
					
					// Per-session state. loss_count counts keep-alives sent without an answer.
					// sequence and dropped track framed-packet ids. total is the length of the
					// message assembled so far in result. have_seq and last_seq remember the last
					// channel-1 time word so duplicates can be detected.
					int loss_count = 0;					
					int sequence = 0;
					int total = 0;
					int have_seq = 0;
					int last_seq = 0;
					boolean dropped = false;
					
					if( !deviceStatus )
					{
						if( callback_device_event != null )
					    	callback_device_event.GALVOVO_OnDeviceEvent(strIP, 1, 0, 0, 0, 0);
						writeLogToFile("在线");
						deviceStatus = true;
					}
										
					while(run)
					{
						try
						{
							// Keep-alive header: size 32 at 0, type 0x1007 at 4, and 1 at 8 and at
							// 12. With a password, the 16-byte digest goes to 16..31 and the type
							// becomes the password keep-alive type.
							if( heartbeat )
							{
								heartbeat = false;
								
								byte[] header = new byte[32];
								intToByteArray(32, header, 0, 4);
								intToByteArray(0x1007, header, 4, 4);
								intToByteArray(1, header, 12, 4);
								intToByteArray(1, header, 8, 4);
								
								if( nEncrypt )
								{
									System.arraycopy(bMd5code,0,header,16,16);
									intToByteArray(ICE_CONTROL_TYPE_VDR_REQUEST_ALARM_DATA_PASSWD, header, 4, 4);
								}
								
								writer.write(header);
								writer.flush();
								
								// The count rises with each keep-alive sent and is reset by any
								// keep-alive reply. So 16 unanswered keep-alives, about 16 s, end
								// the session.
								if(++loss_count > 15)
								{
									writeLogToFile("RecvThread1.离线，原因：心跳包检测失败1");
									break;
								}
								
								header = null;
							}
							
							// Two bytes decide the packet format. Fewer than two means a read
							// timeout, and the loop goes back to the keep-alive check.
							int recvd = recv_socket(reader, header, 0, 2, 1);
							if( recvd < 0)
							{
								writeLogToFile("RecvThread2.离线，原因：网络异常1。");
								break;
							}
							else if( recvd < 2 )
								continue;
							
							int type = 0;
							int status = 0;
							// packet starting with the 0x7E 0x5A flag
							if( 0x7E == header[0] &&
								0x5A == header[1] )
							{
								recvd = recv_socket(reader, header, 0, 32, 3);
								if( recvd < 0)
								{
									writeLogToFile("RecvThread14, 离线，原因：网络异常2");
									break;
								}
								else if( recvd < 32 )
								{
									writeLogToFile("RecvThread3.接收 " + recvd + " < 32 Byte 数据不完整");
									continue;
								}
								
								int len = byteArrayToInt( header, 0, 4);
								type = byteArrayToInt(header, 4, 4);
								// Sanity limits for one fragment: a size of 32 to 1500 and a type
								// within the known range. Anything else is treated as lost sync.
								if( type < 0 || type > 0x2102 || 
									len < 32 || len > 1500 )
								{
									writeLogToFile("RecvThread4.(header.u32Type > 0x2102) || (header.u32Size > 1500)。");
									purge_socket(reader);
									continue;
								}
								
								// The id at 24 must go up by one from packet to packet. A gap
								// marks the message being assembled as damaged.
								int id = byteArrayToInt( header, 24, 4);
								if( sequence == 0 )
									sequence = id;
								else if( id != sequence + 1 )
									dropped = true;
								
								sequence = id;
								
								status = byteArrayToInt( header, 8, 4);
								
								// Status bit 0x80 marks the first fragment of a message and
								// restarts assembly at offset 0. Bit 0x40 marks the last fragment.
								boolean first = (status & 0x80) == 0x80;
								if( first )
									total = 0;
								
								// The read below places len - 30 bytes at total, so this check
								// keeps a fragment from running past the end of result.
								if( total + len - 30 > 1048510 )
								{
									purge_socket(reader);
									dropped = true;
									writeLogToFile("RecvThread5.total + len - 30 > 1048510");
									continue;
								}
									
								recvd = recv_socket(reader, result, total, len - 30, 3);	
								if( recvd < 0 )
								{
									writeLogToFile("RecvThread15, 离线，原因：网络异常3");
									break;
								}
								else if( recvd < len - 30 )
								{
									writeLogToFile("RecvThread6.接收"+recvd+" < "+(len-30)+"byte 数据不完整");
									continue;
								}
								
								// tail flag 0x5A 0x7E
								if( 0x5A != result[total+len-32] || 
									0x7E != result[total+len-32+1]	)
								{	
									writeLogToFile("RecvThread7.0x5a , 0x7e");
									purge_socket( reader );
									dropped = true;
									continue;
								}
								
								// After damage, fragments are skipped until the next first
								// fragment, so a partly assembled message is not delivered.
								if( dropped )
								{					
									if( !first )
									{
										writeLogToFile("RecvThread8. !first");
										continue;
									}
									dropped = false;
								}
																	
								// Only the payload advances total. The tail flag bytes are
								// overwritten by the next fragment.
								total += len - 32;
								
								if ((status & 0x40) == 0)
									continue;
							}
							else
							{
								recvd = recv_socket(reader, header, 2, 30, 3);	
								if( recvd < 0)
								{
									writeLogToFile("RecvThread16, 离线，原因：网络异常4");
									break;
								}	
								else if( recvd < 30 )
								{
									writeLogToFile("RecvThread10. recvd < 30");
									continue;
								}
								
								int len = byteArrayToInt( header, 0, 4) - 32;
								type = byteArrayToInt( header, 4, 4);
								status = byteArrayToInt( header, 8, 4);

								if( type < 0 || type > 0x2102 || 
									len < 0 || len > 1048510 )
								{
									writeLogToFile("RecvThread11. type > 0x2102 || len > 1048510");
									// An implausible header is skipped by draining input in 64 KB
									// reads until one read returns less than 64 KB.
									do
									{
										len = reader.read(result, 0, 65536);
									}while( len >= 65536 );
																		
									continue;
								}
									
								// An incomplete body here ends the session and forces a reconnect,
								// whereas the framed path recovers with purge_socket.
								recvd = recv_socket(reader, result, 0, len, 3);	
								if( recvd < len )
								{
									writeLogToFile("RecvThread12. 离线，原因：接收不完全");
									break;
								}
																			
								total = len;
							}
							
							int nChannel = byteArrayToInt(header, 12, 4);
							
							// Packets on channel 1 are acknowledged with a 32-byte reply of type
							// 0x100f that puts the time word from header offset 16 at offset 24.
							// The ack goes out even for a repeat; a repeat of the previous time
							// word is then dropped without being dispatched.
							if( 1 == nChannel )
							{
								byte[] ack = new byte[32];
								int nTime = byteArrayToInt(header, 16, 4);
								intToByteArray(32, ack, 0, 4);
								intToByteArray(0x100f, ack, 4, 4);
								intToByteArray(nTime, ack, 24, 4);
								
								writer.write(ack);
								writer.flush();
								
								if (1 == have_seq && nTime == last_seq)
									continue;
								
								have_seq = 1;
								last_seq = nTime;
							}
							
							// Dispatches the complete message now in result[0..total): RS-485
							// data, RS-232 data, IO changes, keep-alive replies and plate results.
							// Other types are dropped.
							if( type == 0x2100 )
							{
								if( callback_serial_port != null )
								{
									callback_serial_port.GALVOVO_SerialPort(strIP, result, 0, total);
									writeLogToFile("接收到rs485串口数据，长度："+total);
								}
							}
							else if( type == ICE_EVENT_TYPE_RS232_EVENT )
							{
								if( callbackRs232 != null )
								{
									callbackRs232.GALVOVO_SerialPort(strIP, result, 0, total);
									writeLogToFile("接收到rs232串口数据，长度："+total);
								}
							}
							else if( type == ICE_EVENT_TYPE_IO_EVENT )
							{
								if( callback_device_event != null )
								{
									// The first four body bytes are passed as the event's four
									// values, one byte each.
									callback_device_event.GALVOVO_OnDeviceEvent(strIP, 2, byteArrayToInt(result, 0, 1), byteArrayToInt(result, 1, 1), byteArrayToInt(result, 2, 1), byteArrayToInt(result, 3, 1));
									writeLogToFile("接收IO状态变化：" + byteArrayToInt(result, 0, 1) + "" + byteArrayToInt(result, 1, 1) + "" + byteArrayToInt(result, 2, 1) + "" + byteArrayToInt(result, 3, 1));
								}
							}
							else if( type == 0x1008 || type == ICE_CONTROL_TYPE_VDR_REQUEST_ALARM_DATA_PASSWD_RSP )
							{	
								// Any keep-alive reply, plain or password, resets loss_count. A
								// password reply with status 0xA00A0005 instead records the
								// rejection and ends the session before the reset.
								if( type == ICE_CONTROL_TYPE_VDR_REQUEST_ALARM_DATA_PASSWD_RSP )
								{
									if( status == 0xA00A0005 /* 密码验证错误 */ )
									{
										bPasswdCorrect = false;
										writeLogToFile("RecvThread13.离线，密码验证错误");
										break;
									}
								}
								
								loss_count = 0;
							}
							else if( type == 0x2002 )
							{
								// any non-zero byte in 264..279 marks a history record
								boolean bHistory = false;
								for( int i = 264; i < 264 + 16; i++ )
								{
									if( result[i] != 0x00 )
									{
										bHistory = true;
										break;
									}
								}
								
								// Only a live result answers a pending GALVOVO_Trigger. The whole
								// message is copied to result_trigger before trigger is cleared,
								// so the waiting caller sees complete data.
								if( !bHistory && trigger )
								{
									System.arraycopy(result, 0, result_trigger, 0, total);
									trigger = false;
								}
								
								// The plate is decoded here only for the log line. CallbackThread
								// decodes it again from its own copy.
								int plate = byteArrayToInt( result, 364, 4);
								String strNumber = null;
								String strColor = null;
								int len;
								
								if( 1 == plate )
								{
									len = strlen( result, 368, 16);
									try
									{
										strNumber = new String( result, 368, len, "GB2312");
									}catch(Exception e){}
									
									len = strlen( result, 332, 32);
									try
									{
										strColor = new String( result, 332, len, "GB2312");
									}catch(Exception e){}
								}
								else
								{
									strNumber = "无牌车";
									strColor = "";
								}
								
								nRecvCount++;

								writeLogToFile("recv,push : "+strIP+", "+nRecvCount+", "+strNumber+", "+strColor);	
								strNumber = null;
								strColor = null;
								// Queues a copy of result[0..total) for CallbackThread, because
								// result is reused for the next packet.
								thread_callback.push(result, total);
							}
						}catch(SocketTimeoutException e) { }
						catch(Exception e)
						{
							writeLogToFile("Exception1");
							break;
						}
					}
			    }
				catch(SocketTimeoutException e) { writeLogToFile("Exception2"); }
			    catch(ConnectException e) { writeLogToFile("Exception3"); }
			    catch(Exception e) { writeLogToFile("Exception4"); }
			    finally
			    {
			    	writer = null;
			    	reader = null;
			    	
			    	// Cleanup for every way out of a session. connected drops first, which stops
			    	// MJpegThread and recv_socket; then the offline event fires if online had been
			    	// reported.
			    	connected = false;
			    	
			    	if( deviceStatus )
					{
						if( callback_device_event != null )
					    	callback_device_event.GALVOVO_OnDeviceEvent(strIP, 0, 0, 0, 0, 0);
						writeLogToFile("离线");
						deviceStatus = false;
					}
			    	
			    	try
			    	{
			    		socket.close();
			    	}catch(Exception e){ writeLogToFile("Exception5"); }
			    	
			    	socket = null;
			    }
			}
		}
	}
	/**
	 * Created in GALVOVO_Open and cleared in GALVOVO_Close. RecvThread pushes into
	 * thread_callback, so the two must exist together.
	 */
	private CallbackThread thread_callback = null;
	private RecvThread thread_recv = null;
	private MJpegThread thread_mjpeg = null;
	private TimerThread thread_timer = null;
	
	/**
	 * Starts the worker threads and returns at once. The connection is made in the background, so
	 * check GALVOVO_GetStatus or use GALVOVO_Open_Ex to wait. A second call while running is
	 * ignored and keeps the first address and callback.
	 */
	public void GALVOVO_Open( String strIP, IPlateCallback callback )
	{
		if( run ) return;
		
		this.strIP = strIP;
		this.callback = callback;
		
		setLogPath();
		// Default log file for this camera. writeLogToFile writes here only if the file already
		// exists.
		strLinuxLogPath="/var/log/ipclog/" + strIP;
		
		run = true;
		
		thread_recv = new RecvThread();
		thread_callback = new CallbackThread();
		thread_mjpeg = new MJpegThread();
		thread_timer = new TimerThread();
		
		// Daemon threads do not keep the JVM alive if the caller exits without calling
		// GALVOVO_Close.
		thread_recv.setDaemon(true);
		thread_callback.setDaemon(true);
		thread_mjpeg.setDaemon(true);
		thread_timer.setDaemon(true);
		
		thread_recv.start();
		thread_callback.start();
		thread_mjpeg.start();
		thread_timer.start();
	}
	
	private int setPort( int []nPort )
	{
		// The order is ICE, EVTP, MJPEG, ONVIF, MAINPAGE. A shorter array leaves the ports
		// unchanged and returns 0, and entries past the fifth are ignored.
		if( nPort.length < 5 ) return 0;
		
		ICE_PORT = nPort[0];
		EVTP_PORT = nPort[1];
		MJPEG_PORT = nPort[2];
		ONVIF_PORT = nPort[3];
		MAINPAGE_PORT = nPort[4];
		
		return 1;
	}
	
	public int GALVOVO_Open_Ex( String strIP, String strPasswd, int []nPort, IPlateCallback callback )
	{
		// Returns 0 if already running, 2 for a port array shorter than five, 0 if no connection
		// comes within about 3 s, and 1 when connected. When a password is given it returns
		// GALVOVO_Open_Passwd's result instead. The ports are applied on both paths, including the
		// password one.
		if( run ) return 0;
		
		if( setPort(nPort) == 0 ) return 2;
		
		if(  strPasswd == null )
		{
			GALVOVO_Open(strIP, callback);
			
			// Polls connected every 30 ms, up to 100 times. When the loop runs out, the threads
			// are stopped again so a failed open leaves nothing running.
			int count = 100;
			while(count-- > 0)
			{
				try { Thread.sleep(30); } catch (InterruptedException e) { }
				if( connected ) break;
			}
			
			if( count <= 0 )
			{
				GALVOVO_Close();
				return 0;
			}
			
			return 1;
		}
		else
			return GALVOVO_Open_Passwd(strIP, strPasswd, callback);
	}
	
	public int GALVOVO_Open_Passwd( String strIP, String strPasswd, IPlateCallback callback )
	{
		// Starts the threads with password keep-alives and decides after a fixed 500 ms. It
		// returns -1 when the socket opened but the camera rejected the password, 0 when it did
		// not connect in that time, and 1 otherwise. On 0 or -1 the threads are stopped again.
		if( run ) return 0;
		
		first_connected = false;
		bPasswdCorrect = true;
		
		this.strPasswd = strPasswd;
		nEncrypt = true;
		GALVOVO_Open( strIP, callback );
		
		// Anything that happens after these 500 ms, a late connect or a late rejection, is not
		// reflected in the return value.
		try { Thread.sleep(500); } catch (InterruptedException e) { }
				
		if( !connected || !bPasswdCorrect )
		{
			GALVOVO_Close();
			
			if( first_connected && !bPasswdCorrect )
				return -1;
			
			if( !connected )
				return 0;
		}
		
		return 1;
	}

	public static boolean isNumeric(String str){  
		// The pattern accepts an empty string, so callers must test for emptiness first, as
		// GALVOVO_LoginCheck does.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();    
	}
	
	private byte []HexToStr(byte[]bSrc,int nLen)
	{
		// Writes lower-case hex, two characters per byte: 48 plus the nibble, moved up by 39 past
		// '9' to reach 'a'. Example: 0xAB gives 'a', 'b'. The output is 64 bytes padded with
		// zeros, so nLen must not exceed 32.
		byte[] bDst = new byte[64];
		int i = 0;
		
		for(i=0;i<nLen;i++)
		{
			byte ddh=(byte)(48 + (bSrc[i]&0xFF)/ 16);
			if(ddh>'9')
				ddh=(byte)(ddh+39);
			byte ddl=(byte)(48 +(bSrc[i]&0xFF)% 16);
			if(ddl>'9')
				ddl=(byte)(ddl+39);
			bDst[i * 2] = ddh;
			bDst[i * 2 + 1] = ddl;
		}

		
		return bDst;
	}
	
	public int GALVOVO_LoginCheck( String strIP, int nPort, String strUserName, String strPwd )
	{
		// Login probe in stages. First a TCP connect proves the camera is reachable, returning -1
		// if not. Then the user name and MD5 hex digest are posted to login.cgi: a numeric reply
		// body becomes the result and any other body gives -1. If login.cgi fails, pass.cgi is
		// tried with the password as given. That returns 3 if it fails too, 4 if the reply points
		// to the password-error page, and 0 otherwise.
		Socket socket = new Socket();
		
		try
		{
			InetAddress addr = InetAddress.getByName( strIP );
			socket.connect(new InetSocketAddress(addr, nPort), 3000);
			socket.setSoTimeout(1000);
		} catch (UnknownHostException e1) {
			return -1;
		} catch (IOException e) {
			return -1;
		}
		
		try 
		{
			socket.close();
		} catch (IOException e1) {
			return -1;
		}
		
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(strPwd.getBytes());
		
		byte []tmp = HexToStr(md.digest(),16);
		// An MD5 digest is 16 bytes, so the hex text is 32 characters and strlen finds the first
		// padding zero at 32.
		byte []bMd5code = new byte[strlen( tmp, 0, 64)];
		System.arraycopy(tmp,0,bMd5code,0,strlen( tmp, 0, 64));
		
		// sendPost returns null when no response header contains 200 OK or the body could not be
		// read.
		String data = sendPost( "http://" + strIP + ":" + nPort + "/cgi-bin/login.cgi", "username="+strUserName+"&passwd="+new String(bMd5code));
		
		if( data == null )
		{
			String strPassData = sendPost("http://" + strIP + ":" + nPort + "/cgi-bin/pass.cgi", "username="+strUserName+"&password="+strPwd);
			
			if( strPassData == null )
			{
				return 3;
			}
			
			if( strPassData.indexOf("passwd_error.html") != -1 )
			{
				return 4;
			}
			else
				return 0;
		}
		else
		{
			if( !data.isEmpty() && isNumeric(data))
			{
				return Integer.parseInt(data);
			}
			else
			{
				return -1;
			}
		}
	}
	
	public void ICE_ICPSDK_SetPlateCallback( IPlateCallback_Bytes callback )
	{
		// Registers the raw-byte plate callback, which CallbackThread calls for live and stored
		// results alike.
		this.callback_bytes = callback;
	}


    public void ICE_ICPSDK_SetPlateCallback_Past(IPlateCallback_Past callback)
    {
        // callback_past is consulted only while callback or callback_bytes is also set.
        callback_past = callback;
    }

    public void GALVOVO_SetMJpegallback(IMJpegCallback callback)
    {
        callback_mjpeg = callback;
    }

    public void GALVOVO_SetMJpegallback_Static(IMJpegCallback_Static callback)
    {
        callback_mjpeg_static = callback;
    }

    public void GALVOVO_Close() {
        // Stops the workers and waits for them. Clearing run ends RecvThread's loop, and its
        // cleanup then clears connected, which is what ends MJpegThread's frame loop. The password
        // settings are reset so a later plain GALVOVO_Open sends ordinary keep-alives. Callbacks
        // and snap settings are kept.
        if(false == run)
            return;
        run = false;
        nEncrypt = false;
        strPasswd = "";

        try {
            thread_callback.join();
            thread_recv.join();
            thread_timer.join();
            thread_mjpeg.join();
        } catch (java.lang.InterruptedException e) {
        }

        thread_recv = null;
        thread_callback = null;
        thread_mjpeg = null;
        thread_timer = null;
    }

    public boolean GALVOVO_GetStatus() {
        // Reflects RecvThread's current session; no request is sent to the camera.
        return connected;
    }

    private SDKMsg SDK_SendMsg_BySetTime(int type, byte[] data,int nTimeout,int nTimeoutNum) {
        // Does one request/reply exchange on a fresh TCP connection to ICE_PORT. It sends a
        // 32-byte header, with the size word (32 plus the body length) at 0 and the type at 4,
        // then the body. The reply header is read with nTimeout-second reads, allowing nTimeoutNum
        // timeouts, and the reply's size minus 32 is its body length. Returns null on any failure,
        // including nTimeout of 0 or less. Example: a 12-byte body gives size 44.
        SDKMsg msg = null;
        java.net.Socket socket = new java.net.Socket();
        java.io.DataOutputStream writer = null;
        java.io.DataInputStream reader = null;

        try {
            if (nTimeout <= 0) {
                return msg;
            }

            java.net.InetAddress addr = java.net.InetAddress.getByName(strIP);
            java.net.SocketAddress sockaddr = new java.net.InetSocketAddress(addr, ICE_PORT);

            socket.connect(sockaddr, 3000);
            socket.setSoTimeout(nTimeout * 1000);

            writer = new java.io.DataOutputStream(socket.getOutputStream());
            reader = new java.io.DataInputStream(socket.getInputStream());

            int len = 32;
            byte[] header = new byte[32];
            if (data != null) {
                len += data.length;
            }

            intToByteArray(len, header, 0, 4);
            intToByteArray(type, header, 4, 4);

            writer.write(header);
            if (data != null) {
                writer.write(data, 0, data.length);
            }
            writer.flush();

            len = recv(reader, header, 0, 32,nTimeoutNum);
            if (len < 32) {
                return msg;
            }

            len = byteArrayToInt(header, 0, 4) - 32;
            if (len < 0) {
                return msg;
            }
            msg = new SDKMsg();
            msg.data = recvBody(reader, len);

            msg.type = byteArrayToInt(header, 4, 4);
            msg.status = byteArrayToInt(header, 8, 4);
        }
        catch (java.net.SocketTimeoutException e) {
            msg = null;
        }
        catch (Exception e) {
            msg = null;
        } finally {
            if (writer != null) {
                writer = null;
            }
            if (reader != null) {
                reader = null;
            }
            try {
                socket.close();
            }
            catch (Exception e) {
            }
            socket = null;
        }

        return msg;
    }


    private byte[] recvBody(java.io.DataInputStream reader, int len) throws Exception {
        // Reads a reply body in chunks of at most 64 KB. Example: len 100000 reads 65536 bytes,
        // then 34464. A short or empty chunk stops early, so the array can be shorter than len;
        // callers that read fixed offsets then throw and report failure from their catch.
        int size = Math.min(len, 65536);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(size);
        byte[] chunk = new byte[size];
        int remaining = len;
        while (remaining > 0) {
            int want = Math.min(remaining, chunk.length);
            int n = recv(reader, chunk, 0, want, 3);
            if (n <= 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
            if (n < want) {
                break;
            }
        }
        return out.toByteArray();
    }

    private SDKMsg SDK_SendMsg(int type, byte[] data) {
        // Uses 3-second reads and allows three timeouts, so waiting for a silent camera's reply
        // header can take up to about 9 s after a connect of up to 3 s.
        return SDK_SendMsg_BySetTime(type,data,3,3);
    }

    public class TriggerResult {
        public String number;
        public String color;
        public byte[] picdata;
    }

    public TriggerResult GALVOVO_Trigger() {
        // Software trigger. It asks the camera to capture, then waits up to about 9 s (300 checks,
        // 30 ms apart) for RecvThread to deliver the next live plate packet through
        // result_trigger. The result holds the plate text and a copy of the big picture only. On
        // timeout it returns null and trigger stays set, so a later live result is still copied.
        TriggerResult tr;
        if (false == connected) {
            return null;
        }

        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(4101, null);
            if (msg == null) {
                return null;
            }

            if (4102 == msg.type && 1 == msg.status) {
                msg = null;
                trigger = true;
                int max_try = 300;
                while (max_try-- > 0) {
                    if (trigger == false) {
                        tr = new TriggerResult();

                        int plate = byteArrayToInt(result_trigger, 364, 4);
                        if (plate == 1) {

                            int len = strlen(result_trigger, 368, 16);
                            tr.number = new String(result_trigger, 368, len, "GB2312");

                            len = strlen(result_trigger, 332, 32);
                            tr.color = new String(result_trigger, 332, len, "GB2312");
                        } else {
                            tr.number = "无牌车";
                            tr.color = "";
                        }
                        // Same bound check as CallbackThread: the big picture starts at 536 and
                        // must fit in the buffer.
                        int len = byteArrayToInt(result_trigger, 532, 4);
                        if (len < 0 || len > result_trigger.length - 536) {
                            return null;
                        }

                        tr.picdata = new byte[len];

                        System.arraycopy(result_trigger, 536, tr.picdata, 0, len);

                        return tr;
                    }
                    Thread.sleep(30);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }


    public class CaptureResult {
        public byte[] picdata;
    }

    public CaptureResult GALVOVO_Capture() {
        // Requests a still image and returns the whole reply body as the picture.
        if (false == connected) {
            return null;
        }

        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(4147, null);
            if (msg == null) {
                return null;
            }

            if (4148 == msg.type && 1 == msg.status) {
                CaptureResult cr = new CaptureResult();
                cr.picdata = new byte[msg.data.length];
                System.arraycopy(msg.data, 0, cr.picdata, 0, msg.data.length);

                msg = null;

                return cr;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    public int GALVOVO_OpenGateEx() {
        // Pulses the first relay output through ICE_PORT. Returns 1 only when the camera confirms
        // with status 1.
        if (false == connected) {
            return 0;
        }

        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT, null);
            if (msg == null) {
                return 0;
            }

            if (ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT_RSP == msg.type && 1 == msg.status) {
                msg = null;
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public void GALVOVO_OpenGate() {
        // Sends the same request as GALVOVO_OpenGateEx and discards the outcome.
        if (false == connected) {
            return;
        }

        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT, null);
            if (msg == null) {
                return;
            }

            if (ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT_RSP == msg.type && 1 == msg.status) {
                msg = null;
                return;
            } else {
                return;
            }
        } catch (Exception e) {
        }
    }


    public void GALVOVO_SetOsdCfg(int nPosVideo,int nColorVideo,boolean bDateTimeVideo,boolean bLicense,
                                     boolean bCustomVideo,String strCustomVideo,
                                     int nPosJpeg,int nColorJpeg,boolean bDateTimeJpeg,boolean bAlgo,
                                     boolean bCustomJpeg,String strCustomJpeg){
        // Builds the full 1216-byte OSD block from the arguments, and fields not listed here are
        // sent as zero. So this replaces the device's OSD settings rather than merging with them,
        // unlike GALVOVO_SetOsdCfgExt. A null custom string throws, and the call returns without
        // sending.
        if (false == connected) {
            return;
        }

        SDKMsg msg = null;

        try {
            byte[] header = new byte[1216];
            intToByteArray(nPosVideo, header, 0,4);
            intToByteArray(nColorVideo, header, 4, 4);
            intToByteArray(bDateTimeVideo ? 1 : 0, header, 8, 4);
            intToByteArray(bLicense ? 1 : 0, header, 12, 4);
            intToByteArray(bCustomVideo ? 1 : 0, header, 16, 4);
            // Custom texts are cut to 383 GB2312 bytes plus a zero. The video text at 448 ends by
            // 831 and the JPEG text at 832 ends by 1215, inside the 1216-byte block. These offsets
            // match what GALVOVO_GetOSDCfg reads.
            int len = strCustomVideo.getBytes("GB2312").length;
            if(len > 383)
                len = 383;
            System.arraycopy(strCustomVideo.getBytes("GB2312"), 0, header, 448, len);
            header[448 + len] = 0;

            intToByteArray(nPosJpeg, header, 84, 4);
            intToByteArray(nColorJpeg, header, 88, 4);
            intToByteArray(bDateTimeJpeg ? 1 : 0, header, 92, 4);
            intToByteArray(bAlgo ? 1 : 0, header, 96, 4);
            intToByteArray(bCustomJpeg ? 1 : 0, header, 380, 4);
            len = strCustomJpeg.getBytes("GB2312").length;
            if(len > 383)
                len = 383;
            System.arraycopy(strCustomJpeg.getBytes("GB2312"), 0, header, 832, len);
            header[832 + len] = 0;

            msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_OSD_CFG, header);
            if (msg == null) {
                return;
            }

            if (ICE_CAMERA_CONFIG_TYPE_SET_OSD_CFG_RSP == msg.type && 1 == msg.status) {
                msg = null;
                return;
            } else {
                return;
            }
        } catch (Exception e) {
        }
    }


    public void GALVOVO_TransSerialPort(byte[] data) {
        // Sends raw bytes to the RS-485 port. There is no connected check, and the reply is
        // ignored.
        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(4151, data);
            if (msg == null) {
                return;
            }

            if (4152 == msg.type && 1 == msg.status) {
                msg = null;
                return;
            } else {
                return;
            }
        } catch (Exception e) {
        }
    }

    public void GALVOVO_TransSerial232Port(byte[] data) {
        // RS-232 counterpart of GALVOVO_TransSerialPort, also without a connected check.
        SDKMsg msg = null;
        try {
            msg = SDK_SendMsg(ICE_CONTROL_TYPE_TRANS_SERAIL_PORT_RS232, data);
            if (msg == null) {
                return;
            }

            if (ICE_CONTROL_TYPE_TRANS_SERAIL_PORT_RS232_RSP == msg.type && 1 == msg.status) {
                msg = null;
                return;
            } else {
                return;
            }
        } catch (Exception e) {

        }
    }

    public class WhiteListItem {
        /**
         * One whitelist row as cached by GALVOVO_WhiteListGetCount. The columns are kept as text
         * exactly as the camera sent them.
         */
        public String strPlate;
        // a column that a list line lacks stays empty
        public String strDateBegin = "";
        public String strDateEnd = "";
        public String strTimeBegin = "";
        public String strTimeEnd = "";
        public String strType = "";


        public String strRsrv2;
        public String strRsrv3;
        public String strRsrv4;
    }

    /**
     * Number of valid rows in the whitelist cache. GALVOVO_WhiteListGetCount rebuilds it, and the
     * edit, insert and delete methods update it after a successful upload.
     */
    private int whitelist_count = 0;
    static final String strOnvifXmlns =
            "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
                    "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
                    "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
                    "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n";

    static final String strOnvifDeviceXmlns =
            "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
                    "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
                    "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
                    "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
                    "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n";

    public int GALVOVO_WhiteListGetCount() {
        // Downloads the whitelist text and rebuilds the cache from slot 0, returning the row count
        // or -1 on failure. A list longer than the cache's 20000 slots throws inside the loop and
        // gives -1.
        if (false == connected) {
            return -1;
        }

        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(20741, null);
            if (msg == null) {
                return -1;
            }

            if (20742 == msg.type && 1 == msg.status) {
                String strContent = new String(msg.data, 0, msg.data.length, "GB2312");
                msg = null;
                whitelist_count = 0;
                String[] lines = strContent.split("\r\n|\n");
                for (int i = 0; i < lines.length; ++i) {
                    if (lines[i].isEmpty()) {
                        continue;
                    }

                    // Commas, tabs and single spaces all separate columns. Example: ABC123,x,y
                    // gives plate ABC123, begin date x, end date y and empty remaining columns.
                    // Two separators in a row give an empty column.
                    String[] items = lines[i].split(",|\t| ");
                    whitelist[whitelist_count] = new WhiteListItem();
                    whitelist[whitelist_count].strPlate = new String(items[0]);
                    if (items.length > 1) {
                        whitelist[whitelist_count].strDateBegin = new String(items[1]);
                        if (items.length > 2) {
                            whitelist[whitelist_count].strDateEnd = new String(items[2]);
                            if (items.length > 3) {
                                whitelist[whitelist_count].strTimeBegin = new String(items[3]);
                                if (items.length > 4) {
                                    whitelist[whitelist_count].strTimeEnd = new String(items[4]);
                                    if (items.length > 5) {
                                        whitelist[whitelist_count].strType = new String(items[5]);
                                    }
                                }
                            }
                        }
                    }

                    whitelist_count++;
                }

                strContent = null;

                return whitelist_count;
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public WhiteListItem GALVOVO_WhiteListGetItem(int index) {
        // Downloads the whole list again on each call before copying one row, so reading n rows
        // costs n downloads. If that download fails, the index is checked against, and copied
        // from, the earlier cache.
        if (false == connected) {
            return null;
        }

        int count = GALVOVO_WhiteListGetCount();
        if (0 == count) {
            return null;
        }

        if (index < 0 || index >= whitelist_count) {
            return null;
        }

        WhiteListItem item = new WhiteListItem();
        item.strPlate = new String(whitelist[index].strPlate);
        item.strDateBegin = new String(whitelist[index].strDateBegin);
        item.strDateEnd = new String(whitelist[index].strDateEnd);
        item.strTimeBegin = new String(whitelist[index].strTimeBegin);
        item.strTimeEnd = new String(whitelist[index].strTimeEnd);
        item.strType = new String(whitelist[index].strType);

        return item;
    }

    // Sends the data to the device as whitelist.txt over TFTP (port 69)
    private boolean upload_whitelist(byte[] data) {
        // Uploads over TFTP in this order: write request, option ack, then numbered data blocks,
        // each answered by an ack. Each request and block is resent up to 30 times with a 1 s wait
        // for its answer, so a silent camera fails after about 30 s at one stage. Returns true
        // only after the final block is acknowledged.
        java.net.DatagramSocket socket = null;
        try {
            java.net.InetAddress addr = java.net.InetAddress.getByName(strIP);
            socket = new java.net.DatagramSocket();

            socket.setSoTimeout(1000);

            // The 4-byte TFTP header plus the standard 512-byte data block.
            byte[] buf = new byte[512 + 4];

            // write request
            buf[0] = 0;
            buf[1] = 2;

            System.arraycopy("whitelist.txt".getBytes(), 0, buf, 2, 13);
            buf[15] = 0;

            System.arraycopy("octet".getBytes(), 0, buf, 16, 5);
            buf[21] = 0;

            System.arraycopy("tsize".getBytes(), 0, buf, 22, 5);
            buf[27] = 0;

            // The tsize option carries the file length as decimal text. Example: 1500 bytes gives
            // the text 1500, and the request is 33 bytes: 2 for the opcode, 14 for the name, 6 for
            // the mode, 6 for the option name and 5 for the value, each text with its zero.
            String strLength = String.valueOf(data.length);
            int len = strLength.length();
            System.arraycopy(strLength.getBytes(), 0, buf, 28, len);
            buf[28 + len] = 0;

            int i = 0;
            for (i = 0; i < 30; ++i) {
                java.net.DatagramPacket sp = new java.net.DatagramPacket(buf, 29 + len, addr, TFTP_PORT);
                socket.send(sp);
                sp = null;
                try {
                    byte[] rsp = new byte[512 + 4];
                    java.net.DatagramPacket rp = new java.net.DatagramPacket(rsp, rsp.length);
                    socket.receive(rp);
                    rp = null;
                    // Opcode 6 is the option acknowledgement. Any other reply, including an error
                    // packet, is treated like silence and the request is resent.
                    if (rsp[0] == 0 && 6 == rsp[1]) {
                        rsp = null;
                        break;
                    }
                    rsp = null;
                } catch (Exception e) {
                }
            }
            if (30 == i) {
                buf = null;
                socket.close();
                socket = null;
                return false;
            }

            // data blocks
            buf[1] = 3;
            // Example: 1500 bytes gives two full blocks numbered 1 and 2 and a final block 3 of
            // 476 bytes. A length that is a multiple of 512, such as 1024, ends with an empty
            // block 3, which marks the end of the transfer.
            int count = data.length / 512;
            int mod = data.length % 512;
            int j = 0;
            for (i = 0; i < count; ++i) {
                // TFTP numbers the data blocks from 1, in network byte order
                buf[2] = (byte) ((i + 1) >> 8);
                buf[3] = (byte) (i + 1);

                System.arraycopy(data, i * 512, buf, 4, 512);
                for (j = 0; j < 30; ++j) {
                    java.net.DatagramPacket sp = new java.net.DatagramPacket(buf, buf.length, addr, TFTP_PORT);
                    socket.send(sp);
                    sp = null;
                    try {
                        byte[] rsp = new byte[512 + 4];
                        java.net.DatagramPacket rp = new java.net.DatagramPacket(rsp, rsp.length);
                        socket.receive(rp);
                        rp = null;
                        // An ack is opcode 4 carrying the block number just sent. An ack for
                        // another block is ignored and the block is resent.
                        if (rsp[0] == 0 && 4 == rsp[1] && buf[2] == rsp[2] && buf[3] == rsp[3]) {
                            rsp = null;
                            break;
                        }
                        rsp = null;
                    } catch (Exception e) {
                    }
                }
                if (30 == j) {
                    buf = null;
                    socket.close();
                    socket = null;
                    return false;
                }
            }
            buf[2] = (byte) ((count + 1) >> 8);
            buf[3] = (byte) (count + 1);
            System.arraycopy(data, count * 512, buf, 4, mod);
            for (j = 0; j < 30; ++j) {
                java.net.DatagramPacket sp = new java.net.DatagramPacket(buf, mod + 4, addr, TFTP_PORT);
                socket.send(sp);
                sp = null;
                try {
                    byte[] rsp = new byte[512 + 4];
                    java.net.DatagramPacket rp = new java.net.DatagramPacket(rsp, rsp.length);
                    socket.receive(rp);
                    rp = null;
                    if (rsp[0] == 0 && 4 == rsp[1] && buf[2] == rsp[2] && buf[3] == rsp[3]) {
                        rsp = null;
                        break;
                    }
                    rsp = null;
                } catch (Exception e) {
                }
            }
            if (30 == j) {
                buf = null;
                socket.close();
                socket = null;
                return false;
            }

            buf = null;
            socket.close();
            socket = null;

            return true;

        } catch (Exception e) {

        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }

    public boolean GALVOVO_WhiteListEditItem(int index, String strPlate, String strDateBegin, String strDateEnd, String strTimeBegin, String strTimeEnd, String strRsrv1, String strRsrv2, String strRsrv3, String strRsrv4) {
        // Rebuilds the whole list with row index replaced and uploads it as whitelist.txt, one
        // tab-separated row per line ending in CRLF. The cache changes only after a successful
        // upload, and the type column keeps its cached value. It works from the cache, so call
        // GALVOVO_WhiteListGetCount first.
        if (false == connected) {
            return false;
        }

        if (index < 0 || index >= whitelist_count) {
            return false;
        }

        String strData = new String();

        for (int i = 0; i < whitelist_count; ++i) {
            if (index == i) {
                strData += String.format("%s\t%s\t%s\t%s\t%s\t%s\r\n", strPlate, strDateBegin, strDateEnd, strTimeBegin, strTimeEnd, whitelist[i].strType);
            } else {
                strData += String.format("%s\t%s\t%s\t%s\t%s\t%s\r\n", whitelist[i].strPlate, whitelist[i].strDateBegin, whitelist[i].strDateEnd, whitelist[i].strTimeBegin, whitelist[i].strTimeEnd, whitelist[i].strType);
            }
        }

        boolean result = upload_whitelist(strData.getBytes(java.nio.charset.Charset.forName("GB2312")));

        strData = null;

        if (result) {
            whitelist[index].strPlate = new String(strPlate);
            whitelist[index].strDateBegin = new String(strDateBegin);
            whitelist[index].strDateEnd = new String(strDateEnd);
            whitelist[index].strTimeBegin = new String(strTimeBegin);
            whitelist[index].strTimeEnd = new String(strTimeEnd);
            return true;
        }

        return false;
    }



	/**
	 * Cache of the downloaded whitelist. Slots at and beyond whitelist_count hold no current rows.
	 */
	private WhiteListItem[] whitelist = new WhiteListItem[20000];

	public boolean GALVOVO_WhiteListInsertItem(int index, String strPlate,
			String strDateBegin, String strDateEnd, String strTimeBegin, String strTimeEnd,
			String strRsrv1,String strRsrv2,String strRsrv3,String strRsrv4){
		// Inserts before index, or appends when index equals the count, by uploading the full
		// rebuilt list and then shifting the cache. The new row is sent with five columns, without
		// a type, and its cached type is empty.
		if(!connected)
			return false;
		// Allowed indexes are 0 to whitelist_count, and only 0 when the cache is empty. The cache
		// must also hold fewer than 4096 rows. Example: with 5 rows, indexes 0 to 5 are accepted
		// and 5 appends.
		if(index < 0 || ((whitelist_count <= 0) && index != 0) || (whitelist_count > 0 && index > whitelist_count) || 
				whitelist_count >= 1024*4)
			return false;

		// Build the full list with the new item at its position and upload it
		String strData = new String();
		for(int i=0;i<whitelist_count;i++){
			if(index == i)										
				strData += String.format("%s\t%s\t%s\t%s\t%s\r\n", strPlate, strDateBegin, strDateEnd, strTimeBegin, strTimeEnd);
			strData += String.format("%s\t%s\t%s\t%s\t%s\t%s\r\n", whitelist[i].strPlate, whitelist[i].strDateBegin, whitelist[i].strDateEnd, whitelist[i].strTimeBegin, whitelist[i].strTimeEnd, whitelist[i].strType);
		}
		if(index == whitelist_count)
			strData += String.format("%s\t%s\t%s\t%s\t%s\r\n", strPlate, strDateBegin, strDateEnd, strTimeBegin, strTimeEnd);
		boolean result = upload_whitelist(strData.getBytes(java.nio.charset.Charset.forName("GB2312")));
		strData = null;
		if(!result)													
			return false;
		// Shifts rows down from the end. Example: 3 rows, insert at 1: a new object fills slot 3,
		// rows 2 and 1 are copied to 3 and 2, and slot 1 takes the new values.
		whitelist[whitelist_count] = new WhiteListItem();			
		for(int i=whitelist_count - 1;i>=index;i--){					
			whitelist[i+1].strPlate = new String(whitelist[i].strPlate);
			whitelist[i+1].strDateBegin = new String(whitelist[i].strDateBegin);
			whitelist[i+1].strDateEnd = new String(whitelist[i].strDateEnd);
			whitelist[i+1].strTimeBegin = new String(whitelist[i].strTimeBegin);
			whitelist[i+1].strTimeEnd = new String(whitelist[i].strTimeEnd);
			whitelist[i+1].strType = whitelist[i].strType;
		}
		whitelist[index].strPlate = new String(strPlate);			
		whitelist[index].strDateBegin = new String(strDateBegin);
		whitelist[index].strDateEnd = new String(strDateEnd);
		whitelist[index].strTimeBegin = new String(strTimeBegin);
		whitelist[index].strTimeEnd = new String(strTimeEnd);
		whitelist[index].strType = "";
		whitelist_count ++;											
		return true;
	}

	public boolean GALVOVO_WhiteListDeleteItem(int index){		
		// Uploads the list without row index, then shifts the later rows up by one. The last old
		// slot keeps its stale object but falls outside whitelist_count.
		if(!connected)
			return false;
		if(index < 0 || index >= whitelist_count)
			return false;

		// Upload the list without the deleted item
		String strData = new String();
		for(int i=0;i<whitelist_count;i++){
			if(index == i)										
				continue;
			strData += String.format("%s\t%s\t%s\t%s\t%s\t%s\r\n", whitelist[i].strPlate, whitelist[i].strDateBegin, whitelist[i].strDateEnd, whitelist[i].strTimeBegin, whitelist[i].strTimeEnd, whitelist[i].strType);
		}
		boolean result = upload_whitelist(strData.getBytes(java.nio.charset.Charset.forName("GB2312")));
		strData = null;
		if(!result)													
			return false;
		for(int i=index;i<whitelist_count - 1;i++){					
			whitelist[i].strPlate = new String(whitelist[i+1].strPlate);
			whitelist[i].strDateBegin = new String(whitelist[i+1].strDateBegin);
			whitelist[i].strDateEnd = new String(whitelist[i+1].strDateEnd);
			whitelist[i].strTimeBegin = new String(whitelist[i+1].strTimeBegin);
			whitelist[i].strTimeEnd = new String(whitelist[i+1].strTimeEnd);
			whitelist[i].strType = whitelist[i+1].strType;
		}
		whitelist_count--;

		return true;
	}

public void GALVOVO_SetWhiteListMode(int mode){
	// Sets the whitelist mode with a hand-built 164-byte message on a direct socket instead of
	// SDK_SendMsg. It sends size 164, the set-parameter type, and mode as the first body word; the
	// remaining parameter words go as zero. The reply is read and discarded, so success is not
	// reported.
	if(!connected)
		return;

	Socket sock = null;
	try {
		sock = new Socket(strIP, ICE_PORT);
		sock.setSoTimeout(1000);
		DataOutputStream os = new DataOutputStream(sock.getOutputStream());
		DataInputStream is = new DataInputStream(sock.getInputStream());

		// 32-byte header followed by a 132-byte body
		byte[] sendbuf = new byte[32+ 132];

		intToByteArray(32+ 132, sendbuf, 0, 4);
		intToByteArray(ICE_CAMERA_CONFIG_TYPE_SET_WHITELIST_PARAM, sendbuf, 4, 4);

		
		intToByteArray(mode, sendbuf, 32, 4);

		os.write(sendbuf);
		os.flush();
		os = null;

		byte[] recvbuf = new byte[32];
		is.read(recvbuf, 0, 32);
		is = null;
		sock.close();
		sock = null;
	} catch (Exception e) {
		
	} finally {
		try {
			if (sock != null)
				sock.close();
		} catch (Exception e) {
		}
	}
}

	public int GALVOVO_WhiteListFindItem(String strPlate, int start){
		
		// Linear, case-insensitive search of the cached list from start. Returns the row index or
		// -1, and relies on an earlier GALVOVO_WhiteListGetCount.
		if(!connected)
			return -1;
		if(start < 0 || start >= whitelist_count)
			return -1;

		for(int i=start;i<whitelist_count;i++)
			if(whitelist[i].strPlate.equalsIgnoreCase(strPlate))
				return i;
		return -1;
	}
	public boolean GALVOVO_WhiteListEditItem_ByNumber(String strPlate,
			String strDateBegin,String strDateEnd, String strTimeBegin, String strTimeEnd,
			String strType, String strRsrv2, String strRsrv3, String strRsrv4){
		// Edits one row on the camera by plate number, without touching the local cache. The body
		// is 135 bytes: the plate at 0 in a 16-byte slot, then begin date, end date, begin time,
		// end time and type in 11-byte slots at 16, 27, 38, 49 and 60.
		// GALVOVO_WhiteListFindItem_ByNumber decodes the same layout. Each value must fit its
		// slot; a plate over 16 bytes runs into the date slot, and a value past the buffer throws
		// and returns false.
		if(!connected)
			return false;
		SDKMsg msg;
		try{
			// Plate at offset 0 (16 bytes), then 11-byte fields
			byte sendBuff[] = new byte[32+ 103];
			byte[] bytes;
			bytes = strPlate.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 0, bytes.length);

			bytes = strDateBegin.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 16, bytes.length);

			bytes = strDateEnd.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 16 + 11, bytes.length);

			bytes = strTimeBegin.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 16 + 11*2 , bytes.length);

			bytes = strTimeEnd.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 16 + 11*3, bytes.length);

			bytes = strType.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 16 + 11*4, bytes.length);

			msg = SDK_SendMsg(20757,sendBuff);							
			if(null == msg){
				return false;
			}
			if(20758 == msg.type && 1 == msg.status) {	
				msg = null;
				return true;
			}
		}catch(Exception e){
			return false;
		}
		msg = null;
		return false;
	}
	public boolean GALVOVO_WhiteListInsertItem_ByNumber(String strPlate,
			String strDateBegin,String strDateEnd, String strTimeBegin, String strTimeEnd,
			String strType, String strRsrv2, String strRsrv3, String strRsrv4){
		// Adds a row by plate number using the same 135-byte layout as the edit call. The local
		// cache is not updated.
		if(!connected)
			return false;
		SDKMsg msg;
		try{
			byte sendBuff[] = new byte[32+ 103];
			byte[] bytes;
			bytes = strPlate.getBytes("GB2312");			
			System.arraycopy(bytes, 0, sendBuff, 0, bytes.length);

			bytes = strDateBegin.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 16, bytes.length);

			bytes = strDateEnd.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 16 + 11, bytes.length);

			bytes = strTimeBegin.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 16 + 11*2 , bytes.length);

			bytes = strTimeEnd.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 16 + 11*3, bytes.length);

			bytes = strType.getBytes("GB2312");		
			System.arraycopy(bytes, 0, sendBuff, 16 + 11*4, bytes.length);

			msg = SDK_SendMsg(20753,sendBuff);						
			if(null == msg){
				return false;
			}
			if(20754 == msg.type && 1 == msg.status) {	
				msg = null;
				return true;
			}
		}catch(Exception e){
			return false;
		}
		msg = null;
		return false;
	}
	public boolean GALVOVO_WhiteListDeleteItem_ByNumber(String strPlate){
		// Deletes by plate number. Only the plate slot of the 135-byte body is filled.
		if(!connected)
			return false;
		SDKMsg msg;
		try{
			byte sendBuff[] = new byte[32+ 103];
			byte[] bytes;
			bytes = strPlate.getBytes("GB2312");			
			System.arraycopy(bytes, 0, sendBuff, 0, bytes.length);

			msg = SDK_SendMsg(20755,sendBuff);						
			if(null == msg){
				return false;
			}
			if(20756 == msg.type && 1 == msg.status) {	
				msg = null;
				return true;
			}
		}catch(Exception e){
			return false;
		}
		msg = null;
		return false;
	}
	public boolean GALVOVO_WhiteListDeleteAllItems(){	
		// Clears the camera's list; the reply type it checks for is 20768. The local cache keeps
		// its rows.
		if(!connected)
			return false;
		SDKMsg msg;
		try{
			msg = SDK_SendMsg(20761,null);						
			if(null == msg){
				return false;
			}
			if(20768 == msg.type && 1 == msg.status) {	
				msg = null;
				return true;
			}
		}catch(Exception e){
			return false;
		}
		msg = null;
		return false;
	}

	/**
	 * Ten int words, 40 bytes, in field order, as read by GALVOVO_GetWhiteListParam and written by
	 * GALVOVO_SetWhiteListParam_new.
	 */
	public class WhiteListParam{		
		public int nWhiteListMode;		
		public int nWhiteListMatch;		
		public int nBlackListMode;		
		public int nBlackListMatch;		
		public int nTempListMode;		

		public int ignoreHZ_flag;		
		public int allow_unmatch_chars_cnt;	
		public int new_version;		

		public int Jing_mode;
		public int Army_mode;
	};
	public WhiteListParam GALVOVO_GetWhiteListParam(){
		// Decodes the ten words at 0..39. A reply shorter than 40 bytes throws and returns null.
		if(!connected)
			return null;
		try{
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_WHITELIST_PARAM,null);						
			if(null == msg){
				return null;
			}
			if(ICE_CAMERA_CONFIG_TYPE_GET_WHITELIST_PARAM_RSP != msg.type || 1 != msg.status) {	
				return null;
			}
			byte[] buff = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, buff, 0, msg.data.length);
			WhiteListParam param = new WhiteListParam();

			param.nWhiteListMode = byteArrayToInt(buff, 0, 4);
			param.nWhiteListMatch = byteArrayToInt(buff, 4, 4);
			param.nBlackListMode = byteArrayToInt(buff, 8, 4);
			param.nBlackListMatch = byteArrayToInt(buff, 12, 4);
			param.nTempListMode = byteArrayToInt(buff, 16, 4);
			param.ignoreHZ_flag = byteArrayToInt(buff, 20, 4);
			param.allow_unmatch_chars_cnt = byteArrayToInt(buff, 24, 4);
			param.new_version = byteArrayToInt(buff, 28, 4);

			param.Jing_mode = byteArrayToInt(buff, 32, 4);
			param.Army_mode = byteArrayToInt(buff, 36, 4);

			return param;

		}catch(Exception e){

		}
		return null;
	}
	public int GALVOVO_SetWhiteListParam_new(WhiteListParam param){
		// Writes all ten words into a 132-byte body, with bytes 40 onward left zero. To keep the
		// other settings, fetch with GALVOVO_GetWhiteListParam and change only the fields you
		// need.
		if(!connected)
			return 0;
		try{
			byte data[] = new byte[32+ 100];
			intToByteArray(param.nWhiteListMode, data, 0, 4);
			intToByteArray(param.nWhiteListMatch, data, 4, 4);
			intToByteArray(param.nBlackListMode, data, 8, 4);
			intToByteArray(param.nBlackListMatch, data, 12, 4);
			intToByteArray(param.nTempListMode, data, 16, 4);

			intToByteArray(param.ignoreHZ_flag, data, 20, 4);
			intToByteArray(param.allow_unmatch_chars_cnt, data, 24, 4);
			intToByteArray(param.new_version, data, 28, 4);


			intToByteArray(param.Jing_mode, data, 32, 4);
			intToByteArray(param.Army_mode, data, 36, 4);

			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_WHITELIST_PARAM, data);						
			if(null == msg){
				return 0;
			}
			if(ICE_CAMERA_CONFIG_TYPE_SET_WHITELIST_PARAM_RSP != msg.type || 1 != msg.status) {	
				return 0;
			}
			return 1;
		}catch(Exception e){

		}
		return 0;
	}
	public void GALVOVO_SetWhiteListParam(int mode,int match,int bmode,int bmatch,int tmode){
		// Older setter that fills only the first five words. The other five, including
		// ignoreHZ_flag and the words at 32 and 36, are sent as zero.
		if(!connected)
			return;
		try{
			byte data[] = new byte[32+ 100];
			intToByteArray(mode, data, 0, 4);
			intToByteArray(match, data, 4, 4);
			intToByteArray(bmode, data, 8, 4);
			intToByteArray(bmatch, data, 12, 4);
			intToByteArray(tmode, data, 16, 4);

			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_WHITELIST_PARAM, data);						
			if(null == msg){
				return;
			}
			if(ICE_CAMERA_CONFIG_TYPE_SET_WHITELIST_PARAM_RSP != msg.type || 1 != msg.status) {	
				return;
			}
			msg = null;
		}catch(Exception e){

		}
	}
	public int GALVOVO_GetWhiteListMode(){
		// Returns the first parameter word. It also returns 0 on any failure, so a failure cannot
		// be told apart from mode 0.
		if(!connected)
			return 0;
		SDKMsg msg;
		try{
			msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_WHITELIST_PARAM,null);						
			if(null == msg){
				return 0;
			}
			if(ICE_CAMERA_CONFIG_TYPE_GET_WHITELIST_PARAM_RSP != msg.type || 1 != msg.status) {	
				return 0;
			}
			int mode = byteArrayToInt(msg.data, 0, 4);
			msg = null;
			return mode;
		}catch(Exception e){

		}
		msg = null;
		return 0;
	}
	public WhiteListItem GALVOVO_WhiteListFindItem_ByNumber(String strPlate){
		// Looks a plate up on the camera. The reply uses the 135-byte row layout, and each 11-byte
		// field is decoded up to its first zero. The returned plate is the caller's own string,
		// and null covers not found, failure and disconnect.
		if(!connected)
			return null;
		SDKMsg msg;
		try{
			byte sendBuff[] = new byte[32+ 103];
			byte[] bytes = strPlate.getBytes("GB2312");	
			System.arraycopy(bytes, 0, sendBuff, 0, bytes.length);

			msg = SDK_SendMsg(20759,sendBuff);						
			if(null == msg){
				return null;
			}
			if(20760 == msg.type && 1 == msg.status) {	

				WhiteListItem item = new WhiteListItem();	
				item.strPlate = new String(strPlate);

				int len = 0;
				len = strlen(msg.data, 16, 11);
				item.strDateBegin = new String(msg.data, 16, len, "GB2312");

				len = strlen(msg.data, 27, 11);
				item.strDateEnd = new String(msg.data, 27, len, "GB2312");

				len = strlen(msg.data, 38, 11);
				item.strTimeBegin = new String(msg.data, 38, len, "GB2312");

				len = strlen(msg.data, 49, 11);
				item.strTimeEnd = new String(msg.data, 49, len, "GB2312");
				len = strlen(msg.data, 60, 11);
				item.strType = new String(msg.data, 60, len, "GB2312");

				msg = null;
				return item;
			}
		}catch(Exception e){
			return null;
		}
		msg = null;
		return null;
	}

	public void ICE_ICPSDK_SetSnapCfg(boolean bSnap,boolean bCloseUp){

		// Affects results decoded after the call: with bSnap false, callbacks get no big picture,
		// and with bCloseUp false, no close-up.
		this.bSnap = bSnap;
		this.bSnapCloseUp = bCloseUp;
	}

	
	public void ICE_ICPSDK_SetSerialPortCallback(ISerialPortCallback callback){
		// RS-485 data callback; see ISerialPortCallback for how long the buffer stays valid.
		callback_serial_port = callback;
	}
	public void ICE_ICPSDK_SetSerial232PortCallback(ISerialPortCallback callback){
		callbackRs232 = callback;
	}

	public void GALVOVO_SetDeviceEventCallBack(final IDeviceEventCallback pCallback){
		callback_device_event = pCallback;
	}
	
	/**
	 * Formatted with the host, the body length and the body. The length is the String's char
	 * count, which equals the byte count for the plain ASCII bodies built in this class. The port
	 * in the Host header is taken from ONVIF_PORT when the class is initialised.
	 */
	static final String strOnvifHdr = "POST / HTTP/1.1\r\nContent-Type: application/soap+xml;charset=utf-8;\r\nHost: %s:"+ONVIF_PORT+"\r\nContent-Length: %d\r\n\r\n%s";
	static final String strOnvifReboot = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
			"<SOAP-ENV:Envelope\r\n" +
			"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
			"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
			"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
			"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
			"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +
			"<SOAP-ENV:Header>\r\n" +
			"</SOAP-ENV:Header>\r\n" +
			"<SOAP-ENV:Body>\r\n" +
			"<tds:SystemReboot>\r\n" +
			"</tds:SystemReboot>\r\n" +
			"</SOAP-ENV:Body>\r\n" +
			"</SOAP-ENV:Envelope>";
	static final String strOnvifSetSystemDateTime = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
			"<SOAP-ENV:Envelope\r\n" +
			"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
			"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
			"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
			"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
			"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +
			"<SOAP-ENV:Header>\r\n" +
			"</SOAP-ENV:Header>\r\n" +
			"<SOAP-ENV:Body>\r\n" +
			"<tds:SetSystemDateAndTime>\r\n" +
			"<tds:DateTimeType>Manual</tds:DateTimeType>\r\n" +
			"<tds:DaylightSavings>false</tds:DaylightSavings>\r\n" +
			"<tds:UTCDateTime>\r\n" +
			"<Time>\r\n" +
			"<Hour>%d</Hour>\r\n" +
			"<Minute>%d</Minute>\r\n" +
			"<Second>%d</Second>\r\n" +
			"</Time>\r\n" +
			"<Date>\r\n" +
			"<Year>%d</Year>\r\n" +
			"<Month>%d</Month>\r\n" +
			"<Day>%d</Day>\r\n" +
			"</Date>\r\n" +
			"</tds:UTCDateTime>\r\n" +
			"</tds:SetSystemDateAndTime>\r\n" +
			"</SOAP-ENV:Body>\r\n" +
			"</SOAP-ENV:Envelope>";
	static final String strOnvifGetRelayOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
			"<SOAP-ENV:Envelope\r\n" +
			"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
			"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
			"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
			"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
			"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +
			"<SOAP-ENV:Header>\r\n" +
			"</SOAP-ENV:Header>\r\n" +
			"<SOAP-ENV:Body>\r\n" +
			"<tds:GetRelayOutputs>\r\n" +
			"</tds:GetRelayOutputs>\r\n" +
			"</SOAP-ENV:Body>\r\n" +
			"</SOAP-ENV:Envelope>";
	static final String strOnvifSetRelayOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
			"<SOAP-ENV:Envelope\r\n" +
			"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
			"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
			"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
			"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
			"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +
			"<SOAP-ENV:Header>\r\n" +
			"</SOAP-ENV:Header>\r\n" +
			"<SOAP-ENV:Body>\r\n" +
			"<tds:SetRelayOutputSettings>\r\n" +
			"<tds:RelayOutputToken>%s</tds:RelayOutputToken>\r\n" +
			"<tds:Properties>\r\n" +
			"<Mode>Monostable</Mode>\r\n" +
			"<DelayTime>PT%dS</DelayTime>\r\n" +
			"<IdleState>%s</IdleState>\r\n" +
			"</tds:Properties>\r\n" +
			"</tds:SetRelayOutputSettings>\r\n" +
			"</SOAP-ENV:Body>\r\n" +
			"</SOAP-ENV:Envelope>";

	
	/**
	 * Decoded reply from SDK_SendMsg. type and status are words 4 and 8 of the reply header, and
	 * data is the body. Callers in this class compare type with the expected response type and
	 * treat status 1 as success.
	 */
	private class SDKMsg
	{
		public int type;
		public int status;
		public byte[] data;
	}
		
	/***************************************************************************
	 * 				CMD             发送指令
	 ***************************************************************************/
	/*************************要发送的指令**************************/
		//device
		static final String strOnvifSetVideoEncCfg =  
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +  
			"<SOAP-ENV:Envelope\r\n" +  
			"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +  
			"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +  
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +  
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +  
			"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +  
			"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +  
			"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +  
			"<SOAP-ENV:Header>\r\n" +  
			"</SOAP-ENV:Header>\r\n" +  
			"<SOAP-ENV:Body>\r\n" +  
			"<SetVideoEncoderConfiguration>\r\n" +  
			"<Configuration token=\"%s\">\r\n" +  
			"<Resolution>\r\n" +  
			"<Width>%d</Width>\r\n" +  
			"<Height>%d</Height>\r\n" +  
			"</Resolution>\r\n" +  
			"<RateControl>\r\n" + 
			"<FrameRateLimit>%d</FrameRateLimit>\r\n" +  
			"<BitrateLimit>%d</BitrateLimit>\r\n" +  
			"</RateControl>\r\n" +  
			"</Configuration>\r\n" +  
			"</SetVideoEncoderConfiguration>\r\n" +  
			"</SOAP-ENV:Body>\r\n" +  
			"</SOAP-ENV:Envelope>";
		//media
		static final String strOnvifGetProfile =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +  
			"<SOAP-ENV:Envelope\r\n" +  
			"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +  
			"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +  
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +  
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +  
			"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +  
			"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +  
			"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +  
			"<SOAP-ENV:Header>\r\n" +  
			"</SOAP-ENV:Header>\r\n" +  
			"<SOAP-ENV:Body>\r\n" +  
			"<GetProfile>\r\n" +  
			"<ProfileToken>%s</ProfileToken>\r\n" +  
			"</GetProfile>\r\n" +  
			"</SOAP-ENV:Body>\r\n" +  
			"</SOAP-ENV:Envelope>";
		//Imaging
		static final String strOnvifSetImagingSettings =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +  
			"<SOAP-ENV:Envelope\r\n" +  
			"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +  
			"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +  
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +  
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +  
			"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +  
			"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +  
			"xmlns:timg=\"http://www.onvif.org/ver20/imaging/wsdl\"\r\n" +
			"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +  
			"<SOAP-ENV:Header>\r\n" +  
			"</SOAP-ENV:Header>\r\n" +  
			"<SOAP-ENV:Body>\r\n" +
			"<timg:SetImagingSettings>\r\n" +
			"<timg:VideoSourceToken>MainVideoSrc</timg:VideoSourceToken>\r\n" +
			"<timg:ImagingSettings>\r\n" +
			"<Brightness>%d</Brightness>\r\n" +
			"<ColorSaturation>%d</ColorSaturation>\r\n" +
			"<Contrast>%d</Contrast>\r\n" +
			"<Sharpness>%d</Sharpness>\r\n" +
			"</timg:ImagingSettings>\r\n" + 
			"</timg:SetImagingSettings>\r\n" +
			"</SOAP-ENV:Body>\r\n" +
			"</SOAP-ENV:Envelope>";
		static final String strOnvifGetImagingSetting =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +  
			"<SOAP-ENV:Envelope\r\n" +  
			"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +  
			"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +  
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +  
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +  
			"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +  
			"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +  
			"xmlns:timg=\"http://www.onvif.org/ver20/imaging/wsdl\"\r\n" +
			"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +  
			"<SOAP-ENV:Header>\r\n" +  
			"</SOAP-ENV:Header>\r\n" +  
			"<SOAP-ENV:Body>\r\n" +
			"<timg:GetImagingSettings>\r\n" +
			"<timg:VideoSourceToken>MainVideoSrc</timg:VideoSourceToken>\r\n" +
			"</timg:GetImagingSettings>\r\n" + 
			"</SOAP-ENV:Body>\r\n" +
			"</SOAP-ENV:Envelope>";
	/**************************************************************/
	
	// 发送ONVIF命令并等待应答
	private int SDK_OnvifSend(String strData)
	{
		/* send */
		// Success only means that some bytes came back. The SOAP reply is not parsed, so a fault
		// response still counts as 1.
		byte[] data = SDK_OnvifRecv(strData);
		if (data == null)
			return 0;
		return 1;
	}

	//被SDK_OnvifSend调用
	private byte[] SDK_OnvifRecv(String strData)
	{
		// Does one exchange on a fresh connection to ONVIF_PORT with a 1 s read timeout. Only a
		// single read is made, so the result is whatever arrived first: at most 2047 bytes,
		// zero-terminated, in a 2048-byte array. The HTTP headers are included, and callers search
		// the text for tags. Returns null on error or an empty read.
		int nReadLen = 0;
		byte[] buf = new byte[2048];
		Socket socket = null;
		try
		{
			socket = new Socket(strIP, ONVIF_PORT);		
	        socket.setSoTimeout(1000);
	        
	        DataOutputStream writer = new DataOutputStream(socket.getOutputStream());
	        DataInputStream reader = new DataInputStream(socket.getInputStream());
			Formatter fmt = new Formatter();
			
			fmt.format(strOnvifHdr, strIP, strData.length(), strData);
			writer.write(fmt.toString().getBytes());
    		writer.flush();
    		writer = null;
    		fmt.close();
    		fmt = null;
    		/* receive, leaving room for the terminating zero */
			nReadLen = reader.read(buf, 0 , 2047);
			reader = null;    		
    		socket.close();
    		socket = null;
			if (nReadLen <= 0)
				return null;
			buf[nReadLen] = 0;
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			try
			{
				if (socket != null)
					socket.close();
			}
			catch (Exception e) { }
		}
		return buf;
	}
	
	/* 系统重启 */
	public void GALVOVO_Reboot()
	{
		// The result of SDK_OnvifSend is discarded, so the caller learns nothing about whether the
		// reboot was accepted.
		if (!connected)
			return;
		SDK_OnvifSend(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
			"<SOAP-ENV:Envelope\r\n" + 
			"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" + 
			"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" + 
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" + 
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" + 
			"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" + 
			"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" + 
			"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" + 
			"<SOAP-ENV:Header>\r\n" + 
			"</SOAP-ENV:Header>\r\n" + 
			"<SOAP-ENV:Body>\r\n" + 
			"<tds:SystemReboot>\r\n" + 
			"</tds:SystemReboot>\r\n" + 
			"</SOAP-ENV:Body>\r\n" + 
			"</SOAP-ENV:Envelope>");
	}
	
		/********************************************************************************
		 * 									语音模块
		 *******************************************************************************/
	
	// 语音文件名表，下标即语音编号
	public static String [] strFilelist = 
	{
		"0.g711a", "1.g711a", "2.g711a", "3.g711a", "4.g711a", "5.g711a", "6.g711a", "7.g711a", "8.g711a", "9.g711a", 
		"10.g711a", "100.g711a", "1000.g711a","year.g711a", "month.g711a", "date.g711a", "hour.g711a", "minute.g711a", 
		"second.g711a", "yuan.g711a", "welcome.g711a", "welinr.g711a", "thsout.g711a", "readcdf.g711a", "cardbf.g711a",
		"cardaf.g711a", "cardend.g711a", "cardear.g711a", "readagain.g711a", "cardnuse.g711a", "cardloss.g711a", 
		"cardedat.g711a", "entered.g711a", "exited.g711a", "park.g711a", "consume.g711a", "callin.g711a", "callout.g711a",
		"callbusy.g711a", "noanswer.g711a", "Errtime.g711a", "exitsub.g711a", "entersub.g711a", "exitmain.g711a", "netfail.g711a",
		"thsin.g711a", "thsouted.g711a", "lessmey.g711a", "nordcard.g711a", "notwork.g711a", "insertcard.g711a", 
		"chargeagain.g711a", "takein.g711a", "takeout.g711a", "lestmey.g711a", "charge.g711a", "readOK.g711a", 
		"Motorcycle.g711a", "SmallCar.g711a", "MiddleCar.g711a", "BigCar.g711a", "SpuCar.g711a","PreDefCar.g711a", 
		"NoAuthEnter.g711a", "WatchCard.g711a", "OperateCard.g711a", "ChsCarType.g711a", "tian.g711a", "takecard.g711a",
		"69.g711a", "70.g711a", "71.g711a", "72.g711a", "73.g711a", "74.g711a", "75.g711a",
		"A.g711a", "B.g711a", "C.g711a", "D.g711a", "E.g711a", "F.g711a", "G.g711a", "H.g711a", "J.g711a", "K.g711a", 
		"L.g711a", "M.g711a", "N.g711a", "O.g711a", "P.g711a", "Q.g711a", "R.g711a", "S.g711a", "T.g711a", "U.g711a", 
		"V.g711a", "W.g711a", "X.g711a", "Y.g711a", "Z.g711a",
		"ao.g711a", "chuan.g711a", "e4.g711a", "gan1.g711a", "gan4.g711a", "gang.g711a", "gua.g711a", "gui.g711a", "hei.g711a",
		"hu.g711a", "ji2.g711a", "ji4.g711a", "jin1.g711a", "jin4.g711a", "jing1.g711a", "jing3.g711a", "liao.g711a", 
		"ling.g711a", "lu.g711a", "meng.g711a", "min.g711a", "ning.g711a", "qing.g711a", "qiong.g711a", "shan.g711a", 
		"shi.g711a", "su.g711a", "wan.g711a", "xiang.g711a", "xin.g711a", "xue.g711a", "yu2.g711a", "yu4.g711a", "yue.g711a", 
		"yun.g711a", "zang.g711a", "zhe.g711a",
		"MonthlyRentCar.g711a", "FreeCar.g711a", "TemporaryCar.g711a", "BankCar.g711a", "jiao.g711a",
		"payment.g711a","QuicklyDefer.g711a", "AvailableTime.g711a"
	};
	
	static final int MAX_OSD_TEXT = 64;			/* 标签最大长度 */
	static final int MAX_CUSTOM_OSD_LINE_NUM = 6; /* 自定义标签数 */
	/**
	 * Raw requests written as-is onto a fresh socket by GALVOVO_GetCameraInfo and SDK_GetHttpInfo.
	 */
	static final String strHttpReq = "GET / HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";
	static final String strHttpEnc = "GET /encryption_param.txt HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";
	static final String strHttpCamInfo = "GET /camera_info.json HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";
	
	// 通过文件名播报语音
	private void SDK_Broadcast(int nIndex, int index)
	{
		// Plays one file from strFilelist. The 256-byte body holds the GB2312 file name at 0 and
		// index, its position within a group, at 128. An out-of-range nIndex is ignored, and the
		// reply is not reported.
		if (!connected)
			return;
		
		try
		{
			if (nIndex < 0 || nIndex >= strFilelist.length)
				return;
			byte[] fname = strFilelist[nIndex].getBytes("GB2312");
			byte[] data = new byte[256];
			System.arraycopy(fname, 0, data, 0, fname.length);
			intToByteArray(index, data, 128, 4);
			
			SDKMsg msg;
			// 通过文件名播报语音
			msg = SDK_SendMsg(0x1039,data);
			if(msg == null)return;
			if(0x1040 == msg.type && 1 == msg.status){
				data = null;
				msg = null;
				return;
			}
		}
		catch (Exception e)
		{
		}
	}

	// 通过文件名播报语音
	public void GALVOVO_Broadcast(int nIndex)
	{
		// A single announcement is sent as position 1.
		SDK_Broadcast(nIndex, 1);
	}
	
	// 按顺序播报一组语音
	public void GALVOVO_BroadcastGroup(String strIndex)
	{
	    // Splits on semicolons, newlines, commas, tabs and spaces, and sends each file with
	    // positions 1, 2, 3 and so on. Example: 3;5 plays file 3 at position 1 and file 5 at
	    // position 2. A non-numeric token throws NumberFormatException to the caller after the
	    // earlier tokens were already sent.
	    StringTokenizer st = new StringTokenizer(strIndex, ";\n,\t ");
	    int index = 1;
	    while(st.hasMoreTokens())
	    {
	    	SDK_Broadcast(Integer.parseInt(st.nextToken()), index++);
	    }
	}

		/********************************************************************************
		 * 								 读取设备标识
		 *******************************************************************************/
	
	public String GALVOVO_GetDevID()
	{
		// Returns the device id text from the reply body up to its first zero, decoded as GB2312.
		if (!connected)
			return null;
		try
		{
			SDKMsg msg = SDK_SendMsg(0x5093, null);
			if(msg == null)
				return null;
			if (0x5094 == msg.type && 1 == msg.status)
			{
				int len = strlen(msg.data, 0, msg.data.length);
				String strDevID = new String(msg.data, 0, len, "GB2312");
				msg = null;
				return strDevID;
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}

		/********************************************************************************
		 * 								 			写入用户数据
		 *******************************************************************************/
	
	public void GALVOVO_WriteUserData(String strData)
	{
		// Stores the caller's text on the camera as GB2312 bytes. The result is not reported.
		if (!connected)
			return;
		SDKMsg msg;
		try 
		{
			msg = SDK_SendMsg(0x5099, strData.getBytes("GB2312"));
			if(msg == null)
				return;
			if(0x5100 == msg.type && 1 == msg.status)
			{
				msg = null;
				return;				
			}
		}
		catch (Exception e)
		{
			return;
		}
		msg = null;
	}
	
		/********************************************************************************
		 * 								 			读取用户数据
		 *******************************************************************************/
	
	public String GALVOVO_ReadUserData()
	{
		// Reads back the text stored by GALVOVO_WriteUserData, up to the first zero.
		if (!connected)
			return null;
		SDKMsg msg;
		try 
		{
			msg = SDK_SendMsg(0x5101, null);
			if(msg == null)
				return null;
			if(0x5102 == msg.type && 1 == msg.status)
			{
				int len = strlen(msg.data, 0, msg.data.length);
				String strData = new String(msg.data, 0, len, "GB2312");
				msg = null;
				return strData;
			}
		}
		catch (Exception e)
		{
			return null;
		}
		msg = null;
		return null;
	}

		/********************************************************************************
		 * 								 	   Http联动输出
		 *******************************************************************************/
	
	// 设置http 输出
	public void GALVOVO_SetHttpAlarmOutMode(int enable, int mode)
	{
		// Read-modify-write of the HTTP push block. The reply is copied into a 208-byte buffer,
		// and enable and mode go to 172 and 176, the autoAlarmoutEn and autoAlarmoutMode slots
		// that GALVOVO_GetHttpPostCfg reads. A reply longer than 208 bytes throws, and nothing is
		// sent.
		if (!connected)
			return;
		SDKMsg msg;
		try 
		{
			/* 先读取当前配置，修改后再写回 */
			msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_HTTP_POST_PARAM, null);
			if(msg == null)
				return;
			if(ICE_CAMERA_CONFIG_TYPE_GET_HTTP_POST_PARAM_RSP == msg.type && 1 == msg.status)
			{
				byte[] header = new byte[116 + 92];
				System.arraycopy(msg.data, 0, header, 0, msg.data.length);
				intToByteArray(enable, header, 116 + 56, 4);
				intToByteArray(mode, header, 116 + 60, 4);
				
				
				msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_HTTP_POST_PARAM, header);
				if(msg == null)
					return;
				if(ICE_CAMERA_CONFIG_TYPE_SET_HTTP_POST_PARAM_RSP == msg.type && 1 == msg.status)
				{
					header = null;
					msg = null;
					return;
				}
				header = null;
				msg = null;
				return;
			}
		}
		catch (Exception e)
		{
			return;
		}
		msg = null;
	}
	
		/********************************************************************************
		 * 							报警输出控制
		 * @param  nIndex 报警输出路数
		 * @return int SDK接口调用成功/失败标志
		 *******************************************************************************/
	
	public int GALVOVO_ControlAlarmOut(int nIndex)
	{
		// nIndex 1 selects the second relay and any other value the first. The expected reply type
		// follows the same choice.
		if (!connected)
			return 0;
		SDKMsg msg;
		try
		{
			int type = ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT;
			if (nIndex == 1)
				type = ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT2;
			msg = SDK_SendMsg(type, null);
			if(msg == null)
				return 0;
			type = ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT_RSP;
			if (nIndex == 1)
				type = ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT2_RSP;
			if(type == msg.type && 1 == msg.status)
			{
				msg = null;
				return 1;
			}
		}
		catch (Exception e)
		{
			return 0;
		}
		msg = null;
		return 0;
	}
	
	public static long ipToLong(String ipAddr)
	{
		// Packs an IPv4 address with the first octet in the low byte: a.b.c.d gives a | b<<8 |
		// c<<16 | d<<24, so intToByteArray then writes the octets in address order. A host name is
		// resolved first, and failure gives -1.
		long addr = 0;
		try
		{
			byte[] bytes = InetAddress.getByName(ipAddr).getAddress();
			addr  = bytes[0] & 0xFF; 
			addr |= ((bytes[1] << 8) & 0xFF00); 
			addr |= ((bytes[2] << 16) & 0xFF0000); 
			addr |= ((bytes[3] << 24) & 0xFF000000); 
		}
		catch (Exception e)
		{
			return -1;
		}
		return addr;
	}
	
	public static long ipToLong2(String ipAddr)
	{
		// Uses the reverse order: the first octet goes to the high byte, so intToByteArray writes
		// the octets last to first. Used for the FTP server address, which GALVOVO_GetFTP undoes
		// with Integer.reverseBytes.
		long addr = 0;
		try
		{
			byte[] bytes = InetAddress.getByName(ipAddr).getAddress();
			addr  = bytes[3] & 0xFF; 
			addr |= ((bytes[2] << 8) & 0xFF00); 
			addr |= ((bytes[1] << 16) & 0xFF0000); 
			addr |= ((bytes[0] << 24) & 0xFF000000); 
		}
		catch (Exception e)
		{
			return -1;
		}
		return addr;
	}
	
	public int GALVOVO_SetIPAddr(String strIP, String strMask, String strGateway)
	{
		// 12-byte body: address, mask and gateway as ipToLong words at 0, 4 and 8. Any argument
		// that cannot be resolved returns 0 before anything is sent.
		if (!connected)
			return 0;
		
		SDKMsg msg;
		try 
		{
			byte[] data = new byte[12];
			long nIP = ipToLong(strIP);
			long nMask = ipToLong(strMask);
			long nGateway = ipToLong(strGateway);
			if (nIP == -1 || nMask == -1 || nGateway == -1)
				return 0;
			
			intToByteArray((int)nIP, data, 0, 4);
			intToByteArray((int)nMask, data, 4, 4);
			intToByteArray((int)nGateway, data, 8, 4);
			msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_BASE_PARAM, data);
			if(msg == null)
				return 0;
			if(ICE_CAMERA_CONFIG_TYPE_SET_BASE_PARAM_RSP == msg.type && 1 == msg.status)
			{
				msg = null;
				return 1;
			}
		}
		catch (Exception e)
		{
			return 0;
		}
		msg = null;
		return 0;
	}

	public static String longToIp(long i) 
	{
		// Inverse of ipToLong: the low byte is printed first.
		return ((i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."  
		 + ( (i >> 24) & 0xFF));
	}

	public class NetworkParam
	{
		public String ip;
		public String mask;
		public String gateWay;
	}

	public NetworkParam GALVOVO_GetIPAddr()
	{
		if (!connected)
			return null;
		
		NetworkParam param;
		try 
		{
			param = new NetworkParam();
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_BASE_PARAM, null);
			if(msg == null)
				return null;
			if(ICE_CAMERA_CONFIG_TYPE_GET_BASE_PARAM_RSP == msg.type && 1 == msg.status)
			{
				byte[] data = new byte[msg.data.length];
				System.arraycopy(msg.data, 0, data, 0, msg.data.length);
				// Words at 0, 4 and 8 in the order ip, mask, gateway, the same layout
				// GALVOVO_SetIPAddr writes.
				param.ip = longToIp(byteArrayToInt(data, 0, 4));
				param.mask = longToIp(byteArrayToInt(data, 4, 4));
				param.gateWay = longToIp(byteArrayToInt(data, 8, 4));
				data = null;
				msg = null;
				return param;
			}
		}
		catch (Exception e)
		{
			return null;
		}
		return null;
	}
	
	public int GALVOVO_SetDNSAddr(String strDNS, String strDNSReserve)
	{
		// 32-byte body: primary and reserve DNS at 0 and 4 as ipToLong words, with the rest zero.
		if (!connected)
			return 0;
		try 
		{
			byte[] data = new byte[32];
			long nDNS = ipToLong(strDNS);
			long nDNS2 = ipToLong(strDNSReserve);
			if (nDNS == -1 || nDNS2 == -1)
				return 0;
			
			intToByteArray((int)nDNS, data, 0, 4);
			intToByteArray((int)nDNS2, data, 4, 4);
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_DNS_PARAM, data);
			if(msg == null)
				return 0;
			if(ICE_CAMERA_CONFIG_TYPE_SET_DNS_PARAM_RSP == msg.type && 1 == msg.status)
			{
				msg = null;
				return 1;
			}
		}
		catch (Exception e)
		{
			return 0;
		}
		return 0;
	}
	
	public class DNSParam
	{
		public String strDNS;
		public String strDNSReserve;
	}

	public DNSParam GALVOVO_GetDNSAddr()
	{
		if (!connected)
			return null;
		
		DNSParam param;
		try 
		{
			param = new DNSParam();
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_DNS_PARAM, null);
			if(msg == null)
				return null;
			if((ICE_CAMERA_CONFIG_TYPE_GET_DNS_PARAM_RSP == msg.type) && (1 == msg.status))
			{
				byte[] data = new byte[msg.data.length];
				System.arraycopy(msg.data, 0, data, 0, msg.data.length);
				// Primary DNS at offset 0 and the reserve at 4, matching GALVOVO_SetDNSAddr.
				param.strDNS = longToIp(byteArrayToInt(data, 0, 4));
				param.strDNSReserve = longToIp(byteArrayToInt(data, 4, 4));
				data = null;
				msg = null;
				return param;
			}
		}
		catch (Exception e)
		{
			return null;
		}
		return null;
	}
	


	public int GALVOVO_SyncTime(int sYear, int bMonth, int bDay, int bHour, int bMin,
								   int bSec) {
		// Sets the clock through ONVIF. The values go into the UTCDateTime element unchanged, with
		// no time-zone conversion here. Returns 1 when any reply bytes arrive, whatever they say.
		if (!connected) {
			return 0;
		}

		Formatter fmt = new Formatter();
		fmt.format(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
						"<SOAP-ENV:Envelope\r\n" +
						"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
						"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
						"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
						"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
						"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
						"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
						"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +
				"<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n" +
				"<SOAP-ENV:Body>\r\n" +
				"<tds:SetSystemDateAndTime>\r\n" +
				"<tds:DateTimeType>Manual</tds:DateTimeType>\r\n" +
				"<tds:DaylightSavings>false</tds:DaylightSavings>\r\n" +
				"<tds:UTCDateTime>\r\n" +
				"<Time>\r\n" +
				"<Hour>%d</Hour>\r\n" +
				"<Minute>%d</Minute>\r\n" +
				"<Second>%d</Second>\r\n" +
				"</Time>\r\n" +
				"<Date>\r\n" +
				"<Year>%d</Year>\r\n" +
				"<Month>%d</Month>\r\n" +
				"<Day>%d</Day>\r\n" +
				"</Date>\r\n" +
				"</tds:UTCDateTime>\r\n" +
				"</tds:SetSystemDateAndTime>\r\n" +
				"</SOAP-ENV:Body>\r\n" +
				"</SOAP-ENV:Envelope>",
						bHour, bMin, bSec,
						sYear, bMonth, bDay);

		String strData = fmt.toString();
		fmt.close();
		fmt = null;
		return SDK_OnvifSend(strData);
	}

	//硬件信息
	public class ICE_CAMERA_HW_INFO_S {
		public int u32FlashSize;// //FLASH大小
		public int u32AlpuIcType;// //alpu的ic类型
		public ICE_CAMERA_HW_INFO_S() {
			u32FlashSize = 0;
			u32AlpuIcType = 0;
		}
	}

	/*****************************************************************************
	 函 数 名：GALVOVO_GetCameraHWInfo
	 功能描述：获取硬件信息
	 输入参数：无
	 返 回 值：硬件信息，失败时返回null
	 ****************************************************************************/
	public ICE_CAMERA_HW_INFO_S GALVOVO_GetCameraHWInfo(){
		 // Returns flash size and IC type as the first two reply words. GALVOVO_Update uses them
		 // to choose the upgrade path.
		 if (!connected) {
			 return null;
		 }
		 try {
			 SDKMsg msg = SDK_SendMsg(ICE_CONTROL_TYPE_GET_CAMERA_HARDWARE_INFO, null);
			 if (null == msg) {
				 return null;
			 }
			 if (ICE_CONTROL_TYPE_GET_CAMERA_HARDWARE_INFO_RSP != msg.type || 1 != msg.status) {
				 return null;
			 }
			 byte[] data = new byte[msg.data.length];
			 System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			 ICE_CAMERA_HW_INFO_S param = new ICE_CAMERA_HW_INFO_S();
			 param.u32FlashSize = byteArrayToInt(data, 0, 4);
			 param.u32AlpuIcType = byteArrayToInt(data, 4, 4);
			 return param;
		} catch (Exception e) {
			return null;
		}
	 }

	//升级前需要根据软件信息判断型号
	private String ice_getCamSoftInfo() {
		// Returns the software-info reply as text in the platform default charset. The upgrade and
		// lens-type code search it for markers.
		if (!connected) {
		return null;
		}
		try {
			SDKMsg msg = SDK_SendMsg(ICE_CONTROL_TYPE_GET_CAMERA_SOFTWARE_INFO, null);
			if (null == msg) {
				return null;
			}
			if (ICE_CONTROL_TYPE_GET_CAMERA_SOFTWARE_INFO_RSP != msg.type || 1 != msg.status) {
				return null;
			}
			byte[] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			return new String(data);
		} catch (Exception e) {
			return null;
		}
	}

	/*****************************************************************************
	 函 数 名：GALVOVO_Update
	 功能描述：升级
	 输入参数：strFilePath升级文件的名字
	 输出参数：无
	 ****************************************************************************/
	public int GALVOVO_Update(String strFilePath){
		// Collects flash size, IC type and a model flag and passes them to TFTPUtils, which sends
		// the file. Missing hardware or software info is passed as 0. The flag is 1 only when the
		// software info contains one of the two model markers checked below. Returns sendFile's
		// result.
		if (!connected) {
			return 0;
		}
		int nFlashSize = 0;
		int nAlpuIcType = 0;
		ICE_CAMERA_HW_INFO_S param = GALVOVO_GetCameraHWInfo();
		if (param != null) {
			nFlashSize = param.u32FlashSize;
			nAlpuIcType = param.u32AlpuIcType;
		}
		// 检查算法库名称,判断型号
		int nIsV103 = 0;
		String strdata = ice_getCamSoftInfo();
		if (strdata != null) {
			if (strdata.indexOf("V82DV400") != -1 ||
				strdata.indexOf("V82-DV103") != -1) {
				nIsV103 = 1;
			} else {
				nIsV103 = 0;
			}
		} else {
			nIsV103 = 0;
		}
		TFTPUtils tftp = new TFTPUtils(strIP, TFTP_PORT, nFlashSize, nAlpuIcType, nIsV103);
		return tftp.sendFile(strFilePath);
	}

	public int GALVOVO_UpdateWhiteListBatch(String strFilePath, int nType, int nCharset){
		// Two steps: the start call prepares the camera and must return 1, then the file is sent.
		// Any other start result is returned unchanged.
		if (!connected) {
			return 0;
		}
		UpdateWBListBatch updateWBList = new UpdateWBListBatch(strIP, TFTP_PORT, strFilePath, nType, nCharset);
		int nSuccess = updateWBList.update_WBListBatch_start();
		if (1 != nSuccess) { //如果返回值不是 1 ，说明有错误发生。
			return nSuccess;
		}
		nSuccess = updateWBList.sendWBListFile();
		return nSuccess;
	}

	/*******************************************************************************
	 * 函数名：GALVOVO_SetRelayOutputSettings
	 * 功能：设置输出口参数
	 * 参数：
	 * IN：bIdleState，开关状态，1表示常闭，其他表示常开
	 *	   nDelayTime，输出口的延时时间(秒)
	 *	   nIndex，第几个输出口，0表示第一个输出口，1表示第二个输出口
	 * OUT：无
	 ******************************************************************************/
	public int GALVOVO_SetRelayOutputSettings(byte bIdleState, int nDelayTime, int nIndex)
	{
		// ONVIF relay setup. nIndex 0 and 1 choose the first and second relay token, and any other
		// value leaves the token empty. bIdleState 1 means closed and anything else open.
		// nDelayTime becomes an ISO 8601 duration, so 5 gives PT5S.
		if (!connected) {
			return 0;
		}

		String strType = "";
		if (nIndex == 0) {
			strType = "RelayOutput";
		} else if (1 == nIndex) {
			strType = "RelayOutput2";
		}
		Formatter fmt = new Formatter();
		fmt.format(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
						"<SOAP-ENV:Envelope\r\n" +
						"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
						"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
						"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
						"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
						"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
						"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
						"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +
						"<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n" +
						"<SOAP-ENV:Body>\r\n" +
						"<tds:SetRelayOutputSettings>\r\n" +
						"<tds:RelayOutputToken>%s</tds:RelayOutputToken>\r\n" +
						"<tds:Properties>\r\n" +
						"<Mode>Monostable</Mode>\r\n" +
						"<DelayTime>PT%dS</DelayTime>\r\n" +
						"<IdleState>%s</IdleState>\r\n" +
						"</tds:Properties>\r\n" +
						"</tds:SetRelayOutputSettings>\r\n" +
						"</SOAP-ENV:Body>\r\n" +
						"</SOAP-ENV:Envelope>",
						strType,
						nDelayTime,
						bIdleState == 1 ? "closed" : "open");

		String strData = fmt.toString();
		fmt.close();
		fmt = null;
		return SDK_OnvifSend(strData);
	}

	/*******************************************************************************
	 * 函数名：GALVOVO_GetRelayOutput
	 * 功能：获取输出口参数
	 * 参数：
	 * IN：nIndex，第几个输出口，0表示第一个输出口，1表示第二个输出口
	 * 返回值：bIdleState,开关状态，1表示常闭，0表示常开
	 *	   nDelayTime，输出口的延时时间(秒)
	 *	   失败时返回null
	 ******************************************************************************/
	public class RelayOutputResult {
		public byte bIdleState;
		public int nDelayTime;
	}
	public RelayOutputResult GALVOVO_GetRelayOutput(int nIndex)
	{
		// Parses the GetRelayOutputs reply as text. It cuts at the first occurrence of the token
		// and reads IdleState and DelayTime after it. A missing IdleState leaves bIdleState 0, and
		// a missing or unparsable DelayTime returns null. Example: <tt:DelayTime>PT5S gives 5.
		if (!connected) {
			return null;
		}
		byte[] data = SDK_OnvifRecv(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
						"<SOAP-ENV:Envelope\r\n" +
						"xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
						"xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
						"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
						"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
						"xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
						"xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
						"xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +
						"<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n" +
						"<SOAP-ENV:Body>\r\n" +
						"<tds:GetRelayOutputs>\r\n" +
						"</tds:GetRelayOutputs>\r\n" +
						"</SOAP-ENV:Body>\r\n" +
						"</SOAP-ENV:Envelope>");
		if(null == data) {
			return null;
		}
		String strToken = "";
		String strData = new String(data);
		if (nIndex == 0) {
			strToken = "RelayOutput";//第一个输出口
		} else if (1 == nIndex) {
			strToken = "RelayOutput2";//第二个输出口
		}

		int nPos = strData.indexOf(strToken);
		if (-1 ==  nPos) {
			return null;
		}

		String strSubString = strData.substring(nPos);

		RelayOutputResult output = new RelayOutputResult();
		nPos = strSubString.indexOf("<tt:IdleState>");
		if (-1 != nPos) {
			nPos += "<tt:IdleState>".length();
			String strState = strSubString.substring(nPos, nPos + ("closed").length());
			output.bIdleState = strState.equals("closed") ?
					(byte) 1 : (byte) 0;
		}

		nPos = strSubString.indexOf("<tt:DelayTime>PT");
		if (-1 != nPos) {
			String strTime = strSubString.substring(nPos+ "<tt:DelayTime>PT".length());
			int nPosEnd = strTime.indexOf("S");
			if (-1 != nPosEnd) {
				 try {
					 output.nDelayTime = Integer.valueOf(strTime.substring(0, nPosEnd));
				 } catch (NumberFormatException e) {
					 return null;
				 }
			} else {
				return null;
			}
		} else {
			return null;
		}

		return output;
	}


	/**
	 * alarm_in_check_interval is in seconds here and in milliseconds on the device. The setter
	 * multiplies by 1000 and the getter divides, so 2500 ms reads back as 2. Package-private
	 * fields keep their values when a fetched instance is passed back.
	 */
	public class HDTrigger_Param{
		int alarm_in_delay;// 报警建立抖动
		int alarm_in_stable_frame;// 稳定帧数门限
		public int alarm_in_check_interval;// 检测间隔
		public int max_again_process_cnt;// 最大再处理次数
		int[] u32Reserved = new int[10];
	}

	public int GALVOVO_SetHDTriggerParam(HDTrigger_Param triggerParam){
		// 56-byte body: four words at 0..15, the rest zero. u32Reserved is not sent.
		if (!connected || triggerParam == null) {
			return 0;
		}
		try {
			byte[] data = new byte[56];
			intToByteArray(triggerParam.alarm_in_delay, data, 0, 4);
			intToByteArray(triggerParam.alarm_in_stable_frame, data, 4, 4);
			intToByteArray(triggerParam.alarm_in_check_interval*1000, data, 8, 4);
			intToByteArray(triggerParam.max_again_process_cnt, data, 12, 4);
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_HDTRIGGER_PARAM, data);
			if (null == msg) {
				return 0;
			}
			if (ICE_CAMERA_CONFIG_TYPE_SET_HDTRIGGER_PARAM_RSP != msg.type || 1 != msg.status){
				return 0;
			}
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public HDTrigger_Param GALVOVO_GetHDTriggerParam(){
		if (!connected) {
			return null;
		}
		HDTrigger_Param param = new HDTrigger_Param();
		try{
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_HDTRIGGER_PARAM, null);
			if (null == msg) {
				return null;
			}
			if (ICE_CAMERA_CONFIG_TYPE_GET_HDTRIGGER_PARAM_RSP != msg.type || 1 != msg.status) {
				return null;
			}
			byte[] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			param.alarm_in_delay = byteArrayToInt(data, 0, 4);
			param.alarm_in_stable_frame = byteArrayToInt(data, 4, 4);
			param.alarm_in_check_interval = byteArrayToInt(data, 8, 4) / 1000;
			param.max_again_process_cnt = byteArrayToInt(data, 12, 4);
			return param;
		} catch (Exception e) {
			return null;
		}
	}

	// 设置FTP
	public int GALVOVO_SetFTP(  //1便是启动FTP推送
			int nEnable,
			String strIP,
			String strUserName,
			String strPassword,
			int nInterval,
			String strPath,
			int nPlate,
			int nXML){

		if (!connected) {
			return 0;
		}
		try {

    		// Layout: IP at 0, user name 4-67, password 68-131, four ints at 132-147, path
    		// 148-255. A name or password over 64 GB2312 bytes is refused, and a path over 108
    		// makes arraycopy throw; either way the method returns 0.
    		byte[] data = new byte[256];

    		// The FTP server address is written in reversed octet order through ipToLong2, unlike
    		// GALVOVO_SetIPAddr; GALVOVO_GetFTP reverses it back.
    		intToByteArray((int) ipToLong2(strIP), data, 0, 4);
    		if (strUserName.getBytes("GB2312").length > 64 || strPassword.getBytes("GB2312").length > 64)
    			return 0;
    		System.arraycopy(strUserName.getBytes("GB2312"), 0, data, 4, strUserName.getBytes("GB2312").length);
    		System.arraycopy(strPassword.getBytes("GB2312"), 0, data, 68, strPassword.getBytes("GB2312").length);
    		intToByteArray(nInterval, data, 132, 4);
    		intToByteArray(nEnable, data, 136, 4);
    		intToByteArray(nPlate, data, 140, 4);
    		intToByteArray(nXML, data, 144, 4);
			System.arraycopy(strPath.getBytes("GB2312"), 0, data, 148, strPath.getBytes("GB2312").length);
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_FTP_PARAM, data);
    		if (null == msg) {
    			return 0;
    		}
    		if (ICE_CAMERA_CONFIG_TYPE_SET_FTP_PARAM_RSP != msg.type || 1 != msg.status) {
    			return 0;
    		}
    		return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public class FtpParam {
		public int nEnable;
		public String strIP;
		public String strUserName;
		public String strPassword;
		public int nInterval;
		public String strPath;
		public int nPlate;
		public int nXML;
	}

	// 获取FTP信息
	public FtpParam GALVOVO_GetFTP(){
		if (!connected) {
			return null;
		}
		try {
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_FTP_PARAM, null);
			if (null == msg) {
				return null;
			}
			if (ICE_CAMERA_CONFIG_TYPE_GET_FTP_PARAM_RSP != msg.type || 1 != msg.status) {
				return null;
			}
			FtpParam param = new FtpParam();
			byte[] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			int len = 0;
			// Undoes the reversal from GALVOVO_SetFTP, so longToIp prints the octets in their
			// original order.
			param.strIP = longToIp(Integer.reverseBytes(byteArrayToInt(data, 0, 4)));

			// Field widths 64, 64 and 108 must match the offsets written by GALVOVO_SetFTP.
			len = strlen(data, 4, 64);
			param.strUserName = new String(data, 4, len, "GB2312");

			len = strlen(data, 68, 64);
			param.strPassword = new String(data, 68, len, "GB2312");

			param.nInterval = byteArrayToInt(data, 132, 4);
			param.nEnable = byteArrayToInt(data, 136, 4);
			param.nPlate = byteArrayToInt(data, 140, 4);
			param.nXML = byteArrayToInt(data, 144, 4);

			len = strlen(data, 148, 108);
			param.strPath = new String(data, 148, len, "GB2312");

			return param;
		} catch (Exception e) {
			return null;
		}
	}

	public class AutoRebootParam {
		public int nEnable = 0;//1启动自动重启功能
		public int nTime = 0;
		/**
		 * nReserved is neither sent by the setter nor filled by the getter.
		 */
		int[] nReserved = new int[16];
	}

	//获取自动重启参数
	public AutoRebootParam GALVOVO_GetAutoRebootParam(){
		 // nEnable and nTime are the first two words of the reply.
		 if (!connected) {
			return null;
		}
		try {
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_AUTO_REBOOT_PARAM, null);
			if (null == msg) {
				return null;
			}
			if (ICE_CAMERA_CONFIG_TYPE_GET_AUTO_REBOOT_PARAM_RSP != msg.type || 1 != msg.status) {
				return null;
			}
			AutoRebootParam param = new AutoRebootParam();
			byte[] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			param.nEnable = byteArrayToInt(data, 0, 4);
			param.nTime = byteArrayToInt(data, 4, 4);
			return param;
		} catch (Exception e) {
			return null;
		}
	}

	/*****************************************************************************
	 * 函 数 名：GALVOVO_SetAutoRebootParam
	 * 功能描述：设置自动重启机制
	 * 输入参数：param 重启机制参数
	 * 输出参数：无
	 * 返 回 值：1表示成功，0表示失败
	 ****************************************************************************/
	public int GALVOVO_SetAutoRebootParam(AutoRebootParam param) {
		// 72-byte body with nEnable and nTime at 0 and 4 and the rest zero.
		if (!connected) {
			return 0;
		}

		try {
            byte[] data = new byte[72];
            intToByteArray(param.nEnable, data, 0, 4);
            intToByteArray(param.nTime, data, 4, 4);
            SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_AUTO_REBOOT_PARAM, data);
    		if (null == msg) {
    			return 0;
    		}
    		if (ICE_CAMERA_CONFIG_TYPE_SET_AUTO_REBOOT_PARAM_RSP != msg.type || 1 != msg.status) {
    			return 0;
    		}
    		return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/********************************************************************
	 *
	 * 获取图像曝光参数
	 ********************************************************************/
	public class ICE_ExpAttr_S {
		/**
		 * The whole struct is 30 words, 120 bytes, read and written in field order. Fields without
		 * public still make the round trip, so pass an instance from GALVOVO_GetExpAttr to
		 * GALVOVO_SetExpAttr to keep their values; a new instance sends 0 for them.
		 */
		public int nExpline;//固定曝光(或白天曝光)曝光值，单位：行
		public int nAGain;//模拟增益，单位1024
		public int nDGain;//数字增益，单位1024
		public int nMode;//曝光模式：f 选择固定曝光，b 选择白天宽动态，n 选择夜晚（黑洞），w 选择夜晚（白洞），a 选择自适应, c 选择后端曝光
		int nDayBegin;//白天时间段开始时间
		int nDayEnd;//白天时间段结束时间
		public int nDayExplineMin;//白天最小曝光值，单位：行
		public int nDayExplineMax;//白天最大曝光值，单位：行
		public int nDayAGainMin;//白天最小模拟增益
		public int nDayAGainMax;//白天最大模拟增益
		public int nDayDGainMin;//白天最小数字增益
		public int nDayDGainMax;//白天最大数字增益
		int nNightBegin;//夜晚时间段开始时间
		int nNightEnd;//夜晚时间段结束时间
		int nNightExplineMin;//夜晚最小曝光值，单位：行
		int nNightExplineMax;//夜晚最大曝光值，单位：行
		int nNightAGainMin;//夜晚最小模拟增益
		int nNightAGainMax;//夜晚最大模拟增益
		int nNightDGainMin;//夜晚最小数字增益
		int nNightDGainMax;//夜晚最大数字增益
		int nOtherExplineMin;//其他时间段最小曝光值，单位：行
		int nFocus;//聚焦评分信息
		int nHeight;//目标高度
		int nHeightAlgo;//目标高度算法
		public int nDistance;//目标距离，单位：cm
		public int nDistAlgo;//距离算法
		int nLightMode;//补光灯开关模式
		public int nColorMode;//模式
		public int nAlgoWidth;//车牌尺寸判断：输入图像的宽度(可能是降分辨率后的图像而不是原始图像)
		public int nAlgoHeight;//车牌尺寸判断：输入图像的高度(可能是降分辨率后的图像而不是原始图像)
	}

	public ICE_ExpAttr_S GALVOVO_GetExpAttr()
	{
		// Decodes the 30 words at 0..119. A shorter reply throws and returns null.
		if (!connected) {
			return null;
		}
		try {
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_ISP_PARAM, null);
			if (null == msg) {
				return null;
			}
			if (ICE_CAMERA_CONFIG_TYPE_GET_ISP_PARAM_RSP != msg.type || 1 != msg.status) {
				return null;
			}
			ICE_ExpAttr_S param = new ICE_ExpAttr_S();
			byte[] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			param.nExpline = byteArrayToInt(data, 0, 4);
			param.nAGain = byteArrayToInt(data, 4, 4);
			param.nDGain = byteArrayToInt(data, 8, 4);
			param.nMode = byteArrayToInt(data, 12, 4);
			param.nDayBegin = byteArrayToInt(data, 16, 4);
			param.nDayEnd = byteArrayToInt(data, 20, 4);
			param.nDayExplineMin = byteArrayToInt(data, 24, 4);
			param.nDayExplineMax = byteArrayToInt(data, 28, 4);
			param.nDayAGainMin = byteArrayToInt(data, 32, 4);
			param.nDayAGainMax = byteArrayToInt(data, 36, 4);
			param.nDayDGainMin = byteArrayToInt(data, 40, 4);
			param.nDayDGainMax = byteArrayToInt(data, 44, 4);
			param.nNightBegin = byteArrayToInt(data, 48, 4);
			param.nNightEnd = byteArrayToInt(data, 52, 4);
			param.nNightExplineMin = byteArrayToInt(data, 56, 4);
			param.nNightExplineMax = byteArrayToInt(data, 60, 4);
			param.nNightAGainMin = byteArrayToInt(data, 64, 4);
			param.nNightAGainMax = byteArrayToInt(data, 68, 4);
			param.nNightDGainMin = byteArrayToInt(data, 72, 4);
			param.nNightDGainMax = byteArrayToInt(data, 76, 4);
			param.nOtherExplineMin = byteArrayToInt(data, 80, 4);
			param.nFocus = byteArrayToInt(data, 84, 4);
			param.nHeight = byteArrayToInt(data, 88, 4);
			param.nHeightAlgo = byteArrayToInt(data, 92, 4);
			param.nDistance = byteArrayToInt(data, 96, 4);
			param.nDistAlgo = byteArrayToInt(data, 100, 4);
			param.nLightMode = byteArrayToInt(data, 104, 4);
			param.nColorMode = byteArrayToInt(data, 108, 4);
			param.nAlgoWidth = byteArrayToInt(data, 112, 4);
			param.nAlgoHeight = byteArrayToInt(data, 116, 4);
			return param;
		} catch (Exception e) {
			return null;
		}
	}

    public int GALVOVO_SetExpAttr(ICE_ExpAttr_S param) {
        // Writes every field back at the offsets GALVOVO_GetExpAttr reads, so the device receives
        // the full block.
        if (!connected)
            return 0;

        try {
            byte[] data = new byte[120];
            intToByteArray(param.nExpline, data, 0, 4);
            intToByteArray(param.nAGain, data, 4, 4);
            intToByteArray(param.nDGain, data, 8, 4);
            intToByteArray(param.nMode, data, 12, 4);
            intToByteArray(param.nDayBegin, data, 16, 4);
            intToByteArray(param.nDayEnd, data, 20, 4);
            intToByteArray(param.nDayExplineMin, data, 24, 4);
            intToByteArray(param.nDayExplineMax, data, 28, 4);
            intToByteArray(param.nDayAGainMin, data, 32, 4);
            intToByteArray(param.nDayAGainMax, data, 36, 4);
            intToByteArray(param.nDayDGainMin, data, 40, 4);
            intToByteArray(param.nDayDGainMax, data, 44, 4);
            intToByteArray(param.nNightBegin, data, 48, 4);
            intToByteArray(param.nNightEnd, data, 52, 4);
            intToByteArray(param.nNightExplineMin, data, 56, 4);
            intToByteArray(param.nNightExplineMax, data, 60, 4);
            intToByteArray(param.nNightAGainMin, data, 64, 4);
            intToByteArray(param.nNightAGainMax, data, 68, 4);
            intToByteArray(param.nNightDGainMin, data, 72, 4);
            intToByteArray(param.nNightDGainMax, data, 76, 4);
            intToByteArray(param.nOtherExplineMin, data, 80, 4);
            intToByteArray(param.nFocus, data, 84, 4);
            intToByteArray(param.nHeight, data, 88, 4);
            intToByteArray(param.nHeightAlgo, data, 92, 4);
            intToByteArray(param.nDistance, data, 96, 4);
            intToByteArray(param.nDistAlgo, data, 100, 4);
            intToByteArray(param.nLightMode, data, 104, 4);
            intToByteArray(param.nColorMode, data, 108, 4);
            intToByteArray(param.nAlgoWidth, data, 112, 4);
            intToByteArray(param.nAlgoHeight, data, 116, 4);

            {
                SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_ISP_PARAM, data);
                if (null == msg)
                    return 0;
                if ((ICE_CAMERA_CONFIG_TYPE_SET_ISP_PARAM_RSP == msg.type) && (1 == msg.status)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same round-trip rule as ICE_ExpAttr_S, but only 15 words (60 bytes) are sent and read.
     * Package-private fields keep fetched values when an instance is passed back, and as32Reserved
     * is never sent or filled.
     */
    public class ExpAregulateParam {
        public int expARegulateEn;
        int dayOrNightJudgeCnt;
        int lumLimitForDay;
        int lumLimitForNight;
        int maxValidBright;
        int minValidBright;
        int maxValidForEnvBright;
        int minValidForEnvBright;
        int maxExpCompensation;
        int minExpCompensation;
        int initExpCompensation;
        int expReguateInterval;
        public int antiflickerEn;
        public int antiflickerFrequency;
        public int antiflickerMode;
        int[] as32Reserved = new int[10];
    }

    public ExpAregulateParam GALVOVO_GetARegCfg() {
        if (!connected)
            return null;

        try {
            SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_EXP_AREGULATE_PARAM, null);
            if (null == msg) {
                return null;
            }
            if ((ICE_CAMERA_CONFIG_TYPE_GET_EXP_AREGULATE_PARAM_RSP != msg.type) || (1 != msg.status)) {
                return null;
            }

            byte[] data = new byte[msg.data.length];
            System.arraycopy(msg.data, 0, data, 0, msg.data.length);

            ExpAregulateParam param = new ExpAregulateParam();

            // Only the first 60 bytes are decoded, in the same order GALVOVO_SetARegCfg writes
            // them. as32Reserved keeps its fresh zeros. A reply whose data is null or too short
            // ends in the catch and returns null.
            param.expARegulateEn = byteArrayToInt(data, 0, 4);
            param.dayOrNightJudgeCnt = byteArrayToInt(data, 4, 4);
            param.lumLimitForDay = byteArrayToInt(data, 8, 4);
            param.lumLimitForNight = byteArrayToInt(data, 12, 4);
            param.maxValidBright = byteArrayToInt(data, 16, 4);
            param.minValidBright = byteArrayToInt(data, 20, 4);
            param.maxValidForEnvBright = byteArrayToInt(data, 24, 4);
            param.minValidForEnvBright = byteArrayToInt(data, 28, 4);
            param.maxExpCompensation = byteArrayToInt(data, 32, 4);
            param.minExpCompensation = byteArrayToInt(data, 36, 4);
            param.initExpCompensation = byteArrayToInt(data, 40, 4);
            param.expReguateInterval = byteArrayToInt(data, 44, 4);
            param.antiflickerEn = byteArrayToInt(data, 48, 4);
            param.antiflickerFrequency = byteArrayToInt(data, 52, 4);
            param.antiflickerMode = byteArrayToInt(data, 56, 4);

            return param;
        } catch (Exception e) {
            return null;
        }
    }

    public int GALVOVO_SetARegCfg(ExpAregulateParam param) {
        if (!connected)
            return 0;

        try {
            // 100-byte body with the 15 words at 0..59 and zeros after them.
            byte[] data = new byte[100];
            intToByteArray(param.expARegulateEn, data, 0, 4);
            intToByteArray(param.dayOrNightJudgeCnt, data, 4, 4);
            intToByteArray(param.lumLimitForDay, data, 8, 4);
            intToByteArray(param.lumLimitForNight, data, 12, 4);
            intToByteArray(param.maxValidBright, data, 16, 4);
            intToByteArray(param.minValidBright, data, 20, 4);
            intToByteArray(param.maxValidForEnvBright, data, 24, 4);
            intToByteArray(param.minValidForEnvBright, data, 28, 4);
            intToByteArray(param.maxExpCompensation, data, 32, 4);
            intToByteArray(param.minExpCompensation, data, 36, 4);
            intToByteArray(param.initExpCompensation, data, 40, 4);
            intToByteArray(param.expReguateInterval, data, 44, 4);
            intToByteArray(param.antiflickerEn, data, 48, 4);
            intToByteArray(param.antiflickerFrequency, data, 52, 4);
            intToByteArray(param.antiflickerMode, data, 56, 4);

            {
                SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_EXP_AREGULATE_PARAM, data);
                if (null == msg)
                    return 0;
                if ((ICE_CAMERA_CONFIG_TYPE_SET_EXP_AREGULATE_PARAM_RSP == msg.type) && (1 == msg.status)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public int GALVOVO_SetEncoderSettings(byte bMainStream, int nWidth,
            int nHeight, int nFrameRate, int nBitRate) {
        // ONVIF SetVideoEncoderConfiguration. bMainStream 1 picks the main encoder token and any
        // other value the sub encoder.
        if (!connected)
            return 0;

        Formatter fmt = new Formatter();
        fmt.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\n"
                + "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n"
                + "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n"
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n"
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n"
                + "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n"
                + "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n"
                + "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n"
                + "<SOAP-ENV:Header>\r\n"
                + "</SOAP-ENV:Header>\r\n"
                + "<SOAP-ENV:Body>\r\n"
                + "<SetVideoEncoderConfiguration>\r\n"
                + "<Configuration token=\"%s\">\r\n"
                + "<Resolution>\r\n"
                + "<Width>%d</Width>\r\n"
                + "<Height>%d</Height>\r\n"
                + "</Resolution>\r\n"
                + "<RateControl>\r\n"
                + "<FrameRateLimit>%d</FrameRateLimit>\r\n"
                + "<BitrateLimit>%d</BitrateLimit>\r\n"
                + "</RateControl>\r\n"
                + "</Configuration>\r\n"
                + "</SetVideoEncoderConfiguration>\r\n"
                + "</SOAP-ENV:Body>\r\n" + "</SOAP-ENV:Envelope>",
                bMainStream == 1 ? "MainVideoEnc" : "SubVideoEnc", nWidth,
                nHeight, nFrameRate, nBitRate);
        String strData = fmt.toString();
        fmt.close();
        fmt = null;

        return SDK_OnvifSend(strData);
    }

    public class EncoderParams {
        public int nWidth;
        public int nHeight;
        public int nFrameRate;
        public int nBitRate;
    }

    public EncoderParams GALVOVO_GetEncoderSettings(byte bMainStream) {
        // Fetches the ONVIF profile and reads four values by tag position. The constants added to
        // each start index are the tag lengths, such as 10 for <tt:Width>. A missing tag leaves 0
        // and a non-numeric value returns null. Only the first 2047 bytes of the reply are seen.
        if (!connected)
            return null;

        Formatter fmt = new Formatter();
        fmt.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\n"
                + "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n"
                + "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n"
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n"
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n"
                + "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n"
                + "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n"
                + "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n"
                + "<SOAP-ENV:Header>\r\n"
                + "</SOAP-ENV:Header>\r\n"
                + "<SOAP-ENV:Body>\r\n"
                + "<GetProfile>\r\n"
                + "<ProfileToken>%s</ProfileToken>\r\n"
                + "</GetProfile>\r\n"
                + "</SOAP-ENV:Body>\r\n" + "</SOAP-ENV:Envelope>",
                bMainStream == 1 ? "MainProfile" : "SubProfile");
        String strMsg = fmt.toString();
        fmt.close();
        fmt = null;

        byte[] data = SDK_OnvifRecv(strMsg);
        if (null == data) {
            return null;
        }

        EncoderParams param = new EncoderParams();
        String strData = new String(data);
        String strSubstring = new String();
        try {
            int nPosBegin, nPosEnd;
            nPosBegin = strData.indexOf("<tt:Width>");
            nPosEnd = strData.indexOf("</tt:Width>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 10, nPosEnd);
                param.nWidth = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:Height>");
            nPosEnd = strData.indexOf("</tt:Height>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 11, nPosEnd);
                param.nHeight = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:FrameRateLimit>");
            nPosEnd = strData.indexOf("</tt:FrameRateLimit>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 19, nPosEnd);
                param.nFrameRate = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:BitrateLimit>");
            nPosEnd = strData.indexOf("</tt:BitrateLimit>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 17, nPosEnd);
                param.nBitRate = Integer.valueOf(strSubstring);
            }
            return param;
        } catch (java.lang.NumberFormatException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public class EncoderParam_Ex {
        public int nRatio;
        public int nMode;
        public int nFramerate;
        public int nVbr_cbr;
        public int nVideoQuality;
        public int nMaxStream;
    }

    public int GALVOVO_SetEncoderSettings_Ex(EncoderParam_Ex param) {
        // Writes encoder settings through set.cgi on MJPEG_PORT, without a connected check. When
        // nMode is not 0, nVbr_cbr 0 adds the quality value and any other value adds the stream
        // limit. Returns 1 when a 200 OK status came back.
        String strSetData = "encoder_resolution_ratio=" + param.nRatio
                + "&encoder_mode=" + param.nMode + "&encoder_framerate="
                + param.nFramerate;

        if (param.nMode != 0) {
            if (param.nVbr_cbr == 0) {
                strSetData += "&encoder_vbr_cbr=0" + "&encoder_videoquality="
                        + param.nVideoQuality;
            } else {
                strSetData += "&encoder_vbr_cbr=1" + "&encoder_maxstream="
                        + param.nMaxStream;
            }
        }

        String data = sendPost("http://" + strIP + ":" + MJPEG_PORT
                + "/cgi-bin/set.cgi", "key=encoder_param&" + strSetData);
        if (data == null) {
            return 0;
        } else {
            return 1;
        }
    }

    public EncoderParam_Ex GALVOVO_GetEncoderSettings_Ex() {

        // Reads encoder_param JSON from get.cgi. Keys absent from the reply leave their fields 0,
        // and a reply without encoder_param returns null.
        EncoderParam_Ex param = new EncoderParam_Ex();

        String data = sendGet("http://" + strIP + ":" + MJPEG_PORT
                + "/cgi-bin/get.cgi", "key=encoder_param");
        if (data == null) {
            return null;
        }

        JSONObject jsonObj = JSONObject.fromObject(data);
        if (jsonObj.get("encoder_param") != null) {
            JSONObject jsonSubObj = JSONObject.fromObject(jsonObj
                    .get("encoder_param"));

            if (jsonSubObj.get("encoder_resolution_ratio") != null) {
                param.nRatio = jsonSubObj.getInt("encoder_resolution_ratio");
            }
            if (jsonSubObj.get("encoder_mode") != null) {
                param.nMode = jsonSubObj.getInt("encoder_mode");
            }
            if (jsonSubObj.get("encoder_framerate") != null) {
                param.nFramerate = jsonSubObj.getInt("encoder_framerate");
            }
            if (jsonSubObj.get("encoder_vbr_cbr") != null) {
                param.nVbr_cbr = jsonSubObj.getInt("encoder_vbr_cbr");
            }
            if (jsonSubObj.get("encoder_videoquality") != null) {
                param.nVideoQuality = jsonSubObj.getInt("encoder_videoquality");
            }
            if (jsonSubObj.get("encoder_maxstream") != null) {
                param.nMaxStream = jsonSubObj.getInt("encoder_maxstream");
            }
            return param;
        } else
            return null;
    }

    public class PhychnCfg {
        public int nPhyChn;
        public int nRCMain;
        public int nRCSub;
        public int nCloseupEn;
        public int nQfactor;
        public int nFullEn;
        public int nCloseupInFullEn;
        /**
         * Boxed Short: a null value makes GALVOVO_SetPhyChnCfg throw and return 0, so fill both
         * sizes or pass a fetched instance.
         */
        public Short sWidth;
        public Short sHeight;
        public int nPlateSize;
    }

    public PhychnCfg GALVOVO_GetPhyChnCfg() {
        // Decodes the 36-byte layout: six words, two 2-byte sizes at 28 and 30, and the plate size
        // at 32. A size above 32767 wraps negative in the short cast.
        if (!connected)
            return null;

        try {
            SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_PHYCHN_CFG, null);
            if (null == msg) {
                return null;
            }
            if ((ICE_CAMERA_CONFIG_TYPE_GET_PHYCHN_CFG_RSP != msg.type) || (1 != msg.status)) {
                return null;
            }

            byte[] data = new byte[msg.data.length];
            PhychnCfg param = new PhychnCfg();
            System.arraycopy(msg.data, 0, data, 0, msg.data.length);

            param.nPhyChn = byteArrayToInt(data, 0, 4);
            param.nRCMain = byteArrayToInt(data, 4, 4);
            param.nRCSub = byteArrayToInt(data, 8, 4);
            param.nCloseupEn = byteArrayToInt(data, 12, 4);
            param.nQfactor = byteArrayToInt(data, 16, 4);
            param.nFullEn = byteArrayToInt(data, 20, 4);

            param.nCloseupInFullEn = byteArrayToInt(data, 24, 4);
            param.sWidth = (short) byteArrayToInt(data, 28, 2);
            param.sHeight = (short) byteArrayToInt(data, 30, 2);
            param.nPlateSize = byteArrayToInt(data, 32, 4);

            return param;
        } catch (Exception e) {
            return null;
        }
    }

    public int GALVOVO_SetPhyChnCfg(PhychnCfg param) {
        if (!connected)
            return 0;

        try {
            // Only 36 bytes are filled: six ints, two 2-byte shorts at 28 and 30, then nPlateSize
            // at 32. Bytes 36 to 43 stay zero. Offsets must match what GALVOVO_GetPhyChnCfg
            // reads.
            byte[] data = new byte[44];
            intToByteArray(param.nPhyChn, data, 0, 4);
            intToByteArray(param.nRCMain, data, 4, 4);
            intToByteArray(param.nRCSub, data, 8, 4);
            intToByteArray(param.nCloseupEn, data, 12, 4);
            intToByteArray(param.nQfactor, data, 16, 4);
            intToByteArray(param.nFullEn, data, 20, 4);
            intToByteArray(param.nCloseupInFullEn, data, 24, 4);
            intToByteArray(param.sWidth, data, 28, 2);
            intToByteArray(param.sHeight, data, 30, 2);
            intToByteArray(param.nPlateSize, data, 32, 4);
            {
                SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_PHYCHN_CFG, data);
                if (null == msg)
                    return 0;
                if ((ICE_CAMERA_CONFIG_TYPE_SET_PHYCHN_CFG_RSP == msg.type)
                        && (1 == msg.status)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public class ImageingParam {
        public int nBrightness;
        public int nContrast;
        public int nSharpness;
        public int nColorSaturation;
    }

    public ImageingParam GALVOVO_GetImagingSettings() {
        // Reads four imaging values from the ONVIF reply, skipping tag lengths of 15, 13, 14 and
        // 20. Missing tags leave 0.
        if (!connected)
            return null;

        String strMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\n"
                + "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n"
                + "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n"
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n"
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n"
                + "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n"
                + "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n"
                + "xmlns:timg=\"http://www.onvif.org/ver20/imaging/wsdl\"\r\n"
                + "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n"
                + "<SOAP-ENV:Header>\r\n"
                + "</SOAP-ENV:Header>\r\n"
                + "<SOAP-ENV:Body>\r\n"
                + "<timg:GetImagingSettings>\r\n"
                + "<timg:VideoSourceToken>MainVideoSrc</timg:VideoSourceToken>\r\n"
                + "</timg:GetImagingSettings>\r\n"
                + "</SOAP-ENV:Body>\r\n" + "</SOAP-ENV:Envelope>";

        byte[] data = SDK_OnvifRecv(strMsg);
        if (null == data) {
            return null;
        }

        String strData = new String(data);
        String strSubstring = new String();
        ImageingParam param = new ImageingParam();
        try {
            int nPosBegin, nPosEnd;
            nPosBegin = strData.indexOf("<tt:Brightness>");
            nPosEnd = strData.indexOf("</tt:Brightness>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 15, nPosEnd);
                param.nBrightness = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:Contrast>");
            nPosEnd = strData.indexOf("</tt:Contrast>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 13, nPosEnd);
                param.nContrast = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:Sharpness>");
            nPosEnd = strData.indexOf("</tt:Sharpness>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 14, nPosEnd);
                param.nSharpness = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:ColorSaturation>");
            nPosEnd = strData.indexOf("</tt:ColorSaturation>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 20, nPosEnd);
                param.nColorSaturation = Integer.valueOf(strSubstring);
            }
            return param;
        } catch (java.lang.NumberFormatException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }


	public int GALVOVO_SetImagingSettings(int nBrightness, int nContrast, int nSharpness, int nColorSaturation)
	{
		if (!connected)
			return 0;
		
		Formatter fmt = new Formatter();
        // The SOAP order is brightness, saturation, contrast, sharpness, so the arguments are
        // passed in that order rather than in parameter order.
        fmt.format ( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
                "<SOAP-ENV:Envelope\r\n" +
                "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
                "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
                "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
                "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
                "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
                "xmlns:timg=\"http://www.onvif.org/ver20/imaging/wsdl\"\r\n" +
                "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n" +
                "<SOAP-ENV:Header>\r\n" +
                "</SOAP-ENV:Header>\r\n" +
                "<SOAP-ENV:Body>\r\n" +
                "<timg:SetImagingSettings>\r\n" +
                "<timg:VideoSourceToken>MainVideoSrc</timg:VideoSourceToken>\r\n" +
                "<timg:ImagingSettings>\r\n" +
                "<Brightness>%d</Brightness>\r\n" +
                "<ColorSaturation>%d</ColorSaturation>\r\n" +
                "<Contrast>%d</Contrast>\r\n" +
                "<Sharpness>%d</Sharpness>\r\n" +
                "</timg:ImagingSettings>\r\n" +
                "</timg:SetImagingSettings>\r\n" +
                "</SOAP-ENV:Body>\r\n" +
                "</SOAP-ENV:Envelope>", nBrightness, nColorSaturation, nContrast, nSharpness);
        String strData = fmt.toString();

		fmt.close();
		fmt = null;
		return SDK_OnvifSend(strData);
	}

	public class OSDAttr
	{
		public int		nOSDLocationVideo;
		public int		nColorVideo;
		public int		nDateVideo;
		public int		nLicense;
		public int		nCustomVideo;
		String strCustomVideo;
		public int		nOSDLocationJpeg;
		public int		nColorJpeg;
		public int		nDateJpeg;
		public int		nAlgo;
		int		nDeviceID;
		String strDeviceID;
		int		nDeviceName;
		String strDeviceName;
		int		nCamreaLocation;
		String strCamreaLocation;
		int		nSubLocation;
		String szSubLocation;
		int		nShowDirection;
		int		nCameraDirection;
		public int		nCustomJpeg;
		public int     nItemDisplayMode;
		public int     nDateMode;
		public int     nBgColor;
		public int     nFontSize;
		public int     nExpandMode;
		String strCustomJpeg;
		public String strCustomVideo6;
		public String strCustomJpeg6;
	}

	public OSDAttr  GALVOVO_GetOSDCfg()
	{
		// Decodes the OSD block. The custom video text is in 64 bytes at 20, the JPEG fields start
		// at 84, and the device, name and location texts sit in 64-byte slots. The extended ints
		// are at 384..403, and the long video and JPEG custom texts are in 384-byte slots at 448
		// and 832, where GALVOVO_SetOsdCfg writes them. A reply shorter than 1216 bytes throws and
		// returns null.
		if (!connected)
			return null;
		try
		{
			SDKMsg   msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_OSD_CFG, null);
			if (msg == null)
				return null;	
			if (ICE_CAMERA_CONFIG_TYPE_GET_OSD_CFG_RSP != msg.type || 1 != msg.status)
				return null;
			
			OSDAttr param = new OSDAttr();
			
			byte[] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			
			int   len = 0;

			param.nOSDLocationVideo      = byteArrayToInt(data, 0, 4);
			param.nColorVideo            = byteArrayToInt(data, 4, 4);
			param.nDateVideo             = byteArrayToInt(data, 8, 4);
			param.nLicense               = byteArrayToInt(data, 12, 4);
			param.nCustomVideo           = byteArrayToInt(data, 16, 4);
			len = strlen(data, 20, 64);
			param.strCustomVideo   = new String(data, 20, len, "GB2312");
			param.nOSDLocationJpeg       = byteArrayToInt(data, 20+64, 4);
			param.nColorJpeg             = byteArrayToInt(data, 24+64, 4);
			param.nDateJpeg              = byteArrayToInt(data, 28+64, 4);
			param.nAlgo                  = byteArrayToInt(data, 32+64, 4);
			param.nDeviceID              = byteArrayToInt(data, 36+64, 4);
			len = strlen(data, 40+64, 64);
			param.strDeviceID      = new String(data, 40+64, len, "GB2312");
			param.nDeviceName            = byteArrayToInt(data, 104+64, 4);
			len = strlen(data, 108+64, 64);
			param.strDeviceName    = new String(data, 108+64, len, "GB2312");
			param.nCamreaLocation        = byteArrayToInt(data, 172+64, 4);
			len = strlen(data, 176+64, 64);
			param.strCamreaLocation= new String(data, 176+64, len, "GB2312");
			param.nSubLocation           = byteArrayToInt(data, 240+64, 4);
			len = strlen(data, 244+64, 64);
			param.szSubLocation    = new String(data, 244+64, len, "GB2312");
			param.nShowDirection         = byteArrayToInt(data, 308+64, 4);
			param.nCameraDirection       = byteArrayToInt(data, 312+64, 4);
			param.nCustomJpeg            = byteArrayToInt(data, 316+64, 4);
            param.nItemDisplayMode       = byteArrayToInt(data, 320+64, 4);
            param.nDateMode              = byteArrayToInt(data, 324+64, 4);
            param.nBgColor               = byteArrayToInt(data, 328+64, 4);
            param.nFontSize              = byteArrayToInt(data, 332+64, 4);
            param.nExpandMode            = byteArrayToInt(data, 336+64, 4);
            len = strlen(data, 340+64, 44);
        	param.strCustomJpeg      = new String(data, 340+64, len, "GB2312");

			len = strlen(data, 384+64, 384);
			param.strCustomVideo6      = new String(data, 384+64, len, "GB2312");
			len = strlen(data, 768+64, 384);
			param.strCustomJpeg6      = new String(data, 768+64, len, "GB2312");


			return param;
		}
		catch (Exception e)
		{
		}
		return null;
	}

	public int GALVOVO_SetOsdCfgExt(int nItemDisplayMode, int nDateMode, int nBgColor, int nFontSize, int nExpandMode, int nReserve2, int nReserve3, int nReserve4)
	{
		// Returns 1 only when both the fetch and the write-back are confirmed with status 1.
		if (!connected)
			return 0;
		try
		{
	        SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_OSD_CFG, null);
	        if (msg == null)
		        return 0;
	        if (ICE_CAMERA_CONFIG_TYPE_GET_OSD_CFG_RSP != msg.type || 1 != msg.status)
                return 0;

			byte[] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);

			// This is read-modify-write. The whole current OSD block is fetched and sent back, and
			// only the five ints at 384..403 change. These offsets must match the ones
			// GALVOVO_GetOSDCfg reads.
			intToByteArray(nItemDisplayMode, data, 320+64, 4);
			intToByteArray(nDateMode, data, 324+64, 4);
			intToByteArray(nBgColor, data, 328+64, 4);
			intToByteArray(nFontSize, data, 332+64, 4);
			intToByteArray(nExpandMode, data, 336+64, 4);

			msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_OSD_CFG, data);
			if (msg == null)
            	return 0;
			if (ICE_CAMERA_CONFIG_TYPE_SET_OSD_CFG_RSP != msg.type || 1 != msg.status)
				return 0;

			return 1;
			
		}
		catch (Exception e)
		{
		}
		return 0;
	}

	 public class Uart
	 {
		 public int      uartEn;
		 public int      uartWorkMode;
		 public int      baudRate;
		 public int      dataBits;
		 public int      parity;
		 public int      stopBits;
		 public int      flowControl;
		 public int      LEDControlCardType;
		 public int      LEDBusinessType;
		 public int      u32UartProcOneReSendCnt;
		 public byte     screen_mode;
		 byte[] as32Reserved = new byte[7] ;
	 }

	 /**
	  * The two ports occupy 48-byte slots, 0..47 and 48..95.
	  */
	 public class UartParam{
		 public Uart   uartParam1;
		 public Uart   uartParam2;

		 public UartParam(){
			 uartParam1 = new Uart();
			 uartParam2 = new Uart();
		 }
	 }

    	public UartParam   GALVOVO_GetUARTCfg()
		{
			// Each port is ten words followed by a screen_mode byte. Port 1's byte is at 40 and
			// bytes 41..47 are skipped, so port 2 starts at 48 and its byte is at 88.
			if (!connected)
				return null;

			try
			{
				SDKMsg   msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_UART_PARAM, null);
				if (msg == null)	return null;
				if (ICE_CAMERA_CONFIG_TYPE_GET_UART_PARAM_RSP != msg.type || 1 != msg.status)		return null;
				byte[] data = new byte[msg.data.length];
				System.arraycopy(msg.data, 0, data, 0, msg.data.length);
				UartParam param = new UartParam();
				param.uartParam1.uartEn = byteArrayToInt(data, 0, 4);
				param.uartParam1.uartWorkMode = byteArrayToInt(data, 4, 4);
				param.uartParam1.baudRate = byteArrayToInt(data, 8, 4);
				param.uartParam1.dataBits = byteArrayToInt(data, 12, 4);
				param.uartParam1.parity = byteArrayToInt(data, 16, 4);
				param.uartParam1.stopBits = byteArrayToInt(data, 20, 4);
				param.uartParam1.flowControl = byteArrayToInt(data, 24, 4);
				param.uartParam1.LEDControlCardType = byteArrayToInt(data, 28, 4);
				param.uartParam1.LEDBusinessType = byteArrayToInt(data, 32, 4);
				param.uartParam1.u32UartProcOneReSendCnt = byteArrayToInt(data, 36, 4);				
				param.uartParam1.screen_mode = data[40];
				param.uartParam2.uartEn      = byteArrayToInt(data, 40+8, 4);
				param.uartParam2.uartWorkMode      = byteArrayToInt(data, 44+8, 4);
				param.uartParam2.baudRate       = byteArrayToInt(data, 48+8, 4);
				param.uartParam2.dataBits       = byteArrayToInt(data, 52+8, 4);
				param.uartParam2.parity       = byteArrayToInt(data, 56+8, 4);
				param.uartParam2.stopBits        = byteArrayToInt(data, 60+8, 4);
				param.uartParam2.flowControl   = byteArrayToInt(data, 64+8, 4);
				param.uartParam2.LEDControlCardType      = byteArrayToInt(data, 68+8, 4);
				param.uartParam2.LEDBusinessType      = byteArrayToInt(data, 72+8, 4);
				param.uartParam2.u32UartProcOneReSendCnt = byteArrayToInt(data, 76+8, 4);
				param.uartParam2.screen_mode             = data[80+8];

				return param;
			}
			catch (Exception e)
			{
			}
			return null;
		}


		public int GALVOVO_SetUARTCfg(UartParam  param)
		{
			// 136-byte body using the same offsets as GALVOVO_GetUARTCfg. as32Reserved is not
			// sent, and bytes after 88 are zero.
			if (!connected)
				return 0;
			try
			{		
				byte[] data = new byte[136];

				intToByteArray(param.uartParam1.uartEn, data, 0, 4);
				intToByteArray(param.uartParam1.uartWorkMode, data, 4, 4);
				intToByteArray(param.uartParam1.baudRate, data, 8, 4);
				intToByteArray(param.uartParam1.dataBits, data, 12, 4);
				intToByteArray(param.uartParam1.parity, data, 16, 4);
				intToByteArray(param.uartParam1.stopBits, data, 20, 4);
				intToByteArray(param.uartParam1.flowControl, data, 24, 4);
				intToByteArray(param.uartParam1.LEDControlCardType, data, 28, 4);
				intToByteArray(param.uartParam1.LEDBusinessType, data, 32, 4);
				intToByteArray(param.uartParam1.u32UartProcOneReSendCnt, data, 36, 4);
				data[40] = param.uartParam1.screen_mode;

				intToByteArray(param.uartParam2.uartEn, data, 40+8, 4);
				intToByteArray(param.uartParam2.uartWorkMode, data, 44+8, 4);
				intToByteArray(param.uartParam2.baudRate, data, 48+8, 4);
				intToByteArray(param.uartParam2.dataBits, data, 52+8, 4);
				intToByteArray(param.uartParam2.parity, data, 56+8, 4);
				intToByteArray(param.uartParam2.stopBits, data, 60+8, 4);
				intToByteArray(param.uartParam2.flowControl, data, 64+8, 4);
				intToByteArray(param.uartParam2.LEDControlCardType, data, 68+8, 4);
				intToByteArray(param.uartParam2.LEDBusinessType, data, 72+8, 4);
				intToByteArray(param.uartParam2.u32UartProcOneReSendCnt, data, 76+8, 4);
				data[80+8] = param.uartParam2.screen_mode;


				SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_UART_PARAM, data);

				if (msg == null)
					return 0;

				if (ICE_CAMERA_CONFIG_TYPE_SET_UART_PARAM_RSP != msg.type || 1 != msg.status)
					return 0;

				return 1;

			}
			catch (Exception e)
			{
			}
			return 0;
		}

    public class SDCardParam  
	{
		public int   status;
		public int   totalSize;
		public int   usedSize;
		public int   availableSize;
		public int   SDStoreMode;
		/**
		 * These three flags are private, so callers cannot set them. GALVOVO_SetSDCfg sends
		 * whatever the instance holds: values from GALVOVO_GetSDCfg, or 0 for a new instance.
		 */
		private int   SDFormatFlag;
		private int   SDUnloadFlag;
		private int   SDUmountFlag;
	} 
    public  SDCardParam  GALVOVO_GetSDCfg()
    {
         // Decodes eight words. The three private flags are kept in the returned instance for
         // GALVOVO_SetSDCfg.
         if (!connected)
           return null;

         try
         { 
               SDKMsg   msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_SDCARD_PARAM, null);
               if (msg == null)
              return null;   
               if (ICE_CAMERA_CONFIG_TYPE_GET_SDCARD_PARAM_RSP != msg.type || 1 != msg.status)
              return null;
    
               byte[] data = new byte[msg.data.length];
               System.arraycopy(msg.data, 0, data, 0, msg.data.length);

    
               SDCardParam param = new SDCardParam();
               param.status       =  byteArrayToInt(data, 0, 4);
               param.totalSize       =  byteArrayToInt(data, 4, 4);
               param.usedSize       =  byteArrayToInt(data, 8, 4);
               param.availableSize       =  byteArrayToInt(data, 12, 4);
               param.SDStoreMode       =  byteArrayToInt(data, 16, 4);
               param.SDFormatFlag       =  byteArrayToInt(data, 20, 4);
               param.SDUnloadFlag       =  byteArrayToInt(data, 24, 4);
               param.SDUmountFlag     =  byteArrayToInt(data, 28, 4);
    
                    return param;    
         }
         catch (Exception e)
         {
         }
         return null;
    }
    public int  GALVOVO_SetSDCfg(SDCardParam param)
    {
         // 56-byte body: the eight words at 0..31, then zeros.
         if (!connected)
          return 0;
         try
         {       
              byte[] data = new byte[56];
              intToByteArray(param.status, data, 0, 4);
              intToByteArray(param.totalSize, data, 4, 4);
              intToByteArray(param.usedSize, data, 8, 4);
              intToByteArray(param.availableSize, data, 12, 4);
              intToByteArray(param.SDStoreMode, data, 16, 4);
              intToByteArray(param.SDFormatFlag, data, 20, 4);
              intToByteArray(param.SDUnloadFlag, data, 24, 4);
              intToByteArray(param.SDUmountFlag, data, 28, 4);    
              SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_SDCARD_PARAM, data);
    
              if (msg == null)
                 return 0;
              if (ICE_CAMERA_CONFIG_TYPE_SET_SDCARD_PARAM_RSP != msg.type || 1 != msg.status)
                   return 0;
              return 1;
         }
         catch (Exception e)
         {
         }
         return 0;
    }

    public class HttpPostParam
	{
		public int    httpPostEn;
		public int    directionFalg;
		public int    parkID;
		public String ipStr;
		public int    port;
		public  String domainName;
		public String ipStr_bak;
		public String path;
		public int    maxSendCnt;
		public int    mode;
		public int    autoAlarmoutEn;
		public int    autoAlarmoutMode;
		public int    snap_full;
		public int    snap_closeup;
		public int    enable_baksvr;  
	}
    public HttpPostParam    GALVOVO_GetHttpPostCfg()
    {
         // Layout: three words, then the server address text in 20 bytes at 12, the port at 32,
         // the domain in 44 bytes at 36, the backup address in 20 bytes at 80, the path in 64
         // bytes at 100, and seven words from 164 to 188. The address texts use the platform
         // charset and the others GB2312.
         if (!connected)
          return null;
         try
         {
            SDKMsg   msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_HTTP_POST_PARAM, null);
            
            if (msg == null)
        	  return null; 
        	
            if (ICE_CAMERA_CONFIG_TYPE_GET_HTTP_POST_PARAM_RSP != msg.type || 1 != msg.status)
          	 return null;
            
            byte[] data = new byte[msg.data.length];
            System.arraycopy(msg.data, 0, data, 0, msg.data.length);
    
            HttpPostParam param = new HttpPostParam();
    
            param.httpPostEn         =   byteArrayToInt(data, 0, 4);
            param.directionFalg         =   byteArrayToInt(data, 4, 4);
            param.parkID         =   byteArrayToInt(data, 8, 4);
            int len = strlen(data, 12, 20);
			param.ipStr = new String(data, 12, len);
            param.port         =   byteArrayToInt(data, 32, 4);
            len = strlen(data, 36, 44);
            param.domainName = new String(data, 36, len, "GB2312");
            len = strlen(data, 80, 20);
			param.ipStr_bak = new String(data, 80, len);
            len = strlen(data, 100, 64);
            param.path = new String(data, 100, len, "GB2312");
            param.maxSendCnt         =   byteArrayToInt(data, 164, 4);
            param.mode         =   byteArrayToInt(data, 168, 4);
            param.autoAlarmoutEn         =   byteArrayToInt(data, 172, 4);
            param.autoAlarmoutMode         =   byteArrayToInt(data, 176, 4);
            param.snap_full        =   byteArrayToInt(data, 180, 4);
            param.snap_closeup        =   byteArrayToInt(data, 184, 4);
            param.enable_baksvr        =   byteArrayToInt(data, 188, 4);
    
            return param;    
         }
         catch (Exception e)
         {
         }
          return null;
    }
    public int  GALVOVO_SetHttpPostCfg(HttpPostParam param)
    {
         if (!connected)
          return 0;
         try
         {       
              // The buffer starts zeroed, so a string shorter than its slot is followed by zero
              // bytes. Bytes 192..207 are never written. Any null String field throws and the
              // method returns 0, as does a string longer than its slot.
              byte[] data = new byte[208];
              if (param.ipStr.getBytes().length > 20 || param.domainName.getBytes("GB2312").length > 44
                      || param.ipStr_bak.getBytes().length > 20 || param.path.getBytes("GB2312").length > 64)
                  return 0;
    
               intToByteArray(param.httpPostEn, data, 0, 4);
               intToByteArray(param.directionFalg, data, 4, 4);
               intToByteArray(param.parkID, data, 8, 4);
               System.arraycopy( param.ipStr.getBytes(), 0, data, 12,  param.ipStr.getBytes().length);
               intToByteArray(param.port, data, 32, 4);
               System.arraycopy( param.domainName.getBytes("GB2312"), 0, data,  36,  param.domainName.getBytes("GB2312").length);
               System.arraycopy( param.ipStr_bak.getBytes(), 0, data, 80,  param.ipStr_bak.getBytes().length);
               System.arraycopy( param.path.getBytes("GB2312"), 0, data, 100,  param.path.getBytes("GB2312").length);
               intToByteArray(param.maxSendCnt, data, 164, 4);
               intToByteArray(param.mode, data, 168, 4);
               intToByteArray(param.autoAlarmoutEn, data, 172, 4);
            
               intToByteArray(param.autoAlarmoutMode, data, 176, 4);
            
               intToByteArray(param.snap_full, data, 180, 4);
            
               intToByteArray(param.snap_closeup, data, 184, 4);
            
               intToByteArray(param.enable_baksvr, data, 188, 4);
            
               
              SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_HTTP_POST_PARAM, data);
    
              if (msg == null)
               return 0;
              if (ICE_CAMERA_CONFIG_TYPE_SET_HTTP_POST_PARAM_RSP != msg.type || 1 != msg.status)
                 return 0;
              return 1;
         }
         catch (Exception e)
         {
         }
         return 0;
    }

    public int GALVOVO_DefaultParam(Boolean bDefaultIp)
    {
         // bDefaultIp must not be null, because booleanValue is called before the try.
         if (!connected)
          return 0;

         // request and expected reply type depend on whether the IP is reset too
         int type = bDefaultIp.booleanValue() ? ICE_CAMERA_CONFIG_TYPE_DEFAULT_PARAM : ICE_CAMERA_CONFIG_TYPE_DEFAULT_PARAM_EXP_IP;
         int nReply = bDefaultIp.booleanValue() ? ICE_CAMERA_CONFIG_TYPE_DEFAULT_PARAM_RSP : ICE_CAMERA_CONFIG_TYPE_DEFAULT_PARAM_EXP_IP_RSP;
         try
         {
              SDKMsg msg = SDK_SendMsg(type, null);
              if (msg == null)
               return 0;
              if (nReply != msg.type || 1 != msg.status)
                 return 0;
              return 1;
         }
         catch (Exception e)
         {
         }
         return 0;
    }
    
    public static String bytesToHexString(byte data) 
    {
        // Returns two upper-case hex digits for one byte: 0x0A gives 0A and -1 gives FF.
        StringBuffer sb = new StringBuffer();
        String sTemp = Integer.toHexString(0xFF & data);
        if (sTemp.length() < 2)
            sb.append(0);
        sb.append(sTemp.toUpperCase());
        return sb.toString();
    }
	public int GALVOVO_SDFormat(int timeout)
	{
		// Waits the caller's timeout in seconds for the reply, with a single allowed timeout,
		// because formatting can take longer than SDK_SendMsg's default of about 9 s. Example:
		// timeout 60 waits up to 60 s, and 0 or less returns 0 without sending.
		if (!connected)
			return 0;

		try
		{
			SDKMsg msg = SDK_SendMsg_BySetTime(ICE_CONTROL_TYPE_SDCARD_FORMAT, null,timeout,1);
			if (msg == null)
				return 0;
			if (ICE_CONTROL_TYPE_SDCARD_FORMAT_RSP != msg.type || 1 != msg.status)
				return 0;

			return 1;

		}
		catch (Exception e)
		{
		}
		return 0;
	}
	public int GALVOVO_SDUnload()
	{
		// Uses the default reply wait, unlike GALVOVO_SDFormat.
		if (!connected)
			return 0;

		try
		{
			SDKMsg msg = SDK_SendMsg(ICE_CONTROL_TYPE_SDCARD_UNLOAD, null);
			if (msg == null)
				return 0;
			if (ICE_CONTROL_TYPE_SDCARD_UNLOAD_RSP != msg.type || 1 != msg.status)
				return 0;

			return 1;
			
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	public void GALVOVO_LogConfig(int nEnableLog, String filePath)
	{
		// nEnableLog 1 logs to filePath/ipcLog.txt and creates the directory as needed. Other
		// values fall back to the per-camera files.
		this.enableLog = nEnableLog;
		this.strLogFilePath = filePath;
	}

    private void setLogPath()
    {
    	// Sets the per-camera fallback log in the working directory, named after the address.
    	// writeLogToFile writes to it only if the file already exists.
    	String filePath = null;
    	File directory = new File(".");
    	try
    	{
    		filePath = directory.getCanonicalPath();
    		strWinLogPath = filePath + "/" +strIP + ".txt";
    		bGetPath = true;
    	}
    	catch(IOException e){}
	}


	
	private void writeLogToFile(String text)
	{
		// Appends one timestamped line. With enableLog 1 the file is filePath/ipcLog.txt, created
		// as needed. Otherwise the file under /var/log/ipclog is used if it exists; failing that,
		// the working-directory file is used if setLogPath found its path and the file exists.
		// When neither file exists the line is dropped. The file is opened and closed for each
		// line, and callers on several threads share no lock.
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); //可以方便地修改日期格式
		String dateNow = dateFormat.format(now);
		String strLogText = dateNow + "  " + strIP + " " + text;

		File file = null ;

		if (enableLog == 1)
		{
			File fileDir=new File(strLogFilePath); 
			file = new File(strLogFilePath+"/ipcLog.txt"); 
			if (!fileDir.exists()&& !fileDir.isDirectory()){//若此目录不存在，则创建之 
				fileDir.mkdirs(); 
			} 
		}
		else
		{
			file= new File(strLinuxLogPath);
			if(!file.exists() || file.isDirectory())
			{
				if (!bGetPath)
				{
					setLogPath();
				}
				else
				{
					file= new File(strWinLogPath);
					if (!file.exists() || file.isDirectory())
					{
						return ;
					}
				}
			}
		}

		try{
			FileWriter fileWriter = new FileWriter(file , true);
			BufferedWriter bufWriter = new BufferedWriter(fileWriter);
			bufWriter.write(strLogText);
			bufWriter.newLine();
			bufWriter.close();
			fileWriter.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public class ICE_CameraInfo {
		public String szAppVersion;
		public String szAlgoVersion;
		public int    szIsEnc = 0;
		public String szAppTime;
	};

	/*
		函数名: GALVOVO_GetCameraInfo

		功 能: 获取相机信息
		返 回: 相机信息
				null	未连接或异常
	*/
	public ICE_CameraInfo GALVOVO_GetCameraInfo(){
		// Reads version data from the web page on MAINPAGE_PORT with two plain HTTP requests, one
		// read each. The app version starts 13 characters after the start of <label>app and ends
		// at , algo; szAppTime is the part after its last dot. The algorithm version starts 9
		// characters after the start of , algo and ends at </label>. The first body character of
		// encryption_param.txt becomes szIsEnc, or 0 if it is not a digit. Any missing marker
		// returns null.
		if(!connected)
		{
			return null ;
		}
		int  nReadLen  = 0 ;
		int  nEncReadLen = 0;
		byte []  buf = new byte[2048];
		byte []  enc_buf = new byte[1024];
		int nStart = 0 ;
		int nEnd = 0 ;
		int nTmp = 0 ;
		ICE_CameraInfo cameraInfo = new ICE_CameraInfo() ; 
		Socket socket = null;
		try 
		{
			socket = new Socket(strIP,MAINPAGE_PORT);
			socket.setSoTimeout(3000);
			
			DataOutputStream writer = new DataOutputStream(socket.getOutputStream());
			DataInputStream reader = new DataInputStream(socket.getInputStream());
			/* 发送HTTP请求 */
			writer.write(strHttpReq.getBytes());
			writer.flush();
			writer = null;
			/* 读取应答，留一个字节作结束符 */
			nReadLen = reader.read(buf,0,2047);
			reader = null;
			socket.close();
			socket = null;
			if (nReadLen <= 0 )
			{
				return null ;
			}
			buf[nReadLen] = 0 ;
			String strInfo = new String(buf) ;

			nEnd  = strInfo.indexOf("</label>") ;
			if (-1 == nEnd)
			{
				return null ;
			}
			strInfo  =strInfo.substring(0, nEnd) ;
			nStart = strInfo.indexOf("<label>app") ; 
			nTmp = strInfo.indexOf(", algo"); 
			if (-1 == nStart  || -1 == nTmp )
			{
				return null ;
			}
			cameraInfo.szAppVersion = strInfo.substring(nStart+13,nTmp) ; 
			//截取版本号最后一段
			String strTmp = cameraInfo.szAppVersion;
			int nTmp2 = strTmp.lastIndexOf('.');
			if (-1 == nTmp2 )
			{
				return null ;
			}
			cameraInfo.szAppTime = strTmp.substring(nTmp2+1);
			cameraInfo.szAlgoVersion = strInfo.substring(nTmp + 9);

			/* 发送HTTP请求 */
			socket = new Socket(strIP,MAINPAGE_PORT);
			socket.setSoTimeout(3000);
			writer = new DataOutputStream(socket.getOutputStream());
			reader = new DataInputStream(socket.getInputStream());
			writer.write(strHttpEnc.getBytes());
			writer.flush();
			writer = null;
			/* 读取应答，留一个字节作结束符 */
			nEncReadLen = reader.read(enc_buf,0,1023);
			if (nEncReadLen <= 0 )
			{
				return null ;
			}
			enc_buf[nEncReadLen] = 0 ;
			String strEncInfo = new String(enc_buf) ;

			nStart = strEncInfo.indexOf("\r\n\r\n") ; 
			if (-1 == nStart)
			{
				return null ;
			}
			// If the first read stopped exactly at the blank line after the headers, the body has
			// not arrived yet, so one more read appends it.
			if (nEncReadLen == nStart + 4)
			{
				nEncReadLen = reader.read(enc_buf,nEncReadLen,1024 - nEncReadLen);
				strEncInfo = new  String(enc_buf);
				if (nEncReadLen <= 0 )
				{
					return null ;
				}
			}
			reader = null;
			socket.close();
			socket = null;
			strTmp = strEncInfo.substring(nStart +4,nStart+5);

			try {
				cameraInfo.szIsEnc = Integer.parseInt(strTmp);
			}
			catch (NumberFormatException e)
			{
				cameraInfo.szIsEnc = 0;
			}


		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			try
			{
				if (socket != null)
					socket.close();
			}
			catch (Exception e) { }
		}
		return cameraInfo;

	}

	public class LightParam
	{
		public int nLuminance = 0;
		public int nAlwaysOn = 0;
	};

	public LightParam GALVOVO_GetLightParam()
	{
		// Returns the luminance and the always-on flag, the first two words of the reply.
		if(!connected)
		{
			return null ;
		}
        byte[] data;
        try
        {
            SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_LIGHT_PARAM, null);

			if (msg == null)
			{
				return null;
			}

            if (ICE_CAMERA_CONFIG_TYPE_GET_LIGHT_PARAM_RSP != msg.type || 1 != msg.status)
			{
				return null;
			}

            data = new byte[msg.data.length];
            System.arraycopy(msg.data,0,data,0,msg.data.length);

			LightParam param = new LightParam();
            param.nLuminance  = byteArrayToInt(data, 0, 4);
            param.nAlwaysOn   = byteArrayToInt(data, 4, 4);

            return param;
		}
		catch(Exception e)
		{

			return null;
		}
	}


	public int  GALVOVO_SetLightParam(LightParam param)
	{
		// 32-byte body with the two words at 0 and 4.
		if(!connected)
		{
			return 0 ;
		}
		
			try {
				byte [] data = new byte[32];
				intToByteArray(param.nLuminance, data, 0, 4);
				intToByteArray(param.nAlwaysOn,  data, 4, 4);
				
				SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_LIGHT_PARAM, data);

				if (msg == null)
				{
					return 0;
				}

				if (ICE_CAMERA_CONFIG_TYPE_SET_LIGHT_PARAM_RSP != msg.type || 1 != msg.status)
				{
					return 0;
				}

				return 1;
			}
			catch(Exception e) {
				
			
			return 0;
		}
	}

	/*
		函数名: VBR_CompareFeat
		功 能: 目标图像与模板图像对比
		参 数: 1. pfResFeat1 目标图像特征
				2. iFeat1Len 目标图像特征长度
				3. pfReaFeat2 参考图像特征数据
				4. iFeat2Len 参考图特征数据长度
		返 回: 最高分数，阈值在函数外判断
	*/
	public  float GALVOVO_VBR_CompareFeat(float[] pfResFeat1, int iFeat1Len, float[] pfReaFeat2, int iFeat2Len)
	{
		// Each feature is 20 floats: 10 class ids, compared after truncation to int, followed by
		// their 10 scores. The result is the best average of two scores whose ids match. Example:
		// id 7 with score 0.8 in the first feature and 0.6 in the second gives 0.7. Lengths that
		// differ or are not 20 give 0.
		final int VBR_RES_TOPN = 10;
		float fMaxScore = 0;

		if ((iFeat1Len != iFeat2Len) || (iFeat2Len != (VBR_RES_TOPN * 2)))
		{
			return fMaxScore;
		}

		for (int m= 0; m< VBR_RES_TOPN; m++)
		{
			for (int n = 0; n < VBR_RES_TOPN; n++)
			{
				if ((int)pfResFeat1[m] == (int)pfReaFeat2[n])
				{
					float fScore = (float)(0.5 * (pfResFeat1[VBR_RES_TOPN + m] + pfReaFeat2[VBR_RES_TOPN + n]));
					if (fScore > fMaxScore)
					{
						fMaxScore = fScore;
					}
				}
			}
		}

		return fMaxScore;
	}
	private byte[] GALVOVO_GetVDCParam()
	{
		// Fetches the raw algorithm rule block. The quadrangle, loop and algorithm-parameter
		// methods edit fields inside this block and send it back whole, so the fields they do not
		// touch keep their fetched values.
		if(!connected)
		{
			return null ;
		}

			byte[] data;
			try {
				SDKMsg msg = SDK_SendMsg(ICE_ALGO_CONFIG_TYPE_GET_VLPR_RULE_PARAM, null);
				
				if (msg == null)
				{
					return null;
				}

				if (ICE_ALGO_CONFIG_TYPE_GET_VLPR_RULE_PARAM_RSP != msg.type || 1 != msg.status)
				{
					return null;
				}
				

				data = new byte[msg.data.length];
				System.arraycopy(msg.data,0,data,0,msg.data.length);

				return data;
			}
			catch(Exception e) {
				
			
			return null;
		}
	}

	private int GALVOVO_SetVDCParam(byte[] data)
	{
		// Sends a complete rule block back; callers pass a block fetched with GALVOVO_GetVDCParam.
		if(!connected)
		{
			return 0 ;
		}
			
			try {
				SDKMsg msg = SDK_SendMsg(ICE_ALGO_CONFIG_TYPE_SET_VLPR_RULE_PARAM, data);
				

				if (msg == null)
				{
					return 0;
				}

				if (ICE_ALGO_CONFIG_TYPE_SET_VLPR_RULE_PARAM_RSP != msg.type || 1 != msg.status)
				{
					return 0;
				}
				return 1;
			}
			catch(Exception e) {
				
			
			return 0;
		}
	}

	
	
	public class ICE_POINT_S {
		public short s16X = 0;
		public short s16Y = 0;
	};
	public class ICE_QUADRANGLE_S {
		/**
		 * The four corner points are created up front, so the elements of astPoints are not null.
		 */
		public ICE_POINT_S[] astPoints = new ICE_POINT_S[4];
		public ICE_QUADRANGLE_S() {
			for (int i = 0; i < 4; i++) {
				astPoints[i] = new ICE_POINT_S();
			}
		}
	};

	/*
		函数名: GALVOVO_GetQuadRangle
		功 能: 获取相机四边形信息
		参 数: 1. nWidth 梯形区域宽度 2. nHeight 梯形区域高度
		返 回: 梯形区域信息
				null	异常
	*/
	public  ICE_QUADRANGLE_S GALVOVO_GetQuadRangle(int nWidth ,int nHeight) {
		// Scales the stored corners from the camera's frame size, the words at 268 and 272, to the
		// caller's size. Example: a 1920-wide frame read for a 960-wide view gives rx 0.5, so an x
		// of 800 becomes 400. The corners are 2-byte pairs at 168..183.
		byte [] data = GALVOVO_GetVDCParam();
		if (data == null)
		{
			return null;
		}

		int s32Width  = byteArrayToInt(data,268,4) ; 
		int s32Height = byteArrayToInt(data,272,4);  
		float rx = (float)nWidth/(float)s32Width;
		float ry = (float)nHeight/(float)s32Height;

		ICE_QUADRANGLE_S param = new ICE_QUADRANGLE_S();
		param.astPoints[0].s16X = (short)(byteArrayToInt(data,168,2)*rx);
		param.astPoints[0].s16Y = (short)(byteArrayToInt(data,170,2)*ry);

		param.astPoints[1].s16X = (short)(byteArrayToInt(data,172,2)*rx);
		param.astPoints[1].s16Y = (short)(byteArrayToInt(data,174,2)*ry);

		param.astPoints[2].s16X = (short)(byteArrayToInt(data,176,2)*rx);
		param.astPoints[2].s16Y = (short)(byteArrayToInt(data,178,2)*ry);

		param.astPoints[3].s16X = (short)(byteArrayToInt(data,180,2)*rx);
		param.astPoints[3].s16Y = (short)(byteArrayToInt(data,182,2)*ry);

		return param;
	}

	private int pointIsValid(ICE_QUADRANGLE_S param, int nWidth ,int nHeight ,int nTriggerMode)
	{
		// Checks corners in caller coordinates. Points 0 and 1 form the lower edge and 3 and 2 the
		// upper edge, with 0 and 3 on the left. Lower corners need y from height/5 to 0.8 height,
		// and upper corners y no more than 0.8 height. Left corners must lie in the left half and
		// right corners in the right half. Each side's height must be from height/5 to height/2,
		// or to 0.6 height in trigger mode 0; for height 1000 that is 200 to 500, or 600.
		int min_y = nHeight/5;
		int max_y = nHeight/2;
		if (nTriggerMode == 0)
		{
			max_y = (int)(nHeight*0.6);
		}
		for (int i = 0; i < 4; i++)
		{
			if (param.astPoints[i].s16X < 0 || param.astPoints[i].s16X >= nWidth || 
				param.astPoints[i].s16Y < 0 || param.astPoints[i].s16Y >= nHeight)
			{
				writeLogToFile("坐标值不位于0-width,0-height");
				return -1;
			}
		}
	
		if (param.astPoints[0].s16X >= param.astPoints[1].s16X || param.astPoints[3].s16X >= param.astPoints[2].s16X)
		{
			writeLogToFile("x[0]>=x[1],x[3]>=x[2]");
			return -1;
		}
	
		if (param.astPoints[0].s16Y <= param.astPoints[3].s16Y || param.astPoints[1].s16Y <= param.astPoints[2].s16Y)
		{
			writeLogToFile("y[0]<=y[3],y[1]<=y[2]");
			return -1;
		}
	
		if (param.astPoints[3].s16Y > nHeight*0.8 || param.astPoints[2].s16Y > nHeight*0.8)
		{
			writeLogToFile("4.y[3]>height*0.8,y[2]>height*0.8");
			return -1;
		}
	
		if (!(param.astPoints[0].s16Y >= min_y && param.astPoints[0].s16Y <=nHeight*0.8 && param.astPoints[1].s16Y >= min_y && param.astPoints[1].s16Y <= nHeight*0.8))
		{
			writeLogToFile("5.不符合 Height/5 <= st[0].y <= 0.8*Height Height/5 <= st[1].y <= 0.8*Height");
			return -1;
		}
	
		if (!(param.astPoints[0].s16X <= nWidth/2 && param.astPoints[3].s16X <= nWidth/2))
		{
			writeLogToFile("6.不符合 0<=st[0].x<=width/2   0<=st[3].x<=width/2");
			return -1;
		}
	
		if (!(param.astPoints[1].s16X >= nWidth/2 && param.astPoints[2].s16X >= nWidth/2))
		{
			writeLogToFile("7.不符合 width/2<=st[1].x<=width  width/2<=st[2].x<=width");
			return -1;
		}
	
		if (!((param.astPoints[0].s16Y - param.astPoints[3].s16Y )>= min_y  && (param.astPoints[0].s16Y - param.astPoints[3].s16Y) <= max_y && (param.astPoints[1].s16Y - param.astPoints[2].s16Y) >= min_y && (param.astPoints[1].s16Y - param.astPoints[2].s16Y) <= max_y))
		{
			writeLogToFile("8.不符合 Height/5 <= st[0].y-st[3].y (或者st[1].y-st[2].y)<= Height/2(或者Height*3/5)");
			return -1;
		}
	
		return 1;
	}
	/*
		函数名: GALVOVO_SetQuadRangle
		功 能: 设置相机四边形信息
		参 数: 1. param 梯形区域信息 2. nWidth 梯形区域宽度 3. nHeight 梯形区域高度
		返 回: 1	成功
				-1  失败
				0	异常
	*/
	public  int GALVOVO_SetQuadRangle(ICE_QUADRANGLE_S param ,int nWidth ,int nHeight) {
		// Validates against the trigger-mode word at 96 of the current rule block, then scales to
		// camera pixels and writes the corners back into that block.
		byte [] data = GALVOVO_GetVDCParam();
		if (data == null)
		{
			return 0;
		}

		int nTriggerMode = byteArrayToInt(data,96,4);

		if (1 != pointIsValid(param, nWidth, nHeight, nTriggerMode))
		{
			return -1;
		}

		int s32Width  = byteArrayToInt(data,268,4) ; 
		int s32Height = byteArrayToInt(data,272,4);  
		// Inverse of the scaling in GALVOVO_GetQuadRangle: caller pixels to camera pixels. A
		// caller width of 960 on a 1920-wide camera gives rx 2.0.
		float rx = (float)s32Width/(float)nWidth;
		float ry = (float)s32Height/(float)nHeight;
		

		intToByteArray( (int)(param.astPoints[0].s16X * rx ),data,168,2);
		intToByteArray( (int)(param.astPoints[0].s16Y * ry ),data,170,2);

		intToByteArray( (int)(param.astPoints[1].s16X * rx ),data,172,2);
		intToByteArray( (int)(param.astPoints[1].s16Y * ry ),data,174,2);

		intToByteArray( (int)(param.astPoints[2].s16X * rx ),data,176,2);
		intToByteArray( (int)(param.astPoints[2].s16Y * ry ),data,178,2);

		intToByteArray( (int)(param.astPoints[3].s16X * rx ),data,180,2);
		intToByteArray( (int)(param.astPoints[3].s16Y * ry ),data,182,2);

		return GALVOVO_SetVDCParam(data);
	}

	
	public class ICE_LOOP{
		public int nLeft = 0;
		public int nBottom = 0;
		public int nRight = 0;
		public int nTop = 0;
	};

	/*
		函数名: GALVOVO_GetLoop
		功 能: 获取线圈位置信息
		参 数: 1. nWidth 线圈区域宽度 2. nHeight 线圈区域高度
		返 回: 线圈位置信息
				null	参数无效或异常
	*/
	public ICE_LOOP  GALVOVO_GetLoop(int nWidth ,int nHeight)  
	{
		// The loop rectangle is four 2-byte values at 4..11, scaled to the caller's size the same
		// way as the quadrangle. Top and bottom are swapped when needed so that nTop is not
		// greater than nBottom.
		if (nWidth <=0 || nHeight <= 0)
		{
			return null;
		}

		byte [] data = GALVOVO_GetVDCParam();
		if (data == null)
		{
			return null;
		}
		int s32Width  = byteArrayToInt(data,268,4) ; 
		int s32Height = byteArrayToInt(data,272,4);  
		float rx = (float)nWidth/(float)s32Width;
		float ry = (float)nHeight/(float)s32Height;

		ICE_LOOP param = new ICE_LOOP();
		param.nLeft = (int)(byteArrayToInt(data,4,2)*rx);
		param.nTop  = (int)(byteArrayToInt(data,6,2)*ry);
		param.nRight = (int)(byteArrayToInt(data,8,2)*rx);
		param.nBottom = (int)(byteArrayToInt(data,10,2)*ry);

		if (param.nBottom < param.nTop)
		{
			int nTmp = param.nTop;
			param.nTop = param.nBottom ;
			param.nBottom = nTmp;
		}

		return  param;
	}

	/*
		函数名: GALVOVO_SetLoop
		功 能: 设置线圈位置信息
		参 数: 1. param 线圈位置信息 2. nWidth 线圈区域宽度 3. nHeight 线圈区域高度
		返 回: 1	成功
				0	失败或异常
	*/
	public  int GALVOVO_SetLoop(ICE_LOOP param,int nWidth ,int nHeight) 
	{
		// Rejects zero or negative coordinates and sizes, scales to camera pixels, and requires a
		// width and height of at least 20 camera pixels. Example: on a 1920-wide camera with
		// nWidth 960, rx is 2, so left 100 and right 105 become 200 and 210. That is a width of
		// 10, and the call returns 0.
		if (param.nLeft <=0 || param.nBottom <= 0 || param.nRight <= 0 || param.nTop<=0)
		{
			return 0 ;
		}
		if(nWidth <=0 || nHeight<=0)
		{
			return 0 ;
		}


		byte [] data = GALVOVO_GetVDCParam();
		if (data == null)
		{
			return 0;
		}

		int s32Width  = byteArrayToInt(data,268,4) ; 
		int s32Height = byteArrayToInt(data,272,4);  
		float rx = (float)s32Width/(float)nWidth;
		float ry = (float)s32Height/(float)nHeight;

		int nLeft = (int)(param.nLeft * rx);
		int nBottom = (int)(param.nBottom * ry);
		int nRight = (int)(param.nRight * rx);
		int nTop = (int)(param.nTop * ry);

		// After scaling, the larger vertical value is stored as top. This is the opposite order to
		// what GALVOVO_GetLoop returns.
		if(nTop < nBottom)
		{
			int nTmp = nTop ;
			nTop = nBottom ;
			nBottom = nTmp ;
		}
		if((nRight-nLeft) < 20)
		{
			return 0;
		}
		if( (nTop-nBottom)< 20)
		{
			return 0 ;
		}

		intToByteArray(nLeft,data,4,2);
		intToByteArray(nTop,data,6,2);
		intToByteArray(nRight,data,8,2);
		intToByteArray(nBottom,data,10,2);


		return GALVOVO_SetVDCParam(data);
	}
	
	public class ICE_ALGOPARAM
	{
		public int nCityType = 0 ; 
		public int nTriggerMode = 0 ;
		public int nFilterByPlate = 0 ;
		public int nEnableNoPlateVehicleBrand = 0 ; 
		public int nEnableVehicleBrand = 0 ;
		public int nTripWiresEnable = 0 ;
		public int nVehiceleDirection = 0 ;
		public int nDetectDoubleDirectOnOff = 0 ;
		public int nMinPlateWidth = 0 ;
		public int nMaxPlateWidth = 0 ;
		public int nPlateConfidThrld = 0 ;
		public int nSamePlateCarOutputTime = 0 ;
		public int nFilterNonMotorizedVehicles = 0 ;
		public int nFilterNoiseChar = 0 ;
		public int nNoiseCharLprThresh = 0;
		public int nEnableOnePlateSameChars = 0;
		public int nEnableOneCarMultiPlates = 0;
		public int nPriorArmyPlate = 0;
		public int nEnableWJChineseChar = 0;
		public int nCarColorOn = 0 ;
		public int nPlateTypeSp = 0;
	};


	/*
		函数名: GALVOVO_GetAlgoParam
		功 能: 获取算法参数
		返 回: 算法参数，异常时为null
		说 明:  nCityType 选择不同的城市 
				nFilterByPlate	过滤设置	1:开启 其他:关闭
				nEnableNoPlateVehicleBrand 无牌车辆检测	1:开启 其他:关闭
	*/
	public  ICE_ALGOPARAM GALVOVO_GetAlgoParam() 
	{
		// Reads the algorithm fields from scattered offsets in the rule block. The city type is
		// stored plus 3, so a stored 5 reads as 2.
		byte [] data = GALVOVO_GetVDCParam();
		if (data == null)
		{
			return null;
		}

		ICE_ALGOPARAM param = new ICE_ALGOPARAM();
		param.nCityType = byteArrayToInt(data,216,4)-3 ;
		param.nTriggerMode = byteArrayToInt(data,96,4) ;
		param.nFilterByPlate = byteArrayToInt(data,28,4) ;
		param.nEnableNoPlateVehicleBrand = byteArrayToInt(data,68,4) ;
		param.nEnableVehicleBrand = byteArrayToInt(data,56,4);
		param.nTripWiresEnable = byteArrayToInt(data,104,4) ;
		param.nVehiceleDirection = byteArrayToInt(data,0,4) ;
		param.nDetectDoubleDirectOnOff = byteArrayToInt(data,36,4 ) ;
		param.nMinPlateWidth = byteArrayToInt(data,160,4);
		param.nMaxPlateWidth = byteArrayToInt(data,164,4);
		param.nPlateConfidThrld = byteArrayToInt(data,200,4);
		param.nSamePlateCarOutputTime = byteArrayToInt(data,44,4);
		param.nFilterNonMotorizedVehicles = byteArrayToInt(data,52,4);
		param.nFilterNoiseChar = byteArrayToInt(data,60,4);
		param.nNoiseCharLprThresh = byteArrayToInt(data,64,4);
		param.nEnableOnePlateSameChars = byteArrayToInt(data, 228, 4);
		param.nEnableOneCarMultiPlates = byteArrayToInt(data, 232, 4);
		param.nPriorArmyPlate = byteArrayToInt(data, 220, 4);
		param.nEnableWJChineseChar = byteArrayToInt(data, 236, 4);
		param.nCarColorOn = byteArrayToInt(data, 212, 4);
		param.nPlateTypeSp = byteArrayToInt(data, 208, 4);

		
		// Same normalisation as GALVOVO_SetAlgoParam: plate filtering is reported off in trigger
		// mode 0, and no-plate brand detection is reported off while plate filtering is on.
		if(param.nTriggerMode == 0 && 1 == param.nFilterByPlate)
		{
			param.nFilterByPlate = 0;
		}
		if(1 == param.nFilterByPlate && 1 == param.nEnableNoPlateVehicleBrand)
		{
			param.nEnableNoPlateVehicleBrand = 0;
		}

		return param ;
	}


	
	


	
	/* --------------------- GALVOVO_SetAlgoParam ------------------------*/
	public int GALVOVO_SetAlgoParam(ICE_ALGOPARAM param) {
		// The normalisation below also changes fields of the caller's param object, before they
		// are written into the fetched rule block.
		byte [] data = GALVOVO_GetVDCParam();
		if (null == data) {
			return 0;
		}
		
		// 触发模式为0时不按车牌过滤
		if (0 == param.nTriggerMode && 1 == param.nFilterByPlate) {
			param.nFilterByPlate = 0;
		}
		
		// 按车牌过滤时关闭无牌车品牌识别
		if (1 == param.nFilterByPlate && 1 == param.nEnableNoPlateVehicleBrand) {
			param.nEnableNoPlateVehicleBrand = 0;
		}
		
		// Stored with the offset of 3 that GALVOVO_GetAlgoParam subtracts.
		intToByteArray(param.nCityType + 3, data, 216, 4);
		intToByteArray(param.nTriggerMode, data, 96, 4);
		intToByteArray(param.nFilterByPlate, data, 28, 4);
		intToByteArray(param.nEnableNoPlateVehicleBrand, data, 68, 4);
		intToByteArray(param.nEnableVehicleBrand, data, 56, 4);
		intToByteArray(param.nTripWiresEnable, data, 104, 4);
		intToByteArray(param.nVehiceleDirection, data, 0, 4);
		intToByteArray(param.nDetectDoubleDirectOnOff, data, 36, 4);
		intToByteArray(param.nMinPlateWidth, data, 160, 4);
		intToByteArray(param.nMaxPlateWidth, data, 164, 4);
		intToByteArray(param.nPlateConfidThrld, data, 200, 4);
		intToByteArray(param.nSamePlateCarOutputTime, data, 44, 4);
		intToByteArray(param.nFilterNonMotorizedVehicles, data, 52, 4);
		intToByteArray(param.nFilterNoiseChar, data, 60, 4);
		intToByteArray(param.nNoiseCharLprThresh, data, 64, 4);
		intToByteArray(param.nEnableOnePlateSameChars, data, 228, 4);
		intToByteArray(param.nEnableOneCarMultiPlates, data, 232, 4);
		intToByteArray(param.nPriorArmyPlate, data, 220, 4);
		intToByteArray(param.nEnableWJChineseChar, data, 236, 4);
		intToByteArray(param.nCarColorOn, data, 212, 4);
		intToByteArray(param.nPlateTypeSp, data, 208, 4);
		
		return GALVOVO_SetVDCParam(data);
	}

	/* --------------------- GALVOVO_SetSceneMode ------------------------*/
	public class ICE_SCENE_MODE_ST {
		public byte  u8ModeNo = 0;      //场景模式
	}
	
	public ICE_SCENE_MODE_ST GALVOVO_GetSceneMode() {
		// The scene mode is the first byte of the reply.
		if (false == connected) {
			return null;
		}
		
		try {
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_GET_SCENE_MODE, null);
			if (msg == null) {
				return null;
			}
			
			if (ICE_CAMERA_CONFIG_TYPE_GET_SCENE_MODE_RSP != msg.type || 1 != msg.status) {
				return null;
			}
			
			byte [] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			ICE_SCENE_MODE_ST param = new ICE_SCENE_MODE_ST();
			param.u8ModeNo = data[0];
			return param;
		} catch (Exception e) {
			return null;
		}
	}
	
	public int GALVOVO_SetSceneMode(final ICE_SCENE_MODE_ST param) {
		if (false == connected) {
			return 0;
		}
		
		// 64-byte body with the mode in byte 0.
		byte [] data = new byte[64];
		
		try {
			data[0] = param.u8ModeNo;
			
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_SCENE_MODE, data);
			if (msg == null) {
				return 0;
			}
			
			if (ICE_CAMERA_CONFIG_TYPE_SET_SCENE_MODE_RSP != msg.type || 1 != msg.status) {
				return 0;
			}

			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/* --------------------- GALVOVO_SetIpcAfZoom ------------------------*/
	public class ICE_IPC_AF_ZOOM {
		public byte num; //倍数
		public byte direction; //方向
		public byte speed; //速度
	}
	
	public int GALVOVO_SetIpcAfZoom(final ICE_IPC_AF_ZOOM param) {
		if (false == connected) {
			return 0;
		}
		
		try {						
			// 23-byte body: zoom multiple, direction and speed in bytes 0 to 2, with the rest
			// zero.
			byte [] data = new byte[23];
			data[0] = param.num;
			data[1] = param.direction;
			data[2] = param.speed;
			
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_AF_ZOOM, data);
			if (msg == null) {
				return 0;
			}		
			if (ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_AF_ZOOM_RSP != msg.type || 1 != msg.status) {
				return 0;
			}

			return 1;			
		} catch (Exception e) {
			return 0;
		}
	}
	
	/* --------------------- GALVOVO_GetLensType ------------------------*/
	public int GALVOVO_GetLensType() {
		// Looks for LENS_TYPE: in the software info and reads the one character after it. C gives
		// 0, V gives 1 and any other character 0; a missing marker or a failure gives -1.
		if (false == connected) {
			return -1;
		}
		
		try {				
			SDKMsg msg = SDK_SendMsg(ICE_CONTROL_TYPE_GET_CAMERA_SOFTWARE_INFO, null);
			if (msg == null) {
				return -1;
			}
			
			if (ICE_CONTROL_TYPE_GET_CAMERA_SOFTWARE_INFO_RSP != msg.type || 1 != msg.status) {
				return -1;
			}
			byte [] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			String strInfo = new String(data);
			int nLensType = 0;
			int nStart = strInfo.indexOf("LENS_TYPE:");
			if (-1 == nStart) {
				return -1;
			}
			//只取一个字符
			String strTmp = strInfo.substring(nStart+10, nStart+11);
			if ("C".equals(strTmp)) {				
				nLensType = 0;
			} else if ("V".equals(strTmp)) {
				nLensType = 1;		
			}
			
			return nLensType;
		} catch (Exception e) {
			return -1;
		}
	}
	
	/* --------------------- sendGet/sendPost ------------------------*/
	private String sendGet(String url, String param) {
		// HTTP GET of url?param, with the parameter appended without encoding. Success means some
		// response header value contains 200 OK, and the status line is among those values. The
		// body is one read of up to 1024 bytes, cut at the first zero and decoded as UTF-8.
		String result = "";
		BufferedReader in = null;
		InputStream is = null;
		boolean bSuccess = false;
		byte[] data = new byte[1024];
		
		try {
			String urlNameString = url + "?" + param;
			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			// the same timeouts as sendPost, so a silent device can't hang the call
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			connection.connect();		
			Map<String, List<String>> map = connection.getHeaderFields();
			for (String key : map.keySet()) {
				for(int i = 0; i < map.get(key).size(); i++){
					if (-1 != map.get(key).get(i).indexOf("200 OK")) {
						bSuccess = true;
					}
				}				
			}
						
			is = connection.getInputStream();
			is.read(data);
			result = new String(data, 0, strlen(data, 0, data.length), "UTF-8");	
		} catch (Exception e) {
			// a body that could not be read is no success, whatever the headers said
			bSuccess = false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e2) {
			}
		}
		
		if (false == bSuccess) {
			return null;
		}
		
		return result;
	}
	
	/**
	 * Form POST. The parameter string is written as given through a PrintWriter in the platform
	 * charset, and the response lines are joined without line breaks.
	 */
	private String sendPost(String url, String param) {		
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		boolean bSuccess = false;
		
		try {
		    URL realUrl = new URL(url);
		    // 打开和URL之间的连接
		    URLConnection conn = realUrl.openConnection();
		    conn.setConnectTimeout(2000);
		    conn.setReadTimeout(2000);
		    // 设置通用的请求属性
		    conn.setRequestProperty("accept", "*/*");
		    conn.setRequestProperty("connection", "Keep-Alive");
		    // 发送POST请求必须设置如下两行
		    conn.setDoOutput(true);
		    conn.setDoInput(true);
		    
		    // 获取URLConnection对象对应的输出流
		    out = new PrintWriter(conn.getOutputStream());
		    // 发送请求参数
		    out.print(param);

		    // flush输出流的缓冲
		    out.flush();
		    
		    // 建立实际的连接
		    conn.connect();
		    
		    // 获取所有响应头字段
		    Map<String, List<String>> map = conn.getHeaderFields();
		    // 遍历所有的响应头字段
		    for (String key : map.keySet()) {
		        for(int i = 0; i < map.get(key).size(); i++){
					if (-1 != map.get(key).get(i).indexOf("200 OK")) {
						bSuccess = true;
					}
				}
		    }
 
		    // 定义BufferedReader输入流来读取URL的响应
		    in = new BufferedReader(new InputStreamReader(
		    conn.getInputStream()));
		    String line;
		    
		    while ((line = in.readLine()) != null) {
		    	result += line;
		    }
		} catch (Exception e) {
			// a body that could not be read is no success, whatever the headers said
			bSuccess = false;
		} finally {
		    try {
		        if (out != null) {
		            out.close();
		        }
		        if (in != null) {
		            in.close();
		        }
		    } catch (IOException ex) {
		    }
		}
		
		// As in sendGet, null means no header value contained "200 OK" or the body could not be
		// read. The body is not inspected.
		if (false == bSuccess) {
			return null;
		}
		
		return result;
	}
	
	
	/* --------------------- GALVOVO_Get/SetCamParam ------------------------*/
	public class ICE_CameraParam {		
		public String strCameraName = null; // 摄像头名称
		public int	    nCamVdcType = 0;                // 视频识别类型
	}
	
	public ICE_CameraParam GALVOVO_GetCamParam() {
		// Reads camera_info JSON from get.cgi. Both keys must be present, or null is returned.
		ICE_CameraParam param = new ICE_CameraParam();
		
		String result = sendGet("http://" + strIP + ":" + MJPEG_PORT + "/cgi-bin/get.cgi", "key=camera_info");	
        if (null == result) {
        	return null;
        }

        JSONObject jsonObj = JSONObject.fromObject(result);
        if (null != jsonObj.get("camera_info")) {
        	JSONObject jsonSubObj = JSONObject.fromObject(jsonObj.get("camera_info"));
        	if (null != jsonSubObj.get("camera_name") && null != jsonSubObj.get("camera_vdc_type")) {
	        	param.strCameraName = jsonSubObj.getString("camera_name");
	        	param.nCamVdcType = jsonSubObj.getInt("camera_vdc_type");
	        } else {
	        	return null;
	        }
        } else {
        	return null;
        }
		
		return param;
	}
	
	public int GALVOVO_SetCamParam(final ICE_CameraParam param) {
		String strName = null;
		try {
			// form-encoded, so '&', '=', spaces and other characters reach the camera as given
			strName = java.net.URLEncoder.encode(param.strCameraName, "UTF-8");
		} catch (Exception e) {
			return 0;
		}
		String result = sendPost("http://" + strIP + ":" + MJPEG_PORT + "/cgi-bin/set.cgi",
				"key=camera_info" + "&" + "camera_name=" + strName + "&" + "camera_vdc_type=" + param.nCamVdcType);
        if (null == result) {
        	return 0;
        }
        
        return 1;
	}
	
	/* --------------------- GALVOVO_GetDeviceXXX ------------------------*/
	public class ICE_DeviceParam {	
		public String strDeviceType = null;	//设备型号
		public String strDeviceMac = null;  //设备mac地址
		public String strDeviceVersion = null; //设备软件版本	
	}

	public ICE_DeviceParam GALVOVO_GetDeviceParam() {
		// Reads device_param JSON. All three keys must be present, or null is returned.
		ICE_DeviceParam param = new ICE_DeviceParam();
		
		String result = sendGet("http://" + strIP + ":" + MJPEG_PORT + "/cgi-bin/get.cgi", "key=device_param");	
        if (null == result) {
        	return null;
        }

        JSONObject jsonObj = JSONObject.fromObject(result);
        if (null != jsonObj.get("device_param")) {
        	JSONObject jsonSubObj = JSONObject.fromObject(jsonObj.get("device_param"));
        	if (null != jsonSubObj.get("device_type") && null != jsonSubObj.get("device_mac") && null != jsonSubObj.get("device_version")) {
	        	param.strDeviceType = jsonSubObj.getString("device_type");
	        	param.strDeviceMac = jsonSubObj.getString("device_mac");
	        	param.strDeviceVersion = jsonSubObj.getString("device_version");
	        } else {
	        	return null;
	        }
        } else {
        	return null;
        }
		
		return param;
	}
	
	/* --------------- ICE_IPSDK_Get/SetProbation ------------------*/
	public class ICE_PROBATION_S {
		/**
		 * The 92-byte body holds three words at 0, 4 and 8, the new password bytes at 12..43, the
		 * old at 44..75 and status at 76, with the rest zero. Each array must be at most 32 bytes
		 * to stay in its slot.
		 */
		public int s32TimeRemain;     //剩余时间           
		public int s32TotalTimeRemain;//总试用时间
		public int s32Activation;     //是否激活             
		public byte[] szNewPasswd = new byte[32];//新密码  
		public byte[] szOldPasswd = new byte[32];//旧密码
		public int status;            //状态
	}

	public ICE_PROBATION_S ICE_IPSDK_GetProbation(final ICE_PROBATION_S paramIn) {
		// Sends the caller's struct as the query and decodes the reply, in the same layout, into a
		// new object.
		if (false == connected) {
			return null;
		}
		
		try {				
			byte [] dataSend = new byte[92];
			intToByteArray(paramIn.s32TimeRemain, dataSend, 0, 4);
			intToByteArray(paramIn.s32TotalTimeRemain, dataSend, 4, 4);
			intToByteArray(paramIn.s32Activation, dataSend, 8, 4);
			System.arraycopy(paramIn.szNewPasswd, 0, dataSend, 12, paramIn.szNewPasswd.length);
			System.arraycopy(paramIn.szOldPasswd, 0, dataSend, 12+32, paramIn.szOldPasswd.length);
			intToByteArray(paramIn.status, dataSend, 12+64, 4);
			SDKMsg msg = SDK_SendMsg(0x5352, dataSend);
			if (msg == null) {
				return null;
			}
			
			if (0x5353 != msg.type || 1 != msg.status) {
				return null;
			}
			byte [] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);

			ICE_PROBATION_S param = new ICE_PROBATION_S();
			param.s32TimeRemain = byteArrayToInt(data, 0, 4);
			param.s32TotalTimeRemain = byteArrayToInt(data, 4, 4);
			param.s32Activation = byteArrayToInt(data, 8, 4);
			System.arraycopy(data, 12, param.szNewPasswd, 0, 32);
			System.arraycopy(data, 12+32, param.szOldPasswd, 0, 32);
			param.status = byteArrayToInt(data, 12+64, 4);

			return param;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public int ICE_IPSDK_SetProbation(final ICE_PROBATION_S param) {
		// Writes the struct using the same 92-byte layout.
		if (false == connected) {
			return 0;
		}
		
		try {						
			byte [] data = new byte[92];
			intToByteArray(param.s32TimeRemain, data, 0, 4);
			intToByteArray(param.s32TotalTimeRemain, data, 4, 4);
			intToByteArray(param.s32Activation, data, 8, 4);
			System.arraycopy(param.szNewPasswd, 0, data, 12, param.szNewPasswd.length);
			System.arraycopy(param.szOldPasswd, 0, data, 12+32, param.szOldPasswd.length);
			intToByteArray(param.status, data, 12+64, 4);
			SDKMsg msg = SDK_SendMsg(0x5350, data);
			if (msg == null) {
				return 0;
			}
			
			if (0x5351 != msg.type || 1 != msg.status) {
				return 0;
			}

			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/* --------------------- GALVOVO_SetAFReset ------------------------*/
	public int GALVOVO_SetAFReset() {
		if (false == connected) {
			return 0;
		}
		
		try {						
			SDKMsg msg = SDK_SendMsg(ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_AF_RESET, null);
			if (msg == null) {
				return 0;
			}
			
			if (ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_AF_RESET_RSP != msg.type || 1 != msg.status) {
				return 0;
			}

			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/* --------------------- GALVOVO_GetIOState ------------------------*/
	public class ICE_IOState {	
		public int[] nIOState = new int[4];
	}
	
	public ICE_IOState GALVOVO_GetIOState() {
		
		if (false == connected) {
			return null;
		}
		
		try {								
			SDKMsg msg = SDK_SendMsg(ICE_CONTROL_TYPE_GET_IO_IN_STATE, null);
			if (msg == null) {
				return null;
			}
			
			if (ICE_CONTROL_TYPE_GET_IO_IN_STATE_RSP != msg.type || 1 != msg.status) {
				return null;
			}
			ICE_IOState stIO = new ICE_IOState();
			// The four IO inputs are the first four reply bytes, one per input.
			for (int i = 0; i < 4; i++) {
				stIO.nIOState[i] = byteArrayToInt(msg.data, i, 1);
			}
			return stIO;
		} catch (Exception e) {
			return null;
		}
	}

	/* --------------------- GALVOVO_GetDeviceType ------------------------*/
	public int GALVOVO_GetDeviceType() {
		// Type 2 when the device type or the software info contains 83. Type 3 when the device
		// type and camera_info.json both contain the model markers checked below. Otherwise 1, and
		// 0 means not connected.
		if (false == connected) {
			return 0;
		}
		
		int nDeviceType = 1;  // 1:默认 2:型号含"83" 3:82CV201
		ICE_DeviceParam param = GALVOVO_GetDeviceParam();
		if (null != param && -1 != param.strDeviceType.indexOf("83")) {
			nDeviceType = 2;
		} else {		
			try {								
				SDKMsg msg = SDK_SendMsg(ICE_CONTROL_TYPE_GET_CAMERA_SOFTWARE_INFO, null);
				if (msg != null && ICE_CONTROL_TYPE_GET_CAMERA_SOFTWARE_INFO_RSP == msg.type && 1 == msg.status) {
					String strInfo = new String(msg.data);
					if (-1 != strInfo.indexOf("83")) {
						nDeviceType = 2;
					}
				}
			} catch (Exception e) {
			}
			
		}
		
		if (1 == nDeviceType) {
			String strData = SDK_GetHttpInfo(strHttpCamInfo);
			if (null != strData && null != param && -1 != param.strDeviceType.indexOf("LPR-5200") && -1 != strData.indexOf("82CV201")) {
				nDeviceType = 3;   //82CV201
			}
		}
				
		return nDeviceType;
	}
	
	private String SDK_GetHttpInfo(String strReq) {
		// Sends a raw HTTP request to MAINPAGE_PORT and returns the first read: up to 2047 bytes,
		// headers included, zero-terminated. The String is built from the whole 2048-byte array,
		// so trailing zeros are part of it; callers only search it.
		int nReadLen = 0;
		byte [] buf = new byte[2048];
		Socket socket = null;
		
		try {
			socket = new Socket(strIP, MAINPAGE_PORT);
			socket.setSoTimeout(3000);
			DataOutputStream writer = new DataOutputStream(socket.getOutputStream());
			DataInputStream reader = new DataInputStream(socket.getInputStream());
			
			writer.write(strReq.getBytes());
			writer.flush();
			writer = null;
			
			// 留一个字节给结束符
			nReadLen = reader.read(buf, 0, buf.length - 1);
		    reader = null;	
		    socket.close();
		    socket = null;
		    
		    if (nReadLen <= 0) {
		    	return null;
		    }
		    
		    buf[nReadLen] = 0;
		    
		    return new String(buf);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
			}
		}
		
		return null;
	}
}
