/*
 * Each instance sends one HTTP request with a shared OkHttp client on a new background thread.
 * Send turns the form map into a JSON string or key=value pairs joined by &, and appends it as a
 * query string for "get". DoSend builds and runs the call, stores the response body in Text() or
 * the exception text in Error(), logs them, and posts callback through MainApplication's handler.
 * Both fields are set on the worker thread before callback is posted.
 */
package com.obtafen.base.common;

import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.obtafen.base.MainApplication;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WebUtil {

    private static OkHttpClient client = new OkHttpClient();
    private static Gson gson = new Gson();

    private ArrayMap<String,Object> _form = null;
    private String _url = null;

    public WebUtil(String url){
        _url = url;
    }
    public WebUtil(String url,ArrayMap<String,Object> form){
        _url = url;
        _form = form;
    }

    /**
     * A random value per instance, with dashes stripped, that tags log lines so concurrent
     * requests can be told apart.
     */
    private String guid = UUID.randomUUID().toString().replace("-","");
    private String LogTag(){
        return "WebUtil : " + guid + " ->";
    }

    private String _error = null;
    public String Error(){
        return _error;
    }
    public boolean logError = true;
    private void LogError(){
        if (logError) {
            if (_error != null){
                Log.v("WWW",LogTag() + " error -> " + Error());
            }
        }

    }


    public boolean logText = true;
    private String _text = null;
    public String Text(){
        return  _text;
    }
    private void LogText(){
        if (logText) {
            if (_text != null){
                Log.v("WWW",LogTag() + " text -> " + Text());
            }
        }

    }


    public boolean logSend = true;
    public Runnable callback;
    public void Send(){
        Send(null);
    }
    public void Send(String method){
        Send(method,null);
    }
    /**
     * The method and format switches are case-sensitive, so only lowercase "get", "post", "json"
     * and "form" match. Form values are joined without URL encoding: {a=1, b=x} gives "a=1&b=x".
     * An empty form leaves data null, so nothing is appended.
     */
    public void Send(String method,String format){

        if (method == null){
            method = "get";
        }

        if (format == null){
            format = "";
        }

        String url = _url;


        String data = null;

        switch (format){
            case "json":
                data = gson.toJson(_form);
                break;
            case "form":
                for (int i=0 ;i< _form.size();i++) {
                    String key = _form.keyAt(i);
                    if (i == 0){
                        data = key + "=" + _form.get(key);
                    }else
                    {
                        data += "&" + key + "=" + _form.get(key);
                    }
                }
                break;
        }
        switch (method){
            case "get":
                if (data != null){
                    url += "?" + data;
                }
                break;
            // The URL stays unchanged for post, and data becomes the request body in DoSend.
            case "post":

                break;
        }


        if (logSend){
            Log.v("WWW",LogTag() + " " + url + " <" + method + "> " + data);
        }

        DoSend(url,method,format,data);



    }
    /**
     * Public, so it can also be called directly with a prebuilt URL and body; each call starts its
     * own thread.
     */
    public void DoSend(String url,String method,String format,String data){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = null;

                switch (method){
                    case "get":
                        request = new Request.Builder()
                                .url(url)
                                .build();
                        break;
                    case "post":
                        MediaType mediaType = null;
                        switch (format){
                            case "json":
                                mediaType = MediaType.parse("application/json; charset=utf-8");
                                break;
                            case "form":
                                mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
                                break;
                        }

                        // With a format other than json or form, the media type is null, and no
                        // data sends an empty body.
                        RequestBody body = RequestBody.create(mediaType, data == null ? "" : data);
                        request = new Request.Builder().post(body).url(url).build();

                        break;
                }

                // Try-with-resources closes the response. OkHttp does not throw on HTTP error
                // statuses, so a 404 page still lands in _text with _error untouched.
                try (Response response = client.newCall(request).execute()) {
                    _text = response.body().string();

                } catch (Exception e) {
                    // The concatenation stores the exception's toString, meaning its class name
                    // plus any message.
                    _error = "" + e;

                }
                LogError();
                LogText();
                if (callback != null){
                    MainApplication.getHandler().post(callback);
                }

            }
        }).start();

    }

}
