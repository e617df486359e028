package com.elravo.toollib.accessibility;

import com.blankj.utilcode.util.Utils;

/**
 * Hands out the one instance of each worker, made on first use with the application context (made
 * again if the application is a new one).
 */
public class SafeWorkerAccessor {
    private static BoostWorker boostWorker;
    private static SecurityWork securityWork;
    private static CleanCacheWorker cleanCacheWorker;

    public static synchronized BoostWorker getBoostWorker() {
        if (boostWorker == null || boostWorker.context != Utils.getContext()) {
            boostWorker = new BoostWorker(Utils.getContext());
        }
        return boostWorker;
    }

    public static synchronized SecurityWork getSecurityworker() {
        if (securityWork == null || securityWork.context != Utils.getContext()) {
            securityWork = new SecurityWork(Utils.getContext());
        }
        return securityWork;
    }

    public static synchronized CleanCacheWorker getCleanCleanCacheWorker() {
        if (cleanCacheWorker == null || cleanCacheWorker.context != Utils.getContext()) {
            cleanCacheWorker = new CleanCacheWorker(Utils.getContext());
        }
        return cleanCacheWorker;
    }
}
