/*
 * Parses an ad position: its id, its name, and a details array whose elements become DetailBean
 * objects kept in array order.
 */
package com.evmeto.gamesdk.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告模型
 */
public class PosBean implements BaseResponse {
    public List<DetailBean> details;
    private String posName;
    public String posId;

    @Override
    public final void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.posId = jsonObject.optString("posid");
            this.posName = jsonObject.optString("posname");
            JSONArray array = jsonObject.optJSONArray("details");
            // details stays null, not an empty list, when the array is absent or empty, so readers
            // must check for null.
            if (array != null && array.length() > 0) {
                details = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    DetailBean detail = new DetailBean();
                    // optJSONObject yields null for a non-object element, and DetailBean.parse
                    // then sets nothing, so an empty bean is still added at that index.
                    detail.parse(array.optJSONObject(i));
                    details.add(detail);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "PosBean{" +
                "posId='" + posId + '\'' +
                ", posName='" + posName + '\'' +
                ", details=" + details +
                '}';
    }
}
