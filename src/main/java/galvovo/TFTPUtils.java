package galvovo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Sends a file to the camera over TFTP, as SDK.upload_whitelist does: a write request in octet
// mode with a tsize option, the camera's option acknowledgement (opcode 6), then 512-byte data
// blocks numbered from 1 (in network byte order), each sent until the camera acknowledges the
// same block bytes; the last block is shorter than 512 bytes.
public class TFTPUtils {

	private String strIP = null;
	/**
	 * The constructor replaces this value; 69 is the standard TFTP port.
	 */
	private int nPort = 69;
	private int nFlashSize = 0;
	private int nAlpuIcType = 0;
	private int nIsV103 = 0;

	public TFTPUtils(String strIP, int nPort, int nFlashSize, int nAlpuIcType, int nIsV103) {
		this.strIP = strIP;
		this.nPort = nPort;
		this.nFlashSize = nFlashSize;
		this.nAlpuIcType = nAlpuIcType;
		this.nIsV103 = nIsV103;
	}

	// sends the upgrade image under its own file name; the hardware facts go along as options
	// so the camera can judge the image. 1 when the last block is acknowledged, else 0
	public int sendFile(String strFilePath) {
		byte[] data = null;
		try {
			data = Files.readAllBytes(new File(strFilePath).toPath());
		} catch (Exception e) {
			return 0;
		}
		return send(new File(strFilePath).getName(), data,
				"flash_size", String.valueOf(nFlashSize),
				"alpu_type", String.valueOf(nAlpuIcType),
				"v103", String.valueOf(nIsV103));
	}

	// the whole transfer: write request with tsize and the given option pairs, then the blocks
	int send(String strName, byte[] data, String... options) {
		DatagramSocket socket = null;
		try {
			InetAddress addr = InetAddress.getByName(strIP);
			socket = new DatagramSocket();
			socket.setSoTimeout(1000);

			// write request
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			// Opcode 2, the write request, as two bytes in network order.
			request.write(0);
			request.write(2);
			// Each field ends in a zero byte and is encoded in the platform default charset; tsize
			// is the whole length in bytes, e.g. "1300".
			List<String> fields = new ArrayList<String>(Arrays.asList(strName, "octet", "tsize", String.valueOf(data.length)));
			fields.addAll(Arrays.asList(options));
			for (String s : fields) {
				request.write(s.getBytes());
				request.write(0);
			}
			byte[] buf = request.toByteArray();
			// Only an option acknowledgement (opcode 6) lets the blocks start; any other reply is
			// retried and then ends the transfer with 0.
			if (!exchange(socket, addr, buf, buf.length, 6)) {
				return 0;
			}

			// data blocks, the last one shorter than 512 bytes (empty when the length is a multiple of 512)
			buf = new byte[512 + 4];
			buf[1] = 3;
			// For 1300 bytes count is 2 and the blocks hold 512, 512 and 276 bytes; for 1024 bytes
			// a third, empty block still goes out to end the transfer.
			int count = data.length / 512;
			for (int i = 0; i <= count; ++i) {
				int len = i < count ? 512 : data.length % 512;
				// Only the low 16 bits of the block number are sent, so numbers wrap after block
				// 65535.
				buf[2] = (byte) (i + 1 >> 8 & 0xff);
				buf[3] = (byte) (i + 1 & 0xff);
				// buf is reused, so bytes past len are left from the previous block; they are not
				// sent, since only len + 4 bytes go out.
				System.arraycopy(data, i * 512, buf, 4, len);
				if (!exchange(socket, addr, buf, len + 4, 4)) {
					return 0;
				}
			}
			return 1;
		} catch (Exception e) {
			return 0;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	// sends a packet up to 30 times, waiting 1 s each time, until the camera answers with the
	// opcode (an acknowledgement must carry the same block bytes)
	private boolean exchange(DatagramSocket socket, InetAddress addr, byte[] buf, int len, int opcode) {
		// Replies longer than 516 bytes are cut; only the first four bytes are looked at.
		byte[] rsp = new byte[512 + 4];
		// With the 1 s socket timeout set in send, one packet may take about 30 s before the
		// transfer gives up.
		for (int i = 0; i < 30; ++i) {
			try {
				socket.send(new DatagramPacket(buf, len, addr, nPort));
				socket.receive(new DatagramPacket(rsp, rsp.length));
				// A repeated acknowledgement of the previous block does not count, so the current
				// block is sent again rather than skipped.
				if (rsp[0] == 0 && opcode == rsp[1] && (opcode != 4 || buf[2] == rsp[2] && buf[3] == rsp[3])) {
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
}
