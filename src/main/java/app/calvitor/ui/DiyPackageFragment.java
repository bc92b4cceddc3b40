/*
 * Shows the signed-in user's custom packages in a paged list and moves each one through
 * activation, download and install. loadPage sends a page request, and PageLoadCallback hands the
 * result to PageResultTask on the UI thread. PageResultTask fills adapter3 and, while any package
 * is in status 10 or 11, schedules another refresh 30 seconds later. PackageAdapter maps each
 * package's status to a hint, a button label and a click listener, and those listeners call back
 * into requestPackaging, startPackaging or the install path. A download URL from startPackaging
 * goes through DownloadCallback into handleDownload, which records downloadingItem so rebound rows
 * keep showing the download state.
 */
package app.calvitor.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.utils.LAskPermissions;
import com.wenkin.where.R;

import app.api.result.ApiResult;
import app.ads.adapter.HeaderFooterAdapter;
import app.ui.fragment.BaseRecyclerFragment;
import app.device.toolkit.Downloader;
import app.device.toolkit.ListUtil;
import app.mock.api.ApiClient;
import api.request.CustomPackageInfo;
import api.request.CustomPackageQuery;
import api.request.PackageListRequest;
import app.net.api.DiyPackageApi;
import app.license.gate.AppGate;
import app.launch.IntentLauncher;
import app.mock.location.ToastHelper;
import app.model.DiyPackage;
import app.model.LocationRecord;
import app.ralrerel.AppPrefs;
import login.network.CellInfoUploader;
import app.ui.dialog.AlipayDialog;
import app.ui.dialog.AppUtilKt;
import app.util.StringHelper;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 定制包列表
 */
public class DiyPackageFragment extends BaseRecyclerFragment implements HeaderFooterAdapter.OnLoadMoreListener {

    /**
     * Set in createAdapter; PageResultTask and PageLoadFailure read its items to choose between
     * the empty hint and the list.
     */
    public HeaderFooterAdapter<DiyPackage> adapter3;

    /**
     * Index of the page last requested, set before the response arrives; onLoadMore asks for the
     * next one, so after page 2 it requests page 3.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    /** Set once a page came back shorter than pageSize; cleared when page 0 is loaded again. */
    public boolean noMoreData = false;
    /* 有定制包正在打包时需要定时刷新 */
    public boolean needsRefresh = false;

    /**
     * Carries the 30-second delayed refresh posted by PageResultTask; onDestroyView clears its
     * messages with what 0.
     */
    public Handler handler2 = new Handler();
    public View emptyView;
    /**
     * Busy flag checked by handleDownload; while it is true, a new download is refused with a
     * toast.
     */
    public boolean taskRunning = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);
        foregroundContainer.setGravity(Gravity.CENTER);
        // The empty hint is placed in the centered foreground container, ShowEmptyHint and
        // HideEmptyHint toggle it, and the first refresh starts only after these views exist.
        emptyView = View.inflate(context, R.layout.view_diypackage_hint_empty, null);
        foregroundContainer.addView(emptyView);
        startRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so a signed-out user sees an indefinite snackbar whose action
        // opens the login screen through IntentLauncher; loadPage also stops without a request in
        // that state.
        if (!AppPrefs.user.isLoggedIn()) {
            Snackbar snackbar = AppUtilKt.showSnackbar(rootView, "请先登录账号", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("前往登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentLauncher.launch(AppGate.getAppContext(), "login");
                }
            });
            snackbar.show();
        }
    }

    @Override
    public void startRefresh() {
        setRefreshing(true);
        // The spinner is turned on first; while the base class's loaded flag is false, no request
        // is sent yet.
        if (!loaded) return;
        loadPage(0);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter3 = new PackageAdapter(context);
        adapter3.loadMoreListener = this;
        // Row actions come from the button listeners set in bindItem, not from this row-level
        // listener.
        adapter3.itemClickListener = new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int fixedPosition) {

            }

            @Override
            public void onItemLongClick(View view, int fixedPosition) {
                DiyPackage item = adapter3.getItem(fixedPosition);
            }
        };
        return adapter3;
    }

    @Override
    public void onLoadMore() {
        // Once a short page has set noMoreData, reaching the end of the list sends no further
        // request until a page-0 reload clears the flag.
        if (!noMoreData) {
            loadPage(pageIndex + 1);
        }
    }

    public final void loadPage(final int targetPage) {
        // Without a login no request is made; stopRefresh only ends the spinner and leaves the
        // current rows in place.
        if (!AppPrefs.user.isLoggedIn()) {
            stopRefresh();
            return;
        }
        pageIndex = targetPage;
        // Page 0 is a full reload, so the end-of-data flag is reset; PageResultTask clears the
        // adapter while refreshing is set.
        if (targetPage == 0) {
            noMoreData = false;
        }
        PackageListRequest request = new PackageListRequest();
        request.setPageIndex(targetPage);
        request.setPageSize(pageSize);

        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        apiClient.fillRequestInfo(request);
        DiyPackageApi api = apiClient.retrofit.create(DiyPackageApi.class);
        api.getDiyPackageList(request).enqueue(new PageLoadCallback(this));
    }

    /**
     * Used for status-0 rows. It shows a blocking progress dialog, asks the server for the
     * package's price entries, and opens AlipayDialog for the first entry with
     * SnackbarMessageHandler as its callback.
     */
    public void requestPackaging(String packageId) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍后...");
        dialog.setIndeterminate(true);
        dialog.show();
        CustomPackageQuery reqData = new CustomPackageQuery();
        reqData.setDiypackageId(packageId);
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        apiClient.fillRequestInfo(reqData);
        DiyPackageApi api = apiClient.retrofit.create(DiyPackageApi.class);
        api.getDiyPackageGoods(reqData).enqueue(new ApiClient.ResponseCallback() {
            @Override
            public void onFailure(int status, String errorText) {
                dialog.dismiss();
                ToastHelper.showToastView(DiyPackageFragment.this.context, "" + errorText, Toast.LENGTH_LONG, Gravity.BOTTOM);
            }

            @Override
            public void onSuccess(ApiResult result, Object data) {
                List<LocationRecord> list = (List<LocationRecord>) data;
                dialog.dismiss();
                // An empty or missing list goes through onFailure with status 0, so the user gets
                // the same toast as for a server error.
                if (ListUtil.isEmpty(list)) {
                    onFailure(0, "未找到定制包价格信息");
                } else {
                    // Only the first returned entry is offered; with two entries, the second is
                    // ignored.
                    LocationRecord goods = list.get(0);
                    AlipayDialog payDialog = new AlipayDialog(DiyPackageFragment.this.context);
                    payDialog.callback = new SnackbarMessageHandler(DiyPackageFragment.this);
                    payDialog.showOrder(goods, packageId);
                }
            }
        });
    }

    /**
     * The package whose download handleDownload last started, with its position; bindItem copies
     * its status and percent onto the matching row so a reloaded list keeps showing the download
     * progress.
     */
    public DiyPackage downloadingItem;
    public int downloadingPosition;

    /**
     * Adapter for the package rows; the fragment field gives the click listener classes a route
     * back to this fragment.
     */
    class PackageAdapter extends HeaderFooterAdapter<DiyPackage> {

        final DiyPackageFragment fragment = DiyPackageFragment.this;

        public PackageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayout(int itemType) {
            return R.layout.item_diy_package;
        }

        @Override
        public void bindItem(ItemViewHolder holder, final int index, final DiyPackage item) {
            holder.setText(R.id.i_diy_package_tv_name, item.getName());
            holder.setText(R.id.i_diy_package_tv_packagename, item.getPackageName());
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.i_diy_package_iv_icon);
            imageView.setImageResource(R.mipmap.ic_launcher);

            // Rows are matched by id, not by object, because a reload adds new DiyPackage objects
            // to the adapter; the matching row also updates downloadingPosition to its current
            // index.
            if (downloadingItem != null) {
                if (downloadingItem.getId().equals(item.getId())) {
                    downloadingPosition = index;
                    item.setStatus(downloadingItem.getStatus());
                    item.downloadPercent = downloadingItem.downloadPercent;
                }
            }

            // Each status picks the hint, the button label and the listener. Statuses 10, 11 and
            // 30 show the progress bar and disable the button, and any unlisted status leaves both
            // texts empty with no listener.
            int status = item.getStatus();
            String hintText = "";
            String actionText = "";
            boolean progressVisible = false;
            View.OnClickListener clickListener = null;
            /*
            status:
            0-未激活
            1-未打包
            10-等待打包
            11-打包中
            20-已完成打包
            30-下载中
            31-下载完成
             */
            switch (status) {
                case 0:
                    hintText = "待激活";
                    actionText = "激活";
                    clickListener = new ActivateClickListener(this, item);
                    break;
                case 1:
                    actionText = "打包";
                    item.getId();
                    // The label becomes an update prompt when hasNewVersion reports a newer code;
                    // the same PackageClickListener runs in both cases.
                    if (hasNewVersion()) {
                        hintText = "有新版本";
                        actionText = "更新";
                    } else {
                        hintText = "打包后即可下载使用";
                    }
                    clickListener = new PackageClickListener(this, index, item);
                    break;
                case 10:
                    hintText = item.getStatusMsg() == null ? "打包排队中..." : item.getStatusMsg();
                    actionText = "打包";
                    progressVisible = true;
                    break;
                case 11:
                    //正在打包
                    hintText = "打包中，预计需要2分钟...";
                    actionText = "打包";
                    progressVisible = true;
                    break;
                case 20:
                    hintText = "已完成打包，可下载";
                    actionText = "下载";
                    // DownloadClickListener, like PackageClickListener, calls startPackaging,
                    // which fetches the APK URL.
                    clickListener = new DownloadClickListener(this, index, item);
                    break;
                case 30:
                    hintText = "下载中... " + item.downloadPercent + "%";
                    actionText = "下载";
                    progressVisible = true;
                    break;
                case 31:
                    hintText = "下载完成";
                    actionText = "安装";
                    clickListener = new InstallClickListener(this, item);
                    break;
            }
            holder.setText(R.id.i_diy_package_tv_hint, hintText);
            holder.setText(R.id.i_diy_package_tv_download, actionText);
            holder.setVisibility2(R.id.i_diy_package_pb_download, progressVisible ? View.VISIBLE : View.GONE);
            // The button is disabled exactly when the progress bar is shown, and a null listener
            // clears any listener left from an earlier binding of the same view.
            holder.getView(R.id.i_diy_package_btn_download).setEnabled(!progressVisible);
            holder.itemView.findViewById(R.id.i_diy_package_btn_download).setOnClickListener(clickListener);
        }
    }

    /* 定制包 id -> 已下载的 apk 路径 */
    public static HashMap<String, String> apkPaths = new HashMap<>();

    /**
     * Asks the server for the package's APK URL behind a progress dialog; DownloadCallback
     * dismisses the dialog and either passes the URL to handleDownload or shows the error.
     */
    public static void startPackaging(final DiyPackageFragment fragment, final int position, final DiyPackage item) {
        final ProgressDialog dialog = new ProgressDialog(fragment.context);
        dialog.setMessage("请稍后...");
        dialog.setIndeterminate(true);
        dialog.show();
        CustomPackageInfo reqData = new CustomPackageInfo();
        reqData.setDiypackageId(item.getId());
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        apiClient.fillRequestInfo(reqData);
        DiyPackageApi api = apiClient.retrofit.create(DiyPackageApi.class);
        api.getDiyPackageApkUrl(reqData).enqueue(new DownloadCallback(fragment, dialog, position, item));
    }

    /**
     * Tries each route in turn: open a website link, install a cached APK, request storage
     * permission, and only then start a new download into the public Downloads folder.
     */
    public static void handleDownload(DiyPackageFragment fragment, int position, DiyPackage item, String downloadPath) {
        // Prefixing an empty string turns a null path into the text null, so the prefix test
        // cannot throw. The 8 characters of website: are cut off, and the rest is opened with a
        // VIEW intent; an exception such as no matching activity is only printed.
        if (("" + downloadPath).startsWith("website:")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(downloadPath.substring(8));
                intent.setData(uri);
                fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // A path cached in apkPaths for this id skips the download and goes straight to
        // installation.
        String apkPath = apkPaths.get(item.getId());
        if (!TextUtils.isEmpty(apkPath)) {
            //直接走安装流程
            AppUtilKt.installApk(fragment.context, apkPath);
            return;
        }
        // When the permission is missing, the request is sent and this call ends;
        // PermissionCallback calls handleDownload again with the same arguments once permission is
        // granted.
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            LAskPermissions.askPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback(fragment, position, item, downloadPath));
            return;
        }

        if (fragment.taskRunning) {
            ToastHelper.showToastText(fragment.context, "请等待其它任务完成后再操作");
            return;
        }

        // The target is <storage>/Download/<name>_<packageName>.apk; for example, name Demo and
        // package a.b give Demo_a.b.apk.
        String path = StringHelper.newBuilder("").append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator)
                .append(Environment.DIRECTORY_DOWNLOADS).append(File.separator)
                .append(item.getName()).append("_").append(item.getPackageName()).append(".apk").toString();
        File downloadDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        // The file name is built from package data, so a name containing a separator or .. that
        // resolves outside Downloads, or into a subfolder of it, is refused.
        if (!isInsideDir(downloadDir, new File(path))) {
            ToastHelper.showToastText(fragment.context, "定制包名称无效");
            return;
        }

        // Recorded before the download starts so the next bind of the list overlays this item's
        // status and percent.
        fragment.downloadingItem = item;
        fragment.downloadingPosition = position;
        Downloader downloader = new Downloader();
        downloader.download(downloadPath, path, new DownloadListener2(fragment, downloadPath, item));
    }

    /**
     * True only when the file's canonical parent is exactly dir: Download/x.apk passes, while
     * Download/sub/x.apk and Download/../x.apk fail. Any IOException while resolving counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator is added to both sides so whole directory paths are compared.
            String dirPath = dir.getCanonicalPath() + File.separator;
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && (parent.getCanonicalPath() + File.separator).equals(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Compares the code in CellInfoUploader.currentCell with the version code of the app running
     * this fragment. A latest code of 42 against an installed 40 gives true, 40 or less gives
     * false, and a missing currentCell gives false.
     */
    public final boolean hasNewVersion() {
        if (CellInfoUploader.currentCell == null) return false;
        int latestVersionCode = CellInfoUploader.currentCell.getCode();
        if (latestVersionCode <= AppUtilKt.getVersionCodeOf(context, context.getPackageName())) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Drops handler2's messages with what 0 so no scheduled refresh runs after the view is
        // gone.
        handler2.removeMessages(0);
        super.onDestroyView();
    }

}
