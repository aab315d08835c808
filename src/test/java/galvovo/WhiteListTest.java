/*
 * Checks the SDK's white and black list calls against a camera: each test acts through sdk, then
 * reads what the camera kept through cam.whitelist() or cam.blacklist(). sdk, cam and idle come
 * from CameraTestBase. The @Before step empties the list, so every test starts at a count of zero.
 * Batch loads write a temporary tab-separated file and pass its path. One test stops the camera's
 * TFTP answers to see a load fail.
 */
package galvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// White and black list jobs: the list kept in the SDK, entries by plate, matching mode, batch load.
public class WhiteListTest extends CameraTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void emptyList() {
		// This runs before each test, so index 0 is always the first free slot and counts start at
		// zero.
		assertTrue(sdk.GALVOVO_WhiteListDeleteAllItems());
		assertEquals(0, sdk.GALVOVO_WhiteListGetCount());
	}

	private static boolean insert(int index, String plate) {
		return sdk.GALVOVO_WhiteListInsertItem(index, plate, "2026/01/01", "2026/12/31", "00:00:00", "23:59:59", "", "", "", "");
	}

	/**
	 * Keeps only element 0 of each camera entry, the plate, in the camera's order.
	 */
	private static List<String> platesOnCamera(List<String[]> list) {
		List<String> plates = new ArrayList<String>();
		for (String[] e : list) {
			plates.add(e[0]);
		}
		return plates;
	}

	@Test
	public void whiteListKeptInTheSdkIsUploadedWhole() {
		assertTrue(insert(0, "京A11111"));
		assertEquals(1, sdk.GALVOVO_WhiteListGetCount());
		SDK.WhiteListItem item = sdk.GALVOVO_WhiteListGetItem(0);
		assertEquals(Arrays.asList("京A11111", "2026/01/01", "2026/12/31", "00:00:00", "23:59:59", "0"), Arrays.asList(
				item.strPlate, item.strDateBegin, item.strDateEnd, item.strTimeBegin, item.strTimeEnd, item.strType));
		assertTrue(sdk.GALVOVO_WhiteListEditItem(0, "京A22222", "2026/02/01", "2026/11/30", "06:00:00", "22:00:00", "", "", "", ""));
		// Finding "京a22222" at index 0 shows that the lookup ignores the case of the letter.
		assertEquals(0, sdk.GALVOVO_WhiteListFindItem("京a22222", 0));
		// The edit reached the camera: field 1 of entry 0 is the new begin date.
		assertEquals("2026/02/01", cam.whitelist().get(0)[1]);
		assertTrue(sdk.GALVOVO_WhiteListDeleteItem(0));
		assertEquals(0, sdk.GALVOVO_WhiteListGetCount());
		// out of range on the empty list
		assertFalse(sdk.GALVOVO_WhiteListDeleteItem(0));
		// every upload of the whole list keeps each entry's type
		assertTrue(sdk.GALVOVO_WhiteListInsertItem_ByNumber("沪F12345", "2026/01/01", "2026/06/30", "08:00:00", "18:00:00", "1", "", "", ""));
		assertEquals(1, sdk.GALVOVO_WhiteListGetCount());
		// Inserting and then deleting another plate makes the SDK send its whole list again.
		assertTrue(insert(0, "京A11111"));
		assertTrue(sdk.GALVOVO_WhiteListDeleteItem(0));
		assertTrue(sdk.GALVOVO_WhiteListEditItem(0, "沪F12345", "2026/01/01", "2026/12/31", "08:00:00", "18:00:00", "", "", "", ""));
		assertEquals(Arrays.asList("沪F12345", "2026/12/31", "1"), Arrays.asList(cam.whitelist().get(0)[0], cam.whitelist().get(0)[2], cam.whitelist().get(0)[5]));
	}

	@Test
	public void insertIndexRules() {
		// an empty list takes only index 0
		assertFalse(insert(1, "京A11111"));
		assertTrue(insert(0, "京A11111"));
		// an index equal to the count appends
		assertTrue(insert(1, "京B22222"));
		// an index inside the list inserts before the item there
		assertTrue(insert(1, "京C33333"));
		// The list now holds 3 items, so index 4 is past the end and is refused.
		assertFalse(insert(4, "京D44444"));
		// 京C33333 went in at index 1, ahead of 京B22222, which gives A, C, B.
		assertEquals(Arrays.asList("京A11111", "京C33333", "京B22222"), platesOnCamera(cam.whitelist()));
	}

	@Test
	public void whiteListEntriesByPlateOnTheCamera() {
		// The by-number calls address an entry by its plate, with no index.
		assertTrue(sdk.GALVOVO_WhiteListInsertItem_ByNumber("沪F12345", "2026/01/01", "2026/06/30", "08:00:00", "18:00:00", "1", "", "", ""));
		SDK.WhiteListItem item = sdk.GALVOVO_WhiteListFindItem_ByNumber("沪F12345");
		assertEquals(Arrays.asList("2026/01/01", "2026/06/30", "08:00:00", "18:00:00", "1"),
				Arrays.asList(item.strDateBegin, item.strDateEnd, item.strTimeBegin, item.strTimeEnd, item.strType));
		assertTrue(sdk.GALVOVO_WhiteListEditItem_ByNumber("沪F12345", "2026/01/01", "2026/12/31", "08:00:00", "18:00:00", "1", "", "", ""));
		assertEquals("2026/12/31", sdk.GALVOVO_WhiteListFindItem_ByNumber("沪F12345").strDateEnd);
		assertTrue(sdk.GALVOVO_WhiteListDeleteItem_ByNumber("沪F12345"));
		// Once the entry is deleted, a lookup by plate gives null.
		assertNull(sdk.GALVOVO_WhiteListFindItem_ByNumber("沪F12345"));
		// not on the list
		assertFalse(sdk.GALVOVO_WhiteListEditItem_ByNumber("沪F12345", "2026/01/01", "2026/12/31", "08:00:00", "18:00:00", "1", "", "", ""));
	}

	@Test
	public void whiteListModeAndParameters() {
		// WhiteListParam is an inner class of SDK, so it needs an SDK instance to create.
		SDK.WhiteListParam p = sdk.new WhiteListParam();
		p.nWhiteListMode = 1;
		p.nWhiteListMatch = 2;
		p.nBlackListMode = 1;
		p.ignoreHZ_flag = 1;
		p.allow_unmatch_chars_cnt = 1;
		p.Jing_mode = 1;
		// The set call returns 1, and the get that follows gives back all six fields as they were
		// set.
		assertEquals(1, sdk.GALVOVO_SetWhiteListParam_new(p));
		SDK.WhiteListParam g = sdk.GALVOVO_GetWhiteListParam();
		assertEquals(Arrays.asList(1, 2, 1, 1, 1, 1), Arrays.asList(g.nWhiteListMode, g.nWhiteListMatch, g.nBlackListMode,
				g.ignoreHZ_flag, g.allow_unmatch_chars_cnt, g.Jing_mode));
		// The five-argument form also sets the mode, and GetWhiteListMode reads it back as 2.
		sdk.GALVOVO_SetWhiteListParam(2, 1, 0, 0, 0);
		assertEquals(2, sdk.GALVOVO_GetWhiteListMode());
		sdk.GALVOVO_SetWhiteListMode(3);
		assertEquals(3, sdk.GALVOVO_GetWhiteListMode());
		// idle still reports 0 after the mode was changed through sdk.
		assertEquals(0, idle.GALVOVO_GetWhiteListMode());
	}

	@Test
	public void listsLoadFromAFile() throws Exception {
		File f = tmp.newFile("list.txt");
		// Two plates with begin and end dates and times, separated by tabs, each line ending in
		// CRLF, encoded as GB2312.
		Files.write(f.toPath(), ("粤C33333\t2026/01/01\t2026/12/31\t08:00:00\t20:00:00\r\n"
				+ "浙D44444\t2026/01/01\t2026/12/31\t00:00:00\t23:59:59\r\n").getBytes("GB2312"));
		// A second argument of 0 loads the white list and 1 loads the black list; 1 is success and
		// -1 means the file is not there.
		assertEquals(1, sdk.GALVOVO_UpdateWhiteListBatch(f.getPath(), 0, 0));
		assertEquals(Arrays.asList("粤C33333", "浙D44444"), platesOnCamera(cam.whitelist()));
		assertEquals(2, sdk.GALVOVO_WhiteListGetCount());
		assertEquals(1, sdk.GALVOVO_UpdateWhiteListBatch(f.getPath(), 1, 0));
		assertEquals(Arrays.asList("粤C33333", "浙D44444"), platesOnCamera(cam.blacklist()));
		assertEquals(-1, sdk.GALVOVO_UpdateWhiteListBatch(new File(tmp.getRoot(), "missing.txt").getPath(), 0, 0));
	}

	@Test
	public void utf8ListFileArrivesInTheCamerasCharset() throws Exception {
		File f = tmp.newFile("utf8.txt");
		Files.write(f.toPath(), "闽E55555\t2026/01/01\t2026/12/31\t00:00:00\t23:59:59\r\n".getBytes("UTF-8"));
		// With a third argument of 1, a UTF-8 file still arrives on the camera as the right plate
		// text.
		assertEquals(1, sdk.GALVOVO_UpdateWhiteListBatch(f.getPath(), 0, 1));
		assertEquals(Arrays.asList("闽E55555"), platesOnCamera(cam.whitelist()));
	}

	@Test
	public void listLoadFailsWhenTheCameraDoesNotAnswer() throws Exception {
		File f = tmp.newFile("list.txt");
		Files.write(f.toPath(), "粤C33333\t2026/01/01\t2026/12/31\t08:00:00\t20:00:00\r\n".getBytes("GB2312"));
		cam.setTftpAnswering(false);
		try {
			// The SDK returns 0 when the camera gives no answer to the transfer.
			assertEquals(0, sdk.GALVOVO_UpdateWhiteListBatch(f.getPath(), 0, 0));
		} finally {
			// This is restored in finally, so later tests find TFTP answering again even if the
			// assertion fails.
			cam.setTftpAnswering(true);
		}
	}
}
