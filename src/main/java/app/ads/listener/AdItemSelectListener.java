/*
 * Callback for a chosen AdShowItem and its index.
 */
package app.ads.listener;

import app.ads.model.AdShowItem;

public interface AdItemSelectListener{
  void onItemSelected(AdShowItem item, int index);
}
