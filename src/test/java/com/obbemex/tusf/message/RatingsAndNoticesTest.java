/*
 * Robolectric tests of user ratings and of the notice screen, run against the StubServerRule stub.
 * rate drives EvaluateActivity as whoever is logged in, so each test switches users with loginAs
 * before rating and again before reading the results.
 */
package com.obbemex.tusf.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.message.activity.EvaluateActivity;
import com.obbemex.tusf.message.activity.LittlesecretaryActivity;
import com.obbemex.tusf.mine.activity.MineevaluateActivity;
import com.obbemex.tusf.mine.bean.UserList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingsAndNoticesTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The signed-in user rates the target through EvaluateActivity. */
    private static void rate(User target, int stars, String comment) throws Exception {
        Intent intent = new Intent().putExtra("targetId", target.getUser_uuid());
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        int[] ids = {R.id.star_one, R.id.star_two, R.id.star_three, R.id.star_four, R.id.star_five};
        // stars picks one of five star views by index, so it must be 1 to 5; other values fall
        // outside the array.
        evaluate.findViewById(ids[stars - 1]).performClick();
        ((EditText) evaluate.findViewById(R.id.et_comment)).setText(comment);
        evaluate.findViewById(R.id.tv_title_right).performClick();
        // The caller continues only after the evaluate screen has finished.
        StubServerRule.waitFor(evaluate::isFinishing);
    }

    @Test
    public void aStoredRatingShowsInTheirRatingsWithTheAverage() throws Exception {
        // 王五 is only signed up, not logged in; two other users then rate him in turn.
        User wang = stub.signUp("13800000002", "王五");
        stub.loginAs("13800000001", "张三");
        rate(wang, 5, "准时到场");
        stub.loginAs("13800000003", "李四");
        rate(wang, 4, "活干得好");

        // 王五 reads his ratings: count, average, newest first
        stub.loginAs("13800000002", "王五");
        MineevaluateActivity mine = Robolectric.buildActivity(MineevaluateActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        final TextView count = (TextView) mine.findViewById(R.id.tv_count);
        StubServerRule.waitFor(() -> count.getText().length() > 0);
        // Two raters, and the average is (5 + 4) / 2 = 4.5.
        assertEquals("共2人评价", count.getText().toString());
        assertEquals("4.5", ((TextView) mine.findViewById(R.id.tv_point)).getText().toString());
        ListView list = ((com.obbemex.tusf.view.MyPullRefreshListView) mine.findViewById(R.id.list_comment)).getRefreshableView();
        // The first item after the header views must be the newest rating, 李四's 4, which was made
        // last.
        UserList newest = (UserList) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("李四", newest.getUser_name());
        assertEquals("4", newest.getScore());
        assertEquals("活干得好", newest.getContent());
    }

    @Test
    public void aNoticeOpensItsScreen() throws Exception {
        User wang = stub.signUp("13800000002", "王五");
        stub.loginAs("13800000001", "张三");
        rate(wang, 3, "还行");

        // 王五: message tab → 小秘书 → the rating notice → his ratings
        stub.loginAs("13800000002", "王五");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bb_msg).performClick();
        // ll_notice on the message tab must start LittlesecretaryActivity.
        main.findViewById(R.id.ll_notice).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LittlesecretaryActivity.class.getName(), open.getComponent().getClassName());
        LittlesecretaryActivity notices = Robolectric.buildActivity(LittlesecretaryActivity.class, open).setup().get();
        final ListView list = ((com.obbemex.tusf.view.MyPullRefreshListView) notices.findViewById(R.id.list_notice)).getRefreshableView();
        // Notices load asynchronously; the list is ready once it holds more items than its header
        // and footer views.
        StubServerRule.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        shadowOf(list).performItemClick(1);
        Intent ratings = shadowOf(notices).getNextStartedActivity();
        assertEquals(MineevaluateActivity.class.getName(), ratings.getComponent().getClassName());
        // The notice opens the ratings screen with type "1", the same extra the ratings test uses
        // to open it.
        assertEquals("1", ratings.getStringExtra("type"));
    }
}
