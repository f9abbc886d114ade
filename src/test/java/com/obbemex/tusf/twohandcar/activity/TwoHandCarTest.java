/*
 * Robolectric tests that drive the second-hand machine screens against the server held by
 * StubServerRule. They cover publishing with two album photos and finding the machine on the main
 * tab, paging again after a failed pull-up, the detail page's contact and close button, and price
 * text in recycled list rows. They also cover the photo grid's preview and the seller's own list
 * with its badges. The helpers release() and rows() post machines straight to the server and count
 * the data rows of a list, and every asynchronous load is awaited with StubServerRule.waitFor or
 * waitForReplies before anything is asserted.
 */
package com.obbemex.tusf.twohandcar.activity;

import static com.obbemex.tusf.Screens.confirm;
import static com.obbemex.tusf.Screens.find;
import static com.obbemex.tusf.Screens.pull;
import static com.obbemex.tusf.Screens.pullUpAfterAFailedOne;
import static com.obbemex.tusf.Screens.text;
import static com.obbemex.tusf.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dream.base.widget.CommonTitleView;
import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.mine.activity.MineTwoHandCarActivity;
import com.obbemex.tusf.twohandcar.adapter.AddGridAdapter;
import com.obbemex.tusf.twohandcar.adapter.TwoHandCarAdapter;
import com.obbemex.tusf.twohandcar.bean.SecondHandCars;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.view.MyPullRefreshListView;
import com.obbemex.tusf.view.review_photo.PhotoPreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.PickerActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;

@RunWith(RobolectricTestRunner.class)
public class TwoHandCarTest {
    /**
     * JUnit runs this rule around each test, and the tests use it to log in and sign up users,
     * post to the server directly and read its base URL and host name.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The machines the second-hand tab lists. */
    static ListView tabList(MainActivity main) {
        // The pull-to-refresh widget wraps a plain ListView, and adapter counts and item clicks
        // have to go to that inner list.
        return ((MyPullRefreshListView) main.findViewById(R.id.list_secondHandCars)).getRefreshableView();
    }

    static int rows(ListView list) {
        // The adapter of a ListView with headers or footers counts them as items, so they are
        // subtracted: for example, a count of 12 with one header and one footer gives 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Posts a machine to the server as that seller (no photos) and returns its uuid. */
    String release(User seller, String kind) throws Exception {
        // The UI is bypassed and only kind varies between calls, with variety, brand, place, date
        // and price fixed, so machines from one test differ by kind alone; the reply's "uuid"
        // field is returned.
        return stub.post("/second_hand_car/release_second_hand_car", "user_uuid=" + seller.getUser_uuid()
                + "&machine_variety_uuid=variety-loader&brand_uuid=brand-liugong&kind=" + kind
                + "&province_id=110000&city_id=110100&area_id=110105&record_date=2016-03-01"
                + "&emission_standard_uuid=emission-3&description=ok&price=180000").getString("uuid");
    }

    @Test
    public void publishedMachineWithTwoPhotosIsListedOnTheTabAndItsPageShowsThem() throws Exception {
        // The user is logged in before MainActivity is built, so the main screen starts logged in
        // and the published machine belongs to this seller.
        stub.loginAs("13800000001", "张三");
        // The controller is kept, not only the activity, so the test can later pause and resume
        // the main screen to make the tab load its list again.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.bb_secondhand_car).performClick();
        main.findViewById(R.id.iv_add).performClick();
        // Robolectric records started activities instead of launching them, so the publish screen
        // is built by hand from the captured intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PushTwoHandCarActivity.class.getName(), started.getComponent().getClassName());
        final PushTwoHandCarActivity push = Robolectric.buildActivity(PushTwoHandCarActivity.class, started).setup().get();
        // The publish screen loads its choice lists from the server on start, and opening a
        // chooser before they arrive would offer nothing to confirm.
        StubServerRule.waitFor(() -> !push.list.isEmpty() && !push.emission.isEmpty());

        push.findViewById(R.id.ll_variety).performClick();
        // confirm() accepts the chooser's default, and the detail page later shows the defaults
        // for variety and brand joined with the typed kind.
        confirm();
        push.findViewById(R.id.ll_brand).performClick();
        confirm();
        ((EditText) push.findViewById(R.id.et_kind)).setText("SY215C");
        push.findViewById(R.id.ll_place).performClick();
        // The place picker is a dialog of cascading ListViews; only the first two levels are
        // clicked, and the third keeps its default, which gives the district asserted below.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<ListView> levels = find(picker, ListView.class);
        levels.get(0).performItemClick(null, 5, 5); // 山东省
        levels.get(1).performItemClick(null, 1, 1); // 青岛市
        withText(picker, "确定").performClick();
        push.findViewById(R.id.ll_record_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 is June, and the field reads "2015-06-01".
        date.getDatePicker().updateDate(2015, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        push.findViewById(R.id.ll_emission_standard).performClick();
        confirm();
        ((EditText) push.findViewById(R.id.et_price)).setText("350000");
        ((EditText) push.findViewById(R.id.et_descrip)).setText("车况良好");

        // two photos from the album through the add cell
        GridView grid = (GridView) push.findViewById(R.id.img_grid);
        // With no photos picked, cell 0 of the grid is the add cell, and clicking its image opens
        // the popup for choosing a source.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_pic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_select_photo).performClick();
        // The picker is started through the application context, so its intent is read from the
        // application's shadow and not from the activity's.
        Intent pickerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PickerActivity gallery = Robolectric.buildActivity(PickerActivity.class, pickerIntent).setup().get();
        // A multi-select album returns its URIs as ClipData, one item per chosen photo.
        ClipData clip = ClipData.newRawUri("photos", photo("a.png"));
        clip.addItem(new ClipData.Item(photo("b.png")));
        Intent album = new Intent();
        album.setClipData(clip);
        // The result is fed back against the request PickerActivity recorded, so it can hand both
        // photos to the callback.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, album);
        // Two photo cells plus the add cell make 3.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("山东省 青岛市 市南区", text(push, R.id.et_place));
        assertEquals("2015-06-01", text(push, R.id.et_record_date));

        // rightText is a static field of the title view, and clicking it submits the form.
        CommonTitleView.rightText.performClick();
        // The screen finishes only after the publish reply, so the toast is read once it is
        // finishing.
        StubServerRule.waitFor(push::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        StubServerRule.waitForReplies();
        // Outstanding replies are drained first; pausing and resuming then has the tab request its
        // list again, now including the new machine.
        mainController.pause().resume();
        final ListView list = tabList(main);
        StubServerRule.waitFor(() -> rows(list) == 1);
        // Position 1 is the first data row after the list's header.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        final TwoHandCarDetailActivity detail = Robolectric.buildActivity(TwoHandCarDetailActivity.class, open).setup().get();
        StubServerRule.waitFor(() -> !text(detail, R.id.tv_car_name).isEmpty());
        assertEquals("三一SY215C挖掘机", text(detail, R.id.tv_car_name));
        // The price of 350000 is shown in units of 10,000 with one decimal: 350000 / 10000 = 35.0.
        assertEquals("35.0万", text(detail, R.id.tv_carprice));
        assertEquals("山东省 青岛市 市南区", text(detail, R.id.tv_car_place));
        // The seller viewing their own machine gets the close button in place of the contact text.
        assertEquals("关闭二手车", text(detail, R.id.chatwithsale));
        ViewPager pages = find(detail.findViewById(R.id.bannerContainer), ViewPager.class).get(0);
        // One banner page per uploaded photo.
        assertEquals(2, pages.getAdapter().getCount());
        pages.getChildAt(1).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Clicking the second page opens the preview at index 1, with the full URL list.
        assertEquals(1, preview.getIntExtra("currentImageIndex", -1));
        ArrayList<String> urls = preview.getStringArrayListExtra("fileList");
        assertEquals(2, urls.size());
        for (String url : urls) {
            // Each URL points at the server's file path, which shows the photos were uploaded and
            // not linked from local storage.
            assertTrue(url, url.startsWith(stub.server.baseUrl() + "/files/"));
        }
    }

    /** A small image file for the album to hand back. */
    private static Uri photo(String name) throws Exception {
        // The file goes into the app's cache directory, so the file URI can be read back when the
        // form uploads it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pullUpAfterAFailedPageAsksForThatPageAgain() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        // Eleven machines is one more than the 10 rows the first page shows, so a second page is
        // needed.
        for (int i = 0; i < 11; i++) release(me, "ZL" + i);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bb_secondhand_car).performClick();
        final ListView list = tabList(main);
        StubServerRule.waitFor(() -> rows(list) == 10);
        MyPullRefreshListView pullList = (MyPullRefreshListView) main.findViewById(R.id.list_secondHandCars);
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x"; // nothing listens there
        // Calling the pull-up listener directly stands in for the user's gesture, and this request
        // for page two fails.
        pull(pullList).onPullUpToRefresh(pullList);
        StubServerRule.waitForReplies();
        // The host is restored so the next pull-up reaches the server.
        AppConstants.HOST_NAME = stub.server.hostName();
        pull(pullList).onPullUpToRefresh(pullList);
        // Reaching 11 rows proves the retry asked for the failed page again instead of skipping
        // past it.
        StubServerRule.waitFor(() -> rows(list) == 11);
    }

    @Test
    public void contactBeforeTheDetailHasLoadedOpensNothing() throws Exception {
        stub.loginAs("13800000001", "张三");
        // The machine belongs to another user, so the detail page would offer contact and not
        // close.
        String car = release(stub.signUp("13800000002", "李四"), "ZL50");
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x"; // nothing listens there
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoHandCarDetailActivity.class)
                .putExtra("second_hand_car_uuid", car);
        // The detail request fails, so the page never gets the seller's data.
        TwoHandCarDetailActivity detail = Robolectric.buildActivity(TwoHandCarDetailActivity.class, intent).setup().get();
        StubServerRule.waitForReplies();
        detail.findViewById(R.id.chatwithsale).performClick();
        // Without loaded data the contact button starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aRecycledRowOfAMachineWithoutPriceShowsNoPrice() throws Exception {
        List<SecondHandCars> cars = new ArrayList<>();
        cars.add(JSONUtils.jsonObjectToBean(SecondHandCars.class, "{\"price\":\"180000\"}"));
        cars.add(JSONUtils.jsonObjectToBean(SecondHandCars.class, "{\"price\":\"\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwoHandCarAdapter adapter = new TwoHandCarAdapter(activity, cars, "1");
        // Row 0 is inflated fresh and then reused as the convertView for row 1, so row 1 has to
        // clear the price text row 0 set; 180000 gives 18.0.
        View row = adapter.getView(0, null, null);
        assertEquals("18.0万", text(row, R.id.tv_car_price));
        assertEquals("", text(adapter.getView(1, row, null), R.id.tv_car_price));
    }

    @Test
    public void eachPhotoCellPreviewsItsOwnPhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        // The names are out of alphabetical order, so an index taken from a sorted list would
        // point to the wrong photo.
        for (String name : new String[]{"b.jpg", "a.jpg", "c.jpg"}) {
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoPath("/sdcard/DCIM/" + name);
            photos.add(photo);
        }
        AddGridAdapter grid = new AddGridAdapter(activity, photos);
        for (int i = 0; i < photos.size(); i++) {
            grid.getView(i, null, null).findViewById(R.id.iv_pic).performClick();
            Intent shown = shadowOf(activity).getNextStartedActivity();
            List<?> previewed = (List<?>) shown.getSerializableExtra("photo_list");
            // The index extra must pick out the clicked cell's own photo within the list extra.
            assertEquals(photos.get(i).getPhotoPath(),
                    ((PhotoInfo) previewed.get(shown.getIntExtra("currentImageIndex", -1))).getPhotoPath());
        }
    }

    @Test
    public void brandCannotBePickedBeforeVariety() throws Exception {
        stub.loginAs("13800000001", "张三");
        final PushTwoHandCarActivity push = Robolectric.buildActivity(PushTwoHandCarActivity.class).setup().get();
        // Only the variety list is awaited, since brand and variety are the only choices here.
        StubServerRule.waitFor(() -> !push.list.isEmpty());
        push.findViewById(R.id.ll_brand).performClick();
        assertEquals("先选品种吧！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        push.findViewById(R.id.ll_variety).performClick();
        confirm();
        push.findViewById(R.id.ll_brand).performClick();
        confirm();
        // Both fields hold the choosers' defaults after confirm.
        assertEquals("挖掘机", text(push, R.id.et_variety));
        assertEquals("三一", text(push, R.id.et_brand));
    }

    @Test
    public void sellerClosesTheMachineAndItLeavesTheList() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        // The machine is the logged-in user's own, so its detail page shows the close button.
        release(me, "ZL50");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.bb_secondhand_car).performClick();
        final ListView list = tabList(main);
        StubServerRule.waitFor(() -> rows(list) == 1);
        list.performItemClick(null, 1, 0);
        final TwoHandCarDetailActivity detail = Robolectric.buildActivity(TwoHandCarDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waiting on the button text waits until the detail has loaded and recognised the owner.
        StubServerRule.waitFor(() -> "关闭二手车".equals(text(detail, R.id.chatwithsale)));
        detail.findViewById(R.id.chatwithsale).performClick();
        // confirm() accepts the dialog that the close button opens.
        confirm();
        StubServerRule.waitFor(detail::isFinishing);
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());

        StubServerRule.waitForReplies();
        mainController.pause().resume();
        StubServerRule.waitFor(() -> rows(list) == 0);
        // The empty view sits beside the list in the tab's layout, so it is looked up from the
        // list's parent.
        View tab = (View) main.findViewById(R.id.list_secondHandCars).getParent();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.common_empty_view).getVisibility());
    }

    @Test
    public void myMachinesListShowsMineWithTheirSaleBadge() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        // Another user's machine, which must not appear in this user's list.
        release(stub.signUp("13800000002", "李四"), "ZL30");
        String closed = release(me, "ZL50");
        release(me, "ZL60");
        // One of this user's machines is closed on the server with type 1, the same type the list
        // screen is given as its extra.
        stub.post("/app_user/close_something", "type=1&uuid=" + closed);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineTwoHandCarActivity.class).putExtra("type", "1");
        MineTwoHandCarActivity mine = Robolectric.buildActivity(MineTwoHandCarActivity.class, intent).setup().get();
        final ListView list = ((MyPullRefreshListView) mine.findViewById(R.id.list_twohandcar)).getRefreshableView();
        // Only this user's two machines are listed.
        StubServerRule.waitFor(() -> rows(list) == 2);
        withText(mine.getWindow().getDecorView(), "我的二手车");
        // Rows are expected newest first: ZL60 on sale, then ZL50 closed.
        int[] badges = {R.drawable.onsale, R.drawable.img_close};
        String[] names = {"柳工ZL60装载机", "柳工ZL50装载机"};
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            assertEquals(names[i], text(row, R.id.tv_car_name));
            ImageView badge = (ImageView) row.findViewById(R.id.iv_state);
            // The badge is identified by the resource its drawable was created from.
            assertEquals(badges[i], shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void myMachinesPullUpAfterAFailedOneLoadsThePageThatFailed() throws Exception {
        User me = stub.loginAs("13800000001", "张三");
        // ZL1 is released first, so with newest first it lands in the eleventh row, on the second
        // page.
        for (int i = 1; i <= 11; i++) release(me, "ZL" + i);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineTwoHandCarActivity.class).putExtra("type", "1");
        MineTwoHandCarActivity mine = Robolectric.buildActivity(MineTwoHandCarActivity.class, intent).setup().get();
        MyPullRefreshListView pulled = (MyPullRefreshListView) mine.findViewById(R.id.list_twohandcar);
        final ListView list = pulled.getRefreshableView();
        StubServerRule.waitFor(() -> rows(list) == 10);
        pullUpAfterAFailedOne(mine, pulled);
        StubServerRule.waitFor(() -> rows(list) == 11);
        View last = list.getAdapter().getView(list.getHeaderViewsCount() + 10, null, list);
        assertEquals("柳工ZL1装载机", text(last, R.id.tv_car_name));
    }
}
