/*
 * Click handler for a dialog list: the chosen row's index picks the matching AdShowItem, whose
 * text and url are passed to the AdHtmlView's openLink.
 */
package app.ads.click;

import android.content.DialogInterface;

import com.velrinor.lib.ads.widget.AdHtmlView;

import app.ads.model.AdShowItem;

import java.util.ArrayList;

public class AdHtmlClickListener implements DialogInterface.OnClickListener {
  public final AdHtmlView htmlView;
  public final ArrayList<AdShowItem> items;

  public AdHtmlClickListener(AdHtmlView htmlView, ArrayList<AdShowItem> items) {
    this.htmlView = htmlView;
    this.items = items;
  }

  /**
   * The items list must be in the same order as the dialog rows, since which is used directly as
   * the list index.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    AdShowItem item = items.get(which);
    htmlView.openLink(item.getText(), item.getUrl());
  }
}
