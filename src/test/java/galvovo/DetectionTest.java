package galvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

// Jobs on the recognition block: recognition settings, detection area (quadrangle and loop).
public class DetectionTest extends CameraTestBase {

	@Test
	public void recognitionSettings() {
		// Read first so that fields not set below keep the camera's values.
		SDK.ICE_ALGOPARAM a = sdk.GALVOVO_GetAlgoParam();
		a.nCityType = 2;
		a.nTriggerMode = 1;
		a.nMinPlateWidth = 80;
		a.nPlateConfidThrld = 75;
		assertEquals(1, sdk.GALVOVO_SetAlgoParam(a));
		SDK.ICE_ALGOPARAM g = sdk.GALVOVO_GetAlgoParam();
		assertEquals(Arrays.asList(2, 1, 80, 75), Arrays.asList(g.nCityType, g.nTriggerMode, g.nMinPlateWidth, g.nPlateConfidThrld));
		assertNull(idle.GALVOVO_GetAlgoParam());
	}

	@Test
	public void plateFilterFollowsTheTriggerModeAndTurnsNoPlateDetectionOff() {
		SDK.ICE_ALGOPARAM a = sdk.GALVOVO_GetAlgoParam();
		a.nTriggerMode = 0;
		a.nFilterByPlate = 1;
		a.nEnableNoPlateVehicleBrand = 1;
		assertEquals(1, sdk.GALVOVO_SetAlgoParam(a));
		SDK.ICE_ALGOPARAM g = sdk.GALVOVO_GetAlgoParam();
		// With trigger mode 0 the plate filter is turned off and no-plate detection is kept.
		assertEquals(0, g.nFilterByPlate);
		assertEquals(1, g.nEnableNoPlateVehicleBrand);
		a.nTriggerMode = 1;
		a.nFilterByPlate = 1;
		a.nEnableNoPlateVehicleBrand = 1;
		assertEquals(1, sdk.GALVOVO_SetAlgoParam(a));
		g = sdk.GALVOVO_GetAlgoParam();
		// With trigger mode 1 the plate filter is kept and no-plate detection is turned off.
		assertEquals(1, g.nFilterByPlate);
		assertEquals(0, g.nEnableNoPlateVehicleBrand);
	}

	@Test
	public void detectionQuadrangleAndLoop() {
		// in a 960x540 view of the camera's 1920x1080 picture
		List<Integer> area = Arrays.asList(100, 400, 860, 400, 760, 200, 200, 200);
		assertEquals(1, sdk.GALVOVO_SetQuadRangle(quad(area), 960, 540));
		// Read back in the same view size, the points must come back exactly.
		assertEquals(area, points(sdk.GALVOVO_GetQuadRangle(960, 540)));
		SDK.ICE_LOOP loop = loop(100, 100, 300, 400);
		assertEquals(1, sdk.GALVOVO_SetLoop(loop, 960, 540));
		SDK.ICE_LOOP g = sdk.GALVOVO_GetLoop(960, 540);
		// The loop comes back unchanged in the same view size.
		assertEquals(Arrays.asList(100, 100, 300, 400), Arrays.asList(g.nLeft, g.nTop, g.nRight, g.nBottom));
		// 8 pixels here are 16 on the camera, under the 20 a loop needs
		assertEquals(0, sdk.GALVOVO_SetLoop(loop(100, 100, 108, 400), 960, 540));
	}

	@Test
	public void quadrangleRules() {
		// points: lower left, lower right, upper right, upper left, in a 1000x1000 view
		assertEquals(1, setQuad(100, 700, 900, 700, 800, 300, 200, 300));
		// 1. a point outside the view
		assertEquals(-1, setQuad(100, 700, 1000, 700, 800, 300, 200, 300));
		// 2. left points not left of right points
		assertEquals(-1, setQuad(500, 700, 500, 700, 800, 300, 200, 300));
		// 3. lower points not below upper points
		assertEquals(-1, setQuad(100, 700, 900, 700, 800, 300, 200, 700));
		// 4. an upper point below 0.8 of the height
		assertEquals(-1, setQuad(100, 900, 900, 900, 800, 300, 200, 850));
		// 5. lower points below 0.8 of the height
		assertEquals(-1, setQuad(100, 900, 900, 900, 800, 450, 200, 450));
		// 6. a left point right of the middle
		assertEquals(-1, setQuad(100, 700, 900, 700, 800, 300, 600, 300));
		// 7. a right point left of the middle
		assertEquals(-1, setQuad(100, 700, 900, 700, 400, 300, 200, 300));
		// 8. too flat
		assertEquals(-1, setQuad(100, 700, 900, 700, 800, 600, 200, 600));
	}

	/**
	 * Every point is taken in a 1000x1000 view.
	 */
	private static int setQuad(Integer... xy) {
		return sdk.GALVOVO_SetQuadRangle(quad(Arrays.asList(xy)), 1000, 1000);
	}

	private static SDK.ICE_QUADRANGLE_S quad(List<Integer> xy) {
		// An inner class of SDK, so it needs the shared sdk and works only after connect.
		SDK.ICE_QUADRANGLE_S q = sdk.new ICE_QUADRANGLE_S();
		for (int i = 0; i < 4; i++) {
			// Unboxed, then narrowed to short; the values here stay well inside its range.
			q.astPoints[i].s16X = (short) (int) xy.get(2 * i);
			q.astPoints[i].s16Y = (short) (int) xy.get(2 * i + 1);
		}
		return q;
	}

	private static List<Integer> points(SDK.ICE_QUADRANGLE_S q) {
		Integer[] xy = new Integer[8];
		for (int i = 0; i < 4; i++) {
			xy[2 * i] = (int) q.astPoints[i].s16X;
			xy[2 * i + 1] = (int) q.astPoints[i].s16Y;
		}
		return Arrays.asList(xy);
	}

	private static SDK.ICE_LOOP loop(int left, int top, int right, int bottom) {
		SDK.ICE_LOOP l = sdk.new ICE_LOOP();
		l.nLeft = left;
		l.nTop = top;
		l.nRight = right;
		l.nBottom = bottom;
		return l;
	}
}
