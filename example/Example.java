import galvovo.SDK;

// Connects to a camera, prints its online/offline events and each plate result as it arrives,
// triggers one recognition, reads the device ID and address, and closes.
// Run after the build: java -cp "target/classes:target/dependency/*" example/Example.java 127.0.0.1
public class Example {

	public static void main(String[] args) throws Exception {
		String ip = args.length > 0 ? args[0] : "127.0.0.1";
		int[] ports = {8117, 8200, 8000, 8080, 80};
		SDK sdk = new SDK();
		sdk.GALVOVO_SetDeviceEventCallBack((strIP, nEvent, a, b, c, d) -> {
			// Event 1 is online and 0 offline; other events, such as 2 for the IO inputs, are not
			// printed.
			if (nEvent == 1 || nEvent == 0) {
				System.out.println(strIP + (nEvent == 1 ? " online" : " offline"));
			}
		});
		int r = sdk.GALVOVO_Open_Ex(ip, null, ports, new SDK.IPlateCallback() {
			public void GALVOVO_Plate(String strIP, String strNumber, String strColor, byte[] abyData, int nBigPicOffset,
					int nBigPicLength, int nSmallPicOffset, int nSmallPicLength, int nLeft, int nTop, int nRight,
					int nBottom, float confidence, int vehicle_color, int plate_type, int nDirection, int alarm_type,
					int nVbrResultOffset, int plate_width, int param1, int param2) {
				System.out.println("plate " + strNumber + ", colour " + strColor + ", picture " + nBigPicLength + " bytes");
			}
		});
		// Only 1 means connected; the tests see 2 when nothing answers on the ports and -1 for a
		// wrong password.
		if (r != 1) {
			System.out.println("cannot connect to " + ip);
			return;
		}
		SDK.TriggerResult tr = sdk.GALVOVO_Trigger();
		System.out.println(tr == null ? "trigger failed" : "triggered: " + tr.number);
		System.out.println("device ID " + sdk.GALVOVO_GetDevID());
		SDK.NetworkParam net = sdk.GALVOVO_GetIPAddr();
		if (net != null) {
			System.out.println("address " + net.ip + ", mask " + net.mask + ", gateway " + net.gateWay);
		}
		// Leaves a second for the triggered plate to print before closing, since it also comes
		// through the plate callback.
		Thread.sleep(1000);
		sdk.GALVOVO_Close();
	}
}
