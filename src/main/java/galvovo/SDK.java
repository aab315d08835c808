package galvovo;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class SDK {

	// 回调接口
	public interface IPlateCallback {
		void GALVOVO_Plate(String strIP, String strNumber, String strColor,
							  byte[] abyData, int nBigPicOffset, int nBigPicLength,
							  int nSmallPicOffset, int nSmallPicLength,
							  int nLeft, int nTop, int nRight, int nBottom,
							  float confidence, int vehicle_color, int plate_type,
							  int nDirection, int alarm_type, int nVbrResultOffset,
							  int plate_width, int param1, int param2);
	}

	public interface IDeviceEventCallback {
		void GALVOVO_OnDeviceEvent(String strIP, int nChannelNo, int nEvent, int nTrack, int nFlag, int nParam);
	}

	public interface IPlateCallback_Bytes {
		void GALVOVO_Plate(String strIP, byte[] szNumber, byte[] szColor,
							  byte[] abyData, int nBigPicOffset, int nBigPicLength,
							  int nSmallPicOffset, int nSmallPicLength,
							  int nLeft, int nTop, int nRight, int nBottom,
							  float confidence, int vehicle_color, int plate_type,
							  int nDirection, int alarm_type, int nVbrResultOffset,
							  int plate_width, int param1, int param2);
	}

	public interface IPlateCallback_Past {
		void GALVOVO_Plate(String strIP, long time, String strNumber, String strColor,
							  byte[] abyData, int nBigPicOffset, int nBigPicLength,
							  int nSmallPicOffset, int nSmallPicLength,
							  int nLeft, int nTop, int nRight, int nBottom,
							  float confidence, int vehicle_color, int plate_type,
							  int nDirection, int alarm_type, int param1, int param2,
							  int param3, int param4);
	}

	public interface IMJpegCallback {
		void GALVOVO_MJpeg(String strIP, byte[] data);
	}

	public interface IMJpegCallback_Static {
		void GALVOVO_MJpeg(String strIP, byte[] data, int dataLen);
	}

	public interface ISerialPortCallback {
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

	private boolean run = false;
	private volatile boolean connected = false;
	private boolean first_connected = false;
	private boolean heartbeat = false;
	private String strIP = null;
	private boolean deviceStatus = false;
	private int enableLog = 0;
	private String strLogFilePath = null;
	private String strWinLogPath = null;
	private String strLinuxLogPath = null;
	private boolean bGetPath = false;
	private String strPasswd = null;
	private boolean nEncrypt = false;
	private boolean bPasswdCorrect = true;
	private int nRecvCount = 0;
	private int nRealTimeCount = 0;
	private int nHistoryCount = 0;
	private int EVTP_PORT = 8200;
	private int ICE_PORT = 8117;
	private int MJPEG_PORT = 8000;
	private static int ONVIF_PORT = 8080;
	private int MAINPAGE_PORT = 80;
	public static final int TFTP_PORT = 69;
	private IPlateCallback callback = null;
	private IPlateCallback_Bytes callback_bytes = null;
	private IPlateCallback_Past callback_past = null;

	// length of a zero-terminated string inside a buffer, at most len
	private int strlen(byte[] data, int offset, int len) {
		for (int i = 0; i < len; i++) {
			if (data[offset + i] == 0) {
				return i;
			}
		}
		return len;
	}

	private class CallbackThread extends Thread {

		private BlockingQueue<byte[]> queue = new LinkedBlockingDeque<byte[]>();

		public void push(byte[] data, int eventLen) {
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
			while (run) {
				byte data[] = queue.poll();
				if (null == data) {
					try {
						sleep(30);
						continue;
					} catch (Exception e) {
					}
				}

				if (callback != null || callback_bytes != null) {
					if (data.length < 536) {
						data = null;
						continue;
					}
					int nAllInfo = byteArrayToInt(data, 364, 4);
					String strNumber = null;
					String strColor = null;
					int nlen = 0;

					if (1 == nAllInfo) {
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

					int nBrgPicLen = byteArrayToInt(data, 532, 4);
					if (nBrgPicLen < 0 || nBrgPicLen > data.length - 536) {
						data = null;
						continue;
					}
					int nSmallPicLen = 0, nVbrResultOffset = 0;
					int nOtherLen = data.length - (540 + nBrgPicLen);
					int nTlvLen = 0, nSmallPicType = 0, nCurOffset = 536 + nBrgPicLen;

					// TLV blocks following the big picture: type 0 = close-up picture, type 1 = VBR result
					while (nOtherLen > 0) {
						nTlvLen = byteArrayToInt(data, nCurOffset, 2);
						nSmallPicType = byteArrayToInt(data, nCurOffset + 2, 2);

						if (nTlvLen > nOtherLen) {
							break;
						}

						if (nSmallPicType == 0 && bSnapCloseUp && 1 == nAllInfo) {
							nSmallPicLen = nTlvLen;
						} else if (1 == nSmallPicType) {
							nVbrResultOffset = nCurOffset + 4;
						}

						nOtherLen -= (nTlvLen + 4);
						nCurOffset += (nTlvLen + 4);
					}

					int nLeft, nTop, nRight, nBottom;
					nLeft = byteArrayToInt(data, 384, 2);
					nTop = byteArrayToInt(data, 386, 2);
					nRight = byteArrayToInt(data, 388, 2);
					nBottom = byteArrayToInt(data, 390, 2);
					float fConfidence = Float.intBitsToFloat(byteArrayToInt(data, 476, 4));
					int vehicle_color = byteArrayToInt(data, 492, 4);
					int plate_type = byteArrayToInt(data, 488, 4);
					int direction = byteArrayToInt(data, 292, 4);
					int alarm_type = byteArrayToInt(data, 136, 4);
					int plate_width = byteArrayToInt(data, 160, 4);

					// a non-zero timestamp marks a result stored while offline
					boolean b = false;
					for (int i = 264; i < 279; i++) {
						if (data[i] != 0) {
							b = true;
							break;
						}
					}

					if (b == false) {
						if (callback != null) {
							callback.GALVOVO_Plate(strIP,
									strNumber,
									strColor,
									bSnap || bSnapCloseUp ? data : null,
									bSnap ? 536 : 0, bSnap ? nBrgPicLen : 0,
									nSmallPicLen > 0 ? 540 + nBrgPicLen : 0, nSmallPicLen,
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
							int nYear = byteArrayToInt(data, 264, 2);
							int nMonth = byteArrayToInt(data, 266, 2);
							int nDay = byteArrayToInt(data, 270, 2);
							int nHour = byteArrayToInt(data, 272, 2);
							int nMinute = byteArrayToInt(data, 274, 2);
							int nSecond = byteArrayToInt(data, 276, 2);

							Calendar calendar = Calendar.getInstance();
							calendar.set(nYear, nMonth - 1, nDay, nHour, nMinute, nSecond);
							callback_past.GALVOVO_Plate(strIP,
									calendar.getTimeInMillis(), strNumber,
									strColor,
									bSnap || bSnapCloseUp ? data : null,
									bSnap ? 536 : 0, bSnap ? nBrgPicLen : 0,
									nSmallPicLen > 0 ? 540 + nBrgPicLen : 0, nSmallPicLen,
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

					if (callback_bytes != null) {
						byte buff[] = null;
						if (1 == nAllInfo) {
							nlen = strlen(data, 368, 16);
							buff = new byte[nlen];
							System.arraycopy(data, 368, buff, 0, nlen);
						} else {
							// GB2312 bytes of "无牌车"
							buff = new byte[6];
							buff[0] = (byte) 0xCE;
							buff[1] = (byte) 0xDE;
							buff[2] = (byte) 0xC5;
							buff[3] = (byte) 0xC6;
							buff[4] = (byte) 0xB3;
							buff[5] = (byte) 0xB5;
						}

						byte buff1[] = null;
						if (1 == nAllInfo) {
							nlen = strlen(data, 332, 32);
							buff1 = new byte[nlen];
							System.arraycopy(data, 332, buff1, 0, nlen);
						} else {
							buff1 = new byte[0];
						}

						callback_bytes.GALVOVO_Plate(strIP,
								buff,
								buff1,
								bSnap || bSnapCloseUp ? data : null,
								bSnap ? 536 : 0, bSnap ? nBrgPicLen : 0,
								nSmallPicLen > 0 ? 540 + nBrgPicLen : 0, nSmallPicLen,
								nLeft,
								nTop,
								nRight,
								nBottom,
								fConfidence, vehicle_color, plate_type, direction, alarm_type, nVbrResultOffset, plate_width, 0, 0);

						buff = null;
						buff1 = null;
					}

					strNumber = null;
					strColor = null;
				}
				data = null;
			}
		}
	}

	// 支持MotionJpeg图像流处理

	private String readLine(BufferedInputStream reader, boolean b)	//b=true 最多读一次
	{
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
				if (b) {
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

	private Map<String, String> readHeaders(BufferedInputStream reader) {
		Map<String, String> headers = new HashMap<String, String>();
		while (connected) {
			String s = readLine(reader, false);
			if (s == null) {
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

		if (contentLength > maxSize) {
			return 0;
		}

		int l = 0;
		if ((l = recv_socket(reader, image, 0, contentLength, 1)) < contentLength) {
			return 0;
		}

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

	private class MJpegThread extends Thread {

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
							socket.connect(new InetSocketAddress(addr, MJPEG_PORT), 30000);
							socket.setSoTimeout(1 * 1000);

							DataOutputStream writer = null;
							BufferedInputStream reader = null;
							writer = new DataOutputStream(socket.getOutputStream());
							reader = new BufferedInputStream(socket.getInputStream());

							String requestSring = "GET /cgi-bin/preview.cgi HTTP/1.1\r\n\r\n";
							writer.write(requestSring.getBytes());
							writer.flush();

							for (; ; ) {
								if (connected == false) {
									break;
								}

								int l = 0;
								if ((l = nextImage(reader, image, image.length)) == 0) {
									if (++loss_count > 30) {
										break;
									}
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
									}
								} else {
									loss_count = 0;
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
	private boolean bSnap = true;
	private boolean bSnapCloseUp = false;
	private byte[] result = new byte[1048510];
	private boolean trigger = false;
	private byte[] result_trigger = new byte[1048510];
	private byte[] header = new byte[32];

	// little-endian bytes to int
	private static int byteArrayToInt(byte[] bytes, int offset, int count) {
		int value = 0;
		for (int i = 0; i < count; i++) {
			value += (bytes[offset + i] & 0xff) << 8 * i;
		}
		return value;
	}

	// int to little-endian bytes
	private static void intToByteArray(int value, byte[] bytes, int offset, int count) {
		for (int i = 0; i < count; i++) {
			bytes[offset + i] = (byte) (value >> 8 * i & 0xff);
		}
	}

	// discards buffered bytes up to the next recognizable packet start
	private void purge_socket(BufferedInputStream reader) {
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
}
