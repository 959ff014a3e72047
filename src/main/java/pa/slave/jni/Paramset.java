/*
 * Loads the native Paramset library and declares its two native methods.
 */
package pa.slave.jni;

public class Paramset {

	static { 
		System.loadLibrary("Paramset");
    } 

	public native String[] GetMasterList(int nMasterAgent);

	public native boolean CheckLock(String str);
}
