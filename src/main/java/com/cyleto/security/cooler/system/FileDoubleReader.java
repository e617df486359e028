package com.cyleto.security.cooler.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public class FileDoubleReader {
    private static final String TAG = FileDoubleReader.class.getSimpleName();

    /**
     * @param fileName path of the file whose first line is read
     * @return the parsed number, or null if the first line is missing or not a number
     */
    public static Double readDouble(String fileName) throws FileNotFoundException {
        Double result = null;
        try {
            File file = new File(fileName);
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            // Only the first line matters; the reader is closed right after reading it, before any
            // parsing.
            String line = br.readLine();
            br.close();
            isr.close();
            fis.close();
            if (line != null) {
                try {
                    // The whole line is parsed, so a value like "42.5" works but "42.5 C" falls to
                    // the catch and leaves null.
                    result = Double.parseDouble(line);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
