/*
 * Form for a server IP and port. onCreate fills both from the Ip and Port extras. OK returns them
 * with RESULT_OK once the port parses as an int, so negative or very large ports are accepted.
 * Cancel finishes with RESULT_CANCELED.
 */
package com.alnevo.bluetoothlegatt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class NetCfgActivity extends Activity implements View.OnClickListener {

	private Button mOk;
	private Button mCancel;
	private EditText mServerIp;
	private EditText mServerPort;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netcfg);
		
		// The buttons use the meterparam ids, so the netcfg layout must define views with those
		// ids.
		mOk=findViewById(R.id.meterparam_ok);
		mCancel=findViewById(R.id.meterparam_cancel);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mServerIp=findViewById(R.id.edt_server_ip);
		mServerPort=findViewById(R.id.edt_server_port);

		Intent intent=getIntent();
		mServerIp.setText(intent.getStringExtra("Ip"));
		// 7119 appears only when the Port extra is missing; a caller-supplied 0 is shown as 0.
		mServerPort.setText(String.valueOf(intent.getIntExtra("Port", 7119)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meterparam_ok:{
				Intent intent =new Intent();
				String server_Ip;
				int server_port;
				
				server_Ip=mServerIp.getText().toString();
				// The IP is not validated. A non-numeric or empty port leaves the form open with a
				// hint.
				try {
					server_port=Integer.parseInt(mServerPort.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(NetCfgActivity.this, R.string.msg_invalid_value, Toast.LENGTH_SHORT).show();
					break;
				}

				intent.putExtra("Ip", server_Ip);
				intent.putExtra("Port", server_port);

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
