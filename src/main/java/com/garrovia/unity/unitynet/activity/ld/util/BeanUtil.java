/*
 * Resets selection markers on category lists by setting onClick to an empty string wherever it
 * equals exactly "y"; null and every other value stay untouched. Two methods scan a flat list,
 * while initXiaoList scans the inner FenLeiBean list of every FenLeiMainBean.
 */
package com.garrovia.unity.unitynet.activity.ld.util;

import com.garrovia.unity.unitynet.activity.ld.bean.FenLeiBean;
import com.garrovia.unity.unitynet.activity.ld.bean.FenLeiMainBean;

import java.util.List;

public class BeanUtil {


    public static void initList(List<FenLeiMainBean> list) {

        for (int i = 0; i < list.size(); i++) {
            // The null test must come first so equals is never called on null.
            if (list.get(i).getOnClick() != null&&list.get(i).getOnClick().equals("y")) {
                list.get(i).setOnClick("");
            }

        }
    }
//最小二级列表
    public static void initBeanList(List<FenLeiBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOnClick() != null&&list.get(i).getOnClick().equals("y")) {
                list.get(i).setOnClick("");
            }

        }
    }
//一级sublist
    public static void initXiaoList(List<FenLeiMainBean> list) {

        for (int i = 0; i < list.size(); i++) {
            // Each FenLeiMainBean must return a non-null inner list, since size() is called on it
            // directly.
            for (int j = 0; j < list.get(i).getFenLeiBeanList().size(); j++) {
                if (list.get(i).getFenLeiBeanList().get(j).getOnClick() != null&&list.get(i).getFenLeiBeanList().get(j).getOnClick().equals("y")){//两个条件
                    list.get(i).getFenLeiBeanList().get(j).setOnClick("");
                }
            }
        }

    }
}
