/*
 * Tests of opening, losing and closing a connection. Each test builds its own CameraStub through
 * start and tears it down in stop, so a test can stop or reboot its camera without touching the
 * others. start also registers a device event callback that queues every event number, and the
 * tests read those numbers in arrival order with CameraTestBase.next, which waits up to 10 seconds
 * for each one.
 */
package galvovo;

import static galvovo.CameraTestBase.PORTS;
import static galvovo.CameraTestBase.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import camera.CameraStub;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Jobs that open and lose connections: each test has its own stand-in camera.
public class ConnectionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private CameraStub cam = null;
	private final SDK sdk = new SDK();
	/**
	 * Event numbers in arrival order: the tests read 1 after a connection comes up and 0 after it
	 * is lost.
	 */
	private final BlockingQueue<Integer> events = new LinkedBlockingQueue<Integer>();

	private void start(String passwd) throws Exception {
		cam = new CameraStub(PORTS, passwd);
		cam.start();
		sdk.GALVOVO_SetDeviceEventCallBack((ip, nEvent, a, b, c, d) -> events.add(nEvent));
	}

	@After
	public void stop() {
		// Runs after every test, including the tests that already called GALVOVO_Close themselves;
		// the SDK is closed before its camera is stopped.
		sdk.GALVOVO_Close();
		cam.stop();
	}

	@Test
	public void connectFollowOnlineAndOfflineAndDisconnect() throws Exception {
		start(null);
		// No CameraStub listens on ports 1 to 4, and the call is expected to return 2 there; the
		// same SDK must then connect with 1 on PORTS.
		assertEquals(2, sdk.GALVOVO_Open_Ex("127.0.0.1", null, new int[] {1, 2, 3, 4}, null));
		assertEquals(1, sdk.GALVOVO_Open_Ex("127.0.0.1", null, PORTS, null));
		assertTrue(sdk.GALVOVO_GetStatus());
		assertEquals(1, (int) next(events));
		cam.stop();
		// Stopping the camera alone, with no GALVOVO_Close, must bring an offline event (0) and a
		// false status.
		assertEquals(0, (int) next(events));
		assertFalse(sdk.GALVOVO_GetStatus());
		sdk.GALVOVO_Close();
		assertFalse(sdk.GALVOVO_GetStatus());
	}

	@Test
	public void connectWithAPassword() throws Exception {
		start("secret");
		// A wrong password gives -1 and leaves the SDK disconnected; GALVOVO_Open_Passwd with the
		// right password then connects without any port list.
		assertEquals(-1, sdk.GALVOVO_Open_Ex("127.0.0.1", "wrong", PORTS, null));
		assertFalse(sdk.GALVOVO_GetStatus());
		assertEquals(1, sdk.GALVOVO_Open_Passwd("127.0.0.1", "secret", null));
		assertTrue(sdk.GALVOVO_GetStatus());
	}

	@Test
	public void resultStoredWhileNobodyWasConnectedArrivesWithItsTime() throws Exception {
		start(null);
		final BlockingQueue<Object[]> past = new LinkedBlockingQueue<Object[]>();
		final BlockingQueue<String> live = new LinkedBlockingQueue<String>();
		sdk.ICE_ICPSDK_SetPlateCallback_Past((ip, time, number, color, data, bigOff, bigLen, smallOff, smallLen, l, t, r, b,
				conf, vColor, pType, dir, alarm, p1, p2, p3, p4) -> past.add(new Object[] {time, number}));
		// The time is taken just before the vehicle passes and before any connection exists, so
		// the stored result's time can be checked to within 3000 ms of it.
		long passed = System.currentTimeMillis();
		cam.passVehicle("京B55555", "蓝色");
		assertEquals(1, sdk.GALVOVO_Open_Ex("127.0.0.1", null, PORTS, (ip, number, color, data, bigOff, bigLen,
				smallOff, smallLen, l, t, r, b, conf, vColor, pType, dir, alarm, vbr, width, p1, p2) -> live.add(number)));
		Object[] p = next(past);
		assertEquals("京B55555", p[1]);
		assertTrue(Math.abs((Long) p[0] - passed) < 3000);
		// the stored result is not a live one
		assertNull(live.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void rebootGoesOfflineAndBackAndTheClockIsSet() throws Exception {
		start(null);
		assertEquals(1, sdk.GALVOVO_Open_Ex("127.0.0.1", null, PORTS, null));
		assertEquals(1, (int) next(events));
		// The CameraStub reports the time it was given as the text shown, with hour, minute and
		// second unpadded; a never-connected SDK gets 0 for the same call.
		assertEquals(1, sdk.GALVOVO_SyncTime(2026, 12, 12, 8, 30, 5));
		assertEquals("2026-12-12 8:30:5 UTC", cam.clock());
		sdk.GALVOVO_Reboot();
		// The reboot shows up as an offline event and then an online one, with no new
		// GALVOVO_Open_Ex call in between.
		assertEquals(0, (int) next(events));
		assertEquals(1, (int) next(events));
		assertEquals(0, new SDK().GALVOVO_SyncTime(2026, 12, 12, 8, 30, 5));
	}

	@Test
	public void logConfigWritesTheLogToItsFolder() throws Exception {
		start(null);
		File on = tmp.newFolder();
		File off = tmp.newFolder();
		// Logging is configured before the connection is opened, so the line written on connecting
		// lands in ipcLog.txt inside that folder.
		sdk.GALVOVO_LogConfig(1, on.getPath());
		assertEquals(1, sdk.GALVOVO_Open_Ex("127.0.0.1", null, PORTS, null));
		assertTrue(new String(Files.readAllBytes(new File(on, "ipcLog.txt").toPath())).contains("connected = true"));
		sdk.GALVOVO_Close();
		// logging off: nothing is written there
		sdk.GALVOVO_LogConfig(0, off.getPath());
		assertEquals(1, sdk.GALVOVO_Open_Ex("127.0.0.1", null, PORTS, null));
		assertFalse(new File(off, "ipcLog.txt").exists());
	}
}
