/*
 * Robolectric tests that drive AboutActivity by clicking its rows and then check what it started,
 * copied to the clipboard or showed as a toast. Link rows are checked through the intent each
 * click leaves on the activity's shadow. The donate row is tested two ways: a click opens a list
 * dialog whose items are picked by index, and a long press opens a different dialog whose two
 * buttons each copy an account. Strict activity checking is turned on where a test needs
 * startActivity to fail for intents that nothing resolves.
 */
package com.calmenex.kuan.musicman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh activity
     * that setupActivity has already taken through create, start and resume.
     */
    private final AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);

    /**
     * The click runs synchronously. getNextStartedActivity removes and returns the oldest started
     * intent that has not yet been read, or null, so each call to this helper consumes exactly one
     * intent.
     */
    private Intent click(int rowId) {
        activity.findViewById(rowId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Throws a NullPointerException if nothing has been copied yet, because getPrimaryClip then
     * returns null.
     */
    private String clip() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    private void chooseDonation(int index) {
        activity.findViewById(R.id.about_ll_money).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks a list item by position, so the order of the items in the activity's dialog is
        // part of what these tests check.
        shadowOf(dialog).clickOnItem(index);
        // The dialog must close after a choice, whether or not the chosen app could be opened.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void linkRowsStartTheirIntents() {
        assertEquals("http://www.coolapk.com/u/100000", click(R.id.about_ll_kuan).getDataString());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000001", click(R.id.about_ll_author).getDataString());
        // The mail row starts a chooser, and the mail intent itself is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = click(R.id.about_ll_mail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("author@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(click(R.id.about_ll_culb).getDataString().startsWith("mqqapi://card/show_pslcard?"));
    }

    @Test
    public void donateDialogToastsMissingAppAndCopiesQq() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, and that exception is what makes the first choice fall back to a
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseDonation(0);
        assertEquals("未安装支付宝或已冻结", ShadowToast.getTextOfLatestToast());

        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "JumpActivity";
        // This intent must match the one the activity builds exactly. If the URI changes in the
        // activity, the registration no longer matches and choice 1 fails.
        Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://forward/url?url_prefix=aHR0cHM6Ly9tcXEudGVucGF5LmNvbS92Mi9oeWJyaWQvd3d3L21vYmlsZV9xcS9wYXltZW50L2luZGV4LnNodG1sP193dj0xMDI3JmZyb209MTMmX3ZhY2Y9cXc=&version=1&src_type=web"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(qqIntent, qq);
        chooseDonation(1);
        // Choosing index 1 copies the account number to the clipboard and also toasts that it was
        // copied.
        assertEquals("10000001", clip());
        assertEquals("QQ号已复制！", ShadowToast.getTextOfLatestToast());
    }

    /** A finger held on the donate row past the long-press timeout, then lifted. */
    private AlertDialog longPress() {
        View row = activity.findViewById(R.id.about_ll_money);
        // The down time is taken from the clock the main looper uses, so idleFor below moves the
        // same clock forward.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the looper clock 100 ms past the long-press timeout lets the view's pending
        // long-press check run, which opens the dialog before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs any work posted by the up event before the newest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void longPressShowsOnlyTheAccountsAndCopiesThem() {
        // A long press opens a confirm-style dialog with a title instead of the list of choices,
        // and each call opens a new dialog, which getLatestDialog returns.
        AlertDialog accounts = longPress();
        assertEquals("查看", shadowOf(accounts).getTitle());
        accounts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so that work posted by the button click runs before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("payee@mail.example", clip());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());

        // The negative button copies the other account, so the two buttons are not
        // interchangeable.
        longPress().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10000001", clip());
    }

    @Test
    public void upArrowCloses() {
        // Selecting the home (up) item makes the activity finish.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
