/*
 * Tests of data the camera sends by itself over the shared connection. Each test registers its own
 * callback or changes the snap setting, then removes or restores it in a finally block, so a
 * failed assertion does not leave it active for later tests. Results from the String plate
 * callback given at connect time go into CameraTestBase.plates, and each test clears that queue
 * before acting so that it reads only its own vehicle.
 */
package galvovo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

// Jobs on the event channel: plate results, serial pass-through, IO inputs, picture stream, trigger.
public class EventTest extends CameraTestBase {

	@Test
	public void plateResultsArriveAsVehiclesPass() throws Exception {
		final BlockingQueue<byte[]> numbers = new LinkedBlockingQueue<byte[]>();
		sdk.ICE_ICPSDK_SetPlateCallback(new SDK.IPlateCallback_Bytes() {
			public void GALVOVO_Plate(String strIP, byte[] szNumber, byte[] szColor, byte[] abyData, int nBigPicOffset,
					int nBigPicLength, int nSmallPicOffset, int nSmallPicLength, int nLeft, int nTop, int nRight,
					int nBottom, float confidence, int vehicle_color, int plate_type, int nDirection, int alarm_type,
					int nVbrResultOffset, int plate_width, int param1, int param2) {
				numbers.add(szNumber);
			}
		});
		// Turns on both the full picture and the close-up, so the recorded data holds both; the
		// finally block goes back to the full picture alone.
		sdk.ICE_ICPSDK_SetSnapCfg(true, true);
		// an earlier test's result may still be on its way from the String callback to this one
		Thread.sleep(200);
		numbers.clear();
		plates.clear();
		try {
			cam.passVehicle("粤B12345", "黄色");
			Object[] p = next(plates);
			assertEquals("粤B12345", p[0]);
			assertEquals("黄色", p[1]);
			// Both pictures are slices of the same byte array, each found by its own offset and
			// length.
			assertTrue(isJpeg((byte[]) p[2], (Integer) p[3], (Integer) p[4]));
			assertTrue(isJpeg((byte[]) p[2], (Integer) p[5], (Integer) p[6]));
			// The byte callback gets the plate text as GB2312 bytes rather than as a String.
			assertArrayEquals("粤B12345".getBytes("GB2312"), next(numbers));
			// a vehicle without a plate
			cam.passVehicle("", "");
			// An empty plate is reported as the same fixed text in both callbacks.
			assertEquals("无牌车", next(plates)[0]);
			assertArrayEquals("无牌车".getBytes("GB2312"), next(numbers));
		} finally {
			sdk.ICE_ICPSDK_SetPlateCallback(null);
			sdk.ICE_ICPSDK_SetSnapCfg(true, false);
		}
	}

	@Test
	public void snapCfgWithoutTheFullPictureGivesTheCloseUpOnly() throws Exception {
		sdk.ICE_ICPSDK_SetSnapCfg(false, true);
		plates.clear();
		try {
			cam.passVehicle("浙C11111", "蓝色");
			Object[] p = next(plates);
			// With the full picture off, its offset and length are both 0, while the close-up
			// still decodes.
			assertEquals(0, p[3]);
			assertEquals(0, p[4]);
			assertTrue(isJpeg((byte[]) p[2], (Integer) p[5], (Integer) p[6]));
		} finally {
			sdk.ICE_ICPSDK_SetSnapCfg(true, false);
		}
	}

	@Test
	public void serialDataGoesOutAndComesBackOnItsPort() throws Exception {
		final BlockingQueue<byte[]> rs485 = new LinkedBlockingQueue<byte[]>();
		final BlockingQueue<byte[]> rs232 = new LinkedBlockingQueue<byte[]>();
		// Each callback copies only the first length bytes of data.
		sdk.ICE_ICPSDK_SetSerialPortCallback((ip, data, nSerialNo, length) -> rs485.add(Arrays.copyOf(data, length)));
		sdk.ICE_ICPSDK_SetSerial232PortCallback((ip, data, nSerialNo, length) -> rs232.add(Arrays.copyOf(data, length)));
		try {
			// Data sent out on a port is expected to come back through that port's own callback,
			// so each send is checked against its own queue.
			sdk.GALVOVO_TransSerialPort(new byte[] {1, 2, 3});
			assertArrayEquals(new byte[] {1, 2, 3}, next(rs485));
			sdk.GALVOVO_TransSerial232Port(new byte[] {4, 5});
			assertArrayEquals(new byte[] {4, 5}, next(rs232));
			// RS232 data does not reach the RS485 callback
			assertTrue(rs485.isEmpty());
		} finally {
			sdk.ICE_ICPSDK_SetSerialPortCallback(null);
			sdk.ICE_ICPSDK_SetSerial232PortCallback(null);
		}
	}

	@Test
	public void ioInputsArriveAsEventsAndCanBeRead() throws Exception {
		final BlockingQueue<int[]> io = new LinkedBlockingQueue<int[]>();
		// Only event 2 carries the IO states, in the four int arguments; online and offline events
		// are ignored here.
		sdk.GALVOVO_SetDeviceEventCallBack((ip, nEvent, a, b, c, d) -> {
			if (nEvent == 2) {
				io.add(new int[] {a, b, c, d});
			}
		});
		try {
			cam.setIO(1, 0, 1, 1);
			assertArrayEquals(new int[] {1, 0, 1, 1}, next(io));
			// The same four states can also be read on demand.
			assertArrayEquals(new int[] {1, 0, 1, 1}, sdk.GALVOVO_GetIOState().nIOState);
			assertNull(idle.GALVOVO_GetIOState());
		} finally {
			sdk.GALVOVO_SetDeviceEventCallBack(null);
		}
	}

	@Test
	public void livePictureStreamGivesJpegFrames() throws Exception {
		final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();
		final BlockingQueue<byte[]> staticFrames = new LinkedBlockingQueue<byte[]>();
		// The first callback keeps the frame as it is given; the static one gets a buffer and a
		// length, and copies that many bytes.
		sdk.GALVOVO_SetMJpegallback((ip, data) -> frames.add(data));
		sdk.GALVOVO_SetMJpegallback_Static((ip, data, len) -> staticFrames.add(Arrays.copyOf(data, len)));
		try {
			byte[] f = next(frames);
			assertTrue(isJpeg(f, 0, f.length));
			f = next(staticFrames);
			assertTrue(isJpeg(f, 0, f.length));
		} finally {
			sdk.GALVOVO_SetMJpegallback(null);
			sdk.GALVOVO_SetMJpegallback_Static(null);
		}
		// not connected: no frame is parsed
		byte[] part = "--boundary\nContent-Length: 1\n\nx--boundary\n".getBytes();
		// The input is a complete boundary-delimited part with a one-byte body, so the 0 result
		// comes from the SDK not being connected.
		assertEquals(0, idle.nextImage(new BufferedInputStream(new ByteArrayInputStream(part)), new byte[16], 16));
	}

	@Test
	public void triggerGivesThePlateInFront() throws Exception {
		// The trigger needs the shared connection, so the test stops here if that connection is
		// down.
		assertTrue(sdk.GALVOVO_GetStatus());
		// The plate the CameraStub recognises on a trigger is set before plates is cleared and the
		// trigger is sent.
		cam.setTriggerPlate("苏E66666", "黄色");
		plates.clear();
		SDK.TriggerResult tr = sdk.GALVOVO_Trigger();
		assertEquals("苏E66666", tr.number);
		assertEquals("黄色", tr.color);
		// tr.picdata holds one whole picture, starting at offset 0.
		assertTrue(isJpeg(tr.picdata, 0, tr.picdata.length));
		// a recognition like any other: the plate callback has it too
		assertEquals("苏E66666", next(plates)[0]);
		assertNull(idle.GALVOVO_Trigger());
	}
}
