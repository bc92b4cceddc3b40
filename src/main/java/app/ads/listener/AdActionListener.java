/*
 * Callback for an ad action string and index changes.
 */
package app.ads.listener;

public interface AdActionListener {
  void onAction(String act);

  void onIndexChange(int index);
}
