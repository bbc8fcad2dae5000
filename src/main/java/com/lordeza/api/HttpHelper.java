/*
 * Blocking POST helpers for ApiParams. postForm sends the parameter list as a URL-encoded form
 * entity through Apache HttpClient. postFormWithAuth writes the toString query text with a Basic
 * Authorization header through URLConnection. Both return the response body as a String and pass
 * IO failures to the caller.
 */
package com.lordeza.api;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import com.lordeza.utl.NetworkUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpHelper {
    public static String postForm(ApiParams r) throws IOException, ClientProtocolException {
        String url = r.url;
        ArrayList<NameValuePair> params = r.params;
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(URI.create(url));
        // Names and values are URL-encoded here, unlike the ApiParams.toString text used by the
        // auth path.
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
        httppost.setEntity(entity);
        HttpResponse response = httpclient.execute(httppost);
        // The body is read whatever the status code is.
        return NetworkUtils.readStream(response.getEntity().getContent()).toString();
    }

    public static String postFormWithAuth(ApiParams params, String user, String password) throws IOException, ClientProtocolException {
        // The body is the unencoded toString text, for example "timezone=X&appid=A".
        return requestWithBasicAuth(params.url, params.toString(), user, password);
    }

    /**
     * URL and IO failures are printed and thrown to the caller.
     */
    private static String requestWithBasicAuth(String url, String data, String user, String password) throws IOException {
        String result = "";
        try {
            //Connect
            URLConnection urlConnection = new URL(url).openConnection();
            // Uses the same credential encoding as ApiRequest, with the scheme written as "BASIC".
            urlConnection.setRequestProperty("Authorization", "BASIC " + Base64.encodeToString(String.format("%s:%s", user, password).getBytes(), Base64.NO_WRAP));
            // For an HTTP URL, enabling output makes URLConnection send a request body and
            // switches the method to POST.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            //Write
            OutputStream outputStream = urlConnection.getOutputStream();
            // The writer uses the platform default charset.
            OutputStreamWriter writer = new OutputStreamWriter(outputStream);
            writer.write(data);
            writer.flush();
            //Read
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null)
                result += line;
            writer.close();
            br.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return result;
    }
}
