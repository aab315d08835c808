package galvovo;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class SDK 
{	
	private boolean run = false;
	private volatile boolean connected = false;
	private boolean first_connected = false;
	
	private boolean heartbeat = false;
	
	private String strIP = null;
	private boolean deviceStatus = false;

	private String strLinuxLogPath = null;
	private String strPasswd = null;
	private boolean nEncrypt = false;
	private boolean bPasswdCorrect = true;
	
	private int nRecvCount = 0;
	
	private int EVTP_PORT = 8200;
	private int ICE_PORT = 8117;
	private int MJPEG_PORT = 8000;
	private static int ONVIF_PORT = 8080;
	private int MAINPAGE_PORT = 80;
	
	public interface IPlateCallback
	{
		void GALVOVO_Plate(String strIP, String strPlateNumber, String strPlateColor, byte[] pictureData, int nDataLen, int nTime, int nAlarm, int nType, int nChannel, int nDirection, int nCarColor, int nCarProduct, float fSpeedLimit, int result, int alarm_color, int num, int reserve1, int reserve2, int reserve3, int reserve4, int reserve5);
	}
	public interface IPlateCallback_Bytes
	{
		void GALVOVO_Plate(String strIP, byte[] car, byte[] plate, byte[] mem, int nTime, int nAlarm, int nType, int nChannel, int nDirection, int nCarColor, int nCarProduct, int reverse, float speedLimit, int result, int alarm_color, int num, int bright, int nCarcorlorBright, int compress, int nWeatherNight, int nWeatherDirection);
	}

	private IPlateCallback callback = null;
	private IPlateCallback_Bytes callback_bytes = null;

	private ISerialPortCallback callback_serial_port = null;
	private ISerialPortCallback callbackRs232 = null;
	private IDeviceEventCallback callback_device_event = null;
	private byte[] result = new byte[1048510];
	private boolean trigger = false;
	private byte[] result_trigger = new byte[1048510];
	private byte[] header = new byte[32];

	private class RecvThread extends Thread
	{
		public void run()
		{
			MessageDigest md = null;
			byte[] bMd5code = new byte[16];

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
					
					connected = true;
					first_connected = true;
					heartbeat = true;
					
					writeLogToFile("connected = true");
					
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
									intToByteArray(0x1041, header, 4, 4);
								}
								
								writer.write(header);
								writer.flush();
								
								if(++loss_count > 15)
								{
									writeLogToFile("RecvThread1.离线，原因：心跳包检测失败1");
									break;
								}
								
								header = null;
							}
							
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
								if( type < 0 || type > 0x2102 || 
									len < 32 || len > 1500 )
								{
									writeLogToFile("RecvThread4.(header.u32Type > 0x2102) || (header.u32Size > 1500)。");
									purge_socket(reader);
									continue;
								}
								
								int id = byteArrayToInt( header, 24, 4);
								if( sequence == 0 )
									sequence = id;
								else if( id != sequence + 1 )
									dropped = true;
								
								sequence = id;
								
								status = byteArrayToInt( header, 8, 4);
								
								boolean first = (status & 0x80) == 0x80;
								if( first )
									total = 0;
								
								if( total + len - 30 > 1048510 )
								{
									purge_socket(reader);
									dropped = true;
									writeLogToFile("RecvThread5.total + len - 30 > 1048510");
									continue;
								}
									
								recvd = recv_socket(reader, result, total, len - 30, 3);	
								if( len < 0 )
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
								
								if( dropped )
								{					
									if( !first )
									{
										writeLogToFile("RecvThread8. !first");
										continue;
									}
									dropped = false;
								}
																	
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
									do
									{
										len = reader.read(result, 0, 65536);
									}while( len >= 65536 );
																		
									continue;
								}
									
								recvd = recv_socket(reader, result, 0, len, 3);	
								if( recvd < len )
								{
									writeLogToFile("RecvThread12. 离线，原因：接收不完全");
									break;
								}
																			
								total = len;
							}
							
							int nChannel = byteArrayToInt(header, 12, 4);
							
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
							
							if( type == 0x2100 )
							{
								if( callback_serial_port != null )
								{
									callback_serial_port.GALVOVO_SerialPort(strIP, result, 0, total);
									writeLogToFile("接收到rs485串口数据，长度："+total);
								}
							}
							else if( type == 0x20FF )
							{
								if( callbackRs232 != null )
								{
									callbackRs232.GALVOVO_SerialPort(strIP, result, 0, total);
									writeLogToFile("接收到rs232串口数据，长度："+total);
								}
							}
							else if( type == 0x20FE )
							{
								if( callback_device_event != null )
								{
									callback_device_event.GALVOVO_OnDeviceEvent(strIP, 2, byteArrayToInt(result, 0, 1), byteArrayToInt(result, 1, 1), byteArrayToInt(result, 2, 1), byteArrayToInt(result, 3, 1));
									writeLogToFile("接收IO状态变化：" + byteArrayToInt(result, 0, 1) + "" + byteArrayToInt(result, 1, 1) + "" + byteArrayToInt(result, 2, 1) + "" + byteArrayToInt(result, 3, 1));
								}
							}
							else if( type == 0x1008 || type == 0x1042 )
							{	
								if( type == 0x1042 )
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
								
								if( !bHistory && trigger )
								{
									System.arraycopy(result, 0, result_trigger, 0, total);
									trigger = false;
								}
								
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
								thread.push(result, total);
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
	
	
	private class TimerThread extends Thread
	{
		public void run()
		{
			while(run)
			{ 
				if( connected )
					heartbeat = true;
				
				try { Thread.sleep(1000); } catch (InterruptedException e) { }
			}
		}
	}
	
	private CallbackThread thread = null;
	private RecvThread thread_recv = null;
	private MJpegThread thread_mjpeg = null;
	private TimerThread thread_timer = null;
	
	public void GALVOVO_Open( String strIP, IPlateCallback callback )
	{
		if( run ) return;
		
		this.strIP = strIP;
		this.callback = callback;
		
		setLogPath();
		strLinuxLogPath="/var/log/ipclog/" + strIP;
		
		run = true;
		
		thread_recv = new RecvThread();
		thread = new CallbackThread();
		thread_mjpeg = new MJpegThread();
		thread_timer = new TimerThread();
		
		thread_recv.setDaemon(true);
		thread.setDaemon(true);
		thread_mjpeg.setDaemon(true);
		thread_timer.setDaemon(true);
		
		thread_recv.start();
		thread.start();
		thread_mjpeg.start();
		thread_timer.start();
	}
	
	private int setPort( int []nPort )
	{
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
		if( run ) return 0;
		
		if( setPort(nPort) == 0 ) return 2;
		
		if(  strPasswd == null )
		{
			GALVOVO_Open(strIP, callback);
			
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
		if( run ) return 0;
		
		first_connected = false;
		bPasswdCorrect = true;
		
		this.strPasswd = strPasswd;
		nEncrypt = true;
		GALVOVO_Open( strIP, callback );
		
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
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();    
	}
	
	private byte []HexToStr(byte[]bSrc,int nLen)
	{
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
		byte []bMd5code = new byte[strlen( tmp, 0, 64)];
		System.arraycopy(tmp,0,bMd5code,0,strlen( tmp, 0, 64));
		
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
			if( isNumeric(data))
			{
				int status = Integer.parseInt(data);
				return status;
			}
			else
			{
				return -1;
			}
		}
	}
	
	public void ICE_ICPSDK_SetPlateCallback( IPlateCallback_Bytes callback )
	{
		this.callback_bytes = callback;
	}
}
