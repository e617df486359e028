/*
 * Drives a junk scan and clean over five scan tasks (inner cache, temp files, large files,
 * obsolete APKs and memory) and relays progress to a listener on the main thread. A status field
 * enforces the order: scanning needs INIT, cleaning needs SCANNED, and reset or initStatus return
 * to INIT. Scan tasks post progress through the shared CleanHandler, which throttles item messages
 * unless filtering is off. It hands each message to a custom ActionHandler when one is set,
 * otherwise to DefaultActionHandler, which maps message codes to OnActionListener callbacks.
 */
package com.elravo.toollib.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.IntRange;

import com.blankj.utilcode.util.FileUtils;
import com.elravo.toollib.clean.model.GroupModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

public class CleanMaster {

    /**
     * Positions in scanTasks; the constructor must add the tasks in this same order for
     * getScannedSize(type) to pick the right one.
     */
    public static final int TASK_INNER_CACHE = 0;
    public static final int TASK_TEMP_FILE = 1;
    public static final int TASK_LARGE_FILE = 2;
    public static final int TASK_OBSOLETE_APK = 3;
    public static final int TASK_MEMORY = 4;

    private Context context;
    /**
     * Total of all tasks, captured at the end of a scan.
     */
    private AtomicLong scannedSize = new AtomicLong();
    private AtomicLong cleanedSize = new AtomicLong();
    private List<ScanTask> scanTasks = new ArrayList<>();
    private Status status = Status.INIT;

    private DefaultActionHandler defaultActionHandler = new DefaultActionHandler();
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread the
     * scan uses.
     */
    private CleanHandler cleanHandler = new CleanHandler(Looper.getMainLooper());
    /**
     * When set, this replaces the default handler for every message.
     */
    private ActionHandler actionHandler;

    private Future scanFuture;
    private Future cleanFuture;

    public CleanMaster(Context context) {
        this.context = context.getApplicationContext();

        scanTasks.add(new ScanInnerCache(cleanHandler));
        scanTasks.add(new ScanTempFile(cleanHandler));
        scanTasks.add(new ScanLargeFile(cleanHandler));
        scanTasks.add(new ScanObsoleteApk(cleanHandler));
        scanTasks.add(new ScanMemory(cleanHandler));
    }

    public void setFilterMsg(boolean filterMsg) {
        // True, the default, drops item messages that arrive within 16 ms of the last one sent.
        cleanHandler.filterMsg = filterMsg;
    }

    public void cancel() {
        cancelScan();
        cancelClean();
    }

    public void cancelScan() {
        if (this.scanFuture != null) {
            // Interrupts the running scan through its Future; the status is left unchanged.
            scanFuture.cancel(true);
        }
    }

    public void cancelClean() {
        if (this.cleanFuture != null) {
            cleanFuture.cancel(true);
        }
    }

    public void reload() {
        // Empties the task list, so a later scan runs no tasks and sums to zero.
        this.scanTasks.clear();
    }

    public void scanAsync() {
        // Throws IllegalStateException unless status is INIT, so a second scan without reset or
        // initStatus fails.
        checkStatus(Status.INIT);

        // Submitting, rather than executing, yields the Future that cancelScan uses.
        this.scanFuture = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).submit(new Runnable() {
            @Override
            public void run() {
                scanInternal();
            }
        });
    }

    public long scanSync() {
        checkStatus(Status.INIT);

        // Runs on the caller's thread and blocks until every task has finished.
        scanInternal();
        return this.scannedSize.get();
    }

    private void scanInternal() {
        // START_SCAN carries no ScanInfo; DefaultActionHandler reads none for this code.
        this.cleanHandler.sendEmptyMessage(CleanHandler.START_SCAN);

        this.status = Status.SCANNING;
        // Tasks run one after another, in list order, on the same thread.
        for (ScanTask task : this.scanTasks) {
            task.doInBackground(this.context);
        }
        // Stored before SCAN_FINISH is posted, so a listener reading getScannedSize in
        // onScannedFinish sees the final total.
        this.scannedSize.set(getCurrentScannedSize());

        this.cleanHandler.sendEmptyMessage(CleanHandler.SCAN_FINISH);

        this.status = Status.SCANNED;
    }

    public long getScannedSize(@IntRange(from = TASK_INNER_CACHE, to = TASK_MEMORY) int type) {
        // Indexes by position, so TASK_LARGE_FILE (2) picks the third task added in the
        // constructor.
        return this.scanTasks.get(type).getScannedSize();
    }

    public long getScannedSize() {
        return this.scannedSize.get();
    }

    /**
     * Sums the tasks' current counters, so during a scan it gives a running total.
     */
    public long getCurrentScannedSize() {
        long scannedSize = 0L;

        for (ScanTask task : this.scanTasks) {
            scannedSize += task.getScannedSize();
        }
        return scannedSize;
    }

    public void clean() {
        // Only a scanned state can be cleaned. The clean runs in the background, and status
        // becomes CLEANED after every task has cleaned.
        checkStatus(Status.SCANNED);

        this.cleanFuture = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).submit(new Runnable() {
            @Override
            public void run() {
                for (ScanTask task : scanTasks) {
                    task.clean(context);
                }
                status = Status.CLEANED;
            }
        });
    }

    public void reset() {
        // Zeroes each task's counter and the total, so the next scan starts from nothing.
        this.status = Status.INIT;
        for (ScanTask task : this.scanTasks) {
            task.scannedSize = 0L;
        }
        this.scannedSize.set(0L);
    }

    public Status getStatus() {
        return status;
    }

    private void checkStatus(Status statusIn) {
        // Comparing ordinals gives the same result as comparing the enum values.
        if (this.status.ordinal() != statusIn.ordinal()) {
            throw new IllegalStateException("wrong status");
        }
    }

    public void setActionHandler(ActionHandler handler) {
        this.actionHandler = handler;
    }

    public void setOnActionListener(DefaultActionHandler.OnActionListener listener) {
        this.defaultActionHandler.setOnActionListener(listener);
    }

    /**
     * Payload of item and completion messages: obj is a name, a path or a GroupModel depending on
     * the message, current and sum give progress, and size the reported size.
     */
    public static class ScanInfo {
        public Object obj;
        public int current;
        public int sum;
        public long size;
    }

    public static class DefaultActionHandler implements ActionHandler {

        private OnActionListener onActionListener;

        @Override
        public void handleMessage(Message msg) {
            if (onActionListener != null) {
                ScanInfo scanInfo = null;
                int current = 0;
                int sum = 0;
                long size = 0L;
                // START_SCAN and SCAN_FINISH are sent empty, so obj is null and those two cases
                // must not touch scanInfo.
                if (msg.obj != null) {
                    scanInfo = (ScanInfo) msg.obj;
                    current = scanInfo.current;
                    sum = scanInfo.sum;
                    size = scanInfo.size;
                }
                switch (msg.what) {
                    case CleanHandler.START_SCAN:
                        onActionListener.onScanStarted();
                        break;
                    case CleanHandler.AN_INTERNAL_CACHE:
                        onActionListener.onAppJunkScanned((String) scanInfo.obj, current, sum, size);
                        break;
                    case CleanHandler.APP_INNER_CACHE_SCANNED:
                        onActionListener.onAppJunkScanCompleted((GroupModel) scanInfo.obj);
                        break;
                    case CleanHandler.A_TEMP_FILE:
                        // Temp-file, large-file and APK messages carry a path, which is reduced to
                        // the file name before the callback.
                        String fileName = FileUtils.getFileName((String) scanInfo.obj);
                        onActionListener.onTempFileScanned(fileName, current, sum, size);
                        break;
                    case CleanHandler.TEMP_FILE_SCANNED:
                        onActionListener.onTempFileScanCompleted(((GroupModel) scanInfo.obj));
                        break;
                    case CleanHandler.A_LARGE_FILE:
                        String fileName1 = FileUtils.getFileName((String) scanInfo.obj);
                        onActionListener.onLargeFileScanned(fileName1, current, sum, size);
                        break;
                    case CleanHandler.LARGE_FILES_SCANNED:
                        onActionListener.onLargeFileScanCompleted((GroupModel) scanInfo.obj);
                        break;
                    case CleanHandler.AN_OBSOLETE_APK:
                        String name = FileUtils.getFileName((String) scanInfo.obj);
                        onActionListener.onObsoleteApkScanned(name, current, sum, size);
                        break;
                    case CleanHandler.OBSOLETE_APK_SCANNED:
                        onActionListener.onObsoleteApkScanCompleted((GroupModel) scanInfo.obj);
                        break;
                    case CleanHandler.SCAN_FINISH:
                        onActionListener.onScannedFinish();
                        break;
                    case CleanHandler.AN_APP_MEMORY:
                        onActionListener.onAppMemoryScanned((String) scanInfo.obj, current, sum, size);
                        break;
                    case CleanHandler.MEMORY_SCANNED:
                        GroupModel group = (GroupModel) scanInfo.obj;
                        onActionListener.onAppMemoryScanCompleted(group);
                        break;
                }
            }
        }

        public void setOnActionListener(OnActionListener listener) {
            this.onActionListener = listener;
        }

        public interface OnActionListener {
            void onScanStarted();

            void onAppJunkScanned(String name, int current, int sum, long size);

            void onTempFileScanned(String name, int current, int sum, long size);

            void onLargeFileScanned(String name, int current, int sum, long size);

            void onObsoleteApkScanned(String name, int current, int sum, long size);

            void onAppMemoryScanned(String name, int current, int sum, long size);

            void onAppJunkScanCompleted(GroupModel group);

            void onLargeFileScanCompleted(GroupModel group);

            void onTempFileScanCompleted(GroupModel group);

            void onObsoleteApkScanCompleted(GroupModel group);

            void onAppMemoryScanCompleted(GroupModel group);

            void onScannedFinish();
        }
    }

    private enum Status {
        INIT,
        SCANNING,
        SCANNED,
        CLEANING,
        CLEANED;

    }

    public class CleanHandler extends Handler {
        /**
         * Minimum gap, in milliseconds, between throttled item messages.
         */
        private static final int SEND_INTERVAL = 16;
        private long lastSendTime;
        /**
         * Starts as true, so throttling stays on until setFilterMsg(false) is called.
         */
        private boolean filterMsg = true;
        public static final int START_SCAN = 1000;
        public static final int AN_INTERNAL_CACHE = 100;
        public static final int APP_INNER_CACHE_SCANNED = 110;
        public static final int A_TEMP_FILE = 200;
        public static final int TEMP_FILE_SCANNED = 210;
        public static final int A_LARGE_FILE = 300;
        public static final int LARGE_FILES_SCANNED = 310;
        public static final int AN_OBSOLETE_APK = 400;
        public static final int OBSOLETE_APK_SCANNED = 410;
        public static final int AN_APP_MEMORY = 500;
        public static final int MEMORY_SCANNED = 510;
        public static final int SCAN_FINISH = 1001;

        /**
         * Private, so only CleanMaster creates the handler that it shares with the scan tasks.
         */
        private CleanHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Read when each message is delivered, so a handler set in the middle of a scan
            // receives the later messages.
            if (CleanMaster.this.actionHandler == null) {
                CleanMaster.this.defaultActionHandler.handleMessage(msg);
            } else {
                CleanMaster.this.actionHandler.handleMessage(msg);
            }
        }

        /**
         * Sends only when 16 ms have passed since the last send: of messages at 0, 10 and 20 ms,
         * the 0 and 20 ms ones go out and the 10 ms one is dropped. lastSendTime starts at 0, so
         * the first message always passes.
         */
        public void sendDiscoveryFiltered(int what, Object obj, int current, int sum, long size) {
            long now = System.currentTimeMillis();
            if (now - lastSendTime >= SEND_INTERVAL) {
                sendDiscovery(what, obj, current, sum, size);

                lastSendTime = System.currentTimeMillis();
            }
        }

        public void sendItemDiscoveryed(int what, Object obj, int current, int sum, long size) {
            if (filterMsg) {
                sendDiscoveryFiltered(what, obj, current, sum, size);
            } else {
                sendDiscovery(what, obj, current, sum, size);
            }
        }

        /**
         * Always posts, with a new ScanInfo for each message.
         */
        public void sendDiscovery(int what, Object obj, int current, int sum, long size) {
            Message msg = this.obtainMessage();
            msg.what = what;

            ScanInfo scanInfo = new ScanInfo();
            scanInfo.obj = obj;
            scanInfo.current = current;
            scanInfo.sum = sum;
            scanInfo.size = size;
            msg.obj = scanInfo;

            this.sendMessage(msg);

        }
    }

    public interface ActionHandler {
        void handleMessage(Message message);
    }

    public void setCleanable() {
        // Forces SCANNED, so clean can run on this instance without a scan.
        this.status = Status.SCANNED;
    }

    public void setInit() {
        this.status = Status.INIT;
    }

    /**
     * 初始化状态
     */
    public void initStatus() {
        this.status = Status.INIT;
    }

    /**
     * 已安装程序数量
     */
    public int getPackageSize() {
        PackageManager packageManager = context.getPackageManager();
        // GET_META_DATA adds meta-data to each entry; only the count is used.
        List<ApplicationInfo> installedPackages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        return installedPackages.size();
    }


    public int getAllCursor() {
        //扫描文件
        Uri filesUri = MediaStore.Files.getContentUri("external");
        String[] columns = {MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATA};
        Cursor cursor = null;
        try {
            // Counts every row of the external MediaStore files table. Any exception, including
            // one from a null cursor, yields 0, and the finally block closes any cursor obtained.
            cursor = context.getContentResolver().query(filesUri, columns, null, null, null);
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
