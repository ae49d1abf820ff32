package com.alnevo.bluetoothlegatt;

import static com.alnevo.bluetoothlegatt.ScreensTest.launch;
import static com.alnevo.bluetoothlegatt.ScreensTest.text;
import static com.alnevo.bluetoothlegatt.ScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main;

	/** Clicks the menu item and opens the form that it started. */
	private <T extends Activity> T openForm(int menuId, Class<T> cls) {
		shadowOf(main).clickMenuItem(menuId);
		return form(cls);
	}

	private <T extends Activity> T form(Class<T> cls) {
		ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		return launch(cls, started.intent);
	}

	private void submit(Activity form, int okId) {
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		form.findViewById(okId).performClick();
		shadowOf(main).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	@After
	public void stopListening() {
		UDPUtils.getInstance().setKeepRunning(false);
	}

	@Test
	public void warnsWhenThereIsNoNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(main.getString(R.string.hint_connect_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formsReachedFromTheStartSetUpTheLinkSendAndEditMeters() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		try (DatagramSocket peer = UDPUtilsTest.peer()) {
			MeterParamActivity param = openForm(R.id.menu_setting, MeterParamActivity.class);
			type(param, R.id.edt_serer_ip, "127.0.0.1");
			type(param, R.id.edt_server_port, String.valueOf(peer.getLocalPort()));
			type(param, R.id.edt_local_port, String.valueOf(UDPUtilsTest.freePort()));
			((CheckBox) param.findViewById(R.id.chk_default_upload)).setChecked(true);
			type(param, R.id.edt_test_interval, "1000");
			submit(param, R.id.meterparam_ok);

			NetCfgActivity netCfg = openForm(R.id.menu_netcfg, NetCfgActivity.class);
			assertEquals("127.0.0.1", text(netCfg, R.id.edt_server_ip));
			assertEquals(String.valueOf(peer.getLocalPort()), text(netCfg, R.id.edt_server_port));
			submit(netCfg, R.id.meterparam_ok);

			main.findViewById(R.id.device_send).performClick();
			InputActivity input = form(InputActivity.class);
			type(input, R.id.inputvalue1, "hi");
			submit(input, R.id.input_ok);
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			peer.receive(packet);
			assertEquals("hi", new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
			peer.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
			UDPUtilsTest.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.hint_send_waiting)));
			TextView dataValue = main.findViewById(R.id.data_value);
			UDPUtilsTest.waitFor(() -> "6869".equals(dataValue.getText().toString()));

			MeterScheduleActivity schedule = openForm(R.id.menu_schedule, MeterScheduleActivity.class);
			String[] values = { "1200", "1", "2", "3", "4" };
			int[] ids = { R.id.edt_schedule_time, R.id.edt_schedule_param1, R.id.edt_schedule_param2,
					R.id.edt_schedule_param3, R.id.edt_schedule_param4 };
			for (int i = 0; i < ids.length; i++) {
				type(schedule, ids[i], values[i]);
			}
			((CheckBox) schedule.findViewById(R.id.chk_schedule_realtime)).setChecked(true);
			submit(schedule, R.id.meterschedule_ok);
			assertEquals("1200,1,2,3,4,true", UDPUtilsTest.receiveText(peer));
		}

		EditFreqActivity editFreq = openForm(R.id.menu_edit_freq, EditFreqActivity.class);
		assertEquals("CC00CC00", text(editFreq, R.id.edt_mac_addr));
		type(editFreq, R.id.edt_mac_addr, "aabbccdd");
		type(editFreq, R.id.edt_recv_freq, "5000");
		submit(editFreq, R.id.meterparam_ok);
		ListView list = main.findViewById(R.id.recv_meter_list);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(main).receiveResult(new Intent(main, EditFreqActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("mac_addr", "aabbccdd").putExtra("recv_freq", 6000));
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(1, list.getCount());
		Intent detail = shadowOf(main).getNextStartedActivity();
		MeterDetail meterDetail = launch(MeterDetail.class, detail);
		assertEquals("AABBCCDD", text(meterDetail, R.id.tv_detail_address));
		assertEquals("6000", text(meterDetail, R.id.tv_detail_rxfreq));
		assertEquals("AABBCCDD", openForm(R.id.menu_edit_freq, EditFreqActivity.class)
				.getIntent().getStringExtra("mac_addr"));
	}
}
