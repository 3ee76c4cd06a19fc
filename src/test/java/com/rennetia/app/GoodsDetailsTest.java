/*
 * Drives the goods period details screen under Robolectric and checks what it shows and where its
 * buttons lead, comparing against server data fetched directly through the inherited call helper.
 * Helpers open the screen with the same string extras the lists send and wait until its data is
 * bound. They also buy participations so that a period fills, and capture cart events posted on
 * the default EventBus. Tests that watch events register a Posted listener before clicking and
 * unregister it in finally, so no subscriber outlives its test. Started activities are read back
 * one at a time from the application shadow's queue of started intents.
 */
package com.rennetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.net.TaskType;
import com.util.JsonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 21–29: a goods period's details, buying from it and the pages it leads to. */
public class GoodsDetailsTest extends AppHost {

    /** The goods' current period as the server has it. */
    static JSONObject current(int goodsId) throws Exception {
        // The goods id goes over as a string; the cast assumes the call returned a JSONObject, so
        // a failed call surfaces here as a ClassCastException.
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", String.valueOf(goodsId));
        return ((JSONObject) call(TaskType.TaskOrMethod_GetPrizeDetails, params)).getJSONObject("items");
    }

    /** Opens the details of a period as the lists do (periodsNumber and goods_id extras) and waits for its data. */
    static GoodsDetailsActivity details(String period, int goodsId) {
        // Both extras are strings, so goodsId is stringified here just as the period number
        // already is.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra("periodsNumber", period);
        intent.putExtra("goods_id", String.valueOf(goodsId));
        // setup() runs create, start, resume and visible, so the screen starts its data requests
        // before the wait below.
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // Both conditions are required: the container becoming visible and the draw time text
        // being filled are the signs that the period data has been bound to the views.
        await(() -> details.findViewById(R.id.llzhanzhuo).getVisibility() == View.VISIBLE
                && ((TextView) details.findViewById(R.id.detail_time)).length() > 0);
        return details;
    }

    /**
     * Casts to TextView, so it only suits ids whose views are text views or subclasses.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next() {
        // Each call consumes one intent from the shadow's queue, so two clicks in a row need two
        // calls, in the same order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Buys count participations of a period with user 2's balance, as the payment screen does. */
    static void buy(String period, int goodsId, int count) throws Exception {
        // Logs in as the second test user, so the purchase is charged to that account rather than
        // to whoever was logged in.
        login("13800000002", "123456");
        Map<String, Object> item = new HashMap<>();
        item.put("periodsNumber", period);
        item.put("goodsId", goodsId);
        item.put("number", count);
        Map<String, Object> payType = new HashMap<>();
        payType.put("weChat", "0");
        payType.put("point", "0");
        payType.put("balance", "1");
        Map<String, Object> pay = new HashMap<>();
        // money equals count, one unit per participation, so buying 5 sends money 5.
        pay.put("money", count);
        pay.put("items", List.of(item));
        // payType goes in as a JSON string nested inside the pay JSON; only the balance flag is
        // set.
        pay.put("payType", JsonUtil.toJson(payType));
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", JsonUtil.toJson(pay));
        // The signature is computed over a fresh serialization of the same pay map that is placed
        // in data.
        params.put("sign", com.rennetia.app.util.AppUtils.signParams(JsonUtil.toJson(pay)));
        Object result = call(TaskType.TaskOrMethod_BalanceToShopping, params);
        // The call helper hands back an Error object instead of throwing, so it is rethrown here
        // to fail the test with the server's message.
        if (result instanceof Error) throw new AssertionError(((Error) result).getMessage());
    }

    /** Catches the cart events the number popup posts. */
    public static class Posted {
        /**
         * Collects every Event posted while registered, in arrival order; tests clear it when they
         * need to tell one submission from the next.
         */
        final List<Event> events = new ArrayList<>();

        /**
         * Public and named onEvent because greenrobot EventBus 2 finds subscriber methods by that
         * name through reflection.
         */
        public void onEvent(Event event) {
            events.add(event);
        }

        /**
         * Returns the current number of the first event of the given type, or -1 when none was
         * posted; a refused submission therefore reads as -1. The cast assumes the event data is a
         * HomeGoodsItemEntity.
         */
        int count(EventType type) {
            for (Event e : events) {
                if (e.getType() == type) return ((HomeGoodsItemEntity) e.getData()).getCurrentNumber();
            }
            return -1;
        }
    }

    /** Types a count into the open number popup and submits it; returns the popup. */
    static PopupWindow submitCount(String count) {
        // Assumes the number popup is the window most recently shown by the app.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_check_count)).setText(count);
        popup.getContentView().findViewById(R.id.btn_submit_number).performClick();
        // Idling the main looper runs work the click posted, such as events, toasts and finishing,
        // before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void onSalePeriodShowsGalleryRemainderAndParticipants() throws Exception {
        start();
        JSONObject period = current(1);
        GoodsDetailsActivity details = details(period.getString("periodsNumber"), 1);
        // The title of a period still on sale.
        assertEquals("进行中", text(details, R.id.mTitle));
        assertTrue(text(details, R.id.item_periods).contains(period.getString("periodsNumber")));
        assertEquals("剩余人次：" + period.getInt("surplusNumber"), text(details, R.id.item_progress));
        assertEquals(View.VISIBLE, details.findViewById(R.id.more_goods).getVisibility());
        android.widget.AdapterView<?> gallery = details.findViewById(R.id.app_details_gallery);
        // The gallery adapter is expected to hold two images for goods 1.
        assertEquals(2, ((com.rennetia.app.adapter.ImageGalleryAdapter) gallery.getAdapter()).getItems().size());
        HashMap<String, Object> params = new HashMap<>();
        params.put("periodsNumber", period.getString("periodsNumber"));
        int parts = ((JSONObject) call(TaskType.TaskOrMethod_GetGoodsParticipate, params)).getJSONArray("items").length();
        ListView list = details.findViewById(R.id.goodsDetailListView);
        // Header and footer views are subtracted so that only participant rows are compared; for
        // example, 7 adapter entries with one header and one footer mean 5 participants.
        assertEquals(parts, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** A full period is being drawn: its title says so and its countdown runs. */
    @Test
    public void fullPeriodCountsDownToItsDraw() throws Exception {
        start();
        JSONObject period = current(6);
        String number = period.getString("periodsNumber");
        // Buying the whole surplus fills the period, which moves it into the drawing state checked
        // below.
        buy(number, 6, period.getInt("surplusNumber"));
        GoodsDetailsActivity details = details(number, 6);
        assertEquals("揭晓中", text(details, R.id.mTitle));
        assertEquals(View.VISIBLE, details.findViewById(R.id.over_time).getVisibility());
        // The countdown is only checked for shape, two digits each for hours, minutes and seconds,
        // because its value changes as it runs.
        await(() -> text(details, R.id.time).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void buyNowPutsRoundedMultipleInCartAndShowsIt() throws Exception {
        MainActivity main = start();
        JSONObject period = current(9);
        GoodsDetailsActivity details = details(period.getString("periodsNumber"), 9);
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            details.findViewById(R.id.appDetailsJoin).performClick();
            // Goods 9 counts in steps of 10, so a typed 25 is rounded down to 20 before the event
            // is posted.
            submitCount("25");
        } finally {
            EventBus.getDefault().unregister(posted);
        }
        assertEquals(20, posted.count(EventType.EventType_JoinToShpping));
        // Buying now leaves the details screen and switches the main screen to its cart tab.
        assertTrue(details.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_core_menu_shopping)).isChecked());
    }

    @Test
    public void addToCartStaysOnDetails() throws Exception {
        start();
        JSONObject period = current(1);
        GoodsDetailsActivity details = details(period.getString("periodsNumber"), 1);
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        PopupWindow popup;
        try {
            details.findViewById(R.id.appDetailsConfirm).performClick();
            // Goods 1 keeps the typed 3 as it is, unlike goods 9, which rounds to its step.
            popup = submitCount("3");
        } finally {
            EventBus.getDefault().unregister(posted);
        }
        assertEquals(3, posted.count(EventType.EventType_PreJoinToShopping));
        assertEquals("已加入清单", ShadowToast.getTextOfLatestToast());
        // After a successful add the popup is dismissed, while the details screen stays open.
        assertFalse(popup.isShowing());
        assertFalse(details.isFinishing());
    }

    @Test
    public void numberPopupRoundsToMultiplesClampsToSurplusAndRefusesZero() throws Exception {
        start();
        JSONObject period = current(9);
        int surplus = period.getInt("surplusNumber");
        GoodsDetailsActivity details = details(period.getString("periodsNumber"), 9);
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            details.findViewById(R.id.appDetailsConfirm).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            EditText count = popup.getContentView().findViewById(R.id.et_check_count);
            // The popup opens at one step, 10, for goods 9.
            assertEquals("10", count.getText().toString());
            popup.getContentView().findViewById(R.id.btn_increase).performClick();
            assertEquals("20", count.getText().toString());
            popup.getContentView().findViewById(R.id.btn_decrease).performClick();
            popup.getContentView().findViewById(R.id.btn_decrease).performClick();
            // Two decreases from 20 stop at 10, so the count does not drop below one step.
            assertEquals("10", count.getText().toString());

            // Zero is refused with a toast and no event is posted, hence -1 below.
            submitCount("0");
            assertEquals("参与人次必须大于0", ShadowToast.getTextOfLatestToast());
            assertEquals(-1, posted.count(EventType.EventType_PreJoinToShopping));

            submitCount("5");
            // A typed 5, below one step, is raised to 10.
            assertEquals(10, posted.count(EventType.EventType_PreJoinToShopping));
            posted.events.clear();
            // The popup closed after the accepted submit, so it is opened again before the next
            // entry.
            details.findViewById(R.id.appDetailsConfirm).performClick();
            submitCount("9999");
            // 9999 is first limited to the surplus and then rounded down to the step; with a
            // surplus of 137 this gives 130.
            assertEquals(surplus - surplus % 10, posted.count(EventType.EventType_PreJoinToShopping));
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    @Test
    public void cartAndHomeButtonsLeaveDetails() throws Exception {
        MainActivity main = start();
        String period = current(1).getString("periodsNumber");
        GoodsDetailsActivity details = details(period, 1);
        details.findViewById(R.id.appDetailsShopping).performClick();
        // The click's posted work must run before finishing and the tab switch can be observed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(details.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_core_menu_shopping)).isChecked());

        // The first details screen has finished, so a new one is opened for the home button.
        details = details(period, 1);
        details.findViewById(R.id.homeIcon).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(details.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_core_menu_home)).isChecked());
    }

    @Test
    public void announcedPeriodOpensTheNextPeriod() throws Exception {
        start();
        // Period 100012 of goods 8 has already been drawn.
        GoodsDetailsActivity details = details("100012", 8);
        assertEquals("已揭晓", text(details, R.id.mTitle));
        details.findViewById(R.id.nextGoodsBtn).performClick();
        Intent intent = next();
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The next button opens the following period of the same goods and finishes the current
        // screen.
        assertEquals("100013", intent.getStringExtra("periodsNumber"));
        assertEquals("8", intent.getStringExtra("goods_id"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void myNumbersShowInGridAndShowAllOpensThemAll() throws Exception {
        start();
        // User 1 took part 10 times in period 100012.
        login("13800000001", "123456");
        GoodsDetailsActivity details = details("100012", 8);
        assertEquals("您本期共参与10人次", text(details, R.id.mNumber));
        GridView grid = details.findViewById(R.id.gridView);
        // Ten numbers fit in 8 cells: seven numbers and a show-all cell at position 7, which the
        // next lines read and click.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("查看全部", ((TextView) grid.getAdapter().getView(7, null, grid).findViewById(R.id.tv_number)).getText().toString());
        grid.performItemClick(null, 7, 7);
        GoodsDetailsNumberActivity numbers = follow(GoodsDetailsNumberActivity.class);
        await(() -> ((GridView) numbers.findViewById(R.id.goods_details_number_grid)).getAdapter() != null);
        // The numbers screen lists all 10 numbers, not just the seven the grid shows.
        assertEquals(10, ((GridView) numbers.findViewById(R.id.goods_details_number_grid)).getAdapter().getCount());
    }

    @Test
    public void loggedOutNumberHintOpensLogin() throws Exception {
        start();
        GoodsDetailsActivity details = details("100012", 8);
        // Logged out, the number area shows a login hint instead of a grid.
        assertEquals("您还没有登录，点击登录查看参与号码", text(details, R.id.number_hint));
        details.findViewById(R.id.number_hint).performClick();
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rulesDescriptionAndPastAnnouncementsOpenWebPages() throws Exception {
        start();
        GoodsDetailsActivity details = details("100012", 8);
        details.findViewById(R.id.click_view_count).performClick();
        // The draw calculation page gets the period and goods id as query parameters.
        assertTrue(next().getStringExtra("url").contains("statement_count.html?periodsNumber=100012&goodsId=8"));
        details.findViewById(R.id.go_details).performClick();
        // The description is passed as raw HTML in the content extra rather than as a url.
        assertEquals("<p>当季新米，真空包装。</p>", next().getStringExtra("content"));
        details.findViewById(R.id.all_periods).performClick();
        Intent intent = next();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Past announcements open in WebViewActivity with the same query parameters.
        assertTrue(intent.getStringExtra("url").contains("yet_announce.html?periodsNumber=100012&goodsId=8"));
    }

    @Test
    public void winnerBarOpensWinnersProfile() throws Exception {
        start();
        GoodsDetailsActivity details = details("100012", 8);
        assertTrue(text(details, R.id.user_name).contains("幸运星"));
        // Tapping the winner bar opens the winner's profile with the user id as a string extra.
        details.findViewById(R.id.time_title).performClick();
        Intent intent = next();
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("user_id"));
    }

    @Test
    public void shareOrderTagListsThisGoodsShareOrders() throws Exception {
        start();
        GoodsDetailsActivity details = details("100007", 7);
        details.findViewById(R.id.go_tags).performClick();
        ShareOrderActivity orders = follow(ShareOrderActivity.class);
        ListView list = orders.findViewById(R.id.listview);
        // Waits for at least one share order row beyond the header and footer before reading
        // texts.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertTrue(texts(list).contains("第一次中奖，耳机音质很好，感谢平台！"));
    }
}
