// Stand-in for daldarel.com.scanviruslib.VirusScanner (daldarel virus-scan library, not served): a small
// working engine. It scans what the phone holds, the installed packages (their APK files) and the APK
// files on shared storage, against the signature list shipped in assets/scanviruslib/signatures.txt
// (package names and MD5 / SHA-256 digests of APK files), and removes what it found: an uninstall
// request for a package, a file delete for an APK file. Listener calls arrive on the main thread.
package daldarel.com.scanviruslib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import daldarel.com.scanviruslib.model.VirusInfo;

public class VirusScanner {

    private static final String TAG = "VirusScanner";
    static final String SIGNATURE_ASSET = "scanviruslib/signatures.txt";
    private static final int MAX_DEPTH = 8;

    public interface ScanListener {
        void onProgress(String path, int count);

        void onVirusFound(String applicationName, String virusName, int index);

        void onScanFinished();
    }

    /** One thing to scan: an installed package (packageName set) or an APK file on storage. */
    private static class Target {
        String packageName;
        /** package name inside an APK file on storage */
        String archivePackage;
        String name;
        File file;
    }

    private static class Finding {
        Target target;
        String virus;
    }

    private static VirusScanner instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> packageSignatures = new HashMap<>();
    private final Map<String, String> digestSignatures = new HashMap<>();
    private final List<Finding> findings = new ArrayList<>();
    private List<Target> targets;
    private volatile ScanListener listener;
    private volatile boolean released;

    private VirusScanner(Context context) {
        this.context = context.getApplicationContext();
        loadSignatures();
    }

    public static synchronized VirusScanner getInstance(Context context) {
        if (instance == null) {
            instance = new VirusScanner(context);
        }
        return instance;
    }

    public void setScanListener(ScanListener listener) {
        this.listener = listener;
    }

    /** Number of items startScan will look at: installed packages plus APK files on storage. */
    public synchronized int getTotalCount() {
        targets = collectTargets();
        return targets.size();
    }

    /** Blocking scan; run it off the main thread. */
    public void startScan() {
        List<Target> list;
        synchronized (this) {
            if (targets == null) {
                targets = collectTargets();
            }
            list = targets;
            targets = null;
            findings.clear();
        }
        int count = 0;
        for (int i = 0; i < list.size() && !released; i++) {
            Target target = list.get(i);
            String virus = match(target);
            count++;
            postProgress(target.file != null ? target.file.getAbsolutePath() : target.packageName, count);
            if (virus != null) {
                Finding finding = new Finding();
                finding.target = target;
                finding.virus = virus;
                synchronized (this) {
                    findings.add(finding);
                }
                postVirusFound(target.name, virus, i);
            }
        }
        if (!released) {
            postFinished();
        }
    }

    /**
     * Removes the findings named in the list: installed packages get an uninstall request, APK files
     * are deleted. Findings are matched by app name and virus name.
     */
    public void deleteViruses(List<VirusInfo> viruses) {
        if (viruses == null) {
            return;
        }
        List<Finding> toDelete = new ArrayList<>();
        synchronized (this) {
            Iterator<Finding> it = findings.iterator();
            while (it.hasNext()) {
                Finding finding = it.next();
                for (VirusInfo info : viruses) {
                    if (equal(info.getApp(), finding.target.name) && equal(info.getVirus(), finding.virus)) {
                        toDelete.add(finding);
                        it.remove();
                        break;
                    }
                }
            }
        }
        for (Finding finding : toDelete) {
            Target target = finding.target;
            if (target.packageName != null && isInstalled(target.packageName)) {
                Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + target.packageName));
                uninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(uninstall);
                } catch (RuntimeException e) {
                    Log.e(TAG, "uninstall request failed for " + target.packageName, e);
                }
            } else if (target.file != null && target.file.exists() && !target.file.delete()) {
                Log.e(TAG, "could not delete " + target.file);
            }
        }
    }

    /** Stops a running scan and drops the listener; the next getInstance builds a new scanner. */
    public void release() {
        released = true;
        listener = null;
        synchronized (VirusScanner.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    // ---- signatures ----

    /**
     * Lines of the list: "package:&lt;package name&gt;:&lt;virus name&gt;", "md5:&lt;hex&gt;:&lt;virus name&gt;" or
     * "sha256:&lt;hex&gt;:&lt;virus name&gt;"; blank lines and lines starting with # are skipped.
     */
    private void loadSignatures() {
        InputStream in = null;
        try {
            in = context.getAssets().open(SIGNATURE_ASSET);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split(":", 3);
                if (parts.length != 3) {
                    continue;
                }
                String type = parts[0].trim().toLowerCase(Locale.US);
                String value = parts[1].trim();
                String virus = parts[2].trim();
                if (type.equals("package")) {
                    packageSignatures.put(value, virus);
                } else if (type.equals("md5") || type.equals("sha256")) {
                    digestSignatures.put(type + ":" + value.toLowerCase(Locale.US), virus);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "no signature list", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private String match(Target target) {
        if (target.packageName != null && packageSignatures.containsKey(target.packageName)) {
            return packageSignatures.get(target.packageName);
        }
        if (target.archivePackage != null && packageSignatures.containsKey(target.archivePackage)) {
            return packageSignatures.get(target.archivePackage);
        }
        if (target.file == null || !target.file.isFile() || digestSignatures.isEmpty()) {
            return null;
        }
        String[] digests = digests(target.file);
        if (digests == null) {
            return null;
        }
        String virus = digestSignatures.get("md5:" + digests[0]);
        return virus != null ? virus : digestSignatures.get("sha256:" + digests[1]);
    }

    private static String[] digests(File file) {
        InputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            in = new FileInputStream(file);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
                sha256.update(buffer, 0, n);
            }
            return new String[]{hex(md5.digest()), hex(sha256.digest())};
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ---- what the phone holds ----

    private List<Target> collectTargets() {
        List<Target> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals(context.getPackageName())) {
                continue;
            }
            Target target = new Target();
            target.packageName = info.packageName;
            ApplicationInfo ai = info.applicationInfo;
            target.name = ai != null ? String.valueOf(ai.loadLabel(pm)) : info.packageName;
            if (ai != null && ai.sourceDir != null) {
                target.file = new File(ai.sourceDir);
            }
            list.add(target);
        }
        File storage = Environment.getExternalStorageDirectory();
        if (storage != null) {
            collectApkFiles(pm, storage, 0, list);
        }
        return list;
    }

    private void collectApkFiles(PackageManager pm, File dir, int depth, List<Target> list) {
        File[] files = dir.listFiles();
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    collectApkFiles(pm, file, depth + 1, list);
                }
            } else if (file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
                Target target = new Target();
                target.file = file;
                target.name = file.getName();
                PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (archive != null) {
                    target.archivePackage = archive.packageName;
                    if (archive.applicationInfo != null) {
                        archive.applicationInfo.sourceDir = file.getAbsolutePath();
                        archive.applicationInfo.publicSourceDir = file.getAbsolutePath();
                        target.name = String.valueOf(archive.applicationInfo.loadLabel(pm));
                    }
                }
                list.add(target);
            }
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // ---- listener calls on the main thread ----

    private void postProgress(final String path, final int count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanListener l = listener;
                if (l != null) {
                    l.onProgress(path, count);
                }
            }
        });
    }

    private void postVirusFound(final String app, final String virus, final int index) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanListener l = listener;
                if (l != null) {
                    l.onVirusFound(app, virus, index);
                }
            }
        });
    }

    private void postFinished() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ScanListener l = listener;
                if (l != null) {
                    l.onScanFinished();
                }
            }
        });
    }
}
