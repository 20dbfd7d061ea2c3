/*
 * Robolectric tests cover the doctor, appointment and nursing screens against the stub API server.
 * doctorScreen logs a patient in, assigns doctor 1002 in the stub profile, opens the doctor screen
 * from the me tab and waits until it has loaded; slot then finds a half-day by its label. The
 * booking test uses two patients: the first one's booking makes that slot refuse the second. It
 * then books, lists, cancels and reopens. Another test posts fourteen bookings per doctor straight
 * over HTTP to check that the list survives an activity restart, and the last checks the nursing
 * pages' empty-state texts.
 */
package com.welrafen.myapplication.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

import static com.welrafen.myapplication.TestSupport.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

/**
 * My doctor and appointments: the week's slots, booking, the appointment list, cancelling; the nursing pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    /**
     * Fourteen slot views, a morning and an afternoon for each of seven days in that order; slot()
     * scans in this order, so it returns the earliest matching half-day.
     */
    private static final int[] SLOTS = {R.id.my_doctor_week_morning_one, R.id.my_doctor_week_after_one,
            R.id.my_doctor_week_morning_two, R.id.my_doctor_week_after_two, R.id.my_doctor_week_morning_three,
            R.id.my_doctor_week_after_three, R.id.my_doctor_week_morning_four, R.id.my_doctor_week_after_four,
            R.id.my_doctor_week_morning_five, R.id.my_doctor_week_after_five, R.id.my_doctor_week_morning_six,
            R.id.my_doctor_week_after_six, R.id.my_doctor_week_morning_seven, R.id.my_doctor_week_after_seven};

    /** A patient of doctor 1002 (one patient a slot) on the doctor screen, once it shows the doctor and avatar. */
    private static MyDoctorActivity doctorScreen(String phone) {
        // The profile is changed after logging in, so the doctor screen loads doctor 1002 for this
        // patient.
        logIn(phone);
        ApiStubServer.setProfile(phone, "patients_id", "1002");
        MainActivity main = main(R.id.main_me);
        MyDoctorActivity doctor = follow(main, main.findViewById(R.id.me_item_doctor));
        // Waits for both the doctor's name and a non-null avatar drawable, so later reads see a
        // fully loaded screen.
        waitFor(() -> text(doctor, R.id.my_doctor_name).equals("李晓梅")
                && ((ImageView) doctor.findViewById(R.id.my_doctor_img)).getDrawable() != null);
        return doctor;
    }

    /** The first slot showing the text. */
    private static int slot(MyDoctorActivity screen, String state) {
        for (int id : SLOTS) {
            if (text(screen, id).equals(state)) {
                return id;
            }
        }
        // Throwing here makes a missing state fail the test at the lookup, instead of clicking an
        // invalid view id.
        throw new AssertionError("no slot " + state);
    }

    @Test
    public void bookingAFreeSlotMakesAnAppointmentThatCancellingFrees() {
        MyDoctorActivity other = doctorScreen("13800000431");
        // The first patient books the earliest open slot. With one patient a slot, the second
        // patient then sees that same id labelled "预约失败", and clicking it gives the "该时段已约满"
        // toast.
        int taken = slot(other, "可预约");
        other.findViewById(taken).performClick();
        waitFor(() -> text(other, taken).equals("待确认"));

        MyDoctorActivity doctor = doctorScreen("13800000432");
        assertEquals("市第一人民医院", text(doctor, R.id.my_doctor_hospital));
        assertEquals("预约失败", text(doctor, taken));
        doctor.findViewById(taken).performClick();
        waitFor(() -> "该时段已约满".equals(ShadowToast.getTextOfLatestToast()));
        int free = slot(doctor, "可预约");
        doctor.findViewById(free).performClick();
        waitFor(() -> text(doctor, free).equals("待确认"));

        MainActivity main = main(R.id.main_me);
        BespokeActivity bespoke = follow(main, main.findViewById(R.id.me_item_bespoke));
        RecyclerView list = bespoke.findViewById(R.id.bespoke_recycle);
        View row = row(list, 0);
        assertEquals("待确认", text(row, R.id.item_bespoke_state));
        assertEquals("市第一人民医院 呼吸与危重症医学科", text(row, R.id.item_bespoke_details));
        row.findViewById(R.id.item_bespoke_cancel).performClick();
        // Cancelling asks for confirmation first; the positive button sends the cancel, and the
        // row's button text then becomes "已关闭".
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(row(list, 0), R.id.item_bespoke_cancel).equals("已关闭"));
        // a refused cancel leaves the button for another try
        row(list, 0).findViewById(R.id.item_bespoke_cancel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("该预约无法取消");
        assertTrue(row(list, 0).findViewById(R.id.item_bespoke_cancel).isEnabled());

        // Reopening the doctor screen shows the cancelled slot, found by the same view id, as open
        // again.
        MyDoctorActivity again = follow(main, main.findViewById(R.id.me_item_doctor));
        waitFor(() -> text(again, free).equals("可预约"));
    }

    @Test
    public void returningToTheAppointmentsKeepsTheirRows() throws IOException {
        String token = logIn("13800000434");
        // every half day of the week with either doctor: at least ten appointments
        for (String doctor : new String[]{"1001", "1002"}) {
            ApiStubServer.setProfile("13800000434", "patients_id", doctor);
            // For i from 0 to 13, the date is today plus i/2 days and apm alternates between 1 and
            // 2; for example, i=5 gives today+2 with apm 2. Each connection posts the form body
            // with the login token and closes the response unread.
            for (int i = 0; i < 14; i++) {
                HttpURLConnection c = (HttpURLConnection) new URL("https://health.example/api/Appiontment/appiontmentDoctor").openConnection();
                c.setDoOutput(true);
                c.getOutputStream().write(("token=" + token + "&date=" + LocalDate.now().plusDays(i / 2) + "&apm=" + (i % 2 + 1)).getBytes(UTF_8));
                c.getInputStream().close();
            }
        }
        // The activity is built directly rather than opened from the main screen. After 11 rows
        // have loaded, it goes through pause, stop, restart and resume, and answered() is called
        // before the count is checked again.
        ActivityController<BespokeActivity> bespoke = Robolectric.buildActivity(BespokeActivity.class).setup();
        RecyclerView list = bespoke.get().findViewById(R.id.bespoke_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        bespoke.pause().stop().restart().resume();
        answered();
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void nursingPagesOpenWithTheirLayouts() {
        logIn("13800000433");
        MainActivity main = main(R.id.main_me);
        NurseActivity nurse = follow(main, main.findViewById(R.id.me_item_nurse));
        assertEquals(nurse.getString(R.string.nurse_title), text(nurse, R.id.toolbar_title));
        // shows() walks the whole content view tree, so the empty-state text is found wherever the
        // layout places it.
        assertTrue(shows(nurse.findViewById(android.R.id.content), "暂无专属护士"));
        MirHistoryListActivity history = Robolectric.buildActivity(MirHistoryListActivity.class).setup().get();
        assertTrue(shows(history.findViewById(android.R.id.content), "暂无历史记录"));
    }

    /** Whether a TextView under the view has the text. */
    private static boolean shows(View view, String text) {
        // Checks this view, then recurses into each child when it is a ViewGroup and ORs the
        // results; there is no early exit, so the whole subtree is visited, and a plain view only
        // reports its own match.
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
