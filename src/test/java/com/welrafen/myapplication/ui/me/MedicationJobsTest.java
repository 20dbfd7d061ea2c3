/*
 * Robolectric tests drive the medication flow against the stub API server. pick clicks radio
 * options on MedicineActivity, the regimen form, and makePlan submits a fixed choice and waits for
 * that screen to finish. The tests then follow the screens from the main activity's tabs: the plan
 * list, the plan details, the per-day details and today's list. They check what each screen shows
 * after doses are recorded. Some tests build a screen or the reliever adapter directly, and the
 * last reads MedicineActivity's private list field by reflection to see how picked options turn
 * into medicine entries.
 */
package com.welrafen.myapplication.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.adapter.GaugingAddDrugAdapter2;
import com.welrafen.myapplication.bean.AcuteRedBean;
import com.welrafen.myapplication.bean.UpdataMedicineBean;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.myapplication.ui.testing.DrugListActivity;
import com.welrafen.stub.ApiStubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import static com.welrafen.myapplication.TestSupport.*;
import static org.junit.Assert.*;

/**
 * Medication jobs: the regimen screen makes a plan, the plan screens show it, today's list and the measurement tab
 * record doses.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicationJobsTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    /**
     * The ISO local date string, computed once at class load, is compared with plan titles and day
     * rows.
     */
    private static final String TODAY = LocalDate.now().toString();

    /** Picks option (0 or 1) of each group, by "group id, option" pairs. */
    private static void pick(MedicineActivity screen, int... groupAndOption) {
        // Reads the arguments two at a time: an even index holds a RadioGroup id and the next
        // index the child position to click. For example, pick(screen, A, 0, B, 1) clicks A's
        // first option and B's second. An odd-length array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < groupAndOption.length; i += 2) {
            ((RadioGroup) screen.findViewById(groupAndOption[i])).getChildAt(groupAndOption[i + 1]).performClick();
        }
    }

    /** A plan made on the regimen screen: 硫酸特布他林气雾剂 1喷 3次/日 and 万托林 for attacks. */
    private static void makePlan() {
        // The regimen screen is built on its own. It picks the first option of groups one-two and
        // eight-one, submits, and waits for the screen to finish, which the tests take to mean the
        // plan is saved.
        MedicineActivity screen = Robolectric.buildActivity(MedicineActivity.class).setup().get();
        pick(screen, R.id.medicine_one_expand_two, 0, R.id.medicine_eight_expand_one, 0);
        screen.findViewById(R.id.medicine_submission).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void regimenSubmittedBecomesTheCurrentPlan() {
        logIn("13800000401");
        MainActivity main = main(R.id.main_me);
        MedicineActivity screen = follow(main, main.findViewById(R.id.me_item_medicine));
        // Submitting with nothing picked shows a toast and keeps the screen open.
        screen.findViewById(R.id.medicine_submission).performClick();
        assertEquals("请选择用药方案", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        View section = screen.findViewById(R.id.medicine_one_expand);
        assertEquals(View.GONE, section.getVisibility());
        // A section header toggles its expanded part: the first click shows it and the second
        // hides it again.
        screen.findViewById(R.id.medicine_one).performClick();
        assertEquals(View.VISIBLE, section.getVisibility());
        screen.findViewById(R.id.medicine_one).performClick();
        assertEquals(View.GONE, section.getVisibility());
        View acute = screen.findViewById(R.id.medicine_eight_expand);
        assertEquals(View.GONE, acute.getVisibility());
        screen.findViewById(R.id.medicine_eight).performClick();
        assertEquals(View.VISIBLE, acute.getVisibility());
        // Both options of group one-two name the same medicine, so they leave one entry; with
        // 5.3's second option, today's list therefore has exactly two rows.
        pick(screen, R.id.medicine_one_expand_two, 0, R.id.medicine_one_expand_two, 1, R.id.medicine_five_expand_three, 1);
        screen.findViewById(R.id.medicine_submission).performClick();
        waitFor(screen::isFinishing);

        tab(main, R.id.main_gauging);
        DrugListActivity today = follow(main, main.findViewById(R.id.gauging_item_drug));
        RecyclerView list = today.findViewById(R.id.drug_list);
        assertEquals("硫酸特布他林气雾剂", text(row(list, 0), R.id.item_list_name));
        assertEquals("沙美特罗+氟替卡松（舒利迭50ug/100ug）", text(row(list, 1), R.id.item_list_name));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void plansPageByPageAndOpenTheirDetailsAndDays() {
        logIn("13800000402");
        // Eleven plans are made, so the plan list needs a second page.
        for (int i = 0; i < 11; i++) {
            makePlan();
        }
        MainActivity main = main(R.id.main_me);
        DrugActivity plans = follow(main, main.findViewById(R.id.me_item_drug));
        RecyclerView list = plans.findViewById(R.id.drug_recycler);
        // the tenth row asks for page 2, whose single plan ends the paging
        row(list, 10);
        // Position 11 is the footer after the eleven plan rows; it shows the end-of-list text only
        // after page 2 has returned.
        assertEquals("—— 后面没有了 ——", text(list.findViewHolderForAdapterPosition(11).itemView, R.id.recycler_foot_content));
        View first = row(list, 0);
        assertEquals(TODAY, text(first, R.id.item_drug_title));
        assertEquals("硫酸特布他林气雾剂", text(first, R.id.item_drug_content));

        DrugDetailsActivity details = follow(plans, first.findViewById(R.id.item_drug_linear));
        TextView info = details.findViewById(R.id.drug_details_info);
        waitFor(() -> info.getText().length() > 0);
        // The info text is the start and end dates joined by " ~ ", followed by the dose counts: a
        // one-day plan at 3 times a day shows 0 taken and 3 not taken.
        assertEquals(TODAY + " ~ " + TODAY + "\n已用药: 0    未用药: 3", info.getText().toString());
        ListView schemes = details.findViewById(R.id.drug_details_scheme);
        // The scheme list holds the routine medicine and the reliever; the second entry is the one
        // marked for use during attacks.
        assertEquals(2, schemes.getAdapter().getCount());
        assertEquals("急性发作时使用", text(schemes.getAdapter().getView(1, null, schemes), R.id.item_drug_details_acute));
        // The reliever's use count starts at "0 次", before any dose is recorded.
        View acute = row(details.findViewById(R.id.drug_details_num), 0);
        assertEquals("沙丁胺醇气雾剂（万托林）", text(acute, R.id.item_number_name));
        assertEquals("0 次", text(acute, R.id.item_number_num));
        View day = row(details.findViewById(R.id.drug_details_days), 0);
        assertEquals(TODAY, text(day, R.id.item_drug_today_title));

        DrugTodayDetailsActivity taken = follow(details, day.findViewById(R.id.item_drug_today_linear));
        // The day's record shows 0 of 3 before any dose is taken.
        assertEquals("未完成0/3", text(row(taken.findViewById(R.id.drug_today_details_recycler), 0), R.id.item_today_details_record));
    }

    @Test
    public void todaysDoseTakenShowsInTheDaysDetails() {
        logIn("13800000403");
        makePlan();
        MainActivity main = main(R.id.main_gauging);
        DrugListActivity today = follow(main, main.findViewById(R.id.gauging_item_drug));
        assertEquals("硫酸特布他林气雾剂", text(row(today.findViewById(R.id.drug_list), 0), R.id.item_list_name));
        // A back press does not finish today's list; only the eat button, which records the dose,
        // does, and the test waits for that.
        today.onBackPressed();
        assertFalse(today.isFinishing());
        today.findViewById(R.id.drug_list_eat).performClick();
        waitFor(today::isFinishing);

        tab(main, R.id.main_me);
        DrugActivity plans = follow(main, main.findViewById(R.id.me_item_drug));
        DrugDetailsActivity details = follow(plans, row(plans.findViewById(R.id.drug_recycler), 0).findViewById(R.id.item_drug_linear));
        View day = row(details.findViewById(R.id.drug_details_days), 0);
        DrugTodayDetailsActivity taken = follow(details, day.findViewById(R.id.item_drug_today_linear));
        // After one recorded dose, the same day's record reads 1 of 3 times a day.
        assertEquals("已完成1/3次/日", text(row(taken.findViewById(R.id.drug_today_details_recycler), 0), R.id.item_today_details_record));

        DrugListActivity again = follow(main, main.findViewById(R.id.gauging_item_drug));
        // The finish button closes the list at once, with no dose recorded and no wait needed.
        again.findViewById(R.id.drug_list_finish).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPlanOfTwelveDaysListsAllItsDays() {
        logIn("13800000405");
        makePlan();
        // startPlans moves the stub plan's start back eleven days, so with today the plan spans
        // twelve days, listed from today back to the start date.
        String start = LocalDate.now().minusDays(11).toString();
        ApiStubServer.startPlans("13800000405", start);
        MainActivity main = main(R.id.main_me);
        DrugActivity plans = follow(main, main.findViewById(R.id.me_item_drug));
        DrugDetailsActivity details = follow(plans, row(plans.findViewById(R.id.drug_recycler), 0).findViewById(R.id.item_drug_linear));
        RecyclerView days = details.findViewById(R.id.drug_details_days);
        // the tenth day asks for page 2, whose two days end the paging
        assertEquals(start, text(row(days, 11), R.id.item_drug_today_title));
        assertEquals("—— 后面没有了 ——", text(days.findViewHolderForAdapterPosition(12).itemView, R.id.recycler_foot_content));
    }

    @Test
    public void relieverDoseFromTheMeasurementTabCountsOnThePlansDetails() {
        logIn("13800000404");
        makePlan();
        MainActivity main = main(R.id.main_gauging);
        RecyclerView acute = main.findViewById(R.id.gauging_acute);
        // The routine row's button reads 0 of 3 before any dose; tapping the reliever row's button
        // records one use.
        assertEquals("服用 0/3", text(row(main.findViewById(R.id.gauging_routine), 0), R.id.item_drug_regimen_btn));
        assertEquals("沙丁胺醇气雾剂（万托林）", text(row(acute, 0), R.id.item_drug_regimen_title));
        row(acute, 0).findViewById(R.id.item_drug_regimen_btn).performClick();
        waitFor(() -> "已服用 1次".equals(text(row(acute, 0), R.id.item_drug_regimen_number)));

        tab(main, R.id.main_me);
        DrugActivity plans = follow(main, main.findViewById(R.id.me_item_drug));
        DrugDetailsActivity details = follow(plans, row(plans.findViewById(R.id.drug_recycler), 0).findViewById(R.id.item_drug_linear));
        // The reliever use recorded on the measurement tab appears as "1 次" in the plan details.
        assertEquals("1 次", text(row(details.findViewById(R.id.drug_details_num), 0), R.id.item_number_num));
    }

    @Test
    public void aRelieverDoseDeclinedInItsDialogIsNotRecorded() {
        logIn("13800002001");
        makePlan();
        // A plain Activity hosts the adapter, so its dialog can show without the app's own
        // screens; the callback counts confirmations in the one-element array.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        int[] confirmed = {0};
        GaugingAddDrugAdapter2 acute = new GaugingAddDrugAdapter2(screen, () -> confirmed[0]++);
        // The adapter gets a single reliever entry with seq "2" and usetimes "0", parsed from
        // JSON.
        acute.setAcuteData(new Gson().fromJson("{\"acute\":[{\"seq\":\"2\",\"usetimes\":\"0\",\"data\":{}}]}", AcuteRedBean.Data.class).acute);
        View row = acute.getView(0, null, new ListView(screen));
        // The dialog is opened twice: first declined with the negative button, then confirmed with
        // the positive one, with settle() after each. Only the confirmation should raise usetimes
        // to "1" and fire the callback.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            row.findViewById(R.id.item_drug_regimen_btn).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
            settle();
        }
        waitFor(() -> "1".equals(((AcuteRedBean.Data.Acute) acute.getItem(0)).usetimes));
        // Settling again and checking once more shows that no later update changes the count.
        settle();
        assertEquals("1", ((AcuteRedBean.Data.Acute) acute.getItem(0)).usetimes);
        assertEquals(1, confirmed[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void oneEntryPerMedicineNameWithTheOptionTextSplit() throws Exception {
        MedicineActivity screen = Robolectric.buildActivity(MedicineActivity.class).setup().get();
        // Reflection reads the private field named "list", which MedicineActivity fills as options
        // are picked.
        Field field = MedicineActivity.class.getDeclaredField("list");
        field.setAccessible(true);
        List<UpdataMedicineBean> list = (List<UpdataMedicineBean>) field.get(screen);
        // The second pick replaces the first, leaving one entry with the second option's values:
        // 0.25mg, 2喷, 3次/日, and acute "0".
        pick(screen, R.id.medicine_one_expand_two, 0, R.id.medicine_one_expand_two, 1);
        assertEquals(1, list.size());
        assertEquals("0.25mg|2喷|3次/日|0", list.get(0).getScale() + "|" + list.get(0).getTimes() + "|"
                + list.get(0).getFrequency() + "|" + list.get(0).getAcute());
        // 8.2 names the same medicine as 5.1: it replaces it, flagged for attacks
        pick(screen, R.id.medicine_five_expand_one, 0, R.id.medicine_eight_expand_two, 0);
        // After 5.1 and 8.2 the list still has two entries: 8.2 took over 5.1's slot at index 1,
        // with acute set to "1".
        assertEquals(2, list.size());
        assertEquals("福莫特罗+布地奈德（信必可都保160/4.5）", list.get(1).getMedicine());
        assertEquals("1", list.get(1).getAcute());
        // 1.1, the first medicine of section one, taken daily
        pick(screen, R.id.medicine_one_expand_one, 1);
        // 1.1 names a new medicine, so it is appended at index 2 with 2喷 and acute "0".
        assertEquals("沙丁胺醇气雾剂（万托林）|2喷|0", list.get(2).getMedicine() + "|" + list.get(2).getTimes() + "|" + list.get(2).getAcute());
    }
}
