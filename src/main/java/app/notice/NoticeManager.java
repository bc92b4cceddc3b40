/*
 * Fetches notices from a remote endpoint and shows them one at a time in LNoticeActivity.
 * fetchNotices posts app, device and locale details plus the ids already read, and retries after 5
 * seconds on failure. A successful reply becomes the notices list and its first entry is shown.
 * Each dismissal calls showNextNotice with the notice just closed, so the list is walked in order
 * to its end. context and prefs must be set on the instance before fetching.
 */
package app.notice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.velrinor.lib.notice.LNoticeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.net.HttpClientFactory;
import app.notice.model.Notice;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NoticeManager
{
    /**
     * When set, this name is sent in place of the app's own package name.
     */
    public static String customPackageName;

    /**
     * Both handlers post to the main looper, so retries and notice display run on the UI thread.
     */
    public static Handler retryHandler = new Handler(Looper.getMainLooper());
    public static Handler noticeHandler = new Handler(Looper.getMainLooper());

    public static final class SingletonHolder
    {
        public static final NoticeManager INSTANCE = new NoticeManager();
    }

    public Context context;
    public SharedPreferences prefs;

    public String userIdentity;
    public String flavor;
    public List<Notice> notices;

    public final void fetchNotices()
    {
        try
        {
            PackageManager manager = this.context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.context.getPackageName(), 0);
            String deviceId = null;

            //尝试获取设备id
            try {
                deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }catch (Exception e){}

            FormBody.Builder bodyBuilder = new FormBody.Builder();
            bodyBuilder.add("versionName", info.versionName);
            bodyBuilder.add("versionCode", info.versionCode+"");
            bodyBuilder.add("packageName", customPackageName == null ? context.getPackageName() : customPackageName);
            // String concatenation turns a missing device id into the text null, so the add call
            // always gets a non-null value.
            bodyBuilder.add("deviceId", deviceId+"");
            // The stored read ids are parsed and serialised again. When nothing is stored, the
            // parse gives null and the field is sent as the text null.
            bodyBuilder.add("havereadNotices", JSON.toJSONString(JSON.parseArray(this.prefs.getString("KEY_HAVEREAD_NOTICE_IDS", null), String.class)));
            bodyBuilder.add("flavor", flavor+"");
            bodyBuilder.add("userIdentity", userIdentity+"");
            bodyBuilder.add("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            bodyBuilder.add("language", Locale.getDefault().getLanguage());

            FormBody postBody = bodyBuilder.build();
            Request.Builder rBuilder = new Request.Builder();
            rBuilder.url("https://notice.api.example:4430/Notice/getNotices");
            rBuilder.post(postBody);

            Request request = rBuilder.build();
            if(HttpClientFactory.client == null)
            {
                HttpClientFactory.client = new HttpClientFactory(context, true).create();
            }
            Call call = HttpClientFactory.client.newCall(request);

            call.enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    if(retryHandler != null)//5s retry
                    {
                        // Pending what-0 messages are cleared before a new full fetch is queued
                        // for 5 seconds later.
                        retryHandler.removeMessages(0);
                        retryHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchNotices();
                            }
                        }, 5000);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    if(response.isSuccessful())
                    {
                        retryHandler.removeMessages(0);

                        try
                        {
                            ResponseBody body = response.body();

                            if(body != null)
                            {
                                String rs = body.string();

                                // The body must be a JSON array of Notice objects. The new list
                                // replaces any earlier one, and an empty or null result shows
                                // nothing.
                                notices = JSON.parseArray(rs, Notice.class);

                                if(notices != null && !notices.isEmpty()) {
                                    showNextNotice(null);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // A reply with a non-2xx status is closed and treated like a network
                        // failure, so it is retried the same way.
                        response.close();
                        onFailure(call, null);
                    }
                }
            });
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public final void showNextNotice(Notice _notice){
        if(null == notices || notices.isEmpty()) {
            return;
        }

        Notice notice;

        if(null == _notice) {//首条公告
            notice = notices.get(0);
        }else{
            try {//下条公告
                // indexOf finds the notice by equals. For a notice at index 2 of 3, get(3) throws
                // and the catch ends the chain. A notice that is not in the list maps to size,
                // which also throws.
                notice = notices.get(notices.indexOf(_notice) < 0 ? notices.size() : notices.indexOf(_notice) + 1);
            }catch (Exception e){
                notice = null;//下条为空
            }
        }

        if(null == notice){
            return;
        }

        // Effectively final copy, so the lambdas below can capture the chosen notice.
        Notice next = notice;

        noticeHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = NoticeManager.this.context;

                // The callback and the notice reach the activity through static fields. They must
                // be set before startActivity, and each later notice overwrites them.
                LNoticeActivity.callback = new LNoticeActivity.Callback() {
                    @Override
                    public DialogInterface.OnClickListener getPositiveListener() {
                        // Accepting marks a notice read only when it needs agreement. For any
                        // other notice this button just closes the dialog.
                        return (dialog, which) -> {
                            //是否需要同意
                            if(next.isNeedAgree()){
                                markNoticeRead(NoticeManager.this, next);
                            }

                            dialog.dismiss();
                        };
                    }

                    @Override
                    public DialogInterface.OnClickListener getNegativeListener() {
                        // Declining a notice that needs agreement ends the whole process. For any
                        // other notice, this button is the one that marks it read.
                        return (dialog, which) -> {
                            //是否需要同意
                            if(next.isNeedAgree()){
                                System.exit(0);
                            }else{
                                markNoticeRead(NoticeManager.this, next);
                            }

                            dialog.dismiss();
                        };
                    }

                    @Override
                    public DialogInterface.OnDismissListener getDismissListener(Activity activity) {
                        // Dismissal finishes the activity, then chains to the following notice.
                        return dialog -> {
                            activity.finish();
                            //跳到下条
                            showNextNotice(next);
                        };
                    }
                };

                LNoticeActivity.notice = next;
                Intent intent = new Intent(context, LNoticeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Keeps at most 20 ids. With 20 stored, the oldest is dropped before appending, so the list
     * holds the newest 20. Ids are not checked for duplicates.
     */
    public static void markNoticeRead(NoticeManager manager, Notice notice){
        List<String> arr = JSON.parseArray(manager.prefs.getString("KEY_HAVEREAD_NOTICE_IDS", null), String.class);

        if(null == arr) {
            arr = new ArrayList<>();
        }

        //清理过多的无效数据
        while(arr.size() >= 20){
            arr.remove(0);
        }

        arr.add(notice.getId());

        //保存已读列表
        manager.prefs.edit()
                .putString("KEY_HAVEREAD_NOTICE_IDS", JSON.toJSONString(arr))
                .apply();
    }
}
