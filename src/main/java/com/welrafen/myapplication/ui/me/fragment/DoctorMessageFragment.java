/*
 * Fragment whose only work is inflating the doctor message layout into the container it is given.
 */
package com.welrafen.myapplication.ui.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseFragment;

public class DoctorMessageFragment extends BaseFragment {

    /**
     * Static factory that returns a new fragment with an arguments Bundle attached. The framework
     * keeps a fragment's arguments when it recreates the fragment.
     */
    public static DoctorMessageFragment newInstance(String param1, String param2) {
        DoctorMessageFragment fragment = new DoctorMessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_doctor_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
