package com.sydatro.hadith;

import android.content.DialogInterface;
import android.content.Intent;

import com.EllaVik.StartUpProActivity;

/**
 * Unlock button of the tag-limit dialog. It opens StartUpProActivity from the application context,
 * then dismisses the dialog.
 */
final class TagsDialogFragment$2 implements android.content.DialogInterface.OnClickListener {

  TagsDialogFragment$2(TagsDialogFragment tagsdialogfragment) {
    fragment = tagsdialogfragment;
  }

  public final void onClick(DialogInterface dialoginterface, int i) {
    Intent intent = new Intent(fragment.getApplicationContext(), StartUpProActivity.class);
    fragment.startActivity(intent);
    dialoginterface.cancel();
  }

  private final TagsDialogFragment fragment;
}
