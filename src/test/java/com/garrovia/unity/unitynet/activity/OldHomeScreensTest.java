/*
 * Drives the tab home, a personal-centre fragment, the car-insurance home and the survey under
 * Robolectric, against the ShopServer that AppTestBase starts for each test. Logging in goes
 * through the real login screen. Each test starts an activity, or hosts a fragment in a bare
 * FragmentActivity, and taps views with click, which idles the main looper. It then checks texts,
 * toasts, dialogs, or the started activity through started.
 */
package com.garrovia.unity.unitynet.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_Home_chexian;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_unitynet_survey;
import com.garrovia.unity.unitynet.activity.Activity_Home.Unity_Home;
import com.garrovia.unity.unitynet.activity.fragment.GRZXFragment;
import com.garrovia.unity.unitynet.activity.fragment.IntegraFragmemt;
import com.garrovia.unity.unitynet.activity.ld.QuanBuDinDanActivity;
import com.garrovia.unity.unitynet.activity.ld.dialog.QueRenUtilDialog;
import com.garrovia.unity.unitynet.activity.personal.ManageAcivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.ld.fragment.gouwuche.GouWuCheFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older tab home, its personal centre, the car-insurance home and the native survey. */
public class OldHomeScreensTest extends OldScreensTestBase {

    @Test
    public void oldTabHomeChecksTheVersionAndSwapsItsTabsBehindLogin() throws Exception {
        UnityTabhost home = start(UnityTabhost.class, null);
        assertTrue(current(home) instanceof IntegraFragmemt);
        // OkHttpUtils keeps its client in a private field, and reflection reaches its dispatcher
        // so the test can wait for every request the screen sends at start.
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        final Dispatcher calls = ((OkHttpClient) client.get(OkHttpUtils.getInstance())).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // waitFor idles the main looper once before checking, so this runs the callbacks that the
        // finished requests posted to the main thread.
        waitFor(() -> true);
        // Once those replies are handled, no QueRenUtilDialog may be among the dialogs shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof QueRenUtilDialog);
        }
        // Before login this tab does not swap fragments; it starts LoginActivity.
        click(home, R.id.myraidoid3);
        // started takes the shadow's next started intent off its queue, so later checks see only
        // newer starts.
        started(home, LoginActivity.class);
        logIn();
        click(home, R.id.myraidoid3);
        assertTrue(current(home) instanceof GouWuCheFragment);
        click(home, R.id.myraidoid5);
        assertTrue(current(home) instanceof GRZXFragment);
    }

    @Test
    public void oldPersonalCentreShowsTheUserAndOpensItsEntries() {
        logIn();
        FragmentActivity host = host(new GRZXFragment());
        // Waits for the fragment to show the logged-in user's data from the server before checking
        // the other fields.
        waitFor(() -> text(host, R.id.tv_user_jifen).equals("10000"));
        assertEquals("张三", text(host, R.id.tv_grzx_username));
        assertEquals(View.VISIBLE, host.findViewById(R.id.lin_grzx_aboutwallet).getVisibility());
        click(host, R.id.lin_grzx_mange);
        started(host, ManageAcivity.class);
        click(host, R.id.lin_grzx_order1);
        // The first order entry passes its status filter as the "status" extra.
        assertEquals("待付款", started(host, QuanBuDinDanActivity.class).getStringExtra("status"));
    }

    @Test
    public void carInsuranceHomeOpensItsPageAndTheHotline() {
        Unity_Home home = start(Unity_Home.class, null);
        click(home, R.id.unity_home_chexian);
        started(home, Activity_Home_chexian.class);
        click(home, R.id.unity_home_lipei);
        // The claims entry shows a dialog titled with the phone number.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0000-12345678", Shadows.shadowOf(dialog).getTitle().toString());
        // On this dialog the negative button starts the dial intent; the one-idle waitFor lets it
        // run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        // The earlier started call took the intent for the car-insurance page off the queue, so
        // this is the dial intent.
        Intent dial = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("tel:0000-12345678", dial.getData().toString());
    }

    @Test
    public void surveyAsksForTextAndThanksForIt() {
        logIn();
        Activity_unitynet_survey survey = start(Activity_unitynet_survey.class, null);
        click(survey, R.id.survey_submit_butt);
        // Submitting empty text only shows a toast, and the screen stays open.
        assertEquals("请输入您的反馈信息", ShadowToast.getTextOfLatestToast());
        ((EditText) survey.findViewById(R.id.survey_EditText_id)).setText("很好用");
        click(survey, R.id.survey_submit_butt);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(survey::isFinishing);
    }

    private static android.support.v4.app.Fragment current(UnityTabhost home) {
        // The container where the tab home swaps its tab fragments.
        return home.getSupportFragmentManager().findFragmentById(R.id.fr_need_repalce);
    }
}
