package galvovo;

import static org.junit.Assert.assertEquals;

import camera.CameraStub;
import java.io.ByteArrayInputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.AfterClass;
import org.junit.BeforeClass;

// One stand-in camera and one SDK connected to it for all the tests of a class, as a caller
// connects: GALVOVO_Open_Ex on 127.0.0.1 with the stand-in's ports.
public abstract class CameraTestBase {

	/**
	 * PORTS[2] also serves the web login checked in DeviceTest.
	 */
	static final int[] PORTS = {18117, 18200, 18000, 18080, 18081};
	static CameraStub cam;
	static SDK sdk;
	// never connected: its camera calls give their failure values
	static final SDK idle = new SDK();
	// what the plate callback given to GALVOVO_Open_Ex receives: {number, colour, data, big offset, big length, small offset, small length}
	static final BlockingQueue<Object[]> plates = new LinkedBlockingQueue<Object[]>();

	static final SDK.IPlateCallback plateRecorder = new SDK.IPlateCallback() {
		public void GALVOVO_Plate(String strIP, String strNumber, String strColor, byte[] abyData, int nBigPicOffset,
				int nBigPicLength, int nSmallPicOffset, int nSmallPicLength, int nLeft, int nTop, int nRight,
				int nBottom, float confidence, int vehicle_color, int plate_type, int nDirection, int alarm_type,
				int nVbrResultOffset, int plate_width, int param1, int param2) {
			// The bytes are copied so the record stays as received, whatever happens to the passed
			// array after the callback returns.
			plates.add(new Object[] {strNumber, strColor, abyData == null ? null : abyData.clone(), nBigPicOffset,
				nBigPicLength, nSmallPicOffset, nSmallPicLength});
		}
	};

	@BeforeClass
	public static void connect() throws Exception {
		cam = new CameraStub(PORTS, null);
		cam.start();
		sdk = new SDK();
		// The queue is static and shared by every test class, so results left by an earlier class
		// are dropped.
		plates.clear();
		assertEquals(1, sdk.GALVOVO_Open_Ex("127.0.0.1", null, PORTS, plateRecorder));
	}

	@AfterClass
	public static void disconnect() {
		sdk.GALVOVO_Close();
		cam.stop();
	}

	static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
		// Gives null after 10 s, so a missing event fails the test instead of hanging it.
		return queue.poll(10, TimeUnit.SECONDS);
	}

	static boolean isJpeg(byte[] data, int offset, int length) throws Exception {
		// ImageIO.read gives null when no reader knows the bytes; a zero length is refused before
		// reading.
		return length > 0 && ImageIO.read(new ByteArrayInputStream(data, offset, length)) != null;
	}
}
