package com.evmelor.battery.doctor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmelor.battery.doctor.util.Util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The pop-up opened by MainActivity's optimize text. The manifest gives it a dialog theme. It
 * closes the running background apps as soon as it opens, then shows how many it closed.
 */
public class Dwmn_Optimize_screen extends Activity {

	private Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_optimize);
		setTitle(R.string.Optimize);

		tf = Util.getApplicationFont(Dwmn_Optimize_screen.this);

		TextView txtapps_closed = (TextView) findViewById(R.id.txtapps_closed);
		txtapps_closed.setTypeface(tf);
		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setTypeface(tf);

		// Reading /proc is quick, so it runs here on the UI thread. A package can run several
		// processes, such as com.example.mail and com.example.mail:sync, so packages are
		// collected first and each one is killed and counted once. This app's own package is
		// never killed.
		Set<String> packages = new LinkedHashSet<String>();
		for (ProcessManager.Process process : ProcessManager.getRunningAppProcesses()) {
			String packageName = process.getPackageName();
			// The literal must match this app's package name, or its own processes would be
			// counted and killed.
			if (packageName.equals("com.evmelor.battery.doctor") == false) {
				packages.add(packageName);
			}
		}

		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Counts packages whose kill call returned normally, not processes known to have ended.
		int count = 0;
		for (String packageName : packages) {
			// A failed kill is left out of the count, and the rest are still tried.
			try {
				// Only background processes of the package are affected; anything in the
				// foreground keeps running.
				activityManager.killBackgroundProcesses(packageName);
				count++;
			} catch (Exception e) {
				Log.e("killBackgroundProcesses", "" + e.toString());
			}
		}

		// apps_closed takes the count as its format argument.
		txtapps_closed.setText(getString(R.string.apps_closed, count));

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
