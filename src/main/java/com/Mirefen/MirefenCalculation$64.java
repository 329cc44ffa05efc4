package com.Mirefen;

import android.content.DialogInterface;

final class MirefenCalculation$64 implements DialogInterface.OnClickListener {

    MirefenCalculation$64(MirefenCalculation zakaahcalculation) {
        owner = zakaahcalculation;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    // instance fields
    final MirefenCalculation owner;
}
