/*
 * Builds JSON array strings for two uploads: questionnaire answers, one object per answer with qid
 * and options, and medication plan entries, one object per medicine with five fields. Each list
 * item becomes one JSONObject, in list order.
 */
package com.welrafen.myapplication.utils;

import com.welrafen.myapplication.bean.CatUploadBean;
import com.welrafen.myapplication.bean.UpdataMedicineBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 提交问卷和用药方案的json
 */
public class SubmissionJson {

    /**
     * @return [{"qid":"1","options":"..."},...]
     */
    public static String subCatJson(List<CatUploadBean> list) throws JSONException {
        // An empty list gives "[]"; every item is written, duplicates included.
        JSONArray array = new JSONArray();
        for (CatUploadBean bean : list) {
            JSONObject object = new JSONObject();
            object.put("qid", bean.qid);
            object.put("options", bean.options);
            array.put(object);
        }
        return array.toString();
    }

    /**
     * @return [{"medicine":"...","scale":"...","times":"...","frequency":"...","acute":"0"},...]，
     * 没有选择用药时为null
     */
    public static String subMedicineJson(List<UpdataMedicineBean> list) throws JSONException {
        // A null or empty list gives null rather than "[]", so the caller receives no array at all
        // in that case.
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        // Each medicine becomes one object with the same five keys, in the order shown in the doc
        // comment.
        for (UpdataMedicineBean bean : list) {
            JSONObject object = new JSONObject();
            object.put("medicine", bean.getMedicine());
            object.put("scale", bean.getScale());
            object.put("times", bean.getTimes());
            object.put("frequency", bean.getFrequency());
            object.put("acute", bean.getAcute());
            array.put(object);
        }
        return array.toString();
    }
}
