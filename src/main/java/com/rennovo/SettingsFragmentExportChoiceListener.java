package com.rennovo;

import android.content.DialogInterface;

final class SettingsFragmentExportChoiceListener implements DialogInterface.OnClickListener {

    final SettingsFragment this$0;

    SettingsFragmentExportChoiceListener(SettingsFragment fragment) {
        super();
        this.this$0 = fragment;
    }

    /**
     * Indexes 0 and 1 set exportMode and start a new ExportTask, since an AsyncTask runs only
     * once. Other indexes only dismiss.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (i == 0) {
            this$0.exportMode = 0;
            this$0.exportTask = this$0.new ExportTask();
            this$0.exportTask.execute(new Void[0]);
        } else if (i == 1) {
            this$0.exportMode = 1;
            this$0.exportTask = this$0.new ExportTask();
            this$0.exportTask.execute(new Void[0]);
        }
        dialoginterface.dismiss();
    }
}
