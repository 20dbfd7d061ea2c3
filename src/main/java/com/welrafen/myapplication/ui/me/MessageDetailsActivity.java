/*
 * Shows one message's text, time and images, loaded by id from the server. A caller opens it
 * through start, which puts the message id into the intent; onCreate reads that id, binds the
 * toolbar and views, then posts the request. On success the callback stores the returned data and
 * fills the views; on failure it shows the server's message as a toast. Views must be bound before
 * the response arrives, because setView writes straight into them.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.MessageDetailsBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.UiUtils;
import com.welrafen.myapplication.widget.nine.NineLayout;

public class MessageDetailsActivity extends BaseActivity {
    /**
     * Intent extra key written by start and read by onCreate, so both sides stay in step through
     * this one constant.
     */
    private static final String MESSAGE_ID = "message_id";
    private TextView title;
    private Toolbar mToolbar;
    private NineLayout imgLayout;
    private TextView content;
    private TextView time;

    private String msgId;

    /**
     * Holds the data from the last successful response and is null until then; setView reads it
     * without a check, so it may only run after the assignment in the callback.
     */
    private MessageDetailsBean.DataBean bean;

    /**
     * Only shown way to supply the message id; launching the activity any other way leaves msgId
     * null, because getStringExtra returns null for a missing key.
     */
    public static void start(Context context, String msgId) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra(MESSAGE_ID, msgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        // Must be read before getData, which sends it as the msgid parameter.
        msgId = getIntent().getStringExtra(MESSAGE_ID);
        setToolbar();
        // Runs before getData so the view fields are set by the time the asynchronous callback
        // calls setView.
        initView();
        getData();
    }

    private void getData() {
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://health.example/api/Center/msgDetails?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("msgid", msgId)
                .addResponseInfoClass(MessageDetailsBean.class)
                .execute((succeed, code, msg, response) -> {
                    // Needs both a successful request and a server code of 0; any other result
                    // only shows msg, and the views keep their layout defaults.
                    if (succeed && code == 0) {
                        bean = ((MessageDetailsBean) response).data;
                        setView();
                    } else {
                        ToastUtil.show(MessageDetailsActivity.this, msg);
                    }
                });
    }

    private void setView() {
        content.setText(bean.txt);
        time.setText(bean.ctime);
        // Only a null image list hides the grid; a non-null list, even an empty one, keeps it
        // visible and is handed to the layout.
        if (bean.imgpath == null) {
            imgLayout.setVisibility(View.GONE);
        } else {
            imgLayout.setVisibility(View.VISIBLE);
            imgLayout.setIsShowAll(false);
            imgLayout.setUrlList(bean.imgpath);
        }
    }

    private void initView() {
        title = findViewById(R.id.toolbar_title);
        title.setText(UiUtils.getString(R.string.message_details_title));
        mToolbar = findViewById(R.id.title_toolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgLayout = findViewById(R.id.message_details_img);
        content = findViewById(R.id.message_details_content);
        time = findViewById(R.id.message_details_time);
    }
}
