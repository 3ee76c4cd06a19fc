/*
 * Tests the winning records list, its empty state, paging after a return to the screen, and a
 * prize's delivery steps of choosing an address and confirming receipt. Static helpers log in as
 * the first seed user and open the records from the Mine tab, or open one record's details by
 * goods name. Another helper passes an activity result back by hand. delivery reads a prize's
 * delivery state straight from the server with GetDeliverGoods. Checks after each user step
 * compare the screen with that server-side state.
 */
package com.rennetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennetia.app.entity.WinningRecordEntity.WinningRecordItemEntity;
import com.rennetia.net.TaskType;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

/** Jobs 67 and 68: my winning records and a prize's delivery. */
public class WinningTest extends AppHost {

    static WinningRecordActivity winnings() throws Exception {
        login("13800000001", "123456");
        return RecordsTest.fromMine(R.id.ll_winning_record, WinningRecordActivity.class);
    }

    static WinningRecordDetailsActivity details(WinningRecordActivity winnings, String goodsName) {
        ListView list = winnings.findViewById(R.id.pullToRefreshListView);
        // Finds the data index of the record whose goods has this name, then clicks that row.
        int pos = RecordsTest.position(list, (WinningRecordItemEntity r) -> r.getItem().getName().equals(goodsName));
        list.performItemClick(RecordsTest.row(list, pos), pos, pos);
        return follow(WinningRecordDetailsActivity.class);
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    static void back(Activity from, Activity to) {
        // The result is passed on by hand: receiveResult finds the request code from the finished
        // screen's intent and calls the starter's onActivityResult with that screen's result code
        // and data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads a prize's delivery record by its period number from the server, apart from any screen.
     */
    static JSONObject delivery(String periodsNumber) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("periodsNumber", periodsNumber);
        return ((JSONObject) call(TaskType.TaskOrMethod_GetDeliverGoods, params)).getJSONObject("items");
    }

    @Test
    public void winningRecordsWithDeliveryBadges() throws Exception {
        WinningRecordActivity winnings = winnings();
        ListView list = winnings.findViewById(R.id.pullToRefreshListView);
        int shipped = RecordsTest.position(list, (WinningRecordItemEntity r) -> r.getItem().getName().equals("无线蓝牙耳机"));
        String row = texts(RecordsTest.row(list, shipped));
        // A shipped prize may already be shared, so either badge is accepted; (?s) lets the dot
        // match the line breaks between the row's texts.
        assertTrue(row, row.contains("无线蓝牙耳机") && row.matches("(?s).*(已发货|已晒单).*"));
        int toShare = RecordsTest.position(list, (WinningRecordItemEntity r) -> r.getItem().getName().equals("坚果礼盒"));
        row = texts(RecordsTest.row(list, toShare));
        assertTrue(row, row.matches("(?s).*(待晒单|已晒单).*"));
    }

    /** Back on the screen after its empty last page, the end of the list loads the next page again. */
    @Test
    public void returnToWinningsOffersTheNextPageAgain() throws Exception {
        login("13800000001", "123456");
        org.robolectric.android.controller.ActivityController<WinningRecordActivity> screen =
                org.robolectric.Robolectric.buildActivity(WinningRecordActivity.class).setup();
        WinningRecordActivity winnings = screen.get();
        com.priledor.PullToRefreshListView list = winnings.findViewById(R.id.pullToRefreshListView);
        // The wait ends once the first page has loaded.
        await(() -> !winnings.isFirstLoad);
        // Reaching the end requests page 2, which comes back empty for this user.
        RechargeTest.reachEnd(list);
        // pageNo 2 with no load running means the empty page has been handled.
        await(() -> winnings.pageNo == 2 && !winnings.isLoadingMore);
        // The resume makes the screen load again, and the wait below lets that load finish.
        screen.pause().resume();
        await(() -> !winnings.isFirstLoad);
        RechargeTest.reachEnd(list);
        // The end of the list must again reach page 2, showing that the earlier empty page did not
        // stop further loading.
        await(() -> winnings.pageNo == 2);
    }

    @Test
    public void noWinningsShowHotGoodsAndGoHome() throws Exception {
        login(newUser("新用户", "123456"), "123456");
        WinningRecordActivity winnings = RecordsTest.fromMine(R.id.ll_winning_record, WinningRecordActivity.class);
        await(() -> winnings.findViewById(R.id.storylayout).isShown());
        assertEquals("您还没有中奖记录", text(winnings, R.id.id_emptyText));
        GridView hot = winnings.findViewById(R.id.id_goodsGrid);
        // Ten hot goods fill the grid in the empty state.
        await(() -> hot.getAdapter().getCount() == 10);
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        assertEquals(GoodsDetailsActivity.class.getName(), RecordsTest.next().getComponent().getClassName());

        // The go-home button selects the home tab on the main screen and closes this one.
        winnings.findViewById(R.id.id_goToHome).performClick();
        await(() -> ((RadioButton) MainActivity.instance.findViewById(R.id.rb_core_menu_home)).isChecked());
        assertTrue(winnings.isFinishing());
    }

    /** Chooses the address twice: cancel keeps the prize waiting, OK saves it (status 2). */
    @Test
    public void chooseDeliveryAddress() throws Exception {
        // A prize still waiting for an address; its period number is 100012 in the delivery checks
        // below.
        WinningRecordDetailsActivity details = details(winnings(), "东北大米 5kg");
        View choose = details.findViewById(R.id.ll_status_address);
        await(choose::isShown);
        // The same route twice: first closing the dialog with its cancel button, then with OK.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            choose.performClick();
            AddressListActivity addresses = follow(AddressListActivity.class);
            ListView list = addresses.findViewById(R.id.recycler_view);
            // Takes the first address row in the list, whatever it holds.
            int first = RecordsTest.position(list, (Object a) -> true);
            list.performItemClick(RecordsTest.row(list, first), first, first);
            back(addresses, details);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The confirm dialog starts with the chosen address's name and phone.
            assertTrue(shadowOf(dialog).getMessage().toString().startsWith("李雷 13800000001"));
            dialog.getButton(button).performClick();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                // After cancel the server still shows status 1, so nothing was saved.
                assertEquals("1", delivery("100012").getString("status"));
            }
        }
        // After OK the address step hides, and the tip shows that the prize waits for shipping.
        await(() -> !choose.isShown() && text(details, R.id.tv_status_3_tip).equals("等待发货"));
        assertEquals("李雷", delivery("100012").getString("name"));
        assertEquals("2", delivery("100012").getString("status"));
    }

    /** A shipped prize shows its carrier; confirming receipt moves it to the last step. */
    @Test
    public void confirmReceiptOfShippedPrize() throws Exception {
        WinningRecordDetailsActivity details = details(winnings(), "无线蓝牙耳机");
        Button share = details.findViewById(R.id.btn_go_to_share);
        View confirm = details.findViewById(R.id.btn_add_or_share);
        await(confirm::isShown);
        assertEquals("快递公司：顺丰速运", text(details, R.id.tv_winning_goods_company));
        confirm.performClick();
        // On this dialog the negative button confirms receipt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(share::isShown);
        // The period number comes from the record extra the details screen was started with; the
        // server must now show status 4.
        assertEquals("4", delivery(((WinningRecordItemEntity) details.getIntent().getSerializableExtra("winning_record_entity")).getPeriodsNumber()).getString("status"));
        assertEquals("已晒单", share.getText().toString());
        share.performClick();
        // Sharing opens the web screen on the share page.
        android.content.Intent web = RecordsTest.next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // the share page looks up the prize's goods (goods 7)
        assertTrue(web.getStringExtra("url").contains("&goodsId=7&"));
    }
}
