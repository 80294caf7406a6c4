/*
 * Shows a fading splash screen, saves the screen size and a size class from 1 to 4 in the default
 * preferences, sets the app locale to one of a fixed set of languages, and asks for storage-write
 * permission. Once permission is settled, gotoNextScreen schedules MainActivity after 5 s if
 * "splashflag" was true (its default), or after 3 s otherwise. On the 5 s path it also starts
 * Year_Wise_Model. That task stores default battery figures for the size class as JSON under
 * "battery_details" and parses the bundled device XML into ConstantData.yearDatalist. If this
 * device's maker and model are listed, it overwrites those figures. The timer does not wait for
 * the task.
 */
package com.evmelor.battery.doctor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelor.battery.doctor.data.Battery_Details;
import com.evmelor.battery.doctor.data.ConstantData;
import com.evmelor.battery.doctor.data.MakedataModel;
import com.evmelor.battery.doctor.data.Manufacture;
import com.evmelor.battery.doctor.util.Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Dwmn_SplashScreen extends Activity
{
	private ImageView imgsplashicon;
	private Animation fade_in_fade_out;
	private Typeface tf;
	private TextView txtbattery,txtsaver;
	/**
	 * Read once from "splashflag" in onCreate, before onCreate may write that key again.
	 * gotoNextScreen uses it to choose the 5 s path that loads device data or the 3 s path that
	 * does not.
	 */
	private boolean splashbooleanflag;

	private String responString;
	private int height,width;
	/**
	 * Parsed from the raw XML in doInBackground and read in onPostExecute, which the AsyncTask
	 * runs afterwards on the UI thread; it stays null if the first parse throws.
	 */
	private Document doc;
	/**
	 * Built in doInBackground with size-class defaults; onPostExecute replaces its fields on a
	 * device match and serializes it again, so both methods write the same object.
	 */
	private Battery_Details bDetails;
	private boolean device_data_flag;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Kept so that onBackPressed can cancel a task that is still running.
	 */
	private Year_Wise_Model taskYear_Wise_Model;
	private TimerTask timerTask;
	/**
	 * gotoNextScreen cancels any earlier timer before creating a new one, and onDestroy and
	 * onBackPressed cancel it too.
	 */
	private Timer timer;

	/**
	 * Size class from isTablet: 1 small, 2 normal or undefined, 3 large, 4 xlarge. It is static so
	 * it can be read without this activity, and it is also saved under "devicesize_flag".
	 */
	public static int devicesize_flag;

	/**
	 * Checked in onRequestPermissionsResult so that results of other requests are ignored.
	 */
	public static final int REQUEST_PERMISSION_CODE = 1001;
	public static final String REQUEST_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Flushing a new writer over System.out sends nothing, since nothing has been written, and
		// any IOException is ignored; several methods below open the same way.
		OutputStreamWriter out=new OutputStreamWriter(System.out);
		try
		{
			out.flush();
		}
		catch(IOException e)
		{

		}
		setContentView(R.layout.bt_splashscreen);

		Runtime.getRuntime().gc();

		tf=Util.getApplicationFont(this);
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		// A fresh install has no such key, so the default true sends the first launch down the
		// path that loads device data.
		splashbooleanflag = preferences.getBoolean("splashflag", true);

		device_data_flag = preferences.getBoolean("device_data_flag", true);


		devicesize_flag = isTablet(this); // check tablet size

		ConstantData.infocounter = 0;

		// commit writes synchronously on the UI thread and returns only when done, so later reads
		// of the preferences see these values.
		editor.putInt("devicesize_flag",devicesize_flag);
		editor.commit();
		Log.e("tblatflag", "" + devicesize_flag);

		/* Get screen size */
		Display display = getWindowManager().getDefaultDisplay();
		// Pixel size of the default display in its current orientation, so width and height swap
		// between portrait and landscape.
		width = display.getWidth();
		height = display.getHeight();


		ConstantData.screenwidth = width;
		ConstantData.screenheight = height;

		editor.putInt("screenwidth",ConstantData.screenwidth);
		editor.commit();

		editor.putInt("screenheight",ConstantData.screenheight);
		editor.commit();

		Log.e("width", "" + width);
		Log.e("height", "" + height);
		/* End */

		fade_in_fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);

		txtbattery=(TextView)findViewById(R.id.txtbattery);
		txtbattery.setTypeface(tf);
		txtsaver=(TextView)findViewById(R.id.txtsaver);
		txtsaver.setTypeface(tf);
		imgsplashicon = (ImageView)findViewById(R.id.imgsplashicon);
		imgsplashicon.startAnimation(fade_in_fade_out);

		// Extra-large screens get the larger icon and text; every other class keeps the sizes from
		// the layout.
		if(devicesize_flag==4){
			imgsplashicon.setImageResource(R.drawable.icon_300x300);
			txtbattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.texttripleextralargesize));
			txtsaver.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.texttripleextralargesize));
		}

		/* Set Locale Language Wise */

		try
		{
			String strlanguage = "en";
			
			// Only the listed language codes are kept; any other falls back to "en". getLanguage()
			// returns only a language code, so Chinese is told apart by its country: Taiwan gets
			// "zh_TW", any other "zh_CN".
			Locale locale = Locale.getDefault();

			Log.e("Language code:- ",""+locale.getLanguage());	
			
			if (locale.getLanguage().equals("ar"))
			{
				strlanguage = "ar";
			}
			
			else if (locale.getLanguage().equals("de"))
			{
				strlanguage = "de";
			}
			
			else if (locale.getLanguage().equals("en"))
			{
				strlanguage = "en";
			}
			
			else if (locale.getLanguage().equals("es"))
			{
				strlanguage = "es";
			}
			
			else if (locale.getLanguage().equals("fr"))
			{
				strlanguage = "fr";
			}
			
			else if (locale.getLanguage().equals("he"))
			{
				strlanguage = "he";
			}
			
			else if (locale.getLanguage().equals("it"))
			{
				strlanguage = "it";
			}
			
			else if (locale.getLanguage().equals("iw"))
			{
				// Hebrew may be reported as "iw" or as "he" depending on the Java platform, so
				// both codes are kept.
				strlanguage = "iw";
			}
			
			else if (locale.getLanguage().equals("ja"))
			{
				strlanguage = "ja";
			}
			
			else if (locale.getLanguage().equals("ko"))
			{
				strlanguage = "ko";
			}
			
			else if (locale.getLanguage().equals("ln"))
			{
				strlanguage = "ln";
			}
			
			else if (locale.getLanguage().equals("pt"))
			{
				strlanguage = "pt";
			}
			
			else if (locale.getLanguage().equals("ru"))
			{
				strlanguage = "ru";
			}
			
			else if (locale.getLanguage().equals("th"))
			{
				strlanguage = "th";
			}
			
			else if (locale.getLanguage().equals("zh") && !locale.getCountry().equals("TW"))
			{
				strlanguage = "zh_CN";
			}
			
			else if (locale.getLanguage().equals("zh"))
			{
				strlanguage = "zh_TW";
			}


			Log.i("Default Locale: ", strlanguage);

			// For "zh_TW" the split gives ["zh", "TW"] and a language-and-country locale; for "de"
			// it gives one part and a language-only locale.
			String[] language_country = strlanguage.split("_");
			Locale locale_default = language_country.length == 2 ? new Locale(language_country[0], language_country[1]) : new Locale(strlanguage);

			// setDefault changes the locale for the whole process, and updateConfiguration makes
			// this context's resources pick strings for that locale from now on.
			Locale.setDefault(locale_default);

			Configuration config = new Configuration();
			config.locale = locale_default;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());	

		}
		catch (Exception e)
		{
			Log.e("Getting Device ID Error", e.toString());
		}
		/* End */

		if(device_data_flag)
		{
			editor.putBoolean("splashflag", true);
			editor.commit();
		}
		// gotoNextScreen runs either right away or later from onRequestPermissionsResult, so
		// nothing after this call may rely on it having run.
		isNeedGrantPermission();

	}

	/**
	 * Fills in battery figures and parses the device list off the UI thread, then matches this
	 * device against that list on the UI thread. It reads and writes the activity's bDetails, doc
	 * and editor.
	 */
	private class Year_Wise_Model extends AsyncTask<String, Void, String>
	{

		private int deviceSize;
		/**
		 * Set in onPostExecute from the preferences; the locals of the same name in doInBackground
		 * shadow it and leave it untouched.
		 */
		private String strbattery_details;

		public Year_Wise_Model(int deviceSize)
		{
			this.deviceSize = deviceSize;
		}

		@Override
		protected void onPreExecute() 
		{

		}

		@Override
		protected String doInBackground(String... params)
		{

			OutputStreamWriter out=new OutputStreamWriter(System.out);
			try
			{
				out.flush();
			}
			catch(IOException e)
			{

			}
			bDetails=new Battery_Details();


			// isTablet returns only 1 to 4, so exactly one of these blocks runs and
			// "battery_details" always gets a default. For size class 3, for example, it stores
			// 4000 mAh, standby 216, talk 28, internet 20, music 45 and video 35.
			if(deviceSize==1)
			{

				bDetails.setBatterymAH("1500");
				Log.e("batterymAH",""+ConstantData.batterymAH);

				ConstantData.standbytime="700";
				bDetails.setStandbytime(ConstantData.standbytime);
				Log.e("standbytime",""+ConstantData.standbytime);

				ConstantData.talktime="8";
				bDetails.setTalktime(ConstantData.talktime);
				Log.e("talktime",""+ConstantData.talktime);

				ConstantData.internet="10";
				bDetails.setInternet(ConstantData.internet);
				Log.e("internet",""+ConstantData.internet);

				ConstantData.music="27";
				bDetails.setMusic(ConstantData.music);
				Log.e("music",""+ConstantData.music);

				ConstantData.video="16";
				bDetails.setVideo(ConstantData.video);
				Log.e("video",""+ConstantData.video);

				// Saved now so that a default exists even when no XML entry matches this device
				// later.
				Gson gson=new Gson();
				String strbattery_details= gson.toJson(bDetails);					
				editor.putString("battery_details",strbattery_details);
				editor.commit();
			}

			if(deviceSize==2)
			{

				bDetails.setBatterymAH("1750");
				Log.e("batterymAH",""+ConstantData.batterymAH);

				ConstantData.standbytime="607";
				bDetails.setStandbytime(ConstantData.standbytime);
				Log.e("standbytime",""+ConstantData.standbytime);

				ConstantData.talktime="8";
				bDetails.setTalktime(ConstantData.talktime);
				Log.e("talktime",""+ConstantData.talktime);

				ConstantData.internet="10";
				bDetails.setInternet(ConstantData.internet);
				Log.e("internet",""+ConstantData.internet);

				ConstantData.music="35";
				bDetails.setMusic(ConstantData.music);
				Log.e("music",""+ConstantData.music);

				ConstantData.video="25";
				bDetails.setVideo(ConstantData.video);
				Log.e("video",""+ConstantData.video);

				Gson gson=new Gson();
				String strbattery_details= gson.toJson(bDetails);					
				editor.putString("battery_details",strbattery_details);
				editor.commit();				
			}

			if(deviceSize==3)
			{

				bDetails.setBatterymAH("4000");
				Log.e("batterymAH",""+ConstantData.batterymAH);

				ConstantData.standbytime="216";
				bDetails.setStandbytime(ConstantData.standbytime);
				Log.e("standbytime",""+ConstantData.standbytime);

				ConstantData.talktime="28";
				bDetails.setTalktime(ConstantData.talktime);
				Log.e("talktime",""+ConstantData.talktime);

				ConstantData.internet="20";
				bDetails.setInternet(ConstantData.internet);
				Log.e("internet",""+ConstantData.internet);

				ConstantData.music="45";
				bDetails.setMusic(ConstantData.music);
				Log.e("music",""+ConstantData.music);

				ConstantData.video="35";
				bDetails.setVideo(ConstantData.video);
				Log.e("video",""+ConstantData.video);

				Gson gson=new Gson();
				String strbattery_details= gson.toJson(bDetails);					
				editor.putString("battery_details",strbattery_details);
				editor.commit();
			}

			if(deviceSize==4)
			{

				bDetails.setBatterymAH("6000");
				Log.e("batterymAH",""+ConstantData.batterymAH);

				ConstantData.standbytime="1230";
				bDetails.setStandbytime(ConstantData.standbytime);
				Log.e("standbytime",""+ConstantData.standbytime);

				ConstantData.talktime="28";
				bDetails.setTalktime(ConstantData.talktime);
				Log.e("talktime",""+ConstantData.talktime);

				ConstantData.internet="80";
				bDetails.setInternet(ConstantData.internet);
				Log.e("internet",""+ConstantData.internet);

				ConstantData.music="110";
				bDetails.setMusic(ConstantData.music);
				Log.e("music",""+ConstantData.music);

				ConstantData.video="90";
				bDetails.setVideo(ConstantData.video);
				Log.e("video",""+ConstantData.video);

				Gson gson=new Gson();
				String strbattery_details= gson.toJson(bDetails);					
				editor.putString("battery_details",strbattery_details);
				editor.commit();
			}


			/* Reading required data from XML file */
				
			try
			{

			
				// The XML is parsed here to keep that work off the UI thread; onPostExecute then
				// walks the tree.
				InputStream getis = getResources().openRawResource(R.raw.android_devices);

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

				DocumentBuilder db = dbf.newDocumentBuilder();

				doc = db.parse(getis);

				// normalize merges adjacent text nodes, so getFirstChild in onPostExecute returns
				// the whole text of each data element.
				doc.getDocumentElement().normalize();

				getis.close();

			}
			catch (Throwable wde)
			{
				Log.e("Exception :",wde.toString());
			}

			// onPostExecute does not read this result.
			return responString;
		}

		@Override
		protected void onPostExecute(String result)
		{

			OutputStreamWriter out=new OutputStreamWriter(System.out);
			try
			{
				out.flush();
			}
			catch(IOException e)
			{

			}

			// Each Manufacturer element carries its name in the "comapny" attribute, which is read
			// by that exact spelling. getElementsByTagName returns the elements in document order
			// from any depth.
			NodeList year_wise_List = doc.getElementsByTagName("Manufacturer");
			// The static list outlives this screen; emptied first so that a second run adds no duplicates.
			ConstantData.yearDatalist.clear();

			for(int temp = 0; temp < year_wise_List.getLength(); temp++)
			{

				Node year_wise_Node = year_wise_List.item(temp);

				Element year_wise_Element = (Element) year_wise_Node;

				String yearname = year_wise_Element.getAttribute("comapny");

				Manufacture manufacture=new Manufacture();
				manufacture.setYearname(yearname);

				ArrayList<MakedataModel> modellist=new ArrayList<>();

				// Searches only the descendants of this Manufacturer, so Model elements under
				// other makers are not collected.
				NodeList make_wise_List = year_wise_Element.getElementsByTagName("Model");

				for(int temp1 = 0; temp1 < make_wise_List.getLength(); temp1++)
				{

					Node make_wise_Node = make_wise_List.item(temp1);

					Element make_wise_Element = (Element) make_wise_Node;

					String makename = make_wise_Element.getAttribute("make");

					MakedataModel makedata=new MakedataModel();
					makedata.setMakename(makename);

					NodeList data_wise_List = make_wise_Element.getElementsByTagName("data");

					// One slot per data element, in document order; a value's position fixes its
					// meaning, because the values are read back by index below.
					String[] dataname = new String[data_wise_List.getLength()];


					for(int temp2 = 0; temp2 < data_wise_List.getLength(); temp2++)
					{

						Node data_wise_Node = data_wise_List.item(temp2);

						Element data_wise_Element = (Element) data_wise_Node;

						// Only the first child node's value is taken, which after normalize is the
						// element's full text.
						dataname[temp2] = data_wise_Element.getFirstChild().getNodeValue();

					}
					makedata.setModelname(dataname);
					modellist.add(makedata);

				}

				manufacture.setModel(modellist);
				ConstantData.yearDatalist.add(manufacture);
			}

			/* Match this device's manufacturer and model */

			String Manufacturer = Build.MANUFACTURER;
			String Model = Build.MODEL;

			// Maker and model are compared without regard to case. The break leaves only the inner
			// loop, so a later Manufacturer entry with the same name and a matching model would
			// overwrite these values again.
			for(int i = 0;i < ConstantData.yearDatalist.size(); i++)
			{
				String yearname = ConstantData.yearDatalist.get(i).getYearname();
				
				if(Manufacturer.equalsIgnoreCase(yearname))
				{
					for(int j = 0;j <  ConstantData.yearDatalist.get(i).getModel().size(); j++)
					{
						String makename = ConstantData.yearDatalist.get(i).getModel().get(j).getMakename();
						
						if(Model.equalsIgnoreCase(makename))
						{
							bDetails.setManufacturer(yearname);			    			  

							bDetails.setModel(makename);

							ConstantData.display_data = ConstantData.yearDatalist.get(i).getModel().get(j).getModelname();
							Log.e("display_data",""+ConstantData.display_data.length);

							// Index 0 is mAh, 1 standby, 2 talk, 3 internet, 5 music and 6 video.
							// Index 4 is not read, so a matching entry needs at least seven data
							// values.
							ConstantData.batterymAH=ConstantData.display_data[0];
							bDetails.setBatterymAH(ConstantData.batterymAH);
							Log.e("batterymAH",""+ConstantData.batterymAH);

							ConstantData.standbytime=ConstantData.display_data[1];
							bDetails.setStandbytime(ConstantData.standbytime);
							Log.e("standbytime",""+ConstantData.standbytime);

							ConstantData.talktime=ConstantData.display_data[2];
							bDetails.setTalktime(ConstantData.talktime);
							Log.e("talktime",""+ConstantData.talktime);

							ConstantData.internet=ConstantData.display_data[3];
							bDetails.setInternet(ConstantData.internet);
							Log.e("internet",""+ConstantData.internet);

							ConstantData.music=ConstantData.display_data[5];
							bDetails.setMusic(ConstantData.music);
							Log.e("music",""+ConstantData.music);

							ConstantData.video=ConstantData.display_data[6];
							bDetails.setVideo(ConstantData.video);
							Log.e("video",""+ConstantData.video);

							Gson gson=new Gson();
							String strbattery_details= gson.toJson(bDetails);					
							editor.putString("battery_details",strbattery_details);
							editor.commit();					
							break;
						}
					}
				}

			}
			
			// Because doInBackground always stored a default, this string is non-empty after any
			// run that reaches here, with or without a match.
			strbattery_details  = preferences.getString("battery_details", "");

			if(!strbattery_details.equalsIgnoreCase("") && (strbattery_details != null))
			{
				// Clearing both flags makes later launches take the 3 s path and skip this task.
				editor.putBoolean("splashflag", false);
				editor.commit();

				editor.putBoolean("device_data_flag", false);
				editor.commit();
			}

			taskYear_Wise_Model.cancel(true);
		}}
	/**
	 * Both branches schedule MainActivity. Only the 5 s branch also starts the task, which runs
	 * alongside the timer and is not awaited.
	 */
	private void gotoNextScreen(){
		OutputStreamWriter out=new OutputStreamWriter(System.out);
		try
		{
			out.flush();
		}
		catch(IOException e)
		{

		}
		if(splashbooleanflag){

			taskYear_Wise_Model = new Year_Wise_Model(devicesize_flag);
			taskYear_Wise_Model.execute(new String[] { "AsyncTask Calling taskYear_Wise_Model " });


			// Cancelling first means that a second call still leaves only one pending start.
			if(timer != null){
				timer.cancel();
			}

			// Runs on the timer's own thread; cancelling the timer first turns the 100 ms repeat
			// into a single run.
			timerTask = new TimerTask() {

				@Override
				public void run() 
				{
					if(timer!=null)
						timer.cancel();

					Intent i = new Intent(getApplicationContext(),MainActivity.class);
					startActivity(i);
					finish();
				}
			};

			timer = new Timer();
			// Runs first after 5000 ms, then every 100 ms until cancelled, which the first run
			// does itself.
			timer.schedule(timerTask, 5000, 100);
		}else{


			if(timer != null){
				timer.cancel();
			}

			timerTask = new TimerTask() {

				@Override
				public void run() 
				{
					if(timer!=null)
						timer.cancel();

					Intent i = new Intent(Dwmn_SplashScreen.this,MainActivity.class);
					startActivity(i);
					finish();
				}
			};

			timer = new Timer();
			// The shorter 3000 ms delay applies when device data was already stored on an earlier
			// launch.
			timer.schedule(timerTask, 3000, 100);
		}

	}
	/**
	 * Maps the screen-size bucket to 4 for xlarge, 3 for large, 2 for normal and 1 for small. An
	 * undefined bucket also gives 2, because none of the four checks is true and !small holds.
	 */
	public int isTablet(Context context)
	{

		OutputStreamWriter out=new OutputStreamWriter(System.out);
		try
		{
			out.flush();
		}
		catch(IOException e)
		{

		}

		// The mask keeps only the size bits of screenLayout, so each test compares against a
		// single bucket.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		Log.e("xlarge",""+xlarge);

		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

		Log.e("large",""+large);

		boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);

		Log.e("nrml",""+nrml);

		boolean small=((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);

		Log.e("small",""+small);

		if(!xlarge)
		{
			if(large)
			{
				return 3;						
			}
			else if(nrml)
			{
				return 2;
			}
			else
			{
				if(!small)
				{
					return 2;
				}
				return 1;

			}			
		}
		else
		{
			return 4;
		}
	}

	@Override
	protected void onDestroy()
	{
		OutputStreamWriter out=new OutputStreamWriter(System.out);
		try
		{
			out.flush();
		}
		catch(IOException e)
		{

		}
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		// A pending timer would open the main screen after this screen is gone (or twice after a
		// rotation, whose new screen schedules its own).
		if(timer!=null)
			timer.cancel();

		try
		{
			// Failures here, such as the root view not being found, are only logged so that
			// destruction still completes.
			unbindDrawables(findViewById(R.id.llspashscreen));
		}
		catch (Exception e)
		{
			Log.e("Error in onDestroy",""+e.toString());
		}

	}

	/*
	 * Function Name : unbindDrawables() This is Used to Release the Objects
	 * that are generated in UI part
	 */
	private void unbindDrawables(View view) 
	{

		OutputStreamWriter out=new OutputStreamWriter(System.out);
		try
		{
			out.flush();
		}
		catch(IOException e)
		{

		}

		// Clearing the callback stops the background drawable from holding a reference back to its
		// view.
		if (view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}
		// Children are visited before removeAllViews, so every descendant is unbound before the
		// tree is cut apart.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public void onBackPressed()
	{
		OutputStreamWriter out=new OutputStreamWriter(System.out);
		try
		{
			out.flush();
		}
		catch(IOException e)
		{

		}
		// The task and timer are cancelled next so that neither starts MainActivity after the user
		// leaves. A cancelled task skips onPostExecute, so both flags stay set and the next launch
		// loads the data again.
		super.onBackPressed();

		if(taskYear_Wise_Model!=null)
		{
			if(!taskYear_Wise_Model.isCancelled())
			{
				taskYear_Wise_Model.cancel(true);
			}
		}
		if(timer!=null)
			timer.cancel();

		finish();	

	}

	/**
	 * Prompt user to grant permission.
	 */
	private boolean isNeedGrantPermission()
	{
		// Returns true on Android 6 and above, whether or not a prompt is shown, and false below
		// that or after an exception.
		try
		{
			OutputStreamWriter out=new OutputStreamWriter(System.out);
			try
			{
				out.flush();
			}
			catch(IOException e)
			{

			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{

				if (ContextCompat.checkSelfPermission(this,REQUEST_PERMISSION) != PackageManager.PERMISSION_GRANTED)
				{
					// The answer arrives in onRequestPermissionsResult with
					// REQUEST_PERMISSION_CODE.
					ActivityCompat.requestPermissions(this, new String[] { REQUEST_PERMISSION }, REQUEST_PERMISSION_CODE);
				}
				else
				{
					gotoNextScreen();
				}
				return true;
			}
			// Below Android 6 the permission is granted at install.
			gotoNextScreen();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		try
		{
			OutputStreamWriter out=new OutputStreamWriter(System.out);
			try
			{
				out.flush();
			}
			catch(IOException e)
			{

			}
			if (requestCode == REQUEST_PERMISSION_CODE)
			{
				// grantResults is empty when the request is interrupted, and that case falls
				// through to the denial branch.
				if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					gotoNextScreen();
				}
				else
				{
					// A denial asks again straight away; once the system no longer asks the user
					// (denied for good, or never granted on this version), the app goes on without it.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUEST_PERMISSION))
						isNeedGrantPermission();
					else
						gotoNextScreen();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
