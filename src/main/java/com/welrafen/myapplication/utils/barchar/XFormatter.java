/*
 * Turns an x-axis position into a label by indexing the supplied text list, giving an empty label
 * outside it.
 */
package com.welrafen.myapplication.utils.barchar;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.welrafen.myapplication.utils.LogUtil;

import java.util.List;

public class XFormatter implements IAxisValueFormatter {
    private List<String> mValues;

    public XFormatter(List<String> values){
        this.mValues =values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // The cast truncates toward zero, so 1.7 gives label 1 and the axis start -0.5 maps to
        // label 0.
        int v = (int)value;
        if(v>=0&&v<this.mValues.size()) {
            return this.mValues.get(v).trim();
        }
        return "";

    }

    private String setLineFeed(String value){
        StringBuffer stringBuffer = new StringBuffer(value);
        // Each insert lengthens the buffer mid-scan, so "abcdefghij" becomes "\nabcde\nfghij".
        for (int i = 0;i<stringBuffer.length();i++){
            if(i%6==0){
                stringBuffer.insert(i,"\n");
            }
        }
        LogUtil.e("setLineFeed",stringBuffer.toString());
        return stringBuffer.toString();
    }

}
