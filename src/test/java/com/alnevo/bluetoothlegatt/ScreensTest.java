package com.alnevo.bluetoothlegatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent okResult(Activity a, int okId) {
		a.findViewById(okId).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent();
	}

	static void assertRefused(Activity a, int okId, int toastId) {
		a.findViewById(okId).performClick();
		assertEquals(a.getString(toastId), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	// EditFreqActivity

	private EditFreqActivity editFreq(String address) {
		return launch(EditFreqActivity.class, new Intent().putExtra("mac_addr", address));
	}

	@Test
	public void editFreqReturnsUpperCasedAddressAndFrequenciesInsideBounds() {
		EditFreqActivity a = editFreq("cc00cc00");
		assertFalse(((CheckBox) a.findViewById(R.id.chk_is_hub)).isChecked());
		type(a, R.id.edt_mac_addr, "aabbccdd");
		type(a, R.id.edt_recv_freq, "4301");
		type(a, R.id.edt_send_freq, "11199");
		Intent result = okResult(a, R.id.meterparam_ok);
		assertEquals("AABBCCDD", result.getStringExtra("mac_addr"));
		assertEquals(4301, result.getIntExtra("recv_freq", 0));
		assertEquals(11199, result.getIntExtra("send_freq", 0));
		assertFalse(result.getBooleanExtra("is_hub", true));
	}

	@Test
	public void editFreqRefusesFrequenciesOnTheBoundsAndShortAddresses() {
		EditFreqActivity a = editFreq("AABBCCDD");
		type(a, R.id.edt_recv_freq, "4300");
		assertRefused(a, R.id.meterparam_ok, R.string.hint_freq_overlimit);
		type(a, R.id.edt_recv_freq, "4700");
		type(a, R.id.edt_send_freq, "11200");
		assertRefused(a, R.id.meterparam_ok, R.string.hint_freq_overlimit);
		type(a, R.id.edt_send_freq, "4710");
		type(a, R.id.edt_mac_addr, "AABBCC");
		assertRefused(a, R.id.meterparam_ok, R.string.hint_addrlength_error);
	}

	@Test
	public void editFreqHubAlwaysGetsTheHubAddress() {
		EditFreqActivity a = editFreq("ccffffff");
		assertTrue(((CheckBox) a.findViewById(R.id.chk_is_hub)).isChecked());
		type(a, R.id.edt_mac_addr, "x");
		Intent result = okResult(a, R.id.meterparam_ok);
		assertEquals("CCFFFFFF", result.getStringExtra("mac_addr"));
		assertTrue(result.getBooleanExtra("is_hub", false));
	}

	@Test
	public void editFreqCancelGivesCanceled() {
		EditFreqActivity a = editFreq("AABBCCDD");
		a.findViewById(R.id.meterparam_cancel).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	// MeterParamActivity

	private MeterParamActivity meterParam(String ip, int interval) {
		return launch(MeterParamActivity.class, new Intent().putExtra("Ip", ip).putExtra("Port", 7119)
				.putExtra("LocalPort", 6666).putExtra("DefaultUpload", true)
				.putExtra("TestInterval", interval).putExtra("RssiCalc", true));
	}

	@Test
	public void meterParamIsPrefilledAndReturnsAllSixKeys() {
		MeterParamActivity a = meterParam("10.0.0.9", 1000);
		assertEquals("10.0.0.9", text(a, R.id.edt_serer_ip));
		assertEquals("7119", text(a, R.id.edt_server_port));
		assertEquals("6666", text(a, R.id.edt_local_port));
		assertTrue(((CheckBox) a.findViewById(R.id.chk_default_upload)).isChecked());
		assertEquals("1000", text(a, R.id.edt_test_interval));
		Intent result = okResult(a, R.id.meterparam_ok);
		assertEquals("10.0.0.9", result.getStringExtra("Ip"));
		assertEquals(7119, result.getIntExtra("Port", 0));
		assertEquals(6666, result.getIntExtra("LocalPort", 0));
		assertTrue(result.getBooleanExtra("DefaultUpload", false));
		assertEquals(1000, result.getIntExtra("TestInterval", 0));
		assertTrue(result.getBooleanExtra("RssiCalc", false));
	}

	@Test
	public void meterParamRefusesShortIntervalThenEmptyIp() {
		MeterParamActivity a = meterParam("", 999);
		assertRefused(a, R.id.meterparam_ok, R.string.hint_cmdinterval_below1s);
		type(a, R.id.edt_test_interval, "1000");
		assertRefused(a, R.id.meterparam_ok, R.string.hint_nowrite_serverip);
	}

	// NetCfgActivity

	@Test
	public void netCfgDefaultsPortAndReturnsIpAndPort() {
		NetCfgActivity a = launch(NetCfgActivity.class, new Intent());
		assertEquals("7119", text(a, R.id.edt_server_port));
		type(a, R.id.edt_server_ip, "10.0.0.9");
		Intent result = okResult(a, R.id.meterparam_ok);
		assertEquals("10.0.0.9", result.getStringExtra("Ip"));
		assertEquals(7119, result.getIntExtra("Port", 0));
	}

	// MeterScheduleActivity

	@Test
	public void meterScheduleReturnsItsValuesAndHasASettingsItem() {
		MeterScheduleActivity a = launch(MeterScheduleActivity.class, new Intent());
		Menu menu = new RoboMenu(a);
		assertTrue(a.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
		assertTrue(shadowOf(a).clickMenuItem(R.id.action_settings));
		type(a, R.id.edt_schedule_time, "1200");
		type(a, R.id.edt_schedule_param1, "1");
		type(a, R.id.edt_schedule_param2, "2");
		type(a, R.id.edt_schedule_param3, "3");
		type(a, R.id.edt_schedule_param4, "4");
		((CheckBox) a.findViewById(R.id.chk_schedule_realtime)).setChecked(true);
		Intent result = okResult(a, R.id.meterschedule_ok);
		assertEquals(1200, result.getIntExtra("Time", 0));
		assertEquals(1, result.getIntExtra("Param1", 0));
		assertEquals(2, result.getIntExtra("Param2", 0));
		assertEquals(3, result.getIntExtra("Param3", 0));
		assertEquals(4, result.getIntExtra("Param4", 0));
		assertTrue(result.getBooleanExtra("RealTime", false));
	}

	// Empty number fields in every form

	@Test
	public void formsStayOpenWithAHintWhenANumberFieldIsEmpty() {
		EditFreqActivity freq = editFreq("AABBCCDD");
		type(freq, R.id.edt_recv_freq, "");
		assertRefused(freq, R.id.meterparam_ok, R.string.msg_invalid_value);
		MeterParamActivity param = meterParam("10.0.0.9", 1000);
		type(param, R.id.edt_local_port, "");
		assertRefused(param, R.id.meterparam_ok, R.string.msg_invalid_value);
		NetCfgActivity netCfg = launch(NetCfgActivity.class, new Intent());
		type(netCfg, R.id.edt_server_port, "");
		assertRefused(netCfg, R.id.meterparam_ok, R.string.msg_invalid_value);
		MeterScheduleActivity schedule = launch(MeterScheduleActivity.class, new Intent());
		assertRefused(schedule, R.id.meterschedule_ok, R.string.msg_invalid_value);
	}

	// InputActivity

	@Test
	public void inputShowsCaptionAndValueAndReturnsTheTypedValue() {
		InputActivity a = launch(InputActivity.class,
				new Intent().putExtra("caption_01", "Send data").putExtra("value_01", "udp test"));
		assertEquals("Send data", text(a, R.id.inputcaption1));
		assertEquals("udp test", text(a, R.id.inputvalue1));
		type(a, R.id.inputvalue1, "hello");
		assertEquals("hello", okResult(a, R.id.input_ok).getStringExtra("value_01"));
	}

	// MeterDetail

	@Test
	public void meterDetailShowsTheMeter() {
		meter m = new meter("AABBCCDD");
		m.setRssi(87);
		m.setRxFreq(4700);
		m.setTip((byte) 1);
		m.setOther("x");
		MeterDetail a = launch(MeterDetail.class, new Intent().putExtra("meter_data", m));
		assertEquals("AABBCCDD", text(a, R.id.tv_detail_address));
		assertEquals("-87", text(a, R.id.tv_detail_rssi));
		assertEquals("4700", text(a, R.id.tv_detail_rxfreq));
		assertEquals("on", text(a, R.id.tv_detail_tipstatus));
		assertEquals("1", text(a, R.id.tv_detail_msgcount));
	}

	@Test
	public void meterDetailOpensWithoutAMeter() {
		MeterDetail a = launch(MeterDetail.class, new Intent());
		assertEquals("", text(a, R.id.tv_detail_address));
	}
}
