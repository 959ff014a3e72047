/*
 * Runs a polling thread that reads SOCK_INFO_TWO records from a server through ClientData on port
 * 4626. It compares each record's outlet bytes with the previous ones and sets the static
 * updateAll and updateOutlet flags for other code to read. The thread and WriteInfoOne, which runs
 * on the caller's thread, share one connection and m_nCurStatus. In status OK the loop reads and
 * in SOCKERR it reopens the socket, sleeping m_SleepTime between passes. Init should run before
 * start so that m_strIP is set.
 */
package pa.slave.commucation;

import java.io.IOException;

import pa.slave.protocol.SOCK_INFO_ONE;
import pa.slave.protocol.SOCK_INFO_TWO;
import pa.slave.socket.ClientData;

public class Commucation extends Thread {
	public static final int CUR_STATUS_OK = 0;			// normal
	public static final int CUR_STATUS_SOCKERR = 1;		// socket err
	public static final int CUR_STATUS_ACCESS_DENIED = 2; // access deny
	public static final int CUR_STATUS_EXIT = 3;			//exit

	public static final int SOCKET_PORT = 4626;  			//socket port

	private ClientData m_ClientData = null;

	// exit
	private boolean m_bQuit = false;
	// Server address
	private String m_strIP = null;
	// SOCK_INFO_ONE
	private SOCK_INFO_ONE info_one = null;
	// SOCK_INFO_TWO
	private SOCK_INFO_TWO info_two = null;


	// status
	private int m_nCurStatus = CUR_STATUS_OK;

	/**
	 * These counters and flags are static, so every instance writes to the same values.
	 */
	public static int m_PacketsRecvedOneTime = 0;
	/**
	 * Both flags are only ever set, never reset, so they keep their last values while the outlet
	 * bytes stay the same.
	 */
	public static boolean updateAll = false;
	public static boolean updateOutlet = false;

	//3s  unit ms
	private static int m_SleepTime = 1000 * 3;

	
	/**
	 * Holds the previous record's outlet bytes, so the next pass can detect a change.
	 */
	public byte []	last_iSupportOutlet=new byte[SOCK_INFO_TWO.MASTER_COUNT];
	public byte[] last_iConnStatus = new byte[SOCK_INFO_TWO.SA_COUNT];  
	
	public Commucation(){
		m_ClientData = new ClientData();
		info_one = new SOCK_INFO_ONE();
		info_two = new SOCK_INFO_TWO();
		m_bQuit = false;
	}
	
	
	/**
	 * Marks the status as SOCKERR before opening, so a failed open leaves the thread retrying the
	 * connection once it starts.
	 */
	public boolean Init(String strServerAddr){
		m_strIP = strServerAddr;
		m_nCurStatus = CUR_STATUS_SOCKERR;
		
		if(! m_ClientData.Open(m_strIP, SOCKET_PORT)){
			return false;
		}
		
		m_nCurStatus = CUR_STATUS_OK;
		return true;
		
	}
	
	/**
	 * Empties both records after a socket failure or on exit.
	 */
	public void Clear(){
		if(info_one != null){
			info_one.clear();
		}
		
		if(info_two != null){
			info_two.clear();
		}
		

	}
	
	public void run(){
		while(!m_bQuit){		
			
			if(m_nCurStatus == CUR_STATUS_OK){
				//Read SOCK_INFO_TWO
				int iRet_Read = m_ClientData.ReadSocketData(info_two);
				if(iRet_Read != ClientData.ERR_SUCCESS){			
					Clear();
					m_nCurStatus = CUR_STATUS_SOCKERR;
						
						
					if(m_ClientData != null)
					{
						m_ClientData.Close();
					}
					// Skips the sleep, so the SOCKERR branch tries to reopen on the very next
					// pass.
					continue;
				}else if(iRet_Read == -2){
					reConnect();
				}
				
				// A record marked FIFO_MA_CHANG_SLAVE_PARAMET forces a full update. Otherwise one
				// differing byte, for example old {1,0} against new {1,1}, sets updateOutlet.
				if (info_two.iReserve1 != SOCK_INFO_TWO.FIFO_MA_CHANG_SLAVE_PARAMET) {
					
					for (int i=0; i<SOCK_INFO_TWO.MASTER_COUNT; i++) {
						if( last_iSupportOutlet[i] != info_two.iSupportOutlet[i] ){
							updateOutlet = true; 
							updateAll = false;
							break;
						}
					}
					
				}else{
					
					updateAll = true; 
					updateOutlet = false;
					
				}
				//Remember current outlet relationship
				for (int i=0; i<SOCK_INFO_TWO.MASTER_COUNT; i++) {
                    // Runs after both branches, so the next comparison is always against this
                    // record.
                    last_iSupportOutlet[i] = info_two.iSupportOutlet[i];
                }


			}else if(m_nCurStatus == CUR_STATUS_SOCKERR){
				//If this status error,please Open() Port again.	
				
				if(m_ClientData.Open(m_strIP,SOCKET_PORT)){
					m_nCurStatus = CUR_STATUS_OK;
				}			

		}
			
		// Spaces both reads and reconnect attempts, three seconds by default.
		try {
			Thread.sleep(m_SleepTime);
		} catch (Exception e) {
		}

	}
		//exit status
		m_nCurStatus = CUR_STATUS_EXIT;
		// Runs after the loop ends, so the records are emptied and the socket is closed when the
		// thread stops.
		Clear();
		try {
			if(m_ClientData != null)
			{
				m_ClientData.Close();
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * Stops this thread's loop and starts a new instance with the same address, which has its own
	 * ClientData and records.
	 */
	public void reConnect(){
		m_bQuit = true;
		if (m_ClientData != null) {
			m_ClientData.Close();
		}
		Commucation commucation=new Commucation();
		commucation.Init(m_strIP);
		commucation.start();
	}
	
	public void close(){
		// Ends the loop too, so the connection is not reopened.
		m_bQuit = true;
		if(m_ClientData != null)
		{
			m_ClientData.Close();
		}
	}
	
	//Read SOCK_INFO_TWO
	public SOCK_INFO_TWO GetInfoTwo(){
		return info_two;
	}
	
	/**
	 *	Write SOCK_INFO_ONE to Server
	 */
	public void WriteInfoOne(SOCK_INFO_ONE _info_one){
	
		
		// A write failure moves the status to SOCKERR. An IOException instead reopens the socket
		// at once but keeps the status OK.
		if(m_nCurStatus == CUR_STATUS_OK){
			
			int iRet_Write = 0;
			try {
				iRet_Write = m_ClientData.WriteSocketData(_info_one);
				if(iRet_Write != ClientData.ERR_SUCCESS){			
					Clear();
					m_nCurStatus = CUR_STATUS_SOCKERR;
						
						
					if(m_ClientData != null)
					{
						m_ClientData.Close();
					}
				}
			} catch (IOException e) {
				try {
					if (m_ClientData != null) {
						m_ClientData.Close();
					}
					m_ClientData.Open(m_strIP, SOCKET_PORT);
				} catch (Exception ee) {
					
				}
			}
				
		}
		else if(m_nCurStatus == CUR_STATUS_SOCKERR){
			//If this status error,please Open() Port again.	
			if(m_ClientData.Open(m_strIP,SOCKET_PORT)){
				m_nCurStatus = CUR_STATUS_OK;
			}			
			
		}else if(m_nCurStatus == CUR_STATUS_EXIT){
			// After exit, the write reopens the socket for this single send and leaves the status
			// unchanged.
			if(m_ClientData.Open(m_strIP,SOCKET_PORT)){
				try {
					int iRet_Write = m_ClientData.WriteSocketData(_info_one);
					if(iRet_Write != ClientData.ERR_SUCCESS){			
						Clear();
						m_nCurStatus = CUR_STATUS_SOCKERR;
							
							
						if(m_ClientData != null)
						{
							m_ClientData.Close();
						}
					}
				} catch (IOException e) {
					try {
						if (m_ClientData != null) {
							m_ClientData.Close();
						}
						m_ClientData.Open(m_strIP, SOCKET_PORT);
					} catch (Exception ee) {
						
					}
				}
			}
		
		}

	}
	/**
	 * The value is static and is read on every sleep, so a change applies to all running instances
	 * from their next pass.
	 */
	public static void  setSleepTime(int iMillis){
		m_SleepTime = iMillis;
	}
	
	/**
	 * @return the m_SleepTime ms
	 */
	public static int getSleepTime() {
		return m_SleepTime;
	}

}
