/*
 * Drives the activity's dialogs: exit confirmation in two locales, gift-count and nickname input,
 * the Util toast and alert helpers, and the exit and server-error tasks. dialog idles the looper
 * and takes the latest AlertDialog. answer optionally types into its EditText before pressing a
 * button and idling again, so each Arg call is followed by one of them. Results are read from
 * Game.s_heard.
 */
package com.sybetro.k1to50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    static AlertDialog dialog() {
        // Dialogs are posted to the main thread, so the looper runs before the latest one is
        // looked up.
        Game.idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(int iButton, String strText) {
        AlertDialog alert = dialog();
        // Null leaves the field as shown, so a prefilled value is kept.
        if (strText != null) {
            ((EditText) shadowOf(alert).getView()).setText(strText);
        }
        alert.getButton(iButton).performClick();
        Game.idle();
    }

    @Test
    public void exitAsksInEnglishAndOkFinishesCloseStays() {
        k1to50 activity = Game.start();
        k1to50.Arg0(k1to50.JNI_EXIT);
        // The default locale gives the English message; the ko qualifier in the next test gives
        // the Korean one.
        assertEquals("Are you sure you want to exit the game?", shadowOf(dialog()).getMessage());
        answer(DialogInterface.BUTTON_NEGATIVE, null);
        // Close leaves the activity running; OK finishes it.
        assertFalse(activity.isFinishing());

        k1to50.Arg0(k1to50.JNI_EXIT);
        answer(DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "ko")
    public void exitAsksInKorean() {
        Game.start();
        k1to50.Arg0(k1to50.JNI_EXIT);
        assertEquals("게임을 종료하시겠습니까?", shadowOf(dialog()).getMessage());
    }

    @Test
    public void giftGivesTheCountUpToFourDigitsElseZero() {
        Game.start();
        k1to50.Arg0(k1to50.JNI_GIFT);
        answer(DialogInterface.BUTTON_POSITIVE, "123456");
        k1to50.Arg0(k1to50.JNI_GIFT);
        answer(DialogInterface.BUTTON_POSITIVE, "");
        k1to50.Arg0(k1to50.JNI_GIFT);
        answer(DialogInterface.BUTTON_NEGATIVE, "77");

        // 123456 gives only its first four digits, 1234; an empty field and Cancel both give 0
        // with code 22.
        assertEquals(Arrays.asList("22 1234", "22 0", "22 0"), Game.s_heard);
    }

    @Test
    public void nicknameIsPrefilledAndGivesTheNameUpToEightElseCancel() {
        Game.start();
        k1to50.ArgChar1(k1to50.JNI_CHANGENICKNAME, "Kim");
        assertEquals("Kim", ((EditText) shadowOf(dialog()).getView()).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE, "Lee Sun Shin");
        k1to50.ArgChar1(k1to50.JNI_CHANGENICKNAME, "Kim");
        answer(DialogInterface.BUTTON_POSITIVE, "");
        k1to50.ArgChar1(k1to50.JNI_CHANGENICKNAME, "Kim");
        answer(DialogInterface.BUTTON_NEGATIVE, null);

        // OK with text sends 23 and the first eight chars, so Lee Sun Shin becomes "Lee Sun "; an
        // empty field or Cancel sends 24 with an empty string.
        assertEquals(Arrays.asList("23 Lee Sun ", "24 ", "24 "), Game.s_heard);
    }

    @Test
    public void utilShowsToastAndAlert() {
        k1to50 activity = Game.start();
        Util.toast(activity, "saved");
        Util.alert(activity, "server busy");

        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals("server busy", shadowOf(dialog()).getMessage());
    }

    @Test
    public void exitAndServerErrorDialogsTellTheGameToExit() {
        Game.start();
        new ExitGameDialogTask().run();
        // This task's message is Korean even in the default locale.
        assertEquals("종료하시겠습니까?", shadowOf(dialog()).getMessage());
        answer(DialogInterface.BUTTON_POSITIVE, null);
        new ServerErrorDialogTask().run();
        answer(DialogInterface.BUTTON_POSITIVE, null);

        // Pressing OK on either task sends 18 with no argument.
        assertEquals(Arrays.asList("18", "18"), Game.s_heard);
    }
}
