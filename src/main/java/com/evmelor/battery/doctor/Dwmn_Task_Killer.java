/*
 * Lists the running app processes with their labels, icons, code-plus-data sizes and last update
 * times, lets the user tick entries, and kills the background processes of the ticked packages.
 * onCreate sets up the header tabs and the two buttons, then starts a background task that builds
 * the list. The kill button kills ticked packages, resets the cache total and starts a second task
 * that rebuilds the list while adding up cache bytes, which it reports in a toast. Each task
 * passes its finished list to onPostExecute, which replaces the shared list field and gives it to
 * a new App_List_Adapter. The select-all button and row clicks change the kill flag on the same
 * list objects the adapter shows.
 */
package com.evmelor.battery.doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelor.battery.doctor.data.ConstantData;
import com.evmelor.battery.doctor.data.Installed_App_Data;
import com.evmelor.battery.doctor.util.Util;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class Dwmn_Task_Killer extends Activity
{
	private ListView lstdata;
	private ImageView imgselectAll;
	private PackageManager pm;
	/**
	 * Sum of the cacheSize values reported by the size callbacks of the rebuild task; the kill
	 * button sets it to 0 before that task starts, and the first task never adds to it.
	 */
	private long cacheSize = 0;
	/**
	 * Bytes per megabyte (1,048,576), used both as the MB threshold and as the divisor when a size
	 * is shown in MB.
	 */
	private long mbData = 1024 * 1024;
	/**
	 * Formats epoch milliseconds as two-digit day/month/four-digit year followed by 24-hour
	 * hours:minutes.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	/**
	 * Starts empty and is replaced by each task's result; the adapter holds this same list object,
	 * so flag changes made here show in the rows.
	 */
	private ArrayList<Installed_App_Data> insatl_app_list;
	private ActivityManager activityManager;
	private ProgressDialog pDialog_get_all_running;
	private ProgressDialog pDialog_get_all_running_apps_main;
	private WebserviceCall_get_all_running_apps_Main task_get_all_running_apps_main;
	private WebserviceCall_get_all_running_apps task_get_all_running_apps;
	private App_List_Adapter app_adapter;
	/**
	 * True while the select-all image shows tick_on; each onPostExecute that shows a list sets it
	 * back to true, because every listed entry starts flagged for killing.
	 */
	private boolean selectAll = true;
	private TextView txtrunning;
	private TextView txtKill_Selected;
	private TextView txtSelect_All;
	private Typeface tf;
	private LinearLayout llBattery;
	private LinearLayout llCharge;
	private LinearLayout llMode;
	private LinearLayout llbatttery_Details;
	private LinearLayout llTask_Killer;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_task_killer);
		tf = Util.getApplicationFont(this);

		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setTypeface(tf);
		txtinfoname.setText(getString(R.string.Task_Killer));

		activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		pm = getPackageManager();
		insatl_app_list = new ArrayList<Installed_App_Data>();
		lstdata = (ListView) findViewById(R.id.lstdata);
		imgselectAll = (ImageView) findViewById(R.id.imgselectAll);
		txtrunning = (TextView) findViewById(R.id.txtrunning);
		txtrunning.setTypeface(tf);
		txtKill_Selected = (TextView) findViewById(R.id.txtKill_Selected);
		txtKill_Selected.setTypeface(tf);
		txtSelect_All = (TextView) findViewById(R.id.txtSelect_All);
		txtSelect_All.setTypeface(tf);

		// LinearLayout
		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);

		// BackGround
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab);

		// Each of the four other tabs opens its screen, finishes this one so it is not left on the
		// back stack, and turns off the transition animation with overridePendingTransition(0, 0).
		llBattery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Dwmn_Task_Killer.this, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);

			}
		});

		llbatttery_Details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Dwmn_Task_Killer.this, Dwmn_Details.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);

			}
		});
		llCharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Dwmn_Task_Killer.this, Dwmn_Charge.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);

			}
		});
		llMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Dwmn_Task_Killer.this, Dwmn_Mode_Setting_List.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);

			}
		});

		TextView txtBatteryn = (TextView) findViewById(R.id.txtBatteryn);
		TextView txtCharge = (TextView) findViewById(R.id.txtCharge);
		TextView txtMode = (TextView) findViewById(R.id.txtMode);
		TextView txtbatttery_Details = (TextView) findViewById(R.id.txtbatttery_Details);
		TextView txtTask_Killer = (TextView) findViewById(R.id.txtTask_Killer);

		txtBatteryn.setTypeface(tf);
		txtCharge.setTypeface(tf);
		txtMode.setTypeface(tf);
		txtbatttery_Details.setTypeface(tf);
		txtTask_Killer.setTypeface(tf);

		// Flips selectAll and writes the matching kill flag to every entry, so the select-all
		// state always overrides any ticks set row by row.
		imgselectAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (selectAll == true)
				{
					selectAll = false;
					imgselectAll.setImageResource(R.drawable.tick_off);
					for (int i = 0; i < insatl_app_list.size(); i++)
					{
						insatl_app_list.get(i).setFlag_kill(false);
					}

				}
				else
				{
					selectAll = true;
					for (int i = 0; i < insatl_app_list.size(); i++)
					{
						insatl_app_list.get(i).setFlag_kill(true);
					}

					imgselectAll.setImageResource(R.drawable.tick_on);
				}

				// app_adapter is created only when a non-empty list arrives, so the size check
				// keeps this call from reaching a null adapter while the first, empty list is in
				// place.
				if (insatl_app_list.size() != 0)
					app_adapter.notifyDataSetChanged();
			}
		});
		txtKill_Selected.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				for (int i = 0; i < insatl_app_list.size(); i++)
				{
					String packageName = insatl_app_list.get(i).getPackageName();
					// Only entries still ticked are killed, and the entry whose package equals
					// this class's package is skipped even if it is ticked.
					if (insatl_app_list.get(i).isFlag_kill() == true && packageName.equals("com.evmelor.battery.doctor") == false)
					{

						String pkgNameDelete = insatl_app_list.get(i).getPackageName();

						try
						{

							// Any exception, such as a SecurityException when the kill permission
							// is missing, is ignored so the loop goes on to the next entry.
							activityManager.killBackgroundProcesses(pkgNameDelete);
						} catch (Exception e)
						{

						}
					}
				}

				pm = getPackageManager();
				// The cache total starts again from 0 so the toast after the rebuild counts only
				// the packages queried in that run.
				cacheSize = 0;
				task_get_all_running_apps = new WebserviceCall_get_all_running_apps();
				task_get_all_running_apps.execute("WebserviceCall_get_all_running_apps");

			}
		});

		// Started last, after every listener is set, so the list fills in once the background work
		// returns.
		task_get_all_running_apps_main = new WebserviceCall_get_all_running_apps_Main();
		task_get_all_running_apps_main.execute("WebserviceCall_get_all_running_apps_Main");

	}

	/**
	 * Builds the first list of running processes off the UI thread; the kill button starts the
	 * nearly identical rebuild task below, which also sums cache bytes.
	 */
	private class WebserviceCall_get_all_running_apps_Main extends AsyncTask<String, Void, ArrayList<Installed_App_Data>>
	{
		/**
		 * Count of every process returned, including the skipped own entry, so "Running N" can
		 * exceed the list length: 12 processes with one own entry give 11 rows and "Running 12".
		 */
		int all_run_app_size;

		@Override
		protected void onPreExecute()
		{
			// The dialog can be cancelled, but its cancel listener does nothing, so dismissing it
			// with back leaves the task running.
			pDialog_get_all_running_apps_main = ProgressDialog.show(getDialogContext(), Util.getSpannableString(getDialogContext(), getResources()
					.getString(R.string.Please_wait)), Util.getSpannableString(getDialogContext(), getResources()
					.getString(R.string.Retrieving_data)), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog)
				{

				}

			});

		}

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Installed_App_Data> doInBackground(String... urls)
		{
			// The list is built apart and handed to the screen in onPostExecute, so the click
			// handlers never see it while it grows.
			ArrayList<Installed_App_Data> new_app_list = new ArrayList<Installed_App_Data>();
			long millisecond;

			List<ProcessManager.Process> procInfo = ProcessManager.getRunningAppProcesses();
			Log.e("procInfo.size()", "" + procInfo.size());
			all_run_app_size = procInfo.size();
			// each size query waits until the previous size callback has released the permit
			final Semaphore codeSizeSemaphore = new Semaphore(1, true);

			for (int i = 0; i < procInfo.size(); i++)
			{
				final Installed_App_Data inst_app_data = new Installed_App_Data();
				ProcessManager.Process act_run = procInfo.get(i);
				final String appProcessName = act_run.name;
				try
				{
					if (appProcessName != null)
					{
						Log.e("name", "" + appProcessName);
						inst_app_data.setProcessName(act_run.name);
					}
					else
					{
						inst_app_data.setProcessName("");
					}

				} catch (Exception e)
				{
					inst_app_data.setProcessName("");
				}
				inst_app_data.setProcessName(appProcessName);

				try
				{
					// When the process has no package name, or reading it throws, the process name
					// is stored as the package name instead.
					String packageName = act_run.getPackageName();
					if (packageName != null)
					{
						Log.e("packageName", "" + packageName);
						inst_app_data.setPackageName(packageName);
					}
					else
					{
						inst_app_data.setPackageName(act_run.name);
					}

				} catch (Exception e)
				{
					inst_app_data.setPackageName(act_run.name);
				}

				try
				{
					codeSizeSemaphore.acquire();
				} catch (InterruptedException e)
				{
					Log.e("InterruptedException", "" + e.toString());

				}
				try
				{
					// hidden API, called through reflection
					Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
					// The size arrives later in the observer callback, not from this call, which
					// is why the semaphore orders the queries and the final acquire waits for the
					// last callback.
					getPackageSizeInfo.invoke(pm, act_run.getPackageName(), new IPackageStatsObserver.Stub() {
						public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException
						{
							// codeSize is this callback's own, as the next query's callback may run
							// at once on another thread after the release.
							long codeSize = pStats.codeSize;

							codeSizeSemaphore.release();
							Log.e("codeSize", "" + codeSize);
							codeSize += pStats.dataSize;
							Log.e("dataSize", "" + pStats.dataSize);
							// Code and data bytes are summed and divided with integer division:
							// 2,000,000 + 1,500,000 = 3,500,000 gives 3 MB; 500,000 gives 488 KB;
							// exactly 1,048,576 is not above the threshold and gives 1024 KB.
							if (codeSize > mbData)
							{
								codeSize = codeSize / mbData;
								Log.e("dataSize+codeSize", codeSize + " MB");
								inst_app_data.setSize(codeSize + " " + "MB");
							}
							else
							{
								codeSize = codeSize / (1024);
								Log.e("dataSize+codeSize", codeSize + " KB");
								inst_app_data.setSize(codeSize + " " + "KB");
							}

						}
					});
				} catch (Exception e)
				{
					Log.e("codeSize", "" + e.toString());
					// The entry shows "0 KB" when the reflective lookup or call fails; no callback
					// will release the permit then.
					inst_app_data.setSize("0 KB");
					codeSizeSemaphore.release();
				}

				try
				{

					// Returns package last update time, _in millisecond_.
					millisecond = pm.getPackageInfo(act_run.getPackageName(), 0).lastUpdateTime;
					inst_app_data.setUpdateTime(simpleDateFormat.format(millisecond));

				} catch (NameNotFoundException e)
				{
					// On NameNotFoundException a second getPackageInfo call reads
					// firstInstallTime; if that also throws, the update time is left empty.
					try
					{
						millisecond = pm.getPackageInfo(act_run.getPackageName(), 0).firstInstallTime;
						inst_app_data.setUpdateTime(simpleDateFormat.format(millisecond));
						Log.e("updaeTime_install", simpleDateFormat.format(millisecond));
					} catch (NameNotFoundException e1)
					{

						inst_app_data.setUpdateTime("");
					}

				}
				try
				{
					// Uses the installed app's label when the package is found, otherwise the raw
					// process name.
					CharSequence LABEL = pm.getApplicationLabel(pm.getApplicationInfo(act_run.getPackageName(), PackageManager.GET_META_DATA));
					Log.e("LABEL", LABEL.toString());
					inst_app_data.setAppName(LABEL.toString());
				} catch (Exception e)
				{
					inst_app_data.setAppName(appProcessName);
					Log.e("LABEL", e.toString());
				}

				try
				{

					// When the icon lookup fails the icon stays unset, and the adapter then shows
					// the android_icon drawable.
					Drawable appIcon = pm.getApplicationIcon(act_run.getPackageName());
					inst_app_data.setApp_icon(appIcon);
				} catch (NameNotFoundException e)
				{

				}
				// Each kept entry starts flagged for killing, which matches the tick_on state the
				// select-all image gets in onPostExecute.
				if (appProcessName.equals("com.evmelor.battery.doctor") == false) // not for self app
				{
					inst_app_data.setFlag_kill(true);
					new_app_list.add(inst_app_data);
				}
			}
			try
			{
				// waits for the last size callback, so that every size is in before the list shows
				codeSizeSemaphore.acquire();
			} catch (InterruptedException e)
			{
				Log.e("InterruptedException", "" + e.toString());
			}
			return new_app_list;
		}

		@Override
		protected void onPostExecute(ArrayList<Installed_App_Data> result)
		{
			// Runs on the UI thread, so replacing the list and creating a new adapter here cannot
			// interleave with the click handlers.
			insatl_app_list = result;
			// update listview
			if (insatl_app_list.size() != 0)
			{
				txtrunning.setVisibility(View.VISIBLE);
				txtKill_Selected.setVisibility(View.VISIBLE);
				txtSelect_All.setVisibility(View.VISIBLE);
				imgselectAll.setVisibility(View.VISIBLE);

				// With an empty result none of these views are touched, so they keep whatever
				// visibility and text they had before.
				txtrunning.setText(getString(R.string.Running) + " " + all_run_app_size);
				selectAll = true;
				imgselectAll.setImageResource(R.drawable.tick_on);
				app_adapter = new App_List_Adapter(Dwmn_Task_Killer.this, insatl_app_list);
				lstdata.setAdapter(app_adapter);

			}
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}

	}

	/**
	 * Rebuilds the list after killing; it differs from the first task only in adding each
	 * package's cache bytes to cacheSize and showing them in a toast.
	 */
	private class WebserviceCall_get_all_running_apps extends AsyncTask<String, Void, ArrayList<Installed_App_Data>>
	{
		int all_run_app_size;

		@Override
		protected void onPreExecute()
		{
			pDialog_get_all_running = ProgressDialog.show(getDialogContext(), Util.getSpannableString(getDialogContext(), getResources()
					.getString(R.string.Please_wait)), Util.getSpannableString(getDialogContext(), getResources()
					.getString(R.string.Retrieving_data)), true, true, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog)
				{

				}

			});

		}

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Installed_App_Data> doInBackground(String... urls)
		{
			// The list is built again after killing so that processes that are no longer running
			// drop out; like the first one it is handed to the screen in onPostExecute.
			ArrayList<Installed_App_Data> new_app_list = new ArrayList<Installed_App_Data>();
			long millisecond;

			List<ProcessManager.Process> procInfo = ProcessManager.getRunningAppProcesses();
			Log.e("procInfo.size()", "" + procInfo.size());
			all_run_app_size = procInfo.size();
			// each size query waits until the previous size callback has released the permit
			final Semaphore codeSizeSemaphore = new Semaphore(1, true);

			for (int i = 0; i < procInfo.size(); i++)
			{
				final Installed_App_Data inst_app_data = new Installed_App_Data();
				ProcessManager.Process act_run = procInfo.get(i);
				final String appProcessName = act_run.name;
				try
				{
					if (appProcessName != null)
					{
						Log.e("name", "" + appProcessName);
						inst_app_data.setProcessName(act_run.name);
					}
					else
					{
						inst_app_data.setProcessName("");
					}

				} catch (Exception e)
				{
					inst_app_data.setProcessName("");
				}
				inst_app_data.setProcessName(appProcessName);

				try
				{
					String packageName = act_run.getPackageName();
					if (packageName != null)
					{
						Log.e("packageName", "" + packageName);
						inst_app_data.setPackageName(packageName);
					}
					else
					{
						inst_app_data.setPackageName(act_run.name);
					}

				} catch (Exception e)
				{
					inst_app_data.setPackageName(act_run.name);
				}

				try
				{
					codeSizeSemaphore.acquire();
				} catch (InterruptedException e)
				{
					Log.e("InterruptedException", "" + e.toString());

				}
				try
				{
					// hidden API, called through reflection
					Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
					getPackageSizeInfo.invoke(pm, act_run.getPackageName(), new IPackageStatsObserver.Stub() {
						public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException
						{
							// codeSize is this callback's own; cacheSize is added to before the
							// permit is released, so the next package's query cannot start before
							// this package's cache bytes are counted.
							long codeSize = pStats.codeSize;
							cacheSize = cacheSize + pStats.cacheSize;
							Log.e("cacheSize", "" + cacheSize);

							codeSizeSemaphore.release();

							Log.e("codeSize", "" + codeSize);
							codeSize += pStats.dataSize;
							Log.e("dataSize", "" + pStats.dataSize);
							if (codeSize > mbData)
							{
								codeSize = codeSize / mbData;
								Log.e("dataSize+codeSize", codeSize + " MB");
								inst_app_data.setSize(codeSize + " " + "MB");
							}
							else
							{
								codeSize = codeSize / (1024);
								Log.e("dataSize+codeSize", codeSize + " KB");
								inst_app_data.setSize(codeSize + " " + "KB");
							}

						}
					});
				} catch (Exception e)
				{
					Log.e("codeSize", "" + e.toString());
					inst_app_data.setSize("0 KB");
					codeSizeSemaphore.release();
				}

				try
				{

					// Returns package last update time, _in millisecond_.
					millisecond = pm.getPackageInfo(act_run.getPackageName(), 0).lastUpdateTime;
					inst_app_data.setUpdateTime(simpleDateFormat.format(millisecond));

				} catch (NameNotFoundException e)
				{
					try
					{
						millisecond = pm.getPackageInfo(act_run.getPackageName(), 0).firstInstallTime;
						inst_app_data.setUpdateTime(simpleDateFormat.format(millisecond));
						Log.e("updaeTime_install", simpleDateFormat.format(millisecond));
					} catch (NameNotFoundException e1)
					{

						inst_app_data.setUpdateTime("");
					}

				}
				try
				{
					CharSequence LABEL = pm.getApplicationLabel(pm.getApplicationInfo(act_run.getPackageName(), PackageManager.GET_META_DATA));
					Log.e("LABEL", LABEL.toString());
					inst_app_data.setAppName(LABEL.toString());
				} catch (Exception e)
				{
					inst_app_data.setAppName(appProcessName);
					Log.e("LABEL", e.toString());
				}

				try
				{

					Drawable appIcon = pm.getApplicationIcon(act_run.getPackageName());
					inst_app_data.setApp_icon(appIcon);
				} catch (NameNotFoundException e)
				{

				}
				if (appProcessName.equals("com.evmelor.battery.doctor") == false) // not for self app
				{
					inst_app_data.setFlag_kill(true);
					new_app_list.add(inst_app_data);
				}
			}
			try
			{
				// waits for the last size callback, so that every size is in before the list shows
				codeSizeSemaphore.acquire();
			} catch (InterruptedException e)
			{
				Log.e("InterruptedException", "" + e.toString());
			}
			return new_app_list;
		}

		@Override
		protected void onPostExecute(ArrayList<Installed_App_Data> result)
		{
			insatl_app_list = result;
			// update listview
			if (insatl_app_list.size() != 0)
			{
				// Shows the cacheSize total from this rebuild, formatted by
				// ConstantData.humanReadableByteCount, followed by the Cache and released strings,
				// centred on the screen.
				Toast toast = Toast.makeText(getApplicationContext(), "" + ConstantData.humanReadableByteCount(cacheSize, true) + " " + getString(R.string.Cache) + " " + getString(R.string.released), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
				toast.show();

				txtrunning.setVisibility(View.VISIBLE);
				txtKill_Selected.setVisibility(View.VISIBLE);
				txtSelect_All.setVisibility(View.VISIBLE);
				imgselectAll.setVisibility(View.VISIBLE);

				txtrunning.setText(getString(R.string.Running) + " " + all_run_app_size);
				selectAll = true;
				imgselectAll.setImageResource(R.drawable.tick_on);
				app_adapter = new App_List_Adapter(Dwmn_Task_Killer.this, insatl_app_list);
				lstdata.setAdapter(app_adapter);

			}
			pDialog_get_all_running.dismiss();
			task_get_all_running_apps.cancel(true);
		}

	}

	/**
	 * Dialogs use the parent activity's context when this activity is embedded in another one, and
	 * this activity's own context otherwise.
	 */
	private Context getDialogContext()
	{
		Context context;
		if (getParent() != null)
			context = getParent();
		else
			context = Dwmn_Task_Killer.this;
		return context;
	}

	/**
	 * Shows one row per entry of the list it is given; rows are read directly by position, and the
	 * list is the same object the activity's select-all and kill handlers change.
	 */
	public class App_List_Adapter extends BaseAdapter
	{
		private Activity activity;
		private LayoutInflater layoutInflater;
		private ArrayList<Installed_App_Data> insatl_app_list_adpt;

		public App_List_Adapter(Dwmn_Task_Killer activity, ArrayList<Installed_App_Data> insatl_app_list_adpt)
		{
			this.insatl_app_list_adpt = insatl_app_list_adpt;
			this.activity = activity;
			// The inflater comes from the outer activity's getSystemService, not from the activity
			// parameter.
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount()
		{
			return insatl_app_list_adpt.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;

			// A new row is inflated and its child views found only when there is no view to reuse;
			// recycled rows get their holder back from the tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_task_killer, null);

				holder.llitem_task = (LinearLayout) convertView.findViewById(R.id.llitem_task);

				// TypeFace assigning
				holder.row_txtAppName = (TextView) convertView.findViewById(R.id.row_txtAppName);
				holder.row_txtAppName.setTypeface(tf);

				holder.row_txtupdateTime = (TextView) convertView.findViewById(R.id.row_txtupdateTime);
				holder.row_txtupdateTime.setTypeface(tf);

				holder.row_txtCodeSize = (TextView) convertView.findViewById(R.id.row_txtCodeSize);
				holder.row_txtCodeSize.setTypeface(tf);

				holder.row_imgIcon = (ImageView) convertView.findViewById(R.id.row_imgIcon);

				holder.imgIcon_checkbox = (ImageView) convertView.findViewById(R.id.imgIcon_checkbox);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();

			}

			holder.row_txtAppName.setText(insatl_app_list_adpt.get(position).getAppName());
			holder.row_txtupdateTime.setText(insatl_app_list_adpt.get(position).getUpdateTime());
			holder.row_txtCodeSize.setText(insatl_app_list_adpt.get(position).getSize());

			if (insatl_app_list_adpt.get(position).isFlag_kill() == true)
			{
				holder.imgIcon_checkbox.setImageResource(R.drawable.tick_on);
			}
			else
			{
				holder.imgIcon_checkbox.setImageResource(R.drawable.tick_off);
			}

			if (insatl_app_list_adpt.get(position).getApp_icon() != null)
			{

				holder.row_imgIcon.setImageDrawable(insatl_app_list_adpt.get(position).getApp_icon());
			}
			else
			{
				holder.row_imgIcon.setImageResource(R.drawable.android_icon);
			}

			// The listener is set again on every getView, so a recycled row always toggles the
			// entry at its current position; it changes the flag and the tick image directly
			// without notifyDataSetChanged.
			holder.llitem_task.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v)
				{
					if (insatl_app_list_adpt.get(position).isFlag_kill() == true)
					{
						holder.imgIcon_checkbox.setImageResource(R.drawable.tick_off);
						insatl_app_list_adpt.get(position).setFlag_kill(false);
					}
					else
					{
						insatl_app_list_adpt.get(position).setFlag_kill(true);
						holder.imgIcon_checkbox.setImageResource(R.drawable.tick_on);
					}

				}
			});

			return convertView;
		}

		/**
		 * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
		 */
		public class ViewHolder
		{
			TextView row_txtAppName;
			TextView row_txtupdateTime;
			TextView row_txtCodeSize;
			ImageView row_imgIcon;
			ImageView imgIcon_checkbox;
			LinearLayout llitem_task;

		}
	}

	/**
	 * Cancels the rebuild task only while it is not yet cancelled, and for the first task
	 * dismisses its dialog and cancels it whenever the task object exists.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (task_get_all_running_apps != null)
		{
			if (!task_get_all_running_apps.isCancelled())
			{
				task_get_all_running_apps.cancel(true);
				task_get_all_running_apps = null;
			}
		}

		if (task_get_all_running_apps_main != null)
		{

			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);

		}

		finish();
	}

	/**
	 * Dismisses the rebuild dialog only while that task is not cancelled; the first task's dialog
	 * is dismissed whenever that task object exists.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (task_get_all_running_apps != null)
		{
			if (!task_get_all_running_apps.isCancelled())
			{
				pDialog_get_all_running.dismiss();
				task_get_all_running_apps.cancel(true);
				task_get_all_running_apps = null;
			}
		}

		if (task_get_all_running_apps_main != null)
		{

			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);

		}
	}

}
