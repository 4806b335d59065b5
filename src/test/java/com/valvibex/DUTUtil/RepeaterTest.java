/*
 * Exercises repeater and client-mode setup on the full router: the site survey, checking a parent
 * AP's key, joining one or two parent APs, and the per-band roaming and radio settings. Each test
 * logs in with Routers.login, and @After restores factory settings. Routers.reset logs in as
 * admin, so tests that replace the login account first call RT_factoryDefault under the new
 * account; otherwise that reset login would fail.
 */
package com.valvibex.DUTUtil;

import static com.valvibex.DUTUtil.DUTUtil.*;
import static com.valvibex.DUTUtil.Routers.ok;
import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

public class RepeaterTest
{
    @After
    public void reset()
    {
        Routers.reset();
    }

    /**
     * Builds a parent AP with only an SSID and WPA key. A null key is used for open and WEP
     * networks.
     */
    static PAP_INFO parent(String ssid, String wpakey)
    {
        PAP_INFO pap = new PAP_INFO();
        pap.ssid = ssid;
        pap.wpakey = wpakey;
        return pap;
    }

    @Test
    public void siteSurvey()
    {
        ArrayList<SCANRESULT_INFO> aps = new ArrayList<SCANRESULT_INFO>();
        ok(Routers.login().getAPList(aps));
        // The survey holds four APs. Entry 2 is a 2.4 GHz WPA2 network checked field by field, and
        // entry 3 is on 5 GHz.
        assertEquals(4, aps.size());
        SCANRESULT_INFO office = aps.get(2);
        assertEquals("Office-WPA2", office.ssid);
        assertEquals("10:00:00:00:00:03", office.bssid);
        assertEquals(11, office.channel);
        assertEquals(WLAN_BAND_2GHZ, office.band);
        assertEquals(WLAN_AUTH_WPA2PSK, office.auth);
        assertEquals(WLAN_ENCRYPT_AES, office.encrypt);
        assertEquals(-55, office.singal);
        assertEquals(WLAN_MODE_11BGN, office.wireless_mode);
        // Disconnected before any setup; repeaterSetUp later expects this same entry to read as
        // connected.
        assertEquals(WLAN_IF_STATE_DISCONNECTED, office.connect_status);
        assertEquals(WLAN_BAND_5GHZ, aps.get(3).band);
    }

    @Test
    public void parentKeysChecked()
    {
        DUTUtil dut = Routers.login();
        // Passed as an out parameter. The library overwrites the Integer's value in place, so the
        // same object is read after every call.
        Integer result = new Integer(0);
        // Before any checkPAPAuth call there is no result to read, so the call returns NO_DATA.
        assertEquals(DUT_RESULT_NO_DATA, dut.checkPAPAuthResult(result));
        PAP_INFO wep = parent("Old-WEP", null);
        wep.use_wepkey_index = 2;
        wep.wepkeys[2] = "12345";
        Object[][] cases = {
            {parent("Office-WPA2", "office-pass"), PAP_AUTH_CORRECT},
            {parent("Office-WPA2", "guess"), PAP_AUTH_ERR_WPA},
            {parent("Cafe-Open", null), PAP_AUTH_CORRECT},
            {wep, PAP_AUTH_CORRECT},
        };
        // checkPAPAuth starts the check and checkPAPAuthResult reads it. Both calls succeed even
        // for a wrong WPA key, whose outcome is PAP_AUTH_ERR_WPA in result.
        for (Object[] c : cases) {
            ok(dut.checkPAPAuth(WLAN_BAND_2GHZ, 0, (PAP_INFO) c[0]));
            ok(dut.checkPAPAuthResult(result));
            assertEquals(c[1], result);
        }
        // Only wepkeys[2] was set, so pointing at index 1 makes the WEP check report
        // PAP_AUTH_ERR_WEP.
        wep.use_wepkey_index = 1;
        dut.checkPAPAuth(WLAN_BAND_2GHZ, 6, wep);
        dut.checkPAPAuthResult(result);
        assertEquals(PAP_AUTH_ERR_WEP, result.intValue());
        // The office SSID is not found on the 5 GHz band, and band value 2 is rejected as invalid.
        assertEquals(DUT_RESULT_NOT_FOUND_DATA, dut.checkPAPAuth(WLAN_BAND_5GHZ, 0, parent("Office-WPA2", "office-pass")));
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.checkPAPAuth(2, 0, parent("Office-WPA2", "office-pass")));
    }

    @Test
    public void repeaterSetUp()
    {
        DUTUtil dut = Routers.login();
        AP_INFO own = new AP_INFO();
        own.ssid = "Home-Ext";
        // A wrong key for either parent fails the whole setup. The next call, with both keys
        // right, succeeds.
        assertEquals(DUT_RESULT_SETUP_PARENT_AP_FAILED,
                dut.setupRepeater(parent("Office-WPA2", "office-pass"), parent("Office-WPA2-5G", "wrong"), own, null));
        ok(dut.setupRepeater(parent("Office-WPA2", "office-pass"), parent("Office-WPA2-5G", "office-pass"), own, null));
        Integer p0 = new Integer(0), p1 = new Integer(0), mode = new Integer(0);
        ok(dut.detectPAPConnected(p0, p1));
        assertEquals(WLAN_IF_STATE_CONNECTED, p0.intValue());
        assertEquals(WLAN_IF_STATE_CONNECTED, p1.intValue());
        ok(dut.linkQuality(p0, p1));
        // Link quality is the signal of each parent; -55 matches the survey entry of the 2.4 GHz
        // parent.
        assertEquals(-55, p0.intValue());
        assertEquals(-62, p1.intValue());
        dut.RT_getOperationMode(mode);
        assertEquals(OPERATION_TYPE_REPEATER, mode.intValue());
        ArrayList<SCANRESULT_INFO> aps = new ArrayList<SCANRESULT_INFO>();
        dut.getAPList(aps);
        assertEquals(WLAN_IF_STATE_CONNECTED, aps.get(2).connect_status);
    }

    @Test
    public void clientModeAndNewAccounts()
    {
        DUTUtil dut = Routers.login();
        // An SSID that is absent from the survey fails client setup.
        assertEquals(DUT_RESULT_SETUP_PARENT_AP_FAILED, dut.setupClientMode(parent("Nowhere", "x"), null));
        ok(dut.setupClientMode(parent("Cafe-Open", null), null));
        Integer p0 = new Integer(0), p1 = new Integer(0), mode = new Integer(0);
        dut.detectPAPConnected(p0, p1);
        assertEquals(WLAN_IF_STATE_CONNECTED, p0.intValue());
        // Client mode joins a single parent, so the second link stays disconnected.
        assertEquals(WLAN_IF_STATE_DISCONNECTED, p1.intValue());
        dut.RT_getOperationMode(mode);
        assertEquals(OPERATION_TYPE_MEDIA_BRIDGE, mode.intValue());

        // The overloads with two extra strings also replace the login account. The admin login
        // then fails, and the next session logs in with the new account.
        ok(dut.setupClientMode(parent("Cafe-Open", null), null, "client", "client-pw"));
        assertEquals(DUT_RESULT_LOGIN_AUTH_ACCOUNTFAIL, dut.authorization("admin", "admin1234"));
        dut = Routers.login(Routers.FULL, "client", "client-pw");
        ok(dut.setupRepeater(parent("Cafe-Open", null), null, new AP_INFO(), null, "rep", "rep-pw"));
        assertEquals(DUT_RESULT_LOGIN_AUTH_ACCOUNTFAIL, dut.authorization("client", "client-pw"));
        Routers.login(Routers.FULL, "rep", "rep-pw").RT_factoryDefault();
    }

    @Test
    public void roamingAssistAndRadioPerBand()
    {
        DUTUtil dut = Routers.login();
        Integer value = new Integer(0);
        // Roaming assist and radio state are stored per band: changing 5 GHz leaves 2.4 GHz at -70
        // and on.
        ok(dut.setRoamingAssist(WLAN_BAND_5GHZ, -60));
        dut.getRoamingAssist(WLAN_BAND_5GHZ, value);
        assertEquals(-60, value.intValue());
        dut.getRoamingAssist(WLAN_BAND_2GHZ, value);
        assertEquals(-70, value.intValue());
        ok(dut.setRadioOnOff(WLAN_BAND_5GHZ, 0));
        dut.getRadioOnOff(WLAN_BAND_5GHZ, value);
        assertEquals(0, value.intValue());
        dut.getRadioOnOff(WLAN_BAND_2GHZ, value);
        assertEquals(1, value.intValue());
        // Band values 2 and -1, and radio state 2, all return DUT_RESULT_INVALID_VALUE.
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.setRadioOnOff(2, 1));
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.getRoamingAssist(-1, value));
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.setRadioOnOff(WLAN_BAND_2GHZ, 2));
    }

    @Test
    public void loginAccountChanged()
    {
        DUTUtil dut = Routers.login();
        // Both changeLoginAccount and RT_changeLoginAccount replace the account, and an empty user
        // name is rejected.
        ok(dut.changeLoginAccount("owner", "owner-pw"));
        assertEquals(DUT_RESULT_LOGIN_AUTH_ACCOUNTFAIL, dut.authorization("admin", "admin1234"));
        dut = Routers.login(Routers.FULL, "owner", "owner-pw");
        ok(dut.RT_changeLoginAccount("second", "second-pw"));
        assertEquals(DUT_RESULT_LOGIN_AUTH_ACCOUNTFAIL, dut.authorization("owner", "owner-pw"));
        assertEquals(DUT_RESULT_INVALID_VALUE, Routers.login(Routers.FULL, "second", "second-pw").RT_changeLoginAccount("", "x"));
        Routers.login(Routers.FULL, "second", "second-pw").RT_factoryDefault();
    }
}
