package galvovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

public class SDK {
	/**
	 * Every public device call checks this first and returns its failure value when false.
	 */
	private volatile boolean connected = false;
	private String strIP = null;
	private int ICE_PORT = 8117;
	private static int ONVIF_PORT = 8080;

	
	private byte[] result = new byte[1048510];				
	private byte[] header = new byte[32];						

	private class SDKMsg{
		public int type;		
		public int status;		
		public byte[] data;		
	}

	
	public interface IDeviceEventCallback{
		public void GALVOVO_OnDeviceEvent(final String strIP,
				int eventType, 
				int alarmInId, 
				int alarmOutId, 
				int param1, 
				int param2); 			 
	}
	public interface ISerialPortCallback{
		public void GALVOVO_SerialPort(final String strIP,
				byte[]recvBuff,				
				int recvSize,
				int recvStatus);
	}


	private int whitelist_count = 0;

	public class WhiteListItem{
		public String strPlate;		
		public String strDateBegin;	
		public String strDateEnd;	
		public String strTimeBegin;	
		public String strTimeEnd;	
		public String strType;		
		public String strRsrv2;		
		public String strRsrv3;		
		public String strRsrv4;		
	};
	/**
	 * Local mirror of the device list; only entries [0, whitelist_count) hold valid items.
	 */
	private WhiteListItem[] whitelist = new WhiteListItem[20000];

	public boolean GALVOVO_WhiteListInsertItem(int index, String strPlate,
			String strDateBegin, String strDateEnd, String strTimeBegin, String strTimeEnd,
			String strRsrv1,String strRsrv2,String strRsrv3,String strRsrv4){
		if(!connected)
			return false;
		// An empty list accepts only index 0; otherwise index may equal whitelist_count, which
		// appends. Insertion is refused once 4096 items are held, even though the array has room
		// for 20000.
		if(index < 0 || ((whitelist_count <= 0) && index != 0) || (whitelist_count > 0 && index > whitelist_count) || 
				whitelist_count >= 1024*4)
			return false;

		// Build the full list with the new item at its position and upload it
		String strData = new String();
		// The new line is written just before the item now at index, so it takes that position.
		// For example, index 1 of [A,B] uploads A, new, B.
		for(int i=0;i<whitelist_count;i++){
			if(index == i)										
				strData += String.format("%s\t%s\t%s\t%s\t%s\r\n", strPlate, strDateBegin, strDateEnd, strTimeBegin, strTimeEnd);
			strData += String.format("%s\t%s\t%s\t%s\t%s\r\n", whitelist[i].strPlate, whitelist[i].strDateBegin, whitelist[i].strDateEnd, whitelist[i].strTimeBegin, whitelist[i].strTimeEnd);
		}
		// An index equal to the count is never met inside the loop, so the item is appended here.
		if(index == whitelist_count)
			strData += String.format("%s\t%s\t%s\t%s\t%s\r\n", strPlate, strDateBegin, strDateEnd, strTimeBegin, strTimeEnd);
		// The device is updated before the local mirror, so a failed upload leaves whitelist and
		// whitelist_count unchanged.
		boolean result = upload_whitelist(strData.getBytes());
		strData = null;
		if(!result)													
			return false;
		// Only the new top slot needs an object; lower slots are reused and their fields
		// overwritten.
		whitelist[whitelist_count] = new WhiteListItem();			
		// This runs from the top down so each item is copied up before its slot is overwritten.
		for(int i=whitelist_count - 1;i>=index;i--){					
			whitelist[i+1].strPlate = new String(whitelist[i].strPlate);
			whitelist[i+1].strDateBegin = new String(whitelist[i].strDateBegin);
			whitelist[i+1].strDateEnd = new String(whitelist[i].strDateEnd);
			whitelist[i+1].strTimeBegin = new String(whitelist[i].strTimeBegin);
			whitelist[i+1].strTimeEnd = new String(whitelist[i].strTimeEnd);
		}
		// When index equals the old count, this is the object just created above.
		whitelist[index].strPlate = new String(strPlate);			
		whitelist[index].strDateBegin = new String(strDateBegin);
		whitelist[index].strDateEnd = new String(strDateEnd);
		whitelist[index].strTimeBegin = new String(strTimeBegin);
		whitelist[index].strTimeEnd = new String(strTimeEnd);
		whitelist_count ++;											
		return true;
	}

	public boolean GALVOVO_WhiteListDeleteItem(int index){		
		if(!connected)
			return false;
		// This also rejects every index when the list is empty.
		if(index < 0 || index >= whitelist_count)
			return false;

		// Upload the list without the deleted item
		String strData = new String();
		for(int i=0;i<whitelist_count;i++){
			if(index == i)										
				continue;
			strData += String.format("%s\t%s\t%s\t%s\t%s\r\n", whitelist[i].strPlate, whitelist[i].strDateBegin, whitelist[i].strDateEnd, whitelist[i].strTimeBegin, whitelist[i].strTimeEnd);
		}
		boolean result = upload_whitelist(strData.getBytes());
		strData = null;
		if(!result)													
			return false;
		// Items are moved down over the deleted one. The last slot keeps a stale duplicate that
		// whitelist_count no longer covers.
		for(int i=index;i<whitelist_count - 1;i++){					
			whitelist[i].strPlate = new String(whitelist[i+1].strPlate);
			whitelist[i].strDateBegin = new String(whitelist[i+1].strDateBegin);
			whitelist[i].strDateEnd = new String(whitelist[i+1].strDateEnd);
			whitelist[i].strTimeBegin = new String(whitelist[i+1].strTimeBegin);
			whitelist[i].strTimeEnd = new String(whitelist[i+1].strTimeEnd);
		}
		whitelist_count--;

		return true;
	}

public void GALVOVO_SetWhiteListMode(int mode){
	if(!connected)
		return;

	try {
		Socket sock = new Socket(strIP, ICE_PORT);
		sock.setSoTimeout(1000);
		DataOutputStream os = new DataOutputStream(sock.getOutputStream());
		DataInputStream is = new DataInputStream(sock.getInputStream());

		// 32-byte header followed by a 132-byte body
		byte[] sendbuf = new byte[32+ 132];

		// The first header int is the total packet size, 164 here, and the command code follows at
		// offset 4.
		intToByteArray(32+ 132, sendbuf, 0, 4);
		intToByteArray(20629, sendbuf, 4, 4);

		
		// Mode is the first body int. The rest of the body stays zero, so the other parameter
		// fields go as zero.
		intToByteArray(mode, sendbuf, 32, 4);

		os.write(sendbuf);
		os.flush();
		os = null;

		byte[] recvbuf = new byte[32];
		// The reply is read only to wait for the device and its content is ignored. Any failure,
		// including the 1 s read timeout, is swallowed.
		is.read(recvbuf, 0, 32);
		is = null;
		sock.close();
		sock = null;
	} catch (Exception e) {
		
	}
}

	public int GALVOVO_WhiteListFindItem(String strPlate, int start){
		
		if(!connected)
			return -1;
		// This returns -1 for an empty list. Matching ignores case and starts at start, so the
		// search can resume after a previous hit.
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
		if(!connected)
			return false;
		SDKMsg msg;
		try{
			// Plate at offset 0 (16 bytes), then 11-byte fields
			byte sendBuff[] = new byte[32+ 103];
			byte[] bytes;
			// An unsupported charset or a null argument throws, which is caught and reported as
			// false.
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
			// Success needs both the matching reply type and status 1; any other reply falls
			// through to false.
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
		if(!connected)
			return false;
		SDKMsg msg;
		try{
			msg = SDK_SendMsg(20761,null);						
			if(null == msg){
				return false;
			}
			// The expected reply type is 20768, not the request code plus one as in the other
			// calls.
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
		if(!connected)
			return null;
		try{
			SDKMsg msg = SDK_SendMsg(20631,null);						
			if(null == msg){
				return null;
			}
			if(20632 != msg.type || 1 != msg.status) {	
				return null;
			}
			// Offsets up to 40 are read; a shorter reply throws and the method returns null.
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
	/**
	 * Returns 1 only when the device acknowledges with type 20630 and status 1, otherwise 0.
	 */
	public int GALVOVO_SetWhiteListParam_new(WhiteListParam param){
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

			SDKMsg msg = SDK_SendMsg(20629, data);						
			if(null == msg){
				return 0;
			}
			if(20630 != msg.type || 1 != msg.status) {	
				return 0;
			}
			return 1;
		}catch(Exception e){

		}
		return 0;
	}
	/**
	 * Only the first five fields are set, so the remaining fields are sent as zero.
	 */
	public void GALVOVO_SetWhiteListParam(int mode,int match,int bmode,int bmatch,int tmode){
		if(!connected)
			return;
		try{
			byte data[] = new byte[32+ 100];
			intToByteArray(mode, data, 0, 4);
			intToByteArray(match, data, 4, 4);
			intToByteArray(bmode, data, 8, 4);
			intToByteArray(bmatch, data, 12, 4);
			intToByteArray(tmode, data, 16, 4);

			SDKMsg msg = SDK_SendMsg(20629, data);						
			if(null == msg){
				return;
			}
			if(20630 != msg.type || 1 != msg.status) {	
				return;
			}
			msg = null;
		}catch(Exception e){

		}
	}
	public int GALVOVO_GetWhiteListMode(){
		if(!connected)
			return 0;
		SDKMsg msg;
		try{
			msg = SDK_SendMsg(20631,null);						
			if(null == msg){
				return 0;
			}
			if(20632 != msg.type || 1 != msg.status) {	
				return 0;
			}
			// The mode is the first int of the parameter reply, the same field GetWhiteListParam
			// puts in nWhiteListMode.
			int mode = byteArrayToInt(msg.data, 0, 4);
			msg = null;
			return mode;
		}catch(Exception e){

		}
		msg = null;
		return 0;
	}
	public WhiteListItem GALVOVO_WhiteListFindItem_ByNumber(String strPlate){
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
				// The plate is taken from the argument, not from the reply.
				item.strPlate = new String(strPlate);

				int len = 0;
				// Fields are read at the same offsets the insert and edit calls write. strlen
				// limits each field to 11 bytes.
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

	private boolean bSnap = true;						
	private boolean bSnapCloseUp = false;					
	/**
	 * This only stores the flags; nothing is sent to the device here.
	 */
	public void ICE_ICPSDK_SetSnapCfg(boolean bSnap,boolean bCloseUp){

		this.bSnap = bSnap;
		this.bSnapCloseUp = bCloseUp;
	}

	
	private ISerialPortCallback callback_serial_port = null;
	public void ICE_ICPSDK_SetSerialPortCallback(ISerialPortCallback callback){
		callback_serial_port = callback;
	}
	private ISerialPortCallback callbackRs232 = null;
	public void ICE_ICPSDK_SetSerial232PortCallback(ISerialPortCallback callback){
		callbackRs232 = callback;
	}

	private IDeviceEventCallback callback_device_event = null;
	public void GALVOVO_SetDeviceEventCallBack(final IDeviceEventCallback pCallback){
		callback_device_event = pCallback;
	}
	
	/**
	 * ONVIF_PORT is joined into this string once, at class initialisation, so later changes to it
	 * do not affect the header. The Content-Length passed in must be the body's byte length.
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
	/**
	 * Placeholders in order: hour, minute, second, year, month, day. The time is given as UTC with
	 * manual mode.
	 */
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
	/**
	 * Placeholders: relay token, delay in whole seconds, idle state text.
	 */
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
}
