/*
 * Tests the ring's night report: the newest night's figures and charts, and the left and right
 * arrows that move between nights and stop at both ends. Before each test, a user is signed in, a
 * ring is bound on the stub server, and the report is opened and awaited until the newest night's
 * date is shown. The text helper reads any of the report's labels.
 */
package com.welrafen.myapplication.ui.testing;

import android.widget.ImageView;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.stub.ApiStubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.welrafen.myapplication.TestSupport.*;
import static org.junit.Assert.*;

/**
 * The ring's night reports: the newest night's figures and charts, and paging between nights.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    private ReportActivity report;

    @Before
    public void openReport() {
        MainActivity main = logIn("13800000603", R.id.main_gauging);
        ApiStubServer.bindRing("13800000603");
        report = follow(main, main.findViewById(R.id.gauging_item_report), ReportActivity.class);
        // Loading finishes only when the newest night's date appears, so every test starts from
        // the same night.
        waitFor(() -> "2024-05-08".equals(text(R.id.my_report_time)));
    }

    private String text(int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNewestNightWithItsCharts() {
        assertEquals("95.0", text(R.id.my_report_bolld_average_show));
        assertEquals("88", text(R.id.my_report_bolld_minimum_show));
        assertEquals("78", text(R.id.my_report_pulse_highest_show));
        assertEquals("65", text(R.id.my_report_pulse_average_show));
        assertEquals("55", text(R.id.my_report_pulse_minimum_show));
        // The night runs from 23:20 to 06:40, which is 440 minutes, so 110 minutes is 110 / 440 =
        // 25.0%.
        assertEquals("110分钟", text(R.id.report_95_time));
        assertEquals("25.0%", text(R.id.report_95_proportion));
        assertEquals("50分钟", text(R.id.report_90_time));
        // 50 of the 440 minutes is 11.36%, shown rounded to 11.4%.
        assertEquals("11.4%", text(R.id.report_90_proportion));
        assertEquals("0.0%", text(R.id.report_80_proportion));
        assertEquals("23:20:00", text(R.id.my_report_starttime));
        assertEquals("06:40:00", text(R.id.my_report_endtime));
        // The two charts are drawn after the figures are shown, so the test waits until both
        // images have a drawable.
        waitFor(() -> ((ImageView) report.findViewById(R.id.my_report_bolld)).getDrawable() != null
                && ((ImageView) report.findViewById(R.id.my_report_pulse)).getDrawable() != null);
    }

    @Test
    public void arrowsPageBetweenNightsAndStopAtBothEnds() {
        // Right from the newest night shows the end toast and leaves the date unchanged.
        report.findViewById(R.id.my_report_right).performClick();
        waitFor(() -> "已经到尽头了~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2024-05-08", text(R.id.my_report_time));
        report.findViewById(R.id.my_report_left).performClick();
        waitFor(() -> "2024-05-07".equals(text(R.id.my_report_time)));
        assertEquals("94.6", text(R.id.my_report_bolld_average_show));
        report.findViewById(R.id.my_report_left).performClick();
        waitFor(() -> "2024-05-06".equals(text(R.id.my_report_time)));
        // The earlier end toast would satisfy the next wait at once, so it is cleared first; the
        // wait then sees only the toast from this click.
        ShadowToast.reset();
        report.findViewById(R.id.my_report_left).performClick();
        waitFor(() -> "已经到尽头了~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2024-05-06", text(R.id.my_report_time));
        // Right from the oldest night moves forward again, so paging still works after reaching an
        // end.
        report.findViewById(R.id.my_report_right).performClick();
        waitFor(() -> "2024-05-07".equals(text(R.id.my_report_time)));
    }
}
