/*
 * Shows a fixed-size dialog with a titled panel holding an HTML label of version information. The
 * constructor only sets the owner, title, modality and bounds. MainStruct must then be called to
 * build the content and make it visible, and closing the window disposes it.
 */
package pa.slave.ui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

//基于swing窗口类
public class About extends JDialog {
	
	public void MainStruct(String[] args) {
			final JPanel panel = new JPanel();
			// With a null layout no manager positions the children, so each one needs explicit
			// bounds, which is why the label gets setBounds.
			panel.setLayout(null);
			panel.setBorder(new TitledBorder(null, Messages.getString("About.about"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null));
			getContentPane().add(panel);

			//创建管理文本的组件类对象
			final JLabel jLabel = new JLabel();
			jLabel.setBounds(10, 42, 468, 203);
			jLabel.setVerticalAlignment(SwingConstants.TOP);
			//设定版本信息文本
			jLabel.setText("<html><h2>PowerAct Pro &reg 4.60 </h2><p>" +
					"<h3>(Release Date:2023-08-11) </h3><p>" +
					"<p>&copy 2014 Northwind Systems GmbH and Contoso Labs LLC<p>All rights Reserved.</html>");
			panel.add(jLabel);

			
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent windowEvent) {
					dispose();
				}
			});
			setVisible(true);
		}
	
	/**
	 * 创建About对话框
	 * @param owner 视窗
	 * @param title 题目
	 * @param modal true：模态对话框
	 */
	public About(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setBounds(100, 100, 467, 289);
	}
}
