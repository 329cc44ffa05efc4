/*
 * Passes download service callbacks to the sura detail screen. Start shows the progress dialog,
 * progress updates it, cancel hides it, and low space raises an alert. On finish, unless the user
 * stopped the download, it refreshes the aya list and reloads the current sura. It also raises the
 * stored download count and marks the matching surah, juz or sajda row as downloaded.
 */
package com.Garvalix;

import android.app.AlertDialog;

import com.Garvalix.model.JuzItem;
import com.Garvalix.model.SajdaItem;
import com.Garvalix.model.SurahItem;
import com.azazqureshi.rennovo.R;
import com.downloadfileutil.FileDownloadService;
import com.utils.AppSettings2;

final class QuranSurahDetailDownloadListener
        implements FileDownloadService.DownloadListener
{
    final QuranSurahDetail detail;

    QuranSurahDetailDownloadListener(QuranSurahDetail activity)
    {
        super();
        this.detail = activity;
    }

    @Override
    public final void onCancelled()
    {
        // Any exception from cancelling the dialog is ignored, so this callback does not throw.
        try
        {
            this.detail.progressDialog.cancel();
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }

    @Override
    public final void onFinished()
    {
        // QuranSurahDetailDownloadStopClick sets pendingResume to true when the user stops the
        // service. In that case the completion work is skipped and the flag is reset to false for
        // the next download.
        if (!this.detail.pendingResume.booleanValue())
        {
            try
            {
                this.detail.progressDialog.cancel();
            }
            catch (Exception exception) { }
            QuranSurahDetail.ayaAdapter.notifyDataSetChanged();
            this.detail.reloadSura(QuranSurahDetail.currentSuraId);
            // The saved count is one more than AppSettings2.suraDownloadCount, stored as a string.
            // For example, 4 is saved as "5". refreshDailyCounters then runs on the updated
            // settings.
            QuranSurahDetail.settings.saveString(AppSettings2.suraDownloadKey, (new StringBuilder()).append(AppSettings2.suraDownloadCount + 1).toString());
            QuranSurahDetail.settings.refreshDailyCounters();
            // rowIndex must be a valid position in the list for the current tab. Any tab value
            // other than surah, juz or sajdas leaves every list unchanged.
            if (this.detail.tabSelect.equals("surah"))
            {
                ((SurahItem)SurahListFragment2.adapter.getItem(this.detail.rowIndex)).downloaded = Boolean.valueOf(true);
                SurahListFragment2.adapter.notifyDataSetChanged();
            } else
            if (this.detail.tabSelect.equals("juz"))
            {
                ((JuzItem)SurahListFragment.adapter.getItem(this.detail.rowIndex)).downloaded = Boolean.valueOf(true);
                SurahListFragment.adapter.notifyDataSetChanged();
            } else
            if (this.detail.tabSelect.equals("sajdas"))
            {
                ((SajdaItem)SajdaFragment.adapter.getItem(this.detail.rowIndex)).downloaded = Boolean.valueOf(true);
                SajdaFragment.adapter.notifyDataSetChanged();
            }
            this.detail.playAllImage.setBackgroundResource(R.drawable.whitedownloadall);
            return;
        } else
        {
            this.detail.pendingResume = Boolean.valueOf(false);
            return;
        }
    }

    @Override
    public final void onLowSpace()
    {
        (new android.app.AlertDialog.Builder(this.detail)).setMessage("Your device running with lower space, Please free up some space and try again!").setPositiveButton(this.detail.getResources().getString(R.string.ok), new QuranSurahDetailLowSpaceOkClick(this.detail)).show();
    }

    @Override
    public final void onProgress(int i)
    {
        this.detail.progressDialog.setProgress(i);
    }

    @Override
    public final void onStart()
    {
        try
        {
            this.detail.progressDialog.show();
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
