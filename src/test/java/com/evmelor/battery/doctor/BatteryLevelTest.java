/*
 * Checks the main screen's battery readout after a 45% discharging reading: the percentage text,
 * and a fill bar shrunk to the same share of its starting width. Also checks that tapping the
 * battery image shows a toast when no activity answers.
 */
package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BatteryLevelTest extends AppTestBase {

	@Test
	public void mainScreenShowsLevelAndScaledBar() {
		MainActivity main = startMain();
		int full = main.findViewById(R.id.llfillrect).getLayoutParams().width;
		sendBattery(45, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("45%", ((TextView) main.findViewById(R.id.txtbattery_text)).getText().toString());
		// Integer arithmetic: a 300 px bar gives 300 * 45 / 100 = 135.
		assertEquals(full * 45 / 100, main.findViewById(R.id.llfillrect).getLayoutParams().width);
	}

	@Test
	public void batteryImageWithoutUsageScreenSaysNotSupported() {
		MainActivity main = startMain();
		shadowOf(app).checkActivities(true); // no battery-usage screen here
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(R.id.llbetteryimage).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Not Support!", ShadowToast.getTextOfLatestToast());
	}
}
