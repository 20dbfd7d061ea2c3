/*
 * Tests the record screens reached from the gauging tab: submitting symptom levels and reading
 * them back in the history, refreshing that history, and the CAT questionnaire's total and advice.
 * The choose helper picks an answer in a radio group by its visible text, and resultOf submits the
 * questionnaire and returns the result screen's views. Each test signs in its own user, so records
 * from one test do not appear in another.
 */
package com.welrafen.myapplication.ui.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;

import static com.welrafen.myapplication.TestSupport.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Record jobs: the symptom level and its history, the CAT questionnaire and its result.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    /** Clicks the radio button of the group whose text is the value. */
    private static void choose(ViewGroup group, String value) {
        // Only direct children are searched, and any child that is not a RadioButton is skipped;
        // if no text matches, nothing is clicked and no error is raised.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RadioButton && value.equals(((RadioButton) group.getChildAt(i)).getText().toString())) {
                group.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void symptomLevelsSentShowInTheHistoryNewestFirst() {
        // Each run of the loop opens a new record screen, and each submission must finish that
        // screen before the next one is opened.
        logIn("13800000411");
        MainActivity main = main(R.id.main_gauging);
        for (String level : new String[]{"1", "3"}) {
            MedicalrecordActivity record = follow(main, main.findViewById(R.id.gauging_item_medicalrecord));
            choose(record.findViewById(R.id.medicalrecord_radiogroup), level);
            record.findViewById(R.id.medicalrecord_submission).performClick();
            // The submission is asynchronous, so the screen finishing is the sign that the server
            // accepted the level.
            waitFor(record::isFinishing);
        }
        MedicalrecordActivity record = follow(main, main.findViewById(R.id.gauging_item_medicalrecord));
        MedicalrecordHistoryActivity history = follow(record, record.findViewById(R.id.title_toolbar_end));
        RecyclerView list = history.findViewById(R.id.medicalrecord_history_recycler);
        // Level 3 was sent last, so it appears in row 0 and level 1 appears in row 1, newest
        // first.
        assertEquals("3级", text(row(list, 0), R.id.me_item_medicalrecord_grade));
        assertEquals("1级", text(row(list, 1), R.id.me_item_medicalrecord_grade));
        // A width of zero would mean the grade view was never laid out.
        assertTrue("the grade has no width", row(list, 0).findViewById(R.id.me_item_medicalrecord_grade).getWidth() > 0);
        // Only the date part of the time is compared, because the hour depends on when the test
        // runs.
        assertTrue(text(row(list, 0), R.id.me_item_medicalrecord_time).startsWith(LocalDate.now().toString()));
        // Row 2, after the two records, is the footer that marks the end of the list.
        assertEquals("—— 后面没有了 ——", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.recycler_foot_content));
    }

    @Test
    public void pullingToRefreshTheHistoryListsItAgain() {
        logIn("13800000413");
        MainActivity main = main(R.id.main_gauging);
        MedicalrecordActivity record = follow(main, main.findViewById(R.id.gauging_item_medicalrecord));
        choose(record.findViewById(R.id.medicalrecord_radiogroup), "2");
        record.findViewById(R.id.medicalrecord_submission).performClick();
        waitFor(record::isFinishing);
        MedicalrecordHistoryActivity history = follow(record, record.findViewById(R.id.title_toolbar_end));
        RecyclerView list = history.findViewById(R.id.medicalrecord_history_recycler);
        assertEquals("2级", text(row(list, 0), R.id.me_item_medicalrecord_grade));
        // No swipe gesture is performed; the SwipeRefreshLayout's private listener is fetched by
        // reflection and called, which does the same work as a pull.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(history.findViewById(R.id.medicalrecord_history_refesh), "mListener").onRefresh();
        // After the refresh the same single record must still be listed.
        assertEquals("2级", text(row(list, 0), R.id.me_item_medicalrecord_grade));
    }

    @Test
    public void catAnswersAreSummedSentAndAdvisedOnTheirSideOf20() throws Exception {
        String token = logIn("13800000412");
        MainActivity main = main(R.id.main_gauging);
        QuestionnaireActivity questionnaire = follow(main, main.findViewById(R.id.gauging_item_cat));
        CATActivity cat = follow(questionnaire, questionnaire.findViewById(R.id.questionnaire_cat));
        // Submitting with no answers chosen must show a toast and start nothing.
        cat.findViewById(R.id.cat_btn).performClick();
        assertEquals("请选择后再次提交", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cat).getNextStartedActivity());

        int[] groups = {R.id.cat_one, R.id.cat_two, R.id.cat_three, R.id.cat_four, R.id.cat_five, R.id.cat_six, R.id.cat_seven, R.id.cat_eight};
        // Eight groups each answered with 3 give a total of 8 × 3 = 24, which is above the
        // threshold of 20.
        for (int g : groups) {
            choose(cat.findViewById(g), "3");
        }
        View high = resultOf(cat);
        assertEquals("24", text(high, R.id.cat_result_fraction));
        assertEquals(LocalDate.now().toString(), text(high, R.id.cat_result_time));
        assertTrue(text(high, R.id.cat_result).contains("20分以上"));
        // The medication view is shown only on the high side of 20.
        assertEquals(View.VISIBLE, high.findViewById(R.id.cat_result_drug).getVisibility());

        // Lowering group one from 3 to 0 and group two from 3 to 1 takes the total from 24 to 24 −
        // 3 − 2 = 19, below 20.
        choose(cat.findViewById(R.id.cat_one), "0");
        choose(cat.findViewById(R.id.cat_two), "1");
        View low = resultOf(cat);
        assertEquals("19", text(low, R.id.cat_result_fraction));
        assertTrue(text(low, R.id.cat_result).contains("20分以下"));
        assertEquals(View.GONE, low.findViewById(R.id.cat_result_drug).getVisibility());

        // the stand-in's questionnaire page, which the Me tab opens, lists both scores
        try (InputStream in = new URL("https://api.healthring.example/Api/Page/questionnaire/token/" + token + ".html").openStream()) {
            String page = new String(in.readAllBytes(), UTF_8);
            // The 19 entry must be followed by another list item, and the earlier 24 entry must
            // also be present.
            assertTrue(page, page.contains("CAT 19分</li><li>") && page.contains("CAT 24分"));
        }
    }

    /** Submits the answers and returns the result screen's views. */
    private static View resultOf(CATActivity cat) {
        // Each call submits the current answers again, so the two calls above send two separate
        // results.
        cat.findViewById(R.id.cat_btn).performClick();
        // peekNextStartedActivity leaves the intent queued, so next(cat) can still start the
        // result screen from it.
        waitFor(() -> shadowOf(cat).peekNextStartedActivity() != null);
        // The result screen's views are returned through its decor view, so callers can look up
        // any of its ids.
        return next(cat).getWindow().getDecorView();
    }
}
