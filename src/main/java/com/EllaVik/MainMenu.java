/*
 * Callback for a click on a purchase item view.
 */
package com.EllaVik;

import android.view.View;

public interface MainMenu {
  void onPurchaseItemClick(View item);
}
