/*
 * Edits one device's address and its receive and send frequencies, and returns them to the caller.
 * onCreate fills the address from the "mac_addr" extra and puts 4700 and 4710 in the frequency
 * fields. It ticks the hub box when that address upper-cased equals CCFFFFFF. On OK, onClick
 * checks the input in order, and any failed check shows a toast and leaves the form open. Only
 * input that passes every check is returned with RESULT_OK. Cancel finishes without a result, so
 * the caller gets RESULT_CANCELED.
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

public class EditFreqActivity extends Activity implements View.OnClickListener {

	private Button mOk;
	private Button mCancel;
	private EditText mMacAddr;
	private EditText mRecvFreq;
	private EditText mSendFreq;
	private CheckBox mIsHub;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_freq);
		
		String strmacaddr;
		mOk=findViewById(R.id.meterparam_ok);
		mCancel=findViewById(R.id.meterparam_cancel);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		
		mMacAddr=findViewById(R.id.edt_mac_addr);
		mRecvFreq=findViewById(R.id.edt_recv_freq);
		mSendFreq=findViewById(R.id.edt_send_freq);
		mIsHub=findViewById(R.id.chk_is_hub);
		Intent intent=getIntent();
		
		strmacaddr=intent.getStringExtra("mac_addr");
	    mMacAddr.setText(strmacaddr);
	    mRecvFreq.setText("4700");
	    mSendFreq.setText("4710");
		mIsHub.setChecked(strmacaddr.toUpperCase().equals("CCFFFFFF"));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meterparam_ok:{
				Intent intent =new Intent();
				String mac_addr;
				int recv_freq;
				int send_freq;
				boolean is_hub;
				
				// Upper-casing here means a typed "ccffffff" and "CCFFFFFF" give the same returned
				// address.
				mac_addr=mMacAddr.getText().toString().toUpperCase();
				// Empty or non-numeric text leaves the form open with a hint.
				try {
					recv_freq=Integer.valueOf(mRecvFreq.getText().toString());
					send_freq=Integer.valueOf(mSendFreq.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(EditFreqActivity.this, R.string.msg_invalid_value, Toast.LENGTH_SHORT).show();
					break;
				}
				is_hub=mIsHub.isChecked();
				
				if(mac_addr=="")
					break;
				
				// Both frequencies must lie strictly between 4300 and 11200: 4301 and 11199 pass,
				// while 4300 or 11200 is rejected.
				if(recv_freq<=4300||recv_freq>=11200
						||send_freq<=4300||send_freq>=11200){
					Toast.makeText(EditFreqActivity.this, R.string.hint_freq_overlimit, Toast.LENGTH_SHORT).show();
					break;
				}
				
				// A hub always returns the fixed address CCFFFFFF, so the 8-character length check
				// applies only to non-hub entries.
				if(is_hub)
					mac_addr="CCFFFFFF";
				else{
					if(mac_addr.length()!=8){
						Toast.makeText(EditFreqActivity.this, R.string.hint_addrlength_error, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				
				intent.putExtra("mac_addr", mac_addr);
				intent.putExtra("recv_freq", recv_freq);
				intent.putExtra("send_freq", send_freq);
				intent.putExtra("is_hub", is_hub);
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
