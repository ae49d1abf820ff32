/*
 * Form for server IP, server and local ports, a default-upload flag, a test interval and an
 * RSSI-calculation flag. onCreate fills the fields from extras that use the same keys as the
 * result: Ip, Port, LocalPort, DefaultUpload, TestInterval and RssiCalc. Missing numbers show as 0
 * and missing flags as unchecked. OK checks the numbers, the interval and the IP in that order and
 * returns all six values with RESULT_OK. Cancel finishes with RESULT_CANCELED.
 */
package com.alnevo.bluetoothlegatt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class MeterParamActivity extends Activity implements View.OnClickListener {

	private Button mOk;
	private Button mCancel;
	private EditText mServerIp;
	private EditText mServerPort;
	private EditText mLocalPort;
	private CheckBox mDefaultUpload;
	private EditText mTestInterval;
	private CheckBox mRssiCalc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meter_param);
		
		mOk=findViewById(R.id.meterparam_ok);
		mCancel=findViewById(R.id.meterparam_cancel);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mServerIp=findViewById(R.id.edt_serer_ip);
		mServerPort=findViewById(R.id.edt_server_port);
		mLocalPort=findViewById(R.id.edt_local_port);
		mDefaultUpload=findViewById(R.id.chk_default_upload);
		mTestInterval=findViewById(R.id.edt_test_interval);
		mRssiCalc=findViewById(R.id.chk_rssi_calc);
		Intent intent=getIntent();
		mServerIp.setText(intent.getStringExtra("Ip"));
		// A missing TestInterval extra shows 0, which the check on OK rejects until the user
		// enters at least 1000.
		mServerPort.setText(String.valueOf(intent.getIntExtra("Port", 0)));
		mLocalPort.setText(String.valueOf(intent.getIntExtra("LocalPort", 0)));
		mDefaultUpload.setChecked(intent.getBooleanExtra("DefaultUpload", false));
		mTestInterval.setText(String.valueOf(intent.getIntExtra("TestInterval", 0)));
		mRssiCalc.setChecked(intent.getBooleanExtra("RssiCalc", false));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meterparam_ok:{
				Intent intent =new Intent();
				String server_Ip;
				int server_port;
				int local_port;
				boolean default_upload;
				int test_interval;
				
				// The IP text is taken exactly as typed, without trimming.
				server_Ip=mServerIp.getText().toString();
				// Port fields are not range-checked. Non-numeric or empty text leaves the form open
				// with a hint.
				try {
					server_port=Integer.valueOf(mServerPort.getText().toString());
					local_port=Integer.valueOf(mLocalPort.getText().toString());
					default_upload=mDefaultUpload.isChecked();
					test_interval=Integer.valueOf(mTestInterval.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(MeterParamActivity.this, R.string.msg_invalid_value, Toast.LENGTH_SHORT).show();
					break;
				}
				// 999 is rejected with a hint, while 1000 passes.
				if(test_interval<1000){
					Toast.makeText(MeterParamActivity.this, R.string.hint_cmdinterval_below1s, Toast.LENGTH_SHORT).show();
					break;
				}
					
				// Only fully empty text is refused; anything else, even a single space, is
				// returned unchanged.
				if(server_Ip.isEmpty())
				{
					Toast.makeText(MeterParamActivity.this, R.string.hint_nowrite_serverip, Toast.LENGTH_SHORT).show();
					break;
				}
				
				intent.putExtra("Ip", server_Ip);
				intent.putExtra("Port", server_port);
				intent.putExtra("LocalPort", local_port);
				intent.putExtra("DefaultUpload", default_upload);
				
				intent.putExtra("TestInterval", test_interval);
				intent.putExtra("RssiCalc", mRssiCalc.isChecked());
				
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
			break;
		case R.id.meterparam_cancel:
			this.finish();
			break;
		}
	}

}
