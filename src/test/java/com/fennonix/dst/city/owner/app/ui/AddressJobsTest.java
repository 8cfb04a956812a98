/*
 * Drives the address screens reached from the main form in Robolectric, at a fixed screen size,
 * with each test starting logged in on a main screen whose sender line the first location fix has
 * filled. Child screens are started for a result. open waits for the pending for-result intent,
 * peeks it and builds the child from it. back then takes that intent off both start queues, checks
 * the child finished, and delivers its result code and intent to the parent. pickPlace chains
 * open, a keyword search, a tap on the first match and back. Saved senders and receivers are
 * checked in the backend store afterwards.
 */
package com.fennonix.dst.city.owner.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fennonix.dog.borunlibrary.permission.impl.PermissionUsage;
import com.fennonix.dst.city.owner.app.R;
import com.fennonix.dst.city.owner.app.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.backend.Store;

/**
 * The sender and receiver screens of the main form, the common addresses and the place picker, each
 * reached from the main screen as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class AddressJobsTest {
    private TestBackend backend;
    private OwnerMainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUsage.ALL);
        backend.login();
        // The main screen is opened as the launcher would open it, so its start-up path, including
        // the location fix, runs.
        main = TestBackend.open(OwnerMainActivity.class, TestBackend.launcher());
        // The first fix fills the sender line from the nearest place.
        assertTrue(TestBackend.waitFor(() -> text(main, R.id.tv_fahuo_address).length() > 0));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the screen the activity just started for a result, with the intent it started. */
    static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // Polling is needed because a screen may start its child only after asynchronous work.
        // Peeking leaves the entry queued for back to consume.
        assertTrue(TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return TestBackend.open(type, next.intent);
    }

    /** Hands the finished screen's result back to the activity that started it. */
    static void back(Activity from, Activity child) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // Both queues hold the same start, and both are drained here, so a later open sees only
        // the next start.
        assertEquals(next.intent, shadowOf(from).getNextStartedActivity());
        assertTrue(child.isFinishing());
        // receiveResult calls the parent's onActivityResult with the child's code and intent, as
        // the system would once the child finishes.
        shadowOf(from).receiveResult(next.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The row view at an adapter position of a list, once the list shows it. */
    static View row(RecyclerView list, int position) throws Exception {
        // A RecyclerView creates holders only for positions it has laid out, so the list is
        // scrolled there and polled until the holder exists.
        list.scrollToPosition(position);
        assertTrue(TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks a place in the place picker, found by keyword, and hands it back to the caller. */
    static void pickPlace(Activity caller, String keyword) throws Exception {
        PickLocationActivity pick = open(caller, PickLocationActivity.class);
        type(pick, R.id.et_address, keyword);
        ListView found = pick.findViewById(R.id.lv_address_search);
        assertTrue(TestBackend.waitFor(() -> found.getAdapter() != null && !found.getAdapter().isEmpty()));
        // The first search result is taken; the wait above ensures there is at least one.
        shadowOf(found).performItemClick(0);
        back(caller, pick);
    }

    /** The place name a row of the picker's list shows. */
    private static String nearbyName(ListView list, int position) {
        // Returns null while the list is unfilled or too short, so a waitFor around it keeps
        // polling instead of throwing.
        if (list.getAdapter() == null || list.getAdapter().getCount() <= position) return null;
        // With a null convertView the adapter inflates a fresh row, which reflects the data at
        // that moment.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.transitName)).getText().toString().trim();
    }

    private void confirmLatestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is checked first so that the positive button pressed belongs to the delete
        // confirmation and not to some other dialog.
        assertEquals("是否删除该地址", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Searches linearly by id; null means the receiver is no longer in the store, which is how
     * deletions are detected.
     */
    private Store.Address receiver(String id) {
        for (Store.Address a : backend.store().receivers) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    private Store.Sender sender(String id) {
        for (Store.Sender s : backend.store().senders) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    @Test
    public void senderEnteredIsSavedAndShownOnMainForm() throws Exception {
        main.findViewById(R.id.fahuo).performClick();
        DeliveryGoodsReceiptAddressActivity screen = open(main, DeliveryGoodsReceiptAddressActivity.class);
        RecyclerView saved = screen.findViewById(R.id.rv_list);
        assertTrue(TestBackend.waitFor(() -> saved.getAdapter().getItemCount() == 3)); // header + 2 saved senders
        screen.findViewById(R.id.et_hint).performClick();
        pickPlace(screen, "外滩");
        type(screen, R.id.et_user_name, "李四");
        type(screen, R.id.et_user_phone, "13912345678");
        screen.findViewById(R.id.btn_confirm).performClick();
        back(main, screen);

        assertEquals("李四  13912345678", text(main, R.id.tv_fahuo_phone));
        assertEquals("外滩", text(main, R.id.tv_fahuo_address));
        // The new sender is inserted at the front of the store list, so index 0 is the one just
        // added; its latitude comes from the picked place.
        assertTrue(TestBackend.waitFor(() -> backend.store().senders.size() == 3));
        Store.Sender added = backend.store().senders.get(0);
        assertEquals("李四", added.start_name);
        assertEquals("13912345678", added.start_phone);
        assertEquals("31.24", added.start_lat);
    }

    @Test
    public void savedSenderIsDeletedOrPicked() throws Exception {
        main.findViewById(R.id.fahuo).performClick();
        DeliveryGoodsReceiptAddressActivity screen = open(main, DeliveryGoodsReceiptAddressActivity.class);
        RecyclerView saved = screen.findViewById(R.id.rv_list);
        // A long press asks for confirmation; confirming removes sender 202. The list drops to the
        // header plus one row (2 items), and the remaining row is then picked.
        row(saved, 2).findViewById(R.id.parent).performLongClick();
        confirmLatestDialog();
        assertTrue(TestBackend.waitFor(() -> sender("202") == null));
        assertEquals(2, saved.getAdapter().getItemCount());

        row(saved, 1).findViewById(R.id.parent).performClick();
        back(main, screen);
        assertEquals("陈先生  13800138000", text(main, R.id.tv_fahuo_phone));
        assertEquals("人民广场", text(main, R.id.tv_fahuo_address));
    }

    @Test
    public void senderWithMalformedPhoneIsRefused() throws Exception {
        main.findViewById(R.id.fahuo).performClick();
        DeliveryGoodsReceiptAddressActivity screen = open(main, DeliveryGoodsReceiptAddressActivity.class);
        // A ten-digit number is refused locally; the screen stays open and returns nothing.
        type(screen, R.id.et_user_phone, "1381234567");
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void receiverAddedToAddressBookAndForm() throws Exception {
        main.findViewById(R.id.shou_lin).performClick();
        DeliveryAddressActivity screen = open(main, DeliveryAddressActivity.class);
        RecyclerView book = screen.findViewById(R.id.rv_list);
        assertTrue(TestBackend.waitFor(() -> book.getAdapter().getItemCount() == 4)); // header + 3 receivers
        screen.findViewById(R.id.et_hint).performClick();
        pickPlace(screen, "豫园");
        type(screen, R.id.et_user_name, "王五");
        type(screen, R.id.et_user_phone, "13611112222");
        screen.findViewById(R.id.btn_confirm).performClick();
        back(main, screen);

        assertEquals("王五  13611112222", text(main, R.id.tv_shouhuo_phone));
        assertEquals("豫园", text(main, R.id.tv_shouhuo_address));
        assertTrue(TestBackend.waitFor(() -> backend.store().receivers.size() == 4));
        // Unlike senders, a new receiver is appended, so it sits at the last index (3 after three
        // existing ones).
        assertEquals("王五", backend.store().receivers.get(3).shipping_name);

        // the new receiver carries no id back: editing it saves with id "0"
        main.findViewById(R.id.shou_lin).performClick();
        DeliveryAddressActivity edit = open(main, DeliveryAddressActivity.class);
        type(edit, R.id.et_user_address_men, "3楼");
        edit.findViewById(R.id.btn_confirm).performClick();
        back(main, edit);
        // The store grows to 5 instead of updating the fourth receiver, which confirms the edit
        // was saved as a new record.
        assertTrue(TestBackend.waitFor(() -> backend.store().receivers.size() == 5));
        assertEquals("3楼", backend.store().receivers.get(4).men);
    }

    @Test
    public void receiverPickedThenEditedAndAnotherDeleted() throws Exception {
        main.findViewById(R.id.shou_lin).performClick();
        DeliveryAddressActivity screen = open(main, DeliveryAddressActivity.class);
        RecyclerView book = screen.findViewById(R.id.rv_list);
        // Row 3 of the book is receiver 303. After it is deleted, row 1 is picked and its contact
        // is filled into the main form.
        row(book, 3).findViewById(R.id.parent).performLongClick();
        confirmLatestDialog();
        assertTrue(TestBackend.waitFor(() -> receiver("303") == null));
        row(book, 1).findViewById(R.id.parent).performClick();
        back(main, screen);
        assertEquals("周女士  13700137001", text(main, R.id.tv_shouhuo_phone));

        main.findViewById(R.id.shou_lin).performClick();
        DeliveryAddressActivity edit = open(main, DeliveryAddressActivity.class);
        // Reopening with a receiver already picked shows the edit title, and confirming updates
        // receiver 301 in place.
        assertEquals("修改收货人", text(edit, R.id.title));
        type(edit, R.id.et_user_name, "周小姐");
        edit.findViewById(R.id.btn_confirm).performClick();
        back(main, edit);
        assertEquals("周小姐  13700137001", text(main, R.id.tv_shouhuo_phone));
        assertTrue(TestBackend.waitFor(() -> "周小姐".equals(receiver("301").shipping_name)));
        // Three receivers minus the deleted one leaves 2, so the edit added no record.
        assertEquals(2, backend.store().receivers.size());
    }

    @Test
    public void extraDropOffsUpToFour() throws Exception {
        // Four taps add four extra drop-off rows; the fifth tap is refused with the limit toast.
        // The main receiver plus four extras makes five.
        for (int i = 0; i < 4; i++) {
            main.findViewById(R.id.ibn_add).performClick();
        }
        ViewGroup form = main.findViewById(R.id.content_view);
        // Children 0 to 2 of the form are its fixed parts, so child 3 is the first extra row.
        View firstExtra = form.getChildAt(3);
        main.findViewById(R.id.ibn_add).performClick();
        assertEquals("最多添加5个收货地址", ShadowToast.getTextOfLatestToast());

        // An extra row opens the same receiver screen, but the result fills that row's own fields,
        // not the main receiver's.
        firstExtra.findViewById(R.id.tv_shouhuohuo_mul).performClick();
        DeliveryAddressActivity screen = open(main, DeliveryAddressActivity.class);
        row(screen.findViewById(R.id.rv_list), 2).findViewById(R.id.parent).performClick();
        back(main, screen);
        assertEquals("孙先生  13700137002", ((TextView) firstExtra.findViewById(R.id.tv_shouhuo_phone_mul)).getText().toString());
        assertEquals("徐家汇", ((TextView) firstExtra.findViewById(R.id.tv_fahuo_address_mul)).getText().toString());
    }

    @Test
    public void receiverWithNoPlaceIsRefused() throws Exception {
        main.findViewById(R.id.shou_lin).performClick();
        DeliveryAddressActivity screen = open(main, DeliveryAddressActivity.class);
        type(screen, R.id.et_user_phone, "13611112222");
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请重新选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void commonAddressChosenForMainReceiverAndExtraRow() throws Exception {
        // A long press on the receiver line opens the common-address list instead of the receiver
        // screen.
        main.findViewById(R.id.shou_lin).performLongClick();
        CommonAddressListActivity common = open(main, CommonAddressListActivity.class);
        row(common.findViewById(R.id.rv_list), 2).findViewById(R.id.parent).performClick();
        back(main, common);
        assertEquals("吴女士  13700137003", text(main, R.id.tv_shouhuo_phone));
        assertEquals("外滩", text(main, R.id.tv_shouhuo_address));

        main.findViewById(R.id.ibn_add).performClick();
        View extra = ((ViewGroup) main.findViewById(R.id.content_view)).getChildAt(3);
        // The extra row's long press goes to the common-address list too, and the pick lands only
        // in that row.
        extra.findViewById(R.id.tv_shouhuohuo_mul).performLongClick();
        common = open(main, CommonAddressListActivity.class);
        row(common.findViewById(R.id.rv_list), 1).findViewById(R.id.parent).performClick();
        back(main, common);
        assertEquals("徐家汇", ((TextView) extra.findViewById(R.id.tv_fahuo_address_mul)).getText().toString());
    }

    @Test
    public void commonAddressFillsReceiverAndSenderScreens() throws Exception {
        main.findViewById(R.id.shou_lin).performClick();
        DeliveryAddressActivity screen = open(main, DeliveryAddressActivity.class);
        // The subtitle opens the common-address list from inside the receiver screen, and the pick
        // fills this screen's place field.
        screen.findViewById(R.id.subtitle).performClick();
        CommonAddressListActivity common = open(screen, CommonAddressListActivity.class);
        row(common.findViewById(R.id.rv_list), 0).findViewById(R.id.parent).performClick();
        back(screen, common);
        assertEquals("陆家嘴", text(screen, R.id.et_user_add));
        screen.findViewById(R.id.btn_confirm).performClick();
        back(main, screen);
        assertEquals("周女士  13700137001", text(main, R.id.tv_shouhuo_phone));
        TestBackend.settle();
        // Confirming a receiver filled from a common address leaves the store at three, so no
        // receiver is saved in this path.
        assertEquals(3, backend.store().receivers.size());

        main.findViewById(R.id.fahuo).performClick();
        DeliveryGoodsReceiptAddressActivity sender = open(main, DeliveryGoodsReceiptAddressActivity.class);
        sender.findViewById(R.id.goCommonAddress).performClick();
        common = open(sender, CommonAddressListActivity.class);
        row(common.findViewById(R.id.rv_list), 1).findViewById(R.id.parent).performClick();
        back(sender, common);
        // The sender screen shows the place with a trailing space, unlike the receiver screen, so
        // the exact text is asserted.
        assertEquals("徐家汇 ", text(sender, R.id.et_user_add));
    }

    @Test
    public void placePickedByMovingMapOrInAnotherCity() throws Exception {
        main.findViewById(R.id.shou_lin).performClick();
        DeliveryAddressActivity screen = open(main, DeliveryAddressActivity.class);
        screen.findViewById(R.id.et_hint).performClick();
        PickLocationActivity pick = open(screen, PickLocationActivity.class);
        ListView nearby = pick.findViewById(R.id.lv_address);
        // Waits for both the nearby list and the city label, so that the map move below starts
        // from a settled state.
        assertTrue(TestBackend.waitFor(() -> nearby.getAdapter() != null && !nearby.getAdapter().isEmpty()
                && "上海".equals(text(pick, R.id.citye))));

        BaiduMap map = ((MapView) pick.findViewById(R.id.bmapView)).getMap();
        // The user drags the map to 陆家嘴.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(31.2397, 121.4998)).build()));
        // Moving the map target triggers a new nearby lookup, and the first row becomes the place
        // nearest the new centre.
        assertTrue(TestBackend.waitFor(() -> "东方明珠广播电视塔".equals(nearbyName(nearby, 0))));

        pick.findViewById(R.id.citye).performClick();
        // settle lets the city dialog build before its views are searched by text.
        TestBackend.settle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> hangzhou = new ArrayList<>();
        picker.findViewsWithText(hangzhou, "杭州", View.FIND_VIEWS_WITH_TEXT);
        hangzhou.get(0).performClick();
        // The map moves to the city's places and the list shows those nearest its centre.
        assertTrue(TestBackend.waitFor(() -> "杭州".equals(text(pick, R.id.citye))
                && "杭州东站".equals(nearbyName(nearby, 0))));
        // Tapping the first nearby row of the new city returns that place to the receiver screen's
        // address field.
        shadowOf(nearby).performItemClick(0);
        back(screen, pick);
        assertEquals("杭州东站", text(screen, R.id.et_user_add));
    }

    @Test
    public void placeSearchWithNoMatchSaysSo() throws Exception {
        main.findViewById(R.id.fahuo).performClick();
        DeliveryGoodsReceiptAddressActivity screen = open(main, DeliveryGoodsReceiptAddressActivity.class);
        screen.findViewById(R.id.et_hint).performClick();
        PickLocationActivity pick = open(screen, PickLocationActivity.class);
        type(pick, R.id.et_address, "火星基地");
        // A keyword with no match gives the no-result toast and leaves the picker open, so nothing
        // is returned to the sender screen.
        assertTrue(TestBackend.waitFor(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pick.isFinishing());
    }
}
