/*
 * Reads the first line of a file and parses it as a Double. It returns null when the file is
 * empty, when the line does not parse, or when any other exception occurs; in the last two cases
 * it prints the stack trace. A FileNotFoundException is the only failure passed on to the caller.
 */
package com.elravo.toollib.cpu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public class OneLineReader {
    private static final String TAG = OneLineReader.class.getSimpleName();

    public static Double getValue(String path) throws FileNotFoundException {
        Double ret = null;
        try {
            File f = new File(path);
            FileInputStream fis = new FileInputStream(f);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            // Only the first line is read. For example, a file holding "1.5" then "2.0" gives 1.5.
            String val = br.readLine();
            br.close();
            isr.close();
            fis.close();
            if (val != null) {
                try {
                    // Double.parseDouble trims leading and trailing whitespace first. A line such
                    // as "abc" throws, which leaves the result null.
                    ret = Double.parseDouble(val);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (FileNotFoundException ex) {
            // A missing file is rethrown so that callers can tell an absent file apart from one
            // that could not be parsed.
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }
}
