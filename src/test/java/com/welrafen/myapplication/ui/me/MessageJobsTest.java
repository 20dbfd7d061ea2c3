/*
 * Covers the message screens reached from the Me tab, with each test signing in a different user
 * against ApiStubServer and driving the real activities under Robolectric. The first test reads
 * the tab's badge number before and after opening messages, checks that a notice row starts the
 * web page and a doctor's message row starts its details, and checks that each opened row loses
 * its red dot. The other two tests check paging and lifecycle stability on the same list. The
 * private badge helper reads the badge count by reflection, because the badge exposes no public
 * getter to the test.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.stub.ApiStubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static com.welrafen.myapplication.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages: the list with unread dots, a notice opening its page, a doctor's message its details, the Me tab's badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    /** The number on the Me tab's message badge (the fragment's QBadgeView). */
    private static int badge(MainActivity main) {
        // Any reflection failure is rethrown unchecked so that badge can be called inside the
        // lambdas passed to waitFor.
        try {
            // The Me fragment is looked up by a tag equal to its tab's view id written as a
            // decimal string, so this finds nothing unless that tab has been shown at least once.
            Fragment me = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_me));
            // getDeclaredField searches only the fragment's own class and not its superclasses, so
            // the field must be declared directly on it.
            Field badge = me.getClass().getDeclaredField("badge");
            badge.setAccessible(true);
            Object view = badge.get(me);
            // The badge view's count is held in its private field mNumber, read here the same way
            // as the badge field itself.
            Field number = view.getClass().getDeclaredField("mNumber");
            number.setAccessible(true);
            return number.getInt(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void readingMessagesClearsTheirDotsAndLowersTheBadge() {
        // The returned token is kept because the notice's page address below is built from it.
        String token = logIn("13800000421");
        // The profile value is set before the Me tab is opened, so the tab's first requests
        // already see it.
        ApiStubServer.setProfile("13800000421", "patients_id", "1001");
        MainActivity main = main(R.id.main_me);
        // The badge is filled by an asynchronous request, so the test polls until it reaches its
        // starting value of 5.
        waitFor(() -> badge(main) == 5);
        MessageActivity messages = follow(main, main.findViewById(R.id.me_item_message));
        RecyclerView list = messages.findViewById(R.id.me_message_recycler);
        // Row 2 is the notice row, whose unread dot must be visible before it is opened.
        View notice = row(list, 2);
        assertEquals("请完成本周的CAT问卷评估。", text(notice, R.id.item_me_message_title));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.item_me_message_red).getVisibility());
        notice.performClick();
        // getNextStartedActivity consumes the queued intent, so the later follow call on the list
        // sees only the intent started by row 0.
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(MeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/Api/Page/questionnaire/token/" + token + ".html", page.getStringExtra(MeWebViewActivity.WEB_VIEW_KEY));
        // The row is fetched again rather than reusing notice, because the adapter may rebind a
        // different view once the dot is cleared.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.item_me_message_red).getVisibility());

        MessageDetailsActivity details = follow(messages, row(list, 0));
        TextView content = details.findViewById(R.id.message_details_content);
        // The details text arrives by a separate request, so the test waits for any content before
        // comparing it.
        waitFor(() -> content.getText().length() > 0);
        assertEquals("本周六门诊暂停，请改约其他时间。", content.getText().toString());
        assertEquals("2024-05-05 16:45:00", text(details, R.id.message_details_time));
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.message_details_img)).getChildCount());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_me_message_red).getVisibility());

        // Switching to another tab and back makes the Me tab fetch the count again; the two
        // messages read bring it from 5 to 3.
        tab(main, R.id.main_gauging);
        tab(main, R.id.main_me);
        waitFor(() -> badge(main) == 3);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfMessages() {
        logIn("13800000422");
        ApiStubServer.setProfile("13800000422", "patients_id", "1002");
        MainActivity main = main(R.id.main_me);
        MessageActivity messages = follow(main, main.findViewById(R.id.me_item_message));
        RecyclerView list = messages.findViewById(R.id.me_message_recycler);
        // Asking for row 9 brings the end of the first page into view, which is what starts the
        // load of the next page.
        row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("欢迎使用，请按时记录用药和峰流速。", text(row(list, 10), R.id.item_me_message_title));
        // settle lets any further queued work run; the count staying at 12 shows that reaching the
        // end did not load yet another page.
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void returningToTheMessagesKeepsTheirRows() {
        logIn("13800000423");
        ApiStubServer.setProfile("13800000423", "patients_id", "1002");
        // The activity is built directly rather than reached from the Me tab, so only the message
        // list's own requests are involved.
        ActivityController<MessageActivity> messages = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = messages.get().findViewById(R.id.me_message_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // A full pause, stop, restart and resume cycle must leave the 11 loaded entries as they
        // were, neither duplicated nor dropped.
        messages.pause().stop().restart().resume();
        answered();
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
