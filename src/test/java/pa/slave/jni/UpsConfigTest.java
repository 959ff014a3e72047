/*
 * Round-trips UpsConfig through its file. Values written must come back in a fresh object, a
 * default object must write exactly the shipped install file, and reading fails once the file is
 * gone.
 */
package pa.slave.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class UpsConfigTest {

	@Test
	public void WrittenConfigReadsBackField() throws Exception {
		// The test creates the config file's directory before writing, because writeToCfgFile does
		// not create it here.
		new File(UpsConfig.CFG_FILE_NAME).getParentFile().mkdirs();
		UpsConfig cfg = new UpsConfig();
		cfg.PublicIPAddress[7] = "10.1.2.3";
		cfg.Class = UpsConfig.SC21_INDEX;
		cfg.Redundant = false;
		cfg.NumOfMasters = 3;
		cfg.uSlaveOutletSelection[2] = UpsConfig.OUTLET_C;
		cfg.strExternalCommand = "/bin/true";
		cfg.ClientName = "host";
		cfg.ForceShutdownDelay = 60;
		cfg.OutletSelection[7] = UpsConfig.OUTLET_B;
		cfg.writeToCfgFile();

		UpsConfig read = new UpsConfig();
		// Redundant starts as true, so the false asserted below can only have come from the file.
		read.Redundant = true;
		assertEquals(true, read.readFromCfgFile());
		assertArrayEquals(cfg.PublicIPAddress, read.PublicIPAddress);
		assertEquals(UpsConfig.SC21_INDEX, read.Class);
		assertFalse(read.Redundant);
		assertEquals(3, read.NumOfMasters);
		assertArrayEquals(cfg.uSlaveOutletSelection, read.uSlaveOutletSelection);
		assertEquals("/bin/true", read.strExternalCommand);
		assertEquals("host", read.ClientName);
		assertEquals(60, read.ForceShutdownDelay);
		assertArrayEquals(cfg.OutletSelection, read.OutletSelection);
	}

	@Test
	public void ShippedDefaultIsWhatDefaultsWriteAndMissingFileIsNotRead() throws Exception {
		new File(UpsConfig.CFG_FILE_NAME).getParentFile().mkdirs();
		new UpsConfig().writeToCfgFile();
		// The whole file text is compared, so any change to the defaults or to the write format
		// must also be made in src/main/install/configure.cfg.
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/install/configure.cfg"))),
				new String(Files.readAllBytes(Paths.get(UpsConfig.CFG_FILE_NAME))));
		new File(UpsConfig.CFG_FILE_NAME).delete();
		// With no file present, readFromCfgFile is expected to report failure by returning false.
		assertFalse(new UpsConfig().readFromCfgFile());
	}
}
