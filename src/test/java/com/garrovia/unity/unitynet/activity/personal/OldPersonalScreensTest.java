/*
 * Robolectric tests that drive the old account-management, my-car, add-car and my-policy screens
 * against the server provided by OldScreensTestBase. Each test starts an activity, fills its views
 * and dialogs, then checks the toast, the activity result or the data the server now holds. Tests
 * call logIn first when the server must accept their writes;
 * aNewCarKeepsItsDatesApartAndSendsWhatWasTyped sends once without it to get a refusal. The
 * server's stored data is read back through get, or by reflection on the server's db field.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.OldScreensTestBase;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old account management, my-car / add-car and my-policy screens. */
public class OldPersonalScreensTest extends OldScreensTestBase {

    @Test
    public void manageShowsTheProfileSavesTheNicknameAndKeepsAChosenStore() throws Exception {
        logIn();
        ManageAcivity manage = start(ManageAcivity.class, null);
        // The profile reaches the screen from the server after start, so the test waits for the
        // nickname instead of asserting it at once.
        waitFor(() -> text(manage, R.id.tv_manage_nickname).equals("张三"));
        assertEquals("西湖汽车服务中心", text(manage, R.id.tv_manage_storeclassify));
        click(manage, R.id.lin_mange_nickname);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_normal_getcontent)).setText("小张");
        tapDialog(R.id.positiveButton);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reading the user back from the server proves the new nickname was saved, not just shown.
        assertTrue(get("/user/find_user").contains("\"showName\":\"小张\""));
        // Counting the dialogs before and after the store row is tapped proves the tap opens none,
        // so the chosen store stays fixed.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(manage, R.id.lin_mange_storeclassify);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void manageChangesThePasswordAndLogsOut() throws Exception {
        logIn();
        ManageAcivity manage = start(ManageAcivity.class, null);
        click(manage, R.id.lin_mange_updatepassword);
        for (int id : new int[]{R.id.ed_normal_getpassword1, R.id.ed_normal_getpassword2, R.id.ed_normal_getpassword3}) {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(id == R.id.ed_normal_getpassword1 ? DEMO_PASSWORD : "654321");
        }
        tapDialog(R.id.positiveButton);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A token request with the new password succeeds only if the change reached the server.
        assertTrue(get("/oauth/token?username=" + DEMO_TEL + "&password=654321").contains("access_token"));
        click(manage, R.id.tv_manger_exit);
        started(manage, LoginActivity.class);
        assertTrue(manage.isFinishing());
    }

    @Test
    public void myCarAddsANewCar() {
        logIn();
        MyCarActivity cars = start(MyCarActivity.class, new Intent().putExtra("code", "1"));
        click(cars, R.id.tv_address_addnewcar);
        AddNewCarActivity add = next(cars, AddNewCarActivity.class);
        // With every field still empty the send is refused with a toast and the screen stays open.
        click(add, R.id.btn_newcar_send);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        int[] fields = {R.id.ed_newcar_city, R.id.ed_newcar_master, R.id.ed_newcar_num, R.id.ed_newcar_model,
                R.id.ed_newcar_identificationcode, R.id.ed_newcar_engineno, R.id.ed_newcar_price};
        for (int id : fields) {
            ((EditText) add.findViewById(id)).setText("浙A12345");
        }
        for (int id : new int[]{R.id.tv_newcar_firsttime, R.id.tv_newcar_duetothetime}) {
            // Each date button is tapped twice before confirming, so the latest alert dialog is
            // the picker from the second tap.
            click(add, id);
            click(add, id);
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> true);
        }
        assertTrue(text(add, R.id.tv_newcar_firsttime).matches("\\d{4}-\\d\\d-\\d\\d"));
        click(add, R.id.btn_newcar_send);
        waitFor(add::isFinishing);
        // The screen finishes with result code 20 after a successful send.
        assertEquals(20, Shadows.shadowOf(add).getResultCode());
    }

    /** Each date button keeps its own field, the due date may lie ahead, a refused save stays open, all is sent. */
    @Test
    public void aNewCarKeepsItsDatesApartAndSendsWhatWasTyped() throws Exception {
        AddNewCarActivity add = start(AddNewCarActivity.class, null);
        for (int id : new int[]{R.id.ed_newcar_city, R.id.ed_newcar_master, R.id.ed_newcar_num, R.id.ed_newcar_model,
                R.id.ed_newcar_identificationcode, R.id.ed_newcar_engineno, R.id.ed_newcar_price}) {
            ((EditText) add.findViewById(id)).setText(id == R.id.ed_newcar_model ? "SUV" : "浙A12345");
        }
        // The due year is taken from the current clock, one year ahead, so the expected date
        // follows the test run's year.
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Both date buttons are tapped first and the years are then set in reverse order; if the
        // two buttons shared a dialog or a field, the dates would come out mixed.
        click(add, R.id.tv_newcar_firsttime);
        click(add, R.id.tv_newcar_duetothetime);
        pickYear(add, R.id.tv_newcar_duetothetime, next);
        pickYear(add, R.id.tv_newcar_firsttime, 2015);
        assertTrue(text(add.findViewById(R.id.tv_newcar_firsttime)).startsWith("2015-"));
        assertTrue(text(add.findViewById(R.id.tv_newcar_duetothetime)).startsWith(next + "-"));
        click(add, R.id.btn_newcar_send); // logged out: the server refuses
        waitFor(() -> "数据异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save leaves the screen open so it can be sent again.
        assertFalse(add.isFinishing());
        logIn();
        click(add, R.id.btn_newcar_send);
        waitFor(add::isFinishing);
        // The server's db field is private, so reflection reads the stored cars JSON directly.
        Field db = server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        String car = ((JsonObject) db.get(server)).get("cars").toString();
        // The pattern expects carType, useType and checkDate in that order in the serialized car,
        // with checkDate starting with next year.
        assertTrue(car, car.matches(".*\"carType\":\"SUV\".*\"useType\":\"非经营性\",.*\"checkDate\":\"" + next + "-.*"));
    }

    /**
     * Only the year is changed: the first child of the dialog's view is treated as the year
     * picker, and the month and day keep their initial values, which is why callers check only the
     * year prefix.
     */
    private static void pickYear(Activity activity, int button, int year) {
        click(activity, button);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) Shadows.shadowOf(picker).getView()).getChildAt(0)).setValue(year);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void myPoliciesSayThereAreNone() {
        // Started without logging in; the screen still answers with the empty-policy toast and an
        // empty list.
        MyInsurancepolicyActivity policies = start(MyInsurancepolicyActivity.class, null);
        assertEquals("保单为空哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) policies.findViewById(R.id.lv_claims_list)).getAdapter().getCount());
    }
}
