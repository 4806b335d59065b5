/*
 * Covers the session lifecycle and the calls that need no login: error texts, address conversion,
 * the JSON checker, debug output, discovery and static info. Instance calls need init, hostAddress
 * and authorization first. Before init they return DUT_RESULT_INVALID_HANDLE, and before a
 * successful login they return DUT_RESULT_NOT_LOGGED. These tests only read router state, so no
 * reset runs after them.
 */
package com.valvibex.DUTUtil;

import static com.valvibex.DUTUtil.DUTUtil.*;
import static com.valvibex.DUTUtil.Routers.ok;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.CRC32;

import org.junit.Test;

public class SessionTest
{
    @Test
    public void libraryCalls()
    {
        assertTrue(DUTUtil.libVersionText().length() > 0);
        HashSet<String> texts = new HashSet<String>();
        // All 54 texts must be distinct, so no two codes in the range share a message and -53 gets
        // a text of its own.
        for (int code = DUT_RESULT_NO_DATA; code <= DUT_RESULT_SUCCESS; code++)
            texts.add(DUTUtil.strError(code));
        texts.add(DUTUtil.strError(-53));
        assertEquals(54, texts.size());
        assertEquals(0x7F000001L, DUTUtil.inetAtoN("127.0.0.1"));
        assertEquals("192.0.2.33", DUTUtil.inetNtoA(DUTUtil.inetAtoN("192.0.2.33")));
        assertEquals(-1, DUTUtil.inetAtoN("256.0.0.1"));
        assertEquals(-1, DUTUtil.inetAtoN("1.2.3"));
        assertEquals(-1, DUTUtil.inetAtoN(null));
    }

    @Test
    public void jsonChecker()
    {
        assertEquals(1, DUTUtil.isJsonValid("{\"a\":[1,-2.5e3,true,null,\"\\u00e9\"],\"b\":{}}"));
        for (String bad : new String[] {"{\"a\":}", "[1,]", "\"open", "{'a':1}", "01", "[1] 2", ""})
            assertEquals(bad, 0, DUTUtil.isJsonValid(bad));
    }

    /**
     * Runs in a child JVM so that its stderr can be captured on its own and the static debug
     * switch never changes the test JVM.
     */
    public static class DebugProbe
    {
        public static void main(String[] args)
        {
            DUTUtil.debug(true);
            DUTUtil.strError(DUT_RESULT_NOT_LOGGED);
            new DUTUtil().connectTimeout(5);
            DUTUtil.debug(false);
            DUTUtil.inetAtoN("10.1.2.3");
        }
    }

    @Test
    public void debugWritesOneLinePerCall() throws Exception
    {
        // Uses the same JVM, class path and library path, so the child loads the same library as
        // the tests.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"), DebugProbe.class.getName()).start();
        // stderr is read to the end before waitFor, so the child cannot block on a full pipe.
        String err = new String(p.getErrorStream().readAllBytes());
        assertEquals(0, p.waitFor());
        // With debug on, each call logs "name: result", where result is the status code returned;
        // connectTimeout on an uninitialised handle logs DUT_RESULT_INVALID_HANDLE. After
        // debug(false), inetAtoN logs nothing.
        assertTrue(err, err.contains("strError: 0"));
        assertTrue(err, err.contains("connectTimeout: " + DUT_RESULT_INVALID_HANDLE));
        assertFalse(err, err.contains("inetAtoN"));
    }

    @Test
    public void loginInBothForms()
    {
        DUTUtil dut = Routers.login();
        StringBuilder status = new StringBuilder();
        ok(dut.RT_getSystemStatus(status));
        assertTrue(status.toString().contains("\"cpu_usage\":12"));

        // The three-argument authorization also writes base, expected to equal the CRC32 of
        // "user:password" cast to int.
        Integer base = new Integer(0);
        ok(dut.authorization("admin", "admin1234", base));
        CRC32 crc = new CRC32();
        crc.update("admin:admin1234".getBytes());
        assertEquals((int) crc.getValue(), base.intValue());
    }

    @Test
    public void callsThatFail()
    {
        DUTUtil dut = new DUTUtil();
        StringBuilder text = new StringBuilder();
        // Before init even getLastError fails with INVALID_HANDLE.
        assertEquals(DUT_RESULT_INVALID_HANDLE, dut.RT_getSystemStatus(text));
        assertEquals(DUT_RESULT_INVALID_HANDLE, dut.getLastError(new Integer(0)));

        dut.init();
        // Protocol value 2 is rejected as invalid.
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.hostAddress(Routers.FULL, 80, 2));
        dut.hostAddress(Routers.FULL, 80, PROTOCOL_TYPE_HTTP);
        // Without a login the read fails and leaves the builder empty. getLastError then succeeds
        // and reports that failure code.
        assertEquals(DUT_RESULT_NOT_LOGGED, dut.RT_getSystemStatus(text));
        assertEquals("", text.toString());
        Integer last = new Integer(0);
        ok(dut.getLastError(last));
        assertEquals(DUT_RESULT_NOT_LOGGED, last.intValue());
        // A wrong password opens no session, so reads still fail with NOT_LOGGED.
        assertEquals(DUT_RESULT_LOGIN_AUTH_ACCOUNTFAIL, dut.authorization("admin", "admin"));
        assertEquals(DUT_RESULT_NOT_LOGGED, dut.RT_getSystemStatus(text));

        // An address with no router and a port with no listener both give COULDNT_CONNECT, while
        // HTTPS on 8443 logs in.
        dut.hostAddress("127.0.0.9", 80, PROTOCOL_TYPE_HTTP);
        assertEquals(DUT_RESULT_COULDNT_CONNECT, dut.authorization("admin", "admin1234"));
        dut.hostAddress(Routers.FULL, 8080, PROTOCOL_TYPE_HTTP);
        assertEquals(DUT_RESULT_COULDNT_CONNECT, dut.authorization("admin", "admin1234"));
        dut.hostAddress(Routers.FULL, 8443, PROTOCOL_TYPE_HTTPS);
        ok(dut.authorization("admin", "admin1234"));
    }

    @Test
    public void slowRouterTimesOut()
    {
        DUTUtil dut = new DUTUtil();
        dut.init();
        dut.hostAddress(Routers.SMALL, 80, PROTOCOL_TYPE_HTTP);
        // The small router answers slowly: a connect timeout of 1 gives OPERATION_TIMEDOUT and 3
        // is enough. RT_getInfo's own timeout argument of 1 times out in the same way.
        ok(dut.connectTimeout(1));
        assertEquals(DUT_RESULT_OPERATION_TIMEDOUT, dut.authorization("admin", "admin"));
        dut.connectTimeout(3);
        ok(dut.authorization("admin", "admin"));
        assertEquals(DUT_RESULT_OPERATION_TIMEDOUT,
                DUTUtil.RT_getInfo(Routers.SMALL, 80, PROTOCOL_TYPE_HTTP, 1, new DUT_PKT_GET_INFO()));
    }

    @Test
    public void finalizeFreesTheHandle()
    {
        DUTUtil dut = new DUTUtil();
        dut.init();
        ok(dut.getLastError(new Integer(0)));
        // After finalize is called directly the handle is gone, so any later call returns
        // INVALID_HANDLE.
        dut.finalize();
        assertEquals(DUT_RESULT_INVALID_HANDLE, dut.getLastError(new Integer(0)));
    }

    @Test
    public void deviceDiscovery()
    {
        ArrayList<DUT_PKT_GET_INFO> found = new ArrayList<DUT_PKT_GET_INFO>();
        ok(DUTUtil.deviceDiscover(3000, found));
        // Two routers answer, full first and small second. ExtendCap and the tunnel and WebDAV
        // blocks are filled from the discovery reply.
        assertEquals(2, found.size());
        DUT_PKT_GET_INFO full = found.get(0);
        assertEquals("RT-AX1800", full.ProductID);
        assertEquals(DUTUtil.inetAtoN(Routers.FULL), full.IPAddress);
        assertEquals(0x73, full.ExtendCap);
        assertEquals(8443, full.TunnelInfo.AppHttpPort);
        assertEquals(DUTUtil.inetAtoN("203.0.113.7"), full.WebdavInfo.WANIPAddr);
        assertEquals("RT-N12", found.get(1).ProductID);

        found.clear();
        // With the shorter wait of 500, only one router is returned.
        ok(DUTUtil.deviceDiscovers(500, 2, found));
        assertEquals(1, found.size());
        found.clear();
        // found is not cleared between these calls, so the results add up to 6. The failing calls
        // that follow add nothing.
        ok(DUTUtil.deviceDiscover(9999, 3000, found));
        ok(DUTUtil.deviceDiscovers(9999, 3000, 1, found));
        ok(DUTUtil.deviceDiscoverBySubnet(3000, 1, "127.0.0.255", found));
        assertEquals(6, found.size());
        assertEquals(DUT_RESULT_NOT_FOUND_DATA, DUTUtil.deviceDiscover(9998, 3000, found));
        assertEquals(DUT_RESULT_NOT_FOUND_DATA, DUTUtil.deviceDiscoverBySubnet(3000, 1, "127.1.0.255", found));
        assertEquals(6, found.size());
    }

    @Test
    public void infosvDiscovery()
    {
        StringBuilder json = new StringBuilder();
        // The infosv variants return all replies as one JSON array text. When nothing answers, the
        // builder stays empty.
        ok(DUTUtil.infosvDiscover(3000, json));
        assertEquals(1, DUTUtil.isJsonValid(json.toString()));
        assertTrue(json.toString().startsWith("[{\"PrinterInfo\":\"\",\"SSID\":\"Home-2G\""));
        assertTrue(json.toString().contains("\"ProductID\":\"RT-N12\""));
        json.setLength(0);
        ok(DUTUtil.infosvDiscovers(500, 1, json));
        assertFalse(json.toString().contains("RT-N12"));
        json.setLength(0);
        assertEquals(DUT_RESULT_NOT_FOUND_DATA, DUTUtil.infosvDiscoverBySubnet(3000, 1, "127.1.0.255", json));
        assertEquals("", json.toString());
    }

    @Test
    public void staticInfo()
    {
        DUT_PKT_GET_INFO info = new DUT_PKT_GET_INFO();
        // RT_getInfo works over HTTPS without a session. Plain HTTP on 8443 cannot connect and
        // leaves MacAddress empty.
        ok(DUTUtil.RT_getInfo(Routers.FULL, 8443, PROTOCOL_TYPE_HTTPS, 5, info));
        assertEquals("04:D9:F5:00:00:01", info.MacAddress);
        assertEquals(DUT_PKT_GET_INFO.OPERATION_MODE_ROUTER, info.OperationMode);
        Integer value = new Integer(0);
        ok(DUTUtil.RT_getHttpdAiHomeVer(Routers.FULL, 80, PROTOCOL_TYPE_HTTP, 5, value));
        assertEquals(3, value.intValue());
        ok(DUTUtil.RT_getAiHomeAPILevel(Routers.FULL, 80, PROTOCOL_TYPE_HTTP, 5, value));
        assertEquals(12, value.intValue());
        StringBuilder path = new StringBuilder();
        ok(DUTUtil.RT_getImagePath(Routers.FULL, 80, PROTOCOL_TYPE_HTTP, 5, path));
        assertTrue(path.toString().contains("RT-AX1800.png"));
        info = new DUT_PKT_GET_INFO();
        assertEquals(DUT_RESULT_COULDNT_CONNECT, DUTUtil.RT_getInfo(Routers.FULL, 8443, PROTOCOL_TYPE_HTTP, 5, info));
        assertEquals("", info.MacAddress);
    }

    @Test
    public void systemReads()
    {
        DUTUtil dut = Routers.login();
        StringBuilder name = new StringBuilder(), model = new StringBuilder(), firmware = new StringBuilder(), ext = new StringBuilder();
        ok(dut.RT_getDeviceName(name));
        assertEquals("Living room router", name.toString());
        ok(dut.RT_getModelname(model));
        assertEquals("RT-AX1800", model.toString());
        ok(dut.RT_firmwareInfo(firmware));
        assertTrue(firmware.toString().contains("\"firmver\":\"3.0.0.4.386_41535\""));
        // The extension number is the part of the firmware version after the underscore: 41535
        // from 3.0.0.4.386_41535.
        ok(dut.RT_firmwareExtNumber(ext));
        assertEquals("41535", ext.toString());
    }
}
