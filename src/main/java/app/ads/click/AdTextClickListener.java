/*
 * Click handler for a dialog list: the chosen row's index picks the matching AdShowItem, whose
 * text and url are passed to the AdTextView's openUrl.
 */
package app.ads.click;

import android.content.DialogInterface;

import com.velrinor.lib.ads.widget.AdTextView;

import app.ads.model.AdShowItem;

import java.util.ArrayList;

public class AdTextClickListener implements DialogInterface.OnClickListener {
  public final AdTextView textView;
  public final ArrayList<AdShowItem>items;

  public AdTextClickListener(AdTextView textView, ArrayList<AdShowItem> items) {
    this.textView = textView;
    this.items = items;
  }

  /**
   * The items list must match the dialog rows one to one, because which is used directly as the
   * list index.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    AdShowItem item = items.get(which);
    textView.openUrl(item.getText(), item.getUrl());
  }
}
