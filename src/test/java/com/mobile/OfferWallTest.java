/*
 * Drives the whole offer wall through the real SplashActivity against the ApiServer, whose data
 * each test may change before startApp. Helpers find the wall as the DialogFragment tagged
 * AdvSetup, build offer rows through its AdvertiseAdapter and press their buttons. They then play
 * the user's return from an opened link by delivering RESULT_OK for the recorded request code.
 * Each step waits on the main looper with idleUntil and reads the app's answer as the message of
 * the alert it raises, so the assertions follow the user's path: open, click, install, answer,
 * take a card. After every paid or refused step, the balance is checked in AdConstants.userInfo.
 */
package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.mobile.activity.SplashActivity;
import com.velvovel.ads.ConfirmDialog;
import com.velvovel.ads.R;
import com.velvovel.ads.adapters.AdvertiseAdapter;
import com.velvovel.ads.adapters.HistoryCardAdapter;
import com.velvovel.ads.entity.Advertise;
import com.velvovel.constants.AdConstants;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 to 10: the offer wall, its offers, installs, answers and phone cards. */
public class OfferWallTest extends AppTest {
    /**
     * Positions in the offer list: the click offer is first and the game to install is third.
     */
    private static final int CLICK_NEWS = 0, INSTALL_GAME = 2;

    @Test
    public void wallOpensWhenChecksPass() throws Exception {
        SplashActivity activity = startApp();
        assertNotNull(wall(activity));
        // The wall opens only after the app info, the user registration and the offer list have
        // been requested.
        assertTrue(server.commands.containsAll(Arrays.asList("getApplicationInfo", "registerUser", "getListAdv")));
        assertEquals(1, AdConstants.userInfo.getId());
        assertNotNull(wall(activity).getDialog().findViewById(R.id.realtabcontent).findViewById(R.id.fragment_apps_lvList));
        ListView list = wall(activity).getDialog().findViewById(R.id.fragment_apps_lvList);
        // The game's row is drawn into the recycled click row, so the check also covers a row
        // reused from another offer type.
        View row = offers(activity).getView(INSTALL_GAME, offers(activity).getView(CLICK_NEWS, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_app_btnConfirm).getVisibility());
        assertEquals("Cài đặt", ((TextView) row.findViewById(R.id.item_app_btnSetup)).getText().toString());
    }

    @Test
    public void wallStaysShutWhenAdsAreOff() throws Exception {
        // Set before startApp, since the checks run during launch; 0 turns the ads off.
        server.data.put("status_advertise", 0);
        SplashActivity activity = startApp();
        assertNull(wall(activity));
        // With ads off, the user is never registered.
        assertFalse(server.commands.contains("registerUser"));
    }

    @Test
    public void installedAppNotCreditedIsLeftOut() throws Exception {
        installApp("com.example.game");
        AdvertiseAdapter offers = offers(startApp());
        // With the game already on the device before launch, it is dropped from the list, leaving
        // three offers.
        assertEquals(3, offers.getCount());
        for (Advertise ad : offers.getItems()) {
            assertFalse("com.example.game".equals(ad.getPackageName()));
        }
    }

    @Test
    public void clickOfferIsPaidOnce() throws Exception {
        SplashActivity activity = startApp();
        // The first return from the link pays the click price of 1.000đ, taking the balance from 0
        // to 1000.
        assertEquals("Bạn nhận được 1.000đ", clickThrough(activity, CLICK_NEWS));
        assertEquals(1000, AdConstants.userInfo.getMoney());

        okOnAlertAfter(() -> pressOffer(activity, CLICK_NEWS, R.id.item_app_btnSetup));
        // A second round trip gets the already-rewarded message and leaves the balance at 1000.
        assertEquals("Bạn đã nhận thưởng cho ứng dụng này rồi", okOnAlertAfter(() -> returnFrom(activity, 101)));
        assertEquals(1000, AdConstants.userInfo.getMoney());
    }

    @Test
    public void dailyInstallLimitIsRefusedWithServerMessage() throws Exception {
        // A limit of 0 refuses the very first install.
        server.data.put("installLimitPerDay", 0);
        SplashActivity activity = startApp();
        String message = okOnAlertAfter(() -> pressOffer(activity, CLICK_NEWS, R.id.item_app_btnSetup));
        assertTrue(message, message.startsWith("Hôm nay bạn đã cài đặt đủ"));
        // Once refused, the link is never opened, so no activity was started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void installOfferIsReportedAndShownAsInstalled() throws Exception {
        SplashActivity activity = startApp();
        installThroughWall(activity);
        Advertise game = offers(activity).getItemAt(INSTALL_GAME);
        assertEquals("com.example.game", game.getPackageName());
        // After the reported install, the game's row carries the installed status.
        assertEquals(AdConstants.installedStatus, game.getIsInstall());
    }

    @Test
    public void rightAnswerPaysAndWrongOneIsRefused() throws Exception {
        SplashActivity activity = startApp();
        installThroughWall(activity);
        DialogFragment wall = wall(activity);
        // Pressing confirm on the installed game shows the question and opens the game itself.
        String question = okOnAlertAfter(() -> pressOffer(activity, INSTALL_GAME, R.id.item_app_btnConfirm));
        assertTrue(question.contains("Tên nhân vật chính trong game là gì?"));
        assertEquals("com.example.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // The ConfirmDialog is the latest dialog once the question alert is closed.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();

        // A wrong answer pays nothing; the balance stays 0 because installing alone did not pay.
        assertEquals("Câu trả lời chưa đúng, bạn hãy mở ứng dụng để tìm đáp án", answer(confirm, "Xe Đỏ"));
        assertEquals(0, AdConstants.userInfo.getMoney());
        // Spaces around the right answer are accepted, and 10.000đ takes the balance from 0 to
        // 10000.
        assertEquals("Bạn nhận được 10.000đ", answer(confirm, " tia chớp "));
        assertEquals(10000, AdConstants.userInfo.getMoney());
        // After the payment the wall shows tab 1, the account tab that showAccount opens.
        assertEquals(1, ((TabHost) wall.getDialog().findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void cardIsTakenFromBalanceAndPutOnTopOfHistory() throws Exception {
        // A click price of 20000 earns enough for one 10.000đ card.
        server.data.getJSONArray("offers").getJSONObject(CLICK_NEWS).put("PriceClick", 20000);
        SplashActivity activity = startApp();
        clickThrough(activity, CLICK_NEWS);
        Dialog wall = showAccount(activity);
        View getCard = wall.findViewById(R.id.fragment_account_btnGetCard);
        String card = okOnAlertAfter(getCard::performClick);
        // The default denomination is 10.000đ, and the card text comes back in the alert.
        assertTrue(card, card.startsWith("Thẻ Viettel mệnh giá 10.000đ"));
        ListView history = wall.findViewById(R.id.fragment_account_lvHistoryCard);
        // The new card is first in the history.
        assertEquals(card, ((HistoryCardAdapter) history.getAdapter()).getItemAt(0).getContent());
        // 20000 earned minus the 10000 card leaves 10,000 shown.
        assertEquals("Bạn kiếm được: 10,000 VND", ((TextView) wall.findViewById(R.id.fragment_apps_txtAccount)).getText().toString());

        ((Spinner) wall.findViewById(R.id.fragment_account_spnDenomination)).setSelection(2);
        // Spinner item 2 asks for 50.000đ, more than the 10000 left, so only a toast answers.
        getCard.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Tài khoản của bạn chỉ có 10.000đ, không đủ để đổi thẻ 50.000đ", ShadowToast.getTextOfLatestToast());
        // The refused card takes nothing from the balance.
        assertEquals(10000, AdConstants.userInfo.getMoney());
    }

    private static DialogFragment wall(SplashActivity activity) {
        // Null while the wall is not shown.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AdvSetup");
    }

    private static AdvertiseAdapter offers(SplashActivity activity) {
        ListView list = wall(activity).getDialog().findViewById(R.id.fragment_apps_lvList);
        // The offers arrive asynchronously, so this waits until the adapter has at least one row.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return (AdvertiseAdapter) list.getAdapter();
    }

    private static void pressOffer(SplashActivity activity, int position, int button) {
        ListView list = wall(activity).getDialog().findViewById(R.id.fragment_apps_lvList);
        // A fresh row from getView carries the same click handlers as a row on screen.
        offers(activity).getView(position, null, list).findViewById(button).performClick();
    }

    /** Opens a click offer's link from the wall and comes back; returns what the app then says. */
    private static String clickThrough(SplashActivity activity, int position) {
        // Opening a click offer first shows the default message, then the link opens with request
        // code 101.
        assertEquals(AdConstants.defaultMessage, okOnAlertAfter(() -> pressOffer(activity, position, R.id.item_app_btnSetup)));
        return okOnAlertAfter(() -> returnFrom(activity, 101));
    }

    /** Installs the game through the wall: the link opens, the app gets installed, the user comes back. */
    private void installThroughWall(SplashActivity activity) {
        // The game offer shows the quiz message and reports the install to the server.
        assertEquals(AdConstants.quizMessage, okOnAlertAfter(() -> pressOffer(activity, INSTALL_GAME, R.id.item_app_btnSetup)));
        assertTrue(server.commands.contains("sendInstall"));
        // The package is put on the device before the return, as if the user installed it while
        // away.
        installApp("com.example.game");
        DialogFragment before = wall(activity);
        returnFrom(activity, 100);
        // Return code 100 makes the app report the install state and reopen the wall as a new
        // fragment, and then the test waits for the four offers.
        idleUntil(() -> server.commands.contains("sendInstallState") && wall(activity) != before);
        idleUntil(() -> offers(activity).getCount() == 4);
    }

    private static void returnFrom(SplashActivity activity, int requestCode) {
        // Takes the next activity started for a result, so each call consumes one opened link.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
    }

    private static String answer(ConfirmDialog confirm, String text) {
        ((TextView) confirm.findViewById(R.id.dialog_confirm_edtAnswer)).setText(text);
        // The confirm button's outcome is read from the alert it raises.
        return okOnAlertAfter(() -> confirm.findViewById(R.id.dialog_confirm_btnConfirm).performClick());
    }

    private static Dialog showAccount(SplashActivity activity) {
        Dialog wall = wall(activity).getDialog();
        ((TabHost) wall.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The account tab's content is created after the switch, so this waits for its button.
        idleUntil(() -> wall.findViewById(R.id.fragment_account_btnGetCard) != null);
        return wall;
    }
}
