/*
 * Shows a dialog fragment whose buttons open donation channels in other apps or a browser. Each
 * handler tries to launch its target; the wallet and messaging paths fall back to copying an
 * account name to the clipboard. The messaging path first saves a bundled QR image to the Pictures
 * folder and asks the media scanner to index it, so it needs storage write permission. The
 * clipboard manager is fetched once the activity exists and is shared by the handlers.
 */
package app.ui.dialog;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.wenkin.where.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import app.ui.fragment.BackDialogFragment;

/**
 * 软件捐助
 */
public class DonateDialog extends BackDialogFragment implements View.OnClickListener {

    /**
     * Set in onActivityCreated, so the click handlers that copy to it depend on that having run.
     */
    public ClipboardManager clipboard;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Buttons are wired here rather than in onCreateView, because getView returns the layout
        // only after onCreateView has returned it.
        getView().findViewById(R.id.d_donate_btn_cancel).setOnClickListener(this);
        getView().findViewById(R.id.d_donate_btn_paypal).setOnClickListener(this);
        getView().findViewById(R.id.d_donate_btn_aliplay).setOnClickListener(this);
        getView().findViewById(R.id.d_donate_btn_weixin).setOnClickListener(this);
        clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_donate, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle takes effect only if it is called before the dialog is created, so it comes
        // ahead of super.onCreate.
        setStyle(STYLE_NO_TITLE, R.style.TranslucentAlertDialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        boolean result;
        // The wallet case dismisses whether or not the launch worked, copying the account first on
        // failure. The messaging case dismisses only on true, which keeps the dialog open while
        // storage permission is being requested.
        switch (view.getId()) {
            case R.id.d_donate_btn_cancel:
                dismissDialog(false, false);
                break;
            case R.id.d_donate_btn_aliplay:
                result = startAlipayClient();
                if (!result) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("alipay", "exampleuser@mail.example"));
                    Toast.makeText(getContext().getApplicationContext(), "支付宝账号已复制到粘贴板", Toast.LENGTH_LONG).show();
                }
                dismissDialog(false, false);
                break;
            case R.id.d_donate_btn_weixin:
                result = startWeixinClient();
                if (result) {
                    dismissDialog(false, false);
                }
                break;
            case R.id.d_donate_btn_paypal:
                result = startPaypalClient();
                dismissDialog(false, false);
                break;
        }
    }

    /**调起支付宝 */
    private boolean startAlipayClient() {
        boolean result = false;
        Context context = getContext();
        String url = "https://qr.alipay.com/PLACEHOLDER_CODE";
        try {
            // The QR link is URL-encoded so it can sit inside the qrcode query parameter of the
            // scheme URI; if encoding fails, the link is used unencoded.
            url = URLEncoder.encode(url, "utf-8");
        } catch (Exception ignored) {}
        String param = "alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode="
                + url + "%3F_s%3Dweb-other&_t=" + System.currentTimeMillis();
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(param));
            // If no installed app handles the scheme, startActivity throws, the method returns
            // false, and onClick falls back to the clipboard.
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**调起paypal客户端 */
    private boolean startPaypalClient() {
        boolean result = false;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://paypal.me/exampleuser"));
            // Opens the link with any ACTION_VIEW handler; onClick dismisses whatever the result.
            startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**调起微信客户端, 未授予存储权限时返回false */
    private boolean startWeixinClient() {
        // [未授权时请求存储权限]
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(hostActivity.getApplicationContext(), "正在保存微信二维码图片, 请授予程序「读写手机存储」权限", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
            return false;
        }
        try {
            // [保存二维码图片到外部存储]
            String imagename = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + Environment.DIRECTORY_PICTURES + "/qr_exampleuser_weixin.png";
            AssetManager assetManager = getActivity().getAssets();
            boolean result = false;
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                inputStream = assetManager.open("qr_exampleuser_weixin");
                fos = new FileOutputStream(imagename);
                // Copies the asset in 1024-byte chunks until read returns 0 or -1.
                byte[] buff = new byte[1024];
                int size = 0;
                if (inputStream != null) {
                    while ((size = inputStream.read(buff)) > 0) {
                        fos.write(buff, 0, size);
                    }
                    fos.close();
                    inputStream.close();
                }
                result = true;
            } catch (IOException ignored) {
            } finally {
                try { if (fos != null) fos.close(); } catch (IOException ignored) {}
                try { if (inputStream != null) inputStream.close(); } catch (IOException ignored) {}
            }
            // A partly written file is deleted so the check below does not count it as saved.
            if (!result && fos != null) {
                new File(imagename).delete();
            }
            // If the output could not be opened, an image already at that path from an earlier copy
            // still counts as saved.
            File savedFile = result ? null : AppUtilKt.toFileOrNull(imagename);
            String message;
            // Either a fresh copy or a file already at the path leads to the gallery branch;
            // otherwise the account name is copied to the clipboard.
            if (result || (savedFile != null && savedFile.exists())) {
                // [保存至相册]
                File file = new File(imagename);
                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file so it
                // appears in the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                hostActivity.sendBroadcast(intent);
                message = "二维码已保存至相册，请在微信扫一扫中选择\"从相册选取二维码\"";
            } else {
                clipboard.setPrimaryClip(ClipData.newPlainText("微信", "exampleuser"));
                message = "微信号已复制到粘贴板";
            }
            Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_LONG).show();
            // [调起微信扫一扫]
            Intent intent = new Intent();
            // Starts the messaging app's launcher activity by component name; any exception, such
            // as the app not being installed, is swallowed below.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        }catch (Exception e) {}
        // Once permission is held, the result is true whether or not the copy or launch succeeded,
        // so onClick dismisses.
        return true;
    }

}
