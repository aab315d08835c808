/*
 * Tests of one-off commands and settings over the connection that CameraTestBase shares across the
 * class. Most settings are written, read back and compared field by field. Most tests end by
 * calling the same method on the never-connected idle SDK, expecting 0 from setters and null from
 * getters. Counts kept by the CameraStub, such as relay pulses and played voice prompts, are read
 * first and only their change is compared, because the same camera serves every test in the class.
 */
package galvovo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import camera.CameraStub;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Jobs on the command, CGI and SOAP channels: pictures, outputs, voice, upgrade, identity and settings.
public class DeviceTest extends CameraTestBase {

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards; it holds the firmware image
	 * files here.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void captureGivesAPicture() throws Exception {
		// The picture must decode through ImageIO, which isJpeg uses; the idle SDK returns null
		// instead of a result.
		byte[] pic = sdk.GALVOVO_Capture().picdata;
		assertTrue(isJpeg(pic, 0, pic.length));
		assertNull(idle.GALVOVO_Capture());
	}

	@Test
	public void gateAndAlarmOutputsPulseTheirRelays() {
		// The counts are read first because earlier tests may already have pulsed these relays on
		// the shared camera; relay 0 is driven by the gate calls and relay 1 by the alarm output.
		int gate = cam.relayPulses(0);
		int alarm = cam.relayPulses(1);
		sdk.GALVOVO_OpenGate();
		assertEquals(1, sdk.GALVOVO_OpenGateEx());
		assertEquals(1, sdk.GALVOVO_ControlAlarmOut(1));
		// Both gate calls pulse relay 0, so its count rises by 2; GALVOVO_OpenGate returns
		// nothing, so only this count shows that it worked.
		assertEquals(gate + 2, cam.relayPulses(0));
		assertEquals(alarm + 1, cam.relayPulses(1));
		assertEquals(0, idle.GALVOVO_OpenGateEx());
	}

	@Test
	public void relayOutputSettingsAreKeptPerRelay() {
		// The second argument comes back as nDelayTime and the third as bIdleState. Relays 1 and 0
		// get different values, so reading each one back shows that one relay's settings do not
		// overwrite the other's.
		assertEquals(1, sdk.GALVOVO_SetRelayOutputSettings((byte) 1, 7, 1));
		assertEquals(1, sdk.GALVOVO_SetRelayOutputSettings((byte) 0, 3, 0));
		SDK.RelayOutputResult r = sdk.GALVOVO_GetRelayOutput(1);
		assertEquals(1, r.bIdleState);
		assertEquals(7, r.nDelayTime);
		r = sdk.GALVOVO_GetRelayOutput(0);
		assertEquals(0, r.bIdleState);
		assertEquals(3, r.nDelayTime);
		assertEquals(0, idle.GALVOVO_SetRelayOutputSettings((byte) 1, 7, 1));
	}

	@Test
	public void voicePromptsPlayByNumberAndInGroups() {
		// Only the prompts added after this point are compared, since the shared camera's voice
		// list keeps the entries from earlier tests.
		int n = cam.voice().size();
		sdk.GALVOVO_Broadcast(20);
		// outside the voice table: nothing is sent
		sdk.GALVOVO_Broadcast(-1);
		// Semicolons, commas, newlines, spaces and tabs all separate numbers, and the empty entry
		// between ";" and "," adds nothing. Traced through the expected list: the single broadcast
		// of 20 gives @1, then the group gives 3@1, 11@2, 20@3 and 21@4. So the number after @ is
		// the prompt's place in its group, counted from 1, and prompt 20 plays the same file both
		// times.
		sdk.GALVOVO_BroadcastGroup("3;,11\n20 \t21");
		assertEquals(Arrays.asList("welcome.g711a@1", "3.g711a@1", "100.g711a@2", "welcome.g711a@3", "welinr.g711a@4"),
				cam.voice().subList(n, cam.voice().size()));
	}

	@Test
	public void firmwareUpgradeSendsTheImageWithTheHardwareFacts() throws Exception {
		// With 1300 bytes, TFTPUtils sends two full 512-byte blocks and a last block of 276 bytes
		// (1300 - 1024). The fixed Random seed gives the same image on every run.
		File f = tmp.newFile("galvovo-fw.bin");
		byte[] image = new byte[1300];
		new Random(7).nextBytes(image);
		Files.write(f.toPath(), image);
		assertEquals(1, sdk.GALVOVO_Update(f.getPath()));
		assertArrayEquals(image, cam.file("galvovo-fw.bin"));
		// These are the option pairs that TFTPUtils.sendFile adds to the write request, read back
		// from the CameraStub; tsize is the image length, and flash_size and alpu_type must match
		// the hardware info the camera reports.
		Map<String, String> options = cam.fileOptions("galvovo-fw.bin");
		assertEquals("1300", options.get("tsize"));
		assertEquals(String.valueOf(CameraStub.FLASH_SIZE), options.get("flash_size"));
		assertEquals(String.valueOf(CameraStub.ALPU_IC_TYPE), options.get("alpu_type"));
		assertEquals("1", options.get("v103"));
		// A path with no file behind it is expected to give 0, which is also what
		// TFTPUtils.sendFile returns when reading the file throws.
		assertEquals(0, sdk.GALVOVO_Update(new File(tmp.getRoot(), "missing.bin").getPath()));
	}

	@Test
	public void deviceIdentity() {
		// Most identity values are compared with CameraStub constants; the app time, the
		// encryption flag, the device type and the lens type are compared with literal values
		// instead.
		assertEquals(CameraStub.DEVICE_ID, sdk.GALVOVO_GetDevID());
		SDK.ICE_CAMERA_HW_INFO_S hw = sdk.GALVOVO_GetCameraHWInfo();
		assertEquals(CameraStub.FLASH_SIZE, hw.u32FlashSize);
		assertEquals(CameraStub.ALPU_IC_TYPE, hw.u32AlpuIcType);
		SDK.ICE_CameraInfo info = sdk.GALVOVO_GetCameraInfo();
		assertEquals(CameraStub.APP_VERSION, info.szAppVersion);
		assertEquals(CameraStub.ALGO_VERSION, info.szAlgoVersion);
		assertEquals("2035", info.szAppTime);
		assertEquals(0, info.szIsEnc);
		SDK.ICE_DeviceParam dp = sdk.GALVOVO_GetDeviceParam();
		assertEquals(CameraStub.DEVICE_TYPE, dp.strDeviceType);
		assertEquals(CameraStub.DEVICE_MAC, dp.strDeviceMac);
		assertEquals(CameraStub.APP_VERSION, dp.strDeviceVersion);
		assertEquals(3, sdk.GALVOVO_GetDeviceType());
		assertEquals(1, sdk.GALVOVO_GetLensType());
		assertNull(idle.GALVOVO_GetDevID());
	}

	@Test
	public void userDataIsKeptOnTheCamera() {
		// The text mixes ASCII and Chinese characters, so the round trip shows that non-ASCII user
		// data comes back unchanged.
		sdk.GALVOVO_WriteUserData("gate 3 出口");
		assertEquals("gate 3 出口", sdk.GALVOVO_ReadUserData());
		assertNull(idle.GALVOVO_ReadUserData());
	}

	@Test
	public void networkAddressAndDns() {
		assertEquals(1, sdk.GALVOVO_SetIPAddr("192.168.1.100", "255.255.255.0", "192.168.1.1"));
		SDK.NetworkParam net = sdk.GALVOVO_GetIPAddr();
		assertEquals("192.168.1.100", net.ip);
		assertEquals("255.255.255.0", net.mask);
		assertEquals("192.168.1.1", net.gateWay);
		assertEquals(1, sdk.GALVOVO_SetDNSAddr("8.8.8.8", "114.114.114.114"));
		SDK.DNSParam dns = sdk.GALVOVO_GetDNSAddr();
		assertEquals("8.8.8.8", dns.strDNS);
		assertEquals("114.114.114.114", dns.strDNSReserve);
		assertEquals(0, idle.GALVOVO_SetIPAddr("192.168.1.100", "255.255.255.0", "192.168.1.1"));
	}

	@Test
	public void httpPushOfResults() {
		// HttpPostParam is an inner class, so it is created through the connected sdk instance, as
		// are the other parameter objects in this class.
		SDK.HttpPostParam p = sdk.new HttpPostParam();
		p.httpPostEn = 1;
		p.ipStr = "10.0.0.8";
		p.port = 8088;
		p.domainName = "push.example";
		p.ipStr_bak = "10.0.0.9";
		p.path = "/plate";
		p.maxSendCnt = 3;
		assertEquals(1, sdk.GALVOVO_SetHttpPostCfg(p));
		// The alarm-out flag and mode are set by a separate call, yet they come back inside the
		// same HttpPostParam as autoAlarmoutEn 1 and autoAlarmoutMode 2.
		sdk.GALVOVO_SetHttpAlarmOutMode(1, 2);
		SDK.HttpPostParam q = sdk.GALVOVO_GetHttpPostCfg();
		assertEquals(1, q.httpPostEn);
		assertEquals("10.0.0.8", q.ipStr);
		assertEquals(8088, q.port);
		assertEquals("push.example", q.domainName);
		assertEquals("10.0.0.9", q.ipStr_bak);
		assertEquals("/plate", q.path);
		assertEquals(3, q.maxSendCnt);
		assertEquals(1, q.autoAlarmoutEn);
		assertEquals(2, q.autoAlarmoutMode);
		assertNull(idle.GALVOVO_GetHttpPostCfg());
	}

	@Test
	public void ftpPushOfResults() {
		// The arguments map in order onto the FtpParam fields read back below: enable, address,
		// user, password, interval, path, then the plate flag and the XML flag.
		assertEquals(1, sdk.GALVOVO_SetFTP(1, "192.168.1.10", "user", "pw", 5, "/up", 1, 0));
		SDK.FtpParam f = sdk.GALVOVO_GetFTP();
		assertEquals(1, f.nEnable);
		assertEquals("192.168.1.10", f.strIP);
		assertEquals("user", f.strUserName);
		assertEquals("pw", f.strPassword);
		assertEquals(5, f.nInterval);
		assertEquals("/up", f.strPath);
		assertEquals(1, f.nPlate);
		assertEquals(0, f.nXML);
		assertNull(idle.GALVOVO_GetFTP());
	}

	@Test
	public void textOverlay() {
		// Each boolean comes back as 1 or 0. The video half is location 1, colour 2, three true
		// flags and its custom text; the picture half is location 3, colour 4, flags false, true
		// and true, and its text.
		sdk.GALVOVO_SetOsdCfg(1, 2, true, true, true, "入口 1", 3, 4, false, true, true, "gate A");
		SDK.OSDAttr o = sdk.GALVOVO_GetOSDCfg();
		assertEquals(Arrays.asList(1, 2, 1, 1, 1, 3, 4, 0, 1, 1), Arrays.asList(o.nOSDLocationVideo, o.nColorVideo,
				o.nDateVideo, o.nLicense, o.nCustomVideo, o.nOSDLocationJpeg, o.nColorJpeg, o.nDateJpeg, o.nAlgo, o.nCustomJpeg));
		assertEquals("入口 1", o.strCustomVideo6);
		assertEquals("gate A", o.strCustomJpeg6);
		// The extended call sets only display mode, date mode, background colour, font size and
		// expand mode; the custom picture text is checked again afterwards to show that this call
		// leaves it in place.
		assertEquals(1, sdk.GALVOVO_SetOsdCfgExt(1, 2, 3, 4, 5, 0, 0, 0));
		o = sdk.GALVOVO_GetOSDCfg();
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), Arrays.asList(o.nItemDisplayMode, o.nDateMode, o.nBgColor, o.nFontSize, o.nExpandMode));
		assertEquals("gate A", o.strCustomJpeg6);
		assertNull(idle.GALVOVO_GetOSDCfg());
	}

	@Test
	public void serialPortSettings() {
		// Ports 1 and 2 get different values, so a mix-up between uartParam1 and uartParam2 would
		// fail the test.
		SDK.UartParam u = sdk.new UartParam();
		u.uartParam1.uartEn = 1;
		u.uartParam1.baudRate = 9600;
		u.uartParam1.screen_mode = 2;
		u.uartParam2.baudRate = 115200;
		u.uartParam2.stopBits = 2;
		u.uartParam2.screen_mode = 3;
		assertEquals(1, sdk.GALVOVO_SetUARTCfg(u));
		SDK.UartParam g = sdk.GALVOVO_GetUARTCfg();
		assertEquals(1, g.uartParam1.uartEn);
		assertEquals(9600, g.uartParam1.baudRate);
		assertEquals(2, g.uartParam1.screen_mode);
		assertEquals(115200, g.uartParam2.baudRate);
		assertEquals(2, g.uartParam2.stopBits);
		assertEquals(3, g.uartParam2.screen_mode);
		assertEquals(0, idle.GALVOVO_SetUARTCfg(u));
	}

	@Test
	public void sdCardSettingsFormatAndUnload() {
		SDK.SDCardParam sd = sdk.new SDCardParam();
		sd.status = 1;
		sd.totalSize = 100;
		sd.usedSize = 40;
		sd.availableSize = 60;
		sd.SDStoreMode = 1;
		assertEquals(1, sdk.GALVOVO_SetSDCfg(sd));
		assertEquals(Arrays.asList(1, 100, 40, 60, 1), sdCfg());
		// After formatting, the used size drops to 0 and the available size equals the total of
		// 100, while status and store mode stay as set.
		assertEquals(1, sdk.GALVOVO_SDFormat(5));
		assertEquals(Arrays.asList(1, 100, 0, 100, 1), sdCfg());
		// Unloading the card shows up as status 0, the first item of sdCfg.
		assertEquals(1, sdk.GALVOVO_SDUnload());
		assertEquals(0, (int) sdCfg().get(0));
		assertEquals(0, idle.GALVOVO_SDFormat(5));
	}

	/**
	 * Returns the card settings as a list in the order status, total, used, available, store mode,
	 * so that one assertion compares a whole state.
	 */
	private java.util.List<Integer> sdCfg() {
		SDK.SDCardParam g = sdk.GALVOVO_GetSDCfg();
		return Arrays.asList(g.status, g.totalSize, g.usedSize, g.availableSize, g.SDStoreMode);
	}

	@Test
	public void restoreDefaultsWithAndWithoutTheAddress() {
		assertEquals(1, sdk.GALVOVO_SetIPAddr("192.168.1.100", "255.255.255.0", "192.168.1.1"));
		SDK.LightParam light = sdk.new LightParam();
		light.nLuminance = 80;
		assertEquals(1, sdk.GALVOVO_SetLightParam(light));
		// With false, the network address is kept while other settings are reset, as the
		// fill-light luminance going back to 0 shows; with true, the address is reset as well, to
		// 0.0.0.0.
		assertEquals(1, sdk.GALVOVO_DefaultParam(false));
		assertEquals("192.168.1.100", sdk.GALVOVO_GetIPAddr().ip);
		assertEquals(0, sdk.GALVOVO_GetLightParam().nLuminance);
		assertEquals(1, sdk.GALVOVO_DefaultParam(true));
		assertEquals("0.0.0.0", sdk.GALVOVO_GetIPAddr().ip);
		assertEquals(0, idle.GALVOVO_DefaultParam(true));
	}

	@Test
	public void automaticReboot() {
		SDK.AutoRebootParam a = sdk.new AutoRebootParam();
		a.nEnable = 1;
		a.nTime = 3;
		assertEquals(1, sdk.GALVOVO_SetAutoRebootParam(a));
		SDK.AutoRebootParam g = sdk.GALVOVO_GetAutoRebootParam();
		assertEquals(1, g.nEnable);
		assertEquals(3, g.nTime);
		assertNull(idle.GALVOVO_GetAutoRebootParam());
	}

	@Test
	public void exposureAndAutoRegulation() {
		SDK.ICE_ExpAttr_S e = sdk.new ICE_ExpAttr_S();
		e.nExpline = 1200;
		// nMode is given as a character and compared as its int value.
		e.nMode = 'a';
		e.nDayBegin = 6;
		e.nNightEnd = 5;
		e.nAlgoHeight = 1080;
		assertEquals(1, sdk.GALVOVO_SetExpAttr(e));
		SDK.ICE_ExpAttr_S g = sdk.GALVOVO_GetExpAttr();
		assertEquals(Arrays.asList(1200, (int) 'a', 6, 5, 1080), Arrays.asList(g.nExpline, g.nMode, g.nDayBegin, g.nNightEnd, g.nAlgoHeight));
		SDK.ExpAregulateParam r = sdk.new ExpAregulateParam();
		r.expARegulateEn = 1;
		r.lumLimitForDay = 90;
		r.antiflickerMode = 2;
		assertEquals(1, sdk.GALVOVO_SetARegCfg(r));
		SDK.ExpAregulateParam s = sdk.GALVOVO_GetARegCfg();
		assertEquals(Arrays.asList(1, 90, 2), Arrays.asList(s.expARegulateEn, s.lumLimitForDay, s.antiflickerMode));
		assertEquals(0, idle.GALVOVO_SetExpAttr(e));
	}

	@Test
	public void imagingSettings() {
		// The four values come back in argument order as brightness, contrast, sharpness and
		// saturation.
		assertEquals(1, sdk.GALVOVO_SetImagingSettings(10, 20, 30, 40));
		SDK.ImageingParam g = sdk.GALVOVO_GetImagingSettings();
		assertEquals(Arrays.asList(10, 20, 30, 40), Arrays.asList(g.nBrightness, g.nContrast, g.nSharpness, g.nColorSaturation));
		assertEquals(0, idle.GALVOVO_SetImagingSettings(10, 20, 30, 40));
	}

	@Test
	public void fillLight() {
		SDK.LightParam light = sdk.new LightParam();
		light.nLuminance = 70;
		light.nAlwaysOn = 1;
		assertEquals(1, sdk.GALVOVO_SetLightParam(light));
		SDK.LightParam g = sdk.GALVOVO_GetLightParam();
		assertEquals(70, g.nLuminance);
		assertEquals(1, g.nAlwaysOn);
		assertNull(idle.GALVOVO_GetLightParam());
	}

	@Test
	public void sceneMode() {
		SDK.ICE_SCENE_MODE_ST mode = sdk.new ICE_SCENE_MODE_ST();
		mode.u8ModeNo = 3;
		assertEquals(1, sdk.GALVOVO_SetSceneMode(mode));
		assertEquals(3, sdk.GALVOVO_GetSceneMode().u8ModeNo);
		assertEquals(0, idle.GALVOVO_SetSceneMode(mode));
	}

	@Test
	public void zoomAndFocusReset() {
		SDK.ICE_IPC_AF_ZOOM zoom = sdk.new ICE_IPC_AF_ZOOM();
		zoom.num = 2;
		zoom.direction = 1;
		zoom.speed = 3;
		// This test reads no zoom or focus state back, so only the return values are checked.
		assertEquals(1, sdk.GALVOVO_SetIpcAfZoom(zoom));
		assertEquals(1, sdk.GALVOVO_SetAFReset());
		assertEquals(0, idle.GALVOVO_SetAFReset());
	}

	@Test
	public void videoEncoding() {
		// The settings belong to a stream number, here 1, and are read back for that same stream.
		assertEquals(1, sdk.GALVOVO_SetEncoderSettings((byte) 1, 1280, 720, 20, 2048));
		SDK.EncoderParams e = sdk.GALVOVO_GetEncoderSettings((byte) 1);
		assertEquals(Arrays.asList(1280, 720, 20, 2048), Arrays.asList(e.nWidth, e.nHeight, e.nFrameRate, e.nBitRate));
		SDK.EncoderParam_Ex x = sdk.new EncoderParam_Ex();
		x.nRatio = 2;
		x.nMode = 1;
		x.nFramerate = 15;
		x.nVbr_cbr = 1;
		x.nMaxStream = 3000;
		assertEquals(1, sdk.GALVOVO_SetEncoderSettings_Ex(x));
		SDK.EncoderParam_Ex y = sdk.GALVOVO_GetEncoderSettings_Ex();
		assertEquals(Arrays.asList(2, 1, 15, 1, 3000), Arrays.asList(y.nRatio, y.nMode, y.nFramerate, y.nVbr_cbr, y.nMaxStream));
		SDK.PhychnCfg c = sdk.new PhychnCfg();
		c.nPhyChn = 1;
		c.nQfactor = 80;
		c.sWidth = 1920;
		c.sHeight = 1080;
		c.nPlateSize = 100;
		assertEquals(1, sdk.GALVOVO_SetPhyChnCfg(c));
		SDK.PhychnCfg d = sdk.GALVOVO_GetPhyChnCfg();
		// The widths are cast to int so that each element boxes to an Integer, like the elements
		// of the expected list.
		assertEquals(Arrays.asList(1, 80, 1920, 1080, 100), Arrays.asList(d.nPhyChn, d.nQfactor, (int) d.sWidth, (int) d.sHeight, d.nPlateSize));
		assertNull(idle.GALVOVO_GetPhyChnCfg());
	}

	@Test
	public void cameraNameAndRecognitionType() {
		// the camera has no name yet
		assertNull(sdk.GALVOVO_GetCamParam());
		SDK.ICE_CameraParam p = sdk.new ICE_CameraParam();
		p.strCameraName = "gate-east";
		p.nCamVdcType = 2;
		assertEquals(1, sdk.GALVOVO_SetCamParam(p));
		SDK.ICE_CameraParam g = sdk.GALVOVO_GetCamParam();
		assertEquals("gate-east", g.strCameraName);
		assertEquals(2, g.nCamVdcType);
	}

	@Test
	public void hardwareTriggerParameters() {
		SDK.HDTrigger_Param h = sdk.new HDTrigger_Param();
		h.alarm_in_delay = 20;
		h.alarm_in_stable_frame = 3;
		h.alarm_in_check_interval = 2;
		h.max_again_process_cnt = 4;
		assertEquals(1, sdk.GALVOVO_SetHDTriggerParam(h));
		SDK.HDTrigger_Param g = sdk.GALVOVO_GetHDTriggerParam();
		assertEquals(Arrays.asList(20, 3, 2, 4), Arrays.asList(g.alarm_in_delay, g.alarm_in_stable_frame,
				g.alarm_in_check_interval, g.max_again_process_cnt));
		assertNull(idle.GALVOVO_GetHDTriggerParam());
	}

	@Test
	public void trialPeriodSettings() {
		SDK.ICE_PROBATION_S p = sdk.new ICE_PROBATION_S();
		p.s32TimeRemain = 100;
		p.s32TotalTimeRemain = 720;
		p.status = 1;
		// Eight bytes of the text are copied into szNewPasswd, and the whole array must come back
		// unchanged.
		System.arraycopy("new-pass".getBytes(), 0, p.szNewPasswd, 0, 8);
		assertEquals(1, sdk.ICE_IPSDK_SetProbation(p));
		// s32Activation is never set here and is expected as 0; the getter takes a structure to
		// fill, and on the idle SDK it returns null.
		SDK.ICE_PROBATION_S g = sdk.ICE_IPSDK_GetProbation(sdk.new ICE_PROBATION_S());
		assertEquals(Arrays.asList(100, 720, 0, 1), Arrays.asList(g.s32TimeRemain, g.s32TotalTimeRemain, g.s32Activation, g.status));
		assertArrayEquals(p.szNewPasswd, g.szNewPasswd);
		assertNull(idle.ICE_IPSDK_GetProbation(p));
	}

	@Test
	public void webLoginCheck() {
		// The check runs against the third test port; 0 means accepted, and any other value means
		// the password was refused.
		assertEquals(0, sdk.GALVOVO_LoginCheck("127.0.0.1", PORTS[2], "admin", "admin"));
		assertNotEquals(0, sdk.GALVOVO_LoginCheck("127.0.0.1", PORTS[2], "admin", "wrong"));
	}
}
