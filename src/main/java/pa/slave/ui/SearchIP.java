/*
 * Builds the dialog that lets the user pick an address found by a background search and copy it
 * into the selected row of the parameter table in ShutdownAgentParamSetting. The constructor
 * creates the widgets. MainStruct lays them out, records the agent index in a static field and
 * starts ThreadSearch, which fills the shared static model and applies setPALayout or setSCLayout.
 * MainStruct sets IsSearchDlgexists, and a successful add or close clears it. Several fields are
 * static, so the thread and layout methods use the latest instance's widgets.
 */
package pa.slave.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

//JDialog class
//search IP function
public class SearchIP extends JDialog {
	private Container m_containerSearchIP;
	
	/**
	 * Static so ThreadSearch and the static layout methods can reach it; each MainStruct call
	 * replaces it.
	 */
	static JTable m_TableCommunicateSlaveAgentAdd;
	private JLabel m_LabelName1;
	private JLabel m_LabelName2;
	private JLabel m_LabelName3;
	/**
	 * Shared with ThreadSearch, which adds rows to it; each constructor call replaces it with a
	 * new non-editable model.
	 */
	public static DefaultTableModel m_model;
	public static JButton m_ButtonOk;

	private CustomLister m_customLister;
	
	private JButton m_Buttonadd;
	
	/**
	 * Agent index passed to the native search: 1 to 5 for nNum 0 to 4, while any other nNum leaves
	 * the previous value.
	 */
	public static int m_nMasterAgent;
	
	public static JLabel label_info;
	public static JScrollPane scrollPane;
	
	public ThreadSearch			m_threadSearch;
	/**
	 * Last constructed dialog, used by ThreadSearch to resize it after the search.
	 */
	static JDialog this_dialog;
	//constructure
	public SearchIP() throws HeadlessException {
		
		this_dialog = this;
		this.setTitle(Messages.getString("SearchIP.Search"));
		this.setAlwaysOnTop(true);
		
	}
	
	//constructure
	public SearchIP(Frame owner, String title, boolean modal) throws HeadlessException {
		
		super(owner, title, modal);
		this_dialog = this;
		this.setResizable(false);
		this.setTitle(Messages.getString("SearchIP.Search"));
		this.setAlwaysOnTop(true);
		
		// Closing is handled by the listener added in MainStruct, which disposes only when the
		// close button is enabled.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		m_containerSearchIP = getContentPane();
		
		m_LabelName1 = new JLabel();
		
		m_LabelName2 = new JLabel();
		
		m_LabelName3 = new JLabel();
		
		m_model = new MyTableMode();
		
		m_ButtonOk = new JButton();
		
		m_Buttonadd = new JButton();
		
		m_customLister = new CustomLister();
		
	}
	
	//把选中的IP地址复制到参数设定表的选中行
	public void CopyToAnotherTable() 
	{
		// Copies the IP column (model column 1) of the selected search row into column 1 of the
		// parameter table's selected row; both selections must be valid, which the add button
		// checks before calling this.
		if (ShutdownAgentParamSetting.m_TableCommunicateSlaveAgent != null) 
		{
			ShutdownAgentParamSetting.m_TableCommunicateSlaveAgent.setValueAt(
					m_model.getValueAt(m_TableCommunicateSlaveAgentAdd.getSelectedRow(), 1),
					ShutdownAgentParamSetting.m_TableCommunicateSlaveAgent.getSelectedRow(), 1);
		}
	}
	
	public void MainStruct(int nNum) 
	{
		setBounds(350, 200, 340, 392);
		// Set first, so the parameter dialog can tell a search dialog is open; each path that
		// disposes the dialog resets it to false.
		ShutdownAgentParamSetting.IsSearchDlgexists = true;
		m_containerSearchIP = getContentPane();
		// 设为null来自己布局
		m_containerSearchIP.setLayout(null);
		m_containerSearchIP.setVisible(true);

		// label1
		m_LabelName1.setVerticalAlignment(SwingConstants.TOP);
		// 在label中设定内文字的横向位置
		m_LabelName1.setHorizontalAlignment(SwingConstants.LEFT);
		m_LabelName2.setVerticalAlignment(SwingConstants.TOP);
		m_LabelName2.setHorizontalAlignment(SwingConstants.LEFT);
		m_LabelName3.setVerticalAlignment(SwingConstants.TOP);
		m_LabelName3.setHorizontalAlignment(SwingConstants.LEFT);
		m_LabelName1.setText(Messages.getString("SearchIP.header1"));
		m_LabelName2.setText(Messages.getString("SearchIP.header2"));
		m_LabelName3.setText(Messages.getString("SearchIP.header3"));
		
		// Example: nNum 2 gives m_nMasterAgent 3, which ThreadSearch compares with
		// UpsConfig.PA_INDEX to choose the three-column or the two-column layout.
		if(nNum == 0)
			m_nMasterAgent = 1;
		else if(nNum == 1)
			m_nMasterAgent = 2;
		else if(nNum == 2)
			m_nMasterAgent = 3;
		else if(nNum == 3)
			m_nMasterAgent = 4;
		else if(nNum == 4)
			m_nMasterAgent = 5; 

		// Three columns are always added here; for non-PA agents ThreadSearch removes the third
		// from the view.
		m_model.addColumn(Messages.getString("SearchIP.No."));
		m_model.addColumn(Messages.getString("SearchIP.IP_Address")); 
		m_model.addColumn(Messages.getString("SearchIP.name"));
		
		scrollPane = new JScrollPane();
		scrollPane.setBounds(25, 77, 288, 225);
		m_containerSearchIP.add(scrollPane);
		
		// ceate table object
		m_TableCommunicateSlaveAgentAdd = new JTable(m_model);

		m_TableCommunicateSlaveAgentAdd.getTableHeader().setReorderingAllowed(false);// 不可用鼠标移动列

		//在JTable对象中启用自修改禁止模式
		m_TableCommunicateSlaveAgentAdd.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Reordering is off and this listener clears any dragged column, so columns cannot be
		// moved with the mouse.
		m_TableCommunicateSlaveAgentAdd.getTableHeader().addMouseMotionListener(m_customLister);
		
		m_TableCommunicateSlaveAgentAdd.setDoubleBuffered(true);
		m_TableCommunicateSlaveAgentAdd.setBounds(20, 30, 250, 200);
		m_TableCommunicateSlaveAgentAdd.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_TableCommunicateSlaveAgentAdd.setVisible(true);
		scrollPane.setViewportView(m_TableCommunicateSlaveAgentAdd);
		// Hidden until the search finishes; until then label_info shows the searching message in
		// its place.
		scrollPane.setVisible(false);
		
		// The thread starts before the buttons and labels are set up and touches them through the
		// event thread, so those fields must already exist from the constructor.
		m_threadSearch =  new ThreadSearch();
		m_threadSearch.start();

		label_info = new JLabel();
		label_info.setVerticalAlignment(SwingConstants.CENTER);
		label_info.setHorizontalAlignment(SwingConstants.CENTER);
		label_info.setText(Messages.getString("SearchIP.Searching"));
		label_info.setBounds(20, 55, 298, 245);
		getContentPane().add(label_info);

		
		m_ButtonOk.setText(Messages.getString("SearchIP.close"));
		m_ButtonOk.setBounds(205, 315, 108, 32);
		m_ButtonOk.setVisible(true);
		m_ButtonOk.addActionListener(m_customLister);

		m_containerSearchIP.add(m_ButtonOk);
		m_LabelName1.setBounds(10, 6, 314, 22);
		getContentPane().add(m_LabelName1);
		m_LabelName1.setVisible(true);

		m_LabelName2.setBounds(10, 28, 314, 22);
		getContentPane().add(m_LabelName2);
		m_LabelName2.setVisible(true);

		m_LabelName3.setBounds(10, 50, 314, 22);
		getContentPane().add(m_LabelName3);
		m_LabelName3.setVisible(true);
		
		m_Buttonadd.setText(Messages.getString("SearchIP.Add"));
		m_Buttonadd.setBounds(25, 315, 106, 31);
		getContentPane().add(m_Buttonadd);
		setVisible(true);

		m_Buttonadd.addActionListener(new ActionListener() {
			//实施事件时的处理
			public void actionPerformed(ActionEvent arg0) {
				// action check
				int nRow = ShutdownAgentParamSetting.m_TableCommunicateSlaveAgent.getEditingRow();
				int nColumn = ShutdownAgentParamSetting.m_TableCommunicateSlaveAgent.getEditingColumn();
				// An active cell edit in the parameter table is stopped first, so its editor is
				// closed before column 1 of the selected row is set.
				if (nRow != -1 && nColumn != -1) {
					ShutdownAgentParamSetting.m_TableCommunicateSlaveAgent.getCellEditor().stopCellEditing();
				}
				// With no row selected in either table there is nothing to copy and the dialog
				// stays open.
				if (m_TableCommunicateSlaveAgentAdd.getSelectedRow() != -1
						&& ShutdownAgentParamSetting.m_TableCommunicateSlaveAgent.getSelectedRow() != -1) {
					CopyToAnotherTable();
					ShutdownAgentParamSetting.IsSearchDlgexists = false;
					dispose();
				}
			}
		});

		// add listerner of CloseWidonw
		// in order to find window close event
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowEvent) {
				
				// While the search runs the close button is disabled, so the window cannot be
				// closed until ThreadSearch enables it again.
				if (m_ButtonOk.isEnabled()) {
					
					ShutdownAgentParamSetting.IsSearchDlgexists = false;
					dispose();
				}
			}
		});
	}

	/**
	 * Fixes the number column at 32 px and lets the IP column range from 100 to 128 px. The name
	 * column is sized to its widest header or cell, capped at 200 with a floor of 138. Example:
	 * content 150 px wide gives 150, content 240 px gives 200, and content 100 px is raised to the
	 * 138 minimum.
	 */
	public static void setPALayout() {
		m_TableCommunicateSlaveAgentAdd.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = m_TableCommunicateSlaveAgentAdd.getColumnModel().getColumn(0);
		column.setPreferredWidth(32);
		column.setMinWidth(32);
		column.setMaxWidth(32);

		TableColumn column2 = m_TableCommunicateSlaveAgentAdd.getColumnModel().getColumn(1);
		column2.setPreferredWidth(100);
		column2.setMinWidth(100);
		column2.setMaxWidth(128);

		TableColumn column3 = m_TableCommunicateSlaveAgentAdd.getColumnModel().getColumn(2);
		column3.setPreferredWidth(getPreferredWidthForColumn(column3) < 200 ? getPreferredWidthForColumn(column3) : 200);
		column3.setMinWidth(138);
		column3.setMaxWidth(200);

	}
	
	/**
	 * Used when the name column has been removed: the number column is fixed at 64 px, and the IP
	 * column prefers 221 px within a range of 64 to 250.
	 */
	public static void setSCLayout() {
		TableColumn column = m_TableCommunicateSlaveAgentAdd.getColumnModel().getColumn(0);
		column.setPreferredWidth(64);
		column.setMinWidth(64);
		column.setMaxWidth(64);

		m_TableCommunicateSlaveAgentAdd.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column2 = m_TableCommunicateSlaveAgentAdd.getColumnModel().getColumn(1);
		column2.setPreferredWidth(221);
		column2.setMinWidth(64);
		column2.setMaxWidth(250);
	}
	
	/**
	 * 计算列的preferred宽度
	 * 
	 * @param column 计算preferred宽度的列
	 * @return 列头宽度和单元格最大宽度之间的较大值
	 */
	private static int getPreferredWidthForColumn(TableColumn column) {
		int start = columnHeaderWidth(column);
		int end = widestCellInColumn(column);
		return (start > end) ? start : end;
	}

	/**
	 * 计算表的列头宽度
	 * 
	 * @param column 计算宽度的列
	 * @return 列头的宽度
	 */
	private static int columnHeaderWidth(TableColumn column) {
		TableCellRenderer renderer = m_TableCommunicateSlaveAgentAdd.getTableHeader().getDefaultRenderer();
		Component comp = renderer.getTableCellRendererComponent(m_TableCommunicateSlaveAgentAdd, column.getHeaderValue(), false, false, 0, 0);
		return comp.getPreferredSize().width;
	}

	/**
	 * 计算该列中宽度最大的单元格
	 * 
	 * @param column 列宽单元格将被计算的表
	 * @return 该列中宽度最大的单元格的宽度
	 */
	private static int widestCellInColumn(TableColumn column) {
		// get model index of current column
		int column_index = column.getModelIndex();
		int width = 0;
		int maxWidth = 0;
		// Renders every row's value in this column and keeps the largest preferred width; an empty
		// table gives 0.
		for (int r = 0; r < m_TableCommunicateSlaveAgentAdd.getRowCount(); r++) {
			TableCellRenderer renderer = m_TableCommunicateSlaveAgentAdd.getCellRenderer(r, column_index);
			Component comp = renderer.getTableCellRendererComponent(m_TableCommunicateSlaveAgentAdd, m_TableCommunicateSlaveAgentAdd.getValueAt(r, column_index), false, false, r, column_index);
			width = comp.getPreferredSize().width;
			maxWidth = (width > maxWidth) ? width : maxWidth;
		}
		return maxWidth;
	}
 

	// dont't edit table
	class MyTableMode extends DefaultTableModel {
		/**
		 * Returning false for every cell makes the table read-only, so clicks select rows but
		 * never open an editor.
		 */
		public boolean isCellEditable(int x, int y) {
			return false;
		}

	}

	//实际上来完成事件在侦听器类
	class CustomLister implements ActionListener, MouseMotionListener {

		public void actionPerformed(ActionEvent e) {

			if (e.getSource() == m_ButtonOk) {
				ShutdownAgentParamSetting.IsSearchDlgexists = false;
				dispose();
			}
		}

		public void mouseDragged(MouseEvent e) {
			// Clearing the dragged column on every drag cancels any column move in the header.
			m_TableCommunicateSlaveAgentAdd.getTableHeader().setDraggedColumn(null);
		}

		public void mouseMoved(MouseEvent e) {
		}

	}


}
