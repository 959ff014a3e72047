package pa.slave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pa.slave.ui.WindowTestSupport.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pa.slave.jni.UpsConfig;
import pa.slave.protocol.SOCK_INFO_TWO;

/**
 * The configuration window's jobs, with this test playing the agent program: master 1 supports
 * outlet control, master 2 does not, both are connected.
 */
public class ShutdownAgentParamSettingTest {

	/**
	 * The master IP table, which the window exposes as a static field.
	 */
	static JTable m_IpTable;
	/**
	 * The window's other table, used here as the outlet table.
	 */
	static JTable m_OutletTable;

	@BeforeClass
	public static void OpenWindowBesideAgent() throws Exception {
		// m_Status is sent on every new connection, so it is set before StartAgent. The window's
		// first status then already shows master 1 with outlets and both masters connected.
		m_Status.iSupportOutlet[0] = 1;
		m_Status.iConnStatus[0] = SOCK_INFO_TWO.CONN_STATUS_ENABLE;
		m_Status.iConnStatus[1] = SOCK_INFO_TWO.CONN_STATUS_ENABLE;
		StartAgent();
		StartMasters(1, "127.0.0.5", "gamma");
		WriteConfig("10.0.0.1", "10.0.0.2");
		OpenWindow();
		m_IpTable = ShutdownAgentParamSetting.m_TableCommunicateSlaveAgent;
		m_OutletTable = Find(JTable.class, t -> t != m_IpTable);
		// the status block on connect marks outlet 1 as controllable
		WaitFor(() -> m_OutletTable.isCellEditable(0, 1), 10000);
	}

	/** Each test starts from the saved settings, reloaded with Clear. */
	@Before
	public void Reload() throws Exception {
		WriteConfig("10.0.0.1", "10.0.0.2");
		Click("Clear");
		// Waits for the queued Clear click to be handled before the test starts.
		Run(() -> {});
		// Commands sent by the reload are dropped, so each test sees only its own.
		m_Received.clear();
	}

	static void Submit(int y) throws Exception {
		// Both Submit buttons share their text and are told apart by their y position: 226 for the
		// master agent section and 106 for the shutdown parameters. A layout change breaks this
		// lookup.
		AbstractButton button = Find(AbstractButton.class, b -> "Submit".equals(b.getText()) && b.getY() == y);
		SwingUtilities.invokeLater(button::doClick);
		Run(() -> {});
	}

	static void SubmitMasterAgent() throws Exception {
		Submit(226);
	}

	static void SubmitShutdownParam() throws Exception {
		Submit(106);
	}

	/** Types the text into the total-units field as a key press would leave it. */
	static void TypeTotalUnits(String text) throws Exception {
		JTextField total = Beside(Messages.getString("ShutdownAgentParamSetting.38"), JTextField.class);
		Run(() -> total.setText(text));
		// After setText, a key-released event is dispatched so that listeners reacting to released
		// keys run on the new text.
		SwingUtilities.invokeLater(() -> total.dispatchEvent(new KeyEvent(total, KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), 0, KeyEvent.VK_3, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	public void OpenFillsTablesAndListsFromConfigAndAgentStatus() throws Exception {
		assertEquals(8, (int) OnEdt(() -> m_IpTable.getRowCount()));
		assertEquals("10.0.0.2", OnEdt(() -> m_IpTable.getValueAt(1, 1)));
		assertEquals("Outlet A(no Control)", OnEdt(() -> m_OutletTable.getValueAt(0, 1)));
		// Master 2 does not support outlets, so its outlet cell cannot be edited.
		assertFalse(OnEdt(() -> m_OutletTable.isCellEditable(1, 1)));
		JComboBox<?> needTime = Beside("Shutdown Need Time(Sec.)", JComboBox.class);
		// With not every master supporting outlets, the need-time list has 11 entries, against 31
		// later.
		assertEquals(11, (int) OnEdt(() -> needTime.getItemCount()));
		assertEquals("180", OnEdt(() -> needTime.getSelectedItem()));
	}

	@Test
	public void EditedMasterIpIsSubmittedAndAgentTold() throws Exception {
		// Editing row 2 in the table gives the cell editor's text field, which receives the keys.
		JTextField cell = OnEdt(() -> {
			m_IpTable.setRowSelectionInterval(2, 2);
			m_IpTable.editCellAt(2, 1);
			return (JTextField) m_IpTable.getEditorComponent();
		});
		Run(() -> {
			cell.setText("");
			for (char c : "192.168.0.3x.1.256".toCharArray())
				cell.replaceSelection(String.valueOf(c));
		});
		assertEquals("192.168.0.31", OnEdt(() -> cell.getText()));
		SubmitMasterAgent();
		assertEquals("192.168.0.31", ReadConfig().PublicIPAddress[2]);
		// m_Received holds the first byte of each 4-byte message the window sent, and 0x13 is
		// expected after a submit.
		assertTrue(m_Received.contains(0x13));
		assertEquals("192.168.0.31", OnEdt(() -> m_IpTable.getValueAt(2, 1)));
	}

	@Test
	public void DuplicateIpsAreRefused() throws Exception {
		// Row 1 now repeats row 0, so the submit must show the duplicate message, leave the file
		// as it was and send nothing.
		Run(() -> m_IpTable.setValueAt("10.0.0.1", 1, 1));
		SubmitMasterAgent();
		assertEquals(Messages.getString("ShutdownAgentParamSetting.no_duplicate_ips"), TakeMessage());
		assertEquals("10.0.0.2", ReadConfig().PublicIPAddress[1]);
		assertTrue(m_Received.isEmpty());
	}

	@Test
	public void TotalUnitsEmptyOrOutside2To8AreRefused() throws Exception {
		JComboBox<?> mode = Beside("Redundant Power Supply Mode", JComboBox.class);
		// The second entry of the mode list puts the total-units field into use for this check.
		Run(() -> mode.setSelectedIndex(1));
		JTextField necessary = Beside(Messages.getString("ShutdownAgentParamSetting.39"), JTextField.class);
		TypeTotalUnits("");
		assertEquals(Messages.getString("ShutdownAgentParamSetting.The_number_is_empty"), TakeMessage());
		TypeTotalUnits("9");
		assertEquals(Messages.getString("ShutdownAgentParamSetting.The_number_must_be_2_8"), TakeMessage());
		// After the refusals the necessary field still reads "7" and the table still has 8 rows.
		assertEquals("7", OnEdt(() -> necessary.getText()));
		assertEquals(8, (int) OnEdt(() -> m_IpTable.getRowCount()));
	}

	@Test
	public void TotalUnitsTypedWhileOutletCellIsEditedResizesTables() throws Exception {
		JComboBox<?> mode = Beside("Redundant Power Supply Mode", JComboBox.class);
		Run(() -> mode.setSelectedIndex(1));
		// An outlet cell is left under edit, and resizing must still work while it is open.
		Run(() -> m_OutletTable.editCellAt(0, 1));
		TypeTotalUnits("3");
		JTextField necessary = Beside(Messages.getString("ShutdownAgentParamSetting.39"), JTextField.class);
		// A total of 3 is expected to set the necessary count to 2 and cut both tables to 3 rows.
		WaitFor(() -> "2".equals(necessary.getText()), 5000);
		assertEquals(3, (int) OnEdt(() -> m_IpTable.getRowCount()));
		assertEquals(3, (int) OnEdt(() -> m_OutletTable.getRowCount()));
	}

	@Test
	public void ShutdownParamsOverTheLimitAreRefusedOthersSubmitted() throws Exception {
		JComboBox<?> start = Beside("Shutdown Start Delay Time(Sec.)", JComboBox.class);
		JComboBox<?> need = Beside("Shutdown Need Time(Sec.)", JComboBox.class);
		JComboBox<?> ext = Beside("Run External Command Time(Sec.)", JComboBox.class);
		Run(() -> {
			start.setSelectedItem("300");
			need.setSelectedItem("240");
			ext.setSelectedItem("120");
		});
		// 300 + 240 + 120 = 660 exceeds the 600 s limit, so the 600 message appears and the file
		// keeps need time 180.
		SubmitShutdownParam();
		assertEquals(Messages.getString("ShutdownAgentParamSetting.DEALYTIME600"), TakeMessage());
		assertEquals(180, ReadConfig().uShutdownNeedTime);

		Run(() -> {
			ext.setSelectedItem("0");
			m_OutletTable.setValueAt("Outlet B", 0, 1);
			// a master agent chosen but not submitted: the saved class decides
			ShutdownAgentParamSetting.m_ComboBoxMasterAgent.setSelectedIndex(1);
		});
		// With the external command at 0, 300 + 240 = 540 fits, so the values and outlets are
		// saved and the agent is told.
		SubmitShutdownParam();
		UpsConfig cfg = ReadConfig();
		assertEquals(300, cfg.uShutdownStartDelay);
		assertEquals(240, cfg.uShutdownNeedTime);
		// Outlet B is saved as 2, and the unchanged row 1 as 1.
		assertEquals(2, cfg.uSlaveOutletSelection[0]);
		assertEquals(1, cfg.uSlaveOutletSelection[1]);
		assertTrue(m_Received.contains(0x13));

		m_Received.clear();
		// A second submit with nothing changed should send nothing to the agent within 500 ms.
		SubmitShutdownParam();
		Thread.sleep(500);
		assertTrue(m_Received.isEmpty());
	}

	@Test
	public void SearchAddsFoundIpToSelectedRowAndEmptySearchCloses() throws Exception {
		// The selected row 3 is where the found IP will go.
		Run(() -> m_IpTable.setRowSelectionInterval(3, 3));
		Click("Search");
		// The dialog is ready once OK is enabled and the gamma reply has made one row.
		WaitFor(() -> SearchIP.m_ButtonOk.isEnabled() && SearchIP.m_model.getRowCount() == 1, 10000);
		assertEquals("gamma", OnEdt(() -> SearchIP.m_model.getValueAt(0, 2)));
		// with no found row selected, Add copies nothing and the dialog stays
		Run(() -> {
			SearchIP.m_TableCommunicateSlaveAgentAdd.clearSelection();
			FindNow(AbstractButton.class, b -> "Add".equals(b.getText())).doClick();
			SearchIP.m_TableCommunicateSlaveAgentAdd.setRowSelectionInterval(0, 0);
		});
		assertTrue(ShutdownAgentParamSetting.IsSearchDlgexists);
		// Add with the found row selected copies its IP into row 3 and closes the dialog.
		Click("Add");
		WaitFor(() -> !ShutdownAgentParamSetting.IsSearchDlgexists, 5000);
		assertEquals("127.0.0.5", OnEdt(() -> m_IpTable.getValueAt(3, 1)));

		Run(() -> ShutdownAgentParamSetting.m_ComboBoxMasterAgent.setSelectedIndex(1));
		Click("Search");
		WaitFor(() -> SearchIP.scrollPane.isVisible() && SearchIP.m_ButtonOk.isEnabled(), 10000);
		assertEquals(0, (int) OnEdt(() -> SearchIP.m_model.getRowCount()));
		Run(SearchIP.m_ButtonOk::doClick);
		assertFalse(OnEdt(() -> SearchIP.this_dialog.isShowing()));
	}

	@Test
	public void ClearDropsUnsavedEdits() throws Exception {
		// An edit that was never submitted is dropped by reloading from the file.
		Run(() -> m_IpTable.setValueAt("10.9.9.9", 0, 1));
		Click("Clear");
		assertEquals("10.0.0.1", OnEdt(() -> m_IpTable.getValueAt(0, 1)));
	}

	@Test
	public void AgentBlocksReloadSettingsRefreshOutletsAndLostConnectionIsReopened() throws Exception {
		WriteConfig("10.0.0.7", "10.0.0.2");
		SOCK_INFO_TWO reload = new SOCK_INFO_TWO();
		// Copying m_Status through its bytes keeps every other field the same. Only iReserve1 then
		// asks the window to reload its settings from the file.
		reload.setByteData(m_Status.getByteData());
		reload.iReserve1 = SOCK_INFO_TWO.FIFO_MA_CHANG_SLAVE_PARAMET;
		Send(reload);
		WaitFor(() -> "10.0.0.7".equals(m_IpTable.getValueAt(0, 1)), 10000);

		// every connected master now supports outlet control: 1800 s allowed
		m_Status.iSupportOutlet[1] = 1;
		// Closing every client socket forces the window to reconnect, and the new connection
		// receives the changed m_Status.
		for (Socket sock : m_Clients)
			sock.close();
		WaitFor(() -> m_Clients.stream().anyMatch(sock -> !sock.isClosed()), 10000);
		JComboBox<?> need = Beside("Shutdown Need Time(Sec.)", JComboBox.class);
		JComboBox<?> ext = Beside("Run External Command Time(Sec.)", JComboBox.class);
		try {
			// Outlet row 1 becomes editable and the need-time list grows to 31 entries.
			WaitFor(() -> m_OutletTable.isCellEditable(1, 1) && need.getItemCount() == 31, 10000);
			Run(() -> {
				need.setSelectedItem("1800");
				ext.setSelectedItem("60");
			});
			SubmitShutdownParam();
			assertEquals(Messages.getString("ShutdownAgentParamSetting.DEALYTIME1800"), TakeMessage());
		} finally {
			// Master 2's flag is restored and sent, so later tests see the 11-entry list again.
			m_Status.iSupportOutlet[1] = 0;
			Send(m_Status);
			WaitFor(() -> need.getItemCount() == 11, 10000);
		}

		// redundancy off: an outlet refresh while the only outlet row is edited
		JComboBox<?> redundancy = Beside("Redundant Power Supply Setting", JComboBox.class);
		Run(() -> {
			// Index 1 turns redundancy off while outlet row 0 stays under edit.
			redundancy.setSelectedIndex(1);
			m_OutletTable.editCellAt(0, 1);
		});
		m_Status.iSupportOutlet[0] = 0;
		try {
			Send(m_Status);
			// The status without outlet support must make the edited cell non-editable. The
			// finally block restores support for later tests.
			WaitFor(() -> !m_OutletTable.isCellEditable(0, 1), 10000);
		} finally {
			m_Status.iSupportOutlet[0] = 1;
			Send(m_Status);
			WaitFor(() -> m_OutletTable.isCellEditable(0, 1), 10000);
		}
	}

	@Test
	public void EventLogShowsTheMastersLogNewestFirst() throws Exception {
		File log = new File(ShutdownAgentParamSetting.BIN_ROOT + "/Slave/event_1.log");
		log.getParentFile().mkdirs();
		// Codes 256 and 257 are expected to read as agent started and agent stopped, newest first.
		Files.write(log.toPath(), "120/05/01 12:00:00 256\n120/05/02 08:30:00 257\n".getBytes());
		Click("Event Log");
		WaitFor(() -> EventLogDialog() != null, 10000);
		EventLog dialog = EventLogDialog();
		assertEquals("2020/05/02 08:30:00\tShutdown agent stopped.\n2020/05/01 12:00:00\tShutdown agent started.\n",
				OnEdt(() -> dialog.logs[0].getText()));
		Run(dialog::dispose);
	}

	static EventLog EventLogDialog() {
		return FindNow(EventLog.class, d -> true);
	}

	@Test
	public void AboutOpensTheAboutDialog() throws Exception {
		// About and Help are found by tooltip rather than by button text.
		AbstractButton about = Find(AbstractButton.class, b -> "About".equals(b.getToolTipText()));
		SwingUtilities.invokeLater(about::doClick);
		WaitFor(() -> FindNow(About.class, d -> true) != null, 5000);
		Run(() -> FindNow(About.class, d -> true).dispose());
	}

	@Test
	public void HelpOpensTheHelpPageInTheFirstBrowserFound() throws Exception {
		// Skipped when any of the three browser paths exists, so no real browser is overwritten.
		// The test needs write access to /usr/local/bin.
		Assume.assumeFalse(new File("/usr/sfw/bin/mozilla").exists() || new File("/usr/bin/firefox").exists()
				|| new File("/usr/local/bin/firefox").exists());
		File browser = new File("/usr/local/bin/firefox");
		File opened = File.createTempFile("opened", ".txt");
		// The fake browser is a shell script that writes its first argument to the opened file.
		Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + opened + "\n").getBytes());
		browser.setExecutable(true);
		try {
			AbstractButton help = Find(AbstractButton.class, b -> "Help".equals(b.getToolTipText()));
			Run(help::doClick);
			WaitFor(() -> opened.length() > 0, 5000);
			assertEquals(ShutdownAgentParamSetting.HELP_FILE + "\n", new String(Files.readAllBytes(opened.toPath())));
		} finally {
			browser.delete();
			opened.delete();
		}
	}
}
