package com.sydatro.hadith;

import android.content.DialogInterface;

/**
 * Cancel button of the tag-limit dialog; it only dismisses the dialog.
 */
final class TagsDialogFragment$1 implements android.content.DialogInterface.OnClickListener {

  TagsDialogFragment$1(TagsDialogFragment tagsdialogfragment) {
    fragment = tagsdialogfragment;
  }

  public final void onClick(DialogInterface dialoginterface, int i) {
    dialoginterface.cancel();
  }

  private final TagsDialogFragment fragment;
}
