package galvovo;
import java.util.Formatter;

public class SDK {
	/**
	 * Checked at the start of every public call; when false, int methods return 0 and object
	 * methods return null without contacting the device.
	 */
	private volatile boolean connected = false;
	private String strIP = null;

	/**
	 * Reply of SDK_SendMsg: type identifies the answer, status 1 means success, data is the raw
	 * payload.
	 */
	private class SDKMsg {
		public int type;
		public int status;
		public byte[] data;
	}

	/**
	 * The values are placed in UTCDateTime with DaylightSavings false, so they are applied as UTC.
	 * Returns 0 when not connected, otherwise the result of SDK_OnvifSend.
	 */
	public int GALVOVO_SyncTime(int sYear, int bMonth, int bDay, int bHour, int bMin,
								   int bSec) {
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
		int nSuccess = SDK_OnvifSend(strData);
		return nSuccess;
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
		 if (!connected) {
			 return null;
		 }
		 try {
			 SDKMsg msg = SDK_SendMsg(4177, null);
			 if (null == msg) {
				 return null;
			 }
			 // A reply counts only if its type is the expected answer to the request (here 4178
			 // for 4177) and its status is 1; anything else returns null.
			 if (4178 != msg.type || 1 != msg.status) {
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
		if (!connected) {
		return null;
		}
		try {
			SDKMsg msg = SDK_SendMsg(4179, null);
			if (null == msg) {
				return null;
			}
			if (4180 != msg.type || 1 != msg.status) {
				return null;
			}
			byte[] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			// Decoded with the platform default charset, unlike the FTP strings, which use GB2312.
			String strInfo = new String(data);
			return strInfo;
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
		if (!connected) {
			return 0;
		}
		int nFlashSize = 0;
		int nAlpuIcType = 0;
		// If hardware info cannot be read, flash size and IC type stay 0 and the upgrade still
		// proceeds with those values.
		ICE_CAMERA_HW_INFO_S param = GALVOVO_GetCameraHWInfo();
		if (param != null) {
			nFlashSize = param.u32FlashSize;
			nAlpuIcType = param.u32AlpuIcType;
		}
		// 检查算法库名称,判断型号
		int nIsV103 = 0;
		String strdata = ice_getCamSoftInfo();
		if (strdata != null) {
			// Either marker in the software info selects the V103 path; no info or neither marker
			// gives 0.
			if (strdata.indexOf("V82DV400") != -1 ||
				strdata.indexOf("V82-DV103") != -1) {
				nIsV103 = 1;
			} else {
				nIsV103 = 0;
			}
		} else {
			nIsV103 = 0;
		}
		// Port 69 is the standard TFTP port.
		TFTPUtils tftp = new TFTPUtils(strIP, 69, nFlashSize, nAlpuIcType, nIsV103);
		int nSuccess = tftp.sendFile(strFilePath);
		return nSuccess;
	}

	public int GALVOVO_UpdateWhiteListBatch(String strFilePath, int nType, int nCharset){
		if (!connected) {
			return 0;
		}
		UpdateWBListBatch updateWBList = new UpdateWBListBatch(strIP, 69, strFilePath, nType, nCharset);
		int nSuccess = updateWBList.update_WBListBatch_start();
		if (1 != nSuccess) { //如果返回值不是 1 ，说明有错误发生。
			return nSuccess;
		}
		// The list file is sent only after the start step has returned 1.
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
		if (!connected) {
			return 0;
		}

		String strType = "";
		// Any index other than 0 or 1 leaves the token empty and the request is still sent.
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
		int nSuccess = SDK_OnvifSend(strData);
		return nSuccess;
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
		if (!connected) {
			return null;
		}
		byte[] data = new byte[2048];
		data = SDK_OnvifRecv(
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
		// A null reply means the query failed, and null is returned.
		if(null == data) {
			return null;
		}
		String strPos = "";
		String strData = new String(data);
		if (nIndex == 0) {
			strPos = "RelayOutput";//第一个输出口
		} else if (1 == nIndex) {
			strPos = "RelayOutput2";//第二个输出口
		}

		int nPos = strData.indexOf(strPos);
		if (-1 ==  nPos) {
			return null;
		}

		// Tags are searched only from the output token onward, so the IdleState and DelayTime read
		// are the first ones at or after that token.
		String strSubString = strData.substring(nPos);

		RelayOutputResult output = new RelayOutputResult();
		nPos = strSubString.indexOf("<tt:IdleState>");
		if (-1 != nPos) {
			nPos += "<tt:IdleState>".length();
			// Exactly six characters after the tag are compared with "closed"; an "open" value
			// yields "open</", which does not match, so bIdleState becomes 0.
			String strState = strSubString.substring(nPos, nPos + ("closed").length());
			output.bIdleState = strState.equals("closed") ?
					(byte) 1 : (byte) 0;
		}

		nPos = strSubString.indexOf("<tt:DelayTime>PT");
		if (-1 != nPos) {
			String strTime = strSubString.substring(nPos+ "<tt:DelayTime>PT".length());
			// The first "S" after "PT" ends the number, so "PT5S" gives "5". A missing IdleState
			// leaves bIdleState at 0, but a missing or non-numeric DelayTime returns null for the
			// whole result.
			int nPosEnd = strTime.indexOf("S");
			if (-1 != nPosEnd) {
				String temp = strTime.substring(0, nPosEnd);
				 try {
					 output.nDelayTime = Integer.valueOf(temp);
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


	public class HDTrigger_Param{
		int alarm_in_delay;// 报警建立抖动
		int alarm_in_stable_frame;// 稳定帧数门限
		public int alarm_in_check_interval;// 检测间隔
		public int max_again_process_cnt;// 最大再处理次数
		int[] u32Reserved = new int[10];
	}

	public int GALVOVO_SetHDTriggerParam(HDTrigger_Param triggerParam){
		if (!connected || triggerParam == null) {
			return 0;
		}
		try {
			// 56 bytes hold four ints (16 bytes) plus 40 zero bytes, matching the ten reserved
			// ints; u32Reserved itself is never copied in.
			byte[] data = new byte[56];
			intToByteArray(triggerParam.alarm_in_delay, data, 0, 4);
			intToByteArray(triggerParam.alarm_in_stable_frame, data, 4, 4);
			// The device field is in milliseconds while the caller passes seconds: 3 is sent as
			// 3000.
			intToByteArray(triggerParam.alarm_in_check_interval*1000, data, 8, 4);
			intToByteArray(triggerParam.max_again_process_cnt, data, 12, 4);
			SDKMsg msg = SDK_SendMsg(20743, data);
			if (null == msg) {
				return 0;
			}
			if (20744 != msg.type || 1 != msg.status){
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
			SDKMsg msg = SDK_SendMsg(20745, null);
			if (null == msg) {
				return null;
			}
			// This reply type is 20752, not the request type plus one as in the other calls.
			if (20752 != msg.type || 1 != msg.status) {
				return null;
			}
			byte[] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			param.alarm_in_delay = byteArrayToInt(data, 0, 4);
			param.alarm_in_stable_frame = byteArrayToInt(data, 4, 4);
			// Converted back to seconds by integer division, so 2500 becomes 2 and any sub-second
			// part is dropped.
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
    		// 148-255. A name or password over 64 GB2312 bytes, or a path over 108, makes
    		// arraycopy throw and the method returns 0.
    		byte[] data = new byte[256];

    		// Here strIP is the FTP server address from the parameter; it shadows the camera
    		// address field.
    		int i = (int)(ipToLong2(strIP));
    		intToByteArray(i, data, 0, 4);
    		System.arraycopy(strUserName.getBytes("GB2312"), 0, data, 4, strUserName.getBytes("GB2312").length);
    		System.arraycopy(strPassword.getBytes("GB2312"), 0, data, 68, strPassword.getBytes("GB2312").length);
    		intToByteArray(nInterval, data, 132, 4);
    		intToByteArray(nEnable, data, 136, 4);
    		intToByteArray(nPlate, data, 140, 4);
    		intToByteArray(nXML, data, 144, 4);
			System.arraycopy(strPath.getBytes("GB2312"), 0, data, 148, strPath.getBytes("GB2312").length);
			SDKMsg msg = SDK_SendMsg(20531, data);
    		if (null == msg) {
    			return 0;
    		}
    		if (20532 != msg.type || 1 != msg.status) {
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
			SDKMsg msg = SDK_SendMsg(20533, null);
			if (null == msg) {
				return null;
			}
			if (20534 != msg.type || 1 != msg.status) {
				return null;
			}
			FtpParam param = new FtpParam();
			byte[] data = new byte[msg.data.length];
			System.arraycopy(msg.data, 0, data, 0, msg.data.length);
			int len = 0;
			param.strIP = longToIp(byteArrayToInt(data, 0, 4));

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
		int nEnable = 0;//1启动自动重启功能
		public int nTime = 0;
		int[] nReserved = new int[16];
	}

	//获取自动重启参数
	public AutoRebootParam GALVOVO_GetAutoRebootParam(){
		 if (!connected) {
			return null;
		}
		try {
			SDKMsg msg = SDK_SendMsg(20771, null);
			if (null == msg) {
				return null;
			}
			if (20772 != msg.type || 1 != msg.status) {
				return null;
			}
			// Only the first two ints are read; nReserved stays zero.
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
		if (!connected) {
			return 0;
		}

		try {
            // 72 bytes hold nEnable and nTime (8 bytes) plus 64 zero bytes for the sixteen
            // reserved ints, which are left zero rather than copied from nReserved.
            byte[] data = new byte[72];
            intToByteArray(param.nEnable, data, 0, 4);
            intToByteArray(param.nTime, data, 4, 4);
            SDKMsg msg = SDK_SendMsg(20769, data);
    		if (null == msg) {
    			return 0;
    		}
    		if (20770 != msg.type || 1 != msg.status) {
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
		if (!connected) {
			return null;
		}
		try {
			SDKMsg msg = SDK_SendMsg(20497, null);
			if (null == msg) {
				return null;
			}
			if (20498 != msg.type || 1 != msg.status) {
				return null;
			}
			// Thirty consecutive ints at offsets 0 to 116 are read, so a full reply is at least
			// 120 bytes; any exception while parsing returns null.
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

}
