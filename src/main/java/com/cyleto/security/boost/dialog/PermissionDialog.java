/*
 * A DialogEvents that shows the request_clean_cache_dialog layout and adds no behaviour of its
 * own.
 */
package com.cyleto.security.boost.dialog;

import android.content.Context;

import com.cyleto.security.R;

public class PermissionDialog extends DialogEvents {

  public PermissionDialog(Context context) {
    super(context, R.layout.request_clean_cache_dialog);
  }
}
