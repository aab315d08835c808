package galvovo;

public class SDK {

    private boolean run = false;
    private volatile boolean connected = false;
    private String strIP = null;
    private String strPasswd = null;
    private boolean nEncrypt = false;
    private int ICE_PORT = 8117;
    private IPlateCallback_Past callback_past = null;
    private IMJpegCallback callback_mjpeg = null;
    private IMJpegCallback_Static callback_mjpeg_static = null;
    private byte[] result = new byte[1048510];
    private boolean trigger = false;
    private byte[] result_trigger = new byte[1048510];
    private byte[] header = new byte[32];

    private CallbackThread thread = null;
    private RecvThread thread_recv = null;
    private MJpegThread thread_mjpeg = null;
    private TimerThread thread_timer = null;

    public interface IMJpegCallback {
        public void GALVOVO_MJpeg(String ip,byte[] q);
    }

    public interface IMJpegCallback_Static {
        public void GALVOVO_MJpeg(String ip,byte[] q,
                                     int videalen);
    }

    public interface IPlateCallback_Past {

        public void GALVOVO_Plate(String ip,long t,String strlic,
                                     String strcolor, byte[] binImg,
                                     int nleft, int ntop, int nright, int nbottom,
                                     int niconf,int nlictype, int nLicColor,
                                     int nIsPulse,float fLicSpeed,
                                     int nResv1,int nResv2,int nResv3,int nResv4,int nResv5,
                                     int nResv6,int nResv7,int nResv8);
    }

    public void ICE_ICPSDK_SetPlateCallback_Past(IPlateCallback_Past callback)
    {
        callback_past = callback;
    }

    public void GALVOVO_SetMJpegallback(IMJpegCallback callback)
    {
        callback_mjpeg = callback;
    }

    public void GALVOVO_SetMJpegallback_Static(IMJpegCallback_Static callback)
    {
        callback_mjpeg_static = callback;
    }

    public void GALVOVO_Close() {
        if(false == run)
            return;
        run = false;
        nEncrypt = false;
        strPasswd = "";

        try {
            thread.join();
            thread_recv.join();
            thread_timer.join();
            thread_mjpeg.join();
        } catch (java.lang.InterruptedException e) {
        }

        thread_recv = null;
        thread = null;
        thread_mjpeg = null;
        thread_timer = null;
    }

    public boolean GALVOVO_GetStatus() {
        return connected;
    }

    private class SDKMsg {
        public int type;
        public int status;
        public byte[] data;
    }

    private SDKMsg SDK_SendMsg_BySetTime(int type, byte[] data,int nTimeout,int nTimeoutNum) {
        SDKMsg msg = null;
        java.net.Socket socket = new java.net.Socket();
        java.io.DataOutputStream writer = null;
        java.io.DataInputStream reader = null;

        try {
            if (nTimeout <= 0) {
                return msg;
            }

            java.net.InetAddress addr = java.net.InetAddress.getByName(strIP);
            java.net.SocketAddress sockaddr = new java.net.InetSocketAddress(addr, ICE_PORT);

            socket.connect(sockaddr, 3000);
            socket.setSoTimeout(nTimeout * 1000);

            writer = new java.io.DataOutputStream(socket.getOutputStream());
            reader = new java.io.DataInputStream(socket.getInputStream());

            int len = 32;
            byte[] header = new byte[32];
            if (data != null) {
                len += data.length;
            }

            intToByteArray(len, header, 0, 4);
            intToByteArray(type, header, 4, 4);

            writer.write(header);
            if (data != null) {
                writer.write(data, 0, data.length);
            }
            writer.flush();

            len = recv(reader, header, 0, 32,nTimeoutNum);
            if (len < 32) {
                return msg;
            }

            len = byteArrayToInt(header, 0, 4) - 32;
            if (len < 0) {
                return msg;
            }
            msg = new SDKMsg();
            msg.data = recvBody(reader, len);

            msg.type = byteArrayToInt(header, 4, 4);
            msg.status = byteArrayToInt(header, 8, 4);
        }
        catch (java.net.SocketTimeoutException e) {
            msg = null;
        }
        catch (Exception e) {
            msg = null;
        } finally {
            if (writer != null) {
                writer = null;
            }
            if (reader != null) {
                reader = null;
            }
            try {
                socket.close();
            }
            catch (Exception e) {
            }
            socket = null;
        }

        return msg;
    }


    private byte[] recvBody(java.io.DataInputStream reader, int len) throws Exception {
        int size = Math.min(len, 65536);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(size);
        byte[] chunk = new byte[size];
        int remaining = len;
        while (remaining > 0) {
            int want = Math.min(remaining, chunk.length);
            int n = recv(reader, chunk, 0, want, 3);
            if (n <= 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
            if (n < want) {
                break;
            }
        }
        return out.toByteArray();
    }

    private SDKMsg SDK_SendMsg(int type, byte[] data) {
        return SDK_SendMsg_BySetTime(type,data,3,3);
    }

    public class TriggerResult {
        public String number;
        public String color;
        public byte[] picdata;
    }

    public TriggerResult GALVOVO_Trigger() {
        TriggerResult tr;
        if (false == connected) {
            return null;
        }

        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(4101, null);
            if (msg == null) {
                return null;
            }

            if (4102 == msg.type && 1 == msg.status) {
                msg = null;
                trigger = true;
                int max_try = 300;
                while (max_try-- > 0) {
                    if (trigger == false) {
                        tr = new TriggerResult();

                        int plate = byteArrayToInt(result_trigger, 364, 4);
                        if (plate == 1) {

                            int len = strlen(result_trigger, 368, 16);
                            tr.number = new String(result_trigger, 368, len, "GB2312");

                            len = strlen(result_trigger, 332, 32);
                            tr.color = new String(result_trigger, 332, len, "GB2312");
                        } else {
                            tr.number = "无牌车";
                            tr.color = "";
                        }
                        int len = byteArrayToInt(result_trigger, 532, 4);
                        if (len < 0 || len > result_trigger.length - 536) {
                            return null;
                        }

                        tr.picdata = new byte[len];

                        System.arraycopy(result_trigger, 536, tr.picdata, 0, len);

                        return tr;
                    }
                    Thread.sleep(30);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }


    public class CaptureResult {
        public byte[] picdata;
    }

    public CaptureResult GALVOVO_Capture() {
        if (false == connected) {
            return null;
        }

        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(4147, null);
            if (msg == null) {
                return null;
            }

            if (4148 == msg.type && 1 == msg.status) {
                CaptureResult cr = new CaptureResult();
                cr.picdata = new byte[msg.data.length];
                System.arraycopy(msg.data, 0, cr.picdata, 0, msg.data.length);

                msg = null;

                return cr;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    public int GALVOVO_OpenGateEx() {
        if (false == connected) {
            return 0;
        }

        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(20581, null);
            if (msg == null) {
                return 0;
            }

            if (20582 == msg.type && 1 == msg.status) {
                msg = null;
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public void GALVOVO_OpenGate() {
        if (false == connected) {
            return;
        }

        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(20581, null);
            if (msg == null) {
                return;
            }

            if (20582 == msg.type && 1 == msg.status) {
                msg = null;
                return;
            } else {
                return;
            }
        } catch (Exception e) {
        }
    }


    public void GALVOVO_SetOsdCfg(int nPosVideo,int nColorVideo,boolean bDateTimeVideo,boolean bLicense,
                                     boolean bCustomVideo,String strCustomVideo,
                                     int nPosJpeg,int nColorJpeg,boolean bDateTimeJpeg,boolean bAlgo,
                                     boolean bCustomJpeg,String strCustomJpeg){
        if (false == connected) {
            return;
        }

        SDKMsg msg = null;

        try {
            byte[] header = new byte[1216];
            intToByteArray(nPosVideo, header, 0,4);
            intToByteArray(nColorVideo, header, 4, 4);
            intToByteArray(bDateTimeVideo ? 1 : 0, header, 8, 4);
            intToByteArray(bLicense ? 1 : 0, header, 12, 4);
            intToByteArray(bCustomVideo ? 1 : 0, header, 16, 4);
            int len = strCustomVideo.getBytes("GB2312").length;
            if(len > 383)
                len = 383;
            System.arraycopy(strCustomVideo.getBytes("GB2312"), 0, header, 448, len);
            header[448 + len] = 0;

            intToByteArray(nPosJpeg, header, 84, 4);
            intToByteArray(nColorJpeg, header, 88, 4);
            intToByteArray(bDateTimeJpeg ? 1 : 0, header, 92, 4);
            intToByteArray(bAlgo ? 1 : 0, header, 96, 4);
            intToByteArray(bCustomJpeg ? 1 : 0, header, 380, 4);
            len = strCustomJpeg.getBytes("GB2312").length;
            if(len > 383)
                len = 383;
            System.arraycopy(strCustomJpeg.getBytes("GB2312"), 0, header, 832, len);
            header[832 + len] = 0;

            msg = SDK_SendMsg(20563, header);
            if (msg == null) {
                return;
            }

            if (20564 == msg.type && 1 == msg.status) {
                msg = null;
                return;
            } else {
                return;
            }
        } catch (Exception e) {
        }
    }


    public void GALVOVO_TransSerialPort(byte[] data) {
        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(4151, data);
            if (msg == null) {
                return;
            }

            if (4152 == msg.type && 1 == msg.status) {
                msg = null;
                return;
            } else {
                return;
            }
        } catch (Exception e) {
        }
    }

    public void GALVOVO_TransSerial232Port(byte[] data) {
        SDKMsg msg = null;
        try {
            msg = SDK_SendMsg(4163, data);
            if (msg == null) {
                return;
            }

            if (4164 == msg.type && 1 == msg.status) {
                msg = null;
                return;
            } else {
                return;
            }
        } catch (Exception e) {

        }
    }

    public class WhiteListItem {
        public String strPlate;
        public String strDateBegin;
        public String strDateEnd;
        public String strTimeBegin;
        public String strTimeEnd;
        public String strType;


        public String strRsrv2;
        public String strRsrv3;
        public String strRsrv4;
    }

    private WhiteListItem[] whitelist = new WhiteListItem[20000];
    private int whitelist_count = 0;
    static final String strOnvifXmlns =
            "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
                    "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
                    "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
                    "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n";

    static final String strOnvifDeviceXmlns =
            "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n" +
                    "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n" +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n" +
                    "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n" +
                    "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n" +
                    "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n";

    public int GALVOVO_WhiteListGetCount() {
        if (false == connected) {
            return -1;
        }

        SDKMsg msg = null;

        try {
            msg = SDK_SendMsg(20741, null);
            if (msg == null) {
                return -1;
            }

            if (20742 == msg.type && 1 == msg.status) {
                String strContent = new String(msg.data, 0, msg.data.length, "GB2312");
                msg = null;
                whitelist_count = 0;
                String[] lines = strContent.split("\r\n|\n");
                for (int i = 0; i < lines.length; ++i) {
                    if (lines[i].isEmpty()) {
                        continue;
                    }

                    String[] items = lines[i].split(",|\t| ");
                    whitelist[whitelist_count] = new WhiteListItem();
                    whitelist[whitelist_count].strPlate = new String(items[0]);
                    if (items.length > 1) {
                        whitelist[whitelist_count].strDateBegin = new String(items[1]);
                        if (items.length > 2) {
                            whitelist[whitelist_count].strDateEnd = new String(items[2]);
                            if (items.length > 3) {
                                whitelist[whitelist_count].strTimeBegin = new String(items[3]);
                                if (items.length > 4) {
                                    whitelist[whitelist_count].strTimeEnd = new String(items[4]);
                                    if (items.length > 5) {
                                        whitelist[whitelist_count].strType = new String(items[5]);
                                    }
                                }
                            }
                        }
                    }

                    whitelist_count++;
                }

                strContent = null;

                return whitelist_count;
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public WhiteListItem GALVOVO_WhiteListGetItem(int index) {
        if (false == connected) {
            return null;
        }

        int count = GALVOVO_WhiteListGetCount();
        if (0 == count) {
            return null;
        }

        if (index < 0 || index >= whitelist_count) {
            return null;
        }

        WhiteListItem item = new WhiteListItem();
        item.strPlate = new String(whitelist[index].strPlate);
        item.strDateBegin = new String(whitelist[index].strDateBegin);
        item.strDateEnd = new String(whitelist[index].strDateEnd);
        item.strTimeBegin = new String(whitelist[index].strTimeBegin);
        item.strTimeEnd = new String(whitelist[index].strTimeEnd);
        item.strType = new String(whitelist[index].strType);

        return item;
    }

    // Sends the data to the device as whitelist.txt over TFTP (port 69)
    private boolean upload_whitelist(byte[] data) {
        try {
            java.net.InetAddress addr = java.net.InetAddress.getByName(strIP);
            java.net.DatagramSocket socket = new java.net.DatagramSocket();

            socket.setSoTimeout(1000);

            byte[] buf = new byte[512 + 4];

            // write request
            buf[0] = 0;
            buf[1] = 2;

            System.arraycopy("whitelist.txt".getBytes(), 0, buf, 2, 13);
            buf[15] = 0;

            System.arraycopy("octet".getBytes(), 0, buf, 16, 5);
            buf[21] = 0;

            System.arraycopy("tsize".getBytes(), 0, buf, 22, 5);
            buf[27] = 0;

            String strLength = String.valueOf(data.length);
            int len = strLength.length();
            System.arraycopy(strLength.getBytes(), 0, buf, 28, len);
            buf[28 + len] = 0;

            int i = 0;
            for (i = 0; i < 30; ++i) {
                java.net.DatagramPacket sp = new java.net.DatagramPacket(buf, 28 + len, addr, 69);
                socket.send(sp);
                sp = null;
                try {
                    byte[] rsp = new byte[512 + 4];
                    java.net.DatagramPacket rp = new java.net.DatagramPacket(rsp, rsp.length);
                    socket.receive(rp);
                    rp = null;
                    if (rsp[0] == 0 && 6 == rsp[1]) {
                        rsp = null;
                        break;
                    }
                    rsp = null;
                } catch (Exception e) {
                }
            }
            if (30 == i) {
                buf = null;
                socket.close();
                socket = null;
                return false;
            }

            // data blocks
            buf[1] = 3;
            int count = data.length / 512;
            int mod = data.length % 512;
            int j = 0;
            for (i = 0; i < count; ++i) {
                intToByteArray(i, buf, 2, 2);

                System.arraycopy(data, i * 512, buf, 4, 512);
                for (j = 0; j < 30; ++j) {
                    java.net.DatagramPacket sp = new java.net.DatagramPacket(buf, buf.length, addr, 69);
                    socket.send(sp);
                    sp = null;
                    try {
                        byte[] rsp = new byte[512 + 4];
                        java.net.DatagramPacket rp = new java.net.DatagramPacket(rsp, rsp.length);
                        socket.receive(rp);
                        rp = null;
                        if (rsp[0] == 0 && 4 == rsp[1] && buf[2] == rsp[2] && buf[3] == rsp[3]) {
                            rsp = null;
                            break;
                        }
                        rsp = null;
                    } catch (Exception e) {
                    }
                }
                if (30 == j) {
                    buf = null;
                    socket.close();
                    socket = null;
                    return false;
                }
            }
            intToByteArray(count, buf, 2, 2);
            System.arraycopy(data, count * 512, buf, 4, mod);
            for (j = 0; j < 30; ++j) {
                java.net.DatagramPacket sp = new java.net.DatagramPacket(buf, mod + 4, addr, 69);
                socket.send(sp);
                sp = null;
                try {
                    byte[] rsp = new byte[512 + 4];
                    java.net.DatagramPacket rp = new java.net.DatagramPacket(rsp, rsp.length);
                    socket.receive(rp);
                    rp = null;
                    if (rsp[0] == 0 && 4 == rsp[1] && buf[2] == rsp[2] && buf[3] == rsp[3]) {
                        rsp = null;
                        break;
                    }
                    rsp = null;
                } catch (Exception e) {
                }
            }
            if (30 == j) {
                buf = null;
                socket.close();
                socket = null;
                return false;
            }

            buf = null;
            socket.close();
            socket = null;

            return true;

        } catch (Exception e) {

        }
        return false;
    }

    public boolean GALVOVO_WhiteListEditItem(int index, String strPlate, String strDateBegin, String strDateEnd, String strTimeBegin, String strTimeEnd, String strRsrv1, String strRsrv2, String strRsrv3, String strRsrv4) {
        if (false == connected) {
            return false;
        }

        if (index < 0 || index >= whitelist_count) {
            return false;
        }

        String strData = new String();

        for (int i = 0; i < whitelist_count; ++i) {
            if (index == i) {
                strData += String.format("%s\t%s\t%s\t%s\t%s\r\n", strPlate, strDateBegin, strDateEnd, strTimeBegin, strTimeEnd);
            } else {
                strData += String.format("%s\t%s\t%s\t%s\t%s\r\n", whitelist[i].strPlate, whitelist[i].strDateBegin, whitelist[i].strDateEnd, whitelist[i].strTimeBegin, whitelist[i].strTimeEnd);
            }
        }

        boolean result = upload_whitelist(strData.getBytes());

        strData = null;

        if (result) {
            whitelist[index].strPlate = new String(strPlate);
            whitelist[index].strDateBegin = new String(strDateBegin);
            whitelist[index].strDateEnd = new String(strDateEnd);
            whitelist[index].strTimeBegin = new String(strTimeBegin);
            whitelist[index].strTimeEnd = new String(strTimeEnd);
            return true;
        }

        return false;
    }

}
