package galvovo;
import java.io.File;
import java.io.IOException;
import java.util.Formatter;


public class SDK
{
	/**
	 * Every public call reads this flag without a lock. While it is false, int methods return 0
	 * and getters return null, without sending anything.
	 */
	private volatile boolean connected = false;
	private String     strIP = null;
	private int        enableLog = 0;
	private String     strLogFilePath = null;

	/**
	 * This holds one reply. Every caller treats status 1 as success and checks that type equals
	 * the reply code paired with its request.
	 */
	private class SDKMsg
	{
		public int   type;
		public int   status;
		public byte[]   data;
	}

	public int GALVOVO_SetImagingSettings(int nBrightness, int nContrast, int nSharpness, int nColorSaturation)
	{
		if (!connected)
			return 0;
		
		Formatter fmt = new Formatter();
        // The format arguments follow the XML element order (brightness, saturation, contrast,
        // sharpness), not the parameter order. Keep the two lists in step when editing.
        fmt.format ( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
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
                "</SOAP-ENV:Envelope>", nBrightness, nColorSaturation, nContrast, nSharpness);
        String strData = fmt.toString();

		fmt.close();
		fmt = null;
		// Returns 0 when not connected. Otherwise it returns whatever SDK_OnvifSend reports,
		// without checking that value.
		int success = SDK_OnvifSend(strData);
		return success;	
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
		if (!connected)
			return null;
		try
		{
			// msg.data is copied before parsing. A null payload throws and is caught, so the
			// method returns null.
			SDKMsg   msg = SDK_SendMsg(20565, null);
			if (msg == null)
				return null;	
			if (20566 != msg.type || 1 != msg.status)
				return null;
			
			OSDAttr param = new OSDAttr();
			
			// The OSD block uses fixed-size slots. Everything after the 64-byte custom video text
			// at 20 is written as base+64; for example, nOSDLocationJpeg sits at 84. The last text
			// ends at 832+384 = 1216, so a shorter reply throws and the method returns null.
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
		if (!connected)
			return 0;
		try
		{
	        SDKMsg msg = SDK_SendMsg(20565, null);
	        if (msg == null)
		        return 0;
	        if (20566 != msg.type || 1 != msg.status)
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

			// Returns 1 only when the set request (20563) gets reply type 20564 with status 1.
			msg = SDK_SendMsg(20563, data);
			if (msg == null)
            	return 0;
			if (20564 != msg.type || 1 != msg.status)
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
			if (!connected)
				return null;

			try
			{
				// The request is 20601 and the expected reply is 20608.
				SDKMsg   msg = SDK_SendMsg(20601, null);
				if (msg == null)	return null;
				if (20608 != msg.type || 1 != msg.status)		return null;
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
				// Each channel takes 48 bytes. The second channel starts at 48 (40+8), and bytes
				// 41..47 after screen_mode are skipped, so as32Reserved is never filled.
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
			if (!connected)
				return 0;
			try
			{		
				// The second channel ends at byte 88. The rest of the 136 bytes, and bytes 41..47,
				// are sent as zeros. A null param or channel throws inside the try and the method
				// returns 0.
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
				// screen_mode is a single byte, unlike the 4-byte fields around it.
				data[80+8] = param.uartParam2.screen_mode;


				SDKMsg msg = SDK_SendMsg(20599, data);

				if (msg == null)
					return 0;

				if (20600 != msg.type || 1 != msg.status)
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
         if (!connected)
           return null;

         try
         { 
               SDKMsg   msg = SDK_SendMsg(20625, null);
               if (msg == null)
              return null;   
               if (20626 != msg.type || 1 != msg.status)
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
         if (!connected)
          return 0;
         try
         {       
              // Only the first 32 bytes (eight ints) are filled. Bytes 32..55 go out as zeros.
              byte[] data = new byte[56];
              intToByteArray(param.status, data, 0, 4);
              intToByteArray(param.totalSize, data, 4, 4);
              intToByteArray(param.usedSize, data, 8, 4);
              intToByteArray(param.availableSize, data, 12, 4);
              intToByteArray(param.SDStoreMode, data, 16, 4);
              intToByteArray(param.SDFormatFlag, data, 20, 4);
              intToByteArray(param.SDUnloadFlag, data, 24, 4);
              intToByteArray(param.SDUmountFlag, data, 28, 4);    
              SDKMsg msg = SDK_SendMsg(20617, data);
    
              if (msg == null)
                 return 0;
              if (20624 != msg.type || 1 != msg.status)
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
		/**
		 * ipStr is private and only GALVOVO_GetHttpPostCfg sets it. Passing a new HttpPostParam
		 * to GALVOVO_SetHttpPostCfg therefore dereferences a null ipStr and returns 0.
		 */
		private String ipStr;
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
         if (!connected)
          return null;
         try
         {
            SDKMsg   msg = SDK_SendMsg(20611, null);
            
            if (msg == null)
        	  return null; 
        	
            if (20612 != msg.type || 1 != msg.status)
          	 return null;
            
            byte[] data = new byte[msg.data.length];
            System.arraycopy(msg.data, 0, data, 0, msg.data.length);
    
            HttpPostParam param = new HttpPostParam();
    
            param.httpPostEn         =   byteArrayToInt(data, 0, 4);
            param.directionFalg         =   byteArrayToInt(data, 4, 4);
            param.parkID         =   byteArrayToInt(data, 8, 4);
            // The text slots are ip 20 bytes at 12, domainName 44 at 36, ipStr_bak 20 at 80, and
            // path 64 at 100. The two IP strings use the platform default charset, and the others
            // use GB2312.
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
              // method returns 0.
              byte[] data = new byte[208];
    
               intToByteArray(param.httpPostEn, data, 0, 4);
               intToByteArray(param.directionFalg, data, 4, 4);
               intToByteArray(param.parkID, data, 8, 4);
               // The set side must use the same slot offsets and charsets as the get side, or
               // values will not read back the same way.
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
            
               
              SDKMsg msg = SDK_SendMsg(20609, data);
    
              if (msg == null)
               return 0;
              if (20610 != msg.type || 1 != msg.status)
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
         if (!connected)
          return 0;

         // request and expected reply type depend on whether the IP is reset too
         int type = bDefaultIp.booleanValue() ? 20521 : 20529;
         // bDefaultIp is unboxed outside the try block, so a null argument throws to the caller
         // instead of returning 0.
         int nRequest = bDefaultIp.booleanValue() ? 20528 : 20530;
         try
         {
              SDKMsg msg = SDK_SendMsg(type, null);
              if (msg == null)
               return 0;
              if (nRequest != msg.type || 1 != msg.status)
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
        StringBuffer sb = new StringBuffer();
        // Masking with 0xFF stops the sign extension of negative bytes. (byte)-1 gives "FF" rather
        // than "FFFFFFFF", and 10 gives "A", which is padded to "0A". The result is always two
        // uppercase characters.
        String sTemp = Integer.toHexString(0xFF & data);
        if (sTemp.length() < 2)
            sb.append(0);
        sb.append(sTemp.toUpperCase());
        return sb.toString();
    }
	public int GALVOVO_SDFormat(int timeout)
	{
		if (!connected)
			return 0;

		try
		{
			// This is the only request here that passes the caller's timeout, through
			// SDK_SendMsg_BySetTime. All the others use SDK_SendMsg.
			SDKMsg msg = SDK_SendMsg_BySetTime(4145, null,timeout,1);
			if (msg == null)
				return 0;
			if (4146 != msg.type || 1 != msg.status)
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
		if (!connected)
			return 0;

		try
		{
			SDKMsg msg = SDK_SendMsg(4149, null);
			if (msg == null)
				return 0;
			if (4150 != msg.type || 1 != msg.status)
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
		// This only stores the values and checks neither of them.
		this.enableLog = nEnableLog;
		this.strLogFilePath = filePath;
	}

	 private String strWinLogPath = null;
	 private boolean bGetPath = false;
    private void setLogPath()
    {
    	String filePath = null;
    	File directory = new File(".");
    	try
    	{
    		// On IOException, bGetPath stays false and strWinLogPath keeps its previous value. The
    		// file name is built from strIP plus ".txt" in the working directory.
    		filePath = directory.getCanonicalPath();
    		strWinLogPath = filePath + "/" +strIP + ".txt";
    		bGetPath = true;
    	}
    	catch(IOException e){}
	}

}
