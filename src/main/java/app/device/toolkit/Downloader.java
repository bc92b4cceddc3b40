/*
 * Downloads a URL to a local file on a new background thread and reports progress, failure and
 * success through a DownloadListener2, which may be null. Each run opens a GET connection, creates
 * the parent folder of the target path, then streams the body in 2048-byte chunks into the file.
 * Both streams are closed before onSuccess is called. The totalBytes and downloadedBytes fields
 * are reset at the start of each run and updated by that thread, so concurrent downloads on one
 * instance share them.
 */
package app.device.toolkit;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
  /**
   * Comes from the response's Content-Length, which is -1 when the server sends none.
   */
  public long totalBytes;
  public long downloadedBytes;

  public Downloader() {

  }

  public static interface DownloadListener2 {
    public void onSuccess(String path);

    public void onFailure(String error);

    public void onProgress(int progress, long downloaded, long total);
  }

  /**
   * Returns at once, and every listener callback runs on the new thread rather than the caller's.
   */
  public void download(final String url, final String path, final DownloadListener2 listener) {
    new Thread(new Runnable() {

      @Override
      public void run() {
        HttpURLConnection conn = null;
        InputStream input = null;
        FileOutputStream fos = null;

        totalBytes = 0;
        downloadedBytes = 0;
        try {
          // Any exception while building the connection reports "OpenConnection failed:" and ends
          // the run before anything is written to disk.
          URL u = new URL(url);
          conn = (HttpURLConnection) u.openConnection();

          conn.setDoOutput(false);
          conn.setDoInput(true);
          conn.setUseCaches(false);
          conn.setRequestMethod("GET");
        } catch (Exception e) {
          e.printStackTrace();
          if (listener != null) {
            listener.onFailure("OpenConnection failed:" + e.getMessage());
          }
          return;
        }

        // The parent folder is the text before the last separator: "/sdcard/a/b.apk" gives
        // "/sdcard/a", and a bare "b.apk" gives "".
        String folder = "";
        if (TextUtils.isEmpty(path)) {
          folder = path;
        }
        else {
          int index = path.lastIndexOf(File.separator);
          if (index == -1) {
            folder = "";
          }
          else {
            folder = path.substring(0, index);
          }
        }
        File file = new File(folder);
        if (!file.exists()) {
          file.mkdirs();
        }

        boolean success = false;
        try {
          // The request is actually sent here, so network and HTTP errors reach the catch below as
          // "Read failed:".
          input = conn.getInputStream();
          totalBytes = conn.getContentLength();
          File targetFile = new File(path);
          targetFile.createNewFile();
          fos = new FileOutputStream(targetFile);
          byte[] buffer = new byte[2048];
          int read = 0;
          downloadedBytes = 0;
          while (true) {
            read = input.read(buffer);
            if (read == -1) {
              break;
            }
            fos.write(buffer, 0, read);
            if (listener != null) {
              // The byte counter only advances when a listener is present.
              downloadedBytes += read;
              int progress;
              // With an unknown length, progress stays 0. With a known length, 1536 of 4096 bytes
              // gives 0.375, which becomes 37.
              if (totalBytes <= 0) {
                progress = 0;
              }
              else {
                double percent = downloadedBytes * 1.0 / totalBytes;
                progress = (int) (percent * 100);
              }
              listener.onProgress(progress, downloadedBytes, totalBytes);
            }
          }
          success = true;
        } catch (Exception e) {
          e.printStackTrace();
          if (listener != null) {
            listener.onFailure("Read failed:" + e.getMessage());
          }
        } finally {
          if (input != null) {
            try {
              input.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
          if (fos != null) {
            try {
              fos.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }

        // onSuccess fires only after the loop reached end of stream and both streams were closed;
        // onFailure and onSuccess never both fire.
        if (success) {
          if (listener != null) {
            listener.onSuccess(path);
          }
        }
      }
    }).start();
  }
}
