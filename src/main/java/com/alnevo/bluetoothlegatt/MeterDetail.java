/*
 * Read-only screen that shows the fields of one meter object passed as the serializable extra
 * meter_data. onCreate sets the layout before reading the extra. When the extra is missing it
 * returns early and leaves the layout's own contents on screen. Otherwise it looks up the twelve
 * TextViews and fills each one from a single getter of the meter.
 */
package com.alnevo.bluetoothlegatt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class MeterDetail extends Activity {

	private TextView mDetailaddress;
	private TextView mDetailrssi;
	private TextView mDetailversion;
	private TextView mDetaillasttime;
	private TextView mDetailtipstatus;
	private TextView mDetailton;
	private TextView mDetailrxfreq;
	private TextView mDetailbatv;
	private TextView mDetailwaittime;
	private TextView mDetailpinstatus;
	private TextView mDetaillogintime;
	private TextView mDetailmsgcount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meter_detail);
		
		Intent intent=getIntent();
		// The cast needs the sender to have stored a meter instance under meter_data; a missing
		// key gives null, which the next check handles.
		meter tmpMeter=(meter)intent.getSerializableExtra("meter_data");

		// Returning here skips every findViewById and setText, so no field is written when there
		// is no meter.
		if(tmpMeter==null){
			return;
		}
		mDetailaddress=findViewById(R.id.tv_detail_address);
		mDetailrssi=findViewById(R.id.tv_detail_rssi);
		mDetailversion=findViewById(R.id.tv_detail_version);
		mDetaillasttime=findViewById(R.id.tv_detail_lasttime);
		mDetailtipstatus=findViewById(R.id.tv_detail_tipstatus);
		mDetailton=findViewById(R.id.tv_detail_ton);
		mDetailrxfreq=findViewById(R.id.tv_detail_rxfreq);
		mDetailbatv=findViewById(R.id.tv_detail_batv);
		mDetailwaittime=findViewById(R.id.tv_detail_waittime);
		mDetailpinstatus=findViewById(R.id.tv_detail_pinstatus);
		mDetaillogintime=findViewById(R.id.tv_detail_logintime);
		mDetailmsgcount=findViewById(R.id.tv_detail_msgcount);
		
		// Each getter result goes straight to setText with no formatting.
		mDetailaddress.setText(tmpMeter.getAddress());
		mDetailrssi.setText(tmpMeter.getRssi());
		mDetailversion.setText(tmpMeter.getVersion());
		mDetaillasttime.setText(tmpMeter.getTime());
		mDetailtipstatus.setText(tmpMeter.getTip());
		mDetailton.setText(tmpMeter.getTon());
		mDetailrxfreq.setText(tmpMeter.getRxFreq());
		mDetailbatv.setText(tmpMeter.getBatv());
		mDetailwaittime.setText(tmpMeter.getWaitTime());
		mDetailpinstatus.setText(tmpMeter.getPinStatus());
		mDetaillogintime.setText(tmpMeter.getLoginTime());
		mDetailmsgcount.setText(tmpMeter.getMsgCount());
	}

}
