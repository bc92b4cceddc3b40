/*
 * A text view that fetches HTML ad items for its showder key from a remote endpoint, shows them
 * one at a time and opens the shown item's link on tap. loadAds first checks a shared LRU cache
 * keyed by showder and the current hour; on a miss it posts a form request through a client shared
 * via AppUtilKt and hands the parsed list to the main-thread handler. The handler drives rotation:
 * each what==1 message shows the entry after the one it carries and schedules the next. Attaching
 * starts loading or rotation, and detaching stops rotation. Long press lists every item in a
 * dialog.
 */
package com.velrinor.lib.ads.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.ads.click.AdHtmlClickListener;
import app.ads.listener.AdActionListener;
import app.ads.listener.AdItemSelectListener;
import app.ads.listener.AdMarker;
import app.ads.model.AdConfig;
import app.ads.model.AdShowItem;
import app.ui.dialog.AppUtilKt;
import app.net.HttpClientFactory;
import app.util.StringHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AdHtmlView extends AppCompatTextView {

    /**
     * Shared by every view, with room for 10 entries. The key is showder plus whole hours since
     * the epoch, so an entry is only found within the same clock hour: at 7,200,000 ms,
     * millis/1000/60/60 = 2, giving "x|2" for showder "x".
     */
    public static LruCache<String, ArrayList<AdShowItem>> adCache = new LruCache(10);
    public String showder;
    /**
     * adText and adUrl mirror the item the handler last displayed and are read by the click
     * wrapper.
     */
    public String adText;
    public String adUrl;

    public ArrayList<AdShowItem> adShows = new ArrayList<>();
    public boolean autoLoadAds = true;
    public boolean keepDatas = false;

    public AdHtmlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing null still goes through the overrides below, so the tap-to-open and long-press
        // dialog wrappers are installed even if no caller ever sets a listener.
        setOnClickListener(null);
        setOnLongClickListener(null);
    }

    public AdMarker urlOpener;
    public final boolean openLink(String title,String url) {
        if (null == url) {
            return false;
        }
        if (null != urlOpener) {
            return urlOpener.open(title, url);
        }
        String[] uris = url.split("\\|");
        if (uris.length>1) {
            for (String uri : uris) {
                if (openLink(title, uri)) {
                    return true;
                }
            }
            return false;
        }
        if (url.length()>6 && url.startsWith("app://")) {
            try {
                String content = url.substring(6);
                String[] pathSegments = content.split("/");
                String packageName = pathSegments[0];
                if ("selfPackageName".equals(packageName)) {
                    packageName = getContext().getPackageName();
                }
                String className = pathSegments.length>=2?pathSegments[1]:null;
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    if (className != null) {
                        intent.setClassName(packageName, className);
                    }
                    getContext().startActivity(intent);
                    return true;
                }
                // The package has no launch intent, so nothing is started.
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a missing activity class, counts as not opened.
                return false;
            }
        }
        // Both conditions must hold, and the "http" prefix also matches "https".
        if (null != AppUtilKt.callback && url.startsWith("http")) {
            return AppUtilKt.callback.open(title, url);
        }
        // Every other scheme goes to the system; if no activity handles it, startActivity throws
        // and false is returned.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public AdItemSelectListener adShowListener;
    /**
     * Runs on the main looper, so the view can be updated here. msg.obj is the item shown last, or
     * null to start at the first.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            AdShowItem adShow = (AdShowItem)msg.obj;
            AdShowItem showNext = null;
            if (null != adShows && !adShows.isEmpty()) {
                // With three items and obj at index 2, 2 >= 3-1, so rotation wraps to index 0. An
                // item no longer in the list gives indexOf -1, and -1+1 also lands on index 0.
                if (null == adShow || adShows.indexOf(adShow) >= adShows.size()-1) {
                    showNext = adShows.get(0);
                } else {
                    showNext = adShows.get(adShows.indexOf(adShow)+1);
                }
            }
            if (null == showNext) {
                return;
            }
            final String text = showNext.getText();
            final String url = showNext.getUrl();
            adText = text;
            adUrl = url;
            // A null text shows as empty. The HTML is rendered with Html.fromHtml, and
            // LinkMovementMethod makes embedded links tappable.
            setText(text == null ? "" : Html.fromHtml(text));
            setTextIsSelectable(true);
            setMovementMethod(LinkMovementMethod.getInstance());
            if (null != adShowListener) {
                adShowListener.onItemSelected(showNext, adShows.indexOf(showNext));
            }
            msg = Message.obtain();
            msg.obj = showNext;
            msg.what = 1;
            // Clearing pending what==1 messages first keeps a single rotation chain alive. The
            // delay is the item's show time, which sendMessageDelayed reads as milliseconds.
            removeMessages(1);
            sendMessageDelayed(msg, showNext.getShowTimelength());
        }
    };

    public void setUrlOpener(AdMarker adMarker) {
        urlOpener = adMarker;
    }

    @SuppressLint("CheckResult")
    public void loadAds() {
        if (null == showder) {
            return;
        }
        ArrayList<AdShowItem> adcache = null;
        // On a cache hit the list is replaced by a copy and shown at once, and no request is made.
        if (null != (adcache = getCache())) {
            adShows = adcache;

            if (null != adLoadListener) {
                adLoadListener.onIndexChange(adcache.size());
            }

            startRotation();
            return;
        }
        PackageInfo pi = null;
        try {
            try {
                // If lookup fails, pi stays null and the form sends "NONE" and -1 for the version
                // fields.
                pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(),0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            RequestBody body = new FormBody.Builder()
                    .add("showder", showder)
                    .add("adType", "html")
                    .add("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                    .add("language", Locale.getDefault().getLanguage())
                    .add("version", "3")
                    .add("flavor", ""+AppUtilKt.adFlavor)
                    .add("packageName", ""+getContext().getPackageName())
                    .add("packageVersionName", pi == null ? "NONE" : pi.versionName)
                    .add("packageVersionCode", (pi == null ? -1 : pi.versionCode)+"")
                    .build();
            Request request = new Request.Builder()
                    .url("https://adserver.example:4430/Ads/getAds")
                    .post(body)
                    .build();
            Context context = getContext();
            // Created once and then shared through AppUtilKt.adsClient by every view.
            if (null == AppUtilKt.adsClient) {
                AppUtilKt.adsClient = new HttpClientFactory(context, true).create();
            }
            // OkHttp calls back on a background thread. That is why every change to adShows and
            // every listener call below is posted to handler.
            AppUtilKt.adsClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        if (null != response.body()) {
                            try {
                                List<AdConfig> adConfigItems = JSON.parseArray(response.body().string(), AdConfig.class);
                                if (null != adConfigItems) {
                                    final ArrayList<AdShowItem> loaded = AdShowItem.toAdShow(adConfigItems.toArray(new AdConfig[]{}));
                                    // The key uses the hour at response time. A copy is stored, so
                                    // later changes to adShows, such as clearing on detach, leave
                                    // the cached entry intact.
                                    String cacheKey = showder + "|" + System.currentTimeMillis()/1000/60/60;
                                    adCache.put(cacheKey, new ArrayList<>(loaded));

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adShows = loaded;
                                            // If the view is detached by now, rotation is left to
                                            // onAttachedToWindow, which starts it because the list
                                            // is non-empty.
                                            if (null != adShows && !adShows.isEmpty() && isAttachedToWindow()) {
                                                handler.removeMessages(1);
                                                handler.sendEmptyMessage(1);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Posted whether parsing succeeded or threw, reporting the list size
                            // at that moment, or 0 for null.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != adLoadListener) {
                                        adLoadListener.onIndexChange(null != adShows ?adShows.size() :0);
                                    }
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != adLoadListener) {
                                        adLoadListener.onAction("Body is null.");
                                    }
                                }
                            });
                        }
                    } else {
                        // A non-success status closes the response and reports its message through
                        // onAction.
                        response.close();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != adLoadListener) {
                                    adLoadListener.onAction(response.message());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure reports only the exception's message.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != adLoadListener) {
                                adLoadListener.onAction(e.getMessage());
                            }
                        }
                    });
                }

            });
        } catch (Throwable e) {
            // Errors while building or enqueuing the request are only printed, and no listener is
            // told.
            e.printStackTrace();
        }



    }

    public void startRotation() {
        // Nothing happens on an empty list. The null obj makes the handler show the first item
        // immediately.
        if (null != adShows && !adShows.isEmpty()) {
            Message msg = Message.obtain();
            msg.obj = null;
            msg.what = 1;
            handler.removeMessages(1);
            handler.sendMessage(msg);
        }
    }

    // Cached ads are keyed by showder and the current hour.
    private ArrayList<AdShowItem> getCache() {
        // On a miss this returns null. On a hit it returns a fresh copy, so rotation and clearing
        // never change the cached list.
        String cacheKey = StringHelper.joinWith(showder,"|")
                .append(System.currentTimeMillis()/1000/60/60).toString();
        ArrayList<AdShowItem> $adShows = adCache.get(cacheKey);
        return $adShows==null ?null :new ArrayList<>($adShows);
    }

    public ArrayList<AdShowItem> getAdShows() {
        // Returns the live list, not a copy, so callers' edits affect rotation.
        return adShows;
    }

    public String getShowder() {
        return showder;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading happens only when the list is empty, which is after a detach without keepDatas
        // or before any data exists.
        if (autoLoadAds && null!=showder && adShows.isEmpty()) {
            loadAds();
        }
        // Runs even after loadAds just filled the list from the cache. Rotation then restarts from
        // the first item and the count is reported.
        if (!adShows.isEmpty()) {
            startRotation();
            if (null != adLoadListener) {
                adLoadListener.onIndexChange(adShows.size());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending rotation is cancelled before clearing, so no scheduled message runs against an
        // emptied list.
        handler.removeMessages(1);
        if (!keepDatas && null != adShows) {
            adShows.clear();
        }
        super.onDetachedFromWindow();
    }

    public void setAdShows(ArrayList<AdShowItem> adShows) {
        // Stores a copy, and null becomes an empty list. This keeps adShows non-null for
        // onAttachedToWindow and onDetachedFromWindow.
        this.adShows = adShows==null ?new ArrayList<>() :new ArrayList<>(adShows);
    }

    public void setAutoLoadAds(boolean v) {
        autoLoadAds = v;
    }

    public void setKeepDatas(boolean v) {
        keepDatas = v;
    }

    public AdActionListener adLoadListener;
    public void setOnAdLoadListener(AdActionListener listener) {
        adLoadListener = listener;
    }

    public void setOnAdShowListener(AdItemSelectListener listener) {
        adShowListener = listener;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener clickListener) {
        // The caller's listener runs first. The current ad then opens, with adText as its title.
        // Before any item with a URL has been shown, taps open nothing.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
                if (TextUtils.isEmpty(adUrl)) {
                    return;
                }
                openLink(adText, adUrl);
            }
        });
    }

    @Override
    public void setOnLongClickListener(final View.OnLongClickListener longClickListener) {
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Each row shows the item's toString. The dialog appears only when the list is
                // non-null, and AdHtmlClickListener receives this view and the live list to handle
                // selection.
                ArrayAdapter<AdShowItem> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
                ArrayList<AdShowItem> adShows = getAdShows();
                if (null != adShows) {
                    adapter.addAll(adShows);
                    new AlertDialog.Builder(getContext())
                            .setAdapter(adapter, new AdHtmlClickListener(AdHtmlView.this, adShows))
                            .show();
                }
                // The press counts as handled only if the caller's listener says so; without one,
                // this is false.
                return null != longClickListener && longClickListener.onLongClick(view);
            }
        });
    }

    public void setShowder(String showder) {
        // The new value, passed through StringHelper.normalize, is compared with the old value's
        // string form, so a null old value compares as "null".
        boolean changed = !StringHelper.normalize(showder, "").equals(""+this.showder);
        this.showder = showder;
        // A reload happens only while attached. Otherwise loading waits for onAttachedToWindow,
        // which loads only if the list is empty.
        if (changed && isAttachedToWindow()) {
            loadAds();
        }
    }

}
