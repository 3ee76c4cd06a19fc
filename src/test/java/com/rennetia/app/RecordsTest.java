/*
 * Tests the participation records screen, the actions on its rows, and a user's profile lists, all
 * through taps under Robolectric. fromMine opens an entry from the main screen's Mine tab and
 * follows the screen it starts. shownList finds the visible list when tab fragments share view
 * ids. position polls a list until an item matches, and row scrolls that position on screen and
 * returns its view. The tests use them in that order (list, then position, then row, then click)
 * and read the intents the clicks start through next.
 */
package com.rennetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennetia.app.entity.CollectionRecordEntity.RecordItemEntity;
import com.rennetia.app.view.ProgressItemView;
import com.util.TabBarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/** Jobs 64, 65 and 70: my participation records, acting on a record, another user's profile. */
public class RecordsTest extends AppHost {

    /** From the launcher to the Mine tab; taps the entry and returns the screen it opens. */
    static <T extends Activity> T fromMine(int entry, Class<T> screen) {
        // start launches the main screen.
        MainActivity main = start();
        ((RadioButton) main.findViewById(R.id.rb_core_menu_mine)).performClick();
        // The entry is looked up again on each poll, because it only appears once the Mine tab is
        // showing.
        await(() -> main.findViewById(entry) != null && main.findViewById(entry).isShown());
        main.findViewById(entry).performClick();
        return follow(screen);
    }

    /** The list position of the first row whose item matches, once the list has loaded one. */
    @SuppressWarnings("unchecked")
    static <E> int position(ListView list, Predicate<E> match) {
        // A one-slot array lets the polling lambda hand the position out; the wait only ends when
        // a match is found.
        int[] found = {-1};
        await(() -> {
            // The adapter is read again on each step because it may still be null or may change
            // while the list loads; null items are skipped.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // The assignment inside the test stores the index; since i is never negative, the
                // test is always true and ends the wait.
                if (item != null && match.test((E) item)) return (found[0] = i) >= 0;
            }
            return false;
        });
        return found[0];
    }

    /** The row view on screen at the list position, scrolled into view. */
    static View row(ListView list, int position) {
        // setSelection scrolls the position into view, and the child index is then the position
        // minus the first visible position; for example, position 12 with 10 first visible is
        // child 2.
        list.setSelection(position);
        await(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * index counts the tab bar's child views from 0.
     */
    static void tab(View host, int index) {
        TabBarView tabs = host.findViewById(R.id.tab_bar);
        tabs.getChildAt(index).performClick();
    }

    static Intent next() {
        // Takes the next intent started by a tap; each call consumes one, so calls must follow the
        // order of the taps.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Visible PullToRefreshListView of a tab (the fragments share the layout ids). */
    static ListView shownList(Activity screen) {
        // Searching the whole window avoids findViewById, which could return a hidden fragment's
        // list that has the same id.
        ListView[] shown = new ListView[1];
        await(() -> (shown[0] = find(screen.getWindow().getDecorView())) != null);
        return shown[0];
    }

    /**
     * A depth-first search that skips hidden subtrees and returns the first shown ListView with
     * the listView id, or null if there is none.
     */
    private static ListView find(View v) {
        if (!v.isShown()) return null;
        if (v instanceof ListView && v.getId() == R.id.listView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void participationRecordsInThreeTabs() throws Exception {
        login("13800000001", "123456");
        GoodsCollectionRecordActivity records = fromMine(R.id.record_view, GoodsCollectionRecordActivity.class);
        View root = records.getWindow().getDecorView();
        ListView all = shownList(records);
        // Waiting for period 100012 makes sure the all tab has loaded before the buy-now row is
        // looked for.
        position(all, (RecordItemEntity r) -> r.getPeriodsNumber().equals("100012"));
        int onSale = position(all, (RecordItemEntity r) -> r.getName().equals("空气炸锅") && r.getStatus().equals("1"));
        assertTrue(texts(row(all, onSale)).contains("立即购买"));

        tab(root, 1);
        ListView going = shownList(records);
        position(going, (RecordItemEntity r) -> r.getName().equals("空气炸锅"));
        // Every item of this tab after position 0 must have status 1 or 2; position 0 is not
        // checked.
        for (int i = 1; i < going.getAdapter().getCount(); i++) {
            Object item = going.getAdapter().getItem(i);
            if (item != null) assertTrue(((RecordItemEntity) item).getStatus().matches("[12]"));
        }

        tab(root, 2);
        ListView announced = shownList(records);
        int won = position(announced, (RecordItemEntity r) -> r.getPeriodsNumber().equals("100012"));
        String shown = texts(row(announced, won));
        // The row text is passed as the failure message, so a failed check shows what the row
        // actually held.
        assertTrue(shown, shown.contains("获得者：幸运星") && shown.contains("幸运号码"));
    }

    @Test
    public void noRecordsShowHotGoodsAndGoHome() throws Exception {
        login(newUser("新用户", "123456"), "123456");
        GoodsCollectionRecordActivity records = fromMine(R.id.record_view, GoodsCollectionRecordActivity.class);
        View empty = records.findViewById(R.id.record_empty);
        // A new user has no records, so the empty view shows, and hot goods fill its grid with 10
        // items.
        await(() -> empty.isShown());
        assertEquals("您还没有参与记录", ((TextView) records.findViewById(R.id.record_tips)).getText().toString());
        GridView hot = records.findViewById(R.id.gridView);
        await(() -> hot.getAdapter().getCount() == 10);
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        assertEquals(GoodsDetailsActivity.class.getName(), next().getComponent().getClassName());

        records.findViewById(R.id.jump_btn).performClick();
        // The jump button switches the static main screen instance to its home tab.
        await(() -> ((RadioButton) MainActivity.instance.findViewById(R.id.rb_core_menu_home)).isChecked());
    }

    @Test
    public void actOnRecord() throws Exception {
        login("13800000001", "123456");
        GoodsCollectionRecordActivity records = fromMine(R.id.record_view, GoodsCollectionRecordActivity.class);
        ListView list = shownList(records);
        // An air fryer record with status 1, whose row shows the buy-now action.
        int pos = position(list, (RecordItemEntity r) -> r.getName().equals("空气炸锅") && r.getStatus().equals("1"));
        RecordItemEntity record = (RecordItemEntity) list.getAdapter().getItem(pos);
        ProgressItemView row = (ProgressItemView) row(list, pos);

        // Clicking the row opens goods details with the record's period number and goods id 5.
        list.performItemClick(row, pos, pos);
        Intent details = next();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(record.getPeriodsNumber(), details.getStringExtra("periodsNumber"));
        assertEquals("5", details.getStringExtra("goods_id"));

        // The row's participation area opens the number list with the record's count and period.
        row.layoutRow.performClick();
        Intent numbers = next();
        assertEquals(GoodsDetailsNumberListActivity.class.getName(), numbers.getComponent().getClassName());
        assertEquals(record.getParticipation(), numbers.getStringExtra("count"));
        assertEquals(record.getPeriodsNumber(), numbers.getStringExtra("issue"));

        // The action button finishes the records screen and switches the main screen to its
        // shopping tab.
        row.btnAction.performClick();
        assertTrue(records.isFinishing());
        await(() -> ((RadioButton) MainActivity.instance.findViewById(R.id.rb_core_menu_shopping)).isChecked());
    }

    /** A user's profile lists, one row a page: scrolling to the end adds each next page below. */
    @Test
    public void profileListsAddTheirNextPages() throws Exception {
        start();
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        // Both of user 1's lists must hold more than one row on the server, so that with one row
        // per page at least two pages load.
        params.put("userId", "1");
        int wins = ((org.json.JSONObject) call(com.rennetia.net.TaskType.TaskOrMethod_GetWinnerRecord, params)).getJSONArray("items").length();
        params.put("status", "all");
        int records = ((org.json.JSONObject) call(com.rennetia.net.TaskType.TaskOrMethod_GetTradingRecord, params)).getJSONArray("items").length();
        assertTrue(wins > 1 && records > 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class);
        intent.putExtra("user_id", "1");
        // Only create runs at first, so the private pageSize of both tab fragments can be set to 1
        // before they load any data; the rest of the lifecycle follows after that.
        org.robolectric.android.controller.ActivityController<PersonalCenterActivity> built = org.robolectric.Robolectric.buildActivity(PersonalCenterActivity.class, intent).create();
        java.lang.reflect.Field pageSize = com.rennetia.app.fragment.FragmentPersonalCenter.class.getDeclaredField("pageSize");
        pageSize.setAccessible(true);
        pageSize.setInt(built.get().firstTabFragment, 1);
        pageSize.setInt(built.get().secondTabFragment, 1);
        PersonalCenterActivity profile = built.start().postCreate(null).resume().visible().get();
        ListView won = shownList(profile);
        // Each poll scrolls to the end, which asks for the next page, until the row count equals
        // the server's count.
        await(() -> {
            RechargeTest.reachEnd((com.priledor.PullToRefreshListView) won);
            return AnnounceShareTest.rows(won) == wins;
        });
        // Tab 0 holds the records counted from GetTradingRecord above.
        tab(profile.getWindow().getDecorView(), 0);
        ListView joined = shownList(profile);
        await(() -> {
            RechargeTest.reachEnd((com.priledor.PullToRefreshListView) joined);
            return AnnounceShareTest.rows(joined) == records;
        });
    }

    @Test
    public void winnersProfileWithThreeTabs() throws Exception {
        login("13800000002", "123456");
        GoodsCollectionRecordActivity records = fromMine(R.id.record_view, GoodsCollectionRecordActivity.class);
        ListView list = shownList(records);
        // A status 4 record, whose extra text links to the winner's profile.
        int pos = position(list, (RecordItemEntity r) -> r.getStatus().equals("4"));
        ((ProgressItemView) row(list, pos)).tvExtraOne.performClick();
        PersonalCenterActivity profile = follow(PersonalCenterActivity.class);
        View root = profile.getWindow().getDecorView();
        // The profile loaded is user 2's.
        await(() -> ((TextView) profile.findViewById(R.id.id_txt)).getText().toString().equals("ID:2"));
        assertEquals("小明同学", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());

        ListView wins = shownList(profile);
        // An always-true predicate only waits until the wins list has loaded any item.
        position(wins, (Object w) -> true);
        tab(root, 0);
        ListView joined = shownList(profile);
        // Switching tabs changes which list is shown, so shownList is called again for each tab.
        position(joined, (RecordItemEntity r) -> r.getName().equals("笔记本电脑 Pro 14"));
        tab(root, 2);
        ListView shares = shownList(profile);
        position(shares, (Object s) -> true);
        // Tab 2 lists the user's share orders, and the check waits until the expected share text
        // has loaded.
        await(() -> texts(shares).contains("大米收到了，很香。"));
    }
}
