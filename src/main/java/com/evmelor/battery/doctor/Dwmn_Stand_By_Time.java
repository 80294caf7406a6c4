package com.evmelor.battery.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmelor.battery.doctor.data.ConstantData;

/**
 * Shows a list of values and returns the picked position to the caller.
 */
public class Dwmn_Stand_By_Time extends Activity 
{
	Intent intdata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.btry_standby_time);
		
		intdata = getIntent();
		
		ListView view = (ListView) findViewById(R.id.lstdata);
	    
		// The rows come from the shared static ConstantData.values, so the position is an index
		// into that array.
		view.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id. text1,ConstantData.values));
	    
		view.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	        @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {
	        	// the picked position is passed back in the intent flags
	        	intdata.setFlags(position);
				setResult(Activity.RESULT_OK, intdata);
	        	finish();
	        }
	    });
		
	}

}
