package galvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Jobs on the event channel: plate results, serial pass-through, IO inputs, picture stream, trigger.
public class EventTest extends CameraTestBase {

	@Test
	public void triggerGivesThePlateInFront() throws Exception {
		assertTrue(sdk.GALVOVO_GetStatus());
		cam.setTriggerPlate("苏E66666", "黄色");
		SDK.TriggerResult tr = sdk.GALVOVO_Trigger();
		assertEquals("苏E66666", tr.number);
		assertEquals("黄色", tr.color);
		assertTrue(isJpeg(tr.picdata, 0, tr.picdata.length));
		assertNull(idle.GALVOVO_Trigger());
	}
}
