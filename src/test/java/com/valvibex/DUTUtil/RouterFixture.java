package com.valvibex.DUTUtil;

import org.junit.After;

/** A test logged in to the full router, which is put back to the settings file after each test. */
abstract class RouterFixture
{
    final DUTUtil dut = Routers.login();
    final StringBuilder text = new StringBuilder();
    final Integer value = new Integer(-1);

    @After
    public void reset()
    {
        Routers.reset();
    }

    String text()
    {
        String s = text.toString();
        text.setLength(0);
        return s;
    }
}
