/*
 * Holds one displayable ad (image, text, url, display time) and builds lists of them from AdConfig
 * objects. Because set copies every field, the shuffle swaps item contents in place rather than
 * list slots.
 */
package app.ads.model;

import java.util.ArrayList;
import java.util.Random;

public class AdShowItem {
  private long showTimelength;    //显示时长
  private String text;
  private String url;
  private String img;

  public AdShowItem() {
    super();
  }

  public AdShowItem(String img, String text, String url, long showTimelength) {
    this.img = img;
    this.text = text;
    this.url = url;
    this.showTimelength = showTimelength;
  }

  public AdShowItem(AdShowItem item) {
    this.set(item);
  }

  /**
   * Builds items config by config; an exception while handling one config is printed and drops
   * only that config's items, and the rest still go into the result.
   */
  public static ArrayList<AdShowItem> toAdShow(AdConfig... configs) {
    ArrayList<AdShowItem> itemList = new ArrayList<>();
    for (AdConfig config : configs) {
      try {
        ArrayList<AdShowItem> itemTempList = new ArrayList<AdShowItem>();
        String texts = config.getTexts();
        String urls = config.getUrls();
        if (urls == null) continue;
        String[] textArr = texts.split("\\,");
        String[] urlArr = urls.split("\\,");
        AdShowItem item;
        for (int i = 0; i < textArr.length; i++) {
          // When urls has fewer entries than texts, the first url fills the gap: texts "a,b,c"
          // with urls "x,y" gives a→x, b→y, c→x.
          item = new AdShowItem("", textArr[i], urlArr.length <= i ? urlArr[0] : urlArr[i], config.getIntervalTime());
          itemTempList.add(item);
        }
        //随机排序
        if (config.isRandom()) {
          // The shuffle swaps the contents of two randomly picked items up to min(size, 100)
          // times, using temp as scratch space. For 3 items it makes 3 swaps, and a pick may land
          // on the same item twice.
          AdShowItem temp = new AdShowItem();
          for (int i = 0; i < itemTempList.size() && i < 100; i++) {
            AdShowItem item1 = itemTempList.get(new Random().nextInt(itemTempList.size()));
            AdShowItem item2 = itemTempList.get(new Random().nextInt(itemTempList.size()));
            temp.set(item1);
            item1.set(item2);
            item2.set(temp);
          }
        }
        itemList.addAll(itemTempList);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return itemList;
  }

  public String getImg() {
    return img;
  }

  public long getShowTimelength() {
    return showTimelength;
  }

  public String getText() {
    return text;
  }

  public String getUrl() {
    return url;
  }

  /**
   * Copies all four fields from item, which toAdShow's swap and the copy constructor rely on.
   */
  public void set(AdShowItem item){
    this.showTimelength = item.showTimelength;
    this.img = item.img;
    this.text = item.text;
    this.url = item.url;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public void setShowTimelength(long showTimelength) {
    this.showTimelength = showTimelength;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    return text;
  }
}
