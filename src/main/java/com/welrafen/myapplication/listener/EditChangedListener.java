/*
 * TextWatcher that ties one delete icon's visibility to whether its field holds text; only
 * afterTextChanged acts.
 */
package com.welrafen.myapplication.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * 输入框有内容时显示删除按钮，为空时隐藏
 */
public class EditChangedListener implements TextWatcher {

    private ImageView deleteView;

    public EditChangedListener(ImageView deleteView) {
        this.deleteView = deleteView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE also frees the icon's space; this runs too when the text is set or cleared from
        // code.
        deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
