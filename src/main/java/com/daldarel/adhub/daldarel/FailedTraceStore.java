/*
 * Stores trace URLs whose request failed and resends them later. Each failed URL is written to a
 * file named by the MD5 hex of the URL, and traceFiles maps that name to the file; a later success
 * deletes both. Each traceFailure or traceError call first queues a resend of all stored URLs on
 * one background thread, then sends the new one. Stored files are cleared when the app version
 * code changes.
 */
package com.daldarel.adhub.daldarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.daldarel.adhub.AdManager;
import com.daldarel.adhub.AdResponseCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public class FailedTraceStore {

  /**
   * Volatile so that the double-checked locking in getInstance hands out a fully built store.
   */
  private static volatile FailedTraceStore instance;

  private final File traceDir;

  /**
   * Keys are file names, which are the MD5 hex of the stored URL; updates synchronize on the map
   * itself.
   */
  private final Map<String, File> traceFiles = new HashMap<>();

  private Executor executor = Executors.newSingleThreadExecutor();

  private FailedTraceStore(Context context) {
    traceDir = new File(context.getFilesDir(), "noah_ad_failed_trace");
    if (!traceDir.exists()) {
      traceDir.mkdir();
    }

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    // 0 is returned when no version has been stored yet, so a first run with a nonzero version
    // code also clears the directory.
    int oldVersion = sharedPreferences.getInt("VERSION_CODE", 0);

    int version = getVersionCode(context);

    if (oldVersion != version) {
      sharedPreferences.edit().putInt("VERSION_CODE", version).apply();
      final File[] files = traceDir.listFiles();
      for (File file : files) {
        file.delete();
      }
    }

    // Refills the map from the files that remain, so pending traces survive restarts.
    final File[] fileList = traceDir.listFiles();
    if (fileList != null) {
      for (File file : fileList) {
        traceFiles.put(file.getName(), file);
      }
    }
  }

  public static FailedTraceStore getInstance(Context context) {
    if (instance == null) {
      synchronized (FailedTraceStore.class) {
        if (instance == null) {
          instance = new FailedTraceStore(context);
        }
      }
    }
    return instance;
  }

  /**
   * Falls back to 0 when the package info cannot be found.
   */
  private int getVersionCode(Context context) {
    int versionCode = 0;
    try {
      PackageManager manager = context.getPackageManager();
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return versionCode;
  }

  public void traceFailure(String reqUrl) {
    retryPendingTraces();
    sendTrace(reqUrl);
  }

  public void traceError(String errLog) {
    retryPendingTraces();
    sendTrace(errLog);
  }

  /**
   * Copies the files under the lock and sends outside it, so request callbacks can change the map
   * meanwhile; only the first line of each file is resent.
   */
  private void retryPendingTraces() {
    executor.execute(new Runnable() {
      @Override public void run() {
        List<File> traceFilesCopy = new ArrayList<>();
        synchronized (traceFiles) {
          if (traceFiles.size() == 0) {
            return;
          }
          for (Map.Entry<String, File> entry : traceFiles.entrySet()) {
            traceFilesCopy.add(entry.getValue());
          }
        }

        for (File file : traceFilesCopy) {
          String url = null;
          try {
            final InputStream inputStream = new FileInputStream(file);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            url = reader.readLine();
          } catch (IOException e) {
            e.printStackTrace();
          }
          // A null url, from a read error or an empty file, makes sendTrace return without sending
          // anything.
          sendTrace(url);
        }
      }
    });
  }

  /**
   * Sends the trace as an asynchronous request. Success removes its stored file, and failure
   * writes the file again, overwriting any copy with the same key.
   */
  private void sendTrace(final String trace) {
    if (trace == null) {
      return;
    }
    Request request = new Request.Builder().url(trace).build();

    AdManager.httpClient.newCall(request).enqueue(new AdResponseCallback() {
      @Override public void onSuccess(Response resp) {
        LogUtils.d(trace + " trace success");
        // remove from cache file
        String traceKey = EncryptUtils.encryptMD5ToString(trace);
        File file = traceFiles.get(traceKey);
        if (file != null) {
          file.delete();
          synchronized (traceFiles) {
            traceFiles.remove(traceKey);
          }
        }
      }

      @Override public void onError(Object obj) {
        LogUtils.d(trace + " trace fail");
        String traceKey = EncryptUtils.encryptMD5ToString(trace);
        File file = new File(traceDir, traceKey);

        PrintWriter writer = null;
        try {
          writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file)));
          writer.print(trace);
          synchronized (traceFiles) {
            traceFiles.put(traceKey, file);
          }
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } finally {
          if (writer != null) {
            writer.close();
          }
        }
      }
    });
  }
}
