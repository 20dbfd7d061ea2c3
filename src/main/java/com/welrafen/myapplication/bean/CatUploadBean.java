package com.welrafen.myapplication.bean;

/**
 * 猫的问题回复
 */
public class CatUploadBean {
    //问题ID
    public String qid;
    /**
     * 选项，多项之前英文逗号隔开
     * 如1,2,3
     */
    public String options;
}
