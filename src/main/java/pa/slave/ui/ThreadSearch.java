/*
 * Runs the search for SearchIP on its own thread. It disables the close button, calls the native
 * GetMasterList with the chosen agent index, and then fills the table on the event thread. For the
 * PA index the result is read as address and name pairs in three columns. Otherwise the name
 * column is dropped and each entry becomes one address row. Both paths stop at the first null
 * entry, select the first row if any, re-enable the close button and resize the dialog.
 */
package pa.slave.ui;

import java.awt.EventQueue;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import pa.slave.jni.Paramset;
import pa.slave.jni.UpsConfig;

class ThreadSearch extends Thread {
	
	static String[] strMasterList = null;
	Paramset paramset = new Paramset();

	public void run() {
		try {
			// Disabled so the dialog cannot be closed while the native call is running; the
			// dialog's widgets are only touched on the event thread.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					SearchIP.m_ButtonOk.setEnabled(false);
				}
			});
			
			// Called outside invokeAndWait, so the event thread keeps running while the native
			// search blocks.
			strMasterList = paramset.GetMasterList(SearchIP.m_nMasterAgent);
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					Vector<String> data = null;
			
					if(SearchIP.m_nMasterAgent == UpsConfig.PA_INDEX)
					{
						DefaultTableModel model = (DefaultTableModel)SearchIP.m_TableCommunicateSlaveAgentAdd.getModel();
				
						// 列表按 IP地址、名称 成对排列
						for (int i = 0; i < strMasterList.length / 2; i++) {
							if (strMasterList[2 * i] == null)
								break;

							data =  new Vector<String>();
							data.add(String.valueOf(i+1));
							data.add(strMasterList[2 * i]);
							data.add(strMasterList[2 * i + 1]);
					
							model.addRow(data);
						}

						SearchIP.setPALayout();

						if(SearchIP.m_TableCommunicateSlaveAgentAdd.getRowCount() > 0)
							SearchIP.m_TableCommunicateSlaveAgentAdd.setRowSelectionInterval(0, 0);
				
						SearchIP.scrollPane.setVisible(true);
						SearchIP.label_info.setVisible(false);
					}
					else
					{
						TableColumnModel colModel = SearchIP.m_TableCommunicateSlaveAgentAdd.getColumnModel();
						TableColumn colDel = colModel.getColumn(2);
						colModel.removeColumn(colDel);

						SearchIP.setSCLayout();

						for (int i = 0; i < strMasterList.length; i++) {
							if (strMasterList[i] == null)
								break;
							data =  new Vector<String>();
							data.add(String.valueOf(i+1));
							data.add(strMasterList[i]);

							SearchIP.m_model.addRow(data);
						}

						if(SearchIP.m_TableCommunicateSlaveAgentAdd.getRowCount() > 0)
							SearchIP.m_TableCommunicateSlaveAgentAdd.setRowSelectionInterval(0, 0);
				
						SearchIP.scrollPane.setVisible(true);
						SearchIP.label_info.setVisible(false);
					}
			
					SearchIP.m_ButtonOk.setEnabled(true);
			
					SearchIP.this_dialog.setBounds(350, 200, 340, 400);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
