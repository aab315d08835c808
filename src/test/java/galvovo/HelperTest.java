/*
 * Tests the SDK helpers that run without a camera: the vehicle feature score, both IP-to-number
 * byte orders and the way back, byte-to-hex text and the digit check.
 */
package galvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Jobs that need no camera: feature comparison and the address and hex helpers.
public class HelperTest {

	@Test
	public void compareTwoVehicleFeatures() {
		// Each array holds ten ids, then the ten scores for those ids; a has ids 1 to 10 scored
		// 0.1 to 1.0.
		float[] a = new float[20];
		float[] b = new float[20];
		for (int i = 0; i < 10; i++) {
			a[i] = i + 1;
			a[10 + i] = (i + 1) / 10f;
			b[i] = i + 11;
		}
		// ids 3 and 7 in both: (0.3 + 0.5) / 2 and (0.7 + 0.9) / 2
		b[0] = 3;
		b[10] = 0.5f;
		b[1] = 7;
		b[11] = 0.9f;
		SDK sdk = new SDK();
		// 0.8 is the mean for id 7, the larger pair, and not 0.6, the average of both pairs.
		assertEquals(0.8f, sdk.GALVOVO_VBR_CompareFeat(a, 20, b, 20), 1e-6);
		// Passing 18 instead of 20 as the second length is expected to give 0.
		assertEquals(0f, sdk.GALVOVO_VBR_CompareFeat(a, 20, b, 18), 0);
	}

	@Test
	public void addressAndHexHelpers() {
		// ipToLong puts the first octet in the low byte, and ipToLong2 puts it in the high byte.
		assertEquals(0x04030201L, SDK.ipToLong("1.2.3.4"));
		assertEquals(0x01020304L, SDK.ipToLong2("1.2.3.4"));
		assertEquals("192.168.1.200", SDK.longToIp(SDK.ipToLong("192.168.1.200")));
		assertEquals("FF", SDK.bytesToHexString((byte) -1));
		assertEquals("0A", SDK.bytesToHexString((byte) 10));
		assertTrue(SDK.isNumeric("2035"));
		assertFalse(SDK.isNumeric("20a5"));
	}
}
