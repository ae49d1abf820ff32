package com.alnevo.bluetoothlegatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class meterTest {

	// meter

	@Test
	public void tipTextsAndUploadCodes() {
		meter m = new meter("AABBCCDD");
		m.setTip((byte) 1);
		assertEquals("on", m.getTip());
		assertEquals(2, m.getuploadTip());
		m.setTip((byte) 2);
		assertEquals("off", m.getTip());
		assertEquals(0, m.getuploadTip());
		m.setTip((byte) 5);
		assertEquals("uk", m.getTip());
		assertEquals(1, m.getuploadTip());
	}

	@Test
	public void loraAddressIsTheLastEightCharacters() {
		assertEquals("CCDDEEFF", new meter("AABBCCDDEEFF").getLoraAddress());
		assertEquals("AABB", new meter("AABB").getLoraAddress());
	}

	@Test
	public void rssiNegatedMessagesCountedAndDateFormatted() {
		meter m = new meter();
		m.setRssi(87);
		assertEquals("-87", m.getRssi());
		m.setOther("a");
		m.setOther("a");
		assertEquals("2", m.getMsgCount());
		Calendar c = Calendar.getInstance();
		c.set(2019, Calendar.MARCH, 11, 8, 5, 9);
		m.setDateTime(c.getTime());
		assertEquals("2019-03-11 08:05:09", m.getDateTime());
	}

	// meterAdapter

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int background(View row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void rowShowsItsMeterAndOnlyTheSelectedRowIsYellow() {
		meter first = new meter("AABBCCDD");
		first.setRssi(60);
		first.setTip((byte) 1);
		List<meter> meters = Arrays.asList(first, new meter("11223344"));
		meterAdapter adapter = new meterAdapter(RuntimeEnvironment.getApplication(), meters);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		adapter.setSelectedPosition(0);
		View row = adapter.getView(0, null, parent);
		assertEquals("AABBCCDD", rowText(row, R.id.meter_address));
		assertEquals("on", rowText(row, R.id.meter_switch));
		assertEquals("-60", rowText(row, R.id.meter_rssi));
		assertEquals("190311000000", rowText(row, R.id.meter_lasttime));
		assertEquals("0", rowText(row, R.id.meter_other));
		assertEquals("0", rowText(row, R.id.meter_msgcount));
		assertEquals(Color.YELLOW, background(row));
		View recycled = adapter.getView(1, row, parent);
		assertSame(row, recycled);
		assertEquals("11223344", rowText(recycled, R.id.meter_address));
		assertEquals(Color.TRANSPARENT, background(recycled));
	}

	@Test
	public void itemByAddressIgnoresCaseAndSkipsNullEntries() {
		meter m = new meter("AABBCCDD");
		meterAdapter adapter = new meterAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(null, m));
		assertSame(m, adapter.getItemaddr("aabbccdd"));
		assertNull(adapter.getItemaddr("11223344"));
	}
}
