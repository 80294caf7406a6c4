/*
 * Exercises the Mode screen from the main screen. The super power saving and sleep rows open
 * confirm screens, whose results the test hands back. The advanced rows set standby time,
 * brightness and mute before Save. Each choice must land in the mode preference (1, 2 or 3 as
 * asserted) and tick the chosen row. After the main screen resumes, the choice must show there,
 * and its switch must write the saved settings to the system.
 */
package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The Mode tab, opened from the main screen, stores the mode MainActivity's switch applies. */
public class ModeSettingListTest extends AppTestBase {

	/**
	 * Kept so the main screen can be taken through pause and resume later.
	 */
	private ActivityController<MainActivity> mainCtl;
	private Dwmn_Mode_Setting_List modes;

	/** Main screen started as Android starts it, then its Mode tab, with {@code mode} stored before. */
	private void openModeTab(int mode) {
		prefs().edit().putInt("mode", mode).commit();
		mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		mainCtl.get().findViewById(R.id.llMode).performClick();
		modes = (Dwmn_Mode_Setting_List) open(mainCtl.get());
	}

	/** Builds the screen that {@code from} started last. */
	private static Activity open(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent's component name, so any screen the tap started can be
		// built.
		Activity a = (Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
		idle();
		return a;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps a row that starts a screen for a result, answers there and hands the result back. */
	private void pick(int row, Consumer<Activity> answer) {
		modes.findViewById(row).performClick();
		// Peeked, not taken, so the request stays queued for open and can be passed back with the
		// result.
		Intent request = shadowOf(modes).peekNextStartedActivity();
		Activity screen = open(modes);
		answer.accept(screen);
		ShadowActivity s = shadowOf(screen);
		// Delivers the answered screen's result code and data to the Mode screen as its activity
		// result.
		shadowOf(modes).receiveResult(request, s.getResultCode(), s.getResultIntent());
		idle();
	}

	private static Consumer<Activity> click(int button) {
		return screen -> screen.findViewById(button).performClick();
	}

	private int tick(int id) {
		return shadowOf(((ImageView) modes.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void backToMain() {
		// Follows the lifecycle of returning from another screen, so the main screen's resume runs
		// and rereads the mode.
		mainCtl.pause().stop().restart().start().resume();
		idle();
	}

	@Test
	public void superPowerSavingOkStoresMode1AndMainShowsIt() {
		openModeTab(2);
		pick(R.id.llsuper_power, click(R.id.btnsavingmodeok));
		assertEquals(1, prefs().getInt("mode", 0));
		assertEquals(R.drawable.tick_on, tick(R.id.imgsuper_power_tick));
		backToMain();
		assertEquals(app.getString(R.string.Super_Power_Saving_Mode),
				((TextView) mainCtl.get().findViewById(R.id.txtmode)).getText().toString());
	}

	@Test
	public void cancelLeavesTheModeAsItWas() {
		openModeTab(2);
		pick(R.id.llsuper_power, click(R.id.btnsavingmodecancel));
		assertEquals(2, prefs().getInt("mode", 0));
		// Cancel also leaves the row unticked.
		assertEquals(R.drawable.tick_off, tick(R.id.imgsuper_power_tick));
	}

	@Test
	public void sleepOkStoresMode2() {
		openModeTab(1);
		pick(R.id.llsleep, click(R.id.btnsleepmodeok));
		assertEquals(2, prefs().getInt("mode", 0));
		assertEquals(R.drawable.tick_on, tick(R.id.imgsleep_tick));
	}

	@Test
	public void savedAdvancedSettingsAreWhatMainSwitchApplies() {
		openModeTab(1);
		// Row 3 of the standby list is the 2 minutes entry, as the next line asserts.
		pick(R.id.llstandby_time, screen -> ((ListView) screen.findViewById(R.id.lstdata)).performItemClick(null, 3, 3));
		assertEquals("2 minutes", ((TextView) modes.findViewById(R.id.txtstandby_value)).getText().toString());

		((SeekBar) modes.findViewById(R.id.seekbrightness)).setProgress(100);
		modes.findViewById(R.id.llmute).performClick();
		// Save stores mode 3 together with the chosen standby time, brightness and mute.
		modes.findViewById(R.id.btnsave).performClick();
		assertEquals(3, prefs().getInt("mode", 0));

		backToMain();
		mainCtl.get().findViewById(R.id.imgbtnmodeon).performClick();
		// 2 minutes is 2 × 60,000 ms = 120000 ms for the screen-off timeout.
		assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(AudioManager.RINGER_MODE_SILENT,
				((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
	}
}
