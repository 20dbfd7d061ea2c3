/*
 * Shows the signed-in user's profile page and acts as a menu that opens other screens. Two GET
 * requests, both sent with the saved token, fill the page: getMesData sets the unread-message
 * badge, and getMyDetails refreshes the cached user in MirApplication and then calls setView,
 * which always reads from that cache. The requests go out in onCreate, again whenever the fragment
 * is shown after being hidden, and after SetIdActivity returns the agreed result code. initView
 * must run before any response is drawn, because the badge and every TextView are bound there.
 */
package com.welrafen.myapplication.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseFragment;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.ui.main.InfamationActivity;
import com.welrafen.myapplication.ui.main.SetIdActivity;
import com.welrafen.myapplication.ui.main.WebActivity;
import com.welrafen.myapplication.ui.me.BespokeActivity;
import com.welrafen.myapplication.ui.me.DrugActivity;
import com.welrafen.myapplication.ui.me.MeWebViewActivity;
import com.welrafen.myapplication.ui.me.MedicineActivity;
import com.welrafen.myapplication.ui.me.MessageActivity;
import com.welrafen.myapplication.ui.me.MirSmartAndBankListActivity;
import com.welrafen.myapplication.ui.me.MyDoctorActivity;
import com.welrafen.myapplication.ui.me.NurseActivity;
import com.welrafen.myapplication.ui.me.SettingActivity;
import com.welrafen.myapplication.utils.GlideCircleTransform;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 个人中心
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Header block; tapping it opens InfamationActivity.
     */
    private LinearLayout mLinearLayoutInfo;
    /**
     * Bound to itemRed in initView and hidden at first; only getMesData makes it visible, and only
     * for a positive count.
     */
    Badge badge;//消息小红点

    private TextView title;
    private ImageView img;
    private TextView name;
    private TextView sex;
    private TextView age;
    private TextView weight;
    private TextView height;
    private ImageView message;

    /**
     * Reused by each click case, so it only ever holds the most recently launched intent.
     */
    private Intent intent;
    private LinearLayout smartresult, bespoke, nurse, guide, doctor, medicine, drug, qr, questionnaire, setting;
    //系统消息,绑定智能硬件，预约信息，看护计划，指戒使用指导，我的医生，查看处方，用药管理，生成二维码，问卷管理，系统设置
    private LinearLayout editid;//编辑ID
    private TextView userID;
    private LinearLayout appCode;
    private RelativeLayout itemRed;
    /**
     * Request code for starting SetIdActivity; onActivityResult needs this value together with
     * INTENT_RESULT_POS_IDCODE before it reloads.
     */
    public static final int INTENT_REQUEST_POS_ID_CODE = 10001;
    public static final int INTENT_RESULT_POS_IDCODE = 10002;
    /**
     * Holds only the last red-point response; the profile fields come from
     * MirApplication.getInstance().getUserInfo().
     */
    private UserBean userBean;
    /**
     * Attaches an empty Bundle, so getArguments() returns non-null even though no arguments are
     * passed.
     */
    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests are asynchronous, and their callbacks run after onCreateView and initView
        // have bound the views.
        getMesData();
        getMyDetails();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers fragments switched with show/hide transactions, where onCreate does not run
        // again; data reloads only on becoming visible.
        if (!hidden) {
            getMesData();
            getMyDetails();
        }
    }
    //获取数据
    private void getMesData() {
        // The server returns the unread count as the string data.msg inside a UserBean; the
        // callback acts only on success with errorCode 0.
        new HttpService(getContext(), HttpMethod.GET).addUrl("https://api.healthring.example/api/Center/redPointHint?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addResponseInfoClass(UserBean.class)
                .execute((state, errorCode, msg, info) -> {
                    if (state && errorCode == 0) {
                        userBean = (UserBean) info;
                        // For msg "3" the badge is unhidden and shows 3; for "0" its number is
                        // reset to 0 and it is hidden again.
                        if (Integer.valueOf(userBean.data.msg) > 0) {
                            badge.hide(false);
                            badge.setBadgeNumber(Integer.valueOf(userBean.data.msg));
                        } else {
                            badge.setBadgeNumber(0);
                            badge.hide(true);
                        }


                    }
                });
    }

    private void getMyDetails() {
        // Unlike getMesData, this builds the request with getActivity() as the context.
        new HttpService(getActivity(), HttpMethod.GET).addUrl("https://api.healthring.example/api/Users/getUserInfo?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addResponseInfoClass(UserBean.class)
                .execute((state, errorCode, msg, info) -> {
                    if (state & errorCode == 0) {
                        UserBean bean = (UserBean) info;
                        // The cache is cleared with null before the new bean is stored, so no
                        // field from the old profile survives; reSaveUserInfo and reSaveToken then
                        // persist the new values.
                        MirApplication.getInstance().saveOrUpdateUserData(null);
                        MirApplication.getInstance().saveOrUpdateUserData(bean);
                        MirApplication.getInstance().reSaveUserInfo();
                        // The stored token is replaced with the one in the response, so later
                        // requests use the refreshed token.
                        MirApplication.getInstance().saveOrUpdateToken(bean.data.token);
                        MirApplication.getInstance().reSaveToken();
                        setView();
                    } else {
                        // On failure the view is still drawn from whatever user data was cached
                        // earlier, such as the data saved at login.
                        setView();
                    }
                });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void setView() {
        // The callback can arrive after the fragment has been detached, and getActivity() and
        // getResources() need it attached.
        if (!isAdded()) {
            return;
        }
        // Loads the avatar URL and clips it to a circle with GlideCircleTransform before placing
        // it in img.
        Glide.with(getActivity()).load(MirApplication.getInstance().getUserInfo().data.avator).transform(new GlideCircleTransform(getActivity())).into(img);
        name.setText(MirApplication.getInstance().getUserInfo().data.rname);


        // The literal comes first, so a null sex falls through to the unknown string instead of
        // throwing.
        if ("1".equals(MirApplication.getInstance().getUserInfo().data.sex)) {
            sex.setText(getResources().getString(R.string.man));
        } else if ("2".equals(MirApplication.getInstance().getUserInfo().data.sex)) {
            sex.setText(getResources().getString(R.string.woman));
        } else {
            sex.setText(getResources().getString(R.string.unknown));
        }
        // A null patients_id is shown as the text "null" after the prefix.
        userID.setText("患者ID:" + MirApplication.getInstance().getUserInfo().data.patients_id);
        age.setText(MirApplication.getInstance().getUserInfo().data.birthday);
        // An empty or null height leaves the previous text in place; "170" becomes "170cm", and
        // weight gets "kg" in the same way.
        if (!TextUtils.isEmpty(MirApplication.getInstance().getUserInfo().data.height)) {
            height.setText(MirApplication.getInstance().getUserInfo().data.height + "cm");
        }
        if (!TextUtils.isEmpty(MirApplication.getInstance().getUserInfo().data.weight)) {
            weight.setText(MirApplication.getInstance().getUserInfo().data.weight + "kg");
        }
        // The edit-ID row is offered only while the user has no patient ID; once one is set it
        // disappears.
        if (!TextUtils.isEmpty(MirApplication.getInstance().getUserInfo().data.patients_id)) {
            editid.setVisibility(View.GONE);
        } else {
            editid.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds every view, creates the badge and registers this fragment as the click listener for
     * fourteen views; onClick tells them apart by view id.
     */
    private void initView( View view) {
        mLinearLayoutInfo = view.findViewById(R.id.myfragment_infomatino_lin);
        editid = view.findViewById(R.id.me_item_id);
        userID = view.findViewById(R.id.me_userid);
        img = view.findViewById(R.id.me_user_img);
        message = view.findViewById(R.id.me_item_message);
        itemRed = view.findViewById(R.id.me_item_red);
        // QBadgeView draws its badge over itemRed at the top end corner, with the count at text
        // size 8.
        badge = new QBadgeView(getContext()).bindTarget(itemRed)
                .setBadgeNumber(0)
                .setBadgeGravity(Gravity.END | Gravity.TOP);
        badge.hide(true);
        badge.setBadgeTextSize(8, true);
        name = view.findViewById(R.id.me_name);
        age = view.findViewById(R.id.me_age_text);
        sex = view.findViewById(R.id.me_sex_text);
        weight = view.findViewById(R.id.me_weight_text);
        height = view.findViewById(R.id.me_height_text);
        smartresult = view.findViewById(R.id.me_item_smart);
        bespoke = view.findViewById(R.id.me_item_bespoke);
        nurse = view.findViewById(R.id.me_item_nurse);
        guide = view.findViewById(R.id.me_item_guide);
        doctor = view.findViewById(R.id.me_item_doctor);
        medicine = view.findViewById(R.id.me_item_medicine);
        drug = view.findViewById(R.id.me_item_drug);
        qr = view.findViewById(R.id.me_item_qr);
        questionnaire = view.findViewById(R.id.me_item_questionnaire);
        setting = view.findViewById(R.id.me_item_setting);
        appCode = view.findViewById(R.id.me_item_app_cord);

        bespoke.setOnClickListener(this);
        smartresult.setOnClickListener(this);
        nurse.setOnClickListener(this);
        guide.setOnClickListener(this);
        message.setOnClickListener(this);
        doctor.setOnClickListener(this);
        medicine.setOnClickListener(this);
        drug.setOnClickListener(this);
        qr.setOnClickListener(this);
        questionnaire.setOnClickListener(this);
        setting.setOnClickListener(this);
        mLinearLayoutInfo.setOnClickListener(this);
        editid.setOnClickListener(this);
        appCode.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so backing out of SetIdActivity without the agreed result leaves
        // the page as it was.
        if (requestCode == INTENT_REQUEST_POS_ID_CODE && resultCode == INTENT_RESULT_POS_IDCODE) {
            getMyDetails();
            getMesData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_item_smart:
                intent = new Intent(getContext(), MirSmartAndBankListActivity.class);
                startActivity(intent);
                break;
            case R.id.me_item_bespoke:
                intent = new Intent(getContext(), BespokeActivity.class);
                startActivity(intent);
                break;
            case R.id.me_item_nurse:
                intent = new Intent(getContext(), NurseActivity.class);
                startActivity(intent);
                break;
            case R.id.me_item_guide:
                // The guide page passes null as the second argument, while the app-code item at
                // the end passes an empty string.
                WebActivity.start(getContext(), "http://api.healthring.example/Api/Page/ringGuide.html", null, "戒指操作索引");
                break;
            case R.id.me_item_doctor:
                intent = new Intent(getContext(), MyDoctorActivity.class);
                startActivity(intent);
                break;
            case R.id.me_item_medicine:
                intent = new Intent(getContext(), MedicineActivity.class);
                startActivity(intent);
                break;
            case R.id.me_item_drug:
                intent = new Intent(getContext(), DrugActivity.class);
                startActivity(intent);
                break;
            case R.id.me_item_questionnaire:
                // The token is placed in the URL path, for example
                // …/questionnaire/token/<token>.html, so the page opens for the current session.
                MeWebViewActivity.start(getContext(), "https://api.healthring.example/Api/Page/questionnaire/token/"
                        + MirApplication.getInstance().getToken() + ".html", null, "问卷管理");
                break;
            case R.id.me_item_setting:
                intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.me_item_id:
                intent = new Intent(getContext(), SetIdActivity.class);
                // Started for a result so that a newly set ID triggers the reload in
                // onActivityResult.
                startActivityForResult(intent, INTENT_REQUEST_POS_ID_CODE);
                break;
            //消息信息
            case R.id.me_item_message:
                intent = new Intent(getContext(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.me_item_app_cord:
                WebActivity.start(getContext(), "http://api.healthring.example/Api/Page/appUseExplain.html", "", "使用索引");
                break;
            case R.id.myfragment_infomatino_lin:
                intent = new Intent(getContext(), InfamationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
