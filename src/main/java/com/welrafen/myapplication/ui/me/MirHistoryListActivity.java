/*
 * Activity that only inflates its history-list layout and adds no toolbar setup, data loading or
 * listeners.
 */
package com.welrafen.myapplication.ui.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welrafen.myapplication.R;

public class MirHistoryListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mir_history_list);
    }

}
