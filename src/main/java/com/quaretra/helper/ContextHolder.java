/*
 * Stores the Context given to the constructor in a private field that no method reads or returns.
 */
package com.quaretra.helper;

import android.content.Context;

public final class ContextHolder
{
 private Context context;

 public ContextHolder(Context context)
 {
  this.context = context;
 }
}
