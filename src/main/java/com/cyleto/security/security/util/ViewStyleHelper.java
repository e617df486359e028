/*
 * Both style methods have empty bodies, so calling them leaves the given views unchanged.
 */
package com.cyleto.security.security.util;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

public class ViewStyleHelper {

    public static void applyTextStyle(Context context, TextView textView){
    }

    public static void applyRadioButtonStyle(Context context, RadioButton radioButton){
    }
}
