// Stand-in for com.daldarel.adhub.AdResponseCallback (daldarel ad SDK, not served): an okhttp callback
// split into success (2xx response) and error.
package com.daldarel.adhub;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class AdResponseCallback implements Callback {

    public abstract void onSuccess(Response resp);

    public abstract void onError(Object obj);

    @Override
    public void onFailure(Call call, IOException e) {
        onError(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            onError(response);
        }
        response.close();
    }
}
