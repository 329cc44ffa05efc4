/*
 * Receives a metal price JSON response and caches it in MirefenSettings along with today's date as
 * the call date. It then refreshes the calculation screen's cached rates, hides the progress
 * indicator and updates the refresh state.
 */
package com.Mirefen;

import com.android.retry.p;
import com.utils.MirefenSettings;

import org.json.JSONObject;

final class MetalPricesResponseListener implements p.b_2 {
    final MirefenCalculation calculation;


    MetalPricesResponseListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void a(Object response) {
        JSONObject json = (JSONObject) response;
        MirefenSettings.saveString(MirefenSettings.apiCallDateKey, calculation.todayDate);
        MirefenSettings.loadPriceInfo();
        // priceList is assigned after loadPriceInfo, so the in-memory list holds this response
        // when loadCachedRates runs.
        MirefenSettings.priceList = json.toString();
        MirefenSettings.saveString(MirefenSettings.priceListKey, json.toString());
        calculation.loadCachedRates();
        calculation.hideProgress();
        calculation.updateRefreshState(MirefenSettings.apiCallDate);
    }
}
