package galvovo;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Formatter;
import java.util.StringTokenizer;

public class SDK
{
	/**
	 * Every device call checks this first. When it is false, the call returns 0, null or nothing
	 * without touching the network.
	 */
	private volatile boolean connected = false; /* false -- disconnected */

	private String strIP = null;
	/**
	 * Baked into the Host line of strOnvifHdr when the class loads. A later change to this field
	 * moves the socket in SDK_OnvifRecv but leaves the Host header as it was.
	 */
	private static int ONVIF_PORT = 8080;
	private byte[] header = new byte[32]; /* 发送和接收缓冲区 */
	
	/**
	 * Reply from SDK_SendMsg. Every caller treats status 1 as success and expects a type whose hex
	 * digits read as the request's plus one in decimal, so 0x5099 is answered by 0x5100, not
	 * 0x509A, and 0x1039 by 0x1040.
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
	static final String strOnvifHdr = "POST / HTTP/1.1\r\n" 
		+ "Content-Type: application/soap+xml;charset=utf-8;\r\n" 
		+ "Host: %s:"+ONVIF_PORT+"\r\n"
		+ "Content-Length: %d\r\n\r\n%s";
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
		byte[] data = new byte[2048];
		// Success only means that some bytes came back. The SOAP reply is not parsed, so a fault
		// response still counts as 1.
		data = SDK_OnvifRecv(strData);
		if (data == null)
			return 0;
		return 1;
	}

	//被SDK_OnvifSend调用
	private byte[] SDK_OnvifRecv(String strData)
	{
		int nReadLen = 0;
		byte[] buf = new byte[2048];
		try
		{
			// Each command opens its own connection to strIP on ONVIF_PORT and closes it after one
			// read.
			Socket socket = new Socket(strIP, ONVIF_PORT);		
	        socket.setSoTimeout(1000);
	        
	        DataOutputStream writer = new DataOutputStream(socket.getOutputStream());
	        DataInputStream reader = new DataInputStream(socket.getInputStream());
			Formatter fmt = new Formatter();
			
			// Arguments follow the placeholders: Host, Content-Length, body. Content-Length counts
			// chars, which equals the bytes sent by getBytes() only while the body stays ASCII.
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
			// Any connect, write, read or timeout failure comes back as null, which SDK_OnvifSend
			// reports as 0.
			return null;
		}
		return buf;
	}
	
	/* 系统重启 */
	public void GALVOVO_Reboot()
	{
		if (!connected)
			return;
		// The result of the ONVIF send is discarded, so the caller can't tell whether the reboot
		// was accepted.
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
	static final String strHttpReq = "GET / HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";
	static final String strHttpEnc = "GET /encryption_param.txt HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";
	static final String strHttpCamInfo = "GET /camera_info.json HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";
	
	// 通过文件名播报语音
	private void SDK_Broadcast(int nIndex, int index)
	{
		if (!connected)
			return;
		
		try
		{
			// Indexes outside strFilelist are ignored silently. Inserting a name into the table
			// shifts every later voice number.
			if (nIndex < 0 || nIndex >= strFilelist.length)
				return;
			byte[] fname = strFilelist[nIndex].getBytes("GB2312");
			// The file name sits at offset 0 and the sequence position at offset 128 of a 256-byte
			// block. A name must stay under 128 bytes so it doesn't run into the position.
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
		SDK_Broadcast(nIndex, 1);
	}
	
	// 按顺序播报一组语音
	public void GALVOVO_BroadcastGroup(String strIndex)
	{
	    // Tokens may be separated by ';', ',', newline, tab or space, and runs of separators are
	    // skipped. For example, "3,11" sends "3.g711a" then "100.g711a" with positions 1 and 2. A
	    // non-numeric token throws NumberFormatException out of this method after the earlier
	    // entries were already sent.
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
		if (!connected)
			return null;
		try
		{
			SDKMsg msg = SDK_SendMsg(0x5093, null);
			if(msg == null)
				return null;
			if (0x5094 == msg.type && 1 == msg.status)
			{
				// Text is cut at the length strlen gives for the reply and decoded as GB2312.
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
		if (!connected)
			return;
		SDKMsg msg;
		try 
		{
			// A null strData throws inside the try, and the method returns without sending.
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
		if (!connected)
			return;
		SDKMsg msg;
		try 
		{
			/* 先读取当前配置，修改后再写回 */
			msg = SDK_SendMsg(0x5083, null);
			if(msg == null)
				return;
			if(0x5084 == msg.type && 1 == msg.status)
			{
				// Read-modify-write: the current config is copied into a 208-byte (116 + 92)
				// buffer and only the words at 172 and 176 are replaced, so everything else goes
				// back as read. A reply longer than 208 bytes throws here, and the method returns
				// without writing. This local hides the header field.
				byte[] header = new byte[116 + 92];
				System.arraycopy(msg.data, 0, header, 0, msg.data.length);
				intToByteArray(enable, header, 116 + 56, 4);
				intToByteArray(mode, header, 116 + 60, 4);
				
				
				msg = SDK_SendMsg(0x5081, header);
				if(msg == null)
					return;
				// The outcome of the write is not reported. Success and failure return the same
				// way.
				if(0x5082 == msg.type && 1 == msg.status)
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
		if (!connected)
			return 0;
		SDKMsg msg;
		try
		{
			int type = 0x5065;
			// Only nIndex 1 switches to the codes 0x5137/0x5138. Every other value, including 0
			// and negatives, uses 0x5065/0x5066.
			if (nIndex == 1)
				type = 0x5137;
			msg = SDK_SendMsg(type, null);
			if(msg == null)
				return 0;
			type = 0x5066;
			if (nIndex == 1)
				type = 0x5138;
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
		byte[] bytes = new byte[4];
		long addr = 0;
		try
		{
			bytes = InetAddress.getByName(ipAddr).getAddress();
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
	
	/**
	 * Same as ipToLong, but the first octet goes into the highest byte.
	 */
	public static long ipToLong2(String ipAddr)
	{
		byte[] bytes = new byte[4];
		long addr = 0;
		try
		{
			bytes = InetAddress.getByName(ipAddr).getAddress();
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
	
	/**
	 * strIP here is the new address for the device. It hides the strIP field used for connecting.
	 */
	public int GALVOVO_SetIPAddr(String strIP, String strMask, String strGateway)
	{
		if (!connected)
			return 0;
		
		SDKMsg msg;
		try 
		{
			// Three 4-byte words at offsets 0, 4 and 8: address, mask, gateway. Any argument that
			// can't be parsed returns 0 before anything is sent.
			byte[] data = new byte[12];
			long nIP = ipToLong(strIP);
			long nMask = ipToLong(strMask);
			long nGateway = ipToLong(strGateway);
			if (nIP == -1 || nMask == -1 || nGateway == -1)
				return 0;
			
			intToByteArray((int)nIP, data, 0, 4);
			intToByteArray((int)nMask, data, 4, 4);
			intToByteArray((int)nGateway, data, 8, 4);
			msg = SDK_SendMsg(0x5001, data);
			if(msg == null)
				return 0;
			if(0x5002 == msg.type && 1 == msg.status)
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
			SDKMsg msg = SDK_SendMsg(0x5003, null);
			if(msg == null)
				return null;
			if(0x5004 == msg.type && 1 == msg.status)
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
		if (!connected)
			return 0;
		try 
		{
			// Only the first 8 bytes carry the two addresses. The remaining 24 go out as zeros.
			byte[] data = new byte[32];
			long nDNS = ipToLong(strDNS);
			long nDNS2 = ipToLong(strDNSReserve);
			
			intToByteArray((int)nDNS, data, 0, 4);
			intToByteArray((int)nDNS2, data, 4, 4);
			SDKMsg msg = SDK_SendMsg(0x5129, data);
			if(msg == null)
				return 0;
			if(0x5130 == msg.type && 1 == msg.status)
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
			SDKMsg msg = SDK_SendMsg(0x5131, null);
			if(msg == null)
				return null;
			if((0x5132 == msg.type) && (1 == msg.status))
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
	
}
