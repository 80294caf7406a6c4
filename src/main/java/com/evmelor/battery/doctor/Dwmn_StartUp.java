/*
 * Starts Task_Service each time this receiver gets a broadcast, whatever the intent, since its
 * action is not checked.
 */
package com.evmelor.battery.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class Dwmn_StartUp extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		OutputStreamWriter out=null;
		out=new OutputStreamWriter(System.out);
		try
		{
			out.flush();
		}
		catch(IOException e)
		{

		}
		Intent serviceIntent = new Intent(context, Task_Service.class);
		context.startService(serviceIntent);
	}

}
