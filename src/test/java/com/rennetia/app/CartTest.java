package com.rennetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priledor.PullToRefreshListView;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.fragment.FragmentShopping;
import com.rennetia.app.view.ProductItemView2;
import com.rennetia.net.TaskType;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Jobs 36–41: the cart tab, driven from the start against the stand-in. */
public class CartTest extends AppHost {

    /** Registers and logs in a new user (no balance, no points). */
    static void buyer() throws Exception {
        // newUser returns the new account, which is then logged in with the same password.
        login(newUser("买家", "123456"), "123456");
    }

    /** Puts goods id / count pairs into the logged-in user's server cart, as another device would. */
    static void serverCart(int... goodsAndCounts) throws Exception {
        JSONArray data = new JSONArray();
        // Arguments come in pairs; an odd count throws at i + 1. For example, (1, 3, 9, 20) is
        // goods 1 × 3 and goods 9 × 20.
        for (int i = 0; i < goodsAndCounts.length; i += 2) {
            data.put(new JSONObject().put("goodsId", goodsAndCounts[i]).put("currentNumber", goodsAndCounts[i + 1]));
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", data.toString());
        call(TaskType.TaskOrMethod_SaveToShopping, params);
    }

    static JSONArray serverCart() {
        return ((JSONObject) call(TaskType.TaskOrMethod_GetListShopping, null)).optJSONArray("items");
    }

    /** Taps the cart tab and returns its fragment once the cart holds the given number of items. */
    static FragmentShopping openCart(MainActivity main, int items) {
        main.findViewById(R.id.rb_core_menu_shopping).performClick();
        // The tab switch is a fragment transaction, so the fragment appears later.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.false_tab_content) instanceof FragmentShopping);
        FragmentShopping cart = (FragmentShopping) main.getSupportFragmentManager().findFragmentById(R.id.false_tab_content);
        // shoppingList is static; waiting for row 0 as well ensures the list has been laid out,
        // not just loaded.
        await(() -> cart.getView() != null && MainActivity.shoppingList.size() == items
                && (items == 0 || shown(cart, 0) != null));
        return cart;
    }

    /** The row of the i-th cart item, scrolled into view (the list has a pull header first). */
    static ProductItemView2 row(FragmentShopping cart, int i) {
        if (shown(cart, i) == null) {
            ((ListView) cart.getView().findViewById(R.id.shopping_list)).setSelection(i + 1);
            await(() -> shown(cart, i) != null);
        }
        return shown(cart, i);
    }

    static ProductItemView2 shown(FragmentShopping cart, int i) {
        ListView list = cart.getView().findViewById(R.id.shopping_list);
        // getChildAt counts only visible children. For example, item 1 with the first visible
        // position at 0 is child 2.
        View v = list.getChildAt(i + 1 - list.getFirstVisiblePosition());
        return v instanceof ProductItemView2 ? (ProductItemView2) v : null;
    }

    static String summary(FragmentShopping cart) {
        return ((TextView) cart.getView().findViewById(R.id.tv_shopping_summary)).getText().toString();
    }

    static void click(FragmentShopping cart, int id) {
        cart.getView().findViewById(id).performClick();
        await(() -> true);
    }

    /** Taps the count field of row i, types the value into the dialog and confirms. */
    static void typeCount(FragmentShopping cart, int i, String value) {
        row(cart, i).numberSelector.etShow.performClick();
        // The latest dialog is the one the count field's click has just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog closes only after its confirm handler has run.
        await(() -> !dialog.isShowing());
    }

    static Intent nextStarted() {
        // getNextStartedActivity consumes the intent, so each call returns the next one started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // job 36: an empty cart shows the hot goods, which open details; the jump button goes home
    @Test
    public void emptyCartShowsHotGoods() {
        // The static cart outlives each test, so it is emptied before the screen starts.
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        FragmentShopping cart = openCart(main, 0);
        GridView grid = cart.getView().findViewById(R.id.gd_shopping);
        await(() -> grid.getCount() == 10);
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.gv_panel_shopping).getVisibility());
        assertEquals(View.GONE, cart.getView().findViewById(R.id.ll_shopping_bottom).getVisibility());

        HomeGoodsItemEntity first = (HomeGoodsItemEntity) grid.getAdapter().getItem(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent details = nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The goods_id extra is a string.
        assertEquals(first.getGoods().getId() + "", details.getStringExtra("goods_id"));

        click(cart, R.id.id_goToHome);
        await(() -> ((RadioButton) main.findViewById(R.id.rb_core_menu_home)).isChecked());
    }

    // job 36: the cart lists its items and their total; pulling reloads it from the server
    @Test
    public void cartShowsItemsTotalAndReloadsOnPull() throws Exception {
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        buyer();
        serverCart(1, 3, 9, 20);
        FragmentShopping cart = openCart(main, 2);
        // 3 + 20 participations give 23 yuan, which is 1 yuan each.
        assertEquals("共2件商品，合计：23元", summary(cart));
        assertTrue(texts(row(cart, 1)).contains("话费充值卡 50元\n"));

        // Saving adds to the server cart, so the reload below finds three items.
        serverCart(4, 2);
        ((PullToRefreshListView) cart.getView().findViewById(R.id.shopping_list)).refresh();
        await(() -> MainActivity.shoppingList.size() == 3);
        // The total is 23 + 2 = 25.
        assertEquals("共3件商品，合计：25元", summary(cart));
    }

    // job 37: a changed item is saved to the server when the tab is left
    @Test
    public void changedCountIsSavedWhenLeavingTheTab() throws Exception {
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        buyer();
        serverCart(1, 3);
        FragmentShopping cart = openCart(main, 1);
        row(cart, 0).findViewById(R.id.btn_increase).performClick();
        assertEquals("共1件商品，合计：4元", summary(cart));

        main.findViewById(R.id.rb_core_menu_home).performClick();
        // The count is saved only when the tab is left, so the server is polled for it.
        await(() -> serverCart().optJSONObject(0).optInt("currentNumber") == 4);
    }

    // job 38's rules: a typed count is rounded to the multiple and capped by surplus and limit
    @Test
    public void typedCountIsRoundedAndCapped() throws Exception {
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        buyer();
        serverCart(9, 10, 3, 1);
        FragmentShopping cart = openCart(main, 2);
        HomeGoodsItemEntity card = MainActivity.shoppingList.get(0);
        typeCount(cart, 0, "23");
        // 23 is rounded down to a multiple of 10, giving 20.
        assertEquals(20, card.getCurrentNumber());
        typeCount(cart, 0, "3");
        // 3 is below the minimum, so it goes up to 10.
        assertEquals(10, card.getCurrentNumber());
        typeCount(cart, 0, "99999");
        assertEquals(card.getSurplusNumber(), card.getCurrentNumber());
        typeCount(cart, 1, "8");
        // Goods 3 is limited to 5, so 8 becomes 5.
        assertEquals(5, MainActivity.shoppingList.get(1).getCurrentNumber());
        typeCount(cart, 1, "");
        assertEquals("请输入参与人次", ShadowToast.getTextOfLatestToast());
        // Empty input is refused with a toast and leaves the count unchanged.
        assertEquals(5, MainActivity.shoppingList.get(1).getCurrentNumber());
        // fewer left than the limit allows (as when others bought the rest): the count stops at what is left
        MainActivity.shoppingList.get(1).setSurplusNumber(3);
        typeCount(cart, 1, "8");
        assertEquals(3, MainActivity.shoppingList.get(1).getCurrentNumber());
    }

    // job 38's rules: the stepper stops at the limit, the surplus and the minimum
    @Test
    public void stepperStopsAtLimitSurplusAndMinimum() throws Exception {
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        buyer();
        // Goods 10 asks for more than is left, so its row starts at the surplus and cannot grow.
        serverCart(3, 5, 9, 10, 10, 99999);
        FragmentShopping cart = openCart(main, 3);
        row(cart, 0).findViewById(R.id.btn_increase).performClick();
        // Row 0 is already at its limit of 5.
        assertEquals("当前限购5人次", ShadowToast.getTextOfLatestToast());
        row(cart, 1).findViewById(R.id.btn_decrease).performClick();
        // Row 1 is already at its minimum of 10.
        assertEquals("不能低于最低参与人次", ShadowToast.getTextOfLatestToast());
        row(cart, 2).findViewById(R.id.btn_increase).performClick();
        assertEquals("不能超过当前剩余人次", ShadowToast.getTextOfLatestToast());
        assertEquals(5, MainActivity.shoppingList.get(0).getCurrentNumber());
        assertEquals(10, MainActivity.shoppingList.get(1).getCurrentNumber());
        assertEquals(MainActivity.shoppingList.get(2).getSurplusNumber(), MainActivity.shoppingList.get(2).getCurrentNumber());
    }

    // job 39: in edit mode tapped items, then all items, are deleted here and on the server
    @Test
    public void editModeDeletesSelectedThenAll() throws Exception {
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        buyer();
        serverCart(1, 1, 4, 1, 5, 1);
        FragmentShopping cart = openCart(main, 3);
        ListView list = cart.getView().findViewById(R.id.shopping_list);
        click(cart, R.id.action_text);
        // Row 1 is at list position 2, because the pull header comes first.
        list.performItemClick(row(cart, 1), 2, 0);
        assertEquals("已选择1件商品", summary(cart));
        // In edit mode the action button deletes the selected items.
        click(cart, R.id.action_button);
        assertEquals(2, MainActivity.shoppingList.size());
        await(() -> serverCart().length() == 2);

        click(cart, R.id.action_text);
        click(cart, R.id.fl_select_all);
        assertEquals("已选择2件商品", summary(cart));
        click(cart, R.id.action_button);
        assertEquals(0, MainActivity.shoppingList.size());
        await(() -> serverCart().length() == 0);
        // An emptied cart shows the hot goods panel again.
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.gv_panel_shopping).getVisibility());
    }

    // job 40: outside edit mode a tapped item opens its details
    @Test
    public void tappedItemOpensDetails() throws Exception {
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        buyer();
        serverCart(1, 1, 4, 1);
        FragmentShopping cart = openCart(main, 2);
        ((ListView) cart.getView().findViewById(R.id.shopping_list)).performItemClick(row(cart, 1), 2, 0);
        Intent details = nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra("goods_id"));
        assertEquals(MainActivity.shoppingList.get(1).getPeriodsNumber(), details.getStringExtra("periodsNumber"));
    }

    // job 41: checking out asks a logged-out user to log in, and takes a logged-in one to payment
    @Test
    public void checkOutNeedsLogin() throws Exception {
        MainActivity.shoppingList.clear();
        MainActivity main = start();
        FragmentShopping cart = openCart(main, 0);
        await(() -> ((GridView) cart.getView().findViewById(R.id.gd_shopping)).getCount() > 0);
        // The cart is put into the state the details popup leaves it in, so the checkout bar
        // appears.
        EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping,
                ((GridView) cart.getView().findViewById(R.id.gd_shopping)).getAdapter().getItem(0)));
        await(() -> cart.getView().findViewById(R.id.ll_shopping_bottom).getVisibility() == View.VISIBLE);
        // Logged out, checkout opens the login screen instead of payment.
        click(cart, R.id.action_button);
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("13800000002", "123456");
        click(cart, R.id.action_button);
        assertEquals(PaymentOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
