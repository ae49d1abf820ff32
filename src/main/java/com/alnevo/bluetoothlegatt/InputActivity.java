/*
 * Single-value prompt: onCreate shows the caption and starting text passed as caption_01 and
 * value_01. OK returns the edited text as typed, even empty, with RESULT_OK. Cancel finishes
 * without a result, so the caller gets RESULT_CANCELED.
 */
package com.alnevo.bluetoothlegatt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class InputActivity extends Activity implements View.OnClickListener {

	private Button mOk;
	private Button mCancel;
	private TextView  mInputCaption1;
	private EditText  mInputValue1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		mOk=findViewById(R.id.input_ok);
		mCancel=findViewById(R.id.input_cancel);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mInputCaption1=findViewById(R.id.inputcaption1);
		mInputValue1=findViewById(R.id.inputvalue1);
		Intent intent=getIntent();
		mInputCaption1.setText(intent.getStringExtra("caption_01"));
		mInputValue1.setText(intent.getStringExtra("value_01"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_ok:{
				Intent intent =new Intent();
				String tmpstr=mInputValue1.getText().toString();
				// The result uses the same key as the input extra, so callers read the answer back
				// from value_01.
				intent.putExtra("value_01", tmpstr);
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
			break;
		case R.id.input_cancel:
			this.finish();
			break;
		}
	}

}
