/*
 * Opens Task Killer and the Optimize pop-up from the main screen with two spawned processes, MAIL
 * and this app's own package, and checks listing, ticking, killing and counts. The setup registers
 * package info and sizes for both with the shadow package manager. openTaskKiller starts the main
 * screen, clicks its Task Killer row, builds the activity that click started and waits until the
 * list has an adapter. Kill results are read from the shadow ActivityManager's last background
 * package and from the latest toast.
 */
package com.evmelor.battery.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Task Killer and the Optimize pop-up, opened from MainActivity, against real app processes. */
public class TaskKillerTest extends AppProcessBase {

	private static final String OWN = "com.evmelor.battery.doctor", MAIL = "com.example.mail";
	/**
	 * MAIL's lastUpdateTime, which its row is expected to show as day/month/year hours:minutes.
	 */
	private static final long UPDATED = new GregorianCalendar(2020, Calendar.SEPTEMBER, 13, 15, 30).getTimeInMillis();

	@Before
	public void runAndInstall() throws Exception {
		spawn(10123, MAIL);
		spawn(10124, OWN); // started second: a kill loop over /proc reaches it after MAIL
		PackageInfo mail = new PackageInfo();
		mail.packageName = MAIL;
		mail.lastUpdateTime = UPDATED;
		mail.applicationInfo = new ApplicationInfo();
		mail.applicationInfo.packageName = MAIL;
		mail.applicationInfo.nonLocalizedLabel = "Mail";
		mail.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		// 5 << 20 and 1 << 20 are 5 and 1 MiB of code and data, and 300000 bytes of cache. The row
		// is expected to show "6 MB", and a kill to toast the cache as 300000 / 1000 = "300.0 kB".
		install(mail, 5 << 20, 1 << 20, 300000);
		// this app keeps its activities; it gets a size too
		install(app.getPackageManager().getPackageInfo(OWN, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
				| PackageManager.GET_RECEIVERS), 1 << 20, 0, 0);
	}

	private void install(PackageInfo info, long code, long data, long cache) {
		PackageStats stats = new PackageStats(info.packageName);
		stats.codeSize = code;
		stats.dataSize = data;
		stats.cacheSize = cache;
		shadowOf(app.getPackageManager()).addPackage(info, stats);
	}

	/** Idles the main looper (which answers the size queries) until done holds. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// The loop runs up to 1000 rounds of idle plus a 10 ms sleep, about ten seconds, before
		// the final assertTrue fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private ActivityController<Dwmn_Task_Killer> controller;

	private Dwmn_Task_Killer openTaskKiller() throws InterruptedException {
		MainActivity main = startMain();
		main.findViewById(R.id.llTask_Killer).performClick();
		// Robolectric does not launch started activities by itself, so the intent the click
		// started is built here. The controller is kept for tests that drive the lifecycle.
		controller = Robolectric.buildActivity(Dwmn_Task_Killer.class, shadowOf(main).getNextStartedActivity()).setup();
		Dwmn_Task_Killer killer = controller.get();
		ListView list = killer.findViewById(R.id.lstdata);
		await(() -> list.getAdapter() != null);
		return killer;
	}

	/** The row the list's adapter binds for label, or null. */
	private static View row(Activity killer, String label) {
		ListView list = killer.findViewById(R.id.lstdata);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter bind a new row, so each call reflects the
			// adapter's current data.
			View row = adapter.getView(i, null, list);
			if (text(row, R.id.row_txtAppName).equals(label))
				return row;
		}
		return null;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int tick(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.imgIcon_checkbox)).getDrawable()).getCreatedFromResId();
	}

	private static ActivityManager am(Activity activity) {
		return (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Test
	public void listsOtherAppAndTogglesTicks() throws Exception {
		Dwmn_Task_Killer killer = openTaskKiller();
		View mail = row(killer, "Mail");
		assertEquals("13/09/2020 15:30", text(mail, R.id.row_txtupdateTime));
		assertEquals("6 MB", text(mail, R.id.row_txtCodeSize));
		assertEquals(R.drawable.tick_on, tick(mail));
		// This app's own label is expected to be missing from the list.
		assertNull(row(killer, app.getString(R.string.app_name)));
		// "Running 2" on a quiet host; concurrent test runs here add app processes, so the count
		// (own process included) is checked against ProcessManager
		assertEquals("Running " + ProcessManager.getRunningAppProcesses().size(),
				text(killer.getWindow().getDecorView(), R.id.txtrunning));

		mail.performClick();
		assertEquals(R.drawable.tick_off, tick(mail));
		// A freshly bound row also shows the tick off, so the click changed the adapter's data and
		// not only that view.
		assertEquals(R.drawable.tick_off, tick(row(killer, "Mail")));

		View selectAll = killer.findViewById(R.id.imgselectAll);
		selectAll.performClick(); // all off
		selectAll.performClick(); // all on
		assertEquals(R.drawable.tick_on, tick(row(killer, "Mail")));
		// A third tap clears them again, so each tap flips between all on and all off.
		selectAll.performClick();
		assertEquals(R.drawable.tick_off, tick(row(killer, "Mail")));
	}

	@Test
	public void killSelectedKillsTickedAppRescansAndToastsCache() throws Exception {
		Dwmn_Task_Killer killer = openTaskKiller();
		killer.findViewById(R.id.txtKill_Selected).performClick();
		// The kill finishes asynchronously; the toast ending in "released" marks its end.
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("released"));
		// The last package passed to killBackgroundProcesses is MAIL, so OWN, reached after it,
		// was not killed.
		assertEquals(MAIL, shadowOf(am(killer)).getBackgroundPackage());
		assertEquals("300.0 kB Cache released", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void killStopsTheSubProcessPackage() throws Exception {
		// Because this sub-process is killed last, MAIL as the last background package shows the
		// ":sync" suffix was cut before the kill.
		spawn(10125, MAIL + ":sync"); // after MAIL and OWN, so killed last
		Dwmn_Task_Killer killer = openTaskKiller();
		killer.findViewById(R.id.txtKill_Selected).performClick();
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("released"));
		assertEquals(MAIL, shadowOf(am(killer)).getBackgroundPackage());
	}

	@Test
	public void leavingDuringTheRescanClosesItsDialog() throws Exception {
		openTaskKiller();
		// The paused executor keeps the rescan task queued, so its dialog is still showing when
		// the activity is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService()); // the rescan waits
		controller.get().findViewById(R.id.txtKill_Selected).performClick();
		Dialog rescan = ShadowDialog.getLatestDialog();
		assertTrue(rescan.isShowing());
		controller.pause().stop().destroy();
		assertFalse(rescan.isShowing());
	}

	@Test
	public void optimizePopupKillsOthersNeverItselfAndShowsCount() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.txtoptimize).performClick();
		Dwmn_Optimize_screen popup = Robolectric
				.buildActivity(Dwmn_Optimize_screen.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The pop-up kills on creation, and the last killed package is MAIL, not OWN.
		assertEquals(MAIL, shadowOf(am(popup)).getBackgroundPackage());
		// other app processes on the host would add to the count, so it is taken from ProcessManager
		long others = ProcessManager.getRunningAppProcesses().stream().map(ProcessManager.Process::getPackageName)
				.filter(p -> !p.equals(OWN)).distinct().count();
		assertEquals(popup.getString(R.string.apps_closed, (int) others), text(popup.getWindow().getDecorView(), R.id.txtapps_closed));
		popup.findViewById(R.id.btnOK).performClick();
		// The OK button finishes the pop-up.
		assertTrue(popup.isFinishing());
	}
}
