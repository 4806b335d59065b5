package com.valvibex.DUTUtil;

import static com.valvibex.DUTUtil.DUTUtil.*;
import static com.valvibex.DUTUtil.Routers.ok;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.Test;

public class WanVpnTest extends RouterFixture
{
    @Test
    public void wanSettersPerIndex()
    {
        Integer total = new Integer(0);
        ok(dut.RT_totalWanIf(text, total));
        assertEquals(2, total.intValue());
        text();
        ok(dut.RT_setWanStaticIP(0, "198.51.100.2", "255.255.255.0", "198.51.100.1", "198.51.100.53", ""));
        ok(dut.RT_setWanMACAddress(0, "AA-BB-CC-DD-EE-FF"));
        ok(dut.RT_setWanType(1, WAN_TYPE_PPPOE));
        ok(dut.RT_setWanPPPoE(1, "isp-user", "isp-pw"));
        dut.RT_getWanConfig(0, text);
        String wan0 = text();
        assertTrue(wan0, wan0.contains("\"ipaddr\":\"198.51.100.2\"") && wan0.contains("\"hwaddr\":\"AA-BB-CC-DD-EE-FF\""));
        assertFalse(wan0.contains("pppoe"));
        dut.RT_getWanConfig(1, text);
        assertEquals("{\"wan_type\":\"0\",\"pppoe_username\":\"isp-user\",\"pppoe_passwd\":\"isp-pw\"}", text());
        ok(dut.RT_setWanDHCP(1, "198.51.100.53", ""));
        ok(dut.RT_setWanPPTPL2TP(1, "vpn.isp.example", 1, "", "", "", 0, "", "", "u", "p"));
        dut.RT_getWanConfig(1, text);
        assertTrue(text().contains("\"heartbeat_x\":\"vpn.isp.example\",\"dhcpenable\":\"1\""));

        assertEquals(DUT_RESULT_INDEX_OUT_OF_RANGE, dut.RT_setWanType(2, WAN_TYPE_DHCP));
        assertEquals(DUT_RESULT_INDEX_OUT_OF_RANGE, dut.RT_getWanConfig(-1, text));
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setWanType(0, WAN_TYPE_UNKNOWN));
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setWanStaticIP(0, "198.51.100.300", "255.255.255.0", "198.51.100.1", "", ""));
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setWanMACAddress(0, "AA:BB:CC:DD:EE"));

        ok(dut.RT_setWanUpDown(1, 1));
        dut.RT_getWanUpDown(1, value);
        assertEquals(1, value.intValue());
    }

    @Test
    public void wanDetection()
    {
        assertEquals(DUT_RESULT_NO_DATA, dut.RT_getDetectWanType(value));
        ok(dut.RT_startWanDetect());
        dut.RT_getDetectWanType(value);
        assertEquals(WANDET_TYPE_IPCONFICT, value.intValue());
        ok(dut.RT_fixLanIPconfict());
        dut.RT_getDetectWanType(value);
        assertEquals(WANDET_TYPE_DHCP, value.intValue());
        dut.RT_getDetectWanStatus(value);
        assertEquals(WANDET_STATUS_CONNECTED, value.intValue());
        Long ip = new Long(0), gateway = new Long(0), dns = new Long(0), lease = new Long(0), expires = new Long(0);
        ok(dut.RT_getDetectWanIPConfig(ip, gateway, dns, lease, expires));
        assertEquals("203.0.113.7", DUTUtil.inetNtoA(ip));
        assertEquals(DUTUtil.inetAtoN("203.0.113.1"), gateway.longValue());
        assertEquals(86400, lease.longValue());
    }

    @Test
    public void qosRoundTrips()
    {
        Integer type = new Integer(-1);
        Long up = new Long(0), down = new Long(0);
        ok(dut.RT_setQoS(1, QOS_TYPE_BANDWIDTH_LIMITER));
        dut.RT_getQoS(value, type);
        assertEquals(1, value.intValue());
        assertEquals(QOS_TYPE_BANDWIDTH_LIMITER, type.intValue());
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setQoS(1, QOS_TYPE_UNKNOWN + 1));
        ok(dut.RT_setQoSBandwidthLimiter("{\"rules\":[{\"mac\":\"AA:BB:CC:00:00:01\",\"up\":512}]}"));
        dut.RT_getQoSBandwidthLimiter(text);
        assertEquals("{\"rules\":[{\"mac\":\"AA:BB:CC:00:00:01\",\"up\":512}]}", text());
        ok(dut.RT_setQoSTraditional(5000, 50000));
        dut.RT_getQoSTraditional(up, down);
        assertEquals(50000, down.longValue());
        ok(dut.RT_setQoSAdaptive(QOS_ADAPTIVE_TYPE_WEBSURFING, 7000, 70000));
        dut.RT_getQoSAdaptive(type, up, down);
        assertEquals(QOS_ADAPTIVE_TYPE_WEBSURFING, type.intValue());
        assertEquals(7000, up.longValue());
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setQoSAdaptive(4, 1, 1));
    }

    @Test
    public void liveUpdate()
    {
        assertEquals(DUT_RESULT_NO_DATA, dut.RT_liveUpdate_DoUpgrade());
        ok(dut.RT_liveUpdate_CheckUpdate());
        dut.RT_liveUpdate_CheckResult(text);
        assertTrue(text().contains("\"webs_state_flag\":1,\"webs_state_info\":\"3.0.0.4.388_22068\""));
        ok(dut.RT_liveUpdate_DoUpgrade());
        dut.RT_firmwareExtNumber(text);
        assertEquals("22068", text());
        dut.RT_liveUpdate_CheckUpdate();
        dut.RT_liveUpdate_CheckResult(text);
        assertTrue(text().contains("\"webs_state_flag\":0"));
        assertEquals(DUT_RESULT_NO_DATA, dut.RT_liveUpdate_DoUpgrade());
    }

    @Test
    public void vpnClients() throws Exception
    {
        ok(dut.RT_addVPNClient("{\"type\":0,\"desc\":\"office\"}"));
        ok(dut.RT_addVPNClient("{\"type\":2,\"desc\":\"home\"}"));
        ok(dut.RT_addVPNClient("{\"type\":2,\"desc\":\"cloud\"}"));
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_addVPNClient("{\"type\":3}"));
        dut.RT_getVPNClientList(VPNC_TYPE_PPTP, text);
        assertEquals("[{\"type\":0,\"desc\":\"office\",\"active\":0}]", text());
        ok(dut.RT_activateVPNClient(VPNC_TYPE_OPENVPN, 1));
        dut.RT_getVPNClientList(VPNC_TYPE_OPENVPN, text);
        assertEquals("[{\"type\":2,\"desc\":\"home\",\"active\":0},{\"type\":2,\"desc\":\"cloud\",\"active\":1}]", text());
        ok(dut.RT_deactivateVPNClient());
        dut.RT_getVPNClientList(VPNC_TYPE_OPENVPN, text);
        assertFalse(text().contains("\"active\":1"));

        File profile = File.createTempFile("client", ".ovpn");
        Files.write(profile.toPath(), "client\nremote vpn.example 1194\n".getBytes());
        ok(dut.RT_uploadOpenVPNProfile(0, profile.getPath()));
        assertEquals(DUT_RESULT_FILE_OPEN_FAILED, dut.RT_uploadOpenVPNProfile(0, profile.getPath() + ".missing"));
        dut.RT_getVPNClientList(VPNC_TYPE_OPENVPN, text);
        assertTrue(text().contains("\"desc\":\"home\",\"active\":0,\"profile\":\"client\\u000aremote vpn.example 1194"));
        profile.delete();

        ok(dut.RT_delVPNClient(VPNC_TYPE_OPENVPN, 0));
        assertEquals(DUT_RESULT_INDEX_OUT_OF_RANGE, dut.RT_delVPNClient(VPNC_TYPE_OPENVPN, 1));
        assertEquals(DUT_RESULT_INDEX_OUT_OF_RANGE, dut.RT_activateVPNClient(VPNC_TYPE_L2TP, 0));
        ok(dut.RT_clearVPNClientList(VPNC_TYPE_PPTP));
        dut.RT_getVPNClientList(VPNC_TYPE_PPTP, text);
        assertEquals("[]", text());
        dut.RT_getVPNClientList(VPNC_TYPE_OPENVPN, text);
        assertTrue(text().contains("cloud"));

        Integer pptp = new Integer(-1);
        ok(dut.RT_setPPTPServer(1, 1, "[{\"user\":\"guest\",\"pass\":\"pw\"}]"));
        ok(dut.RT_getPPTPServer(value, pptp, text));
        assertEquals(1, value.intValue());
        assertEquals(1, pptp.intValue());
        assertEquals("[{\"user\":\"guest\",\"pass\":\"pw\"}]", text());
    }

    @Test
    public void notifications()
    {
        ok(dut.RT_setNotificationStatus("1002", "1765987200", 1));
        dut.RT_getNotification(text);
        assertTrue(text().contains("\"event_id\":\"1002\",\"timestamp\":\"1765987200\",\"status\":1"));
        assertEquals(DUT_RESULT_NOT_FOUND_DATA, dut.RT_setNotificationStatus("1002", "1", 1));
        ok(dut.RT_delNotification("1002", "1765987200"));
        dut.RT_getNotification(text);
        assertFalse(text().contains("1002"));
        assertEquals(DUT_RESULT_NOT_FOUND_DATA, dut.RT_delNotification("1002", "1765987200"));
    }

    @Test
    public void usbAndWakeOnLan()
    {
        ok(dut.RT_usbEject("sda"));
        dut.RT_usbInfo(text);
        assertEquals("[{\"node\":\"sdb\",\"label\":\"Media\",\"size\":\"1TB\"}]", text());
        dut.RT_usbIsExist(text);
        assertEquals("{\"usb_exist\":1}", text());
        assertEquals(DUT_RESULT_NOT_FOUND_DATA, dut.RT_usbEject("sda"));
        dut.RT_usbEject("sdb");
        dut.RT_usbIsExist(text);
        assertEquals("{\"usb_exist\":0}", text());

        ok(dut.RT_wol("aa:bb:cc:00:00:01"));
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_wol("aa:bb:cc:00:00:0g"));
    }

    @Test
    public void clientIcons()
    {
        byte[] icon = "\u0089PNG-icon-bytes".getBytes();
        CRC32 crc = new CRC32();
        crc.update(icon);
        Long sum = new Long(0), size = new Long(0);
        ok(dut.RT_setClientListIcon("aa:bb:cc:00:00:02", IMAGE_TYPE_PNG, icon, sum));
        assertEquals(crc.getValue(), sum.longValue());

        byte[] buffer = new byte[64];
        sum = new Long(0);
        ok(dut.RT_getClientListIcon("AA:BB:CC:00:00:02", value, buffer, size, sum));
        assertEquals(IMAGE_TYPE_PNG, value.intValue());
        assertEquals(icon.length, size.longValue());
        assertEquals(crc.getValue(), sum.longValue());
        assertArrayEquals(icon, java.util.Arrays.copyOf(buffer, icon.length));

        size = new Long(0);
        assertEquals(DUT_RESULT_BUFFER_TOO_SMALL, dut.RT_getClientListIcon("AA:BB:CC:00:00:02", value, new byte[4], size, sum));
        assertEquals(icon.length, size.longValue());
        assertEquals(DUT_RESULT_NO_DATA, dut.RT_getClientListIcon("AA:BB:CC:00:00:09", value, buffer, size, sum));
        assertEquals(DUT_RESULT_INVALID_VALUE, dut.RT_setClientListIcon("aa:bb:cc:00:00:02", IMAGE_TYPE_UNKNOWN, icon, sum));
    }
}
