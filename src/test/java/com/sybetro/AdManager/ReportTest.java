/*
 * Checks how AdManager reports cheating and sends encoded posts, with every request caught by
 * Server on the proxy port. Each test gets a fresh server, a started game whose device ID is
 * device-3 and a manager for app 12. @After stops the server again so the next test can bind the
 * same port. Reports are matched against CHEATING plus the extras that follow it.
 */
package com.sybetro.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.sybetro.k1to50.Game;
import com.sybetro.k1to50.k1to50;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * The serial comes from the device ID and appid from the manager; the trailing space in
     * assertions separates the URL from the empty body.
     */
    static final String CHEATING = "http://ranking1.game-studio.example/cheatinguser/adduser.php?serial=device-3&appid=12";

    Server m_pServer;
    AdManager m_pManager;

    @Before
    public void start() throws Exception {
        m_pServer = new Server();
        k1to50 activity = Game.start();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("device-3");
        m_pManager = AdManagerTest.make(activity, "12", false);
    }

    @After
    public void stop() throws Exception {
        m_pServer.stop();
    }

    @Test
    public void dataEncryptKeepsValuesAndReportsTampering() {
        DataEncrypt pInt = new DataEncrypt(m_pManager);
        pInt.SetInt(5);
        assertEquals(5, pInt.GetInt());
        // Overwriting the plain copy does not change GetInt, which still returns 5, and the
        // mismatch is reported with the forged and kept values.
        pInt.m_iOri = 99;
        assertEquals(5, pInt.GetInt());
        assertEquals(CHEATING + "&ori=99&temp=5 ", m_pServer.await("&ori=99"));

        DataEncrypt pFloat = new DataEncrypt(m_pManager);
        pFloat.SetFloat(1.5f);
        assertEquals(1.5f, pFloat.GetFloat(), 0);
        // No report exists before TestFloat; after it the value still reads 1.5 and a report with
        // ori 10 arrives, the floats written with six decimals.
        assertNull(m_pServer.find("&ori=10"));
        pFloat.TestFloat();
        assertEquals(1.5f, pFloat.GetFloat(), 0);
        assertEquals(CHEATING + "&ori=10.000000&temp=1.500000 ", m_pServer.await("&ori=10"));
        // The warning toast is posted to the main thread, so the looper runs first.
        Game.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Cheating is detected!!"));
    }

    @Test
    public void dataCheatingReportsWithTheExtraAndWarns() {
        m_pManager.AdManagerDataCheating("&score=999");
        Game.idle();

        assertEquals(CHEATING + "&score=999 ", m_pServer.await("&score="));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Cheating is detected!!"));
    }

    @Test
    public void encodedPostsCarryTheDataWithItsSumAndReturnTheFirstLine() throws Exception {
        // A two-line answer; only the first line comes back from SendRecvHTTPMessageEncodeGetData.
        m_pServer.m_answers.put("/rank/get.php", "first+line&100%\nsecond");
        // The '+', '&' and '%' in the data survive the escaping that Server.decode undoes.
        m_pManager.SendHTTPMessageEncode("http://ranking1.game-studio.example/rank/put.php", "id=7&score=+35%");
        assertEquals("id=7&score=+35%&sum=" + (("id=7&score=+35%".chars().sum()) % 1000),
                Server.decode(m_pServer.await("/rank/put.php").split(" ")[1]));

        assertTrue(m_pManager.SendRecvHTTPMessageEncode("http://ranking1.game-studio.example/rank/get.php", "id=7"));
        assertEquals("first+line&100%", m_pManager.SendRecvHTTPMessageEncodeGetData());
        // The decoded body is the data plus &sum= and its char sum mod 1000: for id=7 that is
        // 105+100+61+55 = 321, giving id=7&sum=321.
        assertEquals("id=7&sum=" + ("id=7".chars().sum() % 1000),
                Server.decode(m_pServer.await("/rank/get.php").split(" ")[1]));

        m_pServer.stop();
        // With nothing listening, the send returns false and the data getter gives null.
        assertFalse(m_pManager.SendRecvHTTPMessageEncode("http://ranking1.game-studio.example/rank/get.php", "id=7"));
        assertNull(m_pManager.SendRecvHTTPMessageEncodeGetData());
    }
}
