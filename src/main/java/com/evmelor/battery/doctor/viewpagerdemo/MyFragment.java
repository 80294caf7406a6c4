/*
 * Builds one of two battery pages for a pager, picking the layout from the "current_page"
 * argument. Page 1 scales the phone's rated hours for standby, talk, internet, music and video by
 * the current charge percentage. Page 2 lists health, remaining mAh, temperature, voltage,
 * technology, charging status and power source. Readings come from static fields of ConstantData.
 * When JSON figures are saved under "battery_details" in the default shared preferences, they
 * replace the ConstantData ratings. init must set the activity and preferences before onCreate
 * loads the font and page number, and onCreateView reads all of them.
 */
package com.evmelor.battery.doctor.viewpagerdemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelor.battery.doctor.R;
import com.evmelor.battery.doctor.data.Battery_Details;
import com.evmelor.battery.doctor.data.ConstantData;
import com.evmelor.battery.doctor.util.Util;
import com.google.gson.Gson;

public class MyFragment extends Fragment {
	/**
	 * Page number 1 or 2, read from the arguments in onCreate with 1 as the default; for any other
	 * value onCreateView builds no layout and returns null.
	 */
	private int mCurrentPage;
	Activity mainActivity;
	/**
	 * An empty string means nothing was saved; any other value makes both pages show the saved
	 * figures instead of the ConstantData ratings.
	 */
	private String strbattery_details="";
	private Gson gson;
	/**
	 * Parsed again from strbattery_details each time a page with saved figures is built, so it
	 * always matches the JSON read in init.
	 */
	private Battery_Details get_battery_details;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Typeface tf;
	/**
	 * Charge percentage from ConstantData.btInfo_Data, read again each time page 1 is built so the
	 * estimates follow the latest reading.
	 */
	private int intLevel;
	/**
	 * Create a new MyFragment bound to the given activity.
	 */
	public static MyFragment newInstance(Activity mainActivity) {
		MyFragment f = new MyFragment();
		// Only the activity and preferences are set here; the page number arrives later through
		// the arguments that the adapter sets after this returns.
		f.init(mainActivity);
		return f;
	}
	
	/**
	 * Runs before onCreate (which runs it for a fragment that the system restores), since
	 * onCreate reads mainActivity for the font. The saved
	 * "battery_details" JSON is read once here, so a change made later shows only in a new
	 * instance.
	 */
	public void init(Activity mainActivity){
		this.mainActivity=mainActivity;
		preferences = PreferenceManager.getDefaultSharedPreferences(this.mainActivity);
		editor=preferences.edit();
		// The empty default is the value that both pages test to decide that no figures were
		// saved.
		strbattery_details=preferences.getString("battery_details", "");
		gson=new Gson();
	}

	/**
	 * When creating, retrieve this instance's page number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the system restores (after a rotation, say) is built without init.
		if (mainActivity == null)
			init(getActivity());
		// getArguments must not be null here, which the adapter ensures by setting a bundle on
		// every fragment it creates.
		mCurrentPage = getArguments().getInt("current_page", 1);
		// Runs after init so that mainActivity is set; the typeface is applied to every label and
		// value on both pages.
		tf = Util.getApplicationFont(mainActivity);	
	}

	/**
	 * Page 1 shows the estimated usage times, page 2 the battery status.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=null;
		
		// Page 1: five rows, each pairing a label with an estimated number of hours.
		if(mCurrentPage==1){
			v = inflater.inflate(R.layout.betteryinfo, container, false);
			LinearLayout llStandby=(LinearLayout)v.findViewById(R.id.llstandby);
			LinearLayout llPhone=(LinearLayout)v.findViewById(R.id.llphone);
			LinearLayout llNetwork=(LinearLayout)v.findViewById(R.id.llnetwork);
			LinearLayout llMusic=(LinearLayout)v.findViewById(R.id.llmusic);
			LinearLayout llVideo=(LinearLayout)v.findViewById(R.id.llvideo);
			
			TextView lblStandby=(TextView)v.findViewById(R.id.lblstandby);
			lblStandby.setTypeface(tf);
			TextView lblPhone=(TextView)v.findViewById(R.id.lblphone);
			lblPhone.setTypeface(tf);
			
			TextView lblNetwork=(TextView)v.findViewById(R.id.lblNetwork);
			lblNetwork.setTypeface(tf);
			
			TextView lblMusic=(TextView)v.findViewById(R.id.lblmusic);
			lblMusic.setTypeface(tf);
			
			TextView lblVideo=(TextView)v.findViewById(R.id.lblvideo);
			lblVideo.setTypeface(tf);
			
			TextView txtStandby=(TextView)v.findViewById(R.id.txtstandby);
			txtStandby.setTypeface(tf);
			TextView txtPhone=(TextView)v.findViewById(R.id.txtphone);
			txtPhone.setTypeface(tf);
			TextView txtNetwork=(TextView)v.findViewById(R.id.txtNetwork);
			txtNetwork.setTypeface(tf);
			TextView txtMusic=(TextView)v.findViewById(R.id.txtMusic);
			txtMusic.setTypeface(tf);
			TextView txtVideo=(TextView)v.findViewById(R.id.txtVideo);
			txtVideo.setTypeface(tf);
			
			// Device size steps: above 2, each row gets 10 pixels of padding at the top and
			// bottom; above 3, every label and value also takes the text18size dimension.
			if(ConstantData.devicesize_flag>2){
				llStandby.setPadding(0, 10, 0, 10);
				llPhone.setPadding(0, 10, 0, 10);
				llNetwork.setPadding(0, 10, 0, 10);
				llMusic.setPadding(0, 10, 0, 10);
				llVideo.setPadding(0, 10, 0, 10);
				
				if(ConstantData.devicesize_flag>3){
					// getDimension returns pixels, so the size is given in pixels.
					lblStandby.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					lblPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					lblNetwork.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					lblMusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					lblVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					
					txtStandby.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					txtPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					txtNetwork.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					txtMusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					txtVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
				}
			}
			// A non-null standbytime serves as the sign that all five ConstantData ratings are
			// present. Each rating is parsed as whole hours, multiplied by the level and then
			// divided by 100. For example, a standby of 300 at 45% gives 13500/100 = 135 h, and
			// 250 at 45% gives 11250/100 = 112 h, because integer division drops the .5.
			// Multiplying first keeps the percentage from being truncated to zero.
			if(ConstantData.standbytime!=null){
				Log.e("ConstantData.standbytime", ""+ConstantData.standbytime);
				intLevel=ConstantData.btInfo_Data.getLevel();
				Log.e("intLevel", ""+intLevel);
				txtStandby.setText(((Integer.parseInt(ConstantData.standbytime))*((intLevel))/100)+" h");
				txtPhone.setText(((Integer.parseInt(ConstantData.talktime))*(intLevel)/100)+" h");
				txtNetwork.setText(((Integer.parseInt(ConstantData.internet))*(intLevel)/100)+" h");
				txtMusic.setText(((Integer.parseInt(ConstantData.music))*(intLevel)/100)+" h");
				int videodispaly=((Integer.parseInt(ConstantData.video))*(intLevel)/100);
				Log.e("Videodisplay",""+ConstantData.video);
				Log.e("intLevel",""+intLevel);
				txtVideo.setText(videodispaly+" h");
			}
			
			// Runs after the ConstantData block, so when both apply, the saved figures overwrite
			// the texts already set and are what the user sees.
			if(!strbattery_details.equalsIgnoreCase("")){
				get_battery_details=gson.fromJson(strbattery_details, Battery_Details.class);
				intLevel=ConstantData.btInfo_Data.getLevel();
				Log.e("intLevel", ""+intLevel);
				
				// Same scaling as above, using the saved hours. For example, a saved talk time of
				// 20 at 80% gives 1600/100 = 16 h.
				txtStandby.setText(((Integer.parseInt(get_battery_details.getStandbytime()))* (intLevel)/100)+" h");
				txtPhone.setText(((Integer.parseInt(get_battery_details.getTalktime()))* (intLevel)/100)+" h");
				txtNetwork.setText(((Integer.parseInt(get_battery_details.getInternet())) * (intLevel)/100)+" h");
				txtMusic.setText(((Integer.parseInt(get_battery_details.getMusic()))* (intLevel)/100)+" h");
				int videodispaly=((Integer.parseInt(get_battery_details.getVideo())) * (intLevel)/100);
				Log.e("Videodisplay",""+ConstantData.video);
				Log.e("intLevel",""+intLevel);
				txtVideo.setText(videodispaly+" h");
			}
			
		}
		// Page 2: seven rows of battery status, plus an icon for charging or not charging.
		if(mCurrentPage==2){
			v = inflater.inflate(R.layout.betterystatus, container, false);
			LinearLayout llHeath=(LinearLayout)v.findViewById(R.id.llhealth);
			LinearLayout llcurrentbattery=(LinearLayout)v.findViewById(R.id.llcurrentbattery);
			LinearLayout lltempture=(LinearLayout)v.findViewById(R.id.lltempture);
			LinearLayout llvoltage=(LinearLayout)v.findViewById(R.id.llvoltage);
			LinearLayout lltechnology=(LinearLayout)v.findViewById(R.id.lltechnology);
			LinearLayout llstatus=(LinearLayout)v.findViewById(R.id.llstatus);
			LinearLayout llplugged=(LinearLayout)v.findViewById(R.id.llplugged);
			
			ImageView imgstatus=(ImageView)v.findViewById(R.id.imgstatus);
			
			TextView lblhealth=(TextView)v.findViewById(R.id.lblhealth);
			lblhealth.setTypeface(tf);
			TextView lblcurrentbattery=(TextView)v.findViewById(R.id.lblcurrentbattery);
			lblcurrentbattery.setTypeface(tf);
			TextView lbltemperature=(TextView)v.findViewById(R.id.lbltemperature);
			lbltemperature.setTypeface(tf);
			TextView lblvoltage=(TextView)v.findViewById(R.id.lblvoltage);
			lblvoltage.setTypeface(tf);
			TextView lbltechonlogy=(TextView)v.findViewById(R.id.lbltechonlogy);
			lbltechonlogy.setTypeface(tf);
			TextView lblstatus=(TextView)v.findViewById(R.id.lblstatus);
			lblstatus.setTypeface(tf);
			TextView lblplugged=(TextView)v.findViewById(R.id.lblplugged);
			lblplugged.setTypeface(tf);
			
			TextView txthelath=(TextView)v.findViewById(R.id.txthealth);
			txthelath.setTypeface(tf);
			TextView txtcurrentbattery=(TextView)v.findViewById(R.id.txtcrntbattery);
			txtcurrentbattery.setTypeface(tf);
			TextView txttemperature=(TextView)v.findViewById(R.id.txttemperature);
			txttemperature.setTypeface(tf);
			TextView txtvoltage=(TextView)v.findViewById(R.id.txtvoltage);
			txtvoltage.setTypeface(tf);
			TextView txttechnology=(TextView)v.findViewById(R.id.txttechonlogy);
			txttechnology.setTypeface(tf);
			TextView txtstatus=(TextView)v.findViewById(R.id.txtstatus);
			txtstatus.setTypeface(tf);
			TextView txtplugged=(TextView)v.findViewById(R.id.txtplugged);
			txtplugged.setTypeface(tf);
			
			if(ConstantData.devicesize_flag>2){
				llHeath.setPadding(0, 10, 0, 10);
				llcurrentbattery.setPadding(0, 10, 0, 10);
				lltempture.setPadding(0, 10, 0, 10);
				llvoltage.setPadding(0, 10, 0, 10);
				lltechnology.setPadding(0, 10, 0, 10);
				llstatus.setPadding(0, 10, 0, 10);
				llplugged.setPadding(0, 10, 0, 10);
				
				if(ConstantData.devicesize_flag>3){
					lblhealth.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					lblcurrentbattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					lbltemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					lblvoltage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					lbltechonlogy.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					lblstatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					lblplugged.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					
					txthelath.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					txtcurrentbattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					txttemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					txtvoltage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					txttechnology.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					txtstatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
					txtplugged.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainActivity.getResources().getDimension(R.dimen.text18size));
				}
			}
			
			final int health = ConstantData.btInfo_Data.getHealth();
			// The tables are keyed by the decimal string of the code, so health 2 is looked up as
			// "2"; the status and plug tables below work the same way.
			final String stringhealth = ConstantData.bat_health_hashTable.get(""+ health);
			// The raw temperature is treated as tenths of a degree and divided by 10 as a float.
			// For example, 312 becomes 31.2 and shows as "31.2℃".
			final float temperature = ConstantData.btInfo_Data.getTemperature();
			// Get temperature
			final float temperatureC = temperature / 10;
			final String 	temperatureCelsius = temperatureC + "\u2103";
			 final String stringvoltage =ConstantData.btInfo_Data.getVoltage() + "mV";
			 final String stringtechnology = ConstantData.btInfo_Data.getTechnology();
			 final int level = ConstantData.btInfo_Data.getLevel();
			final	 int status = ConstantData.btInfo_Data.getStatus();
			final	 String stringstatus = ConstantData.bat_status_hashTable.get(""+ status);
			
			// The comparison ignores case; the charge icon appears only for CHARGING or FULL, and
			// every other status gets the uncharged icon.
			if(stringstatus.equalsIgnoreCase("CHARGING") || stringstatus.equalsIgnoreCase("FULL")){
				imgstatus.setImageResource(R.drawable.status_charge_icon);
			}else{
				imgstatus.setImageResource(R.drawable.status_uncharge_icon);
			}
			
			final int plugged = ConstantData.btInfo_Data.getPlugged();
			final String stringplugged = ConstantData.bat_plugged_hashTable.get("" + plugged);
			
			// This text stays only when neither ConstantData nor the saved figures give a
			// capacity.
			txtcurrentbattery.setText("Unknown mAH");
			if(ConstantData.batterymAH!=null){
				
				// Remaining charge is the rated capacity times the level, divided by 100. For
				// example, 3000 mAh at 45% gives 135000/100 = 1350mAH.
				txtcurrentbattery.setText(((Integer.parseInt(ConstantData.batterymAH))*(level)/100) + "mAH");
			}
			
			if(!strbattery_details.equalsIgnoreCase("")){
				get_battery_details=gson.fromJson(strbattery_details, Battery_Details.class);
				
				// Saved capacity overrides the ConstantData one. Multiplying level by capacity
				// first gives the same truncated result as the line above.
				txtcurrentbattery.setText((((level))* Integer.parseInt(get_battery_details.getBatterymAH())/100) + "mAH");
			}
			
			txthelath.setText(stringhealth);
			txttemperature.setText(temperatureCelsius);
			txtvoltage.setText(stringvoltage);
			txttechnology.setText(stringtechnology);
			txtstatus.setText(stringstatus);
			txtplugged.setText(stringplugged);
			
		}
		
		// Holds the inflated layout for page 1 or 2, and null for any other page number.
		return v;
	}

}
