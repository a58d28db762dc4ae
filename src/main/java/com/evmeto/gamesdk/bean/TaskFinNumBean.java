/*
 * Reads an app id and a finished-task count from a JSON reply.
 */
package com.evmeto.gamesdk.bean;

import org.json.JSONObject;

public class TaskFinNumBean implements BaseResponse {

    private String appId;
    private int finNum;

    @Override
    public final void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // appId is assigned before the count is parsed, so a missing or non-numeric
                // task_finnum keeps appId while finNum stays 0 on a fresh bean.
                this.appId = jsonObject.optString("app_id");
                this.finNum = Integer.parseInt(jsonObject.optString("task_finnum"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final int getFinNum() {
        return finNum;
    }

    @Override
    public String toString() {
        return "TaskFinNumBean{" +
                "appId='" + appId + '\'' +
                ", finNum=" + finNum +
                '}';
    }
}
