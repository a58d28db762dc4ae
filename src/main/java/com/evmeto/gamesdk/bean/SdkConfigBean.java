/*
 * Turns an SDK configuration reply into switches and strings. Each of the three flags is true only
 * when its key holds "1", and the ball URL and H5 task entry are copied as plain strings.
 */
package com.evmeto.gamesdk.bean;

import org.json.JSONObject;

public class SdkConfigBean implements BaseResponse {

    private boolean ballSwitch;
    private String ballUrl;
    private boolean verifiedSwitch;
    private boolean mobileSwitch;
    private String h5TaskEntry;

	@Override
    public final void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The ball settings come from the keys ballSwitch3 and ballUrl3, not ballSwitch or
            // ballUrl, so the JSON must use those exact names.
            this.ballSwitch = "1".equals(jsonObject.optString("ballSwitch3"));
            this.ballUrl = jsonObject.optString("ballUrl3");
            // An absent key reads as an empty string and so leaves the switch off.
            this.verifiedSwitch = "1".equals(jsonObject.optString("verifiedSwitch"));
            this.mobileSwitch = "1".equals(jsonObject.optString("mobileSwitch"));
            this.h5TaskEntry = jsonObject.optString("h5TaskEntry");
        }
    }

    public final boolean isBallSwitch() {
        return ballSwitch;
    }

    public final String getBallUrl() {
        return ballUrl;
    }

    public final boolean isVerifiedSwitch() {
        return verifiedSwitch;
    }

    public final boolean isMobileSwitch() {
        return mobileSwitch;
    }

    public final String getH5TaskEntry() {
        return h5TaskEntry;
    }

    @Override
    public String toString() {
        return "SdkConfigBean{" +
                "ballSwitch=" + ballSwitch +
                ", ballUrl='" + ballUrl + '\'' +
                ", verifiedSwitch=" + verifiedSwitch +
                ", mobileSwitch=" + mobileSwitch +
                ", h5TaskEntry=" + h5TaskEntry +
                '}';
    }
}
