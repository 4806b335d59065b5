/*
 * Checks the listener hooks of a logged-in session. HTTP tracking reports each part of a request
 * and its reply to a listener together with the session's user data. Config download and upload
 * and firmware upgrade report progress as total and done counts. Each test logs in through
 * Routers, and the @After step restores factory settings so that changes do not leak into later
 * tests.
 */
package com.valvibex.DUTUtil;

import static com.valvibex.DUTUtil.DUTUtil.*;
import static com.valvibex.DUTUtil.Routers.ok;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

public class CallbackTest
{
    /**
     * One entry per tracking call, joined as action|message|userData.
     */
    final ArrayList<String> seen = new ArrayList<String>();
    /**
     * Each entry is {total, now} from one progress call.
     */
    final ArrayList<double[]> progress = new ArrayList<double[]>();

    @After
    public void reset()
    {
        Routers.reset();
    }

    /**
     * Progress callback, passed as a method reference. The assertion proves that the value given
     * to setUserData reaches every callback.
     */
    void record(double total, double now, Object userData)
    {
        assertEquals("mine", userData);
        progress.add(new double[] {total, now});
    }

    /**
     * Passes only if there were at least two calls, the done counts rise strictly, the last done
     * count equals total, and the first call already reported that total. For example {5000, a},
     * {5000, b}, {5000, 5000} with a < b < 5000 passes.
     */
    void assertGrowingTo(long total)
    {
        assertTrue(progress.size() > 1);
        for (int i = 1; i < progress.size(); i++)
            assertTrue(progress.get(i)[1] > progress.get(i - 1)[1]);
        assertEquals(total, (long) progress.get(progress.size() - 1)[1]);
        assertEquals(total, (long) progress.get(0)[0]);
    }

    @Test
    public void httpTrackingReachesTheListener()
    {
        DUTUtil dut = Routers.login();
        dut.setUserData("mine");
        dut.setOnHTTPTrackListener((action, message, userData) -> seen.add(action + "|" + message + "|" + userData));
        ok(dut.httpTrack(true));
        dut.RT_getDeviceName(new StringBuilder());
        // One request gives six tracking calls: index 1 is the outgoing header, index 4 the
        // incoming body and index 5 the end marker.
        assertEquals(6, seen.size());
        assertTrue(seen.get(1), seen.get(1).startsWith(HTTPTRACK_INFO_HEADER_OUT_ACTION + "|POST /RT_getDeviceName"));
        assertTrue(seen.get(1), seen.get(1).contains("Host: 127.0.0.1:80"));
        assertEquals(HTTPTRACK_INFO_DATA_IN_ACTION + "|Living room router|mine", seen.get(4));
        assertTrue(seen.get(5).startsWith(HTTPTRACK_INFO_END_ACTION));

        seen.clear();
        dut.RT_setWirelessConfig("{\"wl0_ssid\":\"Tracked\"}");
        // A setter's JSON body shows up as the outgoing data at index 2.
        assertEquals(HTTPTRACK_INFO_DATA_OUT_ACTION + "|{\"wl0_ssid\":\"Tracked\"}|mine", seen.get(2));

        seen.clear();
        // With tracking off, no listener calls happen at all for this session.
        ok(dut.httpTrack(false));
        dut.RT_getDeviceName(new StringBuilder());
        assertTrue(seen.isEmpty());

        // Over HTTPS the same positions carry the SSL data actions. This second session registers
        // no listener of its own, yet its events are expected in seen.
        DUTUtil https = new DUTUtil();
        https.init();
        https.hostAddress(Routers.FULL, 8443, PROTOCOL_TYPE_HTTPS);
        https.httpTrack(true);
        https.authorization("admin", "admin1234");
        assertTrue(seen.get(2).startsWith(HTTPTRACK_INFO_SSL_DATA_OUT_ACTION + "|login_username=admin"));
        assertTrue(seen.get(4).startsWith(HTTPTRACK_INFO_SSL_DATA_IN_ACTION + "|{\"token\""));
    }

    @Test
    public void configDownloadedAndUploadedBack() throws Exception
    {
        DUTUtil dut = Routers.login();
        dut.setUserData("mine");
        File file = File.createTempFile("router", ".conf");
        ok(dut.RT_config_Download(file.getPath(), this::record));
        assertGrowingTo(file.length());
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("[127.0.0.1]\n"));

        // Changing the mode after the download lets the upload prove that it restored the saved
        // value 3.
        dut.RT_setOperationMode(OPERATION_TYPE_AP);
        // Cleared so that assertGrowingTo sees only the upload's calls.
        progress.clear();
        ok(dut.RT_config_Upload(file.getPath(), this::record));
        assertGrowingTo(file.length());
        Integer mode = new Integer(-1);
        dut.RT_getOperationMode(mode);
        assertEquals(3, mode.intValue());
        file.delete();
    }

    @Test
    public void firmwareUploadedWithProgress() throws Exception
    {
        DUTUtil dut = Routers.login();
        dut.setUserData("mine");
        File image = File.createTempFile("firmware", ".trx");
        // 5000 zero bytes; only the byte count matters, since it becomes the reported total.
        Files.write(image.toPath(), new byte[5000]);
        ok(dut.RT_firmwareUpgrade(image.getPath(), this::record));
        assertGrowingTo(5000);
        image.delete();
    }

    @Test
    public void transfersAbortedMissingOrWithoutListener() throws Exception
    {
        DUTUtil dut = Routers.login();
        File file = File.createTempFile("router", ".conf");
        assertEquals(DUT_RESULT_FILE_TRANSFER_ABORTED,
                dut.RT_config_Download(file.getPath(), (total, now, userData) -> dut.RT_abortFileTransfer()));
        // A missing file fails with FILE_OPEN_FAILED, and a null listener is accepted, as the two
        // successful calls below show.
        assertEquals(DUT_RESULT_FILE_OPEN_FAILED, dut.RT_config_Upload(file.getPath() + ".missing", null));
        assertEquals(DUT_RESULT_FILE_OPEN_FAILED, dut.RT_firmwareUpgrade(file.getPath() + ".missing", null));
        ok(dut.RT_config_Download(file.getPath(), null));
        ok(dut.RT_config_Upload(file.getPath(), null));
        file.delete();
    }
}
