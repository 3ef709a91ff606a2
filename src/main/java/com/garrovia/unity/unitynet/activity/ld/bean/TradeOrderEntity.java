/*
 * Read-only order list row filled by Gson: a numeric id, type and status strings, the shop name
 * and a nested list of JsonArray elements.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

import java.util.List;

//订单列表项 (orderdfkapp 的 dataList 元素, Gson)
public class TradeOrderEntity {
    /**
     * A boxed Long, so it stays null when the JSON has no id field, rather than becoming 0.
     */
    private Long id;
    private String type;
    private String status;
    private String shopName;
    private List<JsonArray> jsonArray;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getShopName() {
        return shopName;
    }

    public List<JsonArray> getJsonArray() {
        return jsonArray;
    }
}
