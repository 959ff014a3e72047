/*
 * Shows event log files in a dialog, with one tab per address in the configuration, and lets the
 * user save, delete or print the text of the selected tab. The constructor sets up eight read-only
 * text areas and fills map with localized messages keyed by event code. MainStruct must be called
 * afterwards: it reads each log file through ShowLog, builds the tabs and buttons, and shows the
 * dialog. ShowLog turns each file line into a date string plus the message looked up in map.
 * Printing goes through printLog, which splits the text with makeContent and sets pageCount with
 * getPageCount before the PrinterJob calls print for each page.
 */
package pa.slave.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.FileChooserUI;

import pa.slave.jni.UpsConfig;

/**
 * Also serves as its own Printable, so the PrinterJob started in printLog calls back into print on
 * this dialog.
 */
public class EventLog extends JDialog implements Printable {

	/**
	 * Page texts of the tab being printed, written by makeContent and read by drawCurrentPageText;
	 * slots past the last page stay null.
	 */
	private String[] pages;

	/**
	 * Number of pages print reports, set by getPageCount; print returns NO_SUCH_PAGE for any page
	 * index at or above it.
	 */
	private int pageCount;

	final JTabbedPane tabbedPane = new JTabbedPane();

	JTextArea log_1 = new JTextArea();
	JTextArea log_2 = new JTextArea();
	JTextArea log_3 = new JTextArea();
	JTextArea log_4 = new JTextArea();
	JTextArea log_5 = new JTextArea();
	JTextArea log_6 = new JTextArea();
	JTextArea log_7 = new JTextArea();
	JTextArea log_8 = new JTextArea();

	JScrollPane scrollpane_1 = new JScrollPane();
	JScrollPane scrollpane_2 = new JScrollPane();
	JScrollPane scrollpane_3 = new JScrollPane();
	JScrollPane scrollpane_4 = new JScrollPane();
	JScrollPane scrollpane_5 = new JScrollPane();
	JScrollPane scrollpane_6 = new JScrollPane();
	JScrollPane scrollpane_7 = new JScrollPane();
	JScrollPane scrollpane_8 = new JScrollPane();

	JScrollBar scrollBar_1 = new JScrollBar();
	JScrollBar scrollBar_2 = new JScrollBar();
	JScrollBar scrollBar_3 = new JScrollBar();
	JScrollBar scrollBar_4 = new JScrollBar();
	JScrollBar scrollBar_5 = new JScrollBar();
	JScrollBar scrollBar_6 = new JScrollBar();
	JScrollBar scrollBar_7 = new JScrollBar();
	JScrollBar scrollBar_8 = new JScrollBar();

	/**
	 * Index i in logs, scrollpanes and scrollbars belongs together and is shown as tab i, whose
	 * log file carries the number i + 1.
	 */
	final JTextArea logs[] = new JTextArea[] { log_1, log_2, log_3, log_4,
			log_5, log_6, log_7, log_8 };
	final JScrollPane scrollpanes[] = new JScrollPane[] { scrollpane_1,
			scrollpane_2, scrollpane_3, scrollpane_4, scrollpane_5,
			scrollpane_6, scrollpane_7, scrollpane_8 };
	final JScrollBar scrollbars[] = new JScrollBar[] { scrollBar_1,
			scrollBar_2, scrollBar_3, scrollBar_4, scrollBar_5, scrollBar_6,
			scrollBar_7, scrollBar_8 };

	private static final String LOGPATH_PREFIX = "/usr/lib/PowerActPro/SlaveAgent/Slave/";
	/**
	 * Agent type compared against the type constants below to choose the log file name pattern in
	 * ShowLog and in the Remove button.
	 */
	private int nMasterAgent = 1; // power pro;
	/**
	 * Number of tabs MainStruct tries to build; it may be overridden there from the configuration.
	 */
	private int nMasterCount = 2;
	/**
	 * Configuration read once in the constructor; MainStruct reads Redundant, ShutdownMode and
	 * PublicIPAddress from it.
	 */
	UpsConfig currcfg = null;

	/**
	 * Agent type values matched in the switch statements that build log file paths.
	 */
	private static final int PowerActPro = 1;
	private static final int SC20G = 2;
	private static final int SC20G2 = 3;
	private static final int SC21 = 4;
	private static final int SC22 = 5;

	/**
	 * Event codes as they appear at the end of each log line; each one is a key in map.
	 */
	private static final int MESSAGEBOX_TITLE = 80;
	private static final int WARNING_TITLE = 96;
	private static final int DELAYTIME600 = 97;
	private static final int DELAYTIME1800 = 98;
	private static final int DELAYTIME_SHORTER = 99;
	private static final int DELAYTIME_CHANGED = 100;
	private static final int IPADDRESS_REPEAT = 101;

	private static final int S_SLAVESTART = 256;
	private static final int S_SLAVESTOP = 257;
	private static final int S_CONFIGURESUCC = 258;
	private static final int S_CONFIGUREFAIL = 259;
	private static final int S_EXTRACMDSTART = 260;

	private static final int S_OSSHUTDOWN = 261;
	private static final int S_OSKVMCLOSE = 262;
	private static final int S_GUESTOSCLOSE = 263;

	private static final int S_UPSEVTBATLOW = 2048;
	private static final int S_UPSEVTDLYRNT = 2049;
	private static final int S_UPSEVTSPECAT = 2050;
	private static final int S_UPSEVTMONTAT = 2051;
	private static final int S_UPSEVTWEEKAT = 2052;
	private static final int S_UPSEVTCMDTAT = 2053;

	private static final int SDD_AGENTSTART = 768;
	private static final int SDD_AGENTSTOP = 769;
	private static final int SDD_SHUTDOWN_ACFAIL = 770;
	private static final int SDD_SHUTDOWN_SCHEDULE = 771;
	private static final int SDD_SHUTDOWN_IMMED = 772;
	private static final int SDD_SHUTDOWN_BATTERY = 773;
	private static final int SDD_SHUTDOWN_TEMPERATURE_UP = 774;
	private static final int SDD_SHUTDOWN_LOAD_OVER = 775;
	private static final int SDD_SHUTDOWN_START = 776;
	private static final int SDD_SCHEDULE_SHUTDOWN = 777;
	private static final int SDD_CANCEL_SHUTDOWN = 784;
	private static final int SDD_EXEC_COMMAND = 785;
	private static final int SDD_WARNING_ACFAIL = 786;
	private static final int SDD_WARNING_RECOVER = 787;
	private static final int SDD_NET_CONNECT = 788;
	private static final int SDD_NET_LOST = 789;
	private static final int SDD_UPDATE_PARAMETER = 790;
	private static final int SDD_SHUTDOWN_STARTTIMES = 791;
	private static final int SDD_UPS_COMMUNICATION_START = 792;
	private static final int SDD_UPS_COMMUNICATION_LOST = 793;
	private static final int SDD_UPS_NORMALLY = 800;
	private static final int SDD_UPS_ABNORMAL = 801;
	private static final int SDD_UPS_OFF = 802;
	private static final int SDD_UPS_FAULT = 803;
	private static final int SDD_UPS_LOAD_OVER = 804;
	private static final int SDD_UPS_TEMPERATURE_UP = 805;
	private static final int SDD_CLOSE_KVM = 806;
	private static final int SDD_UPS_BATTERY_LOW = 807;

	/**
	 * Event code to localized message text; int codes are boxed to Integer on put and get, so the
	 * int parsed from a log line finds its entry.
	 */
	private HashMap<Object, String> map = new HashMap<Object, String>();

	/**
	 * Depth-first search of c and its descendants for a JLabel whose text equals pstr; the first
	 * match in child order is returned, or null when there is none or an exception is caught.
	 */
	private static JLabel findLabel(JComponent c, String pstr) {
		Component[] tempc;
		JLabel tempLabel = null;

		try {
			if (c instanceof JLabel) {
				if (((JLabel) c).getText().equals(pstr)) {
					tempLabel = (JLabel) c;
				} else {
					tempLabel = null;
				}
			} else if (c instanceof JComponent) {

				tempc = c.getComponents();
				for (int i = 0; i < tempc.length; i++) {
					if (tempc[i] instanceof JComponent) {
						if ((tempLabel = findLabel((JComponent) tempc[i], pstr)) != null) {
							return tempLabel;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tempLabel;
	}

	/**
	 * Same depth-first search as findLabel, but for a JTextField whose current text equals pstr.
	 */
	private static JTextField findTf(JComponent c, String pstr) {
		Component[] tempc;
		JTextField tempTf = null;

		try {
			if (c instanceof JTextField) {
				if (((JTextField) c).getText().equals(pstr)) {
					tempTf = (JTextField) c;
				} else {
					tempTf = null;
				}
			} else if (c instanceof JComponent) {

				tempc = c.getComponents();
				for (int i = 0; i < tempc.length; i++) {
					if (tempc[i] instanceof JComponent) {
						if ((tempTf = findTf((JComponent) tempc[i], pstr)) != null) {
							return tempTf;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tempTf;
	}

	/**
	 * Looks up the localized UI string for diagStr and searches each accessible child of the
	 * chooser for a text field showing exactly that text; returns null if none is found.
	 */
	public static Component getTfForInChooser(JFileChooser chooser,
			String diagStr) {
		Component tf = null;

		try {
			String label = UIManager.getString(diagStr, chooser.getLocale());
			FileChooserUI chooserUI = chooser.getUI();
			int chooserChildrenNum = chooserUI.getAccessibleChildrenCount(chooser);
			for (int i = 0; i < chooserChildrenNum; i++) {
				tf = findTf(
						(JComponent) chooserUI.getAccessibleChild(chooser, i),
						label);
				if (tf != null)
					return tf;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Finds the chooser label whose text matches the localized string for diagStr and returns the
	 * component that label is set to describe. The Save button uses this to reach the file name
	 * field.
	 */
	public static Component getLabelForInChooser(JFileChooser chooser,
			String diagStr) {
		JLabel foundLabel = null;

		try {
			String label = UIManager.getString(diagStr, chooser.getLocale());
			FileChooserUI chooserUI = chooser.getUI();
			int chooserChildrenNum = chooserUI.getAccessibleChildrenCount(chooser);
			for (int i = 0; i < chooserChildrenNum; i++) {
				foundLabel = findLabel(
						(JComponent) chooserUI.getAccessibleChild(chooser, i),
						label);
				if (foundLabel != null) {
					return foundLabel.getLabelFor();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only prepares the components and the message table; no tab or button exists until MainStruct
	 * runs.
	 */
	public EventLog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		getContentPane().setLayout(null);
		setResizable(false);
		setTitle(title);

		// All eight areas are read-only, cannot take focus, and show selections in white;
		// scrolling moves 5 units per step.
		for (int i = 0; i < 8; i++) {
			logs[i].setEditable(false);
			logs[i].setFocusable(false);
			scrollbars[i].setUnitIncrement(5);
			scrollpanes[i].setVerticalScrollBar(scrollbars[i]);
			logs[i].setSelectionColor(Color.WHITE);
			// Drops the first mouse listener the text area has registered, so that listener no
			// longer gets clicks.
			logs[i].removeMouseListener(logs[i].getMouseListeners()[0]);
		}

		// Must be set before MainStruct runs, since that method reads it right away.
		currcfg = ShutdownAgentParamSetting.getUpsConfig();

		// Each message is stored under its event code; ShowLog appends map.get(code) to each line,
		// so a code without an entry shows as "null".
		map.put(MESSAGEBOX_TITLE, Messages.getString("EventLog.MESSAGEBOX_TITLE"));//$NON-NLS-1$
		map.put(WARNING_TITLE, Messages.getString("EventLog.WARNING_TITLE"));//$NON-NLS-1$
		map.put(DELAYTIME600, Messages.getString("EventLog.DELAYTIME600"));//$NON-NLS-1$
		map.put(DELAYTIME1800, Messages.getString("EventLog.DELAYTIME1800"));//$NON-NLS-1$
		map.put(DELAYTIME_SHORTER, Messages
				.getString("EventLog.DELAYTIME_SHORTER"));//$NON-NLS-1$
		map.put(DELAYTIME_CHANGED, Messages
				.getString("EventLog.DELAYTIME_CHANGED"));//$NON-NLS-1$
		map.put(IPADDRESS_REPEAT, Messages.getString("EventLog.IPADDRESS_REPEAT"));//$NON-NLS-1$
		map.put(S_SLAVESTART, Messages.getString("EventLog.S_SLAVESTART"));//$NON-NLS-1$
		map.put(S_SLAVESTOP, Messages.getString("EventLog.S_SLAVESTOP"));//$NON-NLS-1$
		map.put(S_CONFIGURESUCC, Messages.getString("EventLog.S_CONFIGURESUCC"));//$NON-NLS-1$
		map.put(S_CONFIGUREFAIL, Messages.getString("EventLog.S_CONFIGUREFAIL"));//$NON-NLS-1$
		map.put(S_UPSEVTCMDTAT, Messages.getString("EventLog.S_UPSEVTCMDTAT"));//$NON-NLS-1$
		map.put(S_UPSEVTSPECAT, Messages.getString("EventLog.S_UPSEVTSPECAT"));//$NON-NLS-1$
		map.put(S_UPSEVTMONTAT, Messages.getString("EventLog.S_UPSEVTMONTAT"));//$NON-NLS-1$
		map.put(S_UPSEVTWEEKAT, Messages.getString("EventLog.S_UPSEVTWEEKAT"));//$NON-NLS-1$
		map.put(S_UPSEVTDLYRNT, Messages.getString("EventLog.S_UPSEVTDLYRNT"));//$NON-NLS-1$
		map.put(S_UPSEVTBATLOW, Messages.getString("EventLog.S_UPSEVTBATLOW"));//$NON-NLS-1$
		map.put(S_EXTRACMDSTART, Messages.getString("EventLog.S_EXTRACMDSTART"));//$NON-NLS-1$
		map.put(S_OSSHUTDOWN, Messages.getString("EventLog.S_OSSHUTDOWN"));//$NON-NLS-1$
		map.put(S_OSKVMCLOSE, Messages.getString("EventLog.S_OSKVMCLOSE"));//$NON-NLS-1$
		map.put(S_GUESTOSCLOSE, Messages.getString("EventLog.S_GUESTOSCLOSE"));//$NON-NLS-1$
		map.put(SDD_AGENTSTART, Messages.getString("EventLog.SDD_AGENTSTART"));//$NON-NLS-1$
		map.put(SDD_AGENTSTOP, Messages.getString("EventLog.SDD_AGENTSTOP"));//$NON-NLS-1$
		map.put(SDD_SHUTDOWN_ACFAIL, Messages.getString("EventLog.SDD_SHUTDOWN_ACFAIL"));//$NON-NLS-1$
		map.put(SDD_SHUTDOWN_SCHEDULE, Messages.getString("EventLog.SDD_SHUTDOWN_SCHEDULE"));//$NON-NLS-1$
		map.put(SDD_SHUTDOWN_IMMED, Messages.getString("EventLog.SDD_SHUTDOWN_IMMED"));//$NON-NLS-1$
		map.put(SDD_SHUTDOWN_BATTERY, Messages.getString("EventLog.SDD_SHUTDOWN_BATTERY"));//$NON-NLS-1$
		map.put(SDD_SHUTDOWN_TEMPERATURE_UP, Messages.getString("EventLog.SDD_SHUTDOWN_TEMPERATURE_UP"));//$NON-NLS-1$
		map.put(SDD_SHUTDOWN_LOAD_OVER, Messages.getString("EventLog.SDD_SHUTDOWN_LOAD_OVER"));//$NON-NLS-1$
		map.put(SDD_SHUTDOWN_START, Messages.getString("EventLog.SDD_SHUTDOWN_START"));//$NON-NLS-1$
		map.put(SDD_SCHEDULE_SHUTDOWN, Messages.getString("EventLog.SDD_SCHEDULE_SHUTDOWN"));//$NON-NLS-1$
		map.put(SDD_CANCEL_SHUTDOWN, Messages.getString("EventLog.SDD_CANCEL_SHUTDOWN"));//$NON-NLS-1$
		map.put(SDD_EXEC_COMMAND, Messages.getString("EventLog.SDD_EXEC_COMMAND"));//$NON-NLS-1$
		map.put(SDD_WARNING_ACFAIL, Messages.getString("EventLog.SDD_WARNING_ACFAIL"));//$NON-NLS-1$
		map.put(SDD_SHUTDOWN_STARTTIMES, Messages
				.getString("EventLog.SDD_SHUTDOWN_STARTTIMES"));//$NON-NLS-1$
		map.put(SDD_WARNING_RECOVER, Messages.getString("EventLog.SDD_WARNING_RECOVER"));//$NON-NLS-1$
		map.put(SDD_CLOSE_KVM, Messages.getString("EventLog.SDD_CLOSE_KVM"));//$NON-NLS-1$
		map.put(SDD_NET_CONNECT, Messages.getString("EventLog.SDD_NET_CONNECT"));//$NON-NLS-1$
		map.put(SDD_NET_LOST, Messages.getString("EventLog.SDD_NET_LOST"));//$NON-NLS-1$
		map.put(SDD_UPDATE_PARAMETER, Messages.getString("EventLog.SDD_UPDATE_PARAMETER"));//$NON-NLS-1$
		map.put(SDD_UPS_COMMUNICATION_START, Messages.getString("EventLog.SDD_UPS_COMMUNICATION_START"));
		map.put(SDD_UPS_COMMUNICATION_LOST, Messages.getString("EventLog.SDD_UPS_COMMUNICATION_LOST"));
		map.put(SDD_UPS_NORMALLY, Messages.getString("EventLog.SDD_UPS_NORMALLY"));//$NON-NLS-1$
		map.put(SDD_UPS_ABNORMAL, Messages.getString("EventLog.SDD_UPS_ABNORMAL"));//$NON-NLS-1$
		// SDD_UPS_OFF is shown as a single space, not as a localized message.
		map.put(SDD_UPS_OFF, " "); //$NON-NLS-1$
		map.put(SDD_UPS_FAULT, Messages.getString("EventLog.SDD_UPS_FAULT"));//$NON-NLS-1$
		map.put(SDD_UPS_LOAD_OVER, Messages.getString("EventLog.SDD_UPS_LOAD_OVER"));//$NON-NLS-1$
		map.put(SDD_UPS_TEMPERATURE_UP, Messages.getString("EventLog.SDD_UPS_TEMPERATURE_UP"));//$NON-NLS-1$
		// SDD_CLOSE_KVM is put a second time with the same key and text, so the entry does not
		// change.
		map.put(SDD_CLOSE_KVM, Messages.getString("EventLog.SDD_CLOSE_KVM"));//$NON-NLS-1$
		map.put(SDD_UPS_BATTERY_LOW, Messages.getString("EventLog.SDD_UPS_BATTERY_LOW"));//$NON-NLS-1$

		// Closing the window disposes the dialog, the same as the close button.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				EventLog.this.dispose();
			}
		});

	}

	/**
	 * Builds and shows the dialog for agent type masterAgent with up to masterN tabs. Without
	 * redundancy only one tab is built; with redundancy and ShutdownMode 0 all eight slots are
	 * tried. For example, Redundant true, ShutdownMode 1 and masterN 3 give three tabs.
	 */
	@SuppressWarnings("serial")
	public void MainStruct(int masterAgent, int masterN) {
		nMasterAgent = masterAgent;
		nMasterCount = masterN;
		this.setBounds(100, 100, 639, 385);

		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.setBounds(8, 0, 616, 304);
		this.getContentPane().add(tabbedPane);
		JLabel headlabel = new JLabel();
		// Only one header label exists; the change listener below moves it to whichever scroll
		// pane is selected.
		headlabel.setText(Messages.getString("EventLog.Date_and_Time") + Messages.getString("EventLog.Items"));//$NON-NLS-1$ //$NON-NLS-2$
		scrollpanes[0].setColumnHeaderView(headlabel);
		int ii = 0;
		int x = 0;

		if (currcfg.Redundant != true) {
			nMasterCount = 1;
		} else {
			if (currcfg.ShutdownMode == 0) {
				nMasterCount = 8;
			}
		}

		// A tab whose file cannot be processed, or whose address entry is missing, is skipped by
		// the catch, and the loop goes on with the next index.
		for (int i = 0; i < nMasterCount; i++) {
			try {
				String temp[] = ShowLog(nMasterAgent, i + 1);
				// ShowLog returns lines in file order; walking the array backwards shows the last
				// line of the file at the top.
				for (x = temp.length - 1; x >= 0; x--) {
					if (temp[x] != null) {
						logs[i].append(temp[x]);
						logs[i].append("\n"); //$NON-NLS-1$

					}
				}
				logs[i].setEditable(false);
				tabbedPane.addTab(currcfg.PublicIPAddress[i], null,
						scrollpanes[i], null);
				scrollpanes[i].setViewportView(logs[i]);
				logs[i].selectAll();
			} catch (Exception ex) {
				continue;
			}
		}

		// A component can sit in only one container, so the single header label is set again on
		// the selected tab's pane each time the selection changes.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int index = tabbedPane.getSelectedIndex();
				scrollpanes[index].setColumnHeaderView(headlabel);
			}
		});

		JButton button = new JButton();
		button.setBounds(8, 318, 154, 28);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Component logname = null;
				// Pre-fills the chooser's file name field with the tab's address plus ".txt", if
				// that field can be found by its localized label.
				JFileChooser jFileChooser = new JFileChooser();
				logname = getLabelForInChooser(jFileChooser,
						"FileChooser.fileNameLabelText"); //$NON-NLS-1$
				int index = tabbedPane.getSelectedIndex();
				jFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
				if (logname instanceof JTextField) {
					((JTextField) logname).setText(currcfg.PublicIPAddress[index]
							+ ".txt"); //$NON-NLS-1$
				}
				try {
					FileWriter fw = null;
					if (jFileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
						File savefile = jFileChooser.getSelectedFile();
						fw = new FileWriter(savefile);
						// Tab characters, which ShowLog puts between the date and the message, are
						// removed from the saved text.
						String savedstring = logs[index].getText()
								.replaceAll("\t", ""); //$NON-NLS-1$ //$NON-NLS-2$
						fw.write(savedstring);
						fw.close();
					}

				} catch (Exception ep) {
					// The user is told when the log could not be saved.
					JOptionPane.showMessageDialog(null, ep.getMessage(),
							Messages.getString("EventLog.Save"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				}
			}

		});
		button.setText(Messages.getString("EventLog.Save"));//$NON-NLS-1$
		this.getContentPane().add(button);

		JButton button1 = new JButton();
		button1.setBounds(162, 318, 166, 28);
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = tabbedPane.getSelectedIndex();
				File daFile = null;
				String logpath = null;
				// Builds the same path ShowLog used for this tab (index + 1), so the file shown is
				// the one deleted; the area is cleared and left disabled.
				switch (nMasterAgent) {
				case PowerActPro:
					logpath = LOGPATH_PREFIX + "event_" + (index + 1) + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
					break;
				case SC20G:
					logpath = LOGPATH_PREFIX + "uGuard_20G_" + (index + 1) + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
					break;
				case SC20G2:
					logpath = LOGPATH_PREFIX + "uGuard_20G2_" + (index + 1) + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
					break;
				case SC21:
					logpath = LOGPATH_PREFIX + "uGuard_21_" + (index + 1) + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
					break;
				case SC22:
					logpath = LOGPATH_PREFIX + "uGuard_22_" + (index + 1) + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
					break;
				default:
					break;
				}
				daFile = new File(logpath);
				if (daFile != null) {
					logs[index].setEditable(true);
					logs[index].setEnabled(true);
					logs[index].setText(""); //$NON-NLS-1$
					daFile.delete();
					logs[index].setEditable(false);
					logs[index].setEnabled(false);
				}
			}
		});
		button1.setText(Messages.getString("EventLog.Remove"));//$NON-NLS-1$
		this.getContentPane().add(button1);

		JButton button2 = new JButton();
		// Exceptions thrown while printing are ignored here; printLog reports its own failures in
		// message boxes.
		button2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					printLog();
				} catch (Exception ep) {
				}
			}
		});
		button2.setBounds(328, 318, 162, 28);
		button2.setText(Messages.getString("EventLog.Print"));//$NON-NLS-1$
		this.getContentPane().add(button2);

		JButton button3 = new JButton();
		button3.setBounds(490, 318, 134, 28);
		button3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EventLog.this.dispose();
			}
		});
		button3.setText(Messages.getString("EventLog.close"));//$NON-NLS-1$
		this.getContentPane().add(button3);
		this.setVisible(true);
	}

	/**
	 * Reads log file number i for agentType and returns one display string per line, in file
	 * order. Reading stops at the first line that fails to parse, and the lines read before it are
	 * kept.
	 */
	private String[] ShowLog(int agentType, int i) {
		Vector<String> logdata = new Vector<String>();
		String logpath = null;
		switch (agentType) {
		case PowerActPro:
			logpath = LOGPATH_PREFIX + "event_" + i + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case SC20G:
			logpath = LOGPATH_PREFIX + "uGuard_20G_" + i + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case SC20G2:
			logpath = LOGPATH_PREFIX + "uGuard_20G2_" + i + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case SC21:
			logpath = LOGPATH_PREFIX + "uGuard_21_" + i + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case SC22:
			logpath = LOGPATH_PREFIX + "uGuard_22_" + i + ".log"; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		default:
			break;
		}
		File daFile = new File(logpath);
		String readlines = ""; //$NON-NLS-1$
		if (daFile != null) {
			BufferedReader br = null;
			try {
				FileReader fr = new FileReader(daFile);
				br = new BufferedReader(fr);
				// Each line is taken as "<years since 1900>/<rest of date> <time> <event code>".
				// For example, "115/03/04 12:00:00 256" gives year "2015", timer "/03/04 12:00:00"
				// and code 256.
				while (br.ready()) {
					readlines = br.readLine();
					String timer = null;
					int timer_end = 0;
					int timer_start = 0;
					// timer_end first marks the first space; it is moved to the second space
					// below, which ends the timestamp.
					timer_end = readlines.indexOf(' ');
					timer_start = readlines.indexOf('/');
					// The number before the first slash is offset by 1900 to get a four-digit
					// year.
					String year = String.valueOf(Integer.parseInt(readlines.substring(
							0, timer_start)) + 1900);
					timer_end = readlines.indexOf(' ', timer_end + 1);
					// Everything after the second space must be an integer; otherwise parseInt
					// throws and reading stops.
					int eventCode = Integer.parseInt(readlines.substring(timer_end + 1, readlines.length()));
					timer = readlines.substring(timer_start, timer_end);

					// The tab separates the date from the message; the Save action removes it
					// again.
					logdata.add(year + timer + "\t" + map.get(eventCode)); //$NON-NLS-1$
				}
				fr.close();
				br.close();
			} catch (Exception ex) {
				// Closes the reader when a malformed line ends the reading.
				try {
					if (br != null)
						br.close();
				} catch (Exception ec) {
				}
			}
		}
		// With no file, or a file failing on its first line, the array is empty and the tab shows
		// no text.
		return logdata.toArray(new String[0]);
	}

	/**
	 * Prints the selected tab. makeContent must fill pages and getPageCount must set pageCount
	 * before pjob.print, because print and drawCurrentPageText read both fields.
	 */
	private void printLog() {
		PrintService[] services = null;
		PrintService defaultService = null;

		try {
			int index = tabbedPane.getSelectedIndex();
			makeContent(logs[index].getText(), 0, 0);
			HashPrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
			// This lookup only checks that some print service exists; printing itself goes through
			// the default service and PrinterJob.
			services = PrintServiceLookup.lookupPrintServices(
					DocFlavor.INPUT_STREAM.AUTOSENSE, attr);
			if (services.length == 0) {
				JOptionPane.showMessageDialog(
						null,
						Messages.getString("EventLog.you_donnot_have_a_printer"), //$NON-NLS-1$
						Messages.getString("EventLog.Print"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
				return;
			}
			defaultService = PrintServiceLookup.lookupDefaultPrintService();
			PrinterJob pjob = null;
			try {
				if (defaultService != null) {
					pjob = PrinterJob.getPrinterJob();
					PageFormat pf = pjob.defaultPage();
					// Sets pageCount, which print() depends on.
					getPageCount(logs[index].getText());
					pjob.setPrintable(this, pf);
					// The job is named after the tab's address.
					attr.add(new JobName(currcfg.PublicIPAddress[index], Locale
							.getDefault())); // 显示 Job name
					if (pjob.printDialog(attr)) {
						pjob.print(attr);
					}

				} else {
					JOptionPane
							.showMessageDialog(
									null,
									Messages.getString("EventLog.you_donnot_have_a_printer"), //$NON-NLS-1$
									Messages.getString("EventLog.Print"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
				}
			} catch (Exception exp) {
				// The user is told when the print job fails.
				JOptionPane.showMessageDialog(null, exp.getMessage(),
						Messages.getString("EventLog.Print"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Called by the PrinterJob once per page index, starting at 0, until NO_SUCH_PAGE is returned.
	 */
	public int print(Graphics g, PageFormat pf, int page)
			throws PrinterException {

		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(Color.black);

		// With text containing no line breaks, pageCount is 0, so even page 0 reports
		// NO_SUCH_PAGE.
		if (page >= pageCount)
			return Printable.NO_SUCH_PAGE;
		g2.translate(pf.getImageableX(), pf.getImageableY()); // 将坐标原点移到可打印区域
		drawCurrentPageText(g2, pf, page);
		return Printable.PAGE_EXISTS;

	}

	/**
	 * Draws the lines of pages[currentPage], one per row, using the font of the first log area.
	 * The first baseline is 16 and each later line moves down by the font size in points.
	 */
	private void drawCurrentPageText(Graphics2D g2, PageFormat pf,
			int currentPage) {

		String pageText = pages[currentPage];
		Font font = log_1.getFont();
		g2.setFont(font);
		float ascent = 16; // ascent为当前行基线的纵坐标
		int fontsize = font.getSize();
		int rowcount = 0; // rowcount为行记数
		int intPos = 0; // intPos为换行符位置
		// At most 54 rows, the same page size makeContent and getPageCount use. When a page's last
		// line ends in a newline, pageText stays unchanged after that line and the row limit ends
		// the loop.
		while (pageText.length() > 0 && rowcount < 54) {
			intPos = pageText.indexOf('\n'); // 返回换行符的位置
			if (intPos != -1) {
				rowcount++;
				g2.drawString(pageText.substring(0, intPos), 0, ascent);
				if (pageText.substring(intPos + 1).length() > 0) {
					pageText = pageText.substring(intPos + 1);
					ascent += fontsize;
				}
			} else {
				rowcount++;
				g2.drawString(pageText, 0, ascent); // 画行
				pageText = ""; //$NON-NLS-1$
			}

		}

	}

	/**
	 * Returns the number of '\n' characters.
	 */
	public int getLineCount(String temptext) {
		int pos = 0;
		int i = 0;

		for (i = 0; i < temptext.length(); i++) {
			if (temptext.charAt(i) == '\n')
				pos++;
		}
		return pos;
	}

	public int getPageCount(String temptext) {
		int pos = 0;
		int i = 0;
		for (i = 0; i < temptext.length(); i++) {
			if (temptext.charAt(i) == '\n')
				pos++;
		}
		if (pos % 54 == 0) {
			pageCount = pos / 54;
		} else {
			pageCount = pos / 54 + 1;
		}

		return pageCount;
	}

	/**
	 * Splits textcontent into pages of 54 lines in pages and always returns 0; an exception, such
	 * as more than 1000 pages, leaves the pages already filled in place.
	 */
	public int makeContent(String textcontent, int point, int font) {

		try {
			pages = new String[1000];
			int rowcount = 0, page_i = 0;
			int posstart = 0, posend = 0;
			int i, j;
			String temptext = textcontent;
			while (temptext.length() > 0) {
				posstart = 0;
				posend = 0;
				j = 0;
				// Finds up to 54 newline positions. Each search starts one past the previous
				// newline, and the first search starts at index 1.
				while (j < 54 && posend != -1) {

					posend = temptext.indexOf('\n', posstart + 1);
					posstart = posend;
					j++;
				}
				// fewer than 54 line breaks left: the rest fits on one page
				if (j < 54 || posend == -1) {
					posend = temptext.length();
					pages[page_i] = temptext.substring(0, posend);
					page_i++;
					break;
				}
				// With 54 newlines found, the page is the text up to the 54th newline, and the
				// rest after that newline starts the next page. For example, 120 lines give pages
				// of 54, 54 and 12 lines.
				pages[page_i] = temptext.substring(0, posstart);
				temptext = temptext.substring(posend + 1);
				page_i++;

			}

			return 0;
		} catch (Exception ex) {

		}
		return 0;
	}

}
