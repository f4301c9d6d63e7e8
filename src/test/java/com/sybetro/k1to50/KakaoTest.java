/*
 * Drives the Kakao calls the game makes through k1to50 and checks the codes reported back in
 * Game.s_heard. Before each test the game starts and its Kakao object gets a local user 42 named
 * Kim with messages blocked. game sends its codes in order and idles once, so replies posted to
 * the main thread are in place before asserting. Each test sends JNI_KAKAO_CHECK before anything
 * else.
 */
package com.sybetro.k1to50;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.kakao.api.Kakao;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KakaoTest {

    k1to50 m_pActivity;
    Kakao m_pKakao;

    static JSONObject user(long userId, String nickname, boolean bBlocked) throws Exception {
        // The image URL is derived from the ID so replies can be matched to the user.
        return new JSONObject().put("user_id", userId).put("nickname", nickname)
                .put("profile_image_url", "http://img.example/" + userId).put("message_blocked", bBlocked);
    }

    static void game(int... typefuncs) {
        for (int typefunc : typefuncs) {
            k1to50.Arg0(typefunc);
        }
        Game.idle();
    }

    @Before
    public void start() throws Exception {
        m_pActivity = Game.start();
        m_pKakao = KakaoManager.getKakao(m_pActivity);
        m_pKakao.setLocalUser(user(42, "Kim", true));
    }

    @Test
    public void checkLoginMyInfoAndLogout() {
        game(k1to50.JNI_KAKAO_CHECK, k1to50.JNI_KAKAO_MYINFO);
        game(k1to50.JNI_KAKAO_LOGIN);
        game(k1to50.JNI_KAKAO_CHECK, k1to50.JNI_KAKAO_MYINFO, k1to50.JNI_KAKAO_LOGOUT);
        game(k1to50.JNI_KAKAO_CHECK);

        // Before login, check gives 101 0 and my-info 107; login gives 102 1 followed by the
        // blocked flag (1 for Kim), ID, nickname and image URL, my-info afterwards gives the same
        // fields under 104, and logout gives 103 1.
        assertEquals(Arrays.asList("101 0", "107", "102 1 1 42 Kim http://img.example/42", "101 1",
                "104 1 1 42 Kim http://img.example/42", "103 1", "101 0"), Game.s_heard);
    }

    @Test
    public void loginFailsWithoutAUser() {
        m_pKakao.setLocalUser(null);
        game(k1to50.JNI_KAKAO_CHECK, k1to50.JNI_KAKAO_LOGIN);
        // With no local user, login reports 102 0.
        assertEquals(Arrays.asList("101 0", "102 0"), Game.s_heard);
    }

    @Test
    public void friendsComeAppFriendsFirstThenCompleteOrFail() throws Exception {
        // The first array holds Lee, unblocked; the second holds Park, blocked.
        m_pKakao.setFriends(new JSONArray().put(user(1, "Lee", false)), new JSONArray().put(user(2, "Park", true)));
        game(k1to50.JNI_KAKAO_CHECK, k1to50.JNI_KAKAO_FRIENDS);
        // Friends before login fail with 108.
        assertEquals(Arrays.asList("101 0", "108"), Game.s_heard);
        game(k1to50.JNI_KAKAO_LOGIN);
        // Clears the login reply so only the friend list is compared.
        Game.s_heard.clear();
        game(k1to50.JNI_KAKAO_FRIENDS);

        // Lee comes first with 1 0 and Park second with 0 1, the second flag following
        // message_blocked, and the list ends with 106.
        assertEquals(Arrays.asList("105 1 0 1 Lee http://img.example/1", "105 0 1 2 Park http://img.example/2",
                "106"), Game.s_heard);
    }

    @Test
    public void unregisterClosesTheSessionElseFails() {
        game(k1to50.JNI_KAKAO_CHECK, k1to50.JNI_KAKAO_LOGIN);
        Game.s_heard.clear();
        game(k1to50.JNI_KAKAO_UNREGISTER);
        game(k1to50.JNI_KAKAO_CHECK, k1to50.JNI_KAKAO_UNREGISTER);
        // Unregister after login sends 112 1 and closes the session, so the next check gives 101 0
        // and a second unregister gives 112 0.
        assertEquals(Arrays.asList("112 1", "101 0", "112 0"), Game.s_heard);
    }

    @Test
    public void sendMessageGoesToTheFriendWithMetaInfoElseFails() throws Exception {
        game(k1to50.JNI_KAKAO_CHECK, k1to50.JNI_KAKAO_LOGIN);
        Game.s_heard.clear();
        // A send while logged in reports 110 and is recorded; after logout it reports 111 and
        // records nothing, so one message is kept.
        k1to50.ArgIntInt64Char4(k1to50.JNI_KAKAO_SENDMESSAGE, 0, 7L, "Beat my time!", "");
        game(k1to50.JNI_KAKAO_LOGOUT);
        k1to50.ArgIntInt64Char4(k1to50.JNI_KAKAO_SENDMESSAGE, 0, 7L, "again", "");
        Game.idle();

        assertEquals(Arrays.asList("110", "103 1", "111"), Game.s_heard);
        assertEquals(1, m_pKakao.sentMessages.size());
        JSONObject message = m_pKakao.sentMessages.get(0);
        assertEquals("7", message.getString("receiver_id"));
        assertEquals("Beat my time!", message.getString("message"));
        // The meta info holds an android entry, then an ios entry.
        assertEquals("android", message.getJSONArray("meta_info").getJSONObject(0).getString("os"));
        assertEquals("ios", message.getJSONArray("meta_info").getJSONObject(1).getString("os"));
    }

    @Test
    public void tasksAndActivityResultGoThroughTheHandlers() {
        game(k1to50.JNI_KAKAO_CHECK);
        // Tasks run directly rather than through Arg calls; their logout and unregister replies
        // carry no result argument.
        new KakaoLoginTask().run();
        new KakaoSendMessageTask("7", "hi", new ArrayList()).run();
        new KakaoLogoutTask().run();
        new KakaoUnregisterTask().run();
        new KakaoSendMessageTask("7", "hi", new ArrayList()).run();
        // Request code 7 with RESULT_OK reports a login, 102 1, again.
        m_pActivity.onActivityResult(7, Activity.RESULT_OK, null);
        new KakaoUnregisterTask().run();

        // The unregister run right after logout adds no entry, so eight calls leave seven entries.
        assertEquals(Arrays.asList("101 0", "102 1", "110", "103", "111", "102 1", "112"), Game.s_heard);
    }
}
