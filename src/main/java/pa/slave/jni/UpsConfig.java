/*
 * Holds the settings of a slave agent as public fields and moves them to and from a sectioned text
 * file of "key = value" lines. It also checks the kernel power-state file for hibernate support.
 * The constructor fills defaults, including the loopback address packed into a long by
 * javaInetAddr. readFromCfgFile overwrites those defaults by jumping to each section marker and
 * reading lines strictly in a fixed order through the get*Value parsers. writeToCfgFile emits the
 * same order through the writeKeyAndValue overloads into a temporary file and renames it onto the
 * real one, while a static isWriting flag shared by all instances makes a concurrent read return
 * false.
 */
package pa.slave.jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;

/**
 * Each instance is one in-memory copy of the settings; callers read and change its public fields
 * directly, and readFromCfgFile and writeToCfgFile move all of them at once.
 */
public class UpsConfig
{
    /**
     * Static, so it is shared by every instance; it is true only across the rename in
     * writeToCfgFile, and readFromCfgFile returns false without opening the file while it is set.
     */
    private static boolean isWriting = false;

    /**
     * The temp file is written in full and then renamed onto the config path; the state file is
     * the Linux sysfs list of sleep states that GetHibernateState scans.
     */
    public static final String CFG_FILE_NAME = "/usr/lib/PowerActPro/SlaveAgent/configure.cfg";
    public static final String TMP_CFG_FILE_NAME = "/usr/lib/PowerActPro/SlaveAgent/tmp_configure_cfg";
    public static final String STATE_FILE_NAME = "/sys/power/state";

    /**
     * Section marker lines. jumpToSection matches the *_START markers as substrings of a line; the
     * *_END markers are only written, never searched for.
     */
    public static final String PUBLIC_START = "[PublicInfo]";
    public static final String PUBLIC_END = "[PublicInfoEnd]";
    public static final String SLAVE_START = "[SlaveInfo]";
    public static final String SLAVE_END = "[SlaveInfoEnd]";
    public static final String UGARD_START = "[ShutDownDemon]";
    public static final String UGARD_END = "[ShutDownDemonEnd]";

    /**
     * Key names written before " = " and compared, after trimming, with the key parsed from each
     * line; the reader expects them in exactly the order writeToCfgFile produces.
     */
    public static final String P_PublicIPAddress1 = "PublicIPAddress1";
    public static final String P_PublicIPAddress2 = "PublicIPAddress2";
    public static final String P_PublicIPAddress3 = "PublicIPAddress3";
    public static final String P_PublicIPAddress4 = "PublicIPAddress4";
    public static final String P_PublicIPAddress5 = "PublicIPAddress5";
    public static final String P_PublicIPAddress6 = "PublicIPAddress6";
    public static final String P_PublicIPAddress7 = "PublicIPAddress7";
    public static final String P_PublicIPAddress8 = "PublicIPAddress8";
    public static final String P_Class = "Class";
    public static final String P_Command = "Command";
    public static final String P_Redundant = "Redundant";
    public static final String P_ShutdownMode = "ShutdownMode";
    public static final String P_NumbersOfMasters = "NumbersOfMasters";

    public static final String S_SlaveAgentName = "SlaveAgentName";
    public static final String S_ipaddrslave = "ipaddrslave";

    public static final String S_uSlaveOutletSelection1 = "uSlaveOutletSelection1";
    public static final String S_uSlaveOutletSelection2 = "uSlaveOutletSelection2";
    public static final String S_uSlaveOutletSelection3 = "uSlaveOutletSelection3";
    public static final String S_uSlaveOutletSelection4 = "uSlaveOutletSelection4";
    public static final String S_uSlaveOutletSelection5 = "uSlaveOutletSelection5";
    public static final String S_uSlaveOutletSelection6 = "uSlaveOutletSelection6";
    public static final String S_uSlaveOutletSelection7 = "uSlaveOutletSelection7";
    public static final String S_uSlaveOutletSelection8 = "uSlaveOutletSelection8";

    public static final String S_uPCID = "uPCID";
    public static final String S_uShutdownStartDelay = "uShutdownStartDelay";
    public static final String S_uShutdownNeedTime = "uShutdownNeedTime";
    public static final String S_uExtCmdRunTime = "uExtCmdRunTime";

    public static final String S_uSystemExitStatus = "uSystemExitStatus";

    public static final String S_uCloseKVMMode = "uCloseKVMMode";
    public static final String S_uKvmGuestOSClose = "uKvmGuestOSClose";
    public static final String S_strExternalCommand = "strExternalCommand";
    public static final String S_ShutDownMode = "ShutDownMode";
    public static final String S_SlaveRestart = "SlaveRestart";
    public static final String U_ClientName = "ClientName";
    public static final String U_ShutdownDelay = "ShutDownDelay";
    public static final String U_ShutdownSoftware = "ShutDownSoftware";
    public static final String U_ForceShutdownDelay = "ForceShutDownDelay";

    public static final String U_OutletSelection1 = "OutletSelection1";
    public static final String U_OutletSelection2 = "OutletSelection2";
    public static final String U_OutletSelection3 = "OutletSelection3";
    public static final String U_OutletSelection4 = "OutletSelection4";
    public static final String U_OutletSelection5 = "OutletSelection5";
    public static final String U_OutletSelection6 = "OutletSelection6";
    public static final String U_OutletSelection7 = "OutletSelection7";
    public static final String U_OutletSelection8 = "OutletSelection8";
    public static final String U_Restart = "Restart";
    public static final String U_Reserve = "Reserve";

    /**
     * Length caps applied by the ajust* helpers on both read and write: 15 characters for the
     * slave agent name, 28 for the shutdown-daemon client name and 256 for the command and
     * software paths.
     */
    private static final int MAX_COMPUTERNAME_LENGTH = 15;
    private static final int MAX_COMPUTERNAME_LENGTH_SD = 28;
    private static final int MAX_PATH = 256;

    /**
     * PA_INDEX is the default for both Class and uPCID.
     */
    public static final int PA_INDEX = 1;
    public static final int SC20G_INDEX = 2;
    public static final int SC20G2_INDEX = 3;
    public static final int SC21_INDEX = 4;
    public static final int SC22_INDEX = 5;

    /**
     * Outlet codes; every slot of both outlet-selection arrays starts at OUTLET_A.
     */
    public static final int OUTLET_A = 0x01;
    public static final int OUTLET_B = 0x02;
    public static final int OUTLET_C = 0x03;
    public static final int SHUTDOWN_1_1 = 0;
    public static final int SHUTDOWN_N_1 = 1;

    /**
     * Values for uSystemExitStatus; the constructor sets SHUTDOWN_MODE_SHUTDOWN.
     */
    public static final int SHUTDOWN_MODE_HIBERNATE_NOT_SUPPORT = 1;
    public static final int SHUTDOWN_MODE_HIBERNATE = 3;
    public static final int SHUTDOWN_MODE_SHUTDOWN = 2;

    // CloseKVM mode
    public static final int CLOSEKVM_MODE_SLAVE = 3;
    public static final int CLOSEKVM_MODE_SYS = 2;
    public static final int CLOSEKVM_MODE_NOTSUPPORT = 1;
    // KVM guest OS close ID
    public static final int GEUST_OS_SHUTDOWN = 1;
    public static final int GEUST_OS_SUSPEND = 2;

    /**
     * Size of PublicIPAddress; the reader and writer handle exactly eight address lines whatever
     * this holds.
     */
    public static final int IP_MAX_NUM = 8;
    public static final int IP_MIN_NUM = 2;

    public String[] PublicIPAddress;
    public int Class = PA_INDEX;
    public boolean command;
    public boolean Redundant = true;
    public int ShutdownMode = SHUTDOWN_1_1;
    public int NumOfMasters = 8;
    public String SlaveAgentName;
    /**
     * Packed by javaInetAddr with the first octet in the low byte.
     */
    public long ipaddrslave;
    /**
     * Eight entries; indexes 0 to 7 match keys uSlaveOutletSelection1 to 8.
     */
    public int[] uSlaveOutletSelection;
    public int uPCID;
    public int uShutdownStartDelay;
    public int uShutdownNeedTime;
    public int uExtCmdRunTime;
    public int uSystemExitStatus;
    public int uCloseKVMMode;
    public int uKvmGuestOSClose;
    public String strExternalCommand;
    public int SlaveShutDownMode;
    public boolean SlaveRestart;
    public String ClientName;
    public int ShutdownDelay;
    public String ShutdownSoftware;
    public int ForceShutdownDelay;

    public int[] OutletSelection;
    public boolean Restart;
    public int Reserve;

    public static long javaInetAddr(String hostname)
    {
        long[] ipstr = new long[4];

        int i1 = hostname.indexOf(".");
        int i2 = hostname.indexOf(".", i1 + 1);
        int i3 = hostname.indexOf(".", i2 + 1);
        ipstr[0] = Long.parseLong(hostname.substring(0, i1));
        ipstr[1] = Long.parseLong(hostname.substring(i1 + 1, i2));
        ipstr[2] = Long.parseLong(hostname.substring(i2 + 1, i3));
        ipstr[3] = Long.parseLong(hostname.substring(i3 + 1));
        return (ipstr[3] << 24) + (ipstr[2] << 16) + (ipstr[1] << 8)
                + (ipstr[0]);
    }

    /**
     * Returns the trimmed text after the first '=', or null when the line has no '=' or its key
     * differs from fieldStr. A line written as "key = " gives an empty string, not null. A null
     * line throws NullPointerException, which the caller's catch turns into a failed read.
     */
    private static String getStringValue(String innerStr, String fieldStr)
    {
        int index;
        String[] temp = new String[2];

        index = innerStr.indexOf('=');
        if (index == -1)
            return null;
        // The key is taken as the text before the character that precedes '=', which in the
        // written "key = value" form is the separating space; trim then drops any remaining
        // spaces. With '=' at position 0 the end index becomes -1 and substring throws.
        temp[0] = innerStr.substring(0, index - 1);
        temp[1] = innerStr.substring(index + 1);

        if (!temp[0].trim().equals(fieldStr))
            return null;

        return temp[1].trim();
    }

    /**
     * Splits the line the same way as getStringValue. Returns -1 when there is no '=' or the key
     * differs, 0 for an empty value, and otherwise the parsed int. A stored -1 therefore looks the
     * same as a mismatch, and non-numeric text throws NumberFormatException.
     */
    public static int getintValue(String innerStr, String fieldStr)
    {
        int index;
        String[] temp = new String[2];

        index = innerStr.indexOf('=');
        if (index == -1)
            return -1;
        temp[0] = innerStr.substring(0, index - 1);
        temp[1] = innerStr.substring(index + 1);

        if (!temp[0].trim().equals(fieldStr))
            return -1;
        if (!temp[1].trim().equals(""))
            return (Integer.parseInt(temp[1].trim()));
        else
            return 0;
    }

    /**
     * Long counterpart of getintValue with the same -1 and 0 results; used for the packed
     * ipaddrslave.
     */
    private static long getlongValue(String innerStr, String fieldStr)
    {
        int index;
        String[] temp = new String[2];

        index = innerStr.indexOf('=');
        if (index == -1)
            return -1;
        temp[0] = innerStr.substring(0, index - 1);
        temp[1] = innerStr.substring(index + 1);

        if (!temp[0].trim().equals(fieldStr))
            return -1;
        if (!temp[1].trim().equals(""))
            return (Long.parseLong(temp[1].trim()));
        else
            return 0;
    }

    /**
     * True only when the value parses to exactly 1, so "0" and "2" both give false, as do a
     * missing '=', a key mismatch or an empty value; non-numeric text still throws.
     */
    private static boolean getbooleanValue(String innerStr, String fieldStr)
    {
        int index;
        String[] temp = new String[2];

        index = innerStr.indexOf('=');
        if (index == -1)
            return false;
        temp[0] = innerStr.substring(0, index - 1);
        temp[1] = innerStr.substring(index + 1);

        if (!temp[0].trim().equals(fieldStr))
            return false;
        if (!temp[1].trim().equals(""))
            return (Integer.parseInt(temp[1].trim()) == 1);
        else
            return false;
    }

    /**
     * Writes one "key = value" line; a null value gives "key = ", which getStringValue reads back
     * as an empty string. Each overload returns false on an IOException instead of throwing.
     */
    public static boolean writeKeyAndValue(FileWriter file, String key,
            String value)
    {
        try
        {
            if (value != null)
                file.write(key + " = " + value + "\n");
            else
                file.write(key + " = " + "\n");
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }

    public static boolean writeKeyAndValue(FileWriter file, String key,
            long value)
    {
        try
        {
            file.write(key + " = " + value + "\n");
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }

    public static boolean writeKeyAndValue(FileWriter file, String key,
            int value)
    {
        try
        {
            file.write(key + " = " + value + "\n");
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }

    /**
     * Stores the boolean as 1 or 0, the form getbooleanValue reads back.
     */
    public static boolean writeKeyAndValue(FileWriter file, String key,
            boolean value)
    {
        try
        {
            int value2 = value ? 1 : 0;
            file.write(key + " = " + value2 + "\n");
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }

    /**
     * Consumes lines until one contains section anywhere in it, leaving the reader on the line
     * after the marker. Returns false when the end of the file comes first. Read errors are
     * swallowed, and if one happens after at least one line was read the method still returns
     * true.
     */
    public boolean jumpToSection(BufferedReader cfgFile, String section)
    {
        String line = null;
        try
        {
            while ((line = cfgFile.readLine()) != null)
            {
                if (line.indexOf(section) != -1) // find the section
                    break;
            }
        }
        catch (Exception e)
        {
        }
        if (line == null)
            return false;
        return true;
    }

    /**
     * Truncates to 15 characters; a null name throws NullPointerException.
     */
    private String ajustSlaveName(String slaveName)
    {
        if (slaveName.length() > MAX_COMPUTERNAME_LENGTH)
            return slaveName.substring(0, MAX_COMPUTERNAME_LENGTH);
        else
            return slaveName;
    }

    private String ajustShutdownDaemonName(String shudownDaemonName)
    {
        if (shudownDaemonName.length() > MAX_COMPUTERNAME_LENGTH_SD)
            return shudownDaemonName.substring(0, MAX_COMPUTERNAME_LENGTH_SD);
        else
            return shudownDaemonName;
    }

    private String ajustPath(String pathName)
    {
        if (pathName.length() > MAX_PATH)
            return pathName.substring(0, MAX_PATH);
        else
            return pathName;
    }

    /**
     * Parses by position: after each marker, every following line must carry the next expected key
     * in order. An inserted, removed or reordered line therefore shifts all later keys into the
     * parsers' mismatch results, or into an exception when a null string reaches an ajust* helper.
     * Fields are assigned as it goes, so a failure midway leaves earlier fields updated and later
     * ones unchanged; any exception gives false.
     */
    public boolean readFromCfgFile()
    {
        BufferedReader cfgFile = null;
        try
        {
            // Returns false without reading while a writer is between closing the temp file and
            // renaming it.
            if (isWriting)
            {
                return false;
            }

            FileReader fileReader = new FileReader(CFG_FILE_NAME);
            cfgFile = new BufferedReader(fileReader);
            // ready() being false does not mean the file is empty; the code sleeps 200 ms once and
            // then reads regardless.
            if (!cfgFile.ready()) // file not ready yet, wait a moment
            {
                Thread.sleep(200);
            }

            // read public info
            jumpToSection(cfgFile, PUBLIC_START);
            // If the marker above was not found, the reader is at end of file, this readLine
            // returns null and the parse throws, so the read ends with false.
            PublicIPAddress[0] = getStringValue(cfgFile.readLine(),
                    P_PublicIPAddress1);
            PublicIPAddress[1] = getStringValue(cfgFile.readLine(),
                    P_PublicIPAddress2);
            PublicIPAddress[2] = getStringValue(cfgFile.readLine(),
                    P_PublicIPAddress3);
            PublicIPAddress[3] = getStringValue(cfgFile.readLine(),
                    P_PublicIPAddress4);
            PublicIPAddress[4] = getStringValue(cfgFile.readLine(),
                    P_PublicIPAddress5);
            PublicIPAddress[5] = getStringValue(cfgFile.readLine(),
                    P_PublicIPAddress6);
            PublicIPAddress[6] = getStringValue(cfgFile.readLine(),
                    P_PublicIPAddress7);
            PublicIPAddress[7] = getStringValue(cfgFile.readLine(),
                    P_PublicIPAddress8);
            Class = getintValue(cfgFile.readLine(), P_Class);
            command = getbooleanValue(cfgFile.readLine(), P_Command);
            Redundant = getbooleanValue(cfgFile.readLine(), P_Redundant);
            ShutdownMode = getintValue(cfgFile.readLine(), P_ShutdownMode);
            NumOfMasters = getintValue(cfgFile.readLine(), P_NumbersOfMasters);

            // read slave info
            jumpToSection(cfgFile, SLAVE_START); // jump to slave info field
            // A name longer than 15 characters is cut to 15 on read; a key mismatch gives null
            // here, and ajustSlaveName then throws.
            SlaveAgentName = ajustSlaveName(getStringValue(cfgFile.readLine(),
                    S_SlaveAgentName));
            ipaddrslave = getlongValue(cfgFile.readLine(), S_ipaddrslave);
            uSlaveOutletSelection[0] = getintValue(cfgFile.readLine(),
                    S_uSlaveOutletSelection1);
            uSlaveOutletSelection[1] = getintValue(cfgFile.readLine(),
                    S_uSlaveOutletSelection2);
            uSlaveOutletSelection[2] = getintValue(cfgFile.readLine(),
                    S_uSlaveOutletSelection3);
            uSlaveOutletSelection[3] = getintValue(cfgFile.readLine(),
                    S_uSlaveOutletSelection4);
            uSlaveOutletSelection[4] = getintValue(cfgFile.readLine(),
                    S_uSlaveOutletSelection5);
            uSlaveOutletSelection[5] = getintValue(cfgFile.readLine(),
                    S_uSlaveOutletSelection6);
            uSlaveOutletSelection[6] = getintValue(cfgFile.readLine(),
                    S_uSlaveOutletSelection7);
            uSlaveOutletSelection[7] = getintValue(cfgFile.readLine(),
                    S_uSlaveOutletSelection8);

            uPCID = getintValue(cfgFile.readLine(), S_uPCID);
            uShutdownStartDelay = getintValue(cfgFile.readLine(),
                    S_uShutdownStartDelay);
            uShutdownNeedTime = getintValue(cfgFile.readLine(),
                    S_uShutdownNeedTime);
            uExtCmdRunTime = getintValue(cfgFile.readLine(), S_uExtCmdRunTime);
            uSystemExitStatus = getintValue(cfgFile.readLine(),
                    S_uSystemExitStatus);
            uCloseKVMMode = getintValue(cfgFile.readLine(), S_uCloseKVMMode);
            uKvmGuestOSClose = getintValue(cfgFile.readLine(),
                    S_uKvmGuestOSClose);

            // A command path longer than 256 characters is truncated; an empty value stays an
            // empty string.
            strExternalCommand = ajustPath(getStringValue(cfgFile.readLine(),
                    S_strExternalCommand));

            SlaveShutDownMode = getintValue(cfgFile.readLine(),
                    S_ShutDownMode);
            SlaveRestart = getbooleanValue(cfgFile.readLine(), S_SlaveRestart);

            // read daemon info
            jumpToSection(cfgFile, UGARD_START); // jump to shutdown daemon
                                                 // field
            ClientName = ajustShutdownDaemonName(getStringValue(
                    cfgFile.readLine(), U_ClientName));
            ShutdownDelay = getintValue(cfgFile.readLine(), U_ShutdownDelay);
            ShutdownSoftware = ajustPath(getStringValue(cfgFile.readLine(),
                    U_ShutdownSoftware));
            ForceShutdownDelay = getintValue(cfgFile.readLine(),
                    U_ForceShutdownDelay);
            OutletSelection[0] = getintValue(cfgFile.readLine(),
                    U_OutletSelection1);
            OutletSelection[1] = getintValue(cfgFile.readLine(),
                    U_OutletSelection2);
            OutletSelection[2] = getintValue(cfgFile.readLine(),
                    U_OutletSelection3);
            OutletSelection[3] = getintValue(cfgFile.readLine(),
                    U_OutletSelection4);
            OutletSelection[4] = getintValue(cfgFile.readLine(),
                    U_OutletSelection5);
            OutletSelection[5] = getintValue(cfgFile.readLine(),
                    U_OutletSelection6);
            OutletSelection[6] = getintValue(cfgFile.readLine(),
                    U_OutletSelection7);
            OutletSelection[7] = getintValue(cfgFile.readLine(),
                    U_OutletSelection8);
            Restart = getbooleanValue(cfgFile.readLine(), U_Restart);

            Reserve = getintValue(cfgFile.readLine(), U_Reserve);

            fileReader.close();
            cfgFile.close();
            return true;
        }
        catch (Exception e)
        {
            // Closes the reader on a failed read.
            try
            {
                // cfgFile is still null when opening the config failed, for example because the
                // file is missing, so there is nothing to close.
                if (cfgFile != null)
                {
                    cfgFile.close();
                }
            }
            catch (Exception ec)
            {
            }
            return false;
        } // catch
    }

    /**
     * Reports whether any line of the sysfs power-state file contains "disk", the Linux entry for
     * suspend-to-disk; a missing file or a read error gives false. It waits 500 ms once when the
     * reader is not ready, then scans regardless.
     */
    public boolean GetHibernateState()
    {
        boolean found = false;
        try
        {
            FileReader fileReader = new FileReader(STATE_FILE_NAME);
            BufferedReader stateFile = new BufferedReader(fileReader);
            if (!stateFile.ready())
            {
                Thread.sleep(500);
            }

            String line = "";
            while ((line = stateFile.readLine()) != null)
            {
                if (line.indexOf("disk") >= 0)
                {
                    found = true;
                    break;
                }

            }
            fileReader.close();
            stateFile.close();

            return found;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Writes the whole file in the section and key order readFromCfgFile expects. The data goes
     * into the temp file first, so the config path is replaced only after the new content is
     * complete and closed. Names are cut to their length caps as they are written. Returns true
     * once the rename has been attempted; an exception before that gives false and can leave the
     * temp file in place.
     */
    public boolean writeToCfgFile()
    {
        try
        {
            File tmpFile = new File(TMP_CFG_FILE_NAME);
            File cfgFile = new File(CFG_FILE_NAME);

            // FileWriter truncates any temp file left from an earlier run.
            FileWriter file = new FileWriter(tmpFile);
            file.write(PUBLIC_START + "\n");
            writeKeyAndValue(file, P_PublicIPAddress1, PublicIPAddress[0]);
            writeKeyAndValue(file, P_PublicIPAddress2, PublicIPAddress[1]);
            writeKeyAndValue(file, P_PublicIPAddress3, PublicIPAddress[2]);
            writeKeyAndValue(file, P_PublicIPAddress4, PublicIPAddress[3]);
            writeKeyAndValue(file, P_PublicIPAddress5, PublicIPAddress[4]);
            writeKeyAndValue(file, P_PublicIPAddress6, PublicIPAddress[5]);
            writeKeyAndValue(file, P_PublicIPAddress7, PublicIPAddress[6]);
            writeKeyAndValue(file, P_PublicIPAddress8, PublicIPAddress[7]);
            writeKeyAndValue(file, P_Class, Class);
            writeKeyAndValue(file, P_Command, command);
            writeKeyAndValue(file, P_Redundant, Redundant);
            writeKeyAndValue(file, P_ShutdownMode, ShutdownMode);
            writeKeyAndValue(file, P_NumbersOfMasters, NumOfMasters);
            // Each section ends with its end marker followed by a blank line.
            file.write(PUBLIC_END + "\n\n");

            // slave info
            file.write(SLAVE_START + "\n");
            writeKeyAndValue(file, S_SlaveAgentName,
                    ajustSlaveName(SlaveAgentName));
            writeKeyAndValue(file, S_ipaddrslave, ipaddrslave);
            writeKeyAndValue(file, S_uSlaveOutletSelection1,
                    uSlaveOutletSelection[0]);
            writeKeyAndValue(file, S_uSlaveOutletSelection2,
                    uSlaveOutletSelection[1]);
            writeKeyAndValue(file, S_uSlaveOutletSelection3,
                    uSlaveOutletSelection[2]);
            writeKeyAndValue(file, S_uSlaveOutletSelection4,
                    uSlaveOutletSelection[3]);
            writeKeyAndValue(file, S_uSlaveOutletSelection5,
                    uSlaveOutletSelection[4]);
            writeKeyAndValue(file, S_uSlaveOutletSelection6,
                    uSlaveOutletSelection[5]);
            writeKeyAndValue(file, S_uSlaveOutletSelection7,
                    uSlaveOutletSelection[6]);
            writeKeyAndValue(file, S_uSlaveOutletSelection8,
                    uSlaveOutletSelection[7]);

            writeKeyAndValue(file, S_uPCID, uPCID);
            writeKeyAndValue(file, S_uShutdownStartDelay, uShutdownStartDelay);
            writeKeyAndValue(file, S_uShutdownNeedTime, uShutdownNeedTime);
            writeKeyAndValue(file, S_uExtCmdRunTime, uExtCmdRunTime);
            writeKeyAndValue(file, S_uSystemExitStatus, uSystemExitStatus);
            writeKeyAndValue(file, S_uCloseKVMMode, uCloseKVMMode);
            writeKeyAndValue(file, S_uKvmGuestOSClose, uKvmGuestOSClose);

            writeKeyAndValue(file, S_strExternalCommand, strExternalCommand);
            // A fixed 1 is written for this key and false for the next, not SlaveShutDownMode or
            // SlaveRestart, so the values read for those fields are not carried into the file.
            writeKeyAndValue(file, S_ShutDownMode, 1);
            writeKeyAndValue(file, S_SlaveRestart, false);

            file.write(SLAVE_END + "\n\n");

            // UGard info
            file.write(UGARD_START + "\n");
            writeKeyAndValue(file, U_ClientName,
                    ajustShutdownDaemonName(ClientName));
            writeKeyAndValue(file, U_ShutdownDelay, ShutdownDelay);

            writeKeyAndValue(file, U_ShutdownSoftware, ShutdownSoftware);
            writeKeyAndValue(file, U_ForceShutdownDelay, ForceShutdownDelay);

            writeKeyAndValue(file, U_OutletSelection1, OutletSelection[0]);
            writeKeyAndValue(file, U_OutletSelection2, OutletSelection[1]);
            writeKeyAndValue(file, U_OutletSelection3, OutletSelection[2]);
            writeKeyAndValue(file, U_OutletSelection4, OutletSelection[3]);
            writeKeyAndValue(file, U_OutletSelection5, OutletSelection[4]);
            writeKeyAndValue(file, U_OutletSelection6, OutletSelection[5]);
            writeKeyAndValue(file, U_OutletSelection7, OutletSelection[6]);
            writeKeyAndValue(file, U_OutletSelection8, OutletSelection[7]);
            // Like the slave keys above, Restart and Reserve are written as the constants false
            // and 0, not from their fields.
            writeKeyAndValue(file, U_Restart, false);

            writeKeyAndValue(file, U_Reserve, 0);

            file.write(UGARD_END + "\n\n");

            file.close();
            // The flag is raised only around the rename, so readFromCfgFile in this process
            // returns false rather than opening the file while it is being swapped.
            isWriting = true;
            tmpFile.renameTo(cfgFile);
            isWriting = false;

            return true;
        }
        catch (Exception e)
        {
            return false;
        }

    }

    /**
     * Prints one line per value to standard output, each prefixed with a running number starting
     * at 1, in the order the file stores them; it reads no file and changes no field.
     */
    public void dumpCfg()
    {
        int item;
        item = 0;
        System.out.println(++item + " " + PublicIPAddress[0]);
        System.out.println(++item + " " + PublicIPAddress[1]);
        System.out.println(++item + " " + PublicIPAddress[2]);
        System.out.println(++item + " " + PublicIPAddress[3]);
        System.out.println(++item + " " + PublicIPAddress[4]);
        System.out.println(++item + " " + PublicIPAddress[5]);
        System.out.println(++item + " " + PublicIPAddress[6]);
        System.out.println(++item + " " + PublicIPAddress[7]);
        System.out.println(++item + " " + Class);
        System.out.println(++item + " " + command);
        System.out.println(++item + " " + Redundant);
        System.out.println(++item + " " + ShutdownMode);
        System.out.println(++item + " " + NumOfMasters);
        System.out.println(++item + " " + SlaveAgentName);
        System.out.println(++item + " " + ipaddrslave);

        System.out.println(++item + " " + uSlaveOutletSelection[0]);
        System.out.println(++item + " " + uSlaveOutletSelection[1]);
        System.out.println(++item + " " + uSlaveOutletSelection[2]);
        System.out.println(++item + " " + uSlaveOutletSelection[3]);

        System.out.println(++item + " " + uSlaveOutletSelection[4]);

        System.out.println(++item + " " + uSlaveOutletSelection[5]);

        System.out.println(++item + " " + uSlaveOutletSelection[6]);

        System.out.println(++item + " " + uSlaveOutletSelection[7]);

        System.out.println(++item + " " + uPCID);
        System.out.println(++item + " " + uShutdownStartDelay);
        System.out.println(++item + " " + uShutdownNeedTime);
        System.out.println(++item + " " + uExtCmdRunTime);
        System.out.println(++item + " " + uSystemExitStatus);
        System.out.println(++item + " " + uCloseKVMMode);
        System.out.println(++item + " " + uKvmGuestOSClose);
        System.out.println(++item + " " + uKvmGuestOSClose);
        System.out.println(++item + " " + strExternalCommand);
        System.out.println(++item + " " + SlaveShutDownMode);
        System.out.println(++item + " " + SlaveRestart);
        System.out.println(++item + " " + ClientName);
        System.out.println(++item + " " + ShutdownDelay);
        System.out.println(++item + " " + ShutdownSoftware);
        System.out.println(++item + " " + ForceShutdownDelay);

        System.out.println(++item + " " + OutletSelection[0]);
        System.out.println(++item + " " + OutletSelection[1]);
        System.out.println(++item + " " + OutletSelection[2]);
        System.out.println(++item + " " + OutletSelection[3]);

        System.out.println(++item + " " + OutletSelection[4]);
        System.out.println(++item + " " + OutletSelection[5]);
        System.out.println(++item + " " + OutletSelection[6]);
        System.out.println(++item + " " + OutletSelection[7]);

        System.out.println(++item + " " + Restart);
        System.out.println(++item + " " + Reserve);
    }

    public UpsConfig()
    {
        PublicIPAddress = new String[IP_MAX_NUM];
        for (int i = 0; i < IP_MAX_NUM; i++)
            PublicIPAddress[i] = "0.0.0.0";

        // Get loopback host name and ip address
        InetAddress ip = null;
        try
        {
            byte[] ipAddr =
            { 127, 0, 0, 1 };
            ip = InetAddress.getByAddress(ipAddr);
            ipaddrslave = UpsConfig.javaInetAddr(ip.getHostAddress());
            SlaveAgentName = ip.getHostName();
        }
        catch (Exception e)
        {
        }

        // Both outlet arrays must exist before readFromCfgFile runs, because it assigns into fixed
        // indexes 0 to 7 and never allocates them.
        uSlaveOutletSelection = new int[8];
        for (int i = 0; i < 8; i++)
            uSlaveOutletSelection[i] = OUTLET_A;

        uPCID = PA_INDEX;
        uShutdownStartDelay = 0;
        uShutdownNeedTime = 180;
        uExtCmdRunTime = 0;
        uSystemExitStatus = UpsConfig.SHUTDOWN_MODE_SHUTDOWN;
        uCloseKVMMode = 0;
        uKvmGuestOSClose = 0;
        strExternalCommand = new String();
        SlaveShutDownMode = 0;
        SlaveRestart = false;
        command = false;
        ClientName = "";
        ShutdownDelay = 0;
        ShutdownSoftware = new String();
        ForceShutdownDelay = 0;

        OutletSelection = new int[8];
        for (int i = 0; i < 8; i++)
            OutletSelection[i] = OUTLET_A;

        Restart = false;

        Reserve = 0;

    }
}
