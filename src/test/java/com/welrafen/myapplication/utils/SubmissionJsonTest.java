/*
 * Checks the JSON that SubmissionJson builds for medicine and CAT answer lists: each bean becomes
 * one object in an array, with keys in a fixed order, and an empty medicine list gives null.
 */
package com.welrafen.myapplication.utils;

import com.welrafen.myapplication.bean.CatUploadBean;
import com.welrafen.myapplication.bean.UpdataMedicineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The JSON the regimen and CAT screens send.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmissionJsonTest {

    @Test
    public void medicinesAndAnswersBecomeArraysAndNoMedicineIsNull() throws Exception {
        UpdataMedicineBean m = new UpdataMedicineBean();
        m.setMedicine("氨茶碱片");
        m.setScale("0.1g");
        m.setTimes("1片");
        m.setFrequency("3次/日");
        m.setAcute("0");
        // The expected text keeps the Chinese characters as they are but writes the slash of 3次/日
        // escaped as \/.
        assertEquals("[{\"medicine\":\"氨茶碱片\",\"scale\":\"0.1g\",\"times\":\"1片\",\"frequency\":\"3次\\/日\",\"acute\":\"0\"}]",
                SubmissionJson.subMedicineJson(Arrays.asList(m)));
        assertNull(SubmissionJson.subMedicineJson(new ArrayList<>()));

        List<CatUploadBean> answers = new ArrayList<>();
        for (String q : new String[]{"1", "2"}) {
            CatUploadBean a = new CatUploadBean();
            a.qid = q;
            a.options = "4";
            answers.add(a);
        }
        // Answers keep their list order, and each object has only qid and options.
        assertEquals("[{\"qid\":\"1\",\"options\":\"4\"},{\"qid\":\"2\",\"options\":\"4\"}]", SubmissionJson.subCatJson(answers));
    }
}
