/*
 * Stand-in for the meter server that the app talks to over UDP, for trying the app on this
 * machine. It is not the real server: it binds 127.0.0.1:PORT, prints each datagram it gets as
 * hex and as text, and answers each with the same bytes to its sender.
 * Run: java stubs/UdpPeer.java PORT
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class UdpPeer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		try (DatagramSocket socket = new DatagramSocket(port, InetAddress.getLoopbackAddress())) {
			System.out.println("listening on 127.0.0.1:" + port);
			byte[] buffer = new byte[1024];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				StringBuilder hex = new StringBuilder();
				for (int i = 0; i < packet.getLength(); i++) {
					hex.append(String.format("%02X", buffer[i]));
				}
				System.out.println(packet.getSocketAddress() + " " + hex + " "
						+ new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8));
				socket.send(new DatagramPacket(buffer, packet.getLength(), packet.getSocketAddress()));
			}
		}
	}
}
