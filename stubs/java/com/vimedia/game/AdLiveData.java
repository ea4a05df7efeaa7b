// Stand-in for the vimedia SDK (not served by any registry): called members only, logging what it is asked.
package com.vimedia.game;

/** An ad event, as the SDK posts it. */
public class AdLiveData {
    private final int code;
    private final String adName;
    private final String adType;
    private final int adResult;
    private final String openType;

    public AdLiveData(int code, String adName, String adType, int adResult, String openType) {
        this.code = code;
        this.adName = adName;
        this.adType = adType;
        this.adResult = adResult;
        this.openType = openType;
    }

    public int getCode() { return code; }
    public String getAdName() { return adName; }
    public String getAdType() { return adType; }
    public int getAdResult() { return adResult; }
    public String getOpenType() { return openType; }
}
