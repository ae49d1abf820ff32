package com.alnevo.bluetoothlegatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.management.UnixOperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UDPUtilsTest {

	/** Runs the main looper until done holds, for at most five seconds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static DatagramSocket peer() throws Exception {
		DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		peer.setSoTimeout(5000);
		return peer;
	}

	static int freePort() throws Exception {
		try (DatagramSocket s = new DatagramSocket(0)) {
			return s.getLocalPort();
		}
	}

	static String receiveText(DatagramSocket peer) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		peer.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
	}

	@After
	public void stopListening() {
		UDPUtils.getInstance().setKeepRunning(false);
	}

	@Test
	public void sendsToThePeerAndHandsReceivedDataOnAsHex() throws Exception {
		final List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
		int localPort = freePort();
		try (DatagramSocket peer = peer()) {
			UDPUtils udp = UDPUtils.getInstance();
			udp.setHintHandle(handler);
			udp.setparams("127.0.0.1", peer.getLocalPort(), localPort, true);
			udp.StartListen();

			udp.sendControInfo("hello");
			assertEquals("hello", receiveText(peer));
			waitFor(() -> messages.size() == 1);
			assertEquals(8, messages.get(0).what);

			udp.sendControData2(new byte[] { 'h', 'i' });
			assertEquals("hi", receiveText(peer));
			waitFor(() -> messages.size() == 2);
			assertEquals(8, messages.get(1).what);

			byte[] data = { 0x0A, (byte) 0xFF, 0x00 };
			peer.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), localPort));
			waitFor(() -> messages.size() == 3);
			assertEquals(7, messages.get(2).what);
			assertEquals("0AFF00", messages.get(2).obj);
		}
	}

	static long openFiles() {
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	@Test
	public void quickSendsFromNewSocketsEachGoOutOnceAndCloseTheirSockets() throws Exception {
		try (DatagramSocket peer = peer()) {
			UDPUtils udp = UDPUtils.getInstance();
			udp.setparams("127.0.0.1", peer.getLocalPort(), freePort(), false);
			long before = openFiles();
			Set<String> sent = new HashSet<String>();
			Set<String> received = new HashSet<String>();
			for (int i = 0; i < 20; i++) {
				sent.add("m" + i);
				udp.sendControData2(("m" + i).getBytes(StandardCharsets.UTF_8));
			}
			for (int i = 0; i < 20; i++) {
				received.add(receiveText(peer));
			}
			assertEquals(sent, received);
			waitFor(() -> openFiles() < before + 5);
		}
	}

	@Test
	public void networkStateComesFromTheConnectivityManager() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(UDPUtils.isNetworkConnected(context));
		assertEquals(cm.getActiveNetworkInfo().getType(), UDPUtils.getConnectedType(context));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(UDPUtils.isNetworkConnected(context));
		assertEquals(-1, UDPUtils.getConnectedType(context));
	}
}
