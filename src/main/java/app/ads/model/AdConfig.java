/*
 * Holds the settings for one ad source. AdShowItem.toAdShow splits its texts and urls into display
 * items, copies intervalTime to each item and reads isRandom to decide on shuffling.
 */
package app.ads.model;

public class AdConfig {
  private long createTime;
  /**
   * Copied by toAdShow into the showTimelength of each item built from this config.
   */
  private long intervalTime;
  private boolean isAvailable;
  private boolean isRandom;
  private String provider;  //提供商
  private String shower;    //显示控件
  /**
   * Comma-separated list; toAdShow makes one AdShowItem per entry.
   */
  private String texts;
  /**
   * Comma-separated list matched to texts by index, with entry 0 reused past its end; when null,
   * toAdShow skips this config.
   */
  private String urls;
  private int weight;

  public long getCreateTime() {
    return createTime;
  }

  public long getIntervalTime() {
    return intervalTime;
  }

  public String getProvider() {
    return provider;
  }

  public String getShower() {
    return shower;
  }

  public String getTexts() {
    return texts;
  }

  public String getUrls() {
    return urls;
  }

  public int getWeight() {
    return weight;
  }

  public boolean isAvailable() {
    return isAvailable;
  }

  public boolean isRandom() {
    return isRandom;
  }

  public void setAvailable(boolean available) {
    isAvailable = available;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setIntervalTime(long intervalTime) {
    this.intervalTime = intervalTime;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  public void setRandom(boolean random) {
    isRandom = random;
  }

  public void setShower(String shower) {
    this.shower = shower;
  }

  public void setTexts(String texts) {
    this.texts = texts;
  }

  public void setUrls(String urls) {
    this.urls = urls;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }

}
