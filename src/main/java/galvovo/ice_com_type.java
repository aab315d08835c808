/*
 * Holds the integer command codes exchanged with a camera, as plain static constants with no
 * behaviour. Most requests come in pairs with a reply code whose name ends in _RSP. The name
 * prefix matches the numeric range: ICE_CONTROL_TYPE codes sit at 0x10xx, ICE_EVENT_TYPE codes at
 * 0x20xx, ICE_ALGO_CONFIG_TYPE codes at 0x43xx and ICE_CAMERA_CONFIG_TYPE codes at 0x50xx to
 * 0x53xx. Every field is a compile-time constant, so callers get the values inlined and must be
 * recompiled when a value here changes. The single error code at the end is too large for a
 * positive int, so it holds a negative value.
 */
package galvovo;

/**
 * Declares only static final int fields and no instance members, so it carries no state and its
 * codes are read directly as ice_com_type.NAME.
 */
public class ice_com_type {
    //** ftp配置 com type **
    //设置ftp参数
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_FTP_PARAM = 0x5033;
    /**
     * Here the reply is the request plus one (0x5033 + 1 = 0x5034), but that does not hold across
     * the class, so look each reply up by name rather than computing it.
     */
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_FTP_PARAM_RSP = 0x5034;
    //获取ftp参数
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_FTP_PARAM = 0x5035;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_FTP_PARAM_RSP = 0x5036;

    //** auto reboot config com type **
    //设置auto reboot参数
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_AUTO_REBOOT_PARAM = 0x5121;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_AUTO_REBOOT_PARAM_RSP = 0x5122;
    //获取auto reboot参数
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_AUTO_REBOOT_PARAM = 0x5123;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_AUTO_REBOOT_PARAM_RSP = 0x5124;

    //** isp config com type **
    //设置isp参数
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_ISP_PARAM = 0x5009;
    /**
     * These hex digits count up as if they were decimal. 0x5009 + 1 would be 0x500A, yet the reply
     * is 0x5010, so adding one to this request gives a wrong code.
     */
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_ISP_PARAM_RSP = 0x5010;
    //获取isp参数
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_ISP_PARAM = 0x5011;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_ISP_PARAM_RSP = 0x5012;

    //** TYPE_SET_EXP_AREGULATE_PARAM **
    //设置TYPE_SET_EXP_AREGULATE参数
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_EXP_AREGULATE_PARAM = 0x5085;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_EXP_AREGULATE_PARAM_RSP = 0x5086;

    //获取TYPE_SET_EXP_AREGULATE参数
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_EXP_AREGULATE_PARAM = 0x5087;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_EXP_AREGULATE_PARAM_RSP = 0x5088;


    //** altc7121 comtype **
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_PHYCHN_CFG = 0x5067;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_PHYCHN_CFG_RSP = 0x5068;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_PHYCHN_CFG = 0x5069;
    /**
     * This follows the same decimal-looking pattern as the ISP pair: 0x5069 + 1 is 0x506A, while
     * the reply constant is 0x5070.
     */
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_PHYCHN_CFG_RSP = 0x5070;

    //** osd设置 com type **
    //设置osd参数
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_OSD_CFG = 0x5053;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_OSD_CFG_RSP = 0x5054;
    //获取osd参数
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_OSD_CFG = 0x5055;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_OSD_CFG_RSP = 0x5056;

    //** white list com type**
    //设置人脸白名单命令
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_WHITELIST_PARAM = 0x5095;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_WHITELIST_PARAM_RSP = 0x5096;
    //获取人脸白名单命令
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_WHITELIST_PARAM = 0x5097;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_WHITELIST_PARAM_RSP = 0x5098;

    //** uart comm com type **
    //设置串口参数
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_UART_PARAM = 0x5077;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_UART_PARAM_RSP = 0x5078;
    //获取串口参数
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_UART_PARAM = 0x5079;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_UART_PARAM_RSP = 0x5080;

    //** sdcard manage com type **
    //设置sdcard参数
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_SDCARD_PARAM = 0x5089;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_SDCARD_PARAM_RSP = 0x5090;
    //获取sdcard参数
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_SDCARD_PARAM = 0x5091;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_SDCARD_PARAM_RSP = 0x5092;

    //** http post com type **
    ////设置http post参数命令
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_HTTP_POST_PARAM = 0x5081;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_HTTP_POST_PARAM_RSP = 0x5082;
    ////获取http post参数命令
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_HTTP_POST_PARAM = 0x5083;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_HTTP_POST_PARAM_RSP = 0x5084;

    //** default setting **
    //恢复配置参数
    public static final int ICE_CAMERA_CONFIG_TYPE_DEFAULT_PARAM = 0x5029;
    public static final int ICE_CAMERA_CONFIG_TYPE_DEFAULT_PARAM_RSP = 0x5030;
    //恢复配置参数
    public static final int ICE_CAMERA_CONFIG_TYPE_DEFAULT_PARAM_EXP_IP = 0x5031;
    /**
     * This variant takes the pair directly after the plain default reset, 0x5031 and 0x5032
     * following 0x5029 and 0x5030. It keeps the same comment text, so only the name and value tell
     * the two apart.
     */
    public static final int ICE_CAMERA_CONFIG_TYPE_DEFAULT_PARAM_EXP_IP_RSP = 0x5032;

    //** GPIO Realy Out **
    //Realy Out
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT = 0x5065;
    /**
     * Both relay outputs have only a set command and its reply, with no matching get pair in this
     * class.
     */
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT_RSP = 0x5066;

    //** VDR set relayout2 param **
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT2 = 0x5137;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_RELAY_OUT2_RSP = 0x5138;

    //** base config com type **
    //设置基础参数配置命令
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_BASE_PARAM = 0x5001;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_BASE_PARAM_RSP = 0x5002;
    //获取基础参数配置命令
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_BASE_PARAM = 0x5003;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_BASE_PARAM_RSP = 0x5004;


    //** dns config com type **
    //设置dns参数
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_DNS_PARAM = 0x5129;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_DNS_PARAM_RSP = 0x5130;
    //获取dns参数
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_DNS_PARAM = 0x5131;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_DNS_PARAM_RSP = 0x5132;

    //** HDTRIGGER配置**
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_HDTRIGGER_PARAM = 0x5107;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_HDTRIGGER_PARAM_RSP = 0x5108;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_HDTRIGGER_PARAM = 0x5109;
    /**
     * 0x5109 + 1 is 0x510A, but the reply here is 0x5110, so this pair also follows the
     * decimal-looking numbering.
     */
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_HDTRIGGER_PARAM_RSP = 0x5110;

    //** risk format sdcard **
    public static final int ICE_CONTROL_TYPE_SDCARD_FORMAT = 0x1031;
    /**
     * Control codes in the 0x10xx range use the same request/reply pairing as the config codes.
     * For example, 0x1031 is answered by 0x1032.
     */
    public static final int ICE_CONTROL_TYPE_SDCARD_FORMAT_RSP = 0x1032;

    //** sdcard unload config com type **
    //sdcard卸载
    public static final int ICE_CONTROL_TYPE_SDCARD_UNLOAD = 0x1035;
    public static final int ICE_CONTROL_TYPE_SDCARD_UNLOAD_RSP = 0x1036;


    //** 补光灯配置**
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_LIGHT_PARAM = 0x5133;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_LIGHT_PARAM_RSP = 0x5134;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_LIGHT_PARAM = 0x5135;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_LIGHT_PARAM_RSP = 0x5136;

    //获取相机硬件/软件信息
    public static final int ICE_CONTROL_TYPE_GET_CAMERA_HARDWARE_INFO = 0x1051;
    public static final int ICE_CONTROL_TYPE_GET_CAMERA_HARDWARE_INFO_RSP = 0x1052;

    public static final int ICE_CONTROL_TYPE_GET_CAMERA_SOFTWARE_INFO = 0x1053;
    /**
     * Software info takes the pair right after hardware info: 0x1053 and 0x1054 follow 0x1051 and
     * 0x1052.
     */
    public static final int ICE_CONTROL_TYPE_GET_CAMERA_SOFTWARE_INFO_RSP = 0x1054;

    public static final int ICE_CONTROL_TYPE_VDR_REQUEST_ALARM_DATA_PASSWD = 0x1041;
    public static final int ICE_CONTROL_TYPE_VDR_REQUEST_ALARM_DATA_PASSWD_RSP = 0x1042;

    //设置rs232通讯命令
    public static final int ICE_CONTROL_TYPE_TRANS_SERAIL_PORT_RS232 = 0x1043;
    public static final int ICE_CONTROL_TYPE_TRANS_SERAIL_PORT_RS232_RSP = 0x1044;

    /**
     * Event codes have no _RSP partner in this class. The RS232 and IO events take 0x20FF and
     * 0x20FE, counting down from the top of the 0x20xx block.
     */
    public static final int ICE_EVENT_TYPE_RS232_EVENT = 0x20FF;

    //** IO 触发事件 **
    public static final int ICE_EVENT_TYPE_IO_EVENT = 0x20FE;

    //config algo 命令
    public static final int ICE_ALGO_CONFIG_TYPE_SET_VLPR_RULE_PARAM = 0x4304;
    public static final int ICE_ALGO_CONFIG_TYPE_SET_VLPR_RULE_PARAM_RSP = 0x4305;
    public static final int ICE_ALGO_CONFIG_TYPE_GET_VLPR_RULE_PARAM = 0x4305;
    public static final int ICE_ALGO_CONFIG_TYPE_GET_VLPR_RULE_PARAM_RSP = 0x4306;

    // * AF Zoom命令
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_AF_ZOOM		    = 0x530e;
    /**
     * From the AF zoom block onward the values use lowercase hex digits such as 0x530e, which Java
     * reads the same as uppercase. In this pair the reply is the request plus one: 0x530e + 1 =
     * 0x530f.
     */
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_AF_ZOOM_RSP		= 0x530f;

    // * AF Reset 命令
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_AF_RESET		    = 0x5310;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_AF_RESET_RSP		= 0x5311;

    // * Focus Far 命令
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_FOCUS_FAR		    = 0x5312;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_FOCUS_FAR_RSP		= 0x5313;

    // * Focus Near 命令
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_FOCUS_NEAR 		= 0x5314;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_NORMAL_FOCUS_NEAR_RSP	= 0x5315;

    // * 获取场景模式
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_SCENE_MODE 		     	= 0x5316;
    /**
     * Scene mode lists get (0x5316) before set (0x5318), the reverse of the set-then-get order
     * used by most blocks above.
     */
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_SCENE_MODE_RSP			= 0x5317;

    // * 设置场景模式
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_SCENE_MODE 		     	= 0x5318;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_SCENE_MODE_RSP			= 0x5319;

    //设置设备试用期
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_PROBATION_CONFIG		 	= 0x5350;
    public static final int ICE_CAMERA_CONFIG_TYPE_SET_PROBATION_CONFIG_RSP		= 0x5351;
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_PROBATION_CONFIG 	 	= 0x5352;
    /**
     * The probation pairs run from 0x5350 to 0x5353 in plain steps of one, with set first and get
     * second.
     */
    public static final int ICE_CAMERA_CONFIG_TYPE_GET_PROBATION_CONFIG_RSP		= 0x5353;

    //获取IO IN的输入信号
    public static final int ICE_CONTROL_TYPE_GET_IO_IN_STATE 		 			= 0x1045;
    /**
     * This query/reply pair for the IO input state is separate from the event code
     * ICE_EVENT_TYPE_IO_EVENT (0x20FE), so a handler keyed on one code will not match the other.
     */
    public static final int ICE_CONTROL_TYPE_GET_IO_IN_STATE_RSP				= 0x1046;

    // * 用户权限过期
    public static final int ICE_ERR_NO_LISENCE	  						    = 0xA00A0005;

}
