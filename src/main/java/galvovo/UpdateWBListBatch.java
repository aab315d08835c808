package galvovo;

import java.io.File;
import java.nio.file.Files;

// Loads a white or black list file into the camera: the file (one entry a line, laid out as
// the camera's whitelist.txt) replaces the camera's list, sent over TFTP by TFTPUtils.
public class UpdateWBListBatch {

	private String strIP = null;
	private int nPort = 69;
	private String strFilePath = null;
	private int nType = 0;		// 0 white list, 1 black list
	private int nCharset = 0;	// 0 GB2312 (the camera's charset), 1 UTF-8
	private byte[] data = null;

	public UpdateWBListBatch(String strIP, int nPort, String strFilePath, int nType, int nCharset) {
		this.strIP = strIP;
		this.nPort = nPort;
		this.strFilePath = strFilePath;
		this.nType = nType;
		this.nCharset = nCharset;
	}

	// reads the list in the camera's charset; 1 when ready, -1 for a missing, unreadable or
	// empty file or a type or charset outside 0 and 1
	public int update_WBListBatch_start() {
		// Checked before the file is read, so a bad type or charset never touches the file.
		if (nType < 0 || nType > 1 || nCharset < 0 || nCharset > 1) {
			return -1;
		}
		try {
			data = Files.readAllBytes(new File(strFilePath).toPath());
			if (1 == nCharset) {
				// Characters GB2312 cannot hold become the charset's replacement byte rather than
				// an error.
				data = new String(data, "UTF-8").getBytes("GB2312");
			}
		} catch (Exception e) {
			// Any read or decode failure ends as -1 below, the same as an empty file.
			data = null;
		}
		if (data == null || data.length == 0) {
			return -1;
		}
		return 1;
	}

	// 1 when the camera acknowledged the whole list, else 0
	public int sendWBListFile() {
		// update_WBListBatch_start must have returned 1 first.
		if (data == null) {
			return 0;
		}
		// The hardware values go unused: send is called with no options, so only tsize goes with
		// the request.
		TFTPUtils tftp = new TFTPUtils(strIP, nPort, 0, 0, 0);
		// The file name tells the camera which list to replace.
		return tftp.send(0 == nType ? "whitelist.txt" : "blacklist.txt", data);
	}
}
