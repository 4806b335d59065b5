/*
 * Finds routers by discovery, prints a line for each one, then logs in to the first router found
 * and prints its static info and system status. The instance calls run in a fixed order: init,
 * then hostAddress, then authorization, and only then the session reads. The exit code is 1 when
 * no router answers or the last status read fails.
 */
import java.util.ArrayList;

import com.valvibex.DUTUtil.DUTUtil;
import com.valvibex.DUTUtil.DUT_PKT_GET_INFO;

/**
 * A caller's part: discovers the routers, picks one, logs in and prints its info and status.
 * Against the stand-in, the routers are those of stubs/routers.conf.
 */
public class Example
{
    public static void main(String[] args)
    {
        ArrayList<DUT_PKT_GET_INFO> found = new ArrayList<DUT_PKT_GET_INFO>();
        // The first argument is the wait handed to discovery. The returned status is printed even
        // when routers were found.
        int status = DUTUtil.deviceDiscover(3000, found);
        System.out.println("deviceDiscover: " + DUTUtil.strError(status) + ", " + found.size() + " routers");
        for (DUT_PKT_GET_INFO info : found)
            System.out.println("  " + DUTUtil.inetNtoA(info.IPAddress) + "  " + info.ProductID + "  " + info.SSID + "  firmware " + info.FirmwareVersion);
        // With no router there is nothing to log in to, so the program exits before found.get(0)
        // could throw.
        if (found.isEmpty())
            System.exit(1);

        DUT_PKT_GET_INFO chosen = found.get(0);
        DUTUtil dut = new DUTUtil();
        dut.init();
        dut.hostAddress(DUTUtil.inetNtoA(chosen.IPAddress), 80, DUTUtil.PROTOCOL_TYPE_HTTP);
        status = dut.authorization("admin", "admin1234");
        System.out.println("authorization on " + chosen.ProductID + ": " + DUTUtil.strError(status));

        DUT_PKT_GET_INFO info = new DUT_PKT_GET_INFO();
        // RT_getInfo is static and takes its own address, port, protocol and timeout (5), so it
        // needs no session. Its status is not checked here.
        DUTUtil.RT_getInfo(DUTUtil.inetNtoA(chosen.IPAddress), 80, DUTUtil.PROTOCOL_TYPE_HTTP, 5, info);
        System.out.println("info: MAC " + info.MacAddress + ", netmask " + info.NetMask + ", AiHome API level " + info.SWCtrlInfo.AiHOMEAPILevel);
        StringBuilder systemStatus = new StringBuilder();
        status = dut.RT_getSystemStatus(systemStatus);
        System.out.println("system status: " + DUTUtil.strError(status) + " " + systemStatus);
        // Only the last call decides the exit code: 0 when the system status read succeeded,
        // otherwise 1.
        System.exit(status == DUTUtil.DUT_RESULT_SUCCESS ? 0 : 1);
    }
}
