package galvovo;

import java.util.Formatter;

import net.sf.json.JSONObject;

// Camera-settings calls: exposure, auto-regulation, encoder, physical channel
// and imaging parameters, along with their parameter holder classes.
// Members used here but declared elsewhere in the class:
//   private static int byteArrayToInt(byte[] bytes, int offset, int count)
//   private static void intToByteArray(int value, byte[] bytes, int offset, int count)
//   private SDKMsg SDK_SendMsg(int type, byte[] data)
//   private int SDK_OnvifSend(String strData)
//   private byte[] SDK_OnvifRecv(String strData)
//   private String sendGet(String url, String param)
//   private String sendPost(String url, String param)
public class SDK {

    /**
     * Volatile so every thread reads the current connection state without a lock. Each
     * message-channel call returns 0 or null at once while this is false.
     */
    private volatile boolean connected = false;

    private String strIP = null;
    private int MJPEG_PORT = 8000; 

    /**
     * Reply from SDK_SendMsg: type is checked against the reply type paired with each request,
     * status 1 means the device accepted it, and data holds the payload bytes.
     */
    private class SDKMsg {
        public int type;
        public int status;
        public byte[] data;
    }

    /**
     * Field order matches the 120-byte layout GALVOVO_SetExpAttr writes. Package-private fields
     * are still sent and can only be set from this package.
     */
    public class ICE_ExpAttr_S {
        public int nExpline;
        public int nAGain;
        public int nDGain;
        public int nMode;

        int nDayBegin;
        int nDayEnd;
        public int nDayExplineMin;
        public int nDayExplineMax;
        public int nDayAGainMin;
        public int nDayAGainMax;
        public int nDayDGainMin;
        public int nDayDGainMax;

        int nNightBegin;
        int nNightEnd;
        int nNightExplineMin;
        int nNightExplineMax;
        int nNightAGainMin;
        int nNightAGainMax;
        int nNightDGainMin;
        int nNightDGainMax;

        int nOtherExplineMin;

        int nFocus;
        int nHeight;
        int nHeightAlgo;

        public int nDistance;
        public int nDistAlgo;

        int nLightMode;
        public int nColorMode;

        public int nAlgoWidth;
        public int nAlgoHeight;
    }

    public int GALVOVO_SetExpAttr(ICE_ExpAttr_S param) {
        if (!connected)
            return 0;

        try {
            // 30 ints of 4 bytes each give 120 bytes. Every field is written at its declaration
            // index times 4, the package-private ones included, so adding or reordering a field
            // means shifting every later offset.
            byte[] data = new byte[120];
            intToByteArray(param.nExpline, data, 0, 4);
            intToByteArray(param.nAGain, data, 4, 4);
            intToByteArray(param.nDGain, data, 8, 4);
            intToByteArray(param.nMode, data, 12, 4);
            intToByteArray(param.nDayBegin, data, 16, 4);
            intToByteArray(param.nDayEnd, data, 20, 4);
            intToByteArray(param.nDayExplineMin, data, 24, 4);
            intToByteArray(param.nDayExplineMax, data, 28, 4);
            intToByteArray(param.nDayAGainMin, data, 32, 4);
            intToByteArray(param.nDayAGainMax, data, 36, 4);
            intToByteArray(param.nDayDGainMin, data, 40, 4);
            intToByteArray(param.nDayDGainMax, data, 44, 4);
            intToByteArray(param.nNightBegin, data, 48, 4);
            intToByteArray(param.nNightEnd, data, 52, 4);
            intToByteArray(param.nNightExplineMin, data, 56, 4);
            intToByteArray(param.nNightExplineMax, data, 60, 4);
            intToByteArray(param.nNightAGainMin, data, 64, 4);
            intToByteArray(param.nNightAGainMax, data, 68, 4);
            intToByteArray(param.nNightDGainMin, data, 72, 4);
            intToByteArray(param.nNightDGainMax, data, 76, 4);
            intToByteArray(param.nOtherExplineMin, data, 80, 4);
            intToByteArray(param.nFocus, data, 84, 4);
            intToByteArray(param.nHeight, data, 88, 4);
            intToByteArray(param.nHeightAlgo, data, 92, 4);
            intToByteArray(param.nDistance, data, 96, 4);
            intToByteArray(param.nDistAlgo, data, 100, 4);
            intToByteArray(param.nLightMode, data, 104, 4);
            intToByteArray(param.nColorMode, data, 108, 4);
            intToByteArray(param.nAlgoWidth, data, 112, 4);
            intToByteArray(param.nAlgoHeight, data, 116, 4);

            {
                SDKMsg msg = SDK_SendMsg(20489, data);
                if (null == msg)
                    return 0;
                // Success needs both the paired reply type and status 1. Any other reply, a null
                // message or an exception gives 0.
                if ((20496 == msg.type) && (1 == msg.status)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The first 15 fields map to consecutive 4-byte slots; as32Reserved is neither read nor sent.
     */
    public class ExpAregulateParam {
        public int expARegulateEn;
        int dayOrNightJudgeCnt;
        int lumLimitForDay;
        int lumLimitForNight;
        int maxValidBright;
        int minValidBright;
        int maxValidForEnvBright;
        int minValidForEnvBright;
        int maxExpCompensation;
        int minExpCompensation;
        int initExpCompensation;
        int expReguateInterval;
        public int antiflickerEn;
        public int antiflickerFrequency;
        public int antiflickerMode;
        int[] as32Reserved = new int[10];
    }

    public ExpAregulateParam GALVOVO_GetARegCfg() {
        if (!connected)
            return null;

        try {
            SDKMsg msg = SDK_SendMsg(20615, null);
            if (null == msg) {
                return null;
            }
            // The reply must carry the paired type and status 1; anything else returns null, so
            // the caller cannot tell a refused request from a lost one.
            if ((20616 != msg.type) || (1 != msg.status)) {
                return null;
            }

            byte[] data = new byte[msg.data.length];
            System.arraycopy(msg.data, 0, data, 0, msg.data.length);

            ExpAregulateParam param = new ExpAregulateParam();

            // Only the first 60 bytes are decoded, in the same order GALVOVO_SetARegCfg writes
            // them. as32Reserved keeps its fresh zeros. A reply whose data is null or too short
            // ends in the catch and returns null.
            param.expARegulateEn = byteArrayToInt(data, 0, 4);
            param.dayOrNightJudgeCnt = byteArrayToInt(data, 4, 4);
            param.lumLimitForDay = byteArrayToInt(data, 8, 4);
            param.lumLimitForNight = byteArrayToInt(data, 12, 4);
            param.maxValidBright = byteArrayToInt(data, 16, 4);
            param.minValidBright = byteArrayToInt(data, 20, 4);
            param.maxValidForEnvBright = byteArrayToInt(data, 24, 4);
            param.minValidForEnvBright = byteArrayToInt(data, 28, 4);
            param.maxExpCompensation = byteArrayToInt(data, 32, 4);
            param.minExpCompensation = byteArrayToInt(data, 36, 4);
            param.initExpCompensation = byteArrayToInt(data, 40, 4);
            param.expReguateInterval = byteArrayToInt(data, 44, 4);
            param.antiflickerEn = byteArrayToInt(data, 48, 4);
            param.antiflickerFrequency = byteArrayToInt(data, 52, 4);
            param.antiflickerMode = byteArrayToInt(data, 56, 4);

            return param;
        } catch (Exception e) {
            return null;
        }
    }

    public int GALVOVO_SetARegCfg(ExpAregulateParam param) {
        if (!connected)
            return 0;

        try {
            // The 15 ints fill bytes 0 to 59. The remaining 40 bytes are sent as zero because Java
            // zero-fills new arrays, so whatever is in as32Reserved is never sent.
            byte[] data = new byte[100];
            intToByteArray(param.expARegulateEn, data, 0, 4);
            intToByteArray(param.dayOrNightJudgeCnt, data, 4, 4);
            intToByteArray(param.lumLimitForDay, data, 8, 4);
            intToByteArray(param.lumLimitForNight, data, 12, 4);
            intToByteArray(param.maxValidBright, data, 16, 4);
            intToByteArray(param.minValidBright, data, 20, 4);
            intToByteArray(param.maxValidForEnvBright, data, 24, 4);
            intToByteArray(param.minValidForEnvBright, data, 28, 4);
            intToByteArray(param.maxExpCompensation, data, 32, 4);
            intToByteArray(param.minExpCompensation, data, 36, 4);
            intToByteArray(param.initExpCompensation, data, 40, 4);
            intToByteArray(param.expReguateInterval, data, 44, 4);
            intToByteArray(param.antiflickerEn, data, 48, 4);
            intToByteArray(param.antiflickerFrequency, data, 52, 4);
            intToByteArray(param.antiflickerMode, data, 56, 4);

            {
                SDKMsg msg = SDK_SendMsg(20613, data);
                if (null == msg)
                    return 0;
                if ((20614 == msg.type) && (1 == msg.status)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public int GALVOVO_SetEncoderSettings(byte bMainStream, int nWidth,
            int nHeight, int nFrameRate, int nBitRate) {
        if (!connected)
            return 0;

        Formatter fmt = new Formatter();
        fmt.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\n"
                + "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n"
                + "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n"
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n"
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n"
                + "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n"
                + "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n"
                + "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n"
                + "<SOAP-ENV:Header>\r\n"
                + "</SOAP-ENV:Header>\r\n"
                + "<SOAP-ENV:Body>\r\n"
                + "<SetVideoEncoderConfiguration>\r\n"
                + "<Configuration token=\"%s\">\r\n"
                + "<Resolution>\r\n"
                + "<Width>%d</Width>\r\n"
                + "<Height>%d</Height>\r\n"
                + "</Resolution>\r\n"
                + "<RateControl>\r\n"
                + "<FrameRateLimit>%d</FrameRateLimit>\r\n"
                + "<BitrateLimit>%d</BitrateLimit>\r\n"
                + "</RateControl>\r\n"
                + "</Configuration>\r\n"
                + "</SetVideoEncoderConfiguration>\r\n"
                + "</SOAP-ENV:Body>\r\n" + "</SOAP-ENV:Envelope>",
                bMainStream == 1 ? "MainVideoEnc" : "SubVideoEnc", nWidth,
                nHeight, nFrameRate, nBitRate);
        String strData = fmt.toString();
        fmt.close();
        fmt = null;

        // The result of SDK_OnvifSend is returned unchanged, so its success and failure codes are
        // the caller's.
        int success = SDK_OnvifSend(strData);
        return success;
    }

    public class EncoderParams {
        public int nWidth;
        public int nHeight;
        public int nFrameRate;
        public int nBitRate;
    }

    public EncoderParams GALVOVO_GetEncoderSettings(byte bMainStream) {
        if (!connected)
            return null;

        byte[] data = new byte[2048];
        Formatter fmt = new Formatter();
        fmt.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\n"
                + "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n"
                + "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n"
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n"
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n"
                + "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n"
                + "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n"
                + "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n"
                + "<SOAP-ENV:Header>\r\n"
                + "</SOAP-ENV:Header>\r\n"
                + "<SOAP-ENV:Body>\r\n"
                + "<GetProfile>\r\n"
                + "<ProfileToken>%s</ProfileToken>\r\n"
                + "</GetProfile>\r\n"
                + "</SOAP-ENV:Body>\r\n" + "</SOAP-ENV:Envelope>",
                bMainStream == 1 ? "MainProfile" : "SubProfile");
        String strMsg = fmt.toString();
        fmt.close();
        fmt = null;

        // The 2048-byte buffer above is replaced by the returned array, so its size does not limit
        // the reply.
        data = SDK_OnvifRecv(strMsg);
        if (null == data) {
            return null;
        }

        EncoderParams param = new EncoderParams();
        // The reply bytes are decoded with the platform default charset.
        String strData = new String(data);
        String strSubstring = new String();
        try {
            int nPosBegin, nPosEnd;
            nPosBegin = strData.indexOf("<tt:Width>");
            nPosEnd = strData.indexOf("</tt:Width>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                // 10 is the length of "<tt:Width>"; the same rule gives 11, 19 and 17 below. Only
                // the first occurrence of each tag is used. A missing tag leaves that field at 0,
                // while text that is not a plain integer (spaces included) fails the whole call.
                strSubstring = strData.substring(nPosBegin + 10, nPosEnd);
                param.nWidth = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:Height>");
            nPosEnd = strData.indexOf("</tt:Height>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 11, nPosEnd);
                param.nHeight = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:FrameRateLimit>");
            nPosEnd = strData.indexOf("</tt:FrameRateLimit>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 19, nPosEnd);
                param.nFrameRate = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:BitrateLimit>");
            nPosEnd = strData.indexOf("</tt:BitrateLimit>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 17, nPosEnd);
                param.nBitRate = Integer.valueOf(strSubstring);
            }
            return param;
        } catch (java.lang.NumberFormatException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public class EncoderParam_Ex {
        public int nRatio;
        public int nMode;
        public int nFramerate;
        public int nVbr_cbr;
        public int nVideoQuality;
        public int nMaxStream;
    }

    public int GALVOVO_SetEncoderSettings_Ex(EncoderParam_Ex param) {
        String strSetData = "encoder_resolution_ratio=" + param.nRatio
                + "&encoder_mode=" + param.nMode + "&encoder_framerate="
                + param.nFramerate;

        // With nMode 0, only ratio, mode and frame rate are sent. Otherwise exactly one of quality
        // or max stream goes out, and any non-zero nVbr_cbr is sent as 1.
        if (param.nMode != 0) {
            if (param.nVbr_cbr == 0) {
                strSetData += "&encoder_vbr_cbr=0" + "&encoder_videoquality="
                        + param.nVideoQuality;
            } else {
                strSetData += "&encoder_vbr_cbr=1" + "&encoder_maxstream="
                        + param.nMaxStream;
            }
        }

        // This path uses an HTTP CGI on MJPEG_PORT instead of the message channel and does not
        // check connected. Success only means sendPost returned a body, which is not inspected.
        String data = sendPost("http://" + strIP + ":" + MJPEG_PORT
                + "/cgi-bin/set.cgi", "key=encoder_param&" + strSetData);
        if (data == null) {
            return 0;
        } else {
            return 1;
        }
    }

    public EncoderParam_Ex GALVOVO_GetEncoderSettings_Ex() {

        EncoderParam_Ex param = new EncoderParam_Ex();

        // This makes no connected check and needs strIP to be set; the reply is expected to be
        // JSON.
        String data = sendGet("http://" + strIP + ":" + MJPEG_PORT
                + "/cgi-bin/get.cgi", "key=encoder_param");
        if (data == null) {
            return null;
        }

        JSONObject jsonObj = JSONObject.fromObject(data);
        // A reply without an encoder_param object returns null. Keys missing inside it leave their
        // fields at 0, so 0 cannot be told apart from absent.
        if (jsonObj.get("encoder_param") != null) {
            JSONObject jsonSubObj = JSONObject.fromObject(jsonObj
                    .get("encoder_param"));

            if (jsonSubObj.get("encoder_resolution_ratio") != null) {
                param.nRatio = jsonSubObj.getInt("encoder_resolution_ratio");
            }
            if (jsonSubObj.get("encoder_mode") != null) {
                param.nMode = jsonSubObj.getInt("encoder_mode");
            }
            if (jsonSubObj.get("encoder_framerate") != null) {
                param.nFramerate = jsonSubObj.getInt("encoder_framerate");
            }
            if (jsonSubObj.get("encoder_vbr_cbr") != null) {
                param.nVbr_cbr = jsonSubObj.getInt("encoder_vbr_cbr");
            }
            if (jsonSubObj.get("encoder_videoquality") != null) {
                param.nVideoQuality = jsonSubObj.getInt("encoder_videoquality");
            }
            if (jsonSubObj.get("encoder_maxstream") != null) {
                param.nMaxStream = jsonSubObj.getInt("encoder_maxstream");
            }
            return param;
        } else
            return null;
    }

    /**
     * Wire layout: seven 4-byte ints, two 2-byte shorts, then nPlateSize at offset 32.
     */
    public class PhychnCfg {
        public int nPhyChn;
        public int nRCMain;
        public int nRCSub;
        public int nCloseupEn;
        public int nQfactor;
        public int nFullEn;
        public int nCloseupInFullEn;
        public Short sWidth;
        public Short sHeight;
        public int nPlateSize;
    }

    public PhychnCfg GALVOVO_GetPhyChnCfg() {
        if (!connected)
            return null;

        try {
            SDKMsg msg = SDK_SendMsg(20585, null);
            if (null == msg) {
                return null;
            }
            // The reply type is checked against its paired request type; a mismatch or a status
            // other than 1 returns null.
            if ((20592 != msg.type) || (1 != msg.status)) {
                return null;
            }

            byte[] data = new byte[msg.data.length];
            PhychnCfg param = new PhychnCfg();
            System.arraycopy(msg.data, 0, data, 0, msg.data.length);

            param.nPhyChn = byteArrayToInt(data, 0, 4);
            param.nRCMain = byteArrayToInt(data, 4, 4);
            param.nRCSub = byteArrayToInt(data, 8, 4);
            param.nCloseupEn = byteArrayToInt(data, 12, 4);
            param.nQfactor = byteArrayToInt(data, 16, 4);
            param.nFullEn = byteArrayToInt(data, 20, 4);

            param.nCloseupInFullEn = byteArrayToInt(data, 24, 4);
            // Only two bytes are read, and the cast keeps the value in short range: a raw value
            // above 32767 comes back negative.
            param.sWidth = (short) byteArrayToInt(data, 28, 2);
            param.sHeight = (short) byteArrayToInt(data, 30, 2);
            param.nPlateSize = byteArrayToInt(data, 32, 4);

            return param;
        } catch (Exception e) {
            return null;
        }
    }

    public int GALVOVO_SetPhyChnCfg(PhychnCfg param) {
        if (!connected)
            return 0;

        try {
            // Only 36 bytes are filled: six ints, two 2-byte shorts at 28 and 30, then nPlateSize
            // at 32. Bytes 36 to 43 stay zero. Offsets must match what GALVOVO_GetPhyChnCfg
            // reads.
            byte[] data = new byte[44];
            intToByteArray(param.nPhyChn, data, 0, 4);
            intToByteArray(param.nRCMain, data, 4, 4);
            intToByteArray(param.nRCSub, data, 8, 4);
            intToByteArray(param.nCloseupEn, data, 12, 4);
            intToByteArray(param.nQfactor, data, 16, 4);
            intToByteArray(param.nFullEn, data, 20, 4);
            intToByteArray(param.nCloseupInFullEn, data, 24, 4);
            // sWidth and sHeight are boxed Shorts and are unboxed here, so a null width or height
            // throws; the catch below turns that into a return of 0.
            intToByteArray(param.sWidth, data, 28, 2);
            intToByteArray(param.sHeight, data, 30, 2);
            intToByteArray(param.nPlateSize, data, 32, 4);
            {
                SDKMsg msg = SDK_SendMsg(20583, data);
                if (null == msg)
                    return 0;
                if ((20584 == msg.type)
                        && (1 == msg.status)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public class ImageingParam {
        public int nBrightness;
        public int nContrast;
        public int nSharpness;
        public int nColorSaturation;
    }

    public ImageingParam GALVOVO_GetImagingSettings() {
        if (!connected)
            return null;

        byte[] data = new byte[2048];
        // The request always names MainVideoSrc, so these values describe the main video source
        // only.
        String strMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\n"
                + "xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\n"
                + "xmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\n"
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n"
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\n"
                + "xmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\n"
                + "xmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\n"
                + "xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n"
                + "<SOAP-ENV:Header>\r\n"
                + "</SOAP-ENV:Header>\r\n"
                + "<SOAP-ENV:Body>\r\n"
                + "<timg:GetImagingSettings>\r\n"
                + "<timg:VideoSourceToken>MainVideoSrc</timg:VideoSourceToken>\r\n"
                + "</timg:GetImagingSettings>\r\n"
                + "</SOAP-ENV:Body>\r\n" + "</SOAP-ENV:Envelope>";

        data = SDK_OnvifRecv(strMsg);
        if (null == data) {
            return null;
        }

        String strData = new String(data);
        String strSubstring = new String();
        ImageingParam param = new ImageingParam();
        try {
            int nPosBegin, nPosEnd;
            nPosBegin = strData.indexOf("<tt:Brightness>");
            nPosEnd = strData.indexOf("</tt:Brightness>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                // 15 is the length of "<tt:Brightness>", and likewise 13, 14 and 20 below for
                // Contrast, Sharpness and ColorSaturation. A missing tag leaves 0, and any
                // non-integer text returns null for all four.
                strSubstring = strData.substring(nPosBegin + 15, nPosEnd);
                param.nBrightness = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:Contrast>");
            nPosEnd = strData.indexOf("</tt:Contrast>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 13, nPosEnd);
                param.nContrast = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:Sharpness>");
            nPosEnd = strData.indexOf("</tt:Sharpness>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 14, nPosEnd);
                param.nSharpness = Integer.valueOf(strSubstring);
            }
            nPosBegin = strData.indexOf("<tt:ColorSaturation>");
            nPosEnd = strData.indexOf("</tt:ColorSaturation>");
            if ((-1 != nPosBegin) && (-1 != nPosEnd)) {
                strSubstring = strData.substring(nPosBegin + 20, nPosEnd);
                param.nColorSaturation = Integer.valueOf(strSubstring);
            }
            return param;
        } catch (java.lang.NumberFormatException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
