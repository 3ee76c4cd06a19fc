/*
 * Drives MainActivity's announce and share-order tabs, the share-order screen and the per-period
 * number screens under Robolectric. The tests compare what the lists show against the same server
 * calls made directly through call. Helpers select a bottom tab and wait for rows, count data rows
 * without header and footer views, find the first data row's view, and read the next started
 * activity from the application's shadow. pullUp sends a down, move and up gesture to the
 * refresh_view container to ask for the next page. Tests that involve likes or my numbers log in
 * first.
 */
package com.rennetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennetia.app.view.CommentItemView;
import com.rennetia.app.view.OrderDetailView;
import com.rennetia.net.TaskType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Jobs 30–35 and 66: the announce tab, share orders and my numbers of a period. */
public class AnnounceShareTest extends AppHost {

    /** Selects a bottom tab and waits until its list shows rows. */
    static ListView tab(MainActivity main, int radio, int list) {
        ((RadioButton) main.findViewById(radio)).performClick();
        // This is the class's own await, which polls until the view exists, because the tab's
        // content may appear after the click.
        ListView view = (ListView) await(main, list);
        // Waiting for rows makes sure the first page has loaded before the test reads it.
        await(() -> rows(view) > 0);
        return view;
    }

    static View await(android.app.Activity a, int id) {
        View[] v = new View[1];
        // The lambda both stores the found view and tests it; the array carries the view out,
        // because captured locals must be effectively final.
        AppHost.await(() -> (v[0] = a.findViewById(id)) != null);
        return v[0];
    }

    static int rows(ListView list) {
        // Header and footer views are included in the wrapped adapter's getCount, so they are
        // subtracted; for example 12 entries with one header and one footer give 10 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view of the first data row (below the pull-to-refresh header). */
    static View firstRow(ListView list) {
        // Child indexes start at the first visible position, so with one header and first visible
        // 0 this is child 1; after scrolling past the header it is child 0.
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    static JSONArray items(TaskType type, Object... kv) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        // kv alternates keys and values, so its length must be even.
        for (int i = 0; i < kv.length; i += 2) params.put((String) kv[i], kv[i + 1]);
        return ((JSONObject) call(type, params)).getJSONArray("items");
    }

    static Intent next() {
        // Each call takes the next intent off the application's queue of started activities, so
        // intents are read in the order they were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void announceTabListsAnnouncedPeriodsAndOpensDetails() throws Exception {
        MainActivity main = start();
        ListView list = tab(main, R.id.rb_core_menu_announce, R.id.refreshList);
        JSONArray announced = items(TaskType.TaskOrMethod_GetNewAnnounce, "pageNo", 1, "pageSize", 20);
        // The announce list puts two periods in each row, so 5 periods give (5 + 1) / 2 = 3 rows.
        assertEquals((announced.length() + 1) / 2, rows(list));
        JSONObject first = announced.getJSONObject(0);
        OrderDetailView row = (OrderDetailView) firstRow(list);
        assertEquals(first.getJSONObject("item").getString("name"), row.tvName.getText().toString());
        row.layoutTop.performClick();
        Intent intent = next();
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getString("periodsNumber"), intent.getStringExtra("periodsNumber"));
        assertEquals(first.getJSONObject("item").getString("id"), intent.getStringExtra("goods_id"));
    }

    /** A full period counts down in the tab; when the draw is due the tab reloads and shows its lucky number. */
    @Test
    public void countdownEndReloadsTheTab() throws Exception {
        MainActivity main = start();
        // Buying every remaining number of goods 6's current period fills it, so it appears in the
        // announce tab.
        JSONObject period = GoodsDetailsTest.current(6);
        String number = period.getString("periodsNumber");
        GoodsDetailsTest.buy(number, 6, period.getInt("surplusNumber"));
        ListView list = tab(main, R.id.rb_core_menu_announce, R.id.refreshList);
        await(() -> texts(list).contains(number));
        assertEquals(View.VISIBLE, ((OrderDetailView) firstRow(list)).layoutFooter.getVisibility());

        // the stand-in draws 30 s after the period filled
        long end = System.currentTimeMillis() + 20000;
        // Real time is waited out here; the next poll ends only once the reloaded row shows its
        // right footer.
        AppHost.await(() -> System.currentTimeMillis() > end);
        AppHost.await(() -> ((OrderDetailView) firstRow(list)).layoutFooterRight.getVisibility() == View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("periodsNumber", number);
        params.put("goodsId", "6");
        // The server's lucky number for this period is what the reloaded row's subtitle must
        // contain.
        String lucky = ((JSONObject) call(TaskType.TaskOrMethod_GetPrizeDetails, params)).getJSONObject("items").getString("luckyNumber");
        assertTrue(((OrderDetailView) firstRow(list)).tvSubtitle.getText().toString().contains(lucky));
    }

    @Test
    public void shareOrderTabListsAllShareOrders() throws Exception {
        MainActivity main = start();
        ListView list = tab(main, R.id.rb_core_menu_sharedOrder, R.id.plv);
        // These parameters match the tab's first page: all share orders, 20 per page.
        JSONArray orders = items(TaskType.TaskOrMethod_GetShareOrderList, "goodsId", "", "tag", "all", "pageNo", 1, "pageSize", 20);
        assertEquals(orders.length(), rows(list));
        CommentItemView row = (CommentItemView) firstRow(list);
        // The row's favoriteCount view holds the share order's content text.
        assertEquals(orders.getJSONObject(0).getString("content"), row.favoriteCount.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.barrier).getVisibility());
    }

    @Test
    public void shareOrderRowOpensItsPageToShare() throws Exception {
        MainActivity main = start();
        ListView list = tab(main, R.id.rb_core_menu_sharedOrder, R.id.plv);
        JSONObject first = items(TaskType.TaskOrMethod_GetShareOrderList, "goodsId", "", "tag", "all", "pageNo", 1, "pageSize", 20).getJSONObject(0);
        // Item positions count header views, so getHeaderViewsCount is the position of the first
        // data row.
        list.performItemClick(firstRow(list), list.getHeaderViewsCount(), 0);
        Intent intent = next();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("shareOrder", intent.getStringExtra("request_type"));
        assertEquals("我的晒单", intent.getStringExtra("share_title"));
        assertEquals(first.getJSONArray("images").getJSONObject(0).getString("path"), intent.getStringExtra("share_image"));
        // The trailing & checks the whole id, so id 1 does not match shareOrderId=12.
        assertTrue(intent.getStringExtra("url").contains("shareOrderId=" + first.getString("id") + "&"));
    }

    @Test
    public void voteCountsOnceAndIsSaved() throws Exception {
        MainActivity main = start();
        // A freshly registered user has liked nothing, so the first like must count.
        login(newUser("投票人", "secret88"), "secret88");
        ListView list = tab(main, R.id.rb_core_menu_sharedOrder, R.id.plv);
        CommentItemView row = (CommentItemView) firstRow(list);
        int likes = Integer.parseInt(row.zanBox.getText().toString());
        row.zanLayout.performClick();
        await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(likes + 1), row.zanBox.getText().toString());
        // Reading the list from the server again shows the like was saved for this user, not only
        // drawn on the row.
        JSONObject first = items(TaskType.TaskOrMethod_GetShareOrderList, "goodsId", "", "tag", "all", "pageNo", 1, "pageSize", 20).getJSONObject(0);
        assertEquals(1, first.getInt("favoriteStatus"));
        assertEquals(likes + 1, first.getJSONObject("listMap").getInt("zanNum"));
    }

    @Test
    public void voteNeedsLoginAndCountsOncePerUser() throws Exception {
        MainActivity main = start();
        ListView list = tab(main, R.id.rb_core_menu_sharedOrder, R.id.plv);
        ((CommentItemView) firstRow(list)).zanLayout.performClick();
        // While logged out the refusal comes straight from the click, so the toast can be read
        // without waiting.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // user 2 has liked share order 1 already; the list shows it once reloaded for user 2
        login("13800000002", "123456");
        JSONArray orders = items(TaskType.TaskOrMethod_GetShareOrderList, "goodsId", "", "tag", "all", "pageNo", 1, "pageSize", 20);
        int k = 0;
        while (orders.getJSONObject(k).getInt("id") != 1) k++;
        // index is a final copy of k, because the lambda below can capture only effectively final
        // locals.
        int index = k;
        ((com.priledor.PullToRefreshListView) list).refresh();
        CommentItemView[] voted = new CommentItemView[1];
        await(() -> {
            // earlier tests may have published share orders above it: scroll it into view
            list.setSelection(list.getHeaderViewsCount() + index);
            // This uses the same child arithmetic as firstRow, offset by index.
            View child = list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
            return child instanceof CommentItemView && (voted[0] = (CommentItemView) child).zanBox.isChecked();
        });
        CommentItemView row = voted[0];
        // A vote of the other kind from the same user is refused with a toast and leaves
        // passbyBox's count unchanged.
        String passers = row.passbyBox.getText().toString();
        row.passbyLayout.performClick();
        assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());
        assertEquals(passers, row.passbyBox.getText().toString());
    }

    @Test
    public void authorAvatarOpensProfile() throws Exception {
        MainActivity main = start();
        ListView list = tab(main, R.id.rb_core_menu_sharedOrder, R.id.plv);
        JSONObject first = items(TaskType.TaskOrMethod_GetShareOrderList, "goodsId", "", "tag", "all", "pageNo", 1, "pageSize", 20).getJSONObject(0);
        ((CommentItemView) firstRow(list)).avatar.performClick();
        Intent intent = next();
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getJSONObject("appUser").getString("id"), intent.getStringExtra("user_id"));
    }

    @Test
    public void shareOrdersOfTheUserAndOfAGoods() throws Exception {
        start();
        login("13800000001", "123456");
        // The source index_mine extra lists the logged-in user's share orders and the goods_id
        // extra lists one goods' orders; they are checked against the tag user and goodsId 8
        // queries.
        ShareOrderActivity mine = shareOrders("source", "index_mine");
        ListView list = mine.findViewById(R.id.listview);
        await(() -> rows(list) > 0);
        assertEquals(items(TaskType.TaskOrMethod_GetShareOrderList, "tag", "user", "pageNo", 1, "pageSize", 20).length(), rows(list));
        assertTrue(texts(list).contains("第一次中奖，耳机音质很好，感谢平台！"));

        ShareOrderActivity goods = shareOrders("goods_id", "8");
        ListView rice = goods.findViewById(R.id.listview);
        await(() -> rows(rice) > 0);
        assertEquals(items(TaskType.TaskOrMethod_GetShareOrderList, "goodsId", "8", "pageNo", 1, "pageSize", 20).length(), rows(rice));
        assertTrue(texts(rice).contains("大米收到了，很香。"));
    }

    @Test
    public void goodsWithoutShareOrdersShowsHotGoodsAndHome() throws Exception {
        MainActivity main = start();
        ShareOrderActivity orders = shareOrders("goods_id", "1");
        GridView grid = orders.findViewById(R.id.gridView);
        // The grid fills after a request completes, so the test waits for its adapter before
        // clicking a cell.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals("没有该商品的晒单记录", ((TextView) orders.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, orders.findViewById(R.id.listview).getVisibility());
        // The first hot goods is the period that the grid's first cell must open.
        JSONObject hot = items(TaskType.TaskOrMethod_GetGoodsPeriods, "sort", "hot", "pageSize", 10).getJSONObject(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = next();
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(hot.getString("periodsNumber"), intent.getStringExtra("periodsNumber"));
        orders.findViewById(R.id.home_button).performClick();
        // Running the main looper's pending tasks lets the home click take effect before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(orders.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_core_menu_home)).isChecked());
    }

    @Test
    public void myNumbersOfAPeriodPageUntilTheEnd() throws Exception {
        start();
        login("13800000001", "123456");
        // The extras name period 100012 of goods 8, with 10 numbers for the logged-in user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsNumberListActivity.class);
        intent.putExtra("title", "东北大米 5kg");
        intent.putExtra("issue", "100012");
        intent.putExtra("goodsid", "8");
        intent.putExtra("count", "10");
        GoodsDetailsNumberListActivity records = Robolectric.buildActivity(GoodsDetailsNumberListActivity.class, intent).setup().get();
        ListView list = records.findViewById(R.id.listView);
        await(() -> rows(list) > 0);
        // User 1 has exactly one record in this period, and tapping it opens the numbers screen.
        assertEquals(1, rows(list));
        list.performItemClick(firstRow(list), list.getHeaderViewsCount(), 0);
        GoodsDetailsNumberActivity numbers = follow(GoodsDetailsNumberActivity.class);
        GridView grid = numbers.findViewById(R.id.goods_details_number_grid);
        await(() -> grid.getAdapter() != null);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("10000001", grid.getAdapter().getItem(0));

        ViewGroup pull = numbers.findViewById(R.id.refresh_view);
        // The footer is the container's child after the grid.
        View footer = pull.getChildAt(1);
        // The footer is visible straight after the gesture, before the page request completes.
        pullUp(pull);
        assertEquals(View.VISIBLE, footer.getVisibility());
        await(() -> footer.getVisibility() == View.GONE);
        // The reply adds no numbers, because all 10 were on the first page; the second pull leaves
        // the footer hidden, so no further page is requested.
        assertEquals(10, grid.getAdapter().getCount());
        pullUp(pull);
        assertEquals(View.GONE, footer.getVisibility());
    }

    /** A page of numbers that failed to load is asked for again by the next pull. */
    @Test
    public void myNumbersPageFailedToLoadComesOnTheNextPull() throws Exception {
        start();
        String period = GoodsDetailsTest.current(2).getString("periodsNumber");
        GoodsDetailsTest.buy(period, 2, 101); // more than the server's page of 100 numbers
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsNumberActivity.class);
        intent.putExtra("title", "笔记本电脑 Pro 14");
        intent.putExtra("issue", period);
        intent.putExtra("goodsid", "2");
        intent.putExtra("count", "101");
        GoodsDetailsNumberActivity numbers = Robolectric.buildActivity(GoodsDetailsNumberActivity.class, intent).setup().get();
        GridView grid = numbers.findViewById(R.id.goods_details_number_grid);
        await(() -> grid.getAdapter() != null);
        // Only the first page of 100 numbers is shown at first.
        assertEquals(100, grid.getAdapter().getCount());

        ViewGroup pull = numbers.findViewById(R.id.refresh_view);
        View footer = pull.getChildAt(1);
        // A pull asks for more only at the end of the grid, so the test scrolls to item 99 and
        // waits until it is laid out.
        grid.setSelection(99); // scrolled to the end
        await(() -> grid.getLastVisiblePosition() == 99);
        com.rennetia.net.PrefsStore.clearAll(numbers); // signed out meanwhile: the next page fails
        pullUp(pull);
        await(() -> footer.getVisibility() == View.GONE);
        // The failed request still hides the footer and shows the login toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login("13800000002", "123456");
        pullUp(pull);
        await(() -> footer.getVisibility() == View.GONE);
        // After logging in, the next pull asks for the same page again, and only its success takes
        // the count past 100.
        assertTrue(grid.getAdapter().getCount() > 100);
    }

    static ShareOrderActivity shareOrders(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareOrderActivity.class);
        intent.putExtra(key, value);
        // setup takes the activity through create to resume and visible, so it starts loading as
        // it would when opened.
        return Robolectric.buildActivity(ShareOrderActivity.class, intent).setup().get();
    }

    static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        // The drag runs from y 300 to y 100, 200 px upward, with events 50 ms apart. Sending it to
        // the container lets the container see the gesture before its children do.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
