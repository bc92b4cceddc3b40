/*
 * A text view that cycles through ad items, showing each for its own duration and opening the
 * shown item's URL when clicked. For the current showder, loadAds either reuses a list from a
 * shared hourly cache or POSTs app and locale details to an ads endpoint with OkHttp. The JSON
 * reply is parsed with fastjson into show items. Rotation runs as a chain of what=1 messages on a
 * main-looper handler, where each message carries the item shown last. Attaching to a window loads
 * or restarts the rotation, and detaching stops it. All listener callbacks run on the main thread.
 */
package com.velrinor.lib.ads.widget;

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

import app.util.StringHelper;
import app.ads.click.AdTextClickListener;
import app.ads.listener.AdActionListener;
import app.ads.listener.AdItemSelectListener;
import app.ads.listener.AdMarker;
import app.ads.model.AdConfig;
import app.ads.model.AdShowItem;
import app.net.HttpClientFactory;
import app.ui.dialog.AppUtilKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AdTextView extends AppCompatTextView {
    /**
     * Shared by every instance and holds at most 10 lists. The key is showder plus the hour
     * number, for example "home" at 1,728,000,000,000 ms gives "home|480000", so entries stop
     * matching at the next hour boundary.
     */
    public static LruCache<String, ArrayList<AdShowItem>> adCache = new LruCache<>(10);

    public @Nullable AdMarker urlOpener;
    public @Nullable String showder;
    public @Nullable AdActionListener adLoadListener;
    public @Nullable AdItemSelectListener adShowListener;

    /**
     * Loads, cache hits and setAdShows replace this reference rather than filling it. Detach
     * clears it in place unless keepDatas is set, and the cache is unaffected because it only ever
     * receives and hands out copies.
     */
    public @NonNull ArrayList<AdShowItem> adShows = new ArrayList<>();
    public boolean autoLoadAds = true;
    public boolean keepDatas = false;

    /**
     * The text and URL of the item currently on screen, which the click wrapper uses to open the
     * ad.
     */
    public String lastUrl;
    public String lastText;

    /**
     * Each message picks the item after the one in msg.obj, displays it, reports it, and queues
     * itself again after that item's show time. This keeps one self-sustaining loop running while
     * the list is non-empty.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            final AdShowItem adShowItem = (AdShowItem) msg.obj;

            final AdShowItem nextShowItem;
            // With three items, a message carrying index 2 wraps to index 0, and one carrying
            // index 0 moves to index 1. A null item, or one no longer in the list (indexOf gives
            // -1), falls through to index 0 whenever the list has at least one element.
            if (adShows == null || adShows.isEmpty()){
                nextShowItem = null;
            }else if (adShowItem == null || adShows.indexOf(adShowItem) >= adShows.size() - 1){
                nextShowItem = adShows.get(0);
            }else {
                nextShowItem = adShows.get(adShows.indexOf(adShowItem) + 1);
            }

            // An empty list ends the chain, and nothing is queued until scheduleShow or a load
            // restarts it.
            if (nextShowItem == null) return;

            final String content = nextShowItem.getText();
            final String url = nextShowItem.getUrl();

            lastText = content;
            lastUrl = url;

            if (content == null){
                setText(null);
            }else if (content.contains("<") && content.contains("</") && content.contains(">")){
                setText(Html.fromHtml(content));
                setTextIsSelectable(true);
                setMovementMethod(LinkMovementMethod.getInstance());
            }else {
                setText(content);
            }

            if (adShowListener != null){
                // The index reported is the item's position in the current list, found with
                // indexOf.
                adShowListener.onItemSelected(nextShowItem, adShows.indexOf(nextShowItem));
            }

            final Message nextMsg = Message.obtain();
            nextMsg.obj = nextShowItem;
            nextMsg.what = 1;
            // Dropping any pending what=1 message before queuing keeps a single rotation chain
            // even when scheduleShow or a load also posted one.
            removeMessages(1);
            // Handler delays are in milliseconds, so getShowTimelength is read as milliseconds.
            sendMessageDelayed(nextMsg, nextShowItem.getShowTimelength());
        }
    };

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing null still installs the wrapping listeners, so a tap opens the current URL and a
        // long press lists the ads without any caller listener.
        setOnClickListener(null);
        setOnLongClickListener(null);
    }

    public final boolean openUrl(@Nullable String text, @Nullable String url) {
        if (url == null) return false;

        if (urlOpener != null){
            return urlOpener.open(text, url);
        }

        // The pipe is escaped because split takes a regex. Each piece contains no pipe, so the
        // recursive call handles it as a single URL.
        String[] urls = url.split("\\|");
        if (urls.length > 1){
            for (String u : urls) {
                if (openUrl(text, u)) return true;
            }
            return false;
        }

        if (url.length() > 6 && url.startsWith("app://")) {
            try {
                final String[] pkgInfo = url.substring(6).split("/");
                String pkg = pkgInfo[0];

                if ("selfPackageName".equals(pkg)){
                    pkg = getContext().getPackageName();
                }

                String activity = null;
                if (pkgInfo.length >= 2){
                    activity = pkgInfo[1];
                }

                // This is null when the package is missing or has no launcher entry, which leads
                // to the false return below. Start failures are caught and also give false.
                final Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(pkg);
                if (intent != null) {
                    if (activity != null) {
                        intent.setClassName(pkg, activity);
                    }

                    getContext().startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        // http窗口打开
        if (AppUtilKt.callback != null && url.startsWith("http")){
            // When the callback is set, its result is returned as is, with no fallback to the view
            // intent.
            return AppUtilKt.callback.open(text, url);
        }

        // Covers other schemes, or http when no callback is set. If no activity can handle the
        // URI, the exception is caught and false is returned.
        try {
            final Intent intent= new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            final Uri content_url = Uri.parse(url);
            intent.setData(content_url);

            getContext().startActivity(intent);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A cache hit uses a copy of the cached list and starts rotation at once. A miss fires an
     * asynchronous request and returns immediately, and results arrive later through the handler.
     */
    public void loadAds(){
        if (showder == null) return;

        ArrayList<AdShowItem> cache = getCache();
        if (cache != null) {
            adShows = cache;

            if (adLoadListener != null) {
                adLoadListener.onIndexChange(adShows.size());
            }

            scheduleShow();
            return;
        }

        try {
            PackageInfo info = null;
            try {
                // If the app's own package info cannot be read, the form sends "NONE" and -1 for
                // the version fields.
                info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            final FormBody body = new FormBody.Builder()
                    .add("showder", showder)
                    .add("adType", "text")
                    .add("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                    .add("language", Locale.getDefault().getLanguage())
                    .add("version", "3")
                    .add("flavor", "" + AppUtilKt.adFlavor)
                    .add("packageName", getContext().getPackageName() + "")
                    .add("packageVersionName", info == null ? "NONE" : info.versionName)
                    .add("packageVersionCode", (info == null ? -1 : info.versionCode) + "")
                    .build();

            final Request request = new Request.Builder()
                    .url("https://ads.api.service.example:4430/Ads/getAds")
                    .post(body)
                    .build();

            // One client is created lazily and then reused by every view.
            if (AppUtilKt.adsClient == null) {
                AppUtilKt.adsClient = new HttpClientFactory(getContext(), true).create();
            }

            // build the OkHttp call
            Call call = AppUtilKt.adsClient.newCall(request);

            // enqueue the OkHttp call for a response, and handle callbacks
            call.enqueue(new Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // This callback runs on an OkHttp thread, so every view or listener action is
                    // posted to the main handler.
                    if (response.isSuccessful()){
                        final ResponseBody responseBody = response.body();
                        if (responseBody != null){
                            try {
                                final String result = responseBody.string();
                                final List<AdConfig> list = JSON.parseArray(result, AdConfig.class);
                                if (list != null){
                                    final ArrayList<AdShowItem> shows = AdShowItem.toAdShow((AdConfig[])list.toArray(new AdConfig[0]));
                                    // The key uses the hour at which the response arrives, so a
                                    // request that crosses an hour boundary is cached under the
                                    // new hour.
                                    String key = showder + "|" + System.currentTimeMillis() / (1000 * 60 * 60);
                                    adCache.put(key, new ArrayList<>(shows));

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adShows = shows;
                                            // Rotation starts only while attached. Otherwise the
                                            // non-empty list is picked up by onAttachedToWindow.
                                            if (adShows != null && !adShows.isEmpty() && isAttachedToWindow()){
                                                handler.removeMessages(1);
                                                handler.sendEmptyMessage(1);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Posted after the runnable that swaps in the new list, and the
                            // handler runs posts in order, so the count reflects the loaded list.
                            // After a parse failure it reports whatever list was already present.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (adLoadListener != null){
                                        adLoadListener.onIndexChange(adShows == null ? 0 : adShows.size());
                                    }
                                }
                            });
                        }else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (adLoadListener != null){
                                        adLoadListener.onAction("Body is null.");
                                    }
                                }
                            });
                        }
                    }else {
                        // The unsuccessful response is closed here, and only its message is read
                        // later on the main thread.
                        response.close();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adLoadListener != null){
                                    adLoadListener.onAction(response.message());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adLoadListener != null){
                                adLoadListener.onAction(e.getMessage());
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts rotation from the first item immediately, and does nothing while the list is empty.
     */
    public void scheduleShow(){
        if (adShows == null || adShows.isEmpty()) return;

        final Message nextMsg = Message.obtain();
        // a null item makes the handler start from the first ad
        nextMsg.obj = null;
        nextMsg.what = 1;
        handler.removeMessages(1);
        handler.sendMessage(nextMsg);
    }

    private ArrayList<AdShowItem> getCache() {
        final String key = showder + "|" + System.currentTimeMillis() / (1000 * 60 * 60);
        final ArrayList<AdShowItem> shows = adCache.get(key);
        // A copy is returned so that clearing adShows on detach cannot empty the cached list.
        return shows == null ? null : new ArrayList<>(shows);
    }

    public @NonNull ArrayList<AdShowItem> getAdShows() {
        return adShows;
    }

    public @Nullable String getShowder() {
        return showder;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A load happens only when the list is empty, so a list kept through keepDatas or given by
        // setAdShows is shown without a request.
        if (autoLoadAds && showder != null && adShows.isEmpty()){
            loadAds();
        }

        // A cache hit inside loadAds has already scheduled rotation. Calling it again here is
        // harmless because scheduleShow removes pending what=1 messages first.
        if (!adShows.isEmpty()) {
            scheduleShow();
            if (adLoadListener != null){
                adLoadListener.onIndexChange(adShows == null ? 0 : adShows.size());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping the chain first prevents queued messages from updating a detached view.
        handler.removeMessages(1);
        if (!keepDatas && adShows != null) adShows.clear();
        super.onDetachedFromWindow();
    }

    /**
     * The caller's list is copied. Rotation does not start here, but only at the next attach or
     * scheduleShow.
     */
    public void setAdShows(ArrayList<AdShowItem> shows) {
        if (shows == null){
            adShows = new ArrayList<>();
        }else {
            adShows = new ArrayList<>(shows);
        }
    }

    public void setAutoLoadAds(boolean autoLoadAds) {
        this.autoLoadAds = autoLoadAds;
    }

    public void setKeepDatas(boolean keepDatas) {
        this.keepDatas = keepDatas;
    }

    public void setOnAdLoadListener(@Nullable AdActionListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setOnAdShowListener(@Nullable AdItemSelectListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // The caller's listener runs first, and the current ad's URL is then opened only if one is
        // set.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);

                if (TextUtils.isEmpty(lastUrl))
                    return;

                openUrl(lastText, lastUrl);
            }
        });
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener listener) {
        // A dialog of every loaded item is shown on each long press. The caller's listener decides
        // the return value, which is false without one.
        super.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // list all loaded ads in a dialog
                final ArrayAdapter<AdShowItem> adapter = new ArrayAdapter<>(AdTextView.this.getContext(), android.R.layout.simple_list_item_1);
                final ArrayList<AdShowItem> shows = AdTextView.this.getAdShows();
                if (shows != null) {
                    adapter.addAll(shows);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AdTextView.this.getContext());
                    builder.setAdapter(adapter, new AdTextClickListener(AdTextView.this, shows));
                    builder.show();
                }

                if (listener != null){
                    return listener.onLongClick(v);
                }

                return false;
            }
        });
    }

    public void setShowder(@Nullable String showder) {
        // A reload happens only when the values differ and the view is attached. Otherwise the new
        // showder takes effect on the next attach or the next explicit loadAds.
        final boolean changed = !StringHelper.orDefault(showder, "").equals(this.showder + "");
        this.showder = showder;

        if (changed && isAttachedToWindow()){
            loadAds();
        }
    }

    /**
     * An opener set here takes precedence over all of openUrl's built-in handling, including
     * splitting on "|".
     */
    public void setUrlOpener(@Nullable AdMarker opener) {
        this.urlOpener = opener;
    }
}
