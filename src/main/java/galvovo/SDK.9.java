package galvovo;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SDK {
	private class SDKMsg {
        public int type;		///< 询问编号
        public int status;		///< 应答状态
        public byte[] data;		///< 收到的数据

    };
	/**
	 * Every camera call checks this flag first and returns null or 0 while it is false.
	 */
	private volatile boolean connected = false;
	private String strIP = null;
	private int enableLog = 0;
	private String strLogFilePath = null;
	private String strWinLogPath = null;
	private String strLinuxLogPath = null;
	private boolean bGetPath = false;
	private int MAINPAGE_PORT = 80;
	
	/**
	 * Appends one timestamped line. With enableLog 1 it writes ipcLog.txt under strLogFilePath,
	 * creating the directory if needed. Otherwise strLinuxLogPath is used if it is an existing
	 * file, falling back to strWinLogPath once bGetPath is set. If neither exists, the line is
	 * dropped.
	 */
	private void writeLogToFile(String text)
	{
		Date now = new Date();
		// SimpleDateFormat is not thread-safe, so a new one is made on every call.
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
		try 
		{
			Socket socket = new Socket(strIP,MAINPAGE_PORT);
			socket.setSoTimeout(3000);
			
			DataOutputStream writer = new DataOutputStream(socket.getOutputStream());
			DataInputStream reader = new DataInputStream(socket.getInputStream());
			/* 发送HTTP请求 */
			writer.write("GET / HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n".getBytes());
			writer.flush();
			writer = null;
			/* 读取应答，留一个字节作结束符 */
			nReadLen = reader.read(buf,0,2047);
			reader = null;
			socket.close();
			socket = null;
			// Only one read is made, so the version label must arrive within the first 2047 bytes.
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
			// Skips 13 characters from the start of the 10-character "<label>app" marker, so the
			// version begins 3 characters after it.
			cameraInfo.szAppVersion = strInfo.substring(nStart+13,nTmp) ; 
			//截取版本号最后一段
			String strTmp = cameraInfo.szAppVersion;
			int nTmp2 = strTmp.lastIndexOf('.');
			if (-1 == nTmp2 )
			{
				return null ;
			}
			// The text after the last '.' of the app version; "V1.2.345" gives "345".
			cameraInfo.szAppTime = strTmp.substring(nTmp2+1);
			// Skips the 6-character ", algo" plus 3 more characters.
			cameraInfo.szAlgoVersion = strInfo.substring(nTmp + 9);

			/* 发送HTTP请求 */
			socket = new Socket(strIP,MAINPAGE_PORT);
			socket.setSoTimeout(3000);
			writer = new DataOutputStream(socket.getOutputStream());
			reader = new DataInputStream(socket.getInputStream());
			writer.write("GET /encryption_param.txt HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n".getBytes());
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
			// If the first read ended exactly at the end of the headers, the body is read into the
			// same buffer right after them.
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
			// Only the first body character is parsed; a non-digit leaves szIsEnc at 0.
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
			// Any failure, including the 3-second read timeout, gives null.
			return null;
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
		if(!connected)
		{
			return null ;
		}
        byte[] data;
        try
        {
            SDKMsg msg = SDK_SendMsg(20789, null);

			if (msg == null)
			{
				return null;
			}

            // The reply type is the request type plus one; status 1 means success. Luminance is
            // read from bytes 0 to 3 and always-on from bytes 4 to 7.
            if (20790 != msg.type || 1 != msg.status)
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
		if(!connected)
		{
			return 0 ;
		}
		
			try {
				// Only the first 8 of the 32 bytes are filled; the rest stay zero.
				byte [] data = new byte[32];
				intToByteArray(param.nLuminance, data, 0, 4);
				intToByteArray(param.nAlwaysOn,  data, 4, 4);
				
				SDKMsg msg = SDK_SendMsg(20787, data);

				if (msg == null)
				{
					return 0;
				}

				if (20788 != msg.type || 1 != msg.status)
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
		final int VBR_RES_TOPN = 10;
		float fMaxScore = 0;

		// Each feature holds 20 floats: 10 ids followed by their 10 scores. Any other length
		// returns 0.
		if ((iFeat1Len != iFeat2Len) || (iFeat2Len != (VBR_RES_TOPN * 2)))
		{
			return fMaxScore;
		}

		for (int m= 0; m< VBR_RES_TOPN; m++)
		{
			for (int n = 0; n < VBR_RES_TOPN; n++)
			{
				// Ids are compared after truncation to int. A matching pair scores the mean of its
				// two scores, e.g. 0.8 and 0.6 give 0.7.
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
		if(!connected)
		{
			return null ;
		}

			byte[] data;
			try {
				// Returns a copy of the raw parameter block. The reply must have type 17158 and
				// status 1; otherwise the result is null.
				SDKMsg msg = SDK_SendMsg(17157, null);
				
				if (msg == null)
				{
					return null;
				}

				if (17158 != msg.type || 1 != msg.status)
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
		if(!connected)
		{
			return 0 ;
		}
			
			try {
				// A successful reply has type 17157 and status 1; otherwise 0 is returned.
				SDKMsg msg = SDK_SendMsg(17156, data);
				

				if (msg == null)
				{
					return 0;
				}

				if (17157 != msg.type || 1 != msg.status)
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
		byte [] data = GALVOVO_GetVDCParam();
		if (data == null)
		{
			return null;
		}

		int s32Width  = byteArrayToInt(data,268,4) ; 
		int s32Height = byteArrayToInt(data,272,4);  
		// Scales from the camera resolution stored at offsets 268 and 272 to the caller's size. A
		// camera width of 1920 with nWidth 960 gives rx 0.5, so a stored x of 800 becomes 400.
		float rx = (float)nWidth/(float)s32Width;
		float ry = (float)nHeight/(float)s32Height;

		ICE_QUADRANGLE_S param = new ICE_QUADRANGLE_S();
		// Each point is two 2-byte fields, x then y, starting at offset 168; the result is
		// truncated to short.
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

	/**
	 * Checks a quadrangle given in caller pixels. In image coordinates where y grows downward,
	 * point 0 is lower-left, 1 lower-right, 2 upper-right and 3 upper-left. Returns 1 if every
	 * rule holds; otherwise logs the first failed rule and returns -1.
	 */
	private int pointIsValid(ICE_QUADRANGLE_S param, int nWidth ,int nHeight ,int nTriggerMode)
	{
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
	
		// The lower points must lie between nHeight/5 and nHeight inclusive; the bound checked is
		// nHeight, not 0.8 of it.
		if (!(param.astPoints[0].s16Y >= min_y && param.astPoints[0].s16Y <=nHeight && param.astPoints[1].s16Y >= min_y && param.astPoints[1].s16Y <= nHeight))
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
	
		// Each side's vertical span must lie between min_y and max_y. For nHeight 1080 that is 216
		// to 540, or 216 to 648 when the trigger mode is 0.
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
		// Read-modify-write: the whole block is fetched so that only the quadrangle bytes (168 to
		// 183) change when it is sent back.
		byte [] data = GALVOVO_GetVDCParam();
		if (data == null)
		{
			return 0;
		}

		// The trigger mode is read from the camera's current block, not from the caller, and it
		// widens max_y in pointIsValid.
		int nTirggerMode = byteArrayToInt(data,96,4);

		if (1 != pointIsValid(param, nWidth, nHeight, nTirggerMode))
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

		// The returned loop always has nTop <= nBottom, whichever order the camera stored them in.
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
		// Any coordinate of zero or less is rejected before the camera is contacted.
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
		// The loop must be at least 20 camera pixels wide and high. Caller x values 100 and 108 at
		// rx 2.0 become 200 and 216, a width of 16, so the call returns 0.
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
		byte [] data = GALVOVO_GetVDCParam();
		if (data == null)
		{
			return null;
		}

		ICE_ALGOPARAM param = new ICE_ALGOPARAM();
		// The stored city value is 3 higher than the returned nCityType.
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

		
		// These adjustments change only the returned object, not the camera. Plate filtering is
		// reported off in trigger mode 0, and no-plate detection is reported off while plate
		// filtering is on.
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


	
	
}
