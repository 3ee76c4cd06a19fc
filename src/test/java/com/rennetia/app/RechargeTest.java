/*
 * Tests the recharge records list and the top-up screen, reaching both from the Mine tab through
 * RecordsTest.fromMine. rows counts only data rows by reading through the HeaderViewListAdapter.
 * reachEnd scrolls a PullToRefreshListView to its last position and reports the idle scroll state
 * that starts loading more. One test checks paging and refresh against server data, and one checks
 * on a bare list that a refresh waits for a running load. Two more drive the top-up form through
 * payment and through its amount checks.
 */
package com.rennetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.minevio.pay.activity.PayPlugin;
import com.priledor.PullToRefreshListView;
import com.rennetia.net.TaskType;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Jobs 71 and 72: my recharge records and topping up my balance. */
public class RechargeTest extends AppHost {

    /**
     * Once the list has a header or footer, its adapter is a HeaderViewListAdapter; the wrapped
     * adapter's count leaves those rows out, and a list with no adapter yet counts as 0.
     */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Returns only after the fifth preset field reads 200, so callers act on a filled screen.
     */
    static UserRechargeActivity rechargeScreen() {
        UserRechargeActivity recharge = RecordsTest.fromMine(R.id.btn_recharge, UserRechargeActivity.class);
        await(() -> WinningTest.text(recharge, R.id.et_recharge_5).equals("200"));
        return recharge;
    }

    /** Scrolls to the end of the list, where loading more starts. */
    static void reachEnd(PullToRefreshListView list) {
        await(() -> {
            // Each poll scrolls down by one list height and stops once the last position is
            // visible; that position also counts header and footer rows.
            list.scrollListBy(list.getHeight());
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        // Reporting the idle scroll state by hand after the programmatic scroll is what starts
        // loading more.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Page 2 follows page 1, and after the empty page 3 a refresh offers page 2 again. */
    @Test
    public void rechargeRecordsPageByPageAgainAfterARefresh() throws Exception {
        login(newUser("充值记录", "123456"), "123456");
        // Creates 21 orders of 1 to 21 yuan. The list shows the newest first, so row 1 after the
        // header holds 21元, and once the second page loads, row 21 holds 1元.
        for (int money = 1; money <= 21; money++) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("money", String.valueOf(money));
            call(TaskType.TaskOrMethod_GetWechatPayId, params);
        }
        RechargeRecordActivity records = RecordsTest.fromMine(R.id.ll_recharge_record, RechargeRecordActivity.class);
        PullToRefreshListView list = records.findViewById(R.id.recharge_list);
        // The first page holds 20 rows.
        await(() -> rows(list) >= 20);
        assertTrue(texts(RecordsTest.row(list, 1)).contains("21元"));

        reachEnd(list);
        await(() -> rows(list) == 21);
        assertTrue(texts(RecordsTest.row(list, 21)).contains("1元"));
        // The third page is empty, so the list only waits until loading more ends.
        reachEnd(list);
        await(() -> !records.isLoadingMore);
        // A refresh reloads page 1 with 20 rows, and the next load asks for page 2 again, bringing
        // back the 21st row.
        list.refresh();
        await(() -> !records.isRefreshing && rows(list) == 20);
        reachEnd(list);
        await(() -> rows(list) == 21);
    }

    /** While more rows load no refresh starts: refresh() and a pull leave the list as it was; a pull refreshes once the load ends. */
    @Test
    public void refreshWaitsForTheLoadOfMoreRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        int[] refreshes = new int[1];
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"1元", "2元"}));
        list.setOnRefreshListener(() -> refreshes[0]++);
        list.setOnLoadMoreListener(() -> { });
        activity.setContentView(list);
        // Idling the main looper lays out the list.
        shadowOf(Looper.getMainLooper()).idle(); // two rows don't fill the list: more rows load
        list.refresh();
        // Both the refresh call and a touch pull must be ignored: no refresh is counted and no
        // refreshing label is shown.
        pullDown(list);
        assertEquals(0, refreshes[0]);
        assertFalse(texts(list).contains("正在刷新"));
        // Ending the load lets the next pull start exactly one refresh.
        list.onLoadMoreComplete();
        pullDown(list);
        assertEquals(1, refreshes[0]);
    }

    /**
     * Simulates a finger dragging down 290 pixels, from y 10 to y 300, sending the move event
     * twice before lifting.
     */
    static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** A preset amount goes to the pay plugin; the stand-in leaves it unpaid, so the app reports the failure. */
    @Test
    public void topUpWithPresetAmountShowsPayFailure() throws Exception {
        login(newUser("充值", "123456"), "123456");
        UserRechargeActivity recharge = rechargeScreen();
        ((CheckBox) recharge.findViewById(R.id.cb_agree_with_yyxt)).setChecked(true);
        // The third preset amount is 50, as the server record below confirms.
        recharge.findViewById(R.id.et_recharge_3).performClick();
        recharge.findViewById(R.id.tv_submit_recharge).performClick();
        // Returning from the pay plugin without paying makes the app show the failure toast and
        // keep the screen open.
        WinningTest.back(follow(PayPlugin.class), recharge);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!recharge.isFinishing());

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        // The newest record is this order, still at status 1 after the unpaid attempt.
        JSONObject order = ((JSONObject) call(TaskType.TaskOrMethod_GetRechargeRecord, params)).getJSONArray("items").getJSONObject(0);
        assertEquals("50", order.getString("money"));
        assertEquals(1, order.getInt("status"));
    }

    @Test
    public void rechargeAmountChecks() throws Exception {
        login("13800000002", "123456");
        UserRechargeActivity recharge = rechargeScreen();
        CheckBox agree = recharge.findViewById(R.id.cb_agree_with_yyxt);
        agree.setChecked(false);
        // The agreement is checked before any amount.
        recharge.findViewById(R.id.tv_submit_recharge).performClick();
        assertEquals("请先同意充值协议", ShadowToast.getTextOfLatestToast());

        agree.setChecked(true);
        EditText custom = recharge.findViewById(R.id.et_recharge_6);
        custom.performClick();
        // Zero and an empty field give the same message; one yuan over five million gives the
        // upper-limit message.
        String[][] cases = {{"0", "充值金额必须大于0"}, {"5000001", "充值金额不能超过500万"}, {"", "充值金额必须大于0"}};
        for (String[] c : cases) {
            custom.setText(c[0]);
            recharge.findViewById(R.id.tv_submit_recharge).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Eight digits are cut back to seven as they are typed, with an error toast, so the field
        // never holds more than seven digits.
        custom.setText("12345678");
        assertEquals("1234567", custom.getText().toString());
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
    }
}
