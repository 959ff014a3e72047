/*
 * Builds a Swing window that edits the UPS shutdown-agent configuration held in UpsConfig. main
 * constructs the widgets, initialize places them by absolute coordinates, and initializeData
 * starts Commucation, a three-second Timer and the first UpdateConfigData. That load rereads the
 * file into the working copy m_upsConfig and the baseline m_upsOldConfig, fetches a SOCK_INFO_TWO
 * snapshot, and resets every control and both tables. Each Submit validates, copies widgets into
 * m_upsConfig, writes the file, notifies the agent manager only when the baseline comparison finds
 * a change, then reloads. The timer polls static Commucation flags and ends the process when
 * CONTROLCENTER_FILE is gone.
 */
package pa.slave.ui;

import com.swtdesigner.IpAddressField;
import com.swtdesigner.NumberField;
import com.swtdesigner.SwingResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import pa.slave.commucation.Commucation;
import pa.slave.jni.Paramset;
import pa.slave.jni.UpsConfig;
import pa.slave.protocol.SOCK_INFO_ONE;
import pa.slave.protocol.SOCK_INFO_TWO;

/**
 * Holds the whole window as instance state; the inner listener, model, renderer and editor classes
 * reach its fields directly, so they are only usable through an instance built by main.
 */
public class ShutdownAgentParamSetting 
{
	/**
	 * Length cap for the computer-name field. The key listener in initialize stops input once the
	 * text is longer than this minus one, so at most 28 characters can be typed.
	 */
	private static final int MAX_COMPUTERNAME_LENGTH_SD = 28;
	/**
	 * Length cap for the external-command path field, applied the same way as the computer-name
	 * cap: at most 256 typed characters.
	 */
	private static final int MAX_PATH = 256;
	
	/**
	 * Install directory used to build every path below and the JudgeKVM helper and kvmFlag.temp
	 * paths in JudgeKVMSupport.
	 */
	final static String BIN_ROOT				="/usr/lib/PowerActPro/SlaveAgent";
	final static String UI_BIN_PATH 			= BIN_ROOT+"/Configuration.jar";
	final static String HELP_FILE   			= BIN_ROOT+"/help/ShutdownAgentHelp.html";
	/**
	 * Presence check only: the timer listener calls checkIfWeWillExit every tick and exits the
	 * process as soon as this file no longer exists.
	 */
	final static String CONTROLCENTER_FILE 	    = BIN_ROOT+"/ControlCenter/ControlCenter";
	
	/**
	 * Marker text for outlet rows whose agent lacks outlet control. It is the outlet A label plus
	 * a trailing space, so equals() tells it apart from a real outlet A selection. isCellEditable,
	 * Table4OutletRenderer and SubmitShutdownParam all compare against it.
	 */
	public  static final String strDisabled = 
		Messages.getString("ShutdownAgentParamSetting.Outlet_A(no_Control)")+" ";
	
	/**
	 * Editor for the IP column, created in initialize; until then it is null.
	 */
	MyTableCellEditor m_IpAddressEditor = null;
	/**
	 * Set while the modal event-log dialog is being shown, so a second click during that time
	 * returns without opening another one.
	 */
	private boolean   bEventLogOpen = false;
	/**
	 * Timer period in milliseconds, also divided for the shorter waits: /6 gives 500 ms, /10 gives
	 * 300 ms, /15 gives 200 ms, and *2/3 gives 2000 ms.
	 */
	public  static 	  final int  THREE_SECOND = 3000;
	/**
	 * Upper bound in seconds for the time combo lists and for the summed shutdown times in
	 * CheckShutdownParam, used unless every connected agent supports outlet control.
	 */
	public  static 	  final int  MAX_TIME_ONE = 600;
	/**
	 * Larger bound in seconds chosen by UpdateMaxValue when all connected agents support outlet
	 * control; it only widens the shutdown-need-time list.
	 */
	public  static    final int  MAX_TIME_TWO = 1800;
	/**
	 * Step in seconds between combo entries: 0 to 600 gives 11 items, 0 to 1800 gives 31.
	 */
	public	static    final int  TIME_INTERVAL = 60;
	
	/**
	 * While this static flag is true the Search button does nothing; this class only reads it.
	 */
	public	static 	  boolean IsSearchDlgexists = false;
	
	private JFrame m_FrameShutdownAgentParameterSetting;			//mainframe
    private JPanel m_PanelSelectMasterAgent;						//masterAgent config panel
    private JLabel m_LabelRedunantPowerSupply;						//power supply
    private JComboBox m_ComboBoxRedunantPowerSupply;		
    private JLabel m_LabelPowerSupplymode;								//power supply mode
    private JComboBox m_ComboBoxRedunantPowerSupplymode;		
    private JLabel m_LabelTotalUnitsComputer;					
    private JTextField m_JTextFieldTotalUnitsComputer;
    private JLabel m_LabelTotalUnitsNecessary;						//total unit for power supply N+1
    private JTextField m_JTextFieldTotalUnitsNecessary;			
    private JLabel m_LabelMasterAgent;								//master agent
    /**
     * Static so the event-log handler and other classes can read the selected master-agent index;
     * its index plus one corresponds to UpsConfig.Class.
     */
    public  static JComboBox m_ComboBoxMasterAgent;		
    private JLabel m_LabelCommunicateSlaveAgent;					//communication slave agent
    private JButton m_ButtonSearch;									//button "Search"
    private JButton m_ButtonSubmit1;								//button "Submit"
    private JLabel m_LabelPopupMessage;								//popup messege
    private JComboBox m_ComboBoxPopupMessage;		
    private JPanel m_PanelShutdownParameterSetting;					//panel shutdown parameter setting
    private JLabel m_LabelSelectUPSOutlet;							//select UPS outlet message
    private JButton m_ButtonSubmit2;								//button Submit
    private JLabel m_LabelComputerName;								//computer name
    private JTextField m_TextFieldComputerName;
    private JLabel m_LabelShutdownNeedTime; 						//shutdown need time
    private JComboBox m_ComboBoxShutdownNeedTime;		
    private JLabel m_LabelShutdownDelayTime;						//shutdown delay time
    private JComboBox m_ComboBoxShutdownDelayTime;		
    private JLabel m_LabelRunExternalCommandTime;					//run external command time
    private JComboBox m_ComboBoxRunExternalCommandTime;		
    private JLabel m_LabelRunExternalCommand;						//run extenral command
    private JTextField m_TextFieldRunExternalCommand;
    private JButton m_ButtonRunExternalCommand;			
    private JLabel m_LabelSelectShutdownMode;						//select shutdown mode
    private JLabel m_LabelCloseKVMMode;
    private JComboBox m_ComboBoxSelectShutdownMode;					//select shutdown mode
    private JComboBox m_ComboBoxCloseKVMMode;					//close KVM mode		
    private JLabel m_LabelKVMGuestOSShutdownMode;					//KVM GuestOS shutdown mode
    private JComboBox m_ComboBoxKVMGuestOSShutdownMode;		
    private JLabel m_LabelShutdownStartDelayTime;                   //master agent delay time
    private JComboBox m_ComboBoxShutdownStartDelayTime;
    
    /**
     * Static IP table shared beyond this instance; its row count drives how many outlet rows
     * UpdateOutlet rebuilds.
     */
    public 	static JTable m_TableCommunicateSlaveAgent;				//master agent IP table
    public  DefaultTableModel m_TableCommunicateSlaveAgentModel;	//m_TableCommunicateSlaveAgent model
    private JTable m_Table4Outlet;									//Table4Outlet
    private Table4OutletModel m_table4OutletModel;					//Table4Outlet model
    /**
     * Final because it is assigned once in the constructor; its action reloads from the file,
     * which discards any unsubmitted edits.
     */
    final JButton m_ButtonClear;							
    private JButton m_OkButton;										//"Close" button
    private JButton eventLogButton;									//event log button
    /**
     * One listener instance serves the combos, the Browse and Search buttons and both table
     * headers; actionPerformed tells them apart by event source.
     */
    private CustomLister    m_customLister;							//Lister		
    private SearchIP searchIP;										//search IP dialog
    private EventLog eventlog = null ;
    private About about;
	private String[] strRedunantPowerSupply = 
		{Messages.getString("ShutdownAgentParamSetting.EnableRedundant"),	  		//"Enable" ,				
										Messages.getString("ShutdownAgentParamSetting.DisableRedundant")}; 	//"Disable"
	private String[] strRedunantPowerSupplymode = {"1 + 1","N + 1"};								//Power Supply mode
	private String[] strMasterAgent = 
		{"PowerAct Pro","SC20G","SC20G2","SC21","SC22"};								//master agent
	private String[] strPopupMessage =
		{Messages.getString("ShutdownAgentParamSetting.Enable"),Messages.getString("ShutdownAgentParamSetting.Diable")};// "Enable", "Disable"Popup message
	private String[] strKvmSupport = 											//KVM 
		{Messages.getString("ShutdownAgentParamSetting.GuestOSShutdownByLinux"),Messages.getString("ShutdownAgentParamSetting.GuestOSShutdownByPA")}; //"Guest OS shutdown by Linux"  "Guest OS shutdown by PA " 
	private String[] strGuestOSShutdown = 											//KVM 
		{Messages.getString("ShutdownAgentParamSetting.Shutdown"),Messages.getString("ShutdownAgentParamSetting.GuestOSSuspend")}; //“Shutdown”  “Suspend”
	private String[] strSelectShutdownMode = 									//select shutdown mode
		{Messages.getString("ShutdownAgentParamSetting.Hibernate"),Messages.getString("ShutdownAgentParamSetting.Shutdown")}; //“Hibernate”  “Shutdown”
	private String[] strOutletValue = 
		{Messages.getString("ShutdownAgentParamSetting.Outlet_A(no_Control)"), Messages.getString("ShutdownAgentParamSetting.Outlet_B"),
		 Messages.getString("ShutdownAgentParamSetting.Outlet_C")}; // "Outlet A(no Control)", "Outlet B ","Outlet C "

	public static Paramset m_Paramset = new Paramset();		//JNI object
	/**
	 * Static working copy edited from the widgets and written by both Submit paths; getUpsConfig
	 * hands this same object out. The constructor replaces it, so every new instance starts from a
	 * fresh object.
	 */
	private static UpsConfig m_upsConfig  = new UpsConfig();		//config file
	/**
	 * Baseline read from the same file at each UpdateConfigData; the Check*ConfigInfo methods
	 * compare m_upsConfig against it to decide whether the agent manager must be told.
	 */
	private UpsConfig m_upsOldConfig = new UpsConfig();		//old config 
	private Commucation m_comm = null;
	/**
	 * Latest status snapshot from GetInfoTwo; null until the first UpdateConfigData. The table
	 * builders index its iSupportOutlet array directly, so they need it set.
	 */
	private SOCK_INFO_TWO sock_info_two = null;
	/**
	 * Current limit for the shutdown-need list and the time-sum check; starts at the smaller bound
	 * and is recomputed by UpdateMaxValue.
	 */
	private int m_MaxValue = MAX_TIME_ONE;
	
	/**
	 * @Description Constructor
	 */
	public ShutdownAgentParamSetting() 
	{
		super();
		eventlog = null;
		// Replaces the static config object so this instance does not inherit edits from an
		// earlier one.
		m_upsConfig  = new UpsConfig();
		// The communication object exists from here but is only initialised and started in
		// initializeData.
		m_comm = new Commucation();
		m_FrameShutdownAgentParameterSetting = new JFrame();
  
        m_PanelSelectMasterAgent = new JPanel();
        m_PanelSelectMasterAgent.setBorder(new TitledBorder(null,Messages.getString("ShutdownAgentParamSetting.Select_Master_Agent"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        m_LabelRedunantPowerSupply = new JLabel();
        m_ComboBoxRedunantPowerSupply = new JComboBox(strRedunantPowerSupply);
        m_LabelPowerSupplymode = new JLabel();
        m_ComboBoxRedunantPowerSupplymode = new JComboBox(strRedunantPowerSupplymode);
        m_LabelTotalUnitsComputer = new JLabel();
        m_JTextFieldTotalUnitsComputer = new NumberField(1,0,true);
		// Runs on every key release in the total-units field, not only on focus loss, so each
		// keystroke revalidates and rebuilds the tables.
		m_JTextFieldTotalUnitsComputer.addKeyListener(new KeyAdapter(){
		public void keyReleased(KeyEvent e)
		{
			// A pending outlet edit is committed first so its value reaches the model before the
			// rows are rebuilt below.
			int myRow = m_Table4Outlet.getEditingRow();
			int myColumn = m_Table4Outlet.getEditingColumn();
			if(myRow != -1 && myColumn != -1){
				m_Table4Outlet.getCellEditor().stopCellEditing();
			}
			// Moves the IP table selection to row 0, or to row 1 when row 0 is the one being
			// edited; getEditingRow is -1 when nothing is being edited.
			if( m_TableCommunicateSlaveAgent.getEditingRow() != 0 ){
				m_TableCommunicateSlaveAgent.setRowSelectionInterval( 0, 0);
			}else{
				m_TableCommunicateSlaveAgent.setRowSelectionInterval( 1,1);
			}
			JTextFieldTotalUnitsComputerChanged();
		}
	});
        m_LabelTotalUnitsNecessary = new JLabel();
        m_JTextFieldTotalUnitsNecessary = new JTextField();
        m_LabelMasterAgent = new JLabel();
        m_ComboBoxMasterAgent = new JComboBox(strMasterAgent);
        m_LabelCommunicateSlaveAgent = new JLabel();
        m_ButtonSearch = new JButton();
        m_ButtonSubmit1 = new JButton();
		// Commits open edits in both tables so typed IPs and outlet choices are in the models,
		// then saves the master-agent settings only if the duplicate-IP check passes, and reloads
		// the UI from the file.
		m_ButtonSubmit1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int myRow = m_TableCommunicateSlaveAgent.getEditingRow();
				int myColumn = m_TableCommunicateSlaveAgent.getEditingColumn();
				if(myRow != -1 && myColumn != -1){
					m_TableCommunicateSlaveAgent.getCellEditor().stopCellEditing();
				}
				myRow = m_Table4Outlet.getEditingRow();
				myColumn = m_Table4Outlet.getEditingColumn();
				if(myRow != -1 && myColumn != -1){
					m_Table4Outlet.getCellEditor().stopCellEditing();
				}   
				if(CheckMasterAgent()){
					SubmitMasterAgent();
					UpdateConfigData();
				}
			}
		});
        m_LabelPopupMessage = new JLabel();
        m_ComboBoxPopupMessage = new JComboBox(strPopupMessage);
        m_PanelShutdownParameterSetting = new JPanel();
        m_LabelSelectUPSOutlet = new JLabel();
        m_ButtonSubmit2 = new JButton();
		// Same commit-then-validate order as the first Submit, but for the shutdown parameters;
		// CheckShutdownParam can reject the summed times before anything is written.
		m_ButtonSubmit2.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
        {
			int myRow = m_TableCommunicateSlaveAgent.getEditingRow();
			int myColumn = m_TableCommunicateSlaveAgent.getEditingColumn();
            if(myRow != -1 && myColumn != -1){
             m_TableCommunicateSlaveAgent.getCellEditor().stopCellEditing();
            }
            myRow = m_Table4Outlet.getEditingRow();
            myColumn = m_Table4Outlet.getEditingColumn();
            if(myRow != -1 && myColumn != -1){
             m_Table4Outlet.getCellEditor().stopCellEditing();
            }   
            if(CheckShutdownParam()){
            	SubmitShutdownParam();
            	UpdateConfigData();
            }
        }
       });
        m_LabelComputerName = new JLabel();
        m_TextFieldComputerName = new JTextField();
        m_LabelShutdownDelayTime = new JLabel();
        m_ComboBoxShutdownDelayTime = new JComboBox();
        m_LabelShutdownStartDelayTime = new JLabel();
        m_ComboBoxShutdownStartDelayTime = new JComboBox();
        m_LabelShutdownNeedTime = new JLabel();
        m_ComboBoxShutdownNeedTime = new JComboBox();
        m_LabelRunExternalCommandTime = new JLabel();
        m_ComboBoxRunExternalCommandTime = new JComboBox();
        m_LabelRunExternalCommand = new JLabel();
        m_TextFieldRunExternalCommand = new JTextField();
        m_ButtonRunExternalCommand = new JButton();
        m_LabelSelectShutdownMode = new JLabel();
        m_LabelCloseKVMMode = new JLabel();
        m_LabelKVMGuestOSShutdownMode = new JLabel();
		m_ComboBoxSelectShutdownMode = new JComboBox(strSelectShutdownMode);
		m_ComboBoxCloseKVMMode = new JComboBox(strKvmSupport);
		m_ComboBoxKVMGuestOSShutdownMode = new JComboBox(strGuestOSShutdown);
        m_OkButton = new JButton();
		// Ends the process without saving; unsubmitted edits are lost.
		m_OkButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
	        {	           
				System.exit(0);
	        }
        });
        m_customLister = new CustomLister();
        m_TableCommunicateSlaveAgent = new JTable();
        m_TableCommunicateSlaveAgentModel = new Table4IpMode();
        m_Table4Outlet = new JTable();
        
        JButton btnHelp = new JButton();
		// Tries three fixed browser paths in order and launches the first that exists with
		// HELP_FILE as its argument. If none exists nothing happens, and an IOException from exec
		// is swallowed.
		btnHelp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
	        {
				try {
                    File file=new File("/usr/sfw/bin/mozilla");
                    if (file.exists()){
                    	Runtime.getRuntime().exec(file.getPath()+" "+HELP_FILE , null, null);
                    }else{
                    	if ((file=new File("/usr/bin/firefox")).exists()){
                    		Runtime.getRuntime().exec(file.getPath()+" "+HELP_FILE, null, null);
                    	}else{
                    		if ((file=new File("/usr/local/bin/firefox")).exists()){
                    			Runtime.getRuntime().exec(file.getPath()+" "+HELP_FILE, null, null);
                    		}
                    	}
                    }
                } catch (IOException e1) {
				}
	        }
        });
        btnHelp.setIcon(SwingResourceManager.getIcon(ShutdownAgentParamSetting.class, "/pic/Help.gif"));
        btnHelp.setToolTipText(Messages.getString("ShutdownAgentParamSetting.Help"));
        btnHelp.setBounds(55, 658, 25, 25);
        m_FrameShutdownAgentParameterSetting.getContentPane().add(btnHelp);
        
        m_ButtonClear = new JButton();
        // Reloading from the file discards edits that were not submitted, because UpdateConfigData
        // resets every control and table.
        m_ButtonClear.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e)
        	{
        		UpdateConfigData();
        	}
        });
        m_ButtonClear.setText(Messages.getString("ShutdownAgentParamSetting.Clear"));
        m_ButtonClear.setBounds(190, 657, 115, 28);
        m_FrameShutdownAgentParameterSetting.getContentPane().add(m_ButtonClear);
        
        eventLogButton = new JButton();
		// The dialog is modal, so MainStruct returns only after it closes and the flag is cleared
		// then. Passing index plus one matches the 1-based Class numbering that UpdateConfigData
		// turns back into an index with Class - 1.
		eventLogButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
	        {
				if(bEventLogOpen){
					return;
				}
				bEventLogOpen = true;
				eventlog = new EventLog(m_FrameShutdownAgentParameterSetting,Messages.getString("ShutdownAgentParamSetting.Event_Log"),true);
				eventlog.MainStruct(ShutdownAgentParamSetting.m_ComboBoxMasterAgent.getSelectedIndex()+1,ShutdownAgentParamSetting.m_upsConfig.NumOfMasters);
				bEventLogOpen = false;
	        }
        });
        eventLogButton.setText(Messages.getString("ShutdownAgentParamSetting.Event_Log"));
        eventLogButton.setBounds(311, 657, 120, 28);
        m_FrameShutdownAgentParameterSetting.getContentPane().add(eventLogButton);
         
        JButton btnAbout = new JButton();
		btnAbout.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0)
			{
				// A new modal About dialog is built on each click.
				about = new About(m_FrameShutdownAgentParameterSetting,Messages.getString("ShutdownAgentParamSetting.About"),true);
				about.MainStruct(null);
			}
		});
	    btnAbout.setIcon(SwingResourceManager.getIcon(ShutdownAgentParamSetting.class, "/pic/About.gif"));
        btnAbout.setToolTipText(Messages.getString("ShutdownAgentParamSetting.About"));		
		btnAbout.setBounds(20, 658, 25, 25);
        m_FrameShutdownAgentParameterSetting.getContentPane().add(btnAbout);
        // The outlet model is created last, but initialize uses it, so initialize must run after
        // the constructor, as main does.
        m_table4OutletModel = new Table4OutletModel();
	}

	/**
	 * Order matters: construct the widgets, lay them out and attach models and listeners, start
	 * communication and load data, and only then show the frame.
	 */
	public static void main(String[] args) 
	{
		try
		{
			ShutdownAgentParamSetting inst = new ShutdownAgentParamSetting();
			inst.initialize();
			inst.initializeData();
			inst.m_FrameShutdownAgentParameterSetting.setVisible(true);
		}
		catch(Exception e)
		{
			// A window that cannot be built is reported and the process ends.
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * @Description To construct the UI
	 */
	private void initialize() 
	{	
		// Places every widget with setBounds on null layouts and attaches the shared listener. The
		// time combos stay empty here; UpdateMaxValue fills them during the first load.
		m_FrameShutdownAgentParameterSetting.setTitle(Messages.getString("ShutdownAgentParamSetting.Configuration"));
		m_FrameShutdownAgentParameterSetting.setResizable(false);
		m_FrameShutdownAgentParameterSetting.setBackground(Color.DARK_GRAY);   
        // With a null layout nothing moves automatically; changing the window means editing the
        // coordinates in this method.
        m_FrameShutdownAgentParameterSetting.getContentPane().setLayout(null);
        m_FrameShutdownAgentParameterSetting.setBounds(200, 50, 570, 740);
        m_FrameShutdownAgentParameterSetting.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);  
      
        //PanelSelectMasterAgent
        m_PanelSelectMasterAgent.setLayout(null);
        m_PanelSelectMasterAgent.setName("MasterAgentSelPanel"); 
        m_PanelSelectMasterAgent.setBounds(10, 10, 547, 295);
        m_FrameShutdownAgentParameterSetting.getContentPane().add(m_PanelSelectMasterAgent);
        
        //LabelRedunantPowerSupply & ComboBoxRedunantPowerSupply
        m_LabelRedunantPowerSupply.setText(Messages.getString("ShutdownAgentParamSetting.Redundant_Power_Supply_Setting"));//Redundant Power Supply Setting
        m_LabelRedunantPowerSupply.setBounds(10, 51, 263, 24);
        m_PanelSelectMasterAgent.add(m_LabelRedunantPowerSupply);
        
        m_ComboBoxRedunantPowerSupply.setBounds(395, 54, 137, 18);
        // The shared listener reacts to the redundancy choice by enabling or disabling the mode
        // combo and trimming or growing the tables.
        m_ComboBoxRedunantPowerSupply.addActionListener(m_customLister);
        m_PanelSelectMasterAgent.add(m_ComboBoxRedunantPowerSupply);

        //LabelPowerSupplymode & ComboBoxRedunantPowerSupplymode
        m_LabelPowerSupplymode.setText(Messages.getString("ShutdownAgentParamSetting.Redundant_Power_Supply_Mode")); //Redundant Power Supply Mode
        m_LabelPowerSupplymode.setBounds(10, 75, 263, 24);
        m_PanelSelectMasterAgent.add(m_LabelPowerSupplymode);
        
        m_ComboBoxRedunantPowerSupplymode.setBounds(395, 78, 137, 18);
        m_ComboBoxRedunantPowerSupplymode.addActionListener(m_customLister);
        m_PanelSelectMasterAgent.add(m_ComboBoxRedunantPowerSupplymode);
        
        //LabelTotalUnitsComputer & JTextFieldTotalUnitsComputer
        m_LabelTotalUnitsComputer.setText(Messages.getString("ShutdownAgentParamSetting.38"));
        m_LabelTotalUnitsComputer.setBounds(10, 105, 380, 24);
        m_PanelSelectMasterAgent.add(m_LabelTotalUnitsComputer);
        
        m_JTextFieldTotalUnitsComputer.setBounds(395, 108, 137, 18);
		m_JTextFieldTotalUnitsComputer.addKeyListener(m_customLister);
		m_PanelSelectMasterAgent.add(m_JTextFieldTotalUnitsComputer);
        
        //LabelTotalUnitsNecessary & JTextFieldTotalUnitsNecessary
        m_LabelTotalUnitsNecessary.setText(Messages.getString("ShutdownAgentParamSetting.39")); 
        m_LabelTotalUnitsNecessary.setBounds(10, 130, 369, 24);
        m_PanelSelectMasterAgent.add(m_LabelTotalUnitsNecessary);
        
        m_JTextFieldTotalUnitsNecessary.setBounds(395, 133, 137, 18);
        m_PanelSelectMasterAgent.add(m_JTextFieldTotalUnitsNecessary);
        
        //LabelMasterAgent & ComboBoxMasterAgent
        m_LabelMasterAgent.setText(Messages.getString("ShutdownAgentParamSetting.Master_Agent")); //Master Agent
        m_LabelMasterAgent.setBounds(10, 21, 213, 24);
        m_PanelSelectMasterAgent.add(m_LabelMasterAgent);
        
        m_ComboBoxMasterAgent.setBounds(395, 24, 137, 18);
        m_PanelSelectMasterAgent.add(m_ComboBoxMasterAgent);
        
        //LabelCommunicateSlaveAgent
        m_LabelCommunicateSlaveAgent.setText(Messages.getString("ShutdownAgentParamSetting.IP_Address_of_Master_Agent"));
        m_LabelCommunicateSlaveAgent.setBounds(60, 155, 365, 18);
        m_PanelSelectMasterAgent.add(m_LabelCommunicateSlaveAgent);
       
        //TableCommunicateSlaveAgent   
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(10, 175, 418, 86);
        m_PanelSelectMasterAgent.add(scrollPane);
        
		// Together with setReorderingAllowed(false) below, the header listener cancels any column
		// drag.
		m_TableCommunicateSlaveAgent.getTableHeader().addMouseMotionListener(m_customLister);
        m_TableCommunicateSlaveAgent.setVisible(true);
        m_TableCommunicateSlaveAgent.setBounds(10, 170, 348, 85);
        m_TableCommunicateSlaveAgent.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_TableCommunicateSlaveAgent.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_TableCommunicateSlaveAgent.setRowHeight(17);        
        // The model must be attached before the columns are added, so that getColumn(0) and
        // getColumn(1) below exist.
        m_TableCommunicateSlaveAgent.setModel(m_TableCommunicateSlaveAgentModel);
        m_TableCommunicateSlaveAgentModel.addColumn(Messages.getString("ShutdownAgentParamSetting.No."));//"No."
        m_TableCommunicateSlaveAgentModel.addColumn(Messages.getString("ShutdownAgentParamSetting.IP_Address"));//"IP Address"

        //---- m_TableCommunicateSlaveAgent can not resized && can not move
        m_TableCommunicateSlaveAgent.getTableHeader().setReorderingAllowed(false);
        
        // Fixed widths of 120 + 278 = 398 pixels fit inside the 418-pixel scroll pane, and the
        // horizontal scroll bar is turned off.
        TableColumn column = m_TableCommunicateSlaveAgent.getColumnModel().getColumn(0);
        int	width = 120;
        column.setMinWidth(width);
        column.setMaxWidth(width);
        column.setPreferredWidth(width);
        
        column = m_TableCommunicateSlaveAgent.getColumnModel().getColumn(1);
        width = 278;
        column.setMinWidth(width);
        column.setMaxWidth(width);
        column.setPreferredWidth(width);        
        // IP cells are edited through an IpAddressField; the text it returns becomes the cell
        // value that SubmitMasterAgent copies.
        m_IpAddressEditor = new MyTableCellEditor();
        column.setCellEditor(m_IpAddressEditor);
        scrollPane.setViewportView(m_TableCommunicateSlaveAgent);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        //Search
        m_ButtonSearch.setText(Messages.getString("ShutdownAgentParamSetting.Search"));//"Search"
        m_ButtonSearch.setBounds(436, 190, 94, 28);
        m_ButtonSearch.addActionListener(m_customLister);
        m_PanelSelectMasterAgent.add(m_ButtonSearch);
        
        //Submit
        m_ButtonSubmit1.setText(Messages.getString("ShutdownAgentParamSetting.Submit"));//"Submit"
        m_ButtonSubmit1.setBounds(436, 226, 94, 28);
        m_PanelSelectMasterAgent.add(m_ButtonSubmit1);
        
        //LabelPopupMessage & m_ComboBoxPopupMessage
        m_LabelPopupMessage.setText(Messages.getString("ShutdownAgentParamSetting.Popup_Message"));//"Popup Message"
        m_LabelPopupMessage.setBounds(10, 266, 282, 19);
        m_PanelSelectMasterAgent.add(m_LabelPopupMessage);
        
        m_ComboBoxPopupMessage.setBounds(385, 265, 147, 18);
        m_PanelSelectMasterAgent.add(m_ComboBoxPopupMessage);   
           
        //Panel Shutdown Parameter Setting
		m_PanelShutdownParameterSetting.setLayout(null);
        m_PanelShutdownParameterSetting.setBorder(
        		new TitledBorder(null, Messages.getString("ShutdownAgentParamSetting.Shutdown_Parameter_Setting"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        m_PanelShutdownParameterSetting.setBounds(10, 311, 547, 340);
        m_FrameShutdownAgentParameterSetting.getContentPane().add(m_PanelShutdownParameterSetting);
        
        //Select UPS Outlet & Submit
        m_LabelSelectUPSOutlet.setBounds(10, 30, 200, 18);
        m_LabelSelectUPSOutlet.setText(Messages.getString("ShutdownAgentParamSetting.Select_UPS_Outlet"));//"Select UPS Outlet:"
        
        m_PanelShutdownParameterSetting.add(m_LabelSelectUPSOutlet);
        JScrollPane scrollPane1 = new JScrollPane();
        scrollPane1.setBounds(10, 50, 418, 85);
        m_PanelShutdownParameterSetting.add(scrollPane1);
        
        // The outlet table mirrors the IP table row for row; the methods that add or remove rows
        // do it in both models at the same index.
        m_Table4Outlet.setModel(m_table4OutletModel);
        m_table4OutletModel.addColumn(Messages.getString("ShutdownAgentParamSetting.49"));//"No."
        m_table4OutletModel.addColumn(Messages.getString("ShutdownAgentParamSetting.Outlet"));//"Outlet"
        m_Table4Outlet.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_Table4Outlet.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_Table4Outlet.setRowHeight(17);
        m_Table4Outlet.getTableHeader().addMouseMotionListener(m_customLister);
        m_Table4Outlet.getTableHeader().setReorderingAllowed(false);
        
        column = m_Table4Outlet.getColumnModel().getColumn(0);
        width = 120;
        column.setMinWidth(width);
        column.setMaxWidth(width);
        column.setPreferredWidth(width);
        
        column = m_Table4Outlet.getColumnModel().getColumn(1);
        width = 278;
        column.setMinWidth(width);
        column.setMaxWidth(width);
        column.setPreferredWidth(width);
       
        // Outlet cells are edited with a three-item combobox and drawn as a label that greys out
        // the disabled marker.
        column.setCellEditor(new Table4OutletEditor());
        column.setCellRenderer(new Table4OutletRenderer());
        
        scrollPane1.setViewportView(m_Table4Outlet);
        scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        m_ButtonSubmit2.setBounds(436, 106, 94, 28);
        m_ButtonSubmit2.setText(Messages.getString("ShutdownAgentParamSetting.Submit"));//"Submit"
        m_PanelShutdownParameterSetting.add(m_ButtonSubmit2);
        
        //Computer Name Menu
        m_LabelComputerName.setBounds(10, 145, 159, 18);
		m_LabelComputerName.setText(Messages.getString("ShutdownAgentParamSetting.Computer_Name"));//"Computer Name:"

        m_PanelShutdownParameterSetting.add(m_LabelComputerName);       
        m_TextFieldComputerName.setBounds(385, 145, 147, 18);
        m_PanelShutdownParameterSetting.add(m_TextFieldComputerName);
		// On a key press that is not navigation or a modifier, with the text already at 27
		// characters or more, the field is made read-only only when it holds more than 27, so that
		// key is dropped. For example, at 27 characters one more is accepted, and at 28 the next
		// is blocked. The release handler below makes it editable again.
		m_TextFieldComputerName.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				if( (e.getKeyCode() !=  KeyEvent.VK_BACK_SPACE)&&
					(e.getKeyCode() !=  KeyEvent.VK_LEFT)&&
					(e.getKeyCode() !=  KeyEvent.VK_RIGHT)&&
					(e.getKeyCode() !=  KeyEvent.VK_DELETE)&&
					(e.getKeyCode() !=  KeyEvent.VK_UP)&&
					(e.getKeyCode() !=  KeyEvent.VK_DOWN)&&
					(e.getKeyCode() !=  KeyEvent.VK_HOME)&&
					(e.getKeyCode() !=  KeyEvent.VK_END)&&
					(e.getKeyCode() !=  KeyEvent.VK_ALT)&&
					(e.getKeyCode() !=  KeyEvent.VK_CONTROL)&&
					(e.getKeyCode() !=  KeyEvent.VK_NUM_LOCK)&&
					(e.getKeyCode() !=  KeyEvent.VK_CAPS_LOCK)&&
					(e.getKeyCode() !=  KeyEvent.VK_PAGE_UP)&&
					(e.getKeyCode() !=  KeyEvent.VK_PAGE_DOWN)&&
					(m_TextFieldComputerName.getText().length() >= MAX_COMPUTERNAME_LENGTH_SD-1)){
				  	if ( m_TextFieldComputerName.getText().length() > MAX_COMPUTERNAME_LENGTH_SD-1) { 
				  		m_TextFieldComputerName.setEditable(false);
				  	}
				}else {
				  	if (!m_TextFieldComputerName.isEditable()) {
                        m_TextFieldComputerName.setEditable(true);
				  	}
				}
          }  
		  public void keyReleased(KeyEvent e) {
        	  if( m_TextFieldComputerName.isEditable() == false){
	        	  m_TextFieldComputerName.setEditable(true);
	          }
		  }
		});
        
		//Shutdown Delay Time(Sec.)
		m_LabelShutdownDelayTime.setBounds(10, 170, 250, 18);
		m_LabelShutdownDelayTime.setText(Messages.getString("ShutdownAgentParamSetting.Shutdown_Delay_Time(Sec.)"));
		m_PanelShutdownParameterSetting.add(m_LabelShutdownDelayTime);
		m_ComboBoxShutdownDelayTime.setBounds(385, 170, 147, 18);
		m_ComboBoxShutdownDelayTime.setToolTipText(Messages.getString("ShutdownAgentParamSetting.tooltip_shutdown_delay_time"));
		m_PanelShutdownParameterSetting.add(m_ComboBoxShutdownDelayTime);		
		
		// Drawn at the same bounds as the computer-name label and field; which one shows depends
		// on the master agent.
		m_LabelShutdownStartDelayTime.setBounds(10, 145, 250, 18);
		m_LabelShutdownStartDelayTime.setText(Messages.getString("ShutdownAgentParamSetting.Shutdown_Start_Delay_Time(Sec.)"));
		m_PanelShutdownParameterSetting.add(m_LabelShutdownStartDelayTime);
		m_ComboBoxShutdownStartDelayTime.setBounds(385, 145, 147, 18);
		m_ComboBoxShutdownStartDelayTime.setToolTipText(Messages.getString("ShutdownAgentParamSetting.tooltip_shutdown_start_delay"));
		m_PanelShutdownParameterSetting.add(m_ComboBoxShutdownStartDelayTime);		
		
        //Shutdown Need Time(Sec.)
		m_LabelShutdownNeedTime.setBounds(10, 170, 230, 18);
		m_LabelShutdownNeedTime.setText(Messages.getString("ShutdownAgentParamSetting.Shutdown_Need_Time(Sec.)"));
		m_PanelShutdownParameterSetting.add(m_LabelShutdownNeedTime);			
		m_ComboBoxShutdownNeedTime.setBounds(385, 170, 147, 18);
		m_ComboBoxShutdownNeedTime.setToolTipText(Messages.getString("ShutdownAgentParamSetting.tooltip_shutdown_need_time"));
		m_PanelShutdownParameterSetting.add(m_ComboBoxShutdownNeedTime);
	        
        //Run External Command Time(Sec.)
		m_LabelRunExternalCommandTime.setBounds(10, 195, 280, 18);
		m_LabelRunExternalCommandTime.setText(Messages.getString("ShutdownAgentParamSetting.Run_External_Command_Time(Sec.)"));
		m_PanelShutdownParameterSetting.add(m_LabelRunExternalCommandTime);
		m_ComboBoxRunExternalCommandTime.setBounds(385, 196, 147, 18);
		m_ComboBoxRunExternalCommandTime.setToolTipText(Messages.getString("ShutdownAgentParamSetting.tooltip_run_external"));
		m_PanelShutdownParameterSetting.add(m_ComboBoxRunExternalCommandTime);

        //Run External Command & Browse & Submit
        m_LabelRunExternalCommand.setText(Messages.getString("ShutdownAgentParamSetting.Run_External_Command"));//"Run External Command:"
        m_LabelRunExternalCommand.setBounds(10, 235, 200, 18);
        m_PanelShutdownParameterSetting.add(m_LabelRunExternalCommand);
        m_TextFieldRunExternalCommand.setBounds(246, 235, 186, 18);
		// Same input cap as the computer-name field, with MAX_PATH: a key is dropped once the path
		// already holds more than 255 characters.
		m_TextFieldRunExternalCommand.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				if( (e.getKeyCode() !=  KeyEvent.VK_BACK_SPACE)&&
					(e.getKeyCode() !=  KeyEvent.VK_LEFT)&&
					(e.getKeyCode() !=  KeyEvent.VK_RIGHT)&&
					(e.getKeyCode() !=  KeyEvent.VK_DELETE)&&
					(e.getKeyCode() !=  KeyEvent.VK_UP)&&
					(e.getKeyCode() !=  KeyEvent.VK_DOWN)&&
					(e.getKeyCode() !=  KeyEvent.VK_HOME)&&
					(e.getKeyCode() !=  KeyEvent.VK_END)&&
					(e.getKeyCode() !=  KeyEvent.VK_ALT)&&
					(e.getKeyCode() !=  KeyEvent.VK_CONTROL)&&
					(e.getKeyCode() !=  KeyEvent.VK_NUM_LOCK)&&
					(e.getKeyCode() !=  KeyEvent.VK_CAPS_LOCK)&&
					(e.getKeyCode() !=  KeyEvent.VK_PAGE_UP)&&
					(e.getKeyCode() !=  KeyEvent.VK_PAGE_DOWN)&&
					(m_TextFieldRunExternalCommand.getText().length() >= MAX_PATH-1)){
				  	if ( m_TextFieldRunExternalCommand.getText().length() > MAX_PATH-1) { 
				  		m_TextFieldRunExternalCommand.setEditable(false);
				  	}
				}else 
				{
				  	if (!m_TextFieldRunExternalCommand.isEditable()) {
                        m_TextFieldRunExternalCommand.setEditable(true);
				  	}
				}
          }  
		  public void keyReleased(KeyEvent e) {
        	  if( m_TextFieldRunExternalCommand.isEditable() == false){
	        	  m_TextFieldRunExternalCommand.setEditable(true);
	          }
		  }
		});

        m_PanelShutdownParameterSetting.add(m_TextFieldRunExternalCommand);
        m_ButtonRunExternalCommand.setText(Messages.getString("ShutdownAgentParamSetting.Browse"));//"Browse"
        m_ButtonRunExternalCommand.setBounds(436, 225, 93, 28);
        m_ButtonRunExternalCommand.addActionListener(m_customLister);
        m_PanelShutdownParameterSetting.add(m_ButtonRunExternalCommand);
        
        //Select Shutdown Mode & combobox
        m_LabelSelectShutdownMode.setText(Messages.getString("ShutdownAgentParamSetting.Select_Shutdown_Mode"));// "Select Shutdown Mode"
        m_LabelSelectShutdownMode.setBounds(10, 260, 250, 18);
        m_PanelShutdownParameterSetting.add(m_LabelSelectShutdownMode);
        
        m_ComboBoxSelectShutdownMode.setBounds(322, 260, 210, 18);
        // JudgeKVMSupport runs the external helper and waits for it each time it is called, so
        // this line and the close-KVM check below each start it once. Both listeners are attached
        // only for a nonzero result.
        if (JudgeKVMSupport() != 0){
        	m_ComboBoxSelectShutdownMode.addActionListener(m_customLister);
        }
        m_PanelShutdownParameterSetting.add(m_ComboBoxSelectShutdownMode);
        
        //Close KVM Mode 
        m_LabelCloseKVMMode.setText(Messages.getString("ShutdownAgentParamSetting.Close_KVM_Mode"));//"Close KVM Mode"
        m_LabelCloseKVMMode.setBounds(10, 285, 295, 18);
        m_PanelShutdownParameterSetting.add(m_LabelCloseKVMMode); 
        
        m_ComboBoxCloseKVMMode.setBounds(322, 285, 210, 18);
        if (JudgeKVMSupport() != 0){
        	m_ComboBoxCloseKVMMode.addActionListener(m_customLister);
        }
        m_PanelShutdownParameterSetting.add(m_ComboBoxCloseKVMMode);
        
        //KVM Guest OS Shutdown Mode
        m_LabelKVMGuestOSShutdownMode.setText(Messages.getString("ShutdownAgentParamSetting.KVM_GuestOS_Shutdown_Mode"));//"KVM GuestOS Shutdown Mode"
        m_LabelKVMGuestOSShutdownMode.setBounds(10, 310, 250, 18);
        m_PanelShutdownParameterSetting.add(m_LabelKVMGuestOSShutdownMode);
        
        m_ComboBoxKVMGuestOSShutdownMode.setBounds(322, 310, 209, 18);
        // This combo gets no listener; its enabled state is set only by the shutdown-mode and
        // close-KVM handlers and by UpdateConfigData.
        m_PanelShutdownParameterSetting.add(m_ComboBoxKVMGuestOSShutdownMode);
        
        m_OkButton.setText(Messages.getString("ShutdownAgentParamSetting.Close"));//"Close"
        m_OkButton.setBounds(437, 657, 115, 28);
        m_FrameShutdownAgentParameterSetting.getContentPane().add(m_OkButton);
	}
	
	/**
	 * @Description TextField Total Units of  Computer change event
	 */
	public void JTextFieldTotalUnitsComputerChanged()
	{
		String str = m_JTextFieldTotalUnitsComputer.getText();
		if(str.equals("") || str.equals(Messages.getString("ShutdownAgentParamSetting.32"))){
			JOptionPane.showMessageDialog(null,
					Messages.getString("ShutdownAgentParamSetting.The_number_is_empty"),
					Messages.getString("ShutdownAgentParamSetting.Information"),JOptionPane.ERROR_MESSAGE);
			// Both fields are restored from the config, not from earlier text; for example,
			// NumOfMasters 4 shows 4 and 3.
			m_JTextFieldTotalUnitsComputer.setText(String.valueOf(m_upsConfig.NumOfMasters));
			m_JTextFieldTotalUnitsNecessary.setText(String.valueOf(m_upsConfig.NumOfMasters -1));
			m_JTextFieldTotalUnitsComputer.requestFocus(true);
		}else{
			int  num =0;
			// The field is a NumberField, and the text is parsed as a plain int.
			num = Integer.parseInt(str);
			if(num>UpsConfig.IP_MAX_NUM || num<UpsConfig.IP_MIN_NUM){
				JOptionPane.showMessageDialog(null,
						Messages.getString("ShutdownAgentParamSetting.The_number_must_be_2_8"),
						Messages.getString("ShutdownAgentParamSetting.Information"),JOptionPane.ERROR_MESSAGE);
				m_JTextFieldTotalUnitsComputer.setText(String.valueOf(m_upsConfig.NumOfMasters));
				m_JTextFieldTotalUnitsNecessary.setText(String.valueOf(m_upsConfig.NumOfMasters -1));
				m_JTextFieldTotalUnitsComputer.requestFocus(true);
				// UpdateTable first rebuilds all IP_MAX_NUM rows, then ChangeTable trims them to
				// the count now in the field; this order is also used in UpdateConfigData.
				UpdateTable();
				ChangeTable();
			}else{
				// Example: entering 5 shows 4 as the necessary units and leaves five rows in each
				// table.
				m_JTextFieldTotalUnitsNecessary.setText(String.valueOf(num -1));	
				UpdateTable();
				ChangeTable();
			}
		}		
		// Builds a mouse-release event for each of seven buttons and posts them to the system
		// event queue after the fields and tables are updated.
		MouseEvent me1 = new MouseEvent(m_ButtonSubmit1, MouseEvent.MOUSE_RELEASED,
                0, InputEvent.BUTTON1_MASK, 1, 1, 1, false);
		MouseEvent me2 = new MouseEvent(m_ButtonSubmit2, MouseEvent.MOUSE_RELEASED,
                0, InputEvent.BUTTON1_MASK, 1, 1, 1, false);
		MouseEvent me3 = new MouseEvent(m_ButtonSearch, MouseEvent.MOUSE_RELEASED,
                0, InputEvent.BUTTON1_MASK, 1, 1, 1, false);
		MouseEvent me4 = new MouseEvent(m_ButtonClear, MouseEvent.MOUSE_RELEASED,
                0, InputEvent.BUTTON1_MASK, 1, 1, 1, false);
		MouseEvent me5 = new MouseEvent(eventLogButton, MouseEvent.MOUSE_RELEASED,
                0, InputEvent.BUTTON1_MASK, 1, 1, 1, false);
		MouseEvent me6 = new MouseEvent(m_OkButton, MouseEvent.MOUSE_RELEASED,
                0, InputEvent.BUTTON1_MASK, 1, 1, 1, false);
		MouseEvent me7 = new MouseEvent(m_ButtonRunExternalCommand, MouseEvent.MOUSE_RELEASED,
                0, InputEvent.BUTTON1_MASK, 1, 1, 1, false);
		EventQueue queue= Toolkit.getDefaultToolkit().getSystemEventQueue();
		queue.postEvent(me1);
		queue.postEvent(me2);
		queue.postEvent(me3);
		queue.postEvent(me4);
		queue.postEvent(me5);
		queue.postEvent(me6);
		queue.postEvent(me7);
	}
	
	/**
	 * @Description enable or disable the comboboxes for power supply
	 */	
	public void PowerSupplyEnable(boolean bEnable)
	{		
			if(1 == m_ComboBoxRedunantPowerSupplymode.getSelectedIndex()){ // N + 1
				PowerSupplyMode_N_1(true);
				m_JTextFieldTotalUnitsComputer.setEnabled(bEnable);
			}else{
				PowerSupplyMode_N_1(false);
			}
			if(bEnable){		
				m_ComboBoxRedunantPowerSupplymode.updateUI();
				m_ComboBoxRedunantPowerSupplymode.setEnabled(true);
			}else{
				m_ComboBoxRedunantPowerSupplymode.updateUI();
				m_ComboBoxRedunantPowerSupplymode.setEnabled(false);
			}
	}
	
	/**
	 * @Description enable or disable the N + 1 controlled components
	 */	
	public void PowerSupplyMode_N_1(boolean bPowerSupplyMode_N_1)
	{
		if(bPowerSupplyMode_N_1){
			m_JTextFieldTotalUnitsComputer.setText(String.valueOf(m_upsConfig.NumOfMasters));
			m_JTextFieldTotalUnitsNecessary.setText(String.valueOf(m_upsConfig.NumOfMasters-1));
		}else{
			m_JTextFieldTotalUnitsComputer.setText("");
			m_JTextFieldTotalUnitsNecessary.setText("");
		}
		m_JTextFieldTotalUnitsComputer.setEnabled(bPowerSupplyMode_N_1);
	}
	
	/**
	 * @Description change the comboboxes selected item event for master agent 
	 */
	public void ComboBoxMasterAgentChanged()
	{
		if(m_ComboBoxMasterAgent.getSelectedIndex()==0 ){  //PAS
    		m_LabelShutdownStartDelayTime.setVisible(true);
			m_ComboBoxShutdownStartDelayTime.setVisible(true);
			m_LabelShutdownNeedTime.setVisible(true);		
			m_ComboBoxShutdownNeedTime.setVisible(true);					
			m_LabelComputerName.setVisible(false);
			m_TextFieldComputerName.setVisible(false);
			m_LabelShutdownDelayTime.setVisible(false);				
			m_ComboBoxShutdownDelayTime.setVisible(false);				
			
		}else{							 //SDS				
			m_LabelShutdownStartDelayTime.setVisible(false);
			m_ComboBoxShutdownStartDelayTime.setVisible(false);					
			m_LabelShutdownNeedTime.setVisible(false);		
			m_ComboBoxShutdownNeedTime.setVisible(false);				
			m_LabelComputerName.setVisible(true);
			m_TextFieldComputerName.setVisible(true);
			m_LabelShutdownDelayTime.setVisible(true);				
			m_ComboBoxShutdownDelayTime.setVisible(true);				
		}
	}
	
	/**
	 * @Description Lister
	 */
	 class CustomLister implements ActionListener, KeyListener, MouseMotionListener
	 {
	    	public void  actionPerformed(ActionEvent event)
	        {       
	        	// Browse fills the command field with the chosen file's path; cancelling leaves
	        	// the text unchanged.
	        	if(event.getSource() == m_ButtonRunExternalCommand){ //browse
					JFileChooser fileChooser = new JFileChooser();
    				if(fileChooser.showOpenDialog(null)==JFileChooser.APPROVE_OPTION){
	    				File file = fileChooser.getSelectedFile();
	    				m_TextFieldRunExternalCommand.setText(file.getPath());
	    			}
	    	    }else if (event.getSource() == m_ButtonSearch && !IsSearchDlgexists ){
	    	    	MouseEvent me1 = new MouseEvent(m_TableCommunicateSlaveAgent.getTableHeader(),  MouseEvent.MOUSE_PRESSED,
			                0, InputEvent.BUTTON1_MASK, 1, 1, 1, false);
	    	    	MouseEvent me2 = new MouseEvent(m_TableCommunicateSlaveAgent.getTableHeader(),  MouseEvent.MOUSE_RELEASED,
			                0, InputEvent.BUTTON1_MASK, 1, 1, 1, false);
	    	    	EventQueue queue= Toolkit.getDefaultToolkit().getSystemEventQueue();
	    	    	queue.postEvent(me1);
		    		queue.postEvent(me2);
	    	    	searchIP = new SearchIP(m_FrameShutdownAgentParameterSetting,Messages.getString("ShutdownAgentParamSetting.Search_IP"),false);
	    	    	searchIP.MainStruct(m_ComboBoxMasterAgent.getSelectedIndex());
	    	    }else if (event.getSource() == m_ComboBoxRedunantPowerSupply){
		    			if(m_ComboBoxRedunantPowerSupply.getSelectedIndex()==1) //Disable
		    			{
		    				PowerSupplyEnable(false);
		    			}
		    			else{
		    				PowerSupplyEnable(true);         
		    				m_ComboBoxRedunantPowerSupplymode.setSelectedIndex(1);
		    			}
		    			ChangeTable();
	    		}else if (event.getSource() == m_ComboBoxRedunantPowerSupplymode){	    		
		    			if(m_ComboBoxRedunantPowerSupplymode.getSelectedIndex()==0) //1+1
		    			{
		    				PowerSupplyMode_N_1(false);
		    			}
		    			else{
		    				PowerSupplyMode_N_1(true);               
		    			}
		    			ChangeTable();
		    	}else if(event.getSource() == m_ComboBoxSelectShutdownMode ){
		    			if(m_ComboBoxSelectShutdownMode.getSelectedIndex()==0) //Hibernate
		    			{
		    				m_ComboBoxCloseKVMMode.setEnabled(false);
		    				m_ComboBoxKVMGuestOSShutdownMode.setEnabled(false);
		    			}
		    			else{
		    				m_ComboBoxCloseKVMMode.setEnabled(true);  
		    				if(m_ComboBoxCloseKVMMode.getSelectedIndex() == 0)
		    				{
		    					m_ComboBoxKVMGuestOSShutdownMode.setEnabled(false);
		    				}
		    				else
		    				{
		    					m_ComboBoxKVMGuestOSShutdownMode.setEnabled(true);
		    				}
		    			}
		    	}else if(event.getSource() == m_ComboBoxCloseKVMMode){
		    			if(m_ComboBoxCloseKVMMode.getSelectedIndex() == 0)
		    			{
		    				m_ComboBoxKVMGuestOSShutdownMode.setEnabled(false);
		    			}
		    			else
		    			{
		    				m_ComboBoxKVMGuestOSShutdownMode.setEnabled(true);
		    			}
		    	}
	        }
	    		

	    	/*
	         * disable resize table header
	         */
	    	public void mouseMoved(MouseEvent e) {
	    	    //Ignore mouse motion.
	    	}
	    	/**
	    	 * Setting the dragged column to null cancels the drag for whichever of the two headers
	    	 * raised the event.
	    	 */
	    	public void mouseDragged(MouseEvent e) {
	    	    /*
	    	     * Disallow column rearrangement by disabling
	    	     * drag-and-drop in the table header.
	    	     */
	    		if(e.getSource() == m_TableCommunicateSlaveAgent.getTableHeader()){
	    			m_TableCommunicateSlaveAgent.getTableHeader().setDraggedColumn(null);
	        	}else if(e.getSource() == m_Table4Outlet.getTableHeader()){
	        		m_Table4Outlet.getTableHeader().setDraggedColumn(null);
	        	}
	    	}
	    	
	    	public void keyPressed(KeyEvent e){
	    		
	    	}
	    	public void keyReleased(KeyEvent e)
	    	{
	    			    			    						
	    	}
	    	public void keyTyped(KeyEvent e)
	    	{
	    		
	    	}
	      }
	 /**
		 * @Description Refresh the UI
		 */
	 private void UpdateConfigData()
	 {
		 if (!m_upsConfig.readFromCfgFile()){
			 return;
		 }
		 if (!m_upsOldConfig.readFromCfgFile()){
			 return;
		 }
		 try {
             // Waits 500 ms before asking for the status snapshot; an interrupt is ignored.
             Thread.sleep(THREE_SECOND/6);
         } catch (Exception e) {

         }
         sock_info_two = m_comm.GetInfoTwo();
         // Must run before the time selections below, because it clears and refills the time
         // combos that those selections index into.
         UpdateMaxValue();
         if (m_upsConfig.Redundant)
         {
        	 m_ComboBoxRedunantPowerSupply.setSelectedIndex(0);
         }
         else
         {
        	 m_ComboBoxRedunantPowerSupply.setSelectedIndex(1);
         }
         if (m_upsConfig.command)
         {
        	 m_ComboBoxPopupMessage.setSelectedIndex(0);
         }
         else
         {
        	 m_ComboBoxPopupMessage.setSelectedIndex(1);
         }
         if (m_upsConfig.ShutdownMode == UpsConfig.SHUTDOWN_1_1)
         {
        	 m_ComboBoxRedunantPowerSupplymode.setSelectedIndex(0);
         }
         else
         {
        	 m_ComboBoxRedunantPowerSupplymode.setSelectedIndex(1);
         }
         // Class is 1-based against the combo: Class 1 selects index 0 and Class 5 selects index
         // 4; zero or negative falls back to index 0.
         if (m_upsConfig.Class > 0)
         {
        	 m_ComboBoxMasterAgent.setSelectedIndex(m_upsConfig.Class - 1);
         }
         else
         {
        	 m_ComboBoxMasterAgent.setSelectedIndex(0);
         }
         // For a non-editable JComboBox, setSelectedItem with a string that is not in the list
         // leaves the selection unchanged; stored values off the 60-second grid therefore do not
         // show.
         m_ComboBoxShutdownStartDelayTime.setSelectedItem(String.valueOf(m_upsConfig.uShutdownStartDelay));
         // The stored need time is selected only if the list is non-empty and the value does not
         // exceed the last item. For example, with the list ending at 600, a stored 900 falls back
         // to the first item, 0.
         if( (m_ComboBoxShutdownNeedTime.getItemCount() > 0) && (m_upsConfig.uShutdownNeedTime <= 
        	 Integer.parseInt((String)(m_ComboBoxShutdownNeedTime.getItemAt(m_ComboBoxShutdownNeedTime.getItemCount()-1))))){
        	 m_ComboBoxShutdownNeedTime.setSelectedItem(String.valueOf(m_upsConfig.uShutdownNeedTime));       	                  
         }else{
        	 m_ComboBoxShutdownNeedTime.setSelectedItem(m_ComboBoxShutdownNeedTime.getItemAt(0));
         }
         m_TextFieldComputerName.setText(String.valueOf(m_upsConfig.ClientName));
         // Selected once unconditionally, then again after the range check below, which may
         // replace it with the first item.
         m_ComboBoxShutdownDelayTime.setSelectedItem(String.valueOf(m_upsConfig.ShutdownDelay));          
         if( (m_ComboBoxShutdownDelayTime.getItemCount() > 0) && (m_upsConfig.ShutdownDelay <=
        	 Integer.parseInt((String)(m_ComboBoxShutdownDelayTime.getItemAt(m_ComboBoxShutdownDelayTime.getItemCount()-1)))))
         {
        	 m_ComboBoxShutdownDelayTime.setSelectedItem(String.valueOf(m_upsConfig.ShutdownDelay));
         }
         else
         {
        	 m_ComboBoxShutdownDelayTime.setSelectedItem(m_ComboBoxShutdownDelayTime.getItemAt(0));
         }
         // The command-time combo and command text field are shared: the PA class uses
         // uExtCmdRunTime and strExternalCommand, every other class uses ForceShutdownDelay and
         // ShutdownSoftware.
         if (m_upsConfig.Class == UpsConfig.PA_INDEX)
         {
        	 m_ComboBoxRunExternalCommandTime.setSelectedItem(String.valueOf(m_upsConfig.uExtCmdRunTime));
        	 m_TextFieldRunExternalCommand.setText(m_upsConfig.strExternalCommand);
         }
         else
         {
        	 m_ComboBoxRunExternalCommandTime.setSelectedItem(String.valueOf(m_upsConfig.ForceShutdownDelay));
        	 m_TextFieldRunExternalCommand.setText(m_upsConfig.ShutdownSoftware);
         }
         // The three mode combos are refilled on each load, so an item removed by an earlier load
         // comes back before the hibernate check below.
         m_ComboBoxSelectShutdownMode.removeAllItems();
         m_ComboBoxSelectShutdownMode.addItem(strSelectShutdownMode[0]);
         m_ComboBoxSelectShutdownMode.addItem(strSelectShutdownMode[1]);
         m_ComboBoxCloseKVMMode.removeAllItems();
         m_ComboBoxCloseKVMMode.addItem(strKvmSupport[0]);
         m_ComboBoxCloseKVMMode.addItem(strKvmSupport[1]);
         m_ComboBoxKVMGuestOSShutdownMode.removeAllItems();
         m_ComboBoxKVMGuestOSShutdownMode.addItem(strGuestOSShutdown[0]);
         m_ComboBoxKVMGuestOSShutdownMode.addItem(strGuestOSShutdown[1]);
         // Without hibernate the first item is removed, leaving Shutdown alone at index 0.
         // SubmitShutdownParam relies on the item count, not the index, to tell these cases apart.
         if (!m_upsConfig.GetHibernateState())//Can't support hibernate
         {
             m_ComboBoxSelectShutdownMode.removeItemAt(0);
             // JudgeKVMSupport returns 0 only when the flag read from the helper's file is 0; then
             // both KVM combos are locked at index 0.
             if (JudgeKVMSupport() == 0)
             {
                 m_ComboBoxCloseKVMMode.setSelectedIndex(0);
                 m_ComboBoxCloseKVMMode.setEnabled(false);
                 m_ComboBoxKVMGuestOSShutdownMode.setSelectedIndex(0);
                 m_ComboBoxKVMGuestOSShutdownMode.setEnabled(false);
             }
             else
             {
                 // CLOSEKVM_MODE_SLAVE selects index 1 and CLOSEKVM_MODE_SYS index 0. Other values
                 // leave the first item that the refill above selected.
                 if (m_upsConfig.uCloseKVMMode == UpsConfig.CLOSEKVM_MODE_SLAVE)//Close
                 {
                     m_ComboBoxCloseKVMMode.setEnabled(true);
                     m_ComboBoxCloseKVMMode.setSelectedIndex(1);
                 }
                 else if (m_upsConfig.uCloseKVMMode == UpsConfig.CLOSEKVM_MODE_SYS) //Suspend
                 {
                     m_ComboBoxCloseKVMMode.setEnabled(true);
                     m_ComboBoxCloseKVMMode.setSelectedIndex(0);
                 }
                 if (m_upsConfig.uKvmGuestOSClose == UpsConfig.GEUST_OS_SHUTDOWN)//Shutdown
                 {
                     m_ComboBoxKVMGuestOSShutdownMode.setEnabled(true);
                     m_ComboBoxKVMGuestOSShutdownMode.setSelectedIndex(0);
                 }
                 else if (m_upsConfig.uKvmGuestOSClose == UpsConfig.GEUST_OS_SUSPEND) //Suspend
                 {
                     m_ComboBoxKVMGuestOSShutdownMode.setEnabled(true);
                     m_ComboBoxKVMGuestOSShutdownMode.setSelectedIndex(1);
                 }
                 // Re-derives the guest-OS enabled state from the final close-KVM index,
                 // overriding the setEnabled(true) calls above.
                 if (m_ComboBoxCloseKVMMode.getSelectedIndex() == 1)
                 {
                     m_ComboBoxKVMGuestOSShutdownMode.setEnabled(true);
                 }
                 else
                 {
                     m_ComboBoxKVMGuestOSShutdownMode.setEnabled(false);
                 }
             }
         }
         else
         {
        	 // HIBERNATE selects index 0 and locks both KVM combos; SHUTDOWN and
        	 // HIBERNATE_NOT_SUPPORT both select index 1 and load the KVM settings. Other status
        	 // values leave the refilled defaults.
        	 if (m_upsConfig.uSystemExitStatus == UpsConfig.SHUTDOWN_MODE_HIBERNATE) //Hibernate
             {
                 m_ComboBoxSelectShutdownMode.setSelectedIndex(0);//Hibernate
                 m_ComboBoxCloseKVMMode.setSelectedIndex(0);
                 m_ComboBoxCloseKVMMode.setEnabled(false);
                 m_ComboBoxKVMGuestOSShutdownMode.setSelectedIndex(0);
                 m_ComboBoxKVMGuestOSShutdownMode.setEnabled(false);
             }
             else if (m_upsConfig.uSystemExitStatus == UpsConfig.SHUTDOWN_MODE_SHUTDOWN || m_upsConfig.uSystemExitStatus == UpsConfig.SHUTDOWN_MODE_HIBERNATE_NOT_SUPPORT)//Shutdown
             {
                 m_ComboBoxSelectShutdownMode.setSelectedIndex(1);
                 if (JudgeKVMSupport() == 0)
                 {
                     m_ComboBoxCloseKVMMode.setSelectedIndex(0);
                     m_ComboBoxCloseKVMMode.setEnabled(false);
                     m_ComboBoxKVMGuestOSShutdownMode.setSelectedIndex(0);
                     m_ComboBoxKVMGuestOSShutdownMode.setEnabled(false);
                 }
                 else
                 {
                     if (m_upsConfig.uCloseKVMMode == UpsConfig.CLOSEKVM_MODE_SLAVE)//Close
                     {
                         m_ComboBoxCloseKVMMode.setEnabled(true);
                         m_ComboBoxCloseKVMMode.setSelectedIndex(1);
                     }
                     else if (m_upsConfig.uCloseKVMMode == UpsConfig.CLOSEKVM_MODE_SYS) //Suspend
                     {
                         m_ComboBoxCloseKVMMode.setEnabled(true);
                         m_ComboBoxCloseKVMMode.setSelectedIndex(0);
                     }
                     if (m_upsConfig.uKvmGuestOSClose == UpsConfig.GEUST_OS_SHUTDOWN)//Shutdown
                     {
                         m_ComboBoxKVMGuestOSShutdownMode.setEnabled(true);
                         m_ComboBoxKVMGuestOSShutdownMode.setSelectedIndex(0);
                     }
                     else if (m_upsConfig.uKvmGuestOSClose == UpsConfig.GEUST_OS_SUSPEND) //Suspend
                     {
                         m_ComboBoxKVMGuestOSShutdownMode.setEnabled(true);
                         m_ComboBoxKVMGuestOSShutdownMode.setSelectedIndex(1);
                     }
                 }
             }
        	 // Applies to every branch above: close-KVM at index 0 always leaves the guest-OS
        	 // combo disabled.
        	 if (m_ComboBoxCloseKVMMode.getSelectedIndex() == 0)
             {
                 m_ComboBoxKVMGuestOSShutdownMode.setEnabled(false);
             }
         }
         // Full rebuild first, then trimming to the current redundancy mode; ChangeTable reads the
         // combos that were set above.
         UpdateTable();
         ChangeTable();
        
         // Also reloads the N+1 unit fields from the config as a side effect.
         if (m_ComboBoxRedunantPowerSupply.getSelectedIndex() == 0){   //enable	
        	 PowerSupplyEnable(true);
         }
         else {
        	 PowerSupplyEnable(false);                                    //disable 
         }
                                        
         ComboBoxMasterAgentChanged();
         // The necessary-units field is derived from the total, so it is always read-only.
         m_JTextFieldTotalUnitsNecessary.setEnabled(false);
         if (m_TableCommunicateSlaveAgent.getRowCount() > 0){
             m_TableCommunicateSlaveAgent.setRowSelectionInterval(0, 0);
         }
         if (m_Table4Outlet.getRowCount() > 0){
             m_Table4Outlet.setRowSelectionInterval(0, 0);
         }
	 }

	/**
	 * Returns the bSupportKVM flag read from the helper's output file, or 2 when that file is
	 * absent afterwards. Callers only compare the result with 0, so 2 takes the same path as a
	 * nonzero flag. A read failure leaves the value at 0, and the file is still deleted.
	 */
	private int JudgeKVMSupport()
	 {
	 int bSupportKVM = 0;	
	 BufferedReader BR = null;
    try
    {
    	// Starts the external JudgeKVM program and waits for it to exit, then 300 ms
    	// (THREE_SECOND/10), so that kvmFlag.temp is written.
    	Runtime.getRuntime().exec(BIN_ROOT+"/JudgeKVM").waitFor();
        Thread.sleep(THREE_SECOND/10);
    }
    catch (Exception e)
    {
    }
    try
    {
     FileReader fr = new FileReader(BIN_ROOT+"/kvmFlag.temp");
     BR = new BufferedReader(fr);
     // If no data is ready yet, waits 200 ms once and then reads anyway.
     if (!BR.ready())
     {
        Thread.sleep(THREE_SECOND/15);	                
     }
     // The flag is expected on the line directly after the "[KVM FLAG]" section header.
     m_upsConfig.jumpToSection(BR,"[KVM FLAG]");
     bSupportKVM = UpsConfig.getintValue(BR.readLine(),"bSupportKVM");
	 fr.close();
	 BR.close();

    }
    catch (Exception e)
    {
     // Closes the reader when the flag cannot be read.
     try
     {
      if (BR != null)
       BR.close();
     }
     catch (Exception ec)
     {
     }
    }
    // Deleting the file here makes each call depend on a fresh run of the helper.
    if (deleteFile(BIN_ROOT+"/kvmFlag.temp"))
    {
       return bSupportKVM;
    }
    else
    		return 2;
}
	/**
	 * Returns true whenever the path is an existing regular file; the result of File.delete is not
	 * checked, so true does not prove the file is gone.
	 */
	public static boolean deleteFile(String fn)
	{
	    File f = new File(fn);
	    if (f.isFile() && f.exists())
	    {
	        f.delete();
	        return true;
	    }else{
	    	  return false;
	    }
	}

	 /**
		 * @Description Max Value Judgement ,
		 */
	private void UpdateMaxValue()
    {
		int i;
        int j = 0;
        if (m_upsConfig == null || sock_info_two == null)
        {
            return;
        }
        //copy data
        int NumOfunused = 0;
        int bisSupportOutlet = 0;
        byte[] iSupportOutlet = sock_info_two.iSupportOutlet;
        byte[] iConnStatus = sock_info_two.iConnStatus;
        // Only connected agents count. The first connected one without outlet support sets the
        // flag to 0 and stops the loop. For example, two connected agents that both support it
        // give 1, but if the second lacks it the result is 0. iConnStatus is indexed by
        // iSupportOutlet's length, so the arrays must match in size.
        for (int index = 0; index < iSupportOutlet.length; index++)
        {
            if (iConnStatus[index] == SOCK_INFO_TWO.CONN_STATUS_ENABLE)
            {
                if(iSupportOutlet[index] == SOCK_INFO_TWO.SUPPORT_OUTLET_ENABLE) //supports outlet control
                {
                    bisSupportOutlet = 1;                   
                }else{
                	bisSupportOutlet = 0;
                	break;
                }
            }
            else
            {
               NumOfunused++;
            }
        }
        //if no agent is connected
        if(NumOfunused == iSupportOutlet.length){
        	bisSupportOutlet = 0;
        }
        
        if (bisSupportOutlet != 0)
        {
            m_MaxValue = MAX_TIME_TWO;//support
        }
        else
        {
        	m_MaxValue = MAX_TIME_ONE;//unsupport
        }

        // Only the PA class gets the longer list: with MAX_TIME_TWO the need-time list runs 0, 60,
        // up to 1800. Other classes always get a delay list from 0 to 600.
        if (m_upsConfig.Class == UpsConfig.PA_INDEX)//PAS
        {
             // The index, not the value, is remembered. Every list starts at 0 with step 60, so
             // the same index keeps the same seconds whenever it is still in range, and otherwise
             // falls back to index 0.
             j = m_ComboBoxShutdownNeedTime.getSelectedIndex();
             m_ComboBoxShutdownNeedTime.removeAllItems();
             for (int index = 0; index <=m_MaxValue; index+=TIME_INTERVAL)
             {
            	 m_ComboBoxShutdownNeedTime.addItem(String.valueOf(index));//update m_ComboBoxShutdownNeedTime
             }
        }
        else
        {
        	j = m_ComboBoxShutdownDelayTime.getSelectedIndex();
            m_ComboBoxShutdownDelayTime.removeAllItems();
            for (int index = 0; index <=MAX_TIME_ONE; index += TIME_INTERVAL)
            {
            	m_ComboBoxShutdownDelayTime.addItem(String.valueOf(index));//update m_ComboBoxShutdownDelayTime
            }
        }

        // These two lists always have 11 items, so the saved index is restored without a range
        // check. On the first fill it is -1, which leaves no selection until UpdateConfigData
        // selects by value.
        i = m_ComboBoxShutdownStartDelayTime.getSelectedIndex();
        int k = m_ComboBoxRunExternalCommandTime.getSelectedIndex();
        m_ComboBoxShutdownStartDelayTime.removeAllItems();
        m_ComboBoxRunExternalCommandTime.removeAllItems();
        for (int index = 0; index <= MAX_TIME_ONE; index += TIME_INTERVAL)
        {
        	m_ComboBoxShutdownStartDelayTime.addItem(String.valueOf(index));//update m_ComboBoxShutdownStartDelayTime
        	m_ComboBoxRunExternalCommandTime.addItem(String.valueOf(index));//update m_ComboBoxRunExternalCommandTime
        }
        if (m_upsConfig.Class == UpsConfig.PA_INDEX)
        {
            if (j >= 0 && j < m_ComboBoxShutdownNeedTime.getItemCount())
            {
            	m_ComboBoxShutdownNeedTime.setSelectedIndex(j);//checked item
            }
            else
            {
               m_ComboBoxShutdownNeedTime.setSelectedIndex(0);
            }
        }
        else
        {
            if (j >= 0 && j < m_ComboBoxShutdownDelayTime.getItemCount())
            {
               m_ComboBoxShutdownDelayTime.setSelectedIndex(j);//checked item
            }
            else
            {
               m_ComboBoxShutdownDelayTime.setSelectedIndex(0);
            }
        }
        m_ComboBoxShutdownStartDelayTime.setSelectedIndex(i);
        m_ComboBoxRunExternalCommandTime.setSelectedIndex(k);
	}
	 /**
	 * @Description Update the AgentIP Table
      */
	public void UpdateTable()
	{
		int i;		
		for (i = m_TableCommunicateSlaveAgentModel.getRowCount()-1;  i >= 0; i--){
			m_TableCommunicateSlaveAgentModel.removeRow(i);
			m_table4OutletModel.removeRow(i); //always refresh a big table
		}
		
		for (i = 0; i < UpsConfig.IP_MAX_NUM; i++)
		{
				Vector vec = new Vector();
                vec.add(String.valueOf(i+1));           //No.				
				vec.add(m_upsConfig.PublicIPAddress[i]);  //IP Address
				m_TableCommunicateSlaveAgentModel .addRow(vec);				
		}
		//fill the outlet table
		for(i =0; i<UpsConfig.IP_MAX_NUM;i++)
		{
			Vector vec = new Vector();
			vec.add(String.valueOf(i+1));           //No.		
			// Reads sock_info_two without a null check, so UpdateMaxValue's early return on a null
			// snapshot does not protect this loop.
			if(sock_info_two.iSupportOutlet[i] == SOCK_INFO_TWO.SUPPORT_OUTLET_ENABLE)
			{
				if(m_upsConfig.Class == UpsConfig.PA_INDEX)
				{										//PAS		
					vec.add(MapOutlet(m_upsConfig.uSlaveOutletSelection[i]));					
				}
				else
				{
					vec.add(MapOutlet(m_upsConfig.OutletSelection[i]));	//SDS
				}	
			}
			else //disabled
			{
				vec.add(strDisabled);						
			}
			m_table4OutletModel.addRow(vec);
		}					
	 }
	/**
	 * @Description convert the outlet number to selected number value
	 */
	private String MapOutlet(int myid)
	{
		String strOutlet = "";
		switch(myid)
		{
		case UpsConfig.OUTLET_A:
			strOutlet = strOutletValue[0];			
			break;
		case UpsConfig.OUTLET_B:
			strOutlet = strOutletValue[1];			
			break;
		case UpsConfig.OUTLET_C:
			strOutlet = strOutletValue[2];					
			break;
		default:
			strOutlet = strOutletValue[0];			
			break;
		}
		return strOutlet;
	}
	 /**
	 * @Description Update the AgentIP Table
	 */
	public void ChangeTable()
	 {
		 int i,  nCount;
		 int myRow = m_TableCommunicateSlaveAgent.getEditingRow();
		 int myColumn = m_TableCommunicateSlaveAgent.getEditingColumn();
		 // An open IP edit is committed first so removing rows cannot discard the typed address.
		 if(myRow != -1 && myColumn != -1){
				m_TableCommunicateSlaveAgent.getCellEditor().stopCellEditing();
		 }     
	    nCount = 0;
		if (m_ComboBoxRedunantPowerSupply.getSelectedIndex() == 1) //Disable
		{			
			// Rows are removed down to index 1, keeping row 0; only an empty table gets its first
			// row rebuilt.
			if (m_TableCommunicateSlaveAgentModel.getRowCount() >= 1)
			{
				for (i = m_TableCommunicateSlaveAgentModel.getRowCount()-1;  i >0; i--){
					m_TableCommunicateSlaveAgentModel.removeRow(i);
					m_table4OutletModel.removeRow(i);
				}
			}
			else // 0
			{
				Vector vec = new Vector();
	            vec.add(String.valueOf(1));           //No.				
				vec.add(m_upsConfig.PublicIPAddress[0]);  //IP Address
				m_TableCommunicateSlaveAgentModel .addRow(vec);
				//Outlet Table refresh
				vec = new Vector();
				vec.add(String.valueOf(1));           //No.
	            if(sock_info_two.iSupportOutlet[0] == SOCK_INFO_TWO.SUPPORT_OUTLET_ENABLE)
	            {
	            	if(m_upsConfig.Class == UpsConfig.PA_INDEX){						//PAS
		            	vec.add(MapOutlet(m_upsConfig.uSlaveOutletSelection[0]));
		            }
		            else
		            	vec.add(MapOutlet(m_upsConfig.OutletSelection[0]));//SDS
				}
				m_table4OutletModel.addRow(vec);				
			}
        }
		else if (m_ComboBoxRedunantPowerSupplymode.getSelectedIndex()==0) //1+1
		{			
            // Only missing rows are appended, starting at the current count, so rows already
            // present keep any unsubmitted edits.
            for (i = m_TableCommunicateSlaveAgentModel.getRowCount(); i < UpsConfig.IP_MAX_NUM; i++)
			{
				Vector vec = new Vector();
                vec.add(String.valueOf(i+1));           //No.				
				vec.add(m_upsConfig.PublicIPAddress[i]);  //IP Address
				m_TableCommunicateSlaveAgentModel.addRow(vec);	
				
				//OUtlet table refresh
				vec = new Vector();
				vec.add(String.valueOf(i+1));           //No.
	            if(sock_info_two.iSupportOutlet[i] == SOCK_INFO_TWO.SUPPORT_OUTLET_ENABLE) //enabled
	            {
	            	if(m_upsConfig.Class == UpsConfig.PA_INDEX){						//PAS
		            	vec.add(MapOutlet(m_upsConfig.uSlaveOutletSelection[i]));
		            }
		            else
		            	vec.add(MapOutlet(m_upsConfig.OutletSelection[i]));//SDS
				}
				else
				{
					vec.add(strDisabled);	//disbled
				}
				m_table4OutletModel.addRow(vec);
			}
        }
		else    //N + 1
		{
			 // Parses the text that PowerSupplyMode_N_1 or the user put in the field. For example,
			 // with 8 rows and nCount 3, rows 7 down to 3 are removed, leaving 3; with 2 rows and
			 // nCount 5, rows 2 to 4 are appended.
			 nCount = Integer.parseInt(m_JTextFieldTotalUnitsComputer.getText());
			 if(nCount>=m_TableCommunicateSlaveAgentModel.getRowCount() ){
				 for (i = m_TableCommunicateSlaveAgentModel.getRowCount(); i < nCount; i++)
	 				{
	 					Vector vec = new Vector();
	                    vec.add(String.valueOf(i+1));           //No.				
	 					vec.add(m_upsConfig.PublicIPAddress[i]);  //IP Address
	 					m_TableCommunicateSlaveAgentModel.addRow(vec);
	 					//refresh the outlet table
	 					vec = new Vector();
						vec.add(String.valueOf(i+1));           //No.							
	 	 	            if(sock_info_two.iSupportOutlet[i] == SOCK_INFO_TWO.SUPPORT_OUTLET_ENABLE)
	 	 	            {
	 	 	            	if(m_upsConfig.Class == UpsConfig.PA_INDEX){						//PAS
	 		            		vec.add(MapOutlet(m_upsConfig.uSlaveOutletSelection[i]));
	 		            	}
	 		            	else
	 		            	vec.add(MapOutlet(m_upsConfig.OutletSelection[i]));//SDS
	 				   }
	 	 	           else
	 	 	           {
	 	 	    		vec.add(strDisabled);	//disbled
	 	 	           }
	 				   m_table4OutletModel.addRow(vec);
	 				}
			 }else{
	           for(i= m_TableCommunicateSlaveAgentModel.getRowCount()-1;i >= nCount;i--){
	        	     m_TableCommunicateSlaveAgentModel.removeRow(i);
				 	 //clar the outlet table
	        	     m_table4OutletModel.removeRow(i);
	           }
			   }
			}
		

         // Both tables are reselected at row 0 after every change.
         m_TableCommunicateSlaveAgent.setRowSelectionInterval( 0, 0);
         m_Table4Outlet.setRowSelectionInterval(0,0);
	 }
	 
	/**
	 * @Description Check the Master Agent IP
	 */
	private boolean CheckMasterAgent()
	{
		 int i,j;
		 boolean bRet = true;
		 String str = null;
		 if(m_ComboBoxRedunantPowerSupply.getSelectedIndex()==0) //enable
	     {
			 for (i = 0; i < m_TableCommunicateSlaveAgentModel.getRowCount(); i++)
		     {
				 str = (String)m_TableCommunicateSlaveAgentModel.getValueAt(i,1);
		    	 for (j = i+1; j < m_TableCommunicateSlaveAgentModel.getRowCount(); j++)
		    	 {
		    		 if ((((String)m_TableCommunicateSlaveAgentModel.getValueAt(i,1))).equals(((String)m_TableCommunicateSlaveAgentModel.getValueAt(j,1))) && 
		    		 !(((String)m_TableCommunicateSlaveAgentModel.getValueAt(i,1))).equals("0.0.0.0"))
		    		 {
		    			JOptionPane.showMessageDialog(null,
 								Messages.getString("ShutdownAgentParamSetting.no_duplicate_ips"),
 								Messages.getString("ShutdownAgentParamSetting.Information"),JOptionPane.ERROR_MESSAGE);
		    			 bRet = false;
		    			 break;
		    		 }
		    	 }
		    	 if(!bRet){
		    		 break;
		    	 }
		     }
	     }
		return bRet;
	}
	
	/**
	 * @Description check the data is right or not
	 */
	private boolean CheckShutdownParam()
	{
		 boolean bRet = true;
		 if (m_upsConfig.Class == UpsConfig.PA_INDEX)
		 {
			 if (Integer.parseInt(((String)m_ComboBoxShutdownStartDelayTime.getSelectedItem())) + 
			 Integer.parseInt(((String)m_ComboBoxShutdownNeedTime.getSelectedItem()))+ 
			 Integer.parseInt(((String)m_ComboBoxRunExternalCommandTime.getSelectedItem())) > m_MaxValue)
		     {
				 if(m_MaxValue == MAX_TIME_ONE)
			     {
					 JOptionPane.showMessageDialog(null,
								Messages.getString("ShutdownAgentParamSetting.DEALYTIME600"),
								Messages.getString("ShutdownAgentParamSetting.Information"),JOptionPane.ERROR_MESSAGE);
					 bRet = false;
			     }
				 else if(m_MaxValue == MAX_TIME_TWO)
			     {
					 JOptionPane.showMessageDialog(null,
								Messages.getString("ShutdownAgentParamSetting.DEALYTIME1800"),
								Messages.getString("ShutdownAgentParamSetting.Information"),JOptionPane.ERROR_MESSAGE);
					 bRet = false;
			     } 
		     } 
		 } 
		 else if (m_upsConfig.Class == UpsConfig.SC20G_INDEX)
         {

         }
         else if (m_upsConfig.Class == UpsConfig.SC20G2_INDEX)
         {  

         }
         else if (m_upsConfig.Class == UpsConfig.SC21_INDEX)
         {

         }
         else if (m_upsConfig.Class == UpsConfig.SC22_INDEX)
         {

         }
		return bRet ;
		
	}

	/**
	 * @Description check the public config info has changed or not
	 */
	private boolean CheckPublicConfigInfo()
	{
		 int index;
		 if (m_upsConfig.Class != m_upsOldConfig.Class)
		 {
			 return true;
		 }
		 if (m_upsConfig.Redundant != m_upsOldConfig.Redundant)
		 {
			 return true;
		 }
		 if (m_upsConfig.ShutdownMode != m_upsOldConfig.ShutdownMode)
		 {
			 return true;
		 }
		 if (m_upsConfig.NumOfMasters != m_upsOldConfig.NumOfMasters)
		 {
			 return true;
		 }
		 for (index = 0; index < UpsConfig.IP_MAX_NUM; index++)
		{
			 if (!((m_upsConfig.PublicIPAddress[index]).equals(m_upsOldConfig.PublicIPAddress[index])))
			 {
				 return true;
			 }
		 }
		 if(m_upsConfig.command != m_upsOldConfig.command){
			return true;  
		 }
		 return false;
	}
	
	 /**
	 * @Description Submit the Master Agent
	 */
	private void SubmitMasterAgent()
	{
        //MasterAgent Settings SAVE to the Config
  	    if (m_upsConfig != null)
  	    {
  	       if (m_ComboBoxRedunantPowerSupply.getSelectedIndex() == 0)//enable
  	       {
  	           m_upsConfig.Redundant = true;
  	           if (m_ComboBoxRedunantPowerSupplymode.getSelectedIndex() == 0) //1+1
  	               m_upsConfig.ShutdownMode = UpsConfig.SHUTDOWN_1_1;
  	           else	                                                         // N+1
  	           {
  	               m_upsConfig.ShutdownMode = UpsConfig.SHUTDOWN_N_1;
  	               // NumOfMasters is updated only in N+1 mode; in 1+1 or with redundancy off it
  	               // keeps the stored value.
  	               m_upsConfig.NumOfMasters = Integer.parseInt(m_JTextFieldTotalUnitsComputer.getText());
  	           }
  	       }
  	       else//disable
  	       {
  	           m_upsConfig.Redundant = false;
  	       }
            // Combo index 0 to 4 map to the five class constants in list order, the inverse of the
            // Class - 1 mapping in UpdateConfigData.
            if (m_ComboBoxMasterAgent.getSelectedIndex() == 0)
            	m_upsConfig.Class = UpsConfig.PA_INDEX;
            else if (m_ComboBoxMasterAgent.getSelectedIndex() == 1)
            	m_upsConfig.Class = UpsConfig.SC20G_INDEX;
            else if (m_ComboBoxMasterAgent.getSelectedIndex() == 2)
            	 m_upsConfig.Class = UpsConfig.SC20G2_INDEX;
            else if (m_ComboBoxMasterAgent.getSelectedIndex() == 3)
            	m_upsConfig.Class = UpsConfig.SC21_INDEX;
            else if (m_ComboBoxMasterAgent.getSelectedIndex() == 4)
            	m_upsConfig.Class = UpsConfig.SC22_INDEX;
            if(m_ComboBoxPopupMessage.getSelectedIndex() == 0)
            {
            	m_upsConfig.command = true;
            }
  	        else{
  	        	m_upsConfig.command = false;
  	        }          
              
            // Only rows present in the table are copied; with fewer rows, the remaining
            // PublicIPAddress entries keep their earlier values.
            for (int i = 0; i < m_TableCommunicateSlaveAgentModel.getRowCount() ; i++)
            {
            	  m_upsConfig.PublicIPAddress[i] = (String)(m_TableCommunicateSlaveAgentModel.getValueAt(i, 1));
            }
            m_upsConfig.writeToCfgFile();
  	        // The file is written before the comparison, and after a notification the method waits
  	        // 2000 ms before the caller's UpdateConfigData reads the file again.
  	        if (CheckPublicConfigInfo())
  	        {
  	        	SendMessageToAgentManager();
  	        	try	{
                    Thread.sleep(THREE_SECOND * 2/3);
                } catch (InterruptedException e1) {
                }
            }
        }
    }
	
	/**
	 * @Description check the PAS config info has changed or not
	 */
	private boolean CheckPAProConfigInfo()
	{
		 int index;
		 for (index = 0; index < UpsConfig.IP_MAX_NUM; index++)
		{
			 if (m_upsConfig.uSlaveOutletSelection[index] != m_upsOldConfig.uSlaveOutletSelection[index])
			 {
	            return true;
			 }
	     }
		 if (m_upsConfig.uShutdownStartDelay != m_upsOldConfig.uShutdownStartDelay)
		 {
			 return true;
		 }
		 if (m_upsConfig.uShutdownNeedTime != m_upsOldConfig.uShutdownNeedTime)
		 {
		     return true;
		 }
		 if (m_upsConfig.uExtCmdRunTime != m_upsOldConfig.uExtCmdRunTime)
		 {
		     return true;
		 }
		 if (!(m_upsConfig.strExternalCommand).equals(m_upsOldConfig.strExternalCommand))
		 {
		     return true;
		 }
		 if (m_upsConfig.uExtCmdRunTime != m_upsOldConfig.uExtCmdRunTime)
		 {
		     return true;
		 }
		 if (m_upsConfig.uSystemExitStatus != m_upsOldConfig.uSystemExitStatus &&
			 (m_upsConfig.uSystemExitStatus != UpsConfig.SHUTDOWN_MODE_SHUTDOWN || m_upsOldConfig.uSystemExitStatus != UpsConfig.SHUTDOWN_MODE_HIBERNATE_NOT_SUPPORT))
		 {
		     return true;
		 }
		 if (m_upsConfig.uCloseKVMMode != m_upsOldConfig.uCloseKVMMode)
		 {
		     return true;
		 }
		 if (m_upsConfig.uKvmGuestOSClose != m_upsOldConfig.uKvmGuestOSClose)
		 {
		     return true;
		 }		 
		 return false;    	         
    }
	
	/**
	 * @Description check the SDS config info has changed or not
	 */
	
	private boolean CheckSDConfigInfo()
	{
		 int index;
		 for (index = 0; index < UpsConfig.IP_MAX_NUM; index++)
		 {
			 if (m_upsConfig.OutletSelection[index] != m_upsOldConfig.OutletSelection[index])
			 {
			     return true;
			 }
		 }
		 if (!(m_upsConfig.ClientName).equals(m_upsOldConfig.ClientName))
		 {
		     return true;
		 }
		 if (m_upsConfig.ShutdownDelay != m_upsOldConfig.ShutdownDelay)
		 {
		     return true;
		 }
		 if (m_upsConfig.ForceShutdownDelay != m_upsOldConfig.ForceShutdownDelay)
		 {
		     return true;
		 }
		 if (!(m_upsConfig.ShutdownSoftware).equals(m_upsOldConfig.ShutdownSoftware))
		 {
		     return true;
		 }
		 if (m_upsConfig.uSystemExitStatus != m_upsOldConfig.uSystemExitStatus &&
			(m_upsConfig.uSystemExitStatus != UpsConfig.SHUTDOWN_MODE_SHUTDOWN || m_upsOldConfig.uSystemExitStatus != UpsConfig.SHUTDOWN_MODE_HIBERNATE_NOT_SUPPORT))
		{
		     return true;
		 }
		 if (m_upsConfig.uCloseKVMMode != m_upsOldConfig.uCloseKVMMode)
		 {
		     return true;
		 }
		 if (m_upsConfig.uKvmGuestOSClose != m_upsOldConfig.uKvmGuestOSClose)
		 {
		     return true;
		 }
		 return false;
    }

	 /**
	 * @Description Submit the UPS shutdown parameter
	 */
	private void SubmitShutdownParam()
	{
		int i;
	    if (m_upsConfig != null)
	    {
	        if (m_upsConfig.Class == UpsConfig.PA_INDEX)//PAPRO
	        {
	            m_upsConfig.uShutdownStartDelay =Integer.parseInt((((String)m_ComboBoxShutdownStartDelayTime.getSelectedItem())));
	            m_upsConfig.uShutdownNeedTime =Integer.parseInt((((String)m_ComboBoxShutdownNeedTime.getSelectedItem())));
	            m_upsConfig.uExtCmdRunTime =Integer.parseInt((((String)m_ComboBoxRunExternalCommandTime.getSelectedItem())));
	            m_upsConfig.strExternalCommand = m_TextFieldRunExternalCommand.getText();
	        }
	        else//SDS
	        {
	            m_upsConfig.ClientName = m_TextFieldComputerName.getText();
	            m_upsConfig.ShutdownDelay =Integer.parseInt((((String)m_ComboBoxShutdownDelayTime.getSelectedItem())));
	            m_upsConfig.ForceShutdownDelay =Integer.parseInt((((String)m_ComboBoxRunExternalCommandTime.getSelectedItem())));
	            m_upsConfig.ShutdownSoftware =m_TextFieldRunExternalCommand.getText();
	        }
	        // More than one item means hibernate was offered, so index 0 is Hibernate; with a
	        // single item the only entry is Shutdown, and GetHibernateState decides which shutdown
	        // status is stored.
	        if (m_ComboBoxSelectShutdownMode.getItemCount() > 1)
	        {
	            if (m_ComboBoxSelectShutdownMode.getSelectedIndex() == 0) //Hibernate
	                m_upsConfig.uSystemExitStatus = UpsConfig.SHUTDOWN_MODE_HIBERNATE;
	            else
	            {
	                if (!m_upsConfig.GetHibernateState())
	                   {
	                       m_upsConfig.uSystemExitStatus = UpsConfig.SHUTDOWN_MODE_HIBERNATE_NOT_SUPPORT;
	                   }
	                else
	                   m_upsConfig.uSystemExitStatus = UpsConfig.SHUTDOWN_MODE_SHUTDOWN;
	            }
	        }
	        else//shutdown
	        {
	            if (!m_upsConfig.GetHibernateState())
	            	m_upsConfig.uSystemExitStatus = UpsConfig.SHUTDOWN_MODE_HIBERNATE_NOT_SUPPORT;
	            else
	            	m_upsConfig.uSystemExitStatus = UpsConfig.SHUTDOWN_MODE_SHUTDOWN;
	        }
	        if (m_ComboBoxCloseKVMMode.getItemCount() > 1)//supported KVM
	        {
	        	// JudgeKVMSupport runs the helper again here. Index 0 is stored as
	        	// CLOSEKVM_MODE_SYS and index 1 as CLOSEKVM_MODE_SLAVE, the mapping
	        	// UpdateConfigData reverses.
	        	if (JudgeKVMSupport() == 0){
	        		m_upsConfig.uCloseKVMMode = UpsConfig.CLOSEKVM_MODE_NOTSUPPORT; //no action
	        	}
	        	else{
	            	if (m_ComboBoxCloseKVMMode.getSelectedIndex() == 0) //Suspend
	                   m_upsConfig.uCloseKVMMode = UpsConfig.CLOSEKVM_MODE_SYS;
	                else
	                   m_upsConfig.uCloseKVMMode = UpsConfig.CLOSEKVM_MODE_SLAVE;
	        	}
	        }
	        else//no support
	        {
	            m_upsConfig.uCloseKVMMode = UpsConfig.CLOSEKVM_MODE_NOTSUPPORT; 
	        }
	        // Index 0 is stored as GEUST_OS_SHUTDOWN and index 1 as GEUST_OS_SUSPEND; a combo with
	        // one item or fewer always stores GEUST_OS_SUSPEND.
	        if (m_ComboBoxKVMGuestOSShutdownMode.getItemCount() > 1)
	        {
	            if (m_ComboBoxKVMGuestOSShutdownMode.getSelectedIndex() == 0) //Shutdown
	            	m_upsConfig.uKvmGuestOSClose = UpsConfig.GEUST_OS_SHUTDOWN;
	            else
	                m_upsConfig.uKvmGuestOSClose = UpsConfig.GEUST_OS_SUSPEND;
	        }
	        else//Suspend
	        {
	        	m_upsConfig.uKvmGuestOSClose = UpsConfig.GEUST_OS_SUSPEND;
	        }
	        if (m_upsConfig.Class == UpsConfig.PA_INDEX)//all PAS
	        {
	            // Outlet rows map back by label text: the outlet A label gives OUTLET_A, the B
	            // label gives OUTLET_B, and any other text gives OUTLET_C. Rows holding
	            // strDisabled are skipped, so their stored selection is left as it was.
	            for (i = 0; i < m_table4OutletModel.getRowCount(); i++)
	            {
	            	String temp = (String)m_table4OutletModel.getValueAt(i,1);
	            	if(!(temp.equals(strDisabled)))//skip rows whose outlet is disabled
	            	{
	            		if(temp.equals(strOutletValue[0]))
	            		{
	            			m_upsConfig.uSlaveOutletSelection[i] = UpsConfig.OUTLET_A;	            				
	            		}
	            		else if((temp.equals(strOutletValue[1])))
	            		{
	            			m_upsConfig.uSlaveOutletSelection[i] = UpsConfig.OUTLET_B;            				
	            		}
	            		else
	            		{
	            			m_upsConfig.uSlaveOutletSelection[i] = UpsConfig.OUTLET_C;
	            		}
	            	}
	            }
	        }
	        else
	        {
	            for (i = 0; i < m_table4OutletModel.getRowCount(); i++)
	            {
	            	String temp = (String)m_table4OutletModel.getValueAt(i,1);
	            	if(!(temp.equals(strDisabled)))//skip rows whose outlet is disabled
	            	{
	            		if(temp.equals(strOutletValue[0]))
	            		{
	            			m_upsConfig.OutletSelection[i] = UpsConfig.OUTLET_A;           				
	            		}
	            		else if((temp.equals(strOutletValue[1])))
	            		{
	            			m_upsConfig.OutletSelection[i] = UpsConfig.OUTLET_B;            			           				
	            		}
	            		else
	            		{
	            			m_upsConfig.OutletSelection[i] = UpsConfig.OUTLET_C;            			            				
	            		}
	            	}
	            }
	        }
	        // Unlike SubmitMasterAgent, there is no wait after notifying; the caller reloads
	        // immediately.
	        m_upsConfig.writeToCfgFile();
	        if (m_upsConfig.Class == UpsConfig.PA_INDEX)//PAS
	        {
	            if (CheckPAProConfigInfo())
                {

    	        	SendMessageToAgentManager();
                }
	        }
	        else if (m_upsConfig.Class == UpsConfig.SC20G_INDEX || m_upsConfig.Class == UpsConfig.SC20G2_INDEX || m_upsConfig.Class == UpsConfig.SC21_INDEX || m_upsConfig.Class == UpsConfig.SC22_INDEX )//SDS
	        {
	            if (CheckSDConfigInfo())
	        	{
	      
	        		SendMessageToAgentManager();
	        	}
	        }
			}
		}
	 
	   /**
	    * Sends a message whose service class is UPDATE_CONFIG_FILE through the communication
	    * object; nothing is sent if it was never created.
	    */
	   private void SendMessageToAgentManager()
		{	
        	if(m_comm != null)
        	{
        		SOCK_INFO_ONE sock_info_one = new SOCK_INFO_ONE();
        		 sock_info_one.iServiceClass = SOCK_INFO_ONE.UPDATE_CONFIG_FILE;// agent manager          
        		 m_comm.WriteInfoOne(sock_info_one);
        	}
		}
    /**
     * Only column 1 is editable, and never in a row whose value is the disabled marker; the No.
     * column always refuses edits.
     */
    class Table4OutletModel extends DefaultTableModel
    {
    	public boolean isCellEditable(int row, int column) {
    		if(row>-1 && getValueAt(row,column).equals(strDisabled)){//disabled
    			return false;
    		}
    		if (column==1 && row>-1){
  	          return true;
  	      	}else{
  	    	  return false;
      		}
    	}
    }
    
    /**
     * Draws outlet cells as a label that copies the table's selection or normal colours and greys
     * out the disabled marker by disabling itself.
     */
    class Table4OutletRenderer extends JLabel implements TableCellRenderer{
    	public Table4OutletRenderer(){	    				
    	}
    	
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            }else{
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            setText((String) value);
            // Calls value.equals, so a null cell value would fail here; UpdateTable and
            // ChangeTable place a string in each outlet row they fully build.
            if(value.equals(strDisabled)){
            	setEnabled(false);
            }else{
            	super.setEnabled(true);
            }
            return this;
        }
    }
    
    /**
     * Refills a single shared combobox with the three outlet labels each time editing starts. The
     * selected label string becomes the cell value, which SubmitShutdownParam matches against
     * strOutletValue.
     */
    class Table4OutletEditor extends AbstractCellEditor implements TableCellEditor {
	    JComponent component = new JComboBox();
	    
	    public Component getTableCellEditorComponent(JTable table,
	            Object value, boolean isSelected, int row, int column) {
	    	((JComboBox)component).removeAllItems();
	    	((JComboBox)component).addItem(Messages.getString("ShutdownAgentParamSetting.Outlet_A(no_Control)"));
	    	((JComboBox)component).addItem(Messages.getString("ShutdownAgentParamSetting.Outlet_B"));
	    	((JComboBox)component).addItem(Messages.getString("ShutdownAgentParamSetting.Outlet_C"));   	
	    	
	    	 if(value == Messages.getString("ShutdownAgentParamSetting.Outlet_A(no_Control)"))
			{
	    		 ((JComboBox)component).setSelectedIndex(0);		
			}
			else if(value == Messages.getString("ShutdownAgentParamSetting.Outlet_B"))
			{
				((JComboBox)component).setSelectedIndex(1);					
			}
			else
			{
				((JComboBox)component).setSelectedIndex(2);						
			}
	        return component;
	    }
	
	    /**
	     * Returns the combobox's selected label, which is what the model stores when editing
	     * stops.
	     */
	    public Object getCellEditorValue() {
        return ((JComboBox)component).getSelectedItem();
	    }
	}
    
    
    /**
     * A combobox-based renderer for the outlet column: the disabled marker shows as a disabled box
     * at index 0.
     */
    class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {
    	
        public MyComboBoxRenderer(String[] items) {
            super(items);
        }
	
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            if(value.equals(strDisabled))
            {
            	super.setEnabled(false);
                setSelectedIndex(0);
            }
            else{
            	super.setEnabled(true);
            }
	
	    	
        	  if(value == Messages.getString("ShutdownAgentParamSetting.Outlet_A(no_Control)"))
			{
				setSelectedIndex(0);		
			}
			else if(value == Messages.getString("ShutdownAgentParamSetting.Outlet_B"))
			{
				setSelectedIndex(1);			
			}
			else
			{
				setSelectedIndex(2);			
			}
    	    return this;
        }
    }

    /**
     * A cell editor built on a plain combobox of the given items.
     */
    class MyComboBoxEditor extends DefaultCellEditor {
        public MyComboBoxEditor(String[] items) {
            super(new JComboBox(items));
        }
    }

    
    /**
     * Edits IP cells with an IpAddressField. When the cell is selected a new field is created from
     * its value; otherwise the current field is reused and reloaded with the value.
     */
    class MyTableCellEditor extends AbstractCellEditor implements TableCellEditor {
   

        JComponent component = new IpAddressField("0.0.0.0");

        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
        	if(isSelected){
        		component = new IpAddressField((String)value);
        	}
             ((IpAddressField)component).setIpAddress((String)value);
            return component;
        }

        /**
         * The field's text becomes the cell value, which SubmitMasterAgent copies into
         * PublicIPAddress.
         */
        public Object getCellEditorValue() {
            return  ((IpAddressField)component).getText();  
        }

    }
    
    /**
     * Only the IP column is editable; the No. column is fixed.
     */
    class Table4IpMode extends DefaultTableModel
    {
      public boolean isCellEditable(int row, int column) {

    	  if (column==1 && row>-1){
    	          return true;
    	      }else{
    	    	  return false;
        		}
      }
    }
    
    /**
     * Rebuilds just the outlet table from a fresh status snapshot, keeping one row per IP row. The
     * rows are filled from the stored config, so unsubmitted outlet edits are replaced.
     */
    protected void UpdateOutlet()
    {
    	//clear the selection from boxes and tables
    	if( m_Table4Outlet.getEditingRow() != 0 ){
		     	m_Table4Outlet.setRowSelectionInterval( 0, 0);
        }else if( m_Table4Outlet.getRowCount() > 1 ){
		    	m_Table4Outlet.setRowSelectionInterval( 1,1);
        }
    	// Editing stops after the selection moves and before the rows are removed, so the editor
    	// does not point at a row that is deleted.
    	int myRow = m_Table4Outlet.getEditingRow();
    	int myColumn = m_Table4Outlet.getEditingColumn();
		   if(myRow != -1 && myColumn != -1){
					m_Table4Outlet.getCellEditor().stopCellEditing();
		   }
		sock_info_two = m_comm.GetInfoTwo();
	    int i;
        for (i = m_TableCommunicateSlaveAgentModel.getRowCount() - 1; i >= 0; i = i - 1)
        {
            m_table4OutletModel.removeRow(i);                
        }
		for (i = 0; i <m_TableCommunicateSlaveAgentModel.getRowCount(); i++)//now we assume the max is 8
		{
				Vector vec = new Vector();
                vec.add(String.valueOf(i+1));           //No.		
				if(sock_info_two.iSupportOutlet[i] == SOCK_INFO_TWO.SUPPORT_OUTLET_ENABLE){
					if(m_upsConfig.Class == UpsConfig.PA_INDEX){
		            	vec.add(MapOutlet(m_upsConfig.uSlaveOutletSelection[i]));
		            }
		            else
		            	vec.add(MapOutlet(m_upsConfig.OutletSelection[i]));//SDS
				}else{
					vec.add(strDisabled);
				}
				m_table4OutletModel.addRow(vec);                
		}
		m_Table4Outlet.setRowSelectionInterval( 0, 0);
    } 
    /**
     * True when the control-center file is absent, which tells the timer to end the process.
     */
    private boolean checkIfWeWillExit(){
    	File f=new File(CONTROLCENTER_FILE);
    	if(f.exists() == false){
    		return ( true );
    	}else return (false);
    }
    
   /**
    * Runs on each timer tick on the Swing event thread. updateAll takes precedence and clears both
    * flags before a full reload; updateOutlet alone refreshes only the time limit and the outlet
    * table. The exit check runs on every tick.
    */
   private ActionListener getTimerActionListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
            	if(Commucation.updateAll){
					Commucation.updateAll = false;
					Commucation.updateOutlet = false;
					UpdateConfigData();
				}else if(Commucation.updateOutlet){
					Commucation.updateOutlet = false;
					Commucation.updateAll = false;
					UpdateMaxValue();
					UpdateOutlet();
				}
				if(checkIfWeWillExit()){
					System.exit(0);
				}
			}
		};
	}   
   /**
    * @Description Start the communication and load the configuration
    */
	
   private void initializeData()
   {
	   
	   // Connects to the local host, starts communication, then the three-second timer. The first
	   // load follows, so the timer's updates and this load share the same state.
	   m_comm.Init("127.0.0.1");
       m_comm.start();
       Timer timer = new Timer(THREE_SECOND,getTimerActionListener()); 
       timer.start(); 
       UpdateConfigData();
   }
   /**
    * Returns the shared static object itself, so callers see and affect the same fields this
    * window edits and writes.
    */
   public static UpsConfig getUpsConfig(){
	   return m_upsConfig;
   }
}
