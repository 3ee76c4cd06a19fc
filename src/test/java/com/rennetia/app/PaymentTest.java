/*
 * Robolectric tests drive checkout from the cart tab to the payment screen and its result screen,
 * then check the balance, points and cart through direct requests. seedUserWithCart logs a user
 * in, clears their server cart and refills it. checkout then clears the static local cart list,
 * starts main, opens the cart with an expected item count, presses check-out and follows on to
 * PaymentOrderActivity. The pay button is found by its label text because it carries no id. The
 * last test builds the result screen from a hand-made goods list to check which lines link to
 * their numbers.
 */
package com.rennetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minevio.pay.activity.PayPlugin;
import com.minevio.pay.model.PayRequest;
import com.rennetia.app.fragment.FragmentShopping;
import com.rennetia.net.TaskType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Jobs 42–45: paying for the cart and the result screen, against the stand-in and the pay stand-in. */
public class PaymentTest extends AppHost {

    /** Logs in a seed user and empties their server cart, then fills it with goods id / count pairs. */
    static void seedUserWithCart(String phone, int... goodsAndCounts) throws Exception {
        login(phone, "123456");
        // Whatever the user's server cart already holds, for example from an earlier test, is read
        // first so it can be removed.
        JSONArray old = CartTest.serverCart();
        StringBuilder ids = new StringBuilder();
        // Every cart line id is joined with commas, trailing comma included, so one delete request
        // removes them all. For example, ids 7 and 9 give "7,9,".
        for (int i = 0; i < old.length(); i++) ids.append(old.getJSONObject(i).getInt("id")).append(',');
        // With an empty cart, no delete request is sent.
        if (ids.length() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", ids.toString());
            call(TaskType.TaskOrMethod_DeleteFromShopping, params);
        }
        // Arguments go in pairs of goods id and count; 2, 2 asks for two of goods 2.
        CartTest.serverCart(goodsAndCounts);
    }

    /** From the start, through the cart tab's check-out button, to the payment screen. */
    static PaymentOrderActivity checkout(int items) {
        // The list is static, so it is cleared before main starts; otherwise lines from an earlier
        // test would skew the item count openCart expects.
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        FragmentShopping cart = CartTest.openCart(main, items);
        CartTest.click(cart, R.id.action_button);
        return follow(PaymentOrderActivity.class);
    }

    static JSONObject me() {
        // The request is sent with null params, and the user record is read from the item key of
        // the reply.
        return ((JSONObject) call(TaskType.TaskOrMethod_GetUserInfo, null)).optJSONObject("item");
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view under root showing the text (buttons bound only by android:onClick have no id). */
    static View withText(View root, String text) {
        // The search is depth-first: the root itself first, then each child in order. The first
        // exact text match wins, and null means no view under root carries that text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void pay(PaymentOrderActivity payment) {
        withText(payment.getWindow().getDecorView(), "确认支付").performClick();
    }

    // job 42: the screen shows total, balance and points; balance and WeChat exclude each other
    @Test
    public void choosingHowToPay() throws Exception {
        seedUserWithCart("13800000002", 2, 2);
        // The user record is fetched before checkout, so the expected balance and points strings
        // match what the screen should show.
        JSONObject user = me();
        PaymentOrderActivity payment = checkout(1);
        assertEquals("总计：2元", text(payment, R.id.activity_payment_order_total_count_text_view));
        assertEquals("余额：" + user.getString("money") + "元", text(payment, R.id.item_payment_order_total_money));
        assertEquals("积分：" + user.getString("integral"), text(payment, R.id.item_payment_order_total_integral));
        CheckBox balance = payment.findViewById(R.id.activity_payment_order_balance_cjeckbox);
        RadioButton weChat = payment.findViewById(R.id.activity_payment_order_weChat_radioButton);

        // Clicking the balance row ticks its checkbox and clears the radio button; clicking the
        // radio button reverses both. The two choices exclude each other.
        payment.findViewById(R.id.activity_hall_money_layout).performClick();
        assertTrue(balance.isChecked());
        assertFalse(weChat.isChecked());
        weChat.performClick();
        assertTrue(weChat.isChecked());
        assertFalse(balance.isChecked());

        // The back view finishes the payment screen.
        payment.findViewById(R.id.activity_back_title).performClick();
        assertTrue(payment.isFinishing());
    }

    // job 42's rules: balance plus points/100 must cover the total; points need at least 100
    @Test
    public void balanceAndPointsMustCoverTheTotal() throws Exception {
        CartTest.buyer();
        CartTest.serverCart(1, 1);
        PaymentOrderActivity payment = checkout(1);
        // The radio button is checked on arrival, before any choice is made.
        assertTrue(((RadioButton) payment.findViewById(R.id.activity_payment_order_weChat_radioButton)).isChecked());
        // For this user, balance plus points cannot cover the total, so the balance row only
        // toasts and stays unticked. With under 100 points, the points row does the same.
        payment.findViewById(R.id.activity_hall_money_layout).performClick();
        assertEquals("余额和积分不足", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) payment.findViewById(R.id.activity_payment_order_balance_cjeckbox)).isChecked());
        payment.findViewById(R.id.activity_shopping_hall_integral_layout).performClick();
        assertEquals("积分满100才可使用", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) payment.findViewById(R.id.activity_payment_order_integral_cjeckbox)).isChecked());
    }

    // job 43: paying with the balance charges it, empties the cart and opens the result screen
    @Test
    public void payWithBalance() throws Exception {
        seedUserWithCart("13800000002", 4, 2);
        double money = me().getDouble("money");
        PaymentOrderActivity payment = checkout(1);
        // Paying with no method chosen only toasts, asking for a payment method.
        pay(payment);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        payment.findViewById(R.id.activity_hall_money_layout).performClick();
        pay(payment);
        // A balance payment finishes the payment screen and opens the result screen. It also
        // empties both the local list and the server cart.
        PaymentOrderResultActivity result = follow(PaymentOrderResultActivity.class);
        assertTrue(payment.isFinishing());
        assertEquals(0, MainActivity.shoppingList.size());
        // Two participations take 2 from the balance; for example, 10.00 before leaves 8.00. The
        // values come back as doubles, so they are compared within 0.001.
        assertEquals(money - 2, me().getDouble("money"), 0.001);
        assertEquals(0, CartTest.serverCart().length());
        assertEquals("您成功参与了1件商品，共2人次", text(result, R.id.activity_payment_order_result_goods_label));
    }

    // job 43: points pay first, 100 points a participation, and leave the balance alone
    @Test
    public void payWithPoints() throws Exception {
        seedUserWithCart("13800000001", 2, 2);
        JSONObject before = me();
        PaymentOrderActivity payment = checkout(1);
        payment.findViewById(R.id.activity_shopping_hall_integral_layout).performClick();
        assertTrue(((CheckBox) payment.findViewById(R.id.activity_payment_order_integral_cjeckbox)).isChecked());
        pay(payment);
        follow(PaymentOrderResultActivity.class);
        JSONObject after = me();
        // Two participations cost 200 points at 100 each, and the balance stays where it was.
        assertEquals(before.getInt("integral") - 200, after.getInt("integral"));
        assertEquals(before.getDouble("money"), after.getDouble("money"), 0.001);
    }

    // job 44: WeChat goes through the pay plugin, whose stand-in answers unpaid: the app says so
    // and keeps the cart, and the order it handed on stays unpaid on the server
    @Test
    public void weChatPaymentIsLeftUnpaid() throws Exception {
        CartTest.buyer();
        CartTest.serverCart(1, 2);
        PaymentOrderActivity payment = checkout(1);
        pay(payment);
        ShadowActivity shadow = shadowOf(payment);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The test waits for the pay plugin start specifically, skipping any other
        // started-for-result intent that comes first.
        await(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null
                && PayPlugin.class.getName().equals(started[0].intent.getComponent().getClassName()));
        PayRequest request = (PayRequest) started[0].intent.getSerializableExtra("request");
        // The plugin is built from the very intent the app started, and its result code and result
        // intent are handed back to the payment screen as the activity result.
        PayPlugin plugin = Robolectric.buildActivity(PayPlugin.class, started[0].intent).setup().get();
        shadow.receiveResult(started[0].intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());

        // After the unpaid result, the payment screen stays open and the single cart line is kept.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());
        assertEquals(1, MainActivity.shoppingList.size());
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNumber", request.getOutTradeNo());
        // The order is queried by the request's out-trade number. For this order, call hands back
        // an Error object rather than JSON, and its message reports the order unpaid.
        assertEquals("订单未支付", ((Error) call(TaskType.TaskOrMethod_QueryOrder, params)).getMessage());
    }

    // job 45: the result screen's buttons go home or to the participation records
    @Test
    public void resultScreenButtons() throws Exception {
        seedUserWithCart("13800000002", 4, 1);
        PaymentOrderActivity payment = checkout(1);
        payment.findViewById(R.id.activity_hall_money_layout).performClick();
        pay(payment);
        PaymentOrderResultActivity result = follow(PaymentOrderResultActivity.class);
        // The order button finishes the result screen and leaves main on the home tab. The lottery
        // button starts the participation records.
        result.findViewById(R.id.activity_payment_result_order).performClick();
        assertTrue(result.isFinishing());
        await(() -> ((RadioButton) MainActivity.instance.findViewById(R.id.rb_core_menu_home)).isChecked());
        result.findViewById(R.id.activity_payment_result_lottery).performClick();
        assertEquals(GoodsCollectionRecordActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // job 45's rule: only a line of more than 500 participations links to its numbers
    @Test
    public void numbersLinkOnlyAbove500() throws Exception {
        // The two lines have 501 and 500 participations. The label sums them to 1001 over 2 goods,
        // and only the 501 line should carry an openNumberDetails link.
        JSONArray goods = new JSONArray()
                .put(new JSONObject().put("id", "31").put("goodsName", "电饭煲").put("periodsNumber", "100010")
                        .put("number", "501").put("numbers", "10000001"))
                .put(new JSONObject().put("id", "32").put("goodsName", "智能手机 X1").put("periodsNumber", "100001")
                        .put("number", "500").put("numbers", "10000002"));
        PaymentOrderResultActivity result = Robolectric.buildActivity(PaymentOrderResultActivity.class,
                new Intent().putExtra("goods_info", goods.toString())).setup().get();
        assertEquals("您成功参与了2件商品，共1001人次", text(result, R.id.activity_payment_order_result_goods_label));
        WebView web = result.findViewById(R.id.activity_payment_goods_web_view);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Splitting on the marker and subtracting one counts how often it occurs in the page.
        assertEquals(1, html.split("openNumberDetails").length - 1);
        // The regex keeps one href value; the greedy leading .* makes it the last one in the page.
        // &amp; is then unescaped before the URL is handed to the WebViewClient as if it were
        // tapped.
        String url = html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
        web.getWebViewClient().shouldOverrideUrlLoading(web, url);
        Intent numbers = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailsNumberActivity.class.getName(), numbers.getComponent().getClassName());
        // The numbers screen receives the linked line's goods name, id and participation count.
        assertEquals("电饭煲", numbers.getStringExtra("title"));
        assertEquals("31", numbers.getStringExtra("id"));
        assertEquals("501", numbers.getStringExtra("count"));
    }
}
