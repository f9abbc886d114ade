/*
 * Screen that loads a test layout and, from onTest, sends a string request to the static url,
 * logging the response text at info level or the error's message at error level.
 */
package com.dream.network.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.dream.network.HttpError;
import com.dream.network.R;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;

public class TestActivity extends AppCompatActivity {
    private String TAG="TestActivity";
    /** The address of the test request; a run points it at its own server. */
    public static String url="http://203.0.113.10:8080/fox/test/testRequest?name=张三";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_activity_test);
    }

    /**
     * The single View parameter is the signature a layout onClick attribute needs to call this
     * method.
     */
    public void onTest(View view) {
        StringRequest request = new StringRequest(url
                 , new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,"response : "+response);
            }

            @Override
            public void onFailure(HttpError error) {
                Log.e(TAG,"error : "+error.getMessage());
            }
        });
        // The listener is attached in the constructor, before execute is called.
        request.execute();
    }
}
