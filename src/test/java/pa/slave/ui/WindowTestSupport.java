package pa.slave.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pa.slave.jni.UpsConfig;
import pa.slave.protocol.SOCK_INFO_TWO;

/**
 * Opens the configuration window as main does, plays the agent program on 127.0.0.1:4626, and
 * finds and clicks the window's components.
 */
public class WindowTestSupport {

	/** Status blocks sent to every connection; SOCK_INFO_ONE service classes received. */
	static SOCK_INFO_TWO m_Status = new SOCK_INFO_TWO();
	/**
	 * Only the first byte of each 4-byte block received is kept.
	 */
	static List<Integer> m_Received = new CopyOnWriteArrayList<Integer>();
	static List<Socket> m_Clients = new CopyOnWriteArrayList<Socket>();
	static ServerSocket m_Server;

	static void StartAgent() throws Exception {
		m_Server = new ServerSocket();
		// Lets a rerun bind 4626 while an earlier connection on it is still closing.
		m_Server.setReuseAddress(true);
		m_Server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 4626));
		Thread t = new Thread(() -> {
			try {
				while (true) {
					Socket sock = m_Server.accept();
					m_Clients.add(sock);
					// Every connect gets the current status, as the real agent sends on connect.
					Send(m_Status);
					Thread reader = new Thread(() -> {
						try {
							DataInputStream in = new DataInputStream(sock.getInputStream());
							while (true) {
								// readFully waits for all four bytes; a closed socket ends the
								// reader through the exception.
								byte[] data = new byte[4];
								in.readFully(data);
								m_Received.add((int) data[0]);
							}
						} catch (Exception e) {
						}
					});
					// Daemon threads so these loops never keep the JVM alive.
					reader.setDaemon(true);
					reader.start();
				}
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static void Send(SOCK_INFO_TWO info) {
		for (Socket sock : m_Clients) {
			try {
				sock.getOutputStream().write(info.getByteData());
			} catch (Exception e) {
				// A socket that cannot be written is dropped; removing while iterating works
				// because the list iterates a snapshot.
				m_Clients.remove(sock);
			}
		}
	}

	/** Master agent stand-in: answers a search of its class from each ip with its name. */
	public static void StartMasters(int nClass, String... ipNames) throws Exception {
		// UDP on 4626 does not clash with the TCP agent on the same port.
		java.net.DatagramSocket server = new java.net.DatagramSocket(
				new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 4626));
		Thread t = new Thread(() -> {
			try {
				while (true) {
					// A request is one byte: the class searched for.
					java.net.DatagramPacket request = new java.net.DatagramPacket(new byte[1], 1);
					server.receive(request);
					// ipNames holds ip and name pairs; only a request for nClass gets replies.
					for (int i = 0; nClass == request.getData()[0] && i < ipNames.length; i += 2) {
						try (java.net.DatagramSocket sock = new java.net.DatagramSocket(
								new java.net.InetSocketAddress(ipNames[i], 0))) {
							byte[] name = ipNames[i + 1].getBytes();
							sock.send(new java.net.DatagramPacket(name, name.length, request.getSocketAddress()));
						}
					}
				}
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** A config of class 1, redundancy on, 1+1, with the given master IPs. */
	static UpsConfig WriteConfig(String... ips) {
		new File(ShutdownAgentParamSetting.BIN_ROOT).mkdirs();
		UpsConfig cfg = new UpsConfig();
		// The given ips fill entries from index 0; the rest keep UpsConfig's defaults.
		for (int i = 0; i < ips.length; i++)
			cfg.PublicIPAddress[i] = ips[i];
		cfg.writeToCfgFile();
		return cfg;
	}

	static UpsConfig ReadConfig() {
		UpsConfig cfg = new UpsConfig();
		// The result is ignored; with no file the defaults come back.
		cfg.readFromCfgFile();
		return cfg;
	}

	/** Creates the ControlCenter file, without which the window's timer exits, and runs main. */
	static JFrame OpenWindow() throws Exception {
		File cc = new File(ShutdownAgentParamSetting.CONTROLCENTER_FILE);
		cc.getParentFile().mkdirs();
		cc.createNewFile();
		ShutdownAgentParamSetting.main(new String[0]);
		// Up to 20 s; the configuration window is taken to be the first frame.
		WaitFor(() -> Frame.getFrames().length > 0 && Frame.getFrames()[0].isShowing(), 20000);
		return (JFrame) Frame.getFrames()[0];
	}

	static void WaitFor(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// The condition runs on the event thread because it reads Swing state.
		while (!OnEdt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in " + millis + " ms");
			Thread.sleep(100);
		}
	}

	static <T> T OnEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		// invokeAndWait throws an Error when called on the event thread; code already there must
		// use FindNow, not Find or OnEdt.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				// Exceptions are carried back and rethrown on the calling thread.
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		// Null for Run.
		return result.get();
	}

	static void Run(Runnable r) throws Exception {
		OnEdt(() -> {
			r.run();
			return null;
		});
	}

	/** Finds a showing component of the type that passes the test, in every window. */
	static <T extends Component> T Find(Class<T> type, java.util.function.Predicate<T> test) throws Exception {
		return OnEdt(() -> FindNow(type, test));
	}

	/** Find, for code that already runs on the event thread. */
	static <T extends Component> T FindNow(Class<T> type, java.util.function.Predicate<T> test) {
		for (Window w : Window.getWindows()) {
			T found = Find(w, type, test);
			if (found != null)
				return found;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T Find(Container c, Class<T> type, java.util.function.Predicate<T> test) {
		// A hidden container is skipped with all its children, so closed dialogs are never
		// matched.
		if (!c.isShowing())
			return null;
		// Depth first, parent before children; the first match wins.
		if (type.isInstance(c) && test.test((T) c))
			return (T) c;
		for (Component child : c.getComponents()) {
			if (child instanceof Container) {
				T found = Find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Clicks a button later, so that a modal dialog it opens does not block the test. */
	static void Click(String text) throws Exception {
		AbstractButton button = Find(AbstractButton.class, b -> text.equals(b.getText()));
		if (button == null)
			throw new AssertionError("no button " + text);
		// Clicked later so a modal dialog it opens does not block the test; callers wait with Run
		// or WaitFor.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The visible component of the type on the row of the label with this text. */
	static <T extends Component> T Beside(String labelText, Class<T> type) throws Exception {
		// The label must exist and show, or getParent throws.
		JLabel label = Find(JLabel.class, l -> labelText.equals(l.getText()));
		return OnEdt(() -> {
			// Same row means within 5 px vertically and more than 100 px right of the label;
			// hidden components are skipped.
			for (Component c : label.getParent().getComponents())
				if (type.isInstance(c) && c.isVisible() && c.getX() > label.getX() + 100
						&& Math.abs(c.getY() - label.getY()) <= 5)
					return type.cast(c);
			return null;
		});
	}

	/** Waits for a message box, closes it and returns its message. */
	static String TakeMessage() throws Exception {
		WaitFor(() -> OptionPane() != null, 10000);
		return OnEdt(() -> {
			JOptionPane pane = OptionPane();
			// Disposing the dialog stands in for pressing its button.
			SwingUtilities.getWindowAncestor(pane).dispose();
			return String.valueOf(pane.getMessage());
		});
	}

	static JOptionPane OptionPane() {
		return FindNow(JOptionPane.class, p -> true);
	}
}
