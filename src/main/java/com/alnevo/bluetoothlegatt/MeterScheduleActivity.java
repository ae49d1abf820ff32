/*
 * Collects a time, four integer parameters and a real-time flag, and returns them to the caller.
 * onCreate only binds views and reads no extras, so the fields start with whatever the layout
 * holds. OK parses each text field into an int extra, Time and Param1 to Param4, adds the boolean
 * RealTime, and returns RESULT_OK. Cancel finishes with RESULT_CANCELED. The parsed values are not
 * range-checked.
 */
package com.alnevo.bluetoothlegatt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class MeterScheduleActivity extends Activity implements View.OnClickListener {

	private Button mOk;
	private Button mCancel;
	private EditText  mTime;
	private EditText  mParam1;
	private EditText  mParam2;
	private EditText  mParam3;
	private EditText  mParam4;
	private CheckBox chkRealTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meter_schedule);
		mOk=findViewById(R.id.meterschedule_ok);
		mCancel=findViewById(R.id.meterschedule_cancel);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mTime=findViewById(R.id.edt_schedule_time);
		mParam1=findViewById(R.id.edt_schedule_param1);
		mParam2=findViewById(R.id.edt_schedule_param2);	
		mParam3=findViewById(R.id.edt_schedule_param3);
		mParam4=findViewById(R.id.edt_schedule_param4);
		
		chkRealTime=findViewById(R.id.chk_schedule_realtime);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.meter_schedule, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed with no action, and other items fall through to the
		// default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meterschedule_ok:{
				Intent intent =new Intent();
				
				// RealTime is stored before parsing, but on a parse failure this intent is
				// dropped, so a partly filled intent never reaches the caller.
				intent.putExtra("RealTime", chkRealTime.isChecked());
				int tmpValue;
				// Every field must hold an integer. An empty or non-numeric field leaves the form
				// open with a hint.
				try {
					// Fields are parsed in order from Time to Param4, and the first bad one stops
					// the rest from being parsed.
					tmpValue=Integer.valueOf(mTime.getText().toString());
					intent.putExtra("Time", tmpValue);
					tmpValue=Integer.valueOf(mParam1.getText().toString());
					intent.putExtra("Param1", tmpValue);
					tmpValue=Integer.valueOf(mParam2.getText().toString());
					intent.putExtra("Param2", tmpValue);
					tmpValue=Integer.valueOf(mParam3.getText().toString());
					intent.putExtra("Param3", tmpValue);
					tmpValue=Integer.valueOf(mParam4.getText().toString());
					intent.putExtra("Param4", tmpValue);
				} catch (NumberFormatException e) {
					Toast.makeText(MeterScheduleActivity.this, R.string.msg_invalid_value, Toast.LENGTH_SHORT).show();
					break;
				}

				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
			break;
		case R.id.meterschedule_cancel:
			this.finish();
			break;
		}
	}

}
