/*
 * Small file helpers for Java-serialized objects, plain text and assets. Objects are saved and
 * loaded either by absolute path or by name inside the app's private files directory. The FilesDir
 * variants build the path through getFilesDirPath, then call writeObject, or isFile followed by
 * readObject, so a missing file reads back as null rather than failing. Most read helpers print
 * failures and return null instead of throwing.
 */
package com.cyleto.security.security.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileUtil {

    /**
     * Reads one serialized object and casts it unchecked to the caller's type, so a wrong type
     * fails later at the caller's assignment. An unknown class yields null, while I/O errors
     * propagate.
     */
    public static <T> T readObject(String filepath) throws FileNotFoundException, IOException{
        T result = null;
        try {
            FileInputStream fis = new FileInputStream(filepath);
            ObjectInputStream is = new ObjectInputStream(fis);
            result = (T)is.readObject();
            is.close();
            fis.close();
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }

        return result;
    }

    public static <T> T readObjectFromFilesDir(Context context, String filename){
        T result = null;
        String filepath = null;

        try {
            filepath = getFilesDirPath(context) + File.separatorChar + filename;

            // Checking first means an absent file gives null without any exception being printed.
            if (isFile(filepath)) {
                result = readObject(filepath);
            }
        } catch (IOException e){
            e.printStackTrace();
        }

        return result;
    }

    public static void writeObject(String filepath, Serializable obj) throws IOException{
        File file = new File(filepath);
        String dirpath = file.getParent();
        File dirFile = new File(dirpath);

        // getParent is null for a bare file name, and then no directory is created. Otherwise any
        // missing parent directories are made before the stream opens.
        if(dirpath != null && !isDirectory(dirpath)){
            dirFile.mkdirs();
        }

        // An existing file at this path is truncated and replaced.
        FileOutputStream fos = new FileOutputStream(filepath);
        ObjectOutputStream os = new ObjectOutputStream(fos);

        os.writeObject(obj);
        os.close();
        fos.close();
    }

    public static void writeObjectToFilesDir(Context context, Serializable obj, String filename) throws IOException{
        String filesDirPath = FileUtil.getFilesDirPath(context);
        String filepath = filesDirPath + File.separatorChar + filename;
        FileUtil.writeObject(filepath, obj);
    }

    public static String getFilesDirPath(Context context){
        String path = context.getFilesDir().getPath();

        // If getFilesDir gives an empty path, a per-package directory path is built from the
        // package name and created instead.
        if(path.length() == 0){
            path = "/data/data/" + context.getPackageName() + "/files";
            File dir = new File(path);
            dir.mkdirs();
        }

        return path;
    }

    public static boolean isFile(String filepath){
        File obj = new File(filepath);
        return obj.exists() && !obj.isDirectory();
    }

    public static boolean isDirectory(String dirpath){
        File dir = new File(dirpath);
        return dir.exists() && dir.isDirectory();
    }

    public static String readAsset( Context context, String filename){
        String result = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(filename);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8. Any IOException leaves the result null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");
        }catch (IOException e){
            e.printStackTrace();
        }
        return result;
    }

    public static String readTextFile(Context context, String filePath) {
        String result = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            String buf = "";
            BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath));
            // Every line, including the last, gets a '\n' appended. A non-empty file therefore
            // always comes back ending in a newline, and its original line endings become '\n'.
            while ((buf = bufferedReader.readLine()) != null) {
                stringBuilder.append(buf);
                stringBuilder.append('\n');
            }

            bufferedReader.close();
            result = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void writeText(String filePath, String text) throws IOException {
        BufferedWriter writer = null;
        try {
            // FileWriter truncates the target. Failures while opening or writing are ignored, but
            // an IOException from close still reaches the caller.
            writer = new BufferedWriter(new FileWriter(filePath));
            writer.write(text);
        } catch (Throwable e) {
            // 打开或写入失败时忽略
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
