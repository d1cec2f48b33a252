/*
 * Drives the shop screens against the server's seeded store. The tests cover the four-item goods
 * grid on the IndexActivity shop tab, the goods detail opened with an "item" JSON extra, and the
 * exchange form's checks, confirmation dialog and effect on the user's points, the goods stock and
 * the exchange records. They also cover the records list and the login redirect in front of it.
 * openGoods launches the detail activity from the intent the grid tap records, and exchange fills
 * the form and returns the latest toast, so each assertion checks the text that step produced.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.IndexActivity;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.ShangContentActivity;
import com.app.huochewang.community.ui.ShangJiluActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop tab, the goods detail and exchange, the exchange records. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ServerTest {

    @Test
    public void shopTabListsGoodsAndOpensThem() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.btn_index_shang).performClick();
        GridView grid = index.findViewById(R.id.shang_list);
        // Waits for four children, the number of goods the grid is expected to show once the
        // answer arrives.
        waitFor(() -> grid.getChildCount() == 4);
        View row = grid.getChildAt(1);
        assertEquals("会员月卡", text(row, R.id.shang_title));
        assertEquals("30天会员卡密", text(row, R.id.shang_miaoshu));
        assertEquals("300 积分", text(row, R.id.shang_jifen));

        // The tap on grid position 1 must carry the goods with id 2 in the "item" extra.
        grid.performItemClick(row, 1, grid.getItemIdAtPosition(1));
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(ShangContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, new JSONObject(opened.getStringExtra("item")).getInt("id"));
        // The row's own exchange button opens the same detail as tapping the row.
        row.findViewById(R.id.dh).performClick();
        assertEquals(2, new JSONObject(shadowOf(index).getNextStartedActivity().getStringExtra("item")).getInt("id"));

        index.findViewById(R.id.gm_jl).performClick();
        // Without a session the records button leads to LoginActivity; after logIn the same button
        // opens the records screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        logIn("user@example.com");
        index.findViewById(R.id.gm_jl).performClick();
        assertEquals(ShangJiluActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeTakesPointsAndRecordsIt() throws Exception {
        Store.User user = logIn("user@example.com");
        ShangContentActivity goods = openGoods(0);
        View screen = goods.getWindow().getDecorView();
        // Joins title, description, points (50) and stock (20) so a single assertion checks all
        // four fields.
        assertEquals("社区定制贴纸 一套6张，包邮 50 20", text(screen, R.id.title) + " " + text(screen, R.id.ms)
                + " " + text(screen, R.id.jifen) + " " + text(screen, R.id.kc));

        // The checks run in field order (nickname, QQ email, QQ number), and each refusal comes as
        // a toast before any dialog opens.
        assertEquals("请输入用户昵称", exchange(goods, "", "", ""));
        assertEquals("请输入QQ邮箱", exchange(goods, "小明", "", ""));
        assertEquals("请输入联系QQ", exchange(goods, "小明", "12345@qq.com", ""));

        // Counts the dialogs shown so far, so the check below looks only at dialogs this exchange
        // opens.
        int dialogs = ShadowDialog.getShownDialogs().size();
        exchange(goods, "小明", "12345@qq.com", "12345");
        // gb2 closes the confirmation without exchanging; every dialog opened since then must no
        // longer be showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.gb2).performClick();
        assertTrue(ShadowDialog.getShownDialogs().stream().skip(dialogs).noneMatch(Dialog::isShowing));
        // The '+' in the email must reach the store unchanged, as the record assertion below
        // shows.
        exchange(goods, "小明", "xm+shop@qq.com", "12345");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        waitFor(() -> "兑换成功，消耗50积分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // 50 points remain after 50 are spent, and the first goods' stock goes from 20 to 19.
        assertEquals(50, user.integral);
        assertEquals(19, server.store.goods(1).stock);
        Store.Record rec = server.store.records.get(server.store.records.size() - 1);
        // The record stores the email in phone and the QQ number in address, the same mapping the
        // form sends.
        assertEquals("社区定制贴纸 xm+shop@qq.com 小明 12345", rec.goodsName + " " + rec.phone + " " + rec.name + " " + rec.address);
    }

    @Test
    public void exchangeRefusedWithoutPoints() throws Exception {
        Store.User user = logIn("admin@example.com");
        int records = server.store.records.size();
        ShangContentActivity goods = openGoods(2);
        exchange(goods, "火车头", "12345@qq.com", "12345");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        waitFor(() -> "积分不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused exchange leaves the user's 1000 points as they were and adds no record.
        assertEquals(1000, user.integral);
        assertEquals(records, server.store.records.size());
    }

    @Test
    public void recordsListExchanges() throws Exception {
        Store.User admin = logIn("admin@example.com");
        // The record is appended straight to the store; status true must show as 已发货, and message
        // shows as the tracking number.
        Store.Record rec = new Store.Record();
        rec.userId = admin.id;
        rec.goodsName = "机械键盘";
        rec.status = true;
        rec.message = "SF1234567";
        rec.releasedAt = "2024-05-08 10:00";
        server.store.records.add(rec);
        ShangJiluActivity jilu = Robolectric.buildActivity(ShangJiluActivity.class).setup().get();
        ListView list = jilu.findViewById(R.id.list);
        // The first layout may hold only the footer; wait for the record row itself.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.name) != null);
        View row = list.getChildAt(0);
        assertEquals("机械键盘 已发货 SF1234567 2024-05-08 10:00", text(row, R.id.name) + " " + text(row, R.id.status)
                + " " + text(row, R.id.kddh) + " " + text(row, R.id.date));
    }

    @Test
    public void recordsShowServerMsgWhenRefused() throws Exception {
        // Without logIn there is no session, so the screen must show the server's refusal message
        // as a toast.
        Robolectric.buildActivity(ShangJiluActivity.class).setup();
        waitFor(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Opens the goods at this grid position from the shop tab, as a tap does. */
    private static ShangContentActivity openGoods(int position) throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        GridView grid = index.findViewById(R.id.shang_list);
        // Waits for the grid to fill before tapping; an empty grid has no child to click.
        waitFor(() -> grid.getChildCount() == 4);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        // Builds the detail activity from the recorded intent, so it gets the same "item" extra a
        // real launch would.
        return Robolectric.buildActivity(ShangContentActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
    }

    /** Fills the three fields, taps 立即兑换 and answers the latest toast. */
    private static String exchange(ShangContentActivity goods, String name, String phone, String address) {
        ((TextView) goods.findViewById(R.id.name)).setText(name);
        ((TextView) goods.findViewById(R.id.phone)).setText(phone);
        ((TextView) goods.findViewById(R.id.dz)).setText(address);
        goods.findViewById(R.id.btn_dh).performClick();
        // If the tap shows no new toast, this returns an earlier one; String.valueOf turns a
        // missing toast into "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

}
