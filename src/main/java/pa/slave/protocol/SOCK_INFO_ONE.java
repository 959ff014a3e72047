/*
 * Holds a four-byte request record and converts it to and from a byte array in field order:
 * service class, command, then two reserved bytes. getByteData writes each field as one byte.
 * setByteData fills the fields back only from an array of exactly ITEM_NUM bytes. getLength
 * reports the size by serializing the record, which always gives 4.
 */
package pa.slave.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SOCK_INFO_ONE {

	//数据处理个数
	private static final int ITEM_NUM = 4;
	//关机服务运行模式：卸载服务
	public static final int UNINSTALL_SERVICE = 0x10;
	//关机服务运行模式：停止服务
	public static final int STOP_SERVICE = 0x11;
	//通信命令：从机更新配置文件
	public static final int UPDATE_CONFIG_FILE = 0x13;
	
	
	//服务类别
	public byte iServiceClass;
	//通信命令
	public byte iCommand;
	public byte iReserve1;
	public byte iReserve2;
	
	/**
	 * 构造函数
	 * 对成员变量实例化
	 */
	public SOCK_INFO_ONE() {
		iServiceClass = 0;
		iCommand = 0;
		iReserve1 = 0;
		iReserve2 = 0;
	}
	
	/**
	 * 成员变量的初始化
	 */
	public void clear() {
		iServiceClass = 0;
		iCommand = 0;
		iReserve1 = 0;
		iReserve2 = 0;
	}

	/**
	 * 把对象中的成员变量读为字节数组形式
	 * @return 字节数组形式的成员变量
	 */
	public byte[] getByteData() {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			//把对象中的成员读出放到字节数组中
			dos.writeByte(iServiceClass);
			dos.writeByte(iCommand);
			dos.writeByte(iReserve1);
			dos.writeByte(iReserve2);
		}catch (IOException e) {}
		
		//把数据放到缓冲中
		byte[] data = baos.toByteArray();
		return data;
	}

	/**
	 * 把字节形式的数据设置给成员变量
	 * @param data 字节形式的数据
	 */
	public void setByteData(byte[] data) {

		// Any other length, including an empty array, leaves every field unchanged; a null array
		// throws NullPointerException.
		if(data.length == ITEM_NUM){
		
			iServiceClass = data[0];
			iCommand = data[1];
			iReserve1 = data[2];
			iReserve2 = data[3];
		}
	}
	
	/**
	 * 获得成员变量的字节形式的长度
	 * @return 字节数组形式的成员变量的长度
	 */
	public int getLength() {

		int length = getByteData().length;
		return length;
	}
	
	
}
