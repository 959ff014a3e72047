/*
 * Opens the event log dialog once for the whole class from a prepared event_1.log. Name order
 * makes the tests run as showing, paging, printing, saving, and last removing, which empties the
 * tab and deletes the log the earlier tests rely on.
 */
package pa.slave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pa.slave.ui.WindowTestSupport.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The event log dialog of a non-redundant class 1 configuration: one tab, event_1.log. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventLogTest {

	static File m_Log = new File(ShutdownAgentParamSetting.BIN_ROOT + "/Slave/event_1.log");
	static EventLog m_Dialog;
	/**
	 * The year 120 in the file is shown as 2020, code 807 is shown as a message text, and code
	 * 9999 is shown as "null". Newest lines come first, and the line after "bad line" never
	 * appears.
	 */
	static final String SHOWN = "2020/05/02 08:30:00\tUPS battery low.\n2020/05/01 12:00:00\tnull\n";

	@BeforeClass
	public static void OpenDialog() throws Exception {
		m_Log.getParentFile().mkdirs();
		// the line that does not parse ends the reading
		Files.write(m_Log.toPath(), "120/05/01 12:00:00 9999\n120/05/02 08:30:00 807\nbad line\n120/05/03 09:00:00 256\n".getBytes());
		// With redundancy off, the dialog is expected to build a single tab.
		ShutdownAgentParamSetting.getUpsConfig().Redundant = false;
		m_Dialog = OnEdt(() -> new EventLog(null, "Event Log", true));
		// MainStruct is queued on the event thread so the test thread is not held while the dialog
		// shows. The test then waits up to 10 s for it to appear.
		SwingUtilities.invokeLater(() -> m_Dialog.MainStruct(1, 2));
		WaitFor(() -> m_Dialog.isShowing(), 10000);
	}

	@Test
	public void LogIsShownNewestFirstWithCodeTexts() throws Exception {
		assertEquals(1, (int) OnEdt(() -> m_Dialog.tabbedPane.getTabCount()));
		assertEquals(SHOWN, OnEdt(() -> m_Dialog.logs[0].getText()));
	}

	/** Clicks Save and picks the file in the chooser. */
	static void SaveTo(File file) throws Exception {
		Click("Save");
		// Save was clicked later, so the chooser is searched for until it shows.
		WaitFor(() -> FindNow(JFileChooser.class, c -> true) != null, 10000);
		Run(() -> {
			JFileChooser chooser = FindNow(JFileChooser.class, c -> true);
			chooser.setSelectedFile(file);
			// Approving after setSelectedFile acts like the user picking the file and pressing the
			// approve button.
			chooser.approveSelection();
		});
	}

	@Test
	public void SaveWritesTheTabWithoutTabs() throws Exception {
		File saved = File.createTempFile("eventlog", ".txt");
		SaveTo(saved);
		// The file is written after the chooser closes, so the test waits until it has content.
		WaitFor(() -> saved.length() > 0, 5000);
		assertEquals(SHOWN.replace("\t", ""), new String(Files.readAllBytes(saved.toPath())));
		saved.delete();

		// a place that cannot be written: the user is told
		File unwritable = new File(saved.getPath() + ".d/eventlog.txt");
		SaveTo(unwritable);
		assertTrue(TakeMessage().startsWith(unwritable.getPath()));
	}

	@Test
	public void PrintSaysThereIsNoPrinter() throws Exception {
		Click("Print");
		assertEquals(Messages.getString("EventLog.you_donnot_have_a_printer"), TakeMessage());
	}

	@Test
	public void PagesHold54LinesEach() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 109; i++)
			text.append("line ").append(i).append('\n');
		assertEquals(3, m_Dialog.getPageCount(text.toString()));
		assertEquals(2, m_Dialog.getPageCount(text.substring(0, text.indexOf("line 109"))));
		m_Dialog.makeContent(text.toString(), 0, 0);
		// pages is private, so it is read by reflection after makeContent has filled it.
		java.lang.reflect.Field field = EventLog.class.getDeclaredField("pages");
		field.setAccessible(true);
		String[] pages = (String[]) field.get(m_Dialog);
		// A full page ends without the newline after its 54th line, while the last, partial page
		// keeps its trailing newline.
		assertTrue(pages[0].startsWith("line 1\n") && pages[0].endsWith("\nline 54"));
		assertTrue(pages[1].startsWith("line 55\n") && pages[1].endsWith("\nline 108"));
		assertEquals("line 109\n", pages[2]);
	}

	@Test
	public void WhenRemovedTheTabIsClearedAndTheLogDeleted() throws Exception {
		Click("Remove");
		// The empty Run waits until the queued Remove click has been handled, because the event
		// queue runs tasks in order.
		Run(() -> {});
		assertEquals("", OnEdt(() -> m_Dialog.logs[0].getText()));
		assertFalse(m_Log.exists());
	}
}
