/*
 * Stand-in for the shutdown agent's own program (ControlCenter), which is not part of this
 * project. It lets the configuration window run: a TCP server on 127.0.0.1:4626 that sends a
 * SOCK_INFO_TWO status block on connect, built from the status file it is given, and again
 * whenever that file changes (checked every 3 s). On a SOCK_INFO_ONE with service class 0x13 it
 * re-reads configure.cfg, prints what it now holds and answers with a block whose iReserve1 is
 * 0x11. Run with Configuration.jar on the class path:
 *   java -cp Configuration.jar ControlCenter.java STATUS_FILE
 * The status file holds 8 values for each key, e.g.
 *   iSupportOutlet = 1 0 0 0 0 0 0 0
 *   iConnStatus = 2 2 1 1 1 1 1 1
 */
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pa.slave.jni.UpsConfig;
import pa.slave.protocol.SOCK_INFO_ONE;
import pa.slave.protocol.SOCK_INFO_TWO;

public class ControlCenter {

	static String m_strStatusFile;
	static List<OutputStream> m_Clients = new CopyOnWriteArrayList<OutputStream>();

	public static void main(String[] args) throws Exception {
		m_strStatusFile = args[0];
		ServerSocket server = new ServerSocket(4626, 8, InetAddress.getLoopbackAddress());
		System.out.println("ControlCenter stand-in listening on 127.0.0.1:4626, status from " + m_strStatusFile);
		Thread watcher = new Thread(ControlCenter::WatchStatus);
		watcher.setDaemon(true);
		watcher.start();
		while (true) {
			Socket sock = server.accept();
			Thread client = new Thread(() -> Serve(sock));
			client.setDaemon(true);
			client.start();
		}
	}

	static String ReadStatus() {
		try {
			return new String(Files.readAllBytes(Paths.get(m_strStatusFile)));
		} catch (Exception e) {
			return "";
		}
	}

	static SOCK_INFO_TWO BuildBlock(String strStatus, int iReserve1) {
		SOCK_INFO_TWO info = new SOCK_INFO_TWO();
		for (String line : strStatus.split("\n")) {
			String[] keyValue = line.split("=", 2);
			if (keyValue.length < 2)
				continue;
			String[] values = keyValue[1].trim().split("\\s+");
			byte[] target = keyValue[0].trim().equals("iSupportOutlet") ? info.iSupportOutlet
					: keyValue[0].trim().equals("iConnStatus") ? info.iConnStatus : null;
			for (int i = 0; target != null && i < values.length && i < target.length; i++)
				target[i] = Byte.parseByte(values[i]);
		}
		info.iReserve1 = iReserve1;
		return info;
	}

	static void Send(OutputStream out, SOCK_INFO_TWO info) {
		try {
			synchronized (out) {
				out.write(info.getByteData());
				out.flush();
			}
		} catch (Exception e) {
			m_Clients.remove(out);
		}
	}

	static void WatchStatus() {
		String last = ReadStatus();
		while (true) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
			String now = ReadStatus();
			if (!now.equals(last)) {
				last = now;
				System.out.println("Status file changed; sending the new status block");
				for (OutputStream out : m_Clients)
					Send(out, BuildBlock(now, 0));
			}
		}
	}

	static void Serve(Socket sock) {
		try {
			OutputStream out = sock.getOutputStream();
			DataInputStream in = new DataInputStream(sock.getInputStream());
			m_Clients.add(out);
			System.out.println("Configuration window connected");
			Send(out, BuildBlock(ReadStatus(), 0));
			SOCK_INFO_ONE info_one = new SOCK_INFO_ONE();
			byte[] data = new byte[info_one.getLength()];
			while (true) {
				in.readFully(data);
				info_one.setByteData(data);
				if (info_one.iServiceClass == SOCK_INFO_ONE.UPDATE_CONFIG_FILE) {
					UpsConfig cfg = new UpsConfig();
					System.out.println("Configuration changed; " + UpsConfig.CFG_FILE_NAME + " now holds:");
					if (cfg.readFromCfgFile())
						cfg.dumpCfg();
					Send(out, BuildBlock(ReadStatus(), SOCK_INFO_TWO.FIFO_MA_CHANG_SLAVE_PARAMET));
				}
			}
		} catch (Exception e) {
			System.out.println("Configuration window disconnected");
		}
	}
}
