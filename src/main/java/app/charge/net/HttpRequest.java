/*
 * Builds and runs one blocking HTTP GET or POST over HttpURLConnection. Builder gathers the url,
 * the method (GET by default), params, extra headers, timeouts and a callback, and build copies
 * these into an HttpRequest. execute picks doGet or doPost. Each of these attaches the device and
 * app headers from MyApplication, then the per-request headers, then hands the connection to
 * readResponse. readResponse returns the status and both bodies and closes the connection.
 * executeAsync passes the request to HttpTask, which delivers the result to the callback.
 */
package app.charge.net;

import android.util.Log;

import app.util.LogUtil;
import app.util.StringUtils;

import com.telrinor.app.charge.MyApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequest {
    public String url;
    public String method;
    public ArrayList<NameValuePair> params;
    public ArrayList<NameValuePair> headers;
    public int readTimeout;
    public int connectTimeout;
    public HttpCallback callback;

    /**
     * The builder's lists are assigned by reference, not copied, so adding to the builder after
     * build also changes this request.
     */
    public HttpRequest(Builder builder) {
        this.url = Builder.getUrl(builder);
        this.method = Builder.getMethod(builder);
        this.params = Builder.getParams(builder);
        this.headers = Builder.getHeaders(builder);
        this.readTimeout = Builder.getReadTimeout(builder);
        this.connectTimeout = Builder.getConnectTimeout(builder);
        this.callback = Builder.getCallback(builder);
    }

    /**
     * Returns at once; the response or error reaches the callback later through HttpTask.onResult.
     */
    public void executeAsync() {
        new HttpTask(this).execute();
    }

    /**
     * Example: pairs ("q","a b") and ("n","1") give "q=a+b&n=1", because URLEncoder turns a space
     * into '+'. The first flag keeps the output from starting with '&', and an empty list gives
     * "".
     */
    public final String buildQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        boolean first = true;

        for (NameValuePair nvp : params) {
            if (first)
                first = false;
            else
                query.append("&");
            query.append(URLEncoder.encode(nvp.getName(), "UTF-8"));
            query.append("=");
            query.append(URLEncoder.encode(nvp.getValue(), "UTF-8"));
        }

        return query.toString();
    }

    public final HttpResponse doGet() throws IOException {
        URL urlObj;
        // A '?' and the query are appended only when there are params; with none, the url is used
        // as is.
        if (params.size() > 0) {
            urlObj = new URL(url + "?" + buildQuery(params));
        } else {
            urlObj = new URL(url);
        }
        HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
        // Fixed headers go on first, so a per-request header with the same name replaces them,
        // because setRequestProperty overwrites earlier values.
        setHeaders(conn);
        if (headers != null) {
            for (NameValuePair nvp : headers) {
                conn.setRequestProperty(nvp.getName(), nvp.getValue());
            }
        }
        // Both timeouts are in milliseconds; the builder defaults are 10 s to read and 15 s to
        // connect.
        conn.setReadTimeout(readTimeout);
        conn.setConnectTimeout(connectTimeout);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);

        return readResponse(conn);
    }

    public final void setHeaders(HttpURLConnection conn) {
        // Each identifier is sent only when it is non-empty, so a value MyApplication has not
        // filled in yet simply leaves out its header.
        if (!StringUtils.isEmpty(MyApplication.deviceId)) {
            conn.setRequestProperty("GFCID", MyApplication.deviceId);
        }
        if (!StringUtils.isEmpty(MyApplication.oaid)) {
            conn.setRequestProperty("OAID", MyApplication.oaid);
        }
        if (!StringUtils.isEmpty(MyApplication.imei)) {
            conn.setRequestProperty("IMEI", MyApplication.imei);
        }
        if (!StringUtils.isEmpty(MyApplication.mac)) {
            conn.setRequestProperty("MAC", MyApplication.mac);
        }
        if (!StringUtils.isEmpty(MyApplication.androidId)) {
            conn.setRequestProperty("ANDROIDID", MyApplication.androidId);
        }
        // -1 marks a missing user id, so no UID header is sent until one is set.
        if (MyApplication.uid != -1) {
            conn.setRequestProperty("UID", MyApplication.uid + "");
        }
        if (!StringUtils.isEmpty(MyApplication.utk)) {
            conn.setRequestProperty("UTK", MyApplication.utk);
        }
        if (!StringUtils.isEmpty(MyApplication.channel)) {
            conn.setRequestProperty("CH", MyApplication.channel);
        }
        if (!StringUtils.isEmpty(MyApplication.appVersion)) {
            conn.setRequestProperty("AV", MyApplication.appVersion);
        }
        // Only header names are logged; values carry the user token and device ids.
        LogUtil.error("HTTPRequest", conn.getRequestProperties().keySet().toString());
    }

    public final HttpResponse doPost() throws IOException {
        URL urlObj = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
        conn.setReadTimeout(readTimeout);
        conn.setConnectTimeout(connectTimeout);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        // Output must be enabled before getOutputStream. All headers are set before the body is
        // written, because getOutputStream connects and request properties cannot change after
        // that.
        conn.setDoOutput(true);

        setHeaders(conn);

        if (headers != null) {
            for (NameValuePair nvp : headers) {
                conn.setRequestProperty(nvp.getName(), nvp.getValue());
            }
        }

        // The body is the same encoded string GET would use, written as UTF-8. An empty param list
        // sends an empty body. A failed send drops the connection before the error goes on.
        try {
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(buildQuery(params));
            writer.flush();
            writer.close();
            os.close();
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }

        // The connection is already open from writing the body, so the connect inside readResponse
        // has no effect here.
        return readResponse(conn);
    }

    /**
     * Reads the status, then the success body, then the error body. A missing stream, or a failed
     * error body, leaves its body as ""; a success body that fails to read throws. Lines are
     * rejoined with '\n', so each body ends with a newline.
     */
    public final HttpResponse readResponse(HttpURLConnection conn) throws IOException {
        int status;
        String body = "";
        String errorBody = "";
        // For GET this connect opens the connection; getResponseCode then sends the request and
        // waits for the status line.
        conn.connect();
        status = conn.getResponseCode();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            body = sb.toString();
        } catch (Exception e) {
            // getInputStream throws for statuses of 400 and above, so in that case the failure is
            // expected and the error stream is read next. Below 400, a failure is a real read
            // error and is rethrown after the connection is closed.
            if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
                conn.disconnect();
                throw e;
            }
        }
        try {
            // getErrorStream returns null when there is no error body, for example after a 200.
            // The reader then throws, and the empty catch leaves errorBody as "". Example: a 404
            // with body "not found" gives body "" and errorBody "not found\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            errorBody = sb.toString();
        } catch (Exception e) {
        }
        // Always reached unless the success body failed to read, so the connection is closed once
        // both streams have been tried.
        conn.disconnect();

        return new HttpResponse(status, body, errorBody);
    }

    public HttpResponse execute() throws IOException {
        // The match is exact and case-sensitive, so "get" or "PUT" falls through and returns null.
        if ("GET".equals(method)) {
            return doGet();
        } else if ("POST".equals(method)) {
            return doPost();
        }
        return null;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    /**
     * Collects request settings with defaults: GET, 10000 ms read timeout, 15000 ms connect
     * timeout, and no callback.
     */
    public static class Builder {
        public String url;
        public String method = "GET";
        public ArrayList<NameValuePair> params;
        public ArrayList<NameValuePair> headers;
        public int readTimeout = 10000;
        public int connectTimeout = 15000;
        public HttpCallback callback;

        public Builder(String url) {
            this.url = url;
            // Both lists start empty rather than null, so doGet's params.size() check and
            // buildQuery need no null guard.
            params = new ArrayList<NameValuePair>();
            headers = new ArrayList<NameValuePair>();
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        public Builder addHeader(String name, String value) {
            headers.add(new BasicNameValuePair(name, value));
            return this;
        }

        public Builder addParam(String name, String value) {
            params.add(new BasicNameValuePair(name, value));
            return this;
        }

        public Builder setCallback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Any string is stored, but execute only acts on exactly "GET" or "POST".
         */
        public Builder setMethod(String method) {
            this.method = method;
            Log.i("TEST", "???? " + method + " " + this.method);
            return this;
        }

        /**
         * 获取
         */

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        /**
         * These static accessors exist only for the HttpRequest constructor; the list accessors
         * return raw ArrayLists, which are assigned to the typed fields unchecked.
         */
        public static String getMethod(Builder builder) {
            return builder.method;
        }

        public static ArrayList getParams(Builder builder) {
            return builder.params;
        }

        public static ArrayList getHeaders(Builder builder) {
            return builder.headers;
        }

        public static int getReadTimeout(Builder builder) {
            return builder.readTimeout;
        }

        public static int getConnectTimeout(Builder builder) {
            return builder.connectTimeout;
        }

        public static HttpCallback getCallback(Builder builder) {
            return builder.callback;
        }
    }
}
