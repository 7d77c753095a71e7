/*
 * Keeps one list shared across the app: the single instance is created at class initialisation,
 * getInstance returns it to every caller, and the list stays null until setList runs.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.ArrayList;

public class MntAcceptListModel {

    private static MntAcceptListModel mntAcceptListModel = new MntAcceptListModel();

    private ArrayList<PropAcceptListModel.PrdListBean> list; //验收列表数据

    public static MntAcceptListModel getInstance() {

        return mntAcceptListModel;
    }


    private MntAcceptListModel() {

    }

    /**
     * getter/setter
     **/
    public ArrayList<PropAcceptListModel.PrdListBean> getList() {
        return list;
    }

    public void setList(ArrayList<PropAcceptListModel.PrdListBean> list) {
        this.list = list;
    }

}
