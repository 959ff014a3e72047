/*
 * Runs the socket client and the Commucation thread against local server sockets. The first test
 * checks that a 56-byte SOCK_INFO_TWO block is put together from split writes and that a closed
 * peer gives an error. The second checks that the kind of block received sets Commucation's static
 * update flags, and that a dropped connection is opened again.
 */
package pa.slave.commucation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import pa.slave.protocol.SOCK_INFO_TWO;
import pa.slave.socket.ClientData;

public class CommucationTest {

	/**
	 * Block sets only the first outlet-support byte and iReserve1, the two values on which the
	 * flag test's expectations differ.
	 */
	static SOCK_INFO_TWO Block(int iSupportOutlet0, int iReserve1) {
		SOCK_INFO_TWO info = new SOCK_INFO_TWO();
		info.iSupportOutlet[0] = (byte) iSupportOutlet0;
		info.iReserve1 = iReserve1;
		return info;
	}

	@Test
	public void StatusBlockIsReadInFullFromPartialSends() throws Exception {
		// Port 0 lets the system pick a free loopback port, so this test does not depend on the
		// agent's fixed port.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			ClientData client = new ClientData();
			assertTrue(client.Open("127.0.0.1", server.getLocalPort()));
			SOCK_INFO_TWO sent = Block(1, 0x11);
			sent.iStatus = 7;
			sent.iSDShutdownDelaytime[7] = 0x01020304;
			sent.iConnStatus[3] = SOCK_INFO_TWO.CONN_STATUS_ENABLE;
			byte[] data = sent.getByteData();
			assertEquals(56, data.length);
			try (Socket sock = server.accept()) {
				OutputStream out = sock.getOutputStream();
				// Only 10 of the 56 bytes go out first. The other 46 follow 200 ms later from
				// another thread, so the read must wait for the rest of the block.
				out.write(data, 0, 10);
				out.flush();
				new Thread(() -> {
					try {
						Thread.sleep(200);
						out.write(data, 10, 46);
					} catch (Exception e) {
					}
				}).start();
				SOCK_INFO_TWO read = new SOCK_INFO_TWO();
				assertEquals(ClientData.ERR_SUCCESS, client.ReadSocketData(read));
				assertArrayEquals(data, read.getByteData());
				assertEquals(0x01020304, read.iSDShutdownDelaytime[7]);
			}
			// The accepted socket has been closed by try-with-resources, so a further read is
			// expected to return -2.
			assertEquals(-2, client.ReadSocketData(new SOCK_INFO_TWO()));
		}
	}

	@Test
	public void BlocksSetReloadAndOutletFlagsAndLostConnectionIsReopened() throws Exception {
		try (ServerSocket server = new ServerSocket(Commucation.SOCKET_PORT, 1, InetAddress.getLoopbackAddress())) {
			Commucation comm = new Commucation();
			assertTrue(comm.Init("127.0.0.1"));
			comm.start();
			try (Socket sock = server.accept()) {
				OutputStream out = sock.getOutputStream();
				out.write(Block(1, 0).getByteData());
				// Outlet support with iReserve1 0 should raise updateOutlet alone. The flag is
				// reset afterwards so that the next check sees only what the next block sets.
				WaitFor(() -> Commucation.updateOutlet);
				assertFalse(Commucation.updateAll);
				Commucation.updateOutlet = false;
				// iReserve1 0x11 should raise updateAll without updateOutlet.
				out.write(Block(1, 0x11).getByteData());
				WaitFor(() -> Commucation.updateAll);
				assertFalse(Commucation.updateOutlet);
			}
			// Closing the first socket makes Commucation connect again. The block sent on the new
			// connection must then replace the one GetInfoTwo returns.
			try (Socket again = server.accept()) {
				again.getOutputStream().write(Block(0, 0).getByteData());
				WaitFor(() -> comm.GetInfoTwo().iReserve1 == 0 && comm.GetInfoTwo().iSupportOutlet[0] == 0);
			}
		}
	}

	/**
	 * Polls every 100 ms and throws on the 102nd failed check, at i = 101, which is about ten
	 * seconds.
	 */
	static void WaitFor(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i > 100)
				throw new AssertionError("condition not met");
			Thread.sleep(100);
		}
	}
}
