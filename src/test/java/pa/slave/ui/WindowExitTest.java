/*
 * Opens the window with no configure.cfg and with a security manager that records each exit status
 * and throws instead of ending the JVM. It checks the empty table and that Close, the
 * window-closing event and the removal of the ControlCenter file each exit with status 0.
 */
package pa.slave.ui;

import static org.junit.Assert.assertEquals;
import static pa.slave.ui.WindowTestSupport.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Started without configure.cfg and without an agent; exits are caught instead of ending the JVM. */
public class WindowExitTest {

	/**
	 * Exits arrive from the event thread and the window's timer, so the list is safe to share
	 * between threads.
	 */
	static List<Integer> m_Exits = new CopyOnWriteArrayList<Integer>();

	@SuppressWarnings("removal")
	@Test
	public void EmptyWithoutConfigExitsOnCloseAndWhenControlCenterIsGone() throws Exception {
		new File(ShutdownAgentParamSetting.BIN_ROOT + "/configure.cfg").delete();
		JFrame frame = OpenWindow();
		// set after the frame's EXIT_ON_CLOSE, which checks the exit permission itself
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so only exits are intercepted.
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				m_Exits.add(status);
				// Throwing after recording keeps the JVM alive for the next exit check.
				throw new SecurityException("exit");
			}
		});
		assertEquals(0, (int) OnEdt(() -> ShutdownAgentParamSetting.m_TableCommunicateSlaveAgent.getRowCount()));

		File cc = new File(ShutdownAgentParamSetting.CONTROLCENTER_FILE);
		try {
			Click("Close");
			WaitFor(() -> m_Exits.size() == 1, 5000);
			SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			WaitFor(() -> m_Exits.size() == 2, 5000);
			// With the ControlCenter file gone, the window's timer is expected to make the third
			// exit.
			cc.delete();
			WaitFor(() -> m_Exits.size() == 3, 5000);
		} finally {
			// The file and the default security state are restored so that later tests can open
			// the window.
			cc.createNewFile();
			System.setSecurityManager(null);
		}
		assertEquals(Arrays.asList(0, 0, 0), m_Exits);
	}
}
