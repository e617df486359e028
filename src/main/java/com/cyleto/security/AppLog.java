package com.cyleto.security;

import android.util.Log;

public class AppLog {
    public static <T> void log(T arg){
        // Uses a fixed tag.
        logWithTag("mmmm",arg);
    }
    public static <T> void logWithTag(String tag, T arg){
        // A null tag or null argument logs nothing. Everything else goes out at error level.
        if(tag==null||arg==null)return;
        Log.e(tag,arg.toString());
    }

}
