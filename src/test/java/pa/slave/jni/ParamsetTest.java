package pa.slave.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pa.slave.ui.WindowTestSupport;

public class ParamsetTest {

	@Test
	public void GetMasterListGivesIpAndNameOfEachMasterOfTheClassAndNothingForAnother() throws Exception {
		WindowTestSupport.StartMasters(1, "127.0.0.2", "alpha", "127.0.0.3", "beta");
		Paramset paramset = new Paramset();
		// The list holds ip and name pairs in turn.
		assertArrayEquals(new String[] { "127.0.0.2", "alpha", "127.0.0.3", "beta" }, paramset.GetMasterList(1));
		// Another class gets an empty array, not null.
		assertEquals(0, paramset.GetMasterList(2).length);
	}
}
