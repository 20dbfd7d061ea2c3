/*
 * Tests the ring's upload log: two pages of entries ending with a footer, a pull to refresh that
 * lists page one again, and the empty state for a user with no uploads. Rows are read through
 * their view holders, which exist only for rows that have been laid out, so scrollToEnd is called
 * before any low row is read. Entries load asynchronously, and every check of the adapter count
 * waits for it.
 */
package com.welrafen.myapplication.ui.testing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.stub.ApiStubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.welrafen.myapplication.TestSupport.*;
import static org.junit.Assert.*;

/**
 * The ring's upload log: its pages, pull to refresh, and the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUploadHistoryActivityTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so reading
     * such a row fails with a NullPointerException.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Lays the list out tall enough for every row, as scrolling to its end would. */
    private static void scrollToEnd(RecyclerView list) {
        // A 1080 by 20000 pixel exact size is tall enough to lay out every row at once; laying out
        // the last row is what starts the next page's load.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    @Test
    public void listsTheUploadsPageByPageAndRefreshesFromPageOne() {
        MainActivity main = logIn("13800000604", R.id.main_gauging);
        ApiStubServer.bindRing("13800000604");
        DataUploadHistoryActivity log = follow(main, main.findViewById(R.id.gauging_item_upload), DataUploadHistoryActivity.class);
        RecyclerView list = log.findViewById(R.id.upload_history_recycler);
        // The first page fills 11 adapter entries.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        // Reaching the end loads the second page, bringing the count from 11 to 13.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // The list is laid out again so that the rows added by the second page get view holders.
        scrollToEnd(list);
        assertEquals("上传时间:2024-05-09 07:05:00", text(list, 0, R.id.item_upload_time));
        assertEquals("上传成功", text(list, 0, R.id.item_upload_state));
        assertEquals("上传失败", text(list, 2, R.id.item_upload_state));
        assertEquals("上传时间:2024-04-29 07:10:00", text(list, 11, R.id.item_upload_time));
        // The last entry, at index 12, is the footer that marks the end of the list.
        assertEquals("—— 后面没有了 ——", text(list, 12, R.id.recycler_foot_content));

        SwipeRefreshLayout refresh = log.findViewById(R.id.upload_history_refresh);
        // The refresh listener is called directly by reflection, as a pull gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Refreshing lists page one again, so the count falls back to 11.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        assertEquals("上传时间:2024-05-09 07:05:00", text(list, 0, R.id.item_upload_time));
    }

    @Test
    public void anEmptyLogShowsTheEmptyState() {
        // No ring is bound for this user, so the log has no entries.
        MainActivity main = logIn("13800000605", R.id.main_gauging);
        DataUploadHistoryActivity log = follow(main, main.findViewById(R.id.gauging_item_upload), DataUploadHistoryActivity.class);
        waitFor(() -> log.findViewById(R.id.upload_history_state).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, log.findViewById(R.id.upload_history_recycler).getVisibility());
    }
}
