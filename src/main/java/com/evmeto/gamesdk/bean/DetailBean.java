/*
 * Maps one JSON promotion entry onto flat fields. parse reads each snake_case key into its
 * camelCase field and passes the title, content and button text through AppUtils.htmlToText so
 * they hold plain text rather than markup. PosBean builds one of these for each element of its
 * details array.
 */
package com.evmeto.gamesdk.bean;

import com.evmeto.gamesdk.core.AppUtils;

import org.json.JSONObject;

/**
 * 广告活动
 */

public final class DetailBean implements BaseResponse {

    private String id;
    private String startTime;
    private String endTime;
    private String mtBtnTarget;//活动地址
    /**
     * The button, content, image and title fields are public and have no getters, so callers read
     * them directly.
     */
    public String mtBtnTxt;
    public String mtBtnAction;
    public String mtContent;
    public String mtImg;
    public String mtTitle;
    private String positionId;
    private String targetType;
    private String targetVal;

    @Override
    public final void parse(JSONObject jsonObject) {
        // Null input leaves every field null; absent keys become empty strings through optString.
        if (jsonObject != null) {
            this.id = jsonObject.optString("id");
            this.positionId = jsonObject.optString("position_id");
            this.startTime = jsonObject.optString("start_time");
            this.endTime = jsonObject.optString("end_time");
            this.targetType = jsonObject.optString("target_type");
            this.targetVal = jsonObject.optString("target_val");
            // Only the three displayed text fields are converted; the image, action, target and
            // time values are kept exactly as sent.
            this.mtContent = AppUtils.htmlToText(jsonObject.optString("mt_content"));
            this.mtBtnAction = jsonObject.optString("mt_btn_action");
            this.mtBtnTxt = AppUtils.htmlToText(jsonObject.optString("mt_btn_txt"));
            this.mtBtnTarget = jsonObject.optString("mt_btn_target");
            this.mtTitle = AppUtils.htmlToText(jsonObject.optString("mt_title"));
            this.mtImg = jsonObject.optString("mt_img");

        }
    }

    public final String getId() {
        return id;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final String getMtBtnTarget() {
        return mtBtnTarget;
    }


    /**
     * Lists all twelve fields, including those without getters, for logging.
     */
    @Override
    public final String toString() {
        return "Detail{" +
                "id='" + id + '\'' +
                ", positionId='" + positionId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", targetType='" + targetType + '\'' +
                ", targetVal='" + targetVal + '\'' +
                ", mtContent='" + mtContent + '\'' +
                ", mtBtnAction='" + mtBtnAction + '\'' +
                ", mtBtnTxt='" + mtBtnTxt + '\'' +
                ", mtBtnTarget='" + mtBtnTarget + '\'' +
                ", mtTitle='" + mtTitle + '\'' +
                ", mtImg='" + mtImg + '\'' +
                '}';
    }

}
