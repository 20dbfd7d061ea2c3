/*
 * Measurement tab: onViewCreated wires eight entry rows to onClick and sets up two lists, one for
 * routine and one for acute medicines. It then fills both from a single GET, which repeats each
 * time the fragment is shown again. The ring row opens SerchRingActivity for a result. A matching
 * answer posts the chosen device, then updates the cached profile, the in-memory flag and the
 * stored MAC.
 */
package com.welrafen.myapplication.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.adapter.GaugingAddDrugAdapter;
import com.welrafen.myapplication.adapter.GaugingDrugAdapter;
import com.welrafen.myapplication.base.BaseFragment;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.DeviceStateBean;
import com.welrafen.myapplication.bean.DrugRegimenBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.ui.main.MirTestsmartActivity;
import com.welrafen.myapplication.ui.me.MedicalrecordActivity;
import com.welrafen.myapplication.ui.me.QuestionnaireActivity;
import com.welrafen.myapplication.ui.testing.DataUploadHistoryActivity;
import com.welrafen.myapplication.ui.testing.DrugListActivity;
import com.welrafen.myapplication.ui.testing.ReportActivity;
import com.welrafen.myapplication.ui.testing.SerchRingActivity;
import com.welrafen.myapplication.utils.ToastUtil;

/**
 * 测量: one row per test, record and ring screen, then the current plan's routine and acute medicines.
 */
public class GaugingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * SerchRingActivity answers with this result code, carrying result_address and result_name.
     */
    private static final int REQUEST_RING = 1002;
    /**
     * onActivityResult acts only on this code with non-null data; a cancel or any other code is
     * ignored.
     */
    public static final int RESULT_RING = 102;

    private GaugingDrugAdapter routineAdapter;
    private GaugingAddDrugAdapter acuteAdapter;

    /**
     * An empty argument Bundle is attached so that getArguments is non-null.
     */
    public static GaugingFragment newInstance() {
        GaugingFragment fragment = new GaugingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_gauging, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.gauging_title));
        // Every id here must exist in fragment_gauging, or findViewById returns null and
        // setOnClickListener throws.
        int[] ids = {R.id.gauging_item_smart, R.id.gauging_item_bank, R.id.gauging_item_drug, R.id.gauging_item_medicalrecord,
                R.id.gauging_item_cat, R.id.gauging_item_report, R.id.gauging_item_upload, R.id.gauging_item_ring};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        routineAdapter = new GaugingDrugAdapter(getContext());
        RecyclerView routine = view.findViewById(R.id.gauging_routine);
        routine.setLayoutManager(new LinearLayoutManager(getContext()));
        routine.setAdapter(routineAdapter);
        acuteAdapter = new GaugingAddDrugAdapter(getContext());
        RecyclerView acute = view.findViewById(R.id.gauging_acute);
        acute.setLayoutManager(new LinearLayoutManager(getContext()));
        acute.setAdapter(acuteAdapter);
        // Both adapters are attached before the first load, so the callback always finds them set.
        getDrugs();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getDrugs();
        }
    }

    /**
     * 当前方案的用药: one answer fills both lists, empty with no plan.
     */
    private void getDrugs() {
        // The token from MirApplication is sent as a parameter of this GET.
        new HttpService(getActivity(), HttpMethod.GET)
                .addUrl("https://api.health.example/api/Scheme/getRegimen?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addResponseInfoClass(DrugRegimenBean.class)
                .execute((success, code, message, response) -> {
                    // The lists change only on success with code 0; on failure the current rows
                    // stay as they are.
                    if (success && code == 0) {
                        DrugRegimenBean.DataBean.ListBean plan = ((DrugRegimenBean) response).data.list;
                        // Both adapters get the same planid, each with its own half of the plan.
                        routineAdapter.setRoutineData(plan.routine, plan.planid);
                        acuteAdapter.setAcuteData(plan.acute, plan.planid);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall through to default and do nothing.
        switch (view.getId()) {
            // The two test rows open the same screen and differ only in the typeDevice extra, 1 or
            // 2.
            case R.id.gauging_item_smart:
                startActivity(new Intent(getContext(), MirTestsmartActivity.class).putExtra("typeDevice", 1));
                break;
            case R.id.gauging_item_bank:
                startActivity(new Intent(getContext(), MirTestsmartActivity.class).putExtra("typeDevice", 2));
                break;
            case R.id.gauging_item_drug:
                DrugListActivity.start(getContext());
                break;
            case R.id.gauging_item_medicalrecord:
                startActivity(new Intent(getContext(), MedicalrecordActivity.class));
                break;
            case R.id.gauging_item_cat:
                startActivity(new Intent(getContext(), QuestionnaireActivity.class));
                break;
            case R.id.gauging_item_report:
                startActivity(new Intent(getContext(), ReportActivity.class));
                break;
            case R.id.gauging_item_upload:
                DataUploadHistoryActivity.start(getContext());
                break;
            case R.id.gauging_item_ring:
                // Started for a result, so the chosen device comes back through onActivityResult.
                startActivityForResult(new Intent(getContext(), SerchRingActivity.class), REQUEST_RING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RING && resultCode == RESULT_RING && data != null) {
            // Missing extras come back as null from getStringExtra.
            bindRing(data.getStringExtra("result_address"), data.getStringExtra("result_name"));
        }
    }

    /**
     * 绑定戒指 (type 1; UnbindActivity posts type 2 to unbind).
     */
    private void bindRing(String address, String name) {
        new HttpService(getActivity(), HttpMethod.POST)
                .addUrl("https://ring.example/api/Users/ringBinding?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("type", 1)
                .addParam("mac", address)
                .addParam("name", name)
                .addResponseInfoClass(DeviceStateBean.class)
                .execute((success, code, message, response) -> {
                    if (success && code == 0) {
                        // device_mac is set on the cached profile and written out by
                        // reSaveUserInfo. bindRing is set for this process only.
                        // saveOrUpdateRingData then stores the MAC both in MirApplication and in
                        // preferences.
                        MirApplication.getInstance().getUserInfo().data.device_mac = address;
                        MirApplication.getInstance().reSaveUserInfo();
                        MirApplication.getInstance().bindRing = true;
                        MirApplication.getInstance().saveOrUpdateRingData(address);
                    }
                    // The server message is shown whether the bind succeeded or not.
                    ToastUtil.show(getContext(), message);
                });
    }
}
