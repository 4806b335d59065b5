/*
 * Round-trips settings on the full router through a RouterFixture session, following each setter
 * with the matching getter. The shared text buffer is read with text(), which also empties it for
 * the next getter. RouterFixture restores factory settings after every test, so each test starts
 * from the same values. Covers JSON documents, numeric modes, reports, NVRAM with service
 * restarts, reboot and factory default, cloud access, smart sync and the AP survey.
 */
package com.valvibex.DUTUtil;

import static com.valvibex.DUTUtil.DUTUtil.*;
import static com.valvibex.DUTUtil.Routers.ok;
import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class SettingsTest extends RouterFixture
{
    @Test
    public void documentsSetAndReadBack()
    {
        // Whitespace in the input is dropped: the getter returns the compact JSON.
        ok(dut.RT_setWirelessConfig("{ \"wl0_ssid\" : \"Attic\",\n \"wl1_ssid\": \"Attic-5G\" }"));
        dut.RT_getWirelessConfig(text);
        assertEquals("{\"wl0_ssid\":\"Attic\",\"wl1_ssid\":\"Attic-5G\"}", text());
        ok(dut.RT_setSecurity("{\"score\":90}"));
        dut.RT_securityAssessment(text);
        assertEquals("{\"score\":90}", text());

        // Guest networks take two indices. Entry (1, 2) is set, (0, 0) keeps its default and (0,
        // 1) holds nothing, so it gives NO_DATA. A first index of 2 or a second of 3 is out of
        // range.
        ok(dut.RT_setGuestWireless(1, 2, "{\"ssid\":\"Guest-5G\"}"));
        ok(dut.RT_getGuestWireless(0, 0, text));
        assertEquals("{\"enable\":1,\"ssid\":\"Home-Guest\",\"key\":\"guest-pass\"}", text());
        dut.RT_getGuestWireless(1, 2, text);
        assertEquals("{\"ssid\":\"Guest-5G\"}", text());
        assertEquals(DUT_RESULT_NO_DATA, dut.RT_getGuestWireless(0, 1, text));
        assertEquals(DUT_RESULT_INDEX_OUT_OF_RANGE, dut.RT_setGuestWireless(2, 0, "{}"));
        assertEquals(DUT_RESULT_INDEX_OUT_OF_RANGE, dut.RT_getGuestWireless(0, 3, text));

        // Malformed JSON is rejected before anything is saved, so the DNS entries stay empty.
        assertEquals(DUT_RESULT_JSON_UNABLE_TO_PARSE, dut.RT_setDNSConfig("{\"dns1\":"));
        dut.RT_getDNSConfig(text);
        assertEquals("{\"dns1\":\"\",\"dns2\":\"\"}", text());

        ok(dut.RT_setFTPShareMode(1));
        dut.RT_getFTPService(text);
        assertEquals("{\"enable\":0,\"anonymous\":1}", text());
        // Samba share mode 2 is rejected as invalid.
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setSambaShareMode(2));
    }

    @Test
    public void numbersSetAndReadBack()
    {
        ok(dut.RT_setOperationMode(OPERATION_TYPE_HOTSPOT));
        dut.RT_getOperationMode(value);
        assertEquals(OPERATION_TYPE_HOTSPOT, value.intValue());
        // Mode 6 is rejected, and the mode set before it is kept.
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setOperationMode(6));
        dut.RT_getOperationMode(value);
        assertEquals(OPERATION_TYPE_HOTSPOT, value.intValue());

        // A repeater set up from JSON also switches the operation mode to repeater.
        ok(dut.RT_setupRepeater("{\"wlc_ssid\":\"Office-WPA2\"}"));
        dut.RT_getOperationMode(value);
        assertEquals(OPERATION_TYPE_REPEATER, value.intValue());

        ok(dut.RT_startWirelessWPS("{\"wps_band\":0}"));
        dut.RT_getWirelessWPSStatus(value);
        assertEquals(WPS_STATUS_PROCESS, value.intValue());
    }

    @Test
    public void reportsFromTheSettings()
    {
        dut.RT_clientList(text);
        assertTrue(text().contains("\"name\":\"phone\""));
        dut.RT_bwdpi_ClientList(text);
        assertTrue(text().contains("\"rx\":1200"));
        dut.RT_bwdpi_Status(value);
        assertEquals(1, value.intValue());
        dut.RT_getAiHomeAPILevelExt(value);
        assertEquals(12, value.intValue());
        dut.RT_checkAsusModel2Json(text);
        assertEquals("{\"model_check\":1,\"productid\":\"RT-AX1800\"}", text());

        Integer total = new Integer(0);
        // Fills both the interface list and the count; 2 matches the two names returned.
        ok(dut.RT_totalWirelessIf(text, total));
        assertEquals("[\"wl0\",\"wl1\"]", text());
        assertEquals(2, total.intValue());

        dut.RT_getXSetting(text);
        assertEquals("{\"x_Setting\":\"0\"}", text());
        // Enabling the setting flips x_Setting from "0" to "1".
        dut.RT_enableXSetting();
        dut.RT_getXSetting(text);
        assertEquals("{\"x_Setting\":\"1\"}", text());
    }

    @Test
    public void nvramAndServices()
    {
        Long services = new Long(-1);
        // Service flags are ORed together. The pending restart mask reads back 0x21, and
        // RT_restartService clears it to 0.
        ok(dut.RT_setNVRAM("{\"wl0_ssid\":\"Upstairs \\\"A\\\"\",\"wl0_closed\":1}", "apply", START_SERVICE_WIRELESS | START_SERVICE_QOS));
        dut.RT_queryRestartServices(services);
        assertEquals(0x21, services.longValue());
        ok(dut.RT_restartService());
        dut.RT_queryRestartServices(services);
        assertEquals(0, services.longValue());
        // Names may be separated by commas or a semicolon. Values come back as strings (1 becomes
        // "1"), and escaped quotes survive the round trip.
        ok(dut.RT_getNVRAM("wl0_ssid,wl0_closed;SSID", text));
        assertEquals("{\"wl0_ssid\":\"Upstairs \\\"A\\\"\",\"wl0_closed\":\"1\",\"SSID\":\"Home-2G\"}", text());
        // A JSON array instead of an object is invalid.
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setNVRAM("[1]", "apply", 0));
    }

    @Test
    public void rebootAndFactoryDefault()
    {
        dut.RT_setWirelessDFS(1);
        // A reboot ends the session, so reads fail with NOT_LOGGED until the next login. The DFS
        // value survives the reboot but not a factory default.
        ok(dut.RT_systemReboot());
        assertEquals(DUT_RESULT_NOT_LOGGED, dut.RT_getWirelessDFS(value));
        ok(dut.authorization("admin", "admin1234"));
        dut.RT_getWirelessDFS(value);
        assertEquals(1, value.intValue());
        ok(dut.RT_factoryDefault());
        dut.authorization("admin", "admin1234");
        dut.RT_getWirelessDFS(value);
        assertEquals(0, value.intValue());
    }

    @Test
    public void cloudAccessSeenInWebdavInfo()
    {
        // DDNS and WebDAV settings show up in RT_getInfo, which needs no session. An empty host
        // name and protocol 3 are invalid.
        ok(dut.RT_setDDNSService(true, "home.example.net"));
        ok(dut.RT_setWebdavService(1, 1, WEBDAV_PROTOCOLS_HTTPS));
        DUT_PKT_GET_INFO info = new DUT_PKT_GET_INFO();
        DUTUtil.RT_getInfo(Routers.FULL, 80, PROTOCOL_TYPE_HTTP, 5, info);
        assertEquals(1, info.WebdavInfo.EnableDDNS);
        assertEquals("home.example.net", info.WebdavInfo.HostName);
        assertEquals(1, info.WebdavInfo.EnableWebDav);
        assertEquals(WEBDAV_PROTOCOLS_HTTPS, info.WebdavInfo.HttpType);

        // With zeros this call turns DDNS and WebDAV off and sets the protocol, as the first
        // router's discovery reply then shows.
        ok(dut.RT_enableAiCloud(0, 0, "", WEBDAV_PROTOCOLS_BOTH));
        ArrayList<DUT_PKT_GET_INFO> found = new ArrayList<DUT_PKT_GET_INFO>();
        DUTUtil.deviceDiscover(500, found);
        assertEquals(0, found.get(0).WebdavInfo.EnableDDNS);
        assertEquals(0, found.get(0).WebdavInfo.EnableWebDav);
        assertEquals(WEBDAV_PROTOCOLS_BOTH, found.get(0).WebdavInfo.HttpType);
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setDDNSService(true, ""));
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setWebdavService(1, 1, 3));
    }

    @Test
    public void smartSyncAndSurvey()
    {
        SMARTSYNC_INFO sync = new SMARTSYNC_INFO();
        // No sync rule exists at first. Only one can be added: a second gives LIST_IS_FULL, and
        // deleting it brings NO_DATA back.
        assertEquals(DUT_RESULT_NO_DATA, dut.RT_getSmartSync(sync));
        ok(dut.RT_addSmartSync(SMARTSYNC_INFO.SMARTSYNC_CLOUDTYPE_WEBSTORAGE, "me", "pw",
                SMARTSYNC_INFO.SMARTSYNC_RULE_UPLOAD_ONLY, "/mnt/sda1/photos"));
        assertEquals(DUT_RESULT_LIST_IS_FULL, dut.RT_addSmartSync(SMARTSYNC_INFO.SMARTSYNC_CLOUDTYPE_WEBSTORAGE, "me", "pw",
                SMARTSYNC_INFO.SMARTSYNC_RULE_UPLOAD_ONLY, "/mnt/sda1"));
        ok(dut.RT_getSmartSync(sync));
        assertEquals("me", sync.username);
        assertEquals("/mnt/sda1/photos", sync.sync_path);
        assertEquals(SMARTSYNC_INFO.SMARTSYNC_RULE_UPLOAD_ONLY, sync.sync_rule);
        assertEquals(SMARTSYNC_INFO.SMARTSYNC_STATUS_INITIAL, sync.sync_status);
        ok(dut.RT_delSmartSync());
        assertEquals(DUT_RESULT_NO_DATA, dut.RT_getSmartSync(new SMARTSYNC_INFO()));

        // The AP list stays empty until RT_startAPList runs a survey.
        assertEquals(DUT_RESULT_NO_DATA, dut.RT_getAPList(text));
        ok(dut.RT_startAPList());
        ok(dut.RT_getAPList(text));
        assertTrue(text().contains("\"ssid\":\"Office-WPA2-5G\""));
    }
}
