/*
 * Stand-in for master agents on the network, which this project does not hold. It answers the
 * search that libParamset sends: UDP on 127.0.0.1:4626; a one-byte request holding its class gets
 * one answer for each ip=name pair, sent from a socket bound to that ip with the name as text.
 * Requests for another class get no answer.
 *   java MasterAgents.java CLASS IP=NAME ...   e.g. java MasterAgents.java 1 127.0.0.2=alpha
 * The ips must be loopback addresses (127.0.0.0/8).
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class MasterAgents {

	public static void main(String[] args) throws Exception {
		int nClass = Integer.parseInt(args[0]);
		DatagramSocket server = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 4626));
		System.out.println("Master agent stand-ins of class " + nClass + " listening on UDP 127.0.0.1:4626");
		byte[] buf = new byte[16];
		while (true) {
			DatagramPacket request = new DatagramPacket(buf, buf.length);
			server.receive(request);
			if (request.getLength() != 1 || buf[0] != nClass)
				continue;
			for (int i = 1; i < args.length; i++) {
				String[] ipName = args[i].split("=", 2);
				try (DatagramSocket sock = new DatagramSocket(new InetSocketAddress(ipName[0], 0))) {
					byte[] name = ipName[1].getBytes("UTF-8");
					sock.send(new DatagramPacket(name, name.length, request.getSocketAddress()));
				}
			}
		}
	}
}
