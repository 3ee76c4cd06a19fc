/*
 * Drives MainActivity's home tab under Robolectric and checks it against what the server returns
 * for the same requests: the goods order for each sort, paging at the end of the list, the targets
 * of banners, modules, winners and goods cards, adding to the cart, and the reload event sent
 * after a payment. Helpers unwrap the list's header/footer adapter to reach the goods adapter,
 * fetch the server's goods ids for a sort, and scroll a row into view so that its own child views
 * can be clicked. Started intents are read through MainShellTest.nextStarted, one per navigation.
 */
package com.rennetia.app;

import static org.junit.Assert.*;
import static com.rennetia.app.MainShellTest.nextStarted;

import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.rennetia.app.adapter.GoodsGridAdapter;
import com.rennetia.app.entity.HomeGoodsEntity;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.view.ProductItemView;
import com.rennetia.net.TaskType;
import com.util.AppUtils;
import com.util.TabBarView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Jobs 8–16: the home tab. */
public class HomeJobsTest extends AppHost {

    static GoodsGridAdapter goodsAdapter(ListView list) {
        // The list's adapter is a HeaderViewListAdapter because of its header and footer views;
        // the goods adapter is the one it wraps.
        return (GoodsGridAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** MainActivity with the home goods list filled. */
    static ListView homeList(MainActivity main) {
        ListView list = main.findViewById(R.id.home_foot_list);
        // Checks the adapter for null first, since the unwrapping cast needs an adapter to be set.
        await(() -> list.getAdapter() != null && goodsAdapter(list).getCount() > 0);
        return list;
    }

    static List<String> ids(List<HomeGoodsItemEntity> items) {
        List<String> ids = new ArrayList<>();
        // Keeps order and duplicates, so list comparisons check sequence and not only membership.
        for (HomeGoodsItemEntity item : items) ids.add(item.getGoods().getId());
        return ids;
    }

    static List<String> shownIds(ListView list) {
        GoodsGridAdapter adapter = goodsAdapter(list);
        List<HomeGoodsItemEntity> items = new ArrayList<>();
        // Counts goods items, not list rows; each row shows two goods, so 10 items make 5 rows.
        for (int i = 0; i < adapter.getItems().size(); i++) items.add(adapter.getItem(i));
        return ids(items);
    }

    /** The goods ids the server lists for a sort. */
    static List<String> serverIds(String sort) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sort", sort);
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        // Page 1 with size 20 covers the whole home list, and the reply's text is parsed with Gson
        // into the same entity type the app uses.
        return ids(new Gson().fromJson(call(TaskType.TaskOrMethod_GetGoodsPeriods, params).toString(), HomeGoodsEntity.class).getItems());
    }

    /** The goods row scrolled into view, as the user sees it. */
    static ProductItemView row(ListView list, int row) {
        // Row indexes are offset by the header views; with one header, row 0 is list position 1.
        int position = list.getHeaderViewsCount() + row;
        list.setSelection(position);
        await(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        // Children exist only for visible positions, so the index is relative to the first visible
        // one; if position 1 is first visible, row 0 is child 0.
        return (ProductItemView) list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void homeShowsBannersModulesWinnersAndGoods() throws Exception {
        MainActivity main = start();
        ListView list = homeList(main);
        String shown = texts(main.findViewById(R.id.false_tab_content));
        // The four module labels appear one after another in this order.
        assertTrue(shown.contains("商品分类\n十元专区\n晒单分享\n新手指南"));
        JSONObject home = (JSONObject) call(TaskType.TaskOrMethod_GetHomeData, null);
        assertTrue(main.findViewById(R.id.home_advertise_container).isShown());
        assertTrue(shown.contains(home.getJSONArray("winners").getJSONObject(0).getJSONObject("item").getString("name")));
        assertTrue(((AdapterView<?>) main.findViewById(R.id.home_banner_list)).getAdapter().getCount() > 0);
        // Hot is the sort the home list opens with.
        assertEquals(serverIds("hot"), shownIds(list));
        ProductItemView first = row(list, 0);
        assertEquals(goodsAdapter(list).getItem(0).getGoods().getName(), first.tvNameLeft.getText().toString());
        assertEquals(goodsAdapter(list).getItem(1).getGoods().getName(), first.tvNameRight.getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        MainActivity main = start();
        ListView list = homeList(main);
        int shown = goodsAdapter(list).getItems().size();
        list.setSelection(list.getCount() - 2); // the last goods row; the footer below it is not selectable
        // The last position is the footer, so this waits until the footer is on screen.
        await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The footer shows while the next page is loading and hides once it has arrived.
        assertTrue(list.findViewById(R.id.image_footer).isShown());
        await(() -> !list.findViewById(R.id.image_footer).isShown());
        // page 2 is empty (the stand-in has 10 goods): nothing appended, and load-more is off
        assertEquals(shown, goodsAdapter(list).getItems().size());
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // With load-more turned off, a further idle scroll at the end no longer shows the footer.
        assertFalse(list.findViewById(R.id.image_footer).isShown());
    }

    @Test
    public void sortTabsReloadInTheirOrder() {
        MainActivity main = start();
        ListView list = homeList(main);
        TabBarView tabs = main.findViewById(R.id.tab_bg);
        // Tab 1 sorts by newest and tab 2 by progress; each click reloads, and the list is awaited
        // until it matches the server's order.
        tabs.getChildAt(1).performClick();
        List<String> newest = serverIds("new");
        await(() -> shownIds(list).equals(newest));
        tabs.getChildAt(2).performClick();
        List<String> progress = serverIds("schedules");
        await(() -> shownIds(list).equals(progress));
    }

    @Test
    public void totalTabTappedAgainFlipsTheOrder() {
        MainActivity main = start();
        ListView list = homeList(main);
        TabBarView tabs = main.findViewById(R.id.tab_bg);
        tabs.getChildAt(3).performClick();
        List<String> desc = serverIds("numberDesc");
        await(() -> shownIds(list).equals(desc));
        // A second tap on the total tab switches from descending to ascending, and a third tap
        // switches back.
        tabs.getChildAt(3).performClick();
        List<String> asc = serverIds("numberAsc");
        await(() -> shownIds(list).equals(asc));
        tabs.getChildAt(3).performClick();
        await(() -> shownIds(list).equals(desc));
    }

    @Test
    public void bannersOpenTheirTargets() {
        MainActivity main = start();
        homeList(main);
        AdapterView<?> banners = main.findViewById(R.id.home_banner_list);
        int at = banners.getSelectedItemPosition(); // 3000000: banner 0
        // Banners sit in a cycling adapter, so neighbouring positions after the selected one map
        // to the next banners: goods details, a category page and a keyword search.
        banners.performItemClick(banners.getSelectedView(), at, 0);
        Intent details = nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("goods_id"));
        assertFalse(details.getStringExtra("periodsNumber").isEmpty());
        banners.performItemClick(banners.getSelectedView(), at + 1, 0);
        Intent category = nextStarted();
        assertEquals(PrefectureActivity.class.getName(), category.getComponent().getClassName());
        // The category code travels as a string extra.
        assertEquals("1", category.getStringExtra("native_code"));
        banners.performItemClick(banners.getSelectedView(), at + 2, 0);
        assertEquals("耳机", nextStarted().getStringExtra("keyword"));
    }

    @Test
    public void modulesOpenTheirTargets() {
        MainActivity main = start();
        homeList(main);
        AdapterView<?> modules = main.findViewById(R.id.home_module_grid);
        String[] targets = {GoodsClassifyActivity.class.getName(), PrefectureActivity.class.getName(),
                ShareOrderActivity.class.getName(), NotificationAboutActivity.class.getName()};
        // Module positions 0 to 3 open classification, the ten-yuan area, share orders and the
        // guide, each with its own extra checked below.
        for (int i = 0; i < 4; i++) {
            modules.performItemClick(modules.getChildAt(i), i, i);
            Intent intent = nextStarted();
            assertEquals(targets[i], intent.getComponent().getClassName());
            if (i == 1) assertEquals("5", intent.getStringExtra("native_code"));
            if (i == 2) assertEquals("index_home", intent.getStringExtra("source"));
            if (i == 3) assertEquals(2, intent.getIntExtra("type", 0));
        }
    }

    @Test
    public void winnerOpensItsGoods() throws Exception {
        MainActivity main = start();
        homeList(main);
        AdapterView<?> winners = main.findViewById(R.id.home_advertise_list);
        // The winners strip also cycles, so the selected position can be larger than the number of
        // winners.
        int at = winners.getSelectedItemPosition();
        winners.performItemClick(winners.getSelectedView(), at, 0);
        Intent details = nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        org.json.JSONArray shown = ((JSONObject) call(TaskType.TaskOrMethod_GetHomeData, null)).getJSONArray("winners");
        // The position is reduced modulo the winner count; for example, 1000 with 3 winners picks
        // winner 1.
        JSONObject winner = shown.getJSONObject(at % shown.length());
        assertEquals(winner.getJSONObject("item").getString("id"), details.getStringExtra("goods_id"));
        assertEquals(winner.getString("periodsNumber"), details.getStringExtra("periodsNumber"));
        // a position below the list size opens its own winner's goods too
        winners.performItemClick(null, 0, 0);
        Intent first = nextStarted();
        assertEquals(shown.getJSONObject(0).getString("periodsNumber"), first.getStringExtra("periodsNumber"));
    }

    /** The reload sent after a payment, before the first page and after it: the list stays, and the next page is appended. */
    @Test
    public void reloadKeepsTheListForTheNextPage() {
        // The startup screen is built first so that its next started intent can be used to build
        // MainActivity.
        org.robolectric.Robolectric.buildActivity(StartUpActivity.class).setup();
        // Only create and start run here, so the reload posted below reaches the screen before its
        // first page is shown.
        org.robolectric.android.controller.ActivityController<MainActivity> built = org.robolectric.Robolectric.buildActivity(MainActivity.class, nextStarted()).create().start();
        // the first reload comes while the home tab's first page is still on its way
        de.greenrobot.event.EventBus.getDefault().post(new com.rennetia.app.base.Event(com.rennetia.app.base.EventType.EventType_ReLoadData));
        ListView list = homeList(built.postCreate(null).resume().visible().get());
        assertEquals(serverIds("hot"), shownIds(list));
        // A one-element array lets the anonymous observer set a flag the lambda below can read.
        boolean[] reloaded = {false};
        goodsAdapter(list).registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        de.greenrobot.event.EventBus.getDefault().post(new com.rennetia.app.base.Event(com.rennetia.app.base.EventType.EventType_ReLoadData));
        // Waits for the goods adapter to report a change, which marks the second reload as
        // applied.
        await(() -> reloaded[0]);
        List<String> shown = shownIds(list);
        list.setSelection(list.getCount() - 2);
        await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> !list.findViewById(R.id.image_footer).isShown());
        // The next page adds nothing, so the list must equal the one left by the reload, with no
        // duplicated goods.
        assertEquals(shown, shownIds(list));
    }

    /** The winner line's time: one day back is yesterday, two days back the day before. */
    @Test
    public void relativeTimeNamesYesterdayAndTheDayBefore() {
        long now = System.currentTimeMillis();
        // Relative time is measured back from the current clock in whole days.
        assertEquals("昨天", AppUtils.formatRelativeTime(RuntimeEnvironment.getApplication(), now - DateUtils.DAY_IN_MILLIS));
        assertEquals("前天", AppUtils.formatRelativeTime(RuntimeEnvironment.getApplication(), now - 2 * DateUtils.DAY_IN_MILLIS));
    }

    @Test
    public void goodsCardOpensDetails() {
        MainActivity main = start();
        ListView list = homeList(main);
        GoodsGridAdapter adapter = goodsAdapter(list);
        ProductItemView first = row(list, 0);
        // The left half of row 0 is goods item 0 and the right half is item 1.
        first.layoutLeft.performClick();
        Intent left = nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), left.getComponent().getClassName());
        assertEquals(adapter.getItem(0).getGoods().getId(), left.getStringExtra("goods_id"));
        assertEquals(adapter.getItem(0).getPeriodsNumber(), left.getStringExtra("periodsNumber"));
        first.layoutRight.performClick();
        assertEquals(adapter.getItem(1).getGoods().getId(), nextStarted().getStringExtra("goods_id"));
    }

    @Test
    public void buyButtonPutsGoodsInCart() throws Exception {
        // A freshly created user starts with an empty cart on the server.
        login(newUser("首页购买", "secret55"), "secret55");
        // shoppingList is static and survives between tests, so it is emptied before the screen
        // starts.
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        ListView list = homeList(main);
        HomeGoodsItemEntity goods = goodsAdapter(list).getItem(1);
        long settle = System.currentTimeMillis() + 1500; // the silent re-login and cart fetch at start
        await(() -> System.currentTimeMillis() > settle);
        // The right button of row 0 adds goods item 1, captured above.
        row(list, 0).btnAddRight.performClick();
        assertEquals(main.getString(R.string.global_added_shoppingpackage), ShadowToast.getTextOfLatestToast());
        assertEquals(goods.getGoods().getId(), MainActivity.shoppingList.get(0).getGoods().getId());
        // The cart badge counts the one added goods item.
        await(() -> MainShellTest.badge(main).equals("1"));
        JSONObject cart = (JSONObject) call(TaskType.TaskOrMethod_GetListShopping, null);
        // The server's cart holds the same goods, so the add was sent and not only recorded
        // locally.
        assertEquals(goods.getGoods().getId(), cart.getJSONArray("items").getJSONObject(0).getJSONObject("item").getString("id"));
    }

    @Test
    public void searchBarOpensSearch() {
        MainActivity main = start();
        // The search bar only opens the search screen; no query is sent from home.
        main.findViewById(R.id.top_search).performClick();
        assertEquals(GoodsSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
