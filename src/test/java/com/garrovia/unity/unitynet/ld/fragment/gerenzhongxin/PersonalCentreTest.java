/*
 * Covers the personal-centre tab of the main screen and the screens it opens: summary, wallet,
 * favourites, messages, FAQ, feedback, settings, profile, password change and logout. It also
 * covers recovery from the back stack, recreation and a stopped server. centre and account log in
 * through the app, then open the tab or the account screen once it shows the user; passwords and
 * type fill form or dialog fields and tap the confirm button. table reads the test server's stored
 * data by reflection, so a test can check what a request wrote. MediaScanner answers the
 * media-store call the camera flow makes, and only the recreation test registers it.
 */
package com.garrovia.unity.unitynet.ld.fragment.gerenzhongxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.SettingActivity;
import com.garrovia.unity.unitynet.activity.personal.AboutUsActivity;
import com.garrovia.unity.unitynet.activity.personal.CertificationActivity;
import com.garrovia.unity.unitynet.activity.personal.MessageActivity;
import com.garrovia.unity.unitynet.activity.personal.MyAddressActivity;
import com.garrovia.unity.unitynet.activity.personal.MyLookingOnActivity;
import com.garrovia.unity.unitynet.activity.personal.MySuggestionActivity;
import com.garrovia.unity.unitynet.activity.personal.MyWalletActivity;
import com.garrovia.unity.unitynet.activity.personal.NormalQusetionActivity;
import com.garrovia.unity.unitynet.activity.personal.QuestionActivity;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.WoDeBaoDanActivity;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.WoDeQiCheActivity;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.XiuGaiMiMaActivity;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.ZhangHuGuanLiActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.ld.util.LoginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PersonalCentreTest extends AppTestBase {
    /**
     * Main-screen controller set by centre; the summary test destroys it before calling centre
     * again, which replaces it.
     */
    private ActivityController<ShouYeMainActivity> home;

    @Test
    public void summaryShowsNamePointsBalancePictureAndActivation() {
        ShouYeMainActivity main = centre(DEMO_TEL);
        // The demo user has 10000 points and a balance of 0.
        assertEquals("10000", text(main, R.id.grzx_jifen));
        assertEquals("0", text(main, R.id.grzx_yue));
        // For an activated user the activated marker shows and the not-activated one is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.grzx_jihuo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.grzx_weijihuo).getVisibility());
        ImageView picture = (ImageView) main.findViewById(R.id.grzx_touXiang);
        // The wait ends once the head picture's drawable is no longer made from R.mipmap.tu1.
        waitFor(() -> Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.tu1);
        // The first main screen is destroyed before centre builds another and replaces home.
        home.destroy();
        ShouYeMainActivity other = centre("13900000000");
        assertEquals("李四", text(other, R.id.grzx_name));
        // This user is not activated, so the activated marker is gone.
        assertEquals(View.GONE, other.findViewById(R.id.grzx_jihuo).getVisibility());
        click(other, R.id.grzx_xiaoxi);
        MessageActivity none = next(other, MessageActivity.class);
        // With no messages, the empty view shows.
        waitFor(() -> none.findViewById(R.id.tv_message_empty).getVisibility() == View.VISIBLE);
        click(other, R.id.grzx_weijihuo1);
        next(other, CertificationActivity.class);
        // The wallet is refused to a user who is not activated and opens activation instead.
        click(other, R.id.grzx_woDeQianBao);
        assertEquals("请先激活", ShadowToast.getTextOfLatestToast());
        next(other, CertificationActivity.class);
    }

    @Test
    public void walletCarPolicyMessagesServiceLineSettingsAndBack() {
        // Main screen with no one logged in.
        ShouYeMainActivity out = start(ShouYeMainActivity.class, null);
        click(out, R.id.integra_message);
        MessageActivity loggedOut = next(out, MessageActivity.class);
        // The message screen finishes itself at once and opens login.
        assertTrue(loggedOut.isFinishing());
        next(loggedOut, LoginActivity.class);
        ShouYeMainActivity main = centre(DEMO_TEL);
        click(main, R.id.grzx_woDeQianBao);
        MyWalletActivity wallet = next(main, MyWalletActivity.class);
        assertEquals("10000", text(wallet, R.id.tv_mywallet_jifen));
        assertEquals("0", text(wallet, R.id.tv_mywallet_yue));
        click(main, R.id.grzx_woDeQiChe);
        assertEquals("我的汽车", text(next(main, WoDeQiCheActivity.class), R.id.Bar_name));
        click(main, R.id.grzx_woDeBaoDan);
        assertEquals("我的保单", text(next(main, WoDeBaoDanActivity.class), R.id.Bar_name));
        click(main, R.id.grzx_xiaoxi);
        ListView messages = (ListView) next(main, MessageActivity.class).findViewById(R.id.lv_message);
        // The demo user has two messages.
        waitFor(() -> messages.getCount() == 2);
        // A row shows title and body on two lines, joined by a newline.
        assertEquals("订单已发货\n您的订单1003已发货，请注意查收。", text(messages.getAdapter().getView(0, null, messages), R.id.item_text));
        click(main, R.id.grzx_woDeKeFu);
        Intent dial = Shadows.shadowOf(main).getNextStartedActivity();
        // Action and data are joined so that one assert checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getDataString());
        click(main, R.id.grzx_shezhi);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.lin_setting_toremove);
        assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.lin_setting_aboutus);
        assertEquals("UnityNet 1.0", text(next(settings, AboutUsActivity.class), R.id.wodeqiche_text));
        // A single back press shows the exit warning toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出App", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListOpenAddToCartAndRemove() {
        ShouYeMainActivity main = centre(DEMO_TEL);
        click(main, R.id.grzx_woDeShouCang);
        MyLookingOnActivity favourites = next(main, MyLookingOnActivity.class);
        ListView list = (ListView) favourites.findViewById(R.id.lv_mylookingon_list);
        // The demo user has one favourite.
        waitFor(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("蓝牙音箱", ((TextView) row.findViewById(R.id.tv_mylookingon_desc)).getText().toString());
        list.performItemClick(row, 0, 0);
        // Tapping the row opens the detail of product 6.
        assertEquals("6", Shadows.shadowOf(favourites).getNextStartedActivity().getStringExtra("id"));
        row.findViewById(R.id.iv_mylookingon_jointocar).performClick();
        // Adding to the cart keeps the favourite, so the list still has one row.
        waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 1);
        // The server's cart table must hold a line for user 1 and product 6, matched on its JSON
        // text.
        assertTrue(table("cart").contains("\"userId\":1,\"productId\":6,"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_mylookingon_delete).performClick();
        // Deleting removes the last favourite, leaving the list empty.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 0);
    }

    /** The list is told it is empty before the reload, so a finger on it then doesn't crash; a failed load says so. */
    @Test
    public void removingAFavouriteWhileScrollingAndLoadingWithoutTheServer() throws Exception {
        logIn();
        MyLookingOnActivity favourites = start(MyLookingOnActivity.class, null);
        ListView list = (ListView) favourites.findViewById(R.id.lv_mylookingon_list);
        waitFor(() -> list.getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_mylookingon_delete).performClick();
        while (true) { // the main looper stays still: the answer waits in its queue
            // The table is read under the server's monitor and polled every 20 ms until user 1 has
            // no favourite left.
            synchronized (server) {
                if (!table("collections").contains("\"userId\":1,")) break;
            }
            Thread.sleep(20);
        }
        Thread.sleep(300);
        // A press at (10, 10) dragged to (10, 200), 190 pixels down, is posted to the main looper,
        // so it is handled when the wait below runs the queue, together with the delete's answer.
        new Handler(Looper.getMainLooper()).post(() -> {
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200, 0));
        });
        // The success toast with the loading hidden shows that the screen got through the touch
        // and the reload.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !loading());
        // With the server stopped, a new favourites screen fails its load and says so.
        server.stop();
        start(MyLookingOnActivity.class, null);
        waitFor(() -> !loading());
        assertEquals("数据异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    /** The answers of the tapped question only. */
    @Test
    public void faqShowsTheAnswersOfTheTappedQuestion() {
        ShouYeMainActivity main = centre(DEMO_TEL);
        click(main, R.id.grzx_shangJianWenTi);
        NormalQusetionActivity faq = next(main, NormalQusetionActivity.class);
        ListView questions = (ListView) faq.findViewById(R.id.lv_normalquestion_listview);
        // Three questions are listed.
        waitFor(() -> questions.getCount() == 3);
        // Taps the third question, index 2.
        questions.performItemClick(null, 2, 2);
        ListView pages = (ListView) next(faq, QuestionActivity.class).findViewById(R.id.lv_normalquestion_listview2);
        // That question has two answers.
        waitFor(() -> pages.getCount() == 2);
        View first = pages.getAdapter().getView(0, null, pages);
        assertEquals("答：到店出示券码，由门店核销。", ((TextView) first.findViewById(R.id.normal_question2_content)).getText().toString());
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneIsRefused() {
        ShouYeMainActivity main = centre(DEMO_TEL);
        click(main, R.id.grzx_woDeJianYi);
        MySuggestionActivity suggestion = next(main, MySuggestionActivity.class);
        click(suggestion, R.id.btn_suggestion_send);
        // Empty content is refused before anything is sent.
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        ((EditText) suggestion.findViewById(R.id.ed_ms_desc)).setText("希望多些家电");
        ((EditText) suggestion.findViewById(R.id.ed_ms_contact)).setText(DEMO_TEL);
        click(suggestion, R.id.btn_suggestion_send);
        waitFor(suggestion::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored row must hold user 1, then the content and the contact, in that order.
        assertTrue(table("feedback").matches(".*\"userId\":1,.*\"content\":\"希望多些家电\",\"contact\":\"13800000000\".*"));
    }

    @Test
    public void feedbackTakesANewerMobilePrefix() {
        logIn();
        MySuggestionActivity suggestion = start(MySuggestionActivity.class, null);
        ((EditText) suggestion.findViewById(R.id.ed_ms_desc)).setText("希望多些家电");
        ((EditText) suggestion.findViewById(R.id.ed_ms_contact)).setText("19912345678");
        click(suggestion, R.id.btn_suggestion_send);
        waitFor(suggestion::isFinishing);
    }

    @Test
    public void everyProfileFieldIsSavedAndReadBack() {
        // Uses the user who is not activated.
        ZhangHuGuanLiActivity screen = account("13900000000");
        click(screen, R.id.zhgl_nicheng);
        // Nickname dialog: fill the field and tap ok.
        type(R.id.nicheng_res, "Tom Lee", R.id.nicheng_ok);
        waitFor(() -> text(screen, R.id.zhgl_nichen_tv).equals("Tom Lee"));
        click(screen, R.id.zhgl_xingbie);
        // Gender dialog: tap the male option.
        ShadowDialog.getLatestDialog().findViewById(R.id.nan_onClick).performClick();
        waitFor(() -> text(screen, R.id.zhgl_xingbie_tv).equals("男"));
        click(screen, R.id.zhgl_shengri);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's view holds three wheels: year, month and day at children 0, 1 and 2.
        ViewGroup wheels = (ViewGroup) Shadows.shadowOf(picker).getView();
        ((NumberPicker) wheels.getChildAt(0)).setValue(1995);
        ((NumberPicker) wheels.getChildAt(1)).setValue(3);
        ((NumberPicker) wheels.getChildAt(2)).setValue(15);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 1995, 3 and 15 come back as "1995-03-15", with month and day padded to two digits.
        waitFor(() -> text(screen, R.id.zhgl_shengri_tv).equals("1995-03-15"));
        click(screen, R.id.zhgl_email);
        // The email dialog uses the same field and button ids as the nickname one; the "+" in the
        // address is kept.
        type(R.id.nicheng_res, "si.li+shop@test.cn", R.id.nicheng_ok);
        waitFor(() -> text(screen, R.id.zhgl_email_tv).equals("si.li+shop@test.cn"));
        // An unset referrer shows 未填.
        assertEquals("未填", text(screen, R.id.zhgl_tuijianren_tv));
        click(screen, R.id.zhgl_tuijianren_onClick);
        type(R.id.tjr_res, DEMO_TEL, R.id.tjr_ok);
        waitFor(() -> text(screen, R.id.zhgl_tuijianren_tv).equals(DEMO_TEL));
        click(screen, R.id.zhgl_mendian);
        // The store list loads inside the dialog, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mendian_listView) != null);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mendian_listView)).performItemClick(null, 1, 1);
        waitFor(() -> text(screen, R.id.zhgl_mendian_tv).equals("上城汽修"));
        click(screen, R.id.zhgl_touxiang);
        // Choosing the album starts a GET_CONTENT intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.paizhao_xiangce).performClick();
        Intent album = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20×20 PNG is made in memory and served for the picked content Uri through the shadow
        // content resolver, so the screen reads real image bytes.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        Shadows.shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivering RESULT_OK with that Uri acts as the album's answer.
        Shadows.shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload is done once the users table holds a head photo path of imageFiles/head/2_
        // followed by digits and .jpg.
        waitFor(() -> table("users").matches(".*\"headPhoto\":\"imageFiles/head/2_\\d+\\.jpg\".*"));
    }

    @Test
    public void passwordChangeChecksTheOldPasswordThenLogsOut() {
        ZhangHuGuanLiActivity screen = account(DEMO_TEL);
        click(screen, R.id.zhgl_zhanghu);
        XiuGaiMiMaActivity change = next(screen, XiuGaiMiMaActivity.class);
        // Two different new passwords are refused with a toast.
        passwords(change, "000000", "654321", "654320");
        assertEquals("2次新输入不一样哦~", ShadowToast.getTextOfLatestToast());
        // A wrong old password is refused after a server round trip, and the user stays logged in.
        passwords(change, "000000", "654321", "654321");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LoginUtil.shifouLogin());
        // The right old password finishes the screen, opens login and logs the user out.
        passwords(change, DEMO_PASSWORD, "654321", "654321");
        waitFor(change::isFinishing);
        next(change, LoginActivity.class);
        assertFalse(LoginUtil.shifouLogin());
        // The new password now logs in.
        logIn(DEMO_TEL, "654321");
    }

    @Test
    public void logoutFromSettingsAndFromTheAccountScreenForgetsTheUser() {
        logIn();
        SettingActivity settings = start(SettingActivity.class, null);
        // Logging out from settings opens login.
        click(settings, R.id.tuichu);
        next(settings, LoginActivity.class);
        assertFalse(LoginUtil.shifouLogin());
        // The token in the "unitynet" preferences is empty; the default "" would also be returned
        // if the key were gone.
        assertEquals("", settings.getSharedPreferences("unitynet", Context.MODE_PRIVATE).getString("token", ""));
        // The address list needs a login again.
        next(start(MyAddressActivity.class, new Intent().putExtra("code", "1")), LoginActivity.class);
        ZhangHuGuanLiActivity screen = account(DEMO_TEL);
        // Logging out from the account screen finishes it and opens login.
        click(screen, R.id.zhgl_tuichulogin);
        assertTrue(screen.isFinishing());
        next(screen, LoginActivity.class);
        assertFalse(LoginUtil.shifouLogin());
    }

    /** The centre's view made again when a screen laid over it is popped off the back stack. */
    @Test
    public void centreComesBackFromTheBackStack() {
        logIn();
        // A bare FragmentActivity hosts the fragment, so the centre runs outside the main screen.
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        // commitNow adds the centre at once.
        fragments.beginTransaction().add(android.R.id.content, GeRenZhongXinFragment.newInstance()).commitNow();
        // Replacing it with a blank fragment on the back stack destroys the centre's view but
        // keeps the fragment.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        // Popping the back stack makes the centre's view again.
        fragments.popBackStackImmediate();
        // The view shows the user's name once more.
        waitFor(() -> "张三".equals(text(fragments.findFragmentById(android.R.id.content).getView(), R.id.grzx_name)));
    }

    /** A photo taken while the screen was recreated is still read; failed requests hide their loading and say so. */
    @Test
    public void accountScreenSurvivesRecreationAndTellsOfFailures() {
        logIn("13900000000", DEMO_PASSWORD);
        // Registers MediaScanner under the media-store authority.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ActivityController<ZhangHuGuanLiActivity> account = Robolectric.buildActivity(ZhangHuGuanLiActivity.class).setup();
        waitFor(() -> !text(account.get(), R.id.zhgl_nichen_tv).isEmpty());
        click(account.get(), R.id.zhgl_touxiang);
        // Picks the camera option.
        ShadowDialog.getLatestDialog().findViewById(R.id.paizhao_paizhao).performClick();
        // The camera intent is kept so its result can go to the recreated screen.
        Intent camera = Shadows.shadowOf(account.get()).getNextStartedActivity();
        // recreate replaces the screen with a new instance.
        ZhangHuGuanLiActivity screen = account.recreate().get();
        waitFor(() -> !text(screen, R.id.zhgl_nichen_tv).isEmpty());
        server.stop();
        // The camera result comes with no data; the upload then fails because the server is
        // stopped.
        Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()) && !loading());
        // The store list fails too, with its own toast.
        click(screen, R.id.zhgl_mendian);
        waitFor(() -> "获取列表失败！".equals(ShadowToast.getTextOfLatestToast()) && !loading());
        // A new account screen started offline hides its loading and reports the failed profile
        // query.
        ZhangHuGuanLiActivity offline = start(ZhangHuGuanLiActivity.class, null);
        waitFor(() -> offline.findViewById(R.id.shouye_loading).getVisibility() == View.GONE);
        assertEquals("查询个人信息错误！请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** The media scanner that starting the camera asks for its output file (an app of target 22 gives a file Uri). */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returns the file Uri of the path given as arg under EXTRA_STREAM; the method name and
         * extras are not read.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The rest of the provider does nothing: onCreate reports success, and query, getType,
         * insert, delete and update return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Logs the user in through the app's login screen and opens the personal-centre tab. */
    private ShouYeMainActivity centre(String tel) {
        // Logs in with the demo password, whatever the phone number.
        logIn(tel, DEMO_PASSWORD);
        // Replaces any earlier controller held in home.
        home = Robolectric.buildActivity(ShouYeMainActivity.class).setup();
        ShouYeMainActivity main = home.get();
        ((RadioButton) main.findViewById(R.id.symain_gerenzhongxin)).setChecked(true);
        // The tab is ready once the user's name is visible.
        waitFor(() -> main.findViewById(R.id.grzx_name).getVisibility() == View.VISIBLE);
        return main;
    }

    /** The account screen (账户管理) the centre opens, once it shows the user. */
    private static ZhangHuGuanLiActivity account(String tel) {
        // Logs in, then opens the account screen directly.
        logIn(tel, DEMO_PASSWORD);
        ZhangHuGuanLiActivity screen = start(ZhangHuGuanLiActivity.class, null);
        // The screen is ready once the nickname has loaded.
        waitFor(() -> !text(screen, R.id.zhgl_nichen_tv).isEmpty());
        return screen;
    }

    /**
     * Fills the old password, the new one and its repeat, then taps ok.
     */
    private static void passwords(XiuGaiMiMaActivity change, String old, String new1, String new2) {
        ((EditText) change.findViewById(R.id.xgmm_jiu)).setText(old);
        ((EditText) change.findViewById(R.id.xgmm_xin1)).setText(new1);
        ((EditText) change.findViewById(R.id.xgmm_xin2)).setText(new2);
        click(change, R.id.xgmm_ok);
    }

    /**
     * Fills a field of the latest dialog and taps its confirm button.
     */
    private static void type(int field, String value, int ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(ok).performClick();
    }

    /** What the server replacement holds in one of its tables. */
    private String table(String name) {
        try {
            // The server's private db field holds its tables as one Gson JsonObject; toString
            // gives a table as JSON text for the contains and matches checks.
            Field db = server.getClass().getDeclaredField("db");
            db.setAccessible(true);
            return ((com.google.gson.JsonObject) db.get(server)).get(name).toString();
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
