/*
 * Holds three string values given to the constructor; each one can later be replaced through its
 * setter.
 */
package com.garrovia.unity.unitynet.bean;

public class Play_Bean {
    /**
     * These fields have package access, so other classes in this package can use them without the
     * getters.
     */
    String imge,count,moeney;

    public Play_Bean(String imge, String count, String moeney) {
        this.imge = imge;
        this.count = count;
        this.moeney = moeney;
    }

    public String getImge() {
        return imge;
    }

    public void setImge(String imge) {
        this.imge = imge;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMoeney() {
        return moeney;
    }

    public void setMoeney(String moeney) {
        this.moeney = moeney;
    }
}
