/*
 * Shows one lung-function reading, PEF or FEV1, inside a ring whose colour comes from the
 * reading's ratio to the signed-in user's stored reference value. It also lets the user grade six
 * symptoms on rows of three buttons and then posts everything to the server. startOne packs every
 * value into Intent extras as strings, and onCreate reads them back, choosing a mode from the
 * "resultype" extra: "2" replays a saved result read-only, and any other integer opens an editable
 * form. Each row's click listeners keep the buttons' selected flags and one tag field (qTag, kTag,
 * cmTag, xTag, yTag or wTag) in step, holding "0" to "3", and commitResult later reads those
 * fields with the remark and both readings. The segmented control only switches which reading,
 * unit and colour the ring shows; it does not change what gets posted.
 */
package com.welrafen.myapplication.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dld.view.SegmentedControlItem;
import com.dld.view.SegmentedControlView;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-screen state lives in fields so that the anonymous listeners built in onCreate and the
 * request built in commitResult can all share it; onCreate rebuilds that state from the launching
 * Intent each time the activity is created.
 */
public class MirTestSmartOneResultActivity extends BaseActivity {
    private Toolbar mToolbar;
    /**
     * title holds the fixed toolbar caption. circleline is the layout whose background is swapped
     * among the green, yellow and red ring drawables to show the zone of whichever reading is
     * displayed.
     */
    TextView title; LinearLayout  circleline;
    /**
     * One tag per symptom row, each a string from "0" to "3" that equals how many of the row's
     * buttons are lit from the left. commitResult sends qTag as asthma, kTag as cough, cmTag as
     * wheezing, xTag as pectoralgia, yTag as phlegm and wTag as heartburn.
     */
    String qTag;String wTag;String kTag;String cmTag;String xTag;String yTag;String xcTag;
    /**
     * smartD is the unit label, "L/m" for PEF and "L" for FEV1, and smartNum is the number beside
     * it. mScv1 is the two-item PEF/FEV1 switch.
     */
    TextView smartD,smartNum; private SegmentedControlView mScv1;
    /**
     * Readings are kept as the strings received, so they are displayed and posted unchanged and
     * parsed to float only to pick the ring colour. Both modes of onCreate overwrite the "0"
     * defaults, so a missing extra leaves null, and Float.valueOf then throws.
     */
    String fev1String = "0",pefString="0",fevcString="0";
    /**
     * Free-text remark: editable and posted in the normal mode; filled from the "remark" extra and
     * disabled in the read-only mode.
     */
    EditText remarkText;
    /**
     * Set only on the editable path, from the "isother" extra. It stays null in the read-only
     * mode, where the button that leads to commitResult is hidden.
     */
    String isother;
    /**
     * Mode switch, where "2" means read-only replay. The start of onCreate replaces the "1"
     * default with the extra, so a launch without "resultype" leaves null and Integer.valueOf
     * throws.
     */
    String reresulttype = "1";
    /**
     * Saved symptom levels and remark, filled only in the read-only mode. They are used to paint
     * the rows and the remark box and are never posted from these fields.
     */
    String reasthma;String recough;String rewheezing;String repectoralgia;String rephlegm;String reheartburn;String reremark;

    /**
     * Starts this screen with every value passed as a string. pef and fev1 must parse as floats.
     * resultype must parse as an integer, and so must the six symptom values when resultype is
     * "2". A result opened this way is the user's own, so isother is "0".
     */
    public static void startOne(Context context, String pef, String fev1,
                                String asthma, String cough, String wheezing, String pectoralgia, String phlegm, String heartburn,String restype,String remark) {
        // Every value travels as a String extra, and each key written here must match the one read
        // in onCreate exactly, including the spelling "resultype".
        Intent intent = new Intent(context, MirTestSmartOneResultActivity.class);
        intent.putExtra("pef", pef);
        intent.putExtra("fev1", fev1);
        intent.putExtra("asthma", asthma);
        intent.putExtra("cough", cough);
        intent.putExtra("wheezing", wheezing);
        intent.putExtra("pectoralgia", pectoralgia);
        intent.putExtra("phlegm", phlegm);
        intent.putExtra("heartburn", heartburn);
        // onCreate reads the remark extra back only when restype is "2"; the editable mode ignores
        // it, and the six symptom extras as well.
        intent.putExtra("remark", remark);
        intent.putExtra("resultype", restype);
        intent.putExtra("isother", "0");

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setToolbar and every findViewById below, since they
        // all look up views in this layout.
        setContentView(R.layout.activity_mir_test_smart_one_result);
        Intent intent = getIntent();


        // setToolbar resizes toolbar_top, so it has to run after the layout is set on the lines
        // above.
        setToolbar();
        title = findViewById(R.id.toolbar_title);
        title.setText("测试结果");
        mToolbar = findViewById(R.id.title_toolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        // The back arrow just finishes the activity; nothing entered on the screen is posted.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        remarkText = findViewById(R.id.textres_remark);
        // This one value decides the whole screen. It is parsed here and again before the
        // read-only block further down, and both parses throw if it is null or not an integer.
        reresulttype = intent.getStringExtra("resultype");

        if(Integer.valueOf(reresulttype)==2){
            // Read-only replay: both readings, the six saved levels and the remark come from the
            // extras. The remark box shows the saved text and cannot be edited.
            fev1String = intent.getStringExtra("fev1");
            reasthma = intent.getStringExtra("asthma");
            pefString = intent.getStringExtra("pef");
            recough = intent.getStringExtra("cough");
            rewheezing = intent.getStringExtra("wheezing");
            repectoralgia = intent.getStringExtra("pectoralgia");
            rephlegm = intent.getStringExtra("phlegm");
            reheartburn = intent.getStringExtra("heartburn");
            reremark = intent.getStringExtra("remark");
            remarkText.setText(reremark);
            remarkText.setEnabled(false);
        }else{
            // Editable path: only the two readings and isother are taken. No row is preset, and
            // the remark box accepts input.
            pefString = intent.getStringExtra("pef");
            fev1String = intent.getStringExtra("fev1");
            isother = intent.getStringExtra("isother");
            remarkText.setEnabled(true);
        }
        // Every tag starts at "0" in both modes, so a row the user never touches is posted as 0.
        // In the read-only mode the tags stay "0" because those rows are painted, not clicked.
        qTag = "0";
        kTag = "0";
        cmTag = "0";
        xTag = "0";
        xcTag = "0";
        yTag = "0";
        wTag = "0";
       // These two views are rewritten by both the initial PEF draw and every segment tap.
       smartD = findViewById(R.id.smart_d);
        smartNum = findViewById(R.id.text_num);

         // This layout's background is the coloured ring, replaced whole on each redraw.
         circleline = findViewById(R.id.lltTotallyMedicine);

          // Three buttons per symptom row. The prefix picks the row (c, k, cm, x, y, w), and
          // button n stands for level n, so a row at level 2 has its first two buttons lit.
          Button cbtn1 = findViewById(R.id.c_btn1);
          Button cbtn2 = findViewById(R.id.c_btn2);
          Button cbtn3 = findViewById(R.id.c_btn3);

          Button kbtn1 = findViewById(R.id.k_btn1);
          Button kbtn2 = findViewById(R.id.k_btn2);
          Button kbtn3 = findViewById(R.id.k_btn3);

          Button cmbtn1 = findViewById(R.id.cm_btn1);
          Button cmbtn2 = findViewById(R.id.cm_btn2);
          Button cmbtn3 = findViewById(R.id.cm_btn3);

          Button xbtn1 = findViewById(R.id.x_btn1);
          Button xbtn2 = findViewById(R.id.x_btn2);
          Button xbtn3 = findViewById(R.id.x_btn3);

          Button ybtn1 = findViewById(R.id.y_btn1);
          Button ybtn2 = findViewById(R.id.y_btn2);
          Button ybtn3 = findViewById(R.id.y_btn3);

          Button wbtn1 = findViewById(R.id.w_btn1);
          Button wbtn2 = findViewById(R.id.w_btn2);
          Button wbtn3 = findViewById(R.id.w_btn3);
          // Triggers commitResult. It is removed from the layout in the read-only mode.
          Button smartFinish = findViewById(R.id.smart_finish);

         // Items are added in this order, so position 0 in the listener below is PEF and position
         // 1 is FEV1.
         mScv1 = findViewById(R.id.scv);
        List<SegmentedControlItem> mSegItemList = new ArrayList<>();
        mSegItemList.add(new SegmentedControlItem("PEF"));
        mSegItemList.add(new SegmentedControlItem("FEV1"));
        mScv1.addItems(mSegItemList);

        // Fetched once and captured by the listener. Its data must be non-null and must hold pef
        // and fev1 references that Float.valueOf accepts, or the ratio checks here and below
        // throw.
        final UserBean mUserBean = MirApplication.getInstance().getUserInfo();
        mScv1.setOnSegItemClickListener(new SegmentedControlView.OnSegItemClickListener() {
            @Override
            public void onItemClick(SegmentedControlItem item, int position) {
                // PEF zones by measured/reference ratio: above 0.8 green, above 0.6 yellow,
                // otherwise red. With a reference of 500, a reading of 450 gives 0.9 (green), 350
                // gives 0.7 (yellow) and 250 gives 0.5 (red). A zero reference turns a positive
                // reading into infinity (green), and 0/0 gives NaN, which fails both tests (red).
                if(position==0) {
                    if ((Float.valueOf(pefString) / Float.valueOf(mUserBean.data.pef)) > 0.8) {
                        circleline.setBackgroundResource(R.drawable.bg_stroke_circle_green);
                    } else if ((Float.valueOf(pefString) / Float.valueOf(mUserBean.data.pef)) > 0.6) {
                        circleline.setBackgroundResource(R.drawable.bg_stroke_circle_yellow);
                    } else {
                        circleline.setBackgroundResource(R.drawable.bg_stroke_circle_red);
                    }
                    // Switching segments changes only the ring, the number and the unit; the
                    // values commitResult posts stay the same.
                    smartNum.setText(pefString);
                    smartD.setText("L/m");
                    // Debug trace of the segment tap only.
                    Log.d("dianjia1", "onItemClick:1 ");
                }else{
                    // FEV1 uses a lower yellow cutoff than PEF: above 0.8 green, above 0.5 yellow,
                    // otherwise red. With a reference of 4.0, a reading of 3.6 gives 0.9 (green),
                    // 2.4 gives 0.6 (yellow) and 1.6 gives 0.4 (red).
                    if ((Float.valueOf(fev1String) / Float.valueOf(mUserBean.data.fev1)) > 0.8) {
                        circleline.setBackgroundResource(R.drawable.bg_stroke_circle_green);
                    } else if ((Float.valueOf(fev1String) / Float.valueOf(mUserBean.data.fev1) > 0.5)) {
                        circleline.setBackgroundResource(R.drawable.bg_stroke_circle_yellow);
                    } else {
                        circleline.setBackgroundResource(R.drawable.bg_stroke_circle_red);
                    }
                    // The FEV1 string is shown as received, with "L" as its unit.
                    smartNum.setText(fev1String);
                    smartD.setText("L");
                    Log.d("dianjia2", "onItemClick:2 ");
                }

            }
        });

        // Draws the PEF view before any tap, with the same thresholds as position 0 of the
        // listener, so the screen opens showing PEF.
        if (( Float.valueOf(pefString)/Float.valueOf(mUserBean.data.pef))>0.8) {
            circleline.setBackgroundResource(R.drawable.bg_stroke_circle_green);
        }else if((Float.valueOf(pefString)/Float.valueOf(mUserBean.data.pef))>0.6){
            circleline.setBackgroundResource(R.drawable.bg_stroke_circle_yellow);
        }else{
            circleline.setBackgroundResource(R.drawable.bg_stroke_circle_red);
        }

        // Initial number and unit match the PEF colour drawn just above.
        smartNum.setText(pefString);
        smartD.setText("L/m");


        // Read-only replay: the button that calls commitResult is removed from the layout and all
        // eighteen row buttons are disabled. None of the row listeners below can fire, so the tags
        // keep "0".
        if(Integer.valueOf(reresulttype)==2){
            smartFinish.setVisibility(View.GONE);
            cbtn1.setEnabled(false);
            cbtn2.setEnabled(false);
            cbtn3.setEnabled(false);
            kbtn1.setEnabled(false);
            kbtn2.setEnabled(false);
            kbtn3.setEnabled(false);
            cmbtn1.setEnabled(false);
            cmbtn2.setEnabled(false);
            cmbtn3.setEnabled(false);
            xbtn1.setEnabled(false);
            xbtn2.setEnabled(false);
            xbtn3.setEnabled(false);
            ybtn1.setEnabled(false);
            ybtn2.setEnabled(false);
            ybtn3.setEnabled(false);
            wbtn1.setEnabled(false);
            wbtn2.setEnabled(false);
            wbtn3.setEnabled(false);
            // Each saved level is drawn as that many lit buttons from the left: 1 turns the first
            // yellow, 2 adds the second in graone, and 3 adds the third in gratwo. Any other
            // integer, such as 0, leaves the row as laid out. Only backgrounds change here; the
            // selected flags stay false. Integer.valueOf throws on a null or non-numeric value, so
            // all six level extras must be present in this mode.
            if(Integer.valueOf(reasthma)==1){
                cbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
            }else if(Integer.valueOf(reasthma)==2){
                cbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                cbtn2.setBackgroundResource(R.drawable.button_circle_graone);
            }else if(Integer.valueOf(reasthma)==3){
                cbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                cbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                cbtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
            }

            // Same drawing for the cough level on the k buttons.
            if(Integer.valueOf(recough)==1){
                kbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
            }else if(Integer.valueOf(recough)==2){
                kbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                kbtn2.setBackgroundResource(R.drawable.button_circle_graone);
            }else if(Integer.valueOf(recough)==3){
                kbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                kbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                kbtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
            }

            // Same drawing for the wheezing level on the cm buttons.
            if(Integer.valueOf(rewheezing)==1){
                cmbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
            }else if(Integer.valueOf(rewheezing)==2){
                cmbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                cmbtn2.setBackgroundResource(R.drawable.button_circle_graone);
            }else if(Integer.valueOf(rewheezing)==3){
                cmbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                cmbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                cmbtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
            }


            // Same drawing for the pectoralgia level on the x buttons.
            if(Integer.valueOf(repectoralgia)==1){
                xbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
            }else if(Integer.valueOf(repectoralgia)==2){
                xbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                xbtn2.setBackgroundResource(R.drawable.button_circle_graone);
            }else if(Integer.valueOf(repectoralgia)==3){
                xbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                xbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                xbtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
            }




            // Same drawing for the phlegm level on the y buttons.
            if(Integer.valueOf(rephlegm)==1){
                ybtn1.setBackgroundResource(R.drawable.button_circle_yellow);
            }else if(Integer.valueOf(rephlegm)==2){
                ybtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                ybtn2.setBackgroundResource(R.drawable.button_circle_graone);
            }else if(Integer.valueOf(rephlegm)==3){
                ybtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                ybtn2.setBackgroundResource(R.drawable.button_circle_graone);
                ybtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
            }

            // Same drawing for the heartburn level on the w buttons.
            if(Integer.valueOf(reheartburn)==1){
                wbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
            }else if(Integer.valueOf(reheartburn)==2){
                wbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                wbtn2.setBackgroundResource(R.drawable.button_circle_graone);
            }else if(Integer.valueOf(reheartburn)==3){
                wbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                wbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                wbtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
            }


            }

         // First c button: with all three lit, a tap clears the whole row to grash and sets qTag
         // to "0". With the first button lit, a tap turns it off and sets "0". Otherwise it lights
         // yellow and the level becomes "1". The selected flag is the row's real state; the
         // background only mirrors it.
         cbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three selected can only be reached by tapping the first, second and third
                // button in turn.
                if(cbtn1.isSelected()&&cbtn2.isSelected()&&cbtn3.isSelected()){
                    cbtn1.setSelected(false);
                    cbtn2.setSelected(false);
                    cbtn3.setSelected(false);
                    cbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    cbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    cbtn3.setBackgroundResource(R.drawable.button_circle_grash); qTag = "0";
                }
                else if(cbtn1.isSelected()){

                    cbtn1.setSelected(false);
                    cbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    qTag = "0";
                }   else {
                    cbtn1.setSelected(true);
                    cbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                    qTag = "1";
                }

            }
        });


        // Second c button: it acts only when the first is lit, and then toggles between level "2"
        // (second lit in graone) and level "1" (second back to grash). With the first button
        // unlit, a tap changes nothing.
        cbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With all three lit, the row is cleared first. The check below then sees the
                // first button unlit, so this tap ends at "0".
                if(cbtn1.isSelected()&&cbtn2.isSelected()&&cbtn3.isSelected()){
                    cbtn1.setSelected(false);
                    cbtn2.setSelected(false);
                    cbtn3.setSelected(false);
                    cbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    cbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    cbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    qTag = "0";
                }
                if(cbtn1.isSelected()){
                    if(cbtn2.isSelected()){
                        cbtn2.setSelected(false);
                        cbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        cbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                        qTag = "1";
                    }else{
                        cbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        cbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        cbtn2.setSelected(true);
                        qTag = "2";
                    }
                }

            }
        });

        // Third c button: it acts only when the first two are lit, raising qTag to "3" and
        // painting the third in gratwo. Tapping c1, c2 and c3 gives "1", "2" and "3"; tapping c3
        // once more runs the clearing block and returns the row to "0".
        cbtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This clearing block runs before the level check, so a tap with the row full
                // resets it rather than stepping down to "2".
                if(cbtn1.isSelected()&&cbtn2.isSelected()&&cbtn3.isSelected()){
                    cbtn1.setSelected(false);
                    cbtn2.setSelected(false);
                    cbtn3.setSelected(false);
                    cbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    cbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    cbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    qTag = "0";
                }
                if(cbtn1.isSelected()&&cbtn2.isSelected()) {
                    if(cbtn3.isSelected()){
                        cbtn3.setSelected(false);
                        cbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        cbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        cbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                        qTag = "2";
                    }else {
                        cbtn3.setSelected(true);
                        cbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        cbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        cbtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
                        qTag = "3";
                    }
                }

            }
        });




        // Same three-button scheme as the c row, applied to the x buttons and xTag: with the row
        // full, a tap clears it; with the first lit, it goes off; otherwise it lights and the
        // level becomes "1".
        xbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(xbtn1.isSelected()&&xbtn2.isSelected()&&xbtn3.isSelected()){
                    xbtn1.setSelected(false);
                    xbtn2.setSelected(false);
                    xbtn3.setSelected(false);
                    xbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    xbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    xbtn3.setBackgroundResource(R.drawable.button_circle_grash); xTag = "0";
                }
                else if(xbtn1.isSelected()){

                    xbtn1.setSelected(false);
                    xbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    xTag = "0";
                }   else {
                    xbtn1.setSelected(true);
                    xbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                    xTag = "1";
                }

            }
        });


        // Second x button: once xbtn1 is lit, it toggles xTag between "1" and "2"; otherwise
        // nothing changes.
        xbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(xbtn1.isSelected()&&xbtn2.isSelected()&&xbtn3.isSelected()){
                    xbtn1.setSelected(false);
                    xbtn2.setSelected(false);
                    xbtn3.setSelected(false);
                    xbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    xbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    xbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    xTag = "0";
                }
                if(xbtn1.isSelected()){
                    if(xbtn2.isSelected()){
                        xbtn2.setSelected(false);
                        xbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        xbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                        xTag = "1";
                    }else{
                        xbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        xbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        xbtn2.setSelected(true);
                        xTag = "2";
                    }
                }

            }
        });

        // Third x button: it sets xTag to "3" when the first two are lit and clears the row to "0"
        // when all three are.
        xbtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(xbtn1.isSelected()&&xbtn2.isSelected()&&xbtn3.isSelected()){
                    xbtn1.setSelected(false);
                    xbtn2.setSelected(false);
                    xbtn3.setSelected(false);
                    xbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    xbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    xbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    xTag = "0";
                }
                if(xbtn1.isSelected()&&xbtn2.isSelected()) {
                    if(xbtn3.isSelected()){
                        xbtn3.setSelected(false);
                        xbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        xbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        xbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                        xTag = "2";
                    }else {
                        xbtn3.setSelected(true);
                        xbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        xbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        xbtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
                        xTag = "3";
                    }
                }

            }
        });



        // Same scheme for the k row, writing kTag: a tap clears a full row, turns off a lit first
        // button, or lights it for level "1".
        kbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(kbtn1.isSelected()&&kbtn2.isSelected()&&kbtn3.isSelected()){
                    kbtn1.setSelected(false);
                    kbtn2.setSelected(false);
                    kbtn3.setSelected(false);
                    kbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    kbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    kbtn3.setBackgroundResource(R.drawable.button_circle_grash); kTag = "0";
                }
                else if(kbtn1.isSelected()){

                    kbtn1.setSelected(false);
                    kbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    kTag = "0";
                }   else {
                    kbtn1.setSelected(true);
                    kbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                    kTag = "1";
                }

            }
        });


        // Second k button: once kbtn1 is lit, it toggles kTag between "1" and "2".
        kbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(kbtn1.isSelected()&&kbtn2.isSelected()&&kbtn3.isSelected()){
                    kbtn1.setSelected(false);
                    kbtn2.setSelected(false);
                    kbtn3.setSelected(false);
                    kbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    kbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    kbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    kTag = "0";
                }
                if(kbtn1.isSelected()){
                    if(kbtn2.isSelected()){
                        kbtn2.setSelected(false);
                        kbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        kbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                        kTag = "1";
                    }else{
                        kbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        kbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        kbtn2.setSelected(true);
                        kTag = "2";
                    }
                }

            }
        });

        // Third k button: it steps kTag to "3" from level 2 and resets a full row to "0".
        kbtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(kbtn1.isSelected()&&kbtn2.isSelected()&&kbtn3.isSelected()){
                    kbtn1.setSelected(false);
                    kbtn2.setSelected(false);
                    kbtn3.setSelected(false);
                    kbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    kbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    kbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    kTag = "0";
                }
                if(kbtn1.isSelected()&&kbtn2.isSelected()) {
                    if(kbtn3.isSelected()){
                        kbtn3.setSelected(false);
                        kbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        kbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        kbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                        kTag = "2";
                    }else {
                        kbtn3.setSelected(true);
                        kbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        kbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        kbtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
                        kTag = "3";
                    }
                }

            }
        });



        // Same scheme for the cm row, writing cmTag: a tap clears a full row, turns off a lit
        // first button, or lights it for level "1".
        cmbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cmbtn1.isSelected()&&cmbtn2.isSelected()&&cmbtn3.isSelected()){
                    cmbtn1.setSelected(false);
                    cmbtn2.setSelected(false);
                    cmbtn3.setSelected(false);
                    cmbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    cmbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    cmbtn3.setBackgroundResource(R.drawable.button_circle_grash); cmTag = "0";
                }
                else if(cmbtn1.isSelected()){

                    cmbtn1.setSelected(false);
                    cmbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    cmTag = "0";
                }   else {
                    cmbtn1.setSelected(true);
                    cmbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                    cmTag = "1";
                }

            }
        });


        // Second cm button: once cmbtn1 is lit, it toggles cmTag between "1" and "2"; with the
        // first unlit, nothing happens.
        cmbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cmbtn1.isSelected()&&cmbtn2.isSelected()&&cmbtn3.isSelected()){
                    cmbtn1.setSelected(false);
                    cmbtn2.setSelected(false);
                    cmbtn3.setSelected(false);
                    cmbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    cmbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    cmbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    cmTag = "0";
                }
                if(cmbtn1.isSelected()){
                    if(cmbtn2.isSelected()){
                        cmbtn2.setSelected(false);
                        cmbtn2.setBackgroundResource(R.drawable.button_circle_yellow);
                        cmbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                        cmTag = "1";
                    }else{
                        cmbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        cmbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        cmbtn2.setSelected(true);
                        cmTag = "2";
                    }
                }

            }
        });

        // Third cm button: it steps cmTag to "3" from level 2 and resets a full row to "0".
        cmbtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cmbtn1.isSelected()&&cmbtn2.isSelected()&&cmbtn3.isSelected()){
                    cmbtn1.setSelected(false);
                    cmbtn2.setSelected(false);
                    cmbtn3.setSelected(false);
                    cmbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    cmbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    cmbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    cmTag = "0";
                }
                if(cmbtn1.isSelected()&&cmbtn2.isSelected()) {
                    if(cmbtn3.isSelected()){
                        cmbtn3.setSelected(false);
                        cmbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        cmbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        cmbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                        cmTag = "2";
                    }else {
                        cmbtn3.setSelected(true);
                        cmbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        cmbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        cmbtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
                        cmTag = "3";
                    }
                }

            }
        });



        // Same scheme for the y row, writing yTag: a tap clears a full row, turns off a lit first
        // button, or lights it for level "1".
        ybtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ybtn1.isSelected()&&ybtn2.isSelected()&&ybtn3.isSelected()){
                    ybtn1.setSelected(false);
                    ybtn2.setSelected(false);
                    ybtn3.setSelected(false);
                    ybtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    ybtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    ybtn3.setBackgroundResource(R.drawable.button_circle_grash); yTag = "0";
                }
                else if(ybtn1.isSelected()){

                    ybtn1.setSelected(false);
                    ybtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    yTag = "0";
                }   else {
                    ybtn1.setSelected(true);
                    ybtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                    yTag = "1";
                }

            }
        });


        // Second y button: once ybtn1 is lit, it toggles yTag between "1" and "2".
        ybtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ybtn1.isSelected()&&ybtn2.isSelected()&&ybtn3.isSelected()){
                    ybtn1.setSelected(false);
                    ybtn2.setSelected(false);
                    ybtn3.setSelected(false);
                    ybtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    ybtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    ybtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    yTag = "0";
                }
                if(ybtn1.isSelected()){
                    if(ybtn2.isSelected()){
                        ybtn2.setSelected(false);
                        ybtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        ybtn2.setBackgroundResource(R.drawable.button_circle_grash);
                        yTag = "1";
                    }else{
                        ybtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        ybtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        ybtn2.setSelected(true);
                        yTag = "2";
                    }
                }

            }
        });

        // Third y button: it steps yTag to "3" from level 2 and resets a full row to "0".
        ybtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ybtn1.isSelected()&&ybtn2.isSelected()&&ybtn3.isSelected()){
                    ybtn1.setSelected(false);
                    ybtn2.setSelected(false);
                    ybtn3.setSelected(false);
                    ybtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    ybtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    ybtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    yTag = "0";
                }
                if(ybtn1.isSelected()&&ybtn2.isSelected()) {
                    if(ybtn3.isSelected()){
                        ybtn3.setSelected(false);
                        ybtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        ybtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        ybtn3.setBackgroundResource(R.drawable.button_circle_grash);
                        yTag = "2";
                    }else {
                        ybtn3.setSelected(true);
                        ybtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        ybtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        ybtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
                        yTag = "3";
                    }
                }

            }
        });



        // Same scheme for the w row, writing wTag: a tap clears a full row, turns off a lit first
        // button, or lights it for level "1".
        wbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(wbtn1.isSelected()&&wbtn2.isSelected()&&wbtn3.isSelected()){
                    wbtn1.setSelected(false);
                    wbtn2.setSelected(false);
                    wbtn3.setSelected(false);
                    wbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    wbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    wbtn3.setBackgroundResource(R.drawable.button_circle_grash); wTag = "0";
                }
                else if(wbtn1.isSelected()){

                    wbtn1.setSelected(false);
                    wbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    wTag = "0";
                }   else {
                    wbtn1.setSelected(true);
                    wbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                    wTag = "1";
                }

            }
        });


        // Second w button: once wbtn1 is lit, it toggles wTag between "1" and "2".
        wbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(wbtn1.isSelected()&&wbtn2.isSelected()&&wbtn3.isSelected()){
                    wbtn1.setSelected(false);
                    wbtn2.setSelected(false);
                    wbtn3.setSelected(false);
                    wbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    wbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    wbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    wTag = "0";
                }
                if(wbtn1.isSelected()){
                    if(wbtn2.isSelected()){
                        wbtn2.setSelected(false);
                        wbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        wbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                        wTag = "1";
                    }else{
                        wbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        wbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        wbtn2.setSelected(true);
                        wTag = "2";
                    }
                }

            }
        });

        // Third w button: it steps wTag to "3" from level 2 and resets a full row to "0".
        wbtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(wbtn1.isSelected()&&wbtn2.isSelected()&&wbtn3.isSelected()){
                    wbtn1.setSelected(false);
                    wbtn2.setSelected(false);
                    wbtn3.setSelected(false);
                    wbtn1.setBackgroundResource(R.drawable.button_circle_grash);
                    wbtn2.setBackgroundResource(R.drawable.button_circle_grash);
                    wbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                    wTag = "0";
                }
                if(wbtn1.isSelected()&&wbtn2.isSelected()) {
                    if(wbtn3.isSelected()){
                        wbtn3.setSelected(false);
                        wbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        wbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        wbtn3.setBackgroundResource(R.drawable.button_circle_grash);
                        wTag = "2";
                    }else {
                        wbtn3.setSelected(true);
                        wbtn1.setBackgroundResource(R.drawable.button_circle_yellow);
                        wbtn2.setBackgroundResource(R.drawable.button_circle_graone);
                        wbtn3.setBackgroundResource(R.drawable.button_circle_gratwo);
                        wTag = "3";
                    }
                }

            }
        });


        // This is the only call of commitResult in this class, and the button is hidden in the
        // read-only mode.
        smartFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                commitResult();
            }
        });


    }

    /**
     * Sends both readings, the six tags and the trimmed remark in one POST, then closes the screen
     * whatever the outcome. The two branches send the same fields and differ only in the isother
     * value and the logging; device is "0" and type is "1" in both.
     */
    public void commitResult() {
        // Any value containing the character 1 takes this branch, so "1" and "10" both send
        // isother "1", while "0" sends "0". A null isother throws here, and only the non-2 path of
        // onCreate sets it, from the "isother" extra.
        if (isother.contains("1")) {
            // The token is read from the application singleton when the request is built. The
            // readings are trimmed but not reformatted, so a PEF extra of "450" is posted as
            // "450".
            new HttpService(this, HttpMethod.POST)
                    .addUrl("https://api.example/api/Scheme/pft")
                    .addParam("token", MirApplication.getInstance().getToken())
                    .addParam("pef", pefString.trim())
                    .addParam("fev1", fev1String.trim())
                    .addParam("isother", "1")
                    .addParam("device", "0")
                    .addParam("asthma", qTag.trim())
                    .addParam("cough", kTag.trim())
                    .addParam("wheezing", cmTag.trim())
                    .addParam("pectoralgia", xTag.trim())
                    .addParam("phlegm", yTag.trim())
                    .addParam("heartburn", wTag.trim())
                    .addParam("remark", remarkText.getText().toString().trim())
                    .addParam("type", "1")
                    .addResponseInfoClass(BaseResponse.class)
                    .execute((success, code, message, response) -> {
                        // Success (code 0) and failure both just finish; the server message is not
                        // shown and nothing is retried.
                        if (success && code == 0) {
                            finish();

                        } else {
                            finish();

                        }
                    });

        }else {
            // Taken when isother has no 1 in it, as with the "0" that startOne passes.
            Log.d("tokenvalue", "commitResult: tokrn");
            new HttpService(this, HttpMethod.POST)
                    .addUrl("https://api.example/api/Scheme/pft")
                    .addParam("token", MirApplication.getInstance().getToken())
                    .addParam("pef", pefString.trim())
                    .addParam("fev1", fev1String.trim())
                    .addParam("isother", "0")
                    .addParam("device", "0")
                    .addParam("asthma", qTag.trim())
                    .addParam("cough", kTag.trim())
                    .addParam("wheezing", cmTag.trim())
                    .addParam("pectoralgia", xTag.trim())
                    .addParam("phlegm", yTag.trim())
                    .addParam("heartburn", wTag.trim())
                    .addParam("remark", remarkText.getText().toString().trim())
                    .addParam("type", "1")
                    .addResponseInfoClass(BaseResponse.class)
                    .execute((success, code, message, response) -> {
                        // On success the response is logged and then the screen closes.
                        if (success && code == 0) {
                            LogUtil.e("getDeviceDetails", "" + response.toString());
                            finish();

                        } else {
                            // The failure branch finishes first and then logs through string
                            // concatenation, which prints "null" for a null response.
                            finish();
                            LogUtil.e("getDeviceDetails", "" + response);
                        }
                    });
        }
    }

    /**
     * Makes toolbar_top exactly as tall as the status bar and as wide as the screen. onCreate
     * calls it once, after the content view is set.
     */
    @Override
    protected void setToolbar() {
        // Applies only above API level 18; on older versions toolbar_top keeps the size from the
        // layout.
        if (Build.VERSION.SDK_INT > 18) {
            // The height is looked up by its system resource name. getIdentifier returns 0 when no
            // such resource exists, and the height then stays 0, which collapses toolbar_top.
            int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            int statusBarHeight = 0;
            if (statusBarHeightId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
            }


            // toolbar_top must exist in the layout set in onCreate; this is why setToolbar runs
            // after setContentView.
            LinearLayout toolbarTop = findViewById(R.id.toolbar_top);

            // The new RelativeLayout params replace any set in XML, so margins and layout rules
            // from the XML are dropped, and this params type expects toolbar_top's parent to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), statusBarHeight);
            toolbarTop.setLayoutParams(params);
        }
    }
}
