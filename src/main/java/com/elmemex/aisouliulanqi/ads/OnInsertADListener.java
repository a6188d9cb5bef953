/*
 * Extends the report callbacks with next-page and ad-closed events.
 */
package com.elmemex.aisouliulanqi.ads;

public interface OnInsertADListener extends AdReportListener {
    void clickNextPage();

    void onClosedAD();
}
