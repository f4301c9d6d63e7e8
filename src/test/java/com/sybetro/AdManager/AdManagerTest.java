/*
 * Exercises AdManager inside a Robolectric run of the k1to50 activity, where the Game shadow
 * records what reaches the native side and Server records every HTTP request sent to the proxy
 * port. Each test starts the activity with Game.start and builds managers through make or show. It
 * then waits either for a request to arrive or for an AdManagerMain field that another thread
 * fills in, while Server.waitFor keeps idling the main looper so posted work can finish. The
 * @After hook stops whatever server a test still holds, because every Server binds the same proxy
 * port.
 */
package com.sybetro.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.sybetro.k1to50.Game;
import com.sybetro.k1to50.R;
import com.sybetro.k1to50.k1to50;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Typefunc codes fed to k1to50.Arg0; in the first test one network error builds an AdManager
     * for app 23 and a second one replaces it.
     */
    static final int JNI_AD_SHOW = 1;
    static final int JNI_AD_HIDE = 2;
    static final int JNI_NETWORKERROR = 19;

    Server m_pServer;

    @After
    public void stopServer() throws Exception {
        // A test that stopped its own server sets the field to null so it is not shut down twice.
        if (m_pServer != null) {
            m_pServer.stop();
        }
    }

    /**
     * Builds a manager for the given app ID on the R.id.admanager area; the flag before the view
     * ID is always false here, the four references after it are null, and only the notice flag
     * varies.
     */
    static AdManager make(Activity pActivity, String strAppID, boolean bUseNotice) {
        return new AdManager(pActivity, strAppID, false, R.id.admanager, null, null, null, null, bUseNotice);
    }

    /**
     * Show posts work to the main thread, so the looper is idled before callers read
     * m_pAdManagerMain.
     */
    static AdManager show(Activity pActivity, String strAppID) {
        AdManager pManager = make(pActivity, strAppID, false);
        pManager.Show();
        Game.idle();
        return pManager;
    }

    // 광고 네트워크 대신: 받은 onPause/onResume을 기록한다
    static class Network extends AdManagerAdam {
        /**
         * Lifecycle calls in arrival order, so a test can check that pause came before resume.
         */
        final List<String> m_calls = new ArrayList<String>();

        Network(AdManager pManager) {
            super(pManager, '1');
        }

        public void onPause() {
            m_calls.add("pause");
        }

        public void onResume() {
            m_calls.add("resume");
        }
    }

    @Test
    public void networkErrorMakesTheAdManagerThatShowsHidesAndFollowsTheGame() throws Exception {
        m_pServer = new Server();
        // The path carries the app ID, so awaiting this exact path also shows that the
        // network-error path used app 23.
        m_pServer.m_answers.put("/ads/23/which.php", "0001100000");
        k1to50 activity = Game.start();
        // Set before the error code so the new manager picks it up as m_strKeywords.
        k1to50.s_strGCMID = "push-1";
        k1to50.Arg0(JNI_NETWORKERROR);
        m_pServer.await("/ads/23/which.php");
        AdManager pManager = ReflectionHelpers.getStaticField(k1to50.class, "s_pAdManager");
        // m_pAdam is filled on another thread once which.php is answered, hence the polling wait.
        Server.waitFor(() -> pManager.m_pAdManagerMain.m_pAdam != null);
        assertEquals("23", pManager.m_strAppID);
        assertEquals(R.id.admanager, pManager.m_iAdManagerViewID);
        assertEquals("push-1", pManager.m_strKeywords);

        View adArea = activity.findViewById(R.id.admanager);
        // Hide collapses the area to height 0 and makes it INVISIBLE; Show below brings back
        // height 50 and VISIBLE.
        k1to50.Arg0(JNI_AD_HIDE);
        Game.idle();
        assertEquals(0, adArea.getLayoutParams().height);
        assertEquals(View.INVISIBLE, adArea.getVisibility());
        k1to50.Arg0(JNI_AD_SHOW);
        Game.idle();
        assertEquals(50, adArea.getLayoutParams().height);
        assertEquals(View.VISIBLE, adArea.getVisibility());

        // Swapping in the recorder lets the activity's pause and resume be seen reaching the ad
        // network.
        Network pNetwork = new Network(pManager);
        pManager.m_pAdManagerMain.m_pAdam = pNetwork;
        Game.s_controller.pause();
        Game.idle();
        Game.s_controller.resume();
        Game.idle();
        assertEquals(Arrays.asList("pause", "resume"), pNetwork.m_calls);

        // A second network error leaves the old manager not showing and stores a different manager
        // in s_pAdManager.
        k1to50.Arg0(JNI_NETWORKERROR);
        Game.idle();
        assertFalse(pManager.m_pAdManagerMain.m_bShow);
        assertTrue(pManager != ReflectionHelpers.getStaticField(k1to50.class, "s_pAdManager"));
    }

    @Test
    public void whichFallsBackToTheSavedStringThenTheDefault() throws Exception {
        m_pServer = new Server();
        Activity activity = Game.start();
        // The key matches which.php for any app ID; this four-character answer is not kept, and
        // the manager ends with the default 0001100000 and an Adam network.
        m_pServer.m_answers.put("which.php", "0001");
        AdManagerMain pDefault = show(activity, "5").m_pAdManagerMain;
        Server.waitFor(() -> pDefault.m_pAdam != null);
        assertEquals("0001100000", pDefault.m_pStrWhich);

        // With this full-length answer the manager creates m_pInmobi instead of m_pAdam.
        m_pServer.m_answers.put("which.php", "0000000N00");
        AdManagerMain pServed = show(activity, "5").m_pAdManagerMain;
        Server.waitFor(() -> pServed.m_pInmobi != null);
        assertNull(pServed.m_pAdam);

        // With the server gone and the field nulled so @After skips it, the manager still picks
        // Inmobi and holds the last served string, so that string was saved from the previous
        // show.
        m_pServer.stop();
        m_pServer = null;
        AdManagerMain pSaved = show(activity, "5").m_pAdManagerMain;
        Server.waitFor(() -> pSaved.m_pInmobi != null);
        assertEquals("0000000N00", pSaved.m_pStrWhich);
    }

    @Test
    public void xStopsTheAdManagerForGood() throws Exception {
        m_pServer = new Server();
        // An answer beginning with X, which this test shows turns the manager off for good.
        m_pServer.m_answers.put("which.php", "X001100000");
        Activity activity = Game.start();
        AdManager pManager = show(activity, "6");
        AdManagerMain pStopped = pManager.m_pAdManagerMain;
        // Polls a freshly built AdManagerMain, so the stop flag must outlast the instance that
        // received X; the looper is then idled once more before checking that no Adam was created.
        Server.waitFor(() -> new AdManagerMain(pManager).m_bAdManagerNotUse);
        Game.idle();
        assertNull(pStopped.m_pAdam);

        // A manager shown later neither starts loading nor shows.
        AdManagerMain pLater = show(activity, "6").m_pAdManagerMain;
        assertFalse(pLater.m_bLoadingAds);
        assertFalse(pLater.m_bShow);
    }

    @Test
    @Config(qualifiers = "w470dp-h320dp-land")
    public void rotationWidensTheAdAreaToTheScreenHeightCentredOverTheView() {
        k1to50 activity = Game.start();
        make(activity, "8", false).Rotation(R.id.game_gl_surfaceview);

        View adArea = activity.findViewById(R.id.admanager);
        int iScreenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The expected left padding centres a band as wide as the screen height: a view 470 wide
        // with screen height 320 would give padding 75 and an area width of 395.
        int iPosX = (activity.findViewById(R.id.game_gl_surfaceview).getWidth() - iScreenHeight) / 2;
        assertTrue(iPosX > 0);
        assertEquals(iPosX, adArea.getPaddingLeft());
        assertEquals(iScreenHeight + iPosX, adArea.getLayoutParams().width);
    }

    @Test
    public void bitCountReportsTheInstallOnceAndEveryRun() throws Exception {
        m_pServer = new Server();
        Activity activity = Game.start();
        make(activity, "31", false);
        // The first manager for an app reports code=31 and then code=31R; awaiting 31R ensures
        // both went out before the second manager is built.
        m_pServer.await("code=31R");
        make(activity, "31", false);
        // count also matches code=31R, since it contains code=31, so 3 means one install report
        // and two run reports.
        Server.waitFor(() -> m_pServer.count("code=31") == 3);

        // Drops which.php and other requests; the trailing space in each entry is the separator
        // before the empty body.
        m_pServer.m_requests.removeIf(r -> !r.contains("code=31"));
        assertEquals(Arrays.asList(
                "http://www.game-studio.example/view/appcnt.php?code=31 ",
                "http://www.game-studio.example/view/appcnt.php?code=31R ",
                "http://www.game-studio.example/view/appcnt.php?code=31R "), m_pServer.m_requests);
    }

    @Test
    public void noticeIsAskedOnceADayAndShowsItsDialog() throws Exception {
        m_pServer = new Server();
        // The notice text becomes the dialog message and the link is the page the positive button
        // opens.
        m_pServer.m_answers.put("notice.php", "<?xml version=\"1.0\"?><root><notice>New stage!</notice>"
                + "<link>http://game-studio.example/k1to50</link></root>");
        k1to50 activity = Game.start();
        // The device ID becomes the serial field of the notice request.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("device-7");
        make(activity, "9", true);
        String[] request = m_pServer.await("notice.php").split(" ");
        assertEquals("http://adserver.example/ads/9/notice.php", request[0]);
        // The trailing sum digits are stripped so only the fields before them are compared.
        assertEquals("ver=1&serial=device-7&tstore=0&sum=", Server.decode(request[1]).replaceAll("[0-9]+$", ""));

        Server.waitFor(() -> {
            // The dialog appears only after a delay, so each poll advances the main looper clock
            // by 800 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New stage!", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertEquals("http://game-studio.example/k1to50", shadowOf(activity).getNextStartedActivity().getDataString());

        make(activity, "9", true);
        // Waiting for the run report and then 300 ms gives a second notice request time to arrive;
        // the count staying 1 shows the notice is asked once a day.
        m_pServer.await("code=9R");
        Thread.sleep(300);
        assertEquals(1, m_pServer.count("/ads/9/notice.php"));

        // Setting the saved day in the 9notice preferences to 0 makes it differ from today, so the
        // next manager asks again.
        activity.getSharedPreferences("9notice", 0).edit().putInt("NoticeToday_Day", 0).commit();
        make(activity, "9", true);
        Server.waitFor(() -> m_pServer.count("/ads/9/notice.php") == 2);
    }
}
