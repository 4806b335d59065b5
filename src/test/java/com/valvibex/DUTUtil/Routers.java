package com.valvibex.DUTUtil;

import static org.junit.Assert.assertEquals;

/** The routers of stubs/routers.conf, as the tests log in to them. */
final class Routers
{
    static final String FULL = "127.0.0.1";
    static final String SMALL = "127.0.0.2";

    static DUTUtil login()
    {
        return login(FULL, "admin", "admin1234");
    }

    static DUTUtil login(String host, String user, String pass)
    {
        DUTUtil dut = new DUTUtil();
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, dut.init());
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, dut.hostAddress(host, 80, DUTUtil.PROTOCOL_TYPE_HTTP));
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, dut.authorization(user, pass));
        return dut;
    }

    static void ok(int status)
    {
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, status);
    }

    /** Puts the full router back to the settings file. */
    static void reset()
    {
        assertEquals(DUTUtil.DUT_RESULT_SUCCESS, login().RT_factoryDefault());
    }
}
