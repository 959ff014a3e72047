/*
 * Holds a fixed-layout reply record: a status byte, reserved bytes, per-device outlet flags,
 * per-device delay times, per-agent connection states and a trailing int. It converts the record
 * to and from bytes in big-endian DataOutputStream order. A new or cleared record is zero
 * everywhere except the connection states, which start as CONN_STATUS_DISABLE. getByteData and
 * setByteData walk the fields in the same order, so serializing a default instance also gives the
 * buffer size a reader must fill.
 */
package pa.slave.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SOCK_INFO_TWO {

	public static final int FIFO_MA_CHANG_SLAVE_PARAMET = 0x11;
	public static final int RESERVER_COUNT = 3;
	public static final int MASTER_COUNT = 8;
	public static final int SD_COUNT = 8;
	public static final int SA_COUNT = 8;
	
	//关闭计划：禁止
	public static final int SUPPORT_OUTLET_DISABLE = 0x0;
	//关闭计划：激活
	public static final int SUPPORT_OUTLET_ENABLE = 0x1;
	//通信Slave代理状态
	public static final int CONN_STATUS_DISABLE = 0x1;
	public static final int CONN_STATUS_ENABLE = 0x2;
	
	//从机返回状态
	public byte iStatus;
	
	//保留区
	public byte[] iReserver2 = new byte[RESERVER_COUNT];
	
	//支持关闭计划的设备清单
	public byte[] iSupportOutlet = new byte[MASTER_COUNT];
	
	//最大延迟关机时间
	public int[] iSDShutdownDelaytime = new int[SD_COUNT];
	
	//通信Slave代理状态
	public byte[] iConnStatus = new byte[SA_COUNT];	
	
	//预留
	public int iReserve1;
	

	public SOCK_INFO_TWO() {
		iStatus = 0;
		
		for(int i = 0; i < RESERVER_COUNT; i++){
			iReserver2[i] = 0;
		}
		for(int i = 0; i < MASTER_COUNT; i++){
			iSupportOutlet[i] = 0;
		}
		for(int i = 0; i < SD_COUNT; i++){
			iSDShutdownDelaytime[i] = 0;
		}
		for(int i = 0; i < SA_COUNT; i++){
			iConnStatus[i] = CONN_STATUS_DISABLE;
		}
		iReserve1 = 0;
	}
	
	public void clear() {
		iStatus = 0;
		
		for(int i = 0; i < RESERVER_COUNT; i++){
			iReserver2[i] = 0;
		}
		for(int i = 0; i < MASTER_COUNT; i++){
			iSupportOutlet[i] = 0;
		}
		for(int i = 0; i < SD_COUNT; i++){
			iSDShutdownDelaytime[i] = 0;
		}
		for(int i = 0; i < SA_COUNT; i++){
			iConnStatus[i] = CONN_STATUS_DISABLE;
		}
		iReserve1 = 0;
	}

	public byte[] getByteData() {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeByte(iStatus);
			dos.write(iReserver2);
			dos.write(iSupportOutlet);
			// Each delay is a 4-byte big-endian int, so 8 delays take 32 bytes, and the whole
			// record is 1 + 3 + 8 + 32 + 8 + 4 = 56 bytes.
			for (int i=0; i<iSDShutdownDelaytime.length; i++)
				dos.writeInt(iSDShutdownDelaytime[i]);
			dos.write(iConnStatus);
			dos.writeInt(iReserve1);
		}catch (IOException e) {}
		
		byte[] data = baos.toByteArray();
		return data;
	}

	public void setByteData(byte[] data) {

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			iStatus = dis.readByte();
			dis.read(iReserver2);
			dis.read(iSupportOutlet);
			for (int i=0; i<iSDShutdownDelaytime.length; i++)
				iSDShutdownDelaytime[i] = dis.readInt();
			dis.read(iConnStatus);
			iReserve1 = dis.readInt();
			
		}catch (IOException e) {}
	}
	
	public int getLength() {

		int length = getByteData().length;
		return length;
	}
}
