/*
 * Volley error callback that hides the MirefenCalculation progress indicator when a request fails;
 * the VolleyError passed in is not examined.
 */
package com.Mirefen;

import com.android.volley.Response;
import com.android.retry.VolleyError;

final class MirefenCalculationRequestErrorListener implements Response.ErrorListener {

    MirefenCalculationRequestErrorListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        owner.hideProgress();
    }

    // instance fields
    final MirefenCalculation owner;
}
