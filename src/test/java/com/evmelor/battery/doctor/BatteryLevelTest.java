package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;

import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;

public class BatteryLevelTest extends AppTestBase {

	@Test
	public void mainScreenShowsLevelAndScaledBar() {
		MainActivity main = startMain();
		int full = main.findViewById(R.id.llfillrect).getLayoutParams().width;
		sendBattery(45, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("45%", ((TextView) main.findViewById(R.id.txtbattery_text)).getText().toString());
		assertEquals(full * 45 / 100, main.findViewById(R.id.llfillrect).getLayoutParams().width);
	}
}
