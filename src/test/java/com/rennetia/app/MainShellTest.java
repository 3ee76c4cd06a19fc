/*
 * Robolectric tests drive the splash screen, the update dialog, the main screen's tabs, the
 * back-key exit dialog and cart merging through EventBus events. They check started intents,
 * dialogs, toasts and the static MainActivity.shoppingList. Helpers read the next started intent
 * from the application shadow, read the cart badge text, and fetch one goods item through the
 * goods list request. Tests that check cart contents clear the static shoppingList first, because
 * it outlives any one activity. The update tests feed a system-info reply straight into the
 * splash's task callback instead of waiting for a request.
 */
package com.rennetia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.entity.HomeGoodsEntity;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.net.TaskType;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Jobs 2–7: splash, update prompt, main tabs, exit dialog, silent re-login, cart merge. */
public class MainShellTest extends AppHost {

    /**
     * Waits until the application's started-activity queue yields an intent.
     * getNextStartedActivity pops the intent it returns, so the one-element array lets the lambda
     * keep what it popped; a second call would return the next intent instead.
     */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Returns an empty string whenever the badge is not shown, so "" means the count is hidden.
     * isShown also needs every ancestor to be visible, not just the badge itself.
     */
    static String badge(MainActivity main) {
        TextView badge = main.findViewById(R.id.title_cart_badge);
        return badge.isShown() ? badge.getText().toString() : "";
    }

    /** The goods on sale now, as the goods list request answers. */
    static HomeGoodsItemEntity goods(String id) {
        // Only page 1 with 20 items is asked for, so a goods id that is not on that first page
        // ends in the AssertionError below.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        // The reply is turned back into JSON text and parsed by Gson into the app's own entity, so
        // the returned item carries fields the merge reads, such as the surplus number.
        HomeGoodsEntity list = new Gson().fromJson(call(TaskType.TaskOrMethod_GetGoodsPeriods, params).toString(), HomeGoodsEntity.class);
        for (HomeGoodsItemEntity item : list.getItems()) if (item.getGoods().getId().equals(id)) return item;
        throw new AssertionError("no goods " + id);
    }

    @Test
    public void skipOpensMainOnce() {
        // The test waits for the skip button to be shown, then clicks the separate iv_skip view.
        // It checks that main opens and the splash finishes, and that the splash timer, running
        // out later, does not start main a second time.
        StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        View skip = splash.findViewById(R.id.activity_start_up_skip_button);
        await(skip::isShown);
        splash.findViewById(R.id.iv_skip).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Four seconds leaves a margin past the three-second residence. This is wall-clock time,
        // so the test takes at least that long.
        long until = System.currentTimeMillis() + 4000; // the splash timer (residence 3 s) runs out
        await(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static AlertDialog updatePrompt(String minVersion) throws Exception {
        StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // The reply is passed to the task callback directly, with currentVersion 3. Only
        // minVersion varies, so callers choose the prompt by passing it: 2 gives the forced prompt
        // and 1 the optional one, as the test below shows.
        splash.onTaskFinished(TaskType.TaskOrMethod_GetSystemInfo, new JSONObject("{\"result\":1,\"settings\":{\"currentVersion\":\"3\",\"minVersion\":\""
                + minVersion + "\",\"intro\":\"修复了一些问题\",\"upgradeUrl\":\"http://dl.example/app.apk\",\"launchImage\":\"\",\"residence\":0}}"), false);
        // The dialog this reply opened is the latest alert dialog built so far.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs whatever the click posted, such as a started activity or a
        // dismissal, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updatePromptForcedAndOptional() throws Exception {
        // Forced prompt: its negative button reads as exiting the app, and its positive button
        // starts a VIEW intent on the upgrade URL.
        AlertDialog forced = updatePrompt("2");
        assertEquals(forced.getContext().getString(R.string.exit_app), forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(forced, DialogInterface.BUTTON_POSITIVE);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://dl.example/app.apk", view.getDataString());

        // Exiting from the forced prompt starts no activity at all.
        AlertDialog exit = updatePrompt("2");
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // On the optional prompt the update button starts two activities, the VIEW intent first
        // and then main, and they are read off the queue in that order.
        AlertDialog optional = updatePrompt("1");
        press(optional, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction()); // the latest first
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The optional prompt's negative button postpones the update and still goes on to main.
        AlertDialog later = updatePrompt("1");
        assertEquals(later.getContext().getString(R.string.do_not_update_for_the_time_being), later.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(later, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchFragments() {
        MainActivity main = start();
        // Each row pairs a tab's radio button with a view that only that tab's fragment holds.
        int[][] tabs = {{R.id.rb_core_menu_announce, R.id.refreshList}, {R.id.rb_core_menu_sharedOrder, R.id.plv},
                {R.id.rb_core_menu_shopping, R.id.shopping_list}, {R.id.rb_core_menu_mine, R.id.iv_avatar}, {R.id.rb_core_menu_home, R.id.top_search}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int[] other : tabs) {
                View view = main.findViewById(other[1]); // a tab not opened yet has no views
                // After each click, exactly the clicked tab's marker view is visible. other == tab
                // compares array identity, which is what picks out the current row.
                assertEquals(other == tab, view != null && view.isShown());
            }
        }
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity main = start();
        // Only ACTION_DOWN is sent; the dialog is expected to show without a matching key-up.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.exit_tips), shadowOf(dialog).getMessage().toString());
        // OK ends the process (System.exit), so only "cancel" can be pressed here.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void startReloginFillsCartFromServer() throws Exception {
        // Two of goods 3 are saved on the server for a fresh logged-in user. The local list is
        // then cleared, so only the re-login on start can refill it.
        login(newUser("购物车用户", "secret66"), "secret66");
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", "[{\"goodsId\":\"3\",\"currentNumber\":2}]");
        call(TaskType.TaskOrMethod_SaveToShopping, params);
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        await(() -> MainActivity.shoppingList.size() == 1);
        assertEquals(2, MainActivity.shoppingList.get(0).getCurrentNumber());
        // The badge counts lines, not pieces: one line with quantity 2 shows "1".
        assertEquals("1", badge(main));
        main.findViewById(R.id.rb_core_menu_shopping).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(main.findViewById(R.id.false_tab_content)).contains("平板电脑 Air"));
    }

    @Test
    public void buyNowMergesIntoCartAndOpensCartTab() {
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        HomeGoodsItemEntity phone = goods("1");
        phone.setCurrentNumber(2);
        // The first event adds 2 and shows the added toast. The JoinToShpping event with 3 more
        // then merges into the same line, 2 + 3 = 5, and leaves the cart's action_text view shown.
        EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping, phone));
        assertEquals(main.getString(R.string.global_added_shoppingpackage), ShadowToast.getTextOfLatestToast());
        phone.setCurrentNumber(3);
        EventBus.getDefault().post(new Event(EventType.EventType_JoinToShpping, phone));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MainActivity.shoppingList.size());
        assertEquals(5, MainActivity.shoppingList.get(0).getCurrentNumber());
        assertEquals("1", badge(main));
        assertTrue(main.findViewById(R.id.action_text).isShown());
    }

    /** A MainActivity closed at once as a duplicate, or one destroyed, does not merge cart events again. */
    @Test
    public void onlyTheLiveMainMergesCartEvents() {
        MainActivity.shoppingList.clear();
        // One MainActivity is created and destroyed before the live one starts, and another with
        // BROUGHT_TO_FRONT is set up after it. The static instance must still be the live one.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity main = start();
        Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup();
        assertSame(main, MainActivity.instance);
        HomeGoodsItemEntity phone = goods("1");
        phone.setCurrentNumber(2);
        EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping, phone));
        // One event yields quantity 2, not 4 or 6, so only one activity merged it.
        assertEquals(2, MainActivity.shoppingList.get(0).getCurrentNumber());
        assertEquals("1", badge(main));
    }

    @Test
    public void mergeCapsAtLimitAndStock() {
        MainActivity.shoppingList.clear();
        start();
        HomeGoodsItemEntity tablet = goods("3"); // confine 5
        // Asking for 7 of goods 3 is cut to 5, and adding 4 more leaves the line at 5.
        tablet.setCurrentNumber(7);
        EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping, tablet));
        assertEquals(5, MainActivity.shoppingList.get(0).getCurrentNumber());
        tablet.setCurrentNumber(4);
        EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping, tablet));
        assertEquals(5, MainActivity.shoppingList.get(0).getCurrentNumber());
        HomeGoodsItemEntity rice = goods("8");
        rice.setCurrentNumber(rice.getSurplusNumber());
        // Goods 8 posted twice at its whole surplus stays at the surplus. It forms a second line,
        // at index 1.
        EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping, rice));
        EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping, rice));
        assertEquals(2, MainActivity.shoppingList.size());
        assertEquals(rice.getSurplusNumber(), MainActivity.shoppingList.get(1).getCurrentNumber());
    }
}
