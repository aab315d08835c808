package galvovo;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class SDK {

	private volatile boolean connected = false;
	private String strIP = null;
	private int MJPEG_PORT = 8000;
	private int MAINPAGE_PORT = 80;
	
	private class SDKMsg {
		public int type;
		public int status;
		public byte[] data;
	}
	
	/* --------------------- GALVOVO_SetAlgoParam ------------------------*/
	public int GALVOVO_SetAlgoParam(ICE_ALGOPARAM param) {
		// If the current block can't be read, nothing is sent and 0 is returned.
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
		
		// The current parameter block is fetched first and only these fields are overwritten, so
		// every other setting in it goes back to the device unchanged. nCityType is stored offset
		// by 3; for example, 1 is written as 4.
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
		if (false == connected) {
			return null;
		}
		
		try {
			SDKMsg msg = SDK_SendMsg(0x5316, null);
			if (msg == null) {
				return null;
			}
			
			// Every binary request expects a reply whose type is the request type plus one and
			// whose status is 1. Anything else counts as failure.
			if (0x5317 != msg.type || 1 != msg.status) {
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
		
		// The payload is a fixed 64 bytes, and only byte 0 carries the mode. The rest is zero.
		byte [] data = new byte[64];
		
		try {
			data[0] = param.u8ModeNo;
			
			SDKMsg msg = SDK_SendMsg(0x5318, data);
			if (msg == null) {
				return 0;
			}
			
			if (0x5319 != msg.type || 1 != msg.status) {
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
			// The payload is a fixed 23 bytes, with the zoom fields in bytes 0–2 and the rest
			// zero.
			byte [] data = new byte[23];
			data[0] = param.num;
			data[1] = param.direction;
			data[2] = param.speed;
			
			SDKMsg msg = SDK_SendMsg(0x530E, data);
			if (msg == null) {
				return 0;
			}		
			if (0x530F != msg.type || 1 != msg.status) {
				return 0;
			}

			return 1;			
		} catch (Exception e) {
			return 0;
		}
	}
	
	/* --------------------- GALVOVO_GetLensType ------------------------*/
	public int GALVOVO_GetLensType() {
		if (false == connected) {
			return -1;
		}
		
		try {				
			SDKMsg msg = SDK_SendMsg(0x1053, null);
			if (msg == null) {
				return -1;
			}
			
			if (0x1054 != msg.type || 1 != msg.status) {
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
		String result = "";
		BufferedReader in = null;
		boolean bSuccess = false;
		byte[] data = new byte[1024];
		
		try {
			String urlNameString = url + "?" + param;
			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.connect();		
			Map<String, List<String>> map = connection.getHeaderFields();
			// Success means some header value contains "200 OK". The HTTP status line is reported
			// among these values, so any other status, or an exception before the headers are
			// read, leads to a null return.
			for (String key : map.keySet()) {
				for(int i = 0; i < map.get(key).size(); i++){
					if (-1 != map.get(key).get(i).indexOf("200 OK")) {
						bSuccess = true;
					}
				}				
			}
						
			InputStream is = connection.getInputStream();
			// Only what this one read returns, at most 1024 bytes, is used for the result.
			is.read(data);
			result = new String(data, 0, strlen(data, 0, data.length), "UTF-8");	
		} catch (Exception e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
			}
		}
		
		if (false == bSuccess) {
			return null;
		}
		
		return result;
	}
	
	private String sendPost(String url, String param) {		
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		boolean bSuccess = false;
		
		try {
		    URL realUrl = new URL(url);
		    // 打开和URL之间的连接
		    URLConnection conn = realUrl.openConnection();
		    // The 2-second connect and read timeouts keep an unreachable device from hanging the
		    // call.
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
		    	// Lines are joined without separators, so a multi-line body comes back as one
		    	// line.
		    	result += line;
		    }
		} catch (Exception e) {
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
		
		// As in sendGet, null means no header value contained "200 OK". The body is not inspected.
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
		ICE_CameraParam param = new ICE_CameraParam();
		
		// This HTTP call doesn't check connected. It depends only on strIP and the MJPEG port.
		String result = sendGet("http://" + strIP + ":" + MJPEG_PORT + "/cgi-bin/get.cgi", "key=camera_info");	
        if (null == result) {
        	return null;
        }

        JSONObject jsonObj = JSONObject.fromObject(result);
        if (null != jsonObj.get("camera_info")) {
        	JSONObject jsonSubObj = JSONObject.fromObject(jsonObj.get("camera_info"));
        	// Null is returned unless camera_info holds both keys. The caller never gets a partly
        	// filled object.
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
		String result = sendPost("http://" + strIP + ":" + MJPEG_PORT + "/cgi-bin/set.cgi",
				"key=camera_info" + "&" + "camera_name=" + param.strCameraName + "&" + "camera_vdc_type=" + param.nCamVdcType);
        // 1 means only that the device answered 200 OK. The response body is not checked.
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
		ICE_DeviceParam param = new ICE_DeviceParam();
		
		String result = sendGet("http://" + strIP + ":" + MJPEG_PORT + "/cgi-bin/get.cgi", "key=device_param");	
        if (null == result) {
        	return null;
        }

        JSONObject jsonObj = JSONObject.fromObject(result);
        if (null != jsonObj.get("device_param")) {
        	JSONObject jsonSubObj = JSONObject.fromObject(jsonObj.get("device_param"));
        	// All three keys must be present under device_param; otherwise the result is null.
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
		public int s32TimeRemain;     //剩余时间           
		public int s32TotalTimeRemain;//总试用时间
		public int s32Activation;     //是否激活             
		public byte[] szNewPasswd = new byte[32];//新密码  
		public byte[] szOldPasswd = new byte[32];//旧密码
		public int status;            //状态
	}

	public ICE_PROBATION_S ICE_IPSDK_GetProbation(final ICE_PROBATION_S paramIn) {
		if (false == connected) {
			return null;
		}
		
		try {				
			// The 92-byte layout has three ints at 0, 4 and 8, the new password at 12–43, the old
			// password at 44–75 and status at 76. The password arrays must stay 32 bytes, because
			// their length sets the copy size and a longer array would run into the next slot.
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
			// A reply shorter than 80 bytes makes a copy or read below throw, and the catch turns
			// that into null.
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
			SDKMsg msg = SDK_SendMsg(0x5310, null);
			if (msg == null) {
				return 0;
			}
			
			if (0x5311 != msg.type || 1 != msg.status) {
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
			SDKMsg msg = SDK_SendMsg(0x1045, null);
			if (msg == null) {
				return null;
			}
			
			if (0x1046 != msg.type || 1 != msg.status) {
				return null;
			}
			ICE_IOState stIO = new ICE_IOState();
			for (int i = 0; i < 4; i++) {
				// Each of the four states comes from a single byte at offsets 0–3. A reply under 4
				// bytes throws and yields null.
				stIO.nIOState[i] = byteArrayToInt(msg.data, i, 1);
			}
			return stIO;
		} catch (Exception e) {
			return null;
		}
	}

	/* --------------------- GALVOVO_GetDeviceType ------------------------*/
	public int GALVOVO_GetDeviceType() {
		if (false == connected) {
			return 0;
		}
		
		// This returns 0 when not connected and otherwise 1, 2 or 3 as listed.
		int nDeviceType = 1;  // 1:默认 2:型号含"83" 3:82CV201
		ICE_DeviceParam param = new ICE_DeviceParam();
		param = GALVOVO_GetDeviceParam();
		if (null != param && -1 != param.strDeviceType.indexOf("83")) {
			nDeviceType = 2;
		} else {		
			// The lens-info reply is checked only when the device parameters couldn't be fetched
			// or their type lacks "83". Errors here are ignored and leave the type at 1.
			try {								
				SDKMsg msg = SDK_SendMsg(0x1053, null);
				if (msg != null && 0x1054 == msg.type && 1 == msg.status) {
					String strInfo = new String(msg.data);
					if (-1 != strInfo.indexOf("83")) {
						nDeviceType = 2;
					}
				}
			} catch (Exception e) {
			}
			
		}
		
		// Type 3 needs three things: the type is still 1, the device type contains "LPR-5200", and
		// camera_info.json from the main page port contains "82CV201".
		if (1 == nDeviceType) {
			String strData = SDK_GetHttpInfo("GET /camera_info.json HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n");
			if (null != strData && null != param && -1 != param.strDeviceType.indexOf("LPR-5200") && -1 != strData.indexOf("82CV201")) {
				nDeviceType = 3;   //82CV201
			}
		}
				
		return nDeviceType;
	}
	
	private String SDK_GetHttpInfo(String strReq) {
		int nReadLen = 0;
		byte [] buf = new byte[2048];
		
		try {
			Socket socket = new Socket(strIP, MAINPAGE_PORT);
			// The 3-second timeout bounds the read, so a silent device can't block the caller
			// indefinitely.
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
		    
		    // If the peer closes without sending anything, read returns -1 and the result is null,
		    // as it is for any socket error.
		    if (nReadLen <= 0) {
		    	return null;
		    }
		    
		    buf[nReadLen] = 0;
		    
		    String strInfo = new String(buf);		    	    
		    return strInfo;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/* --------------------- IMJpeg callback ------------------------*/
	public interface IMJpegCallback {
		public void GALVOVO_MJpeg(final String strDevice, final byte [] frameData);
	}

	/* --------------------- IMJpeg callback(static) ------------------------*/
	public interface IMJpegCallback_Static {
		public void GALVOVO_MJpeg(final String strDevice, final byte [] frameData, final int len);
	}
	
	/* --------------------- IDeviceEvent callback ------------------------*/
	public interface IDeviceEventCallback {
		public void GALVOVO_OnDeviceEvent(final String strDevice, final int nEventType, final int nParam1, final int nParam2, final int nParam3, final int nParam4);
	}
	
	/* --------------------- IPlate callback ------------------------*/
	public interface IPlateCallback {
		public void GALVOVO_Plate(final String strDevice, final String strPlate, final String strColor, 
				final byte[] fullImg, final int fullImgLen, final int plateImgLeft, final int plateImgTop, final int plateImgRight, 
				final int plateImgBottom, final int nConfidence, final int direction, final int nPlateType, 
				final float fTimerUsed, final int dir, final int vType, final int vColor, 
				final int speed, final int nLaneNumber, final int nFlag, final int nReserved1, final int nReserved2);
	}
	
	/* --------------------- IPlate callback_past ------------------------*/
	public interface IPlateCallback_Past {
		public void GALVOVO_Plate(final String strDevice, final long lTimestamp, final String strPlate, final String strColor, 
				final byte[] fullImg, final int fullImgLen, final int plateImgLeft, final int plateImgTop, final int plateImgRight, 
				final int plateImgBottom, final int nConfidence, final int direction, final int nPlateType, 
				final float fTimerUsed, final int dir, final int vType, final int vColor, 
				final int speed, final int nLaneNumber, final int nFlag, final int nReserved1, final int nReserved2);
	}
	
	/* --------------------- IPlate callback_bytes ------------------------*/
	public interface IPlateCallback_Bytes {
		public void GALVOVO_Plate(final String strDevice, final byte[] plateImage, final byte[] fullImgColor, 
				final byte[] fullImgGray, final int nLeft, final int nTop, final int nRight, final int nBottom, final int nRoadNumber, 
				final int nConfidence, final int fullImageWidth, final int fullImageHeight, final float fTimerUsed, 
				final int nUserdata, final int resolvedPlateNum, final int nSpeed, final int nLane, 
				final int nDirection, final int nVehicleType, final int nVehicleColor, final int nFlag);
	}
	
	/* --------------------- ISerialPort callback ------------------------*/
	public interface ISerialPortCallback {
		public void GALVOVO_SerialPort(final String strDevice,final byte [] data,final int nLen,final int nport);
	}
}
