/*
 * Drives the search, category and goods-list screens through Robolectric and checks what each tap
 * starts, shows or stores. Small static helpers do the shared steps. They open the search screen
 * from the main screen, type a keyword and press search. They unwrap the goods adapter that a list
 * wraps together with its header views. They scroll a list until a given data row has a child
 * view. Each test makes a click and then reads the next started intent or the screen's state,
 * using await where loading runs in the background.
 */
package com.rennetia.app;

import static org.junit.Assert.*;
import static com.rennetia.app.MainShellTest.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.rennetia.app.adapter.HomeGoodsAdapter;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.view.DownloadItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 17–20: search with its history, categories, goods lists. */
public class SearchListsTest extends AppHost {

    /**
     * Opens the search screen the way a user does: the top search bar on the main screen is
     * clicked, and follow is given the class that this click must start.
     */
    static GoodsSearchActivity openSearch() {
        start().findViewById(R.id.top_search).performClick();
        return follow(GoodsSearchActivity.class);
    }

    /**
     * Types the keyword and presses the search button, then returns the intent that the press
     * started so callers can read its target and extras; the same screen can be reused for several
     * searches.
     */
    static Intent search(GoodsSearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.search_input)).setText(keyword);
        search.findViewById(R.id.search_button).performClick();
        return nextStarted();
    }

    /**
     * These lists carry header views, so the list adapter is a HeaderViewListAdapter; the goods
     * adapter with the typed items is the one wrapped inside it.
     */
    static HomeGoodsAdapter goods(ListView list) {
        return (HomeGoodsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static View row(ListView list, int row) {
        // The data row index is shifted past the header views to get the list position, e.g. one
        // header and row 1 give position 2.
        int position = list.getHeaderViewsCount() + row;
        // Selecting the position scrolls the list to it, because only positions on screen have
        // child views.
        list.setSelection(position);
        // Layout is asynchronous, so the loop waits until the position lies between the first and
        // last visible positions.
        await(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        // Children are counted from the first visible position, not from adapter position 0: with
        // first visible 1 and position 2, child 1 is returned.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void keywordSearchOpensResultsAndKeepsHistory() {
        GoodsSearchActivity search = openSearch();
        // The search must open the results screen with the keyword as an extra and a title built
        // from the search_result string around it.
        Intent result = search(search, "手机");
        assertEquals(PrefectureActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("手机", result.getStringExtra("keyword"));
        assertEquals(search.getString(R.string.search_result, "手机"), result.getStringExtra("title"));
        // Two more searches on the same screen, a new keyword and then the first one again, so the
        // stored history has a repeat to collapse.
        search(search, "耳机");
        search(search, "手机");
        // after a restart of the screen the saved history is read back: newest first, no repeats
        GoodsSearchActivity again = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        // A fresh screen built from scratch has to read the stored history; the wait is for its
        // two rows to be laid out.
        await(() -> ((ListView) again.findViewById(R.id.hisList)).getChildCount() == 2);
        assertEquals("耳机\n手机\n", texts(again.findViewById(R.id.hisList)));
    }

    /** A closed search screen leaves the event bus. */
    @Test
    public void closedSearchLeavesTheEventBus() {
        // Built through a controller so the test can drive the later lifecycle steps itself.
        org.robolectric.android.controller.ActivityController<GoodsSearchActivity> search = Robolectric.buildActivity(GoodsSearchActivity.class).setup();
        // Setup alone must have registered the screen with the default EventBus.
        assertTrue(de.greenrobot.event.EventBus.getDefault().isRegistered(search.get()));
        search.get().findViewById(R.id.search_button).performClick(); // no keyword: the button closes the screen
        // Pause and stop come before destroy, as in a real close; registration must be gone only
        // after the full sequence.
        search.pause().stop().destroy();
        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(search.get()));
    }

    @Test
    public void emptyKeywordCannotSearch() {
        GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        Button button = search.findViewById(R.id.search_button);
        ((EditText) search.findViewById(R.id.search_input)).setText("耳机");
        // While the input holds text, the button shows the reset label; its label follows the
        // input's content.
        assertEquals(search.getString(R.string.reset_button_text), button.getText().toString());
        // deleteInput empties the field, and the button must switch back to the cancel label.
        search.findViewById(R.id.deleteInput).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.search_input)).getText().toString());
        assertEquals(search.getString(R.string.cancel_button_text), button.getText().toString());
        // With the field empty the button finishes the screen and starts no other activity.
        button.performClick();
        assertTrue(search.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void categoriesOpenTheirGoodsLists() {
        MainActivity main = start();
        // The home content is prepared through HomeJobsTest.homeList before the module grid is
        // read.
        HomeJobsTest.homeList(main);
        AdapterView<?> modules = main.findViewById(R.id.home_module_grid);
        // Module cell 0 is expected to start the category screen.
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        GoodsClassifyActivity classify = follow(GoodsClassifyActivity.class);
        ListView list = classify.findViewById(R.id.goods_classify_list);
        // The categories load in the background; the wait ends once they are listed in this order.
        await(() -> texts(list).contains("手机数码\n电脑办公\n家用电器\n食品饮料\n十元专区"));
        // Row 1 is the second category; performItemClick needs its list position, so the header
        // count is added, the same shift that row applies.
        list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
        Intent office = nextStarted();
        assertEquals(PrefectureActivity.class.getName(), office.getComponent().getClassName());
        // A category passes its native code and its name as the results screen's extras.
        assertEquals("2", office.getStringExtra("native_code"));
        assertEquals("电脑办公", office.getStringExtra("title"));
        // The all-categories button starts the results screen with the native code all instead of
        // a category number.
        classify.findViewById(R.id.goods_classify_all).performClick();
        assertEquals("all", nextStarted().getStringExtra("native_code"));
    }

    @Test
    public void searchResultsListMatchingGoods() {
        // The results screen is built from the very intent that the search button started, so the
        // keyword reaches it unchanged.
        PrefectureActivity results = Robolectric.buildActivity(PrefectureActivity.class, search(openSearch(), "电脑")).setup().get();
        ListView list = results.findViewById(R.id.prefecture_list);
        // The adapter is set only after loading, so it is checked for null before the goods
        // adapter is unwrapped.
        await(() -> list.getAdapter() != null && goods(list).getCount() > 0);
        // Two goods match the keyword, in this order.
        assertEquals(Arrays.asList("笔记本电脑 Pro 14", "平板电脑 Air"),
                Arrays.asList(goods(list).getItem(0).getGoods().getName(), goods(list).getItem(1).getGoods().getName()));
        assertEquals(2, goods(list).getCount());
        View first = row(list, 0);
        assertEquals("笔记本电脑 Pro 14", ((DownloadItemView) first).title.getText().toString());
        // A click on the first data row, at the position just after the headers, opens goods
        // details with that goods' id.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        Intent details = nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("goods_id"));
    }

    @Test
    public void emptyListFallsBackToHotGoods() {
        // An intent built by hand with a keyword that matches no goods.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrefectureActivity.class);
        intent.putExtra("keyword", "没有这种商品");
        PrefectureActivity results = Robolectric.buildActivity(PrefectureActivity.class, intent).setup().get();
        AdapterView<?> hot = results.findViewById(R.id.category_recommend);
        // The hot goods grid loads on its own; the wait ends once it has at least one item.
        await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        // With no results the goods list is hidden and the empty view is shown in its place.
        assertFalse(results.findViewById(R.id.prefecture_list).isShown());
        assertTrue(results.findViewById(R.id.result_empty_view).isShown());
        assertEquals(results.getString(R.string.empty_goods_tip), texts(results.findViewById(R.id.tip_tv)).trim());
        // The first hot item must be the first id the server lists as hot.
        assertEquals(HomeJobsTest.serverIds("hot").get(0), ((HomeGoodsItemEntity) hot.getAdapter().getItem(0)).getGoods().getId());
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        assertEquals(GoodsDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        results.findViewById(R.id.back_btn).performClick();
        assertTrue(results.isFinishing());

        // With no extras at all, the screen shows the unexpected_error toast.
        PrefectureActivity bare = Robolectric.buildActivity(PrefectureActivity.class).setup().get();
        assertEquals(bare.getString(R.string.unexpected_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listAddButtonPutsGoodsInCart() {
        // The cart is a static list shared across tests, so it is emptied first for the index 0
        // and badge checks below.
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        HomeJobsTest.homeList(main);
        AdapterView<?> modules = main.findViewById(R.id.home_module_grid);
        modules.performItemClick(modules.getChildAt(1), 1, 1); // 十元专区
        PrefectureActivity zone = follow(PrefectureActivity.class);
        ListView list = zone.findViewById(R.id.prefecture_list);
        await(() -> list.getAdapter() != null && goods(list).getCount() > 0);
        String id = goods(list).getItem(0).getGoods().getId();
        ((DownloadItemView) row(list, 0)).actionButton.performClick();
        assertEquals(zone.getString(R.string.global_added_shoppingpackage), ShadowToast.getTextOfLatestToast());
        assertEquals(id, MainActivity.shoppingList.get(0).getGoods().getId());
        assertEquals(10, MainActivity.shoppingList.get(0).getCurrentNumber()); // its multiple
        // The badge counts cart entries, one here, not the quantity of 10.
        assertEquals("1", MainShellTest.badge(main));
    }
}
