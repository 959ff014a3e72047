/*
 * Opens one TCP connection and wraps it in buffered data streams for reading and writing.
 * CreateSocket stores the given name and port, connects to the loopback address on that port with
 * a 5000 ms timeout, and only then builds the streams, so the two getters return null until a call
 * succeeds. isConnected reports whether a socket exists and is not closed. Close shuts the output
 * stream, then the input stream, then the socket.
 */
package pa.slave.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SimpleSocket {

	//Socket对象
	private Socket sock = null;
	//接受的数据
	private DataInputStream dataIn = null;
	//发送的数据
	private DataOutputStream dataOut = null;
	
	//服务器的地址
	private String srvName = null;
	//服务器的端口
	private int srvPort = 0;
	
	/**
	 * 取得连接状态
	 * @return true：连接未关闭
	 */
	public boolean isConnected() {
		boolean bRet = false;
		
		if (sock != null) {
			bRet = !sock.isClosed();
		}
		
		return bRet;
	}
	
	/**
	 * 建立Socket的通信
	 * 
	 * @param srvName 服务器的IP地址
	 * @param srvPort 服务器的端口
	 * @return true：通信成功，false：通信失败
	 */
	public boolean CreateSocket(final String srvName, final int srvPort){
		
		boolean bRet = false;
		
		//服务器的IP地址
		this.srvName = srvName;
		//服务器的端口
		this.srvPort = srvPort;
		
		// Any failure, such as a refused connection or the 5000 ms connect timeout, is swallowed
		// here and reported only as a false return.
		try{
			//Socket类的对象
			sock = new Socket();
			
			//总是连接本机回环地址
			byte[] ip_127 = {127,0,0,1};
			InetAddress addr = InetAddress.getByAddress(ip_127);

			//把InetAddress对象和服务器的端口，生成InetSocketAddress对象
			InetSocketAddress srvAddress = new InetSocketAddress(addr, this.srvPort);

			//连接到服务器
			sock.connect(srvAddress, 5000);
			//关闭连接时直接丢弃未发送的数据并断开
			sock.setSoLinger(true, 0);

			//从连接流中读入数据的输入流，
			try {
				//指定，从socket连接中读取变量sock的数据
				if (sock != null) {
					//从socket连接中读取数据
					dataIn = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
					//指定将数据输出至socket连接变量中
					dataOut = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
				}
				bRet = true;
			}catch(InterruptedIOException iioe) {
			}
		}catch(Exception e) {
		}
		
		return bRet;
	}
	
	/**
	 * 取得读入类流
	 * @return 读入类流实例
	 */
	public DataInputStream getDataInputStream() {
		
		return dataIn;
	}
	
	/**
	 * 取得写出类流
	 * @return 写出类流的实例
	 */
	public DataOutputStream getDataOutputStream() {
		
		return dataOut;
	}
	
	/**
	 * 关闭数据流和Socket连接
	 */
	public void Close() {
		try {
			//从连接中写出数据的输出流
			if(dataOut != null) {
				// Output is closed first, so its buffered bytes are flushed before the input side
				// and the socket go; an IOException here skips the remaining closes.
				dataOut.close();
			}
			//把来自连接中的数据输入到程序中流
			if(dataIn != null) {
				dataIn.close();
			}
			//与服务器的连接
			if(sock != null) {
				//关闭此套接字
				sock.close();
			}
		}catch(IOException e) {
		}
	}
	
}
