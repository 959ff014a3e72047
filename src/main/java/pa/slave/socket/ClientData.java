package pa.slave.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import pa.slave.commucation.Commucation;
import pa.slave.protocol.SOCK_INFO_ONE;
import pa.slave.protocol.SOCK_INFO_TWO;

/**
 * Wraps one SimpleSocket and moves SOCK_INFO_ONE out and SOCK_INFO_TWO in.
 */
public class ClientData {

	//返回值
	public static final int ERR_SUCCESS = 0;
	public static final int ERR_SOCKET_ERR = 1;

	//服务器的IP地址
	private String strIP = null;
	//服务器的端口
	private int nPort = Commucation.SOCKET_PORT;
	
	//SimpleSocket对象
	private SimpleSocket simpleSock = null;
	//接受的数据
	private DataInputStream dataIn = null;
	//发送的数据
	private DataOutputStream dataOut = null;
	
	/**
	 * 通信
	 * 
	 * @param strIP 服务器的IP地址
	 * @param nPort 服务器的端口
	 * @return true：通信会话建设成功；
	 * 		   false：通信会话建设失败
	 */
	public boolean Open(String strIP, int nPort) {
		
		// Null IP or a non-positive port keeps the previously stored value, starting from port
		// 4626.
		if(strIP != null) {
			this.strIP = strIP;
		}
		
		if(nPort > 0) {
			this.nPort = nPort;
		}
		
		// The SimpleSocket is reused across opens; each CreateSocket replaces its inner socket.
		if(simpleSock == null) {
			//创建SimpleSocket对象
			simpleSock = new SimpleSocket();
		}
		
		//建立通信
		boolean bRet = simpleSock.CreateSocket(this.strIP, this.nPort);
		
		if (bRet) {
			//取得读写数据流
			dataIn = simpleSock.getDataInputStream();
			dataOut = simpleSock.getDataOutputStream();
		}
		return bRet;
	}
	
	/**
	 * 会话断开
	 */
	public void Close() {
		try {
			if (simpleSock != null) {
				simpleSock.Close();
			}
		}catch(Exception e) {}
	}

	/**
	 * 接收数据
	 * 
	 * @param  data
	 * @return 0：接收成功；
	 * 		   1：接收失败，连接已经断开；
	 * 		   -2：连接被重置或数据流已结束
	 */
	public int ReadSocketData(Object data) {
		
		int iRet = ClientData.ERR_SUCCESS;
		
		// Requires a successful Open first; otherwise simpleSock is null and this throws.
		if(simpleSock.isConnected()) {
			try {
				//取得与结构体长度相同的接收缓冲
				SOCK_INFO_TWO sock_info_two = (SOCK_INFO_TWO) data;
				byte[] received = sock_info_two.getByteData();
				
				int offset = 0;
				
				// More than one block already waiting means the poll loop should run again without
				// delay; otherwise it waits 3000 ms.
				if (dataIn.available() > received.length) {
					Commucation.setSleepTime(0);
				} else {
					Commucation.setSleepTime(3000);
				}
				
				// Loops because one read may return only part of the 56-byte block.
				while (offset < received.length) {
					int length = dataIn.read(received, offset, (received.length - offset));
					
					if (length == -1) {
						return -2;
					}
					offset += length;
				}
				
				sock_info_two.setByteData(received);
				
			} catch (IOException e) {
				// A reset maps to -2; other I/O errors are a socket error, with the object
				// unchanged.
				if ("Connection reset".equals(e.getMessage())) {
					return -2;
				}
				iRet = ClientData.ERR_SOCKET_ERR;
			}
		}else {
			iRet = ClientData.ERR_SOCKET_ERR;
		}
		
		return iRet;
	}
	
	/**
	 * 发送数据
	 * 
	 * @param data	
	 * @return 0：发送成功；
	 * 		   1：发送失败，连接可能已经断开
	 * @throws IOException 
	 */
	public int WriteSocketData(Object data) throws IOException {
		
		int iRet = ClientData.ERR_SUCCESS;
		
		// The caller must pass a SOCK_INFO_ONE; write errors propagate to the caller as
		// IOException.
		if(simpleSock.isConnected()) {
				//把数据转换成字节数组
				byte[] sendMessage = ((SOCK_INFO_ONE)data).getByteData();
				
				//把数据写入发送流
				dataOut.write(sendMessage);
				//写在缓冲流中的数据，请发送到服务器
				dataOut.flush();
		}else {
			iRet = ClientData.ERR_SOCKET_ERR;
		}	
		
		return iRet;	
	}
	
}
