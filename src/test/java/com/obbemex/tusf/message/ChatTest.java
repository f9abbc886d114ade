/*
 * Robolectric tests of one-to-one chat, driven against the stub server held by the StubServerRule
 * field. They cover sending text, sending a photo taken from the panel, the message tab for
 * logged-in and logged-out users, and a tapped push notification. Each test creates users through
 * the rule and builds screens with Robolectric. It drives those screens by clicking views found by
 * text or type, then reads the results from list adapters and from the intents the shadows record
 * as started. GroupsTest also uses the rows helper to read conversation rows.
 */
package com.obbemex.tusf.message;

import static com.obbemex.tusf.Screens.find;
import static com.obbemex.tusf.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.tusf.AppStart;
import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.message.activity.ChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.finalteam.galleryfinal.PickerActivity;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit makes a new test instance, and so a new rule, for each test method; loginAs, signUp
     * and post all go through this field.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The texts of a list's rows. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is drawn through getView with no view to recycle, so the list need not be
            // laid out; only the first TextView found in the row is kept, for example "张三:
            // 明天有台挖掘机".
            View row = list.getAdapter().getView(i, null, list);
            texts.add(find(row, TextView.class).get(0).getText().toString());
        }
        return texts;
    }

    @Test
    public void textSentInChatShowsInTheConversationAndTheMessageTab() throws Exception {
        // loginAs makes 张三 the current user, while signUp only registers 李四 and returns his User,
        // whose uuid becomes the chat target.
        stub.loginAs("13800000001", "张三");
        User other = stub.signUp("13800000002", "李四");
        // the provider set at login knows 张三 only; asked for 李四 it has no answer yet
        assertNull(RongUserInfoManager.getInstance().getUserInfo(other.getUser_uuid()));
        // ChatActivity takes its partner from the targetId extra and its title from the title
        // extra, which the next lines look for on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetId", other.getUser_uuid()).putExtra("title", "李四");
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        View root = chat.getWindow().getDecorView();
        withText(root, "李四");
        find(root, EditText.class).get(0).setText("明天有台挖掘机");
        withText(root, "发送").performClick();
        final ListView messages = find(root, ListView.class).get(0);
        // The send completes asynchronously, so the row is read only once the adapter holds the
        // one message.
        StubServerRule.waitFor(() -> messages.getAdapter().getCount() == 1);
        // A row reads sender name, a colon, then the text; the sender is the logged-in 张三, not the
        // partner.
        assertEquals("张三: 明天有台挖掘机", rows(messages).get(0));
        // After a send the input box must be empty again.
        assertEquals("", find(root, EditText.class).get(0).getText().toString());
        chat.finish();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bb_msg).performClick();
        // With a user logged in, the logged-out view on the message tab must be GONE.
        assertEquals(View.GONE, MainActivity.messageFragment.ll_unlogin.getVisibility());
        ListView conversations = find(main.findViewById(R.id.conversationlist), ListView.class).get(0);
        assertEquals(1, conversations.getAdapter().getCount());
        // A conversation row puts the partner's name and the last message in one TextView,
        // separated by a newline.
        assertEquals("李四\n明天有台挖掘机", rows(conversations).get(0));
        // The click passes no view and id 0; only position 0 matters here.
        conversations.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The partner travels as a targetId query parameter of the intent's data uri rather than
        // as an extra, and the package manager must resolve that uri to ChatActivity.
        assertEquals(other.getUser_uuid(), opened.getData().getQueryParameter("targetId"));
        assertEquals(ChatActivity.class.getName(),
                main.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void loggedOutUserSeesTheLoginViewOnTheMessageTab() {
        // The static login flag is cleared directly, so MainActivity starts as if no one were
        // logged in, without any stub login.
        NotifyCenter.isLogin = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bb_msg).performClick();
        View unlogin = MainActivity.messageFragment.ll_unlogin;
        // isShown is true only if the view and every ancestor are visible, so this checks the
        // whole message tab and not just the view's own flag.
        assertTrue(unlogin.isShown());
        unlogin.performClick();
        // Tapping the logged-out view must start LoginActivity by an explicit component.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoTakenFromThePanelShowsAsAnImageMessage() throws Exception {
        stub.loginAs("13800000001", "张三");
        User other = stub.signUp("13800000002", "李四");
        Intent intent = new Intent().putExtra("targetId", other.getUser_uuid()).putExtra("title", "李四");
        // The controller is kept because the permission answer below is delivered through it.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        List<Button> buttons = find(root, Button.class);
        // The panel holds exactly these three buttons in this order, so index 2 below is 拍摄.
        assertEquals("[发送, 图片, 拍摄]", buttons.stream().map(b -> b.getText().toString()).collect(Collectors.toList()).toString());

        // the first tap only asks for the camera; the tap after the grant opens it
        buttons.get(2).performClick();
        AppStart.answerPermissions(controller, PackageManager.PERMISSION_GRANTED);
        buttons.get(2).performClick();
        // PickerActivity is built from the intent the chat started, so the camera request it makes
        // in turn can be captured from its shadow.
        Intent pickerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pickerIntent).setup().get();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT names where the camera must write the photo; its last path segment becomes
        // a file name under the app's cache dir.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes a picture through the uri, here straight into the file it names
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), output.getLastPathSegment()))) {
            // A 4x4 PNG is enough, because the test only checks that the image row ends up with a
            // drawable.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is RESULT_OK with no data intent, so the picker has to take the photo from
        // the file it named.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

        ListView messages = find(root, ListView.class).get(0);
        // The image message is sent asynchronously, like the text one.
        StubServerRule.waitFor(() -> messages.getAdapter().getCount() == 1);
        View row = messages.getAdapter().getView(0, null, messages);
        // An image row shows the placeholder [图片] after the sender's name, and its first ImageView
        // must hold a drawable.
        assertEquals("张三: [图片]", find(row, TextView.class).get(0).getText().toString());
        assertNotNull(find(row, ImageView.class).get(0).getDrawable());
    }

    @Test
    public void tappedChatPushOpensTheMessageTab() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries a PushNotificationMessage under the "message" extra, the shape a
        // tapped push is reported in.
        app.sendBroadcast(new Intent(PushMessageReceiver.MESSAGE_CLICKED)
                .putExtra("message", new PushNotificationMessage("u1")));
        // Idling the main looper delivers the broadcast before the started activity is read;
        // without it the queue would still be empty.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // MainActivity, built from that same intent, must come up with the bottom bar's preIndex
        // at 2.
        assertEquals(2, main.mBottomBar.preIndex);
    }
}
