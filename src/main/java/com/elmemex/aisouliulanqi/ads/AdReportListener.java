/*
 * Callbacks for an ad's outcome: none, shown, clicked, or failed with an error code and origin.
 */
package com.elmemex.aisouliulanqi.ads;

public interface AdReportListener {
    void onNoAD(String message, String stage, String spot_id);

    void onShowAD(String message, String stage, String spot_id);

    void onClickAD(String message, String stage, String spot_id);

    void onFailedAD(int errorCode, AD.AdOrigin origin);
}
