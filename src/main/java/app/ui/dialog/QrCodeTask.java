/*
 * Draws a pay link as a QR code off the UI thread, then shows it in a dialog that can't be
 * cancelled. Closing that dialog goes to PaidConfirmListener, which switches the main AlipayDialog
 * to its paid-confirmation step.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import app.log.core.output.Logger;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("StaticFieldLeak")
public class QrCodeTask extends AsyncTask<String, Integer, Bitmap> {
    public QrCodeTask(AlipayDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Only the first argument is encoded. It is drawn as an 800 by 800 image with UTF-8, error
     * correction H and a 1-module margin. If encoding fails, the error is logged and null is
     * returned.
     */
    @Override
    public Bitmap doInBackground(String... strings) {
        String content = strings[0];
        Bitmap bitmap = null;
        Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
        hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //容错级别
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        //设置空白边距的宽度
        hintMap.put(EncodeHintType.MARGIN, 1);
        // 图像数据转换，使用了矩阵转换
        BitMatrix bitMatrix;
        try {
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    800, 800, hintMap);
            int[] pixels = new int[800 * 800];
            // Walks the matrix row by row into a flat pixel array at y*800+x, e.g. x=10, y=2 gives
            // 1610; set modules are opaque black and the rest opaque white.
            for (int y = 0; y < 800; y++) {
                for (int x = 0; x < 800; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * 800 + x] = 0xff000000;
                    } else {
                        pixels[y * 800 + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 800, 0, 0, 800, 800);
        } catch (WriterException e) {
            Logger.error(e.getMessage());
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap o) {
        super.onPostExecute(o);
        LinearLayout im = new LinearLayout(dialog.context);
        ImageView iv = new ImageView(dialog.context);
        iv.setImageBitmap(o);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        im.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 16 dp on the sides and 10 dp on top, converted to pixels for this context.
        im.setPadding(AppUtilKt.dpToPx(dialog.context, 16f), AppUtilKt.dpToPx(dialog.context, 10f), AppUtilKt.dpToPx(dialog.context, 16f), 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
        AlertDialog.Builder params = builder;
        params.setTitle("支付宝扫码支付");
        params.setView(im);
        params.setCancelable(false);
        params.setNegativeButton("关闭", new PaidConfirmListener(QrCodeTask.this));
        builder.show();
    }

    /**
     * The dialog whose context hosts the QR dialog and whose buttons PaidConfirmListener changes.
     */
    public final AlipayDialog dialog;
}
