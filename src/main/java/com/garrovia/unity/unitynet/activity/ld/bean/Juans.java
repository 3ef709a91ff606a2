/*
 * Serializable wrapper that lets a list of Juan travel as one Intent extra; this only succeeds
 * when each Juan is serializable too.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

import java.io.Serializable;
import java.util.List;

public class Juans implements Serializable{
    private List<Juan> mlist;

    public Juans(List<Juan> mlist) {
        this.mlist = mlist;
    }

    public List<Juan> getMlist() {
        return mlist;
    }

    public void setMlist(List<Juan> mlist) {
        this.mlist = mlist;
    }


}
