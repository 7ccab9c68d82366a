/*
 * Reports the device's Analytics client id and its new messaging token to a server, and records in
 * shared preferences when the server accepts them. When the token refreshes, onTokenRefresh reads
 * the client id from the application's default tracker and the current token, then checks the
 * ClientIDSentStatus flag in the private preferences store. While that flag reads notyet it calls
 * sendclientid, which adds the SIM country code and makes a blocking HTTP request. The flag
 * becomes success only when the server answers 200 with the body success, so any other outcome
 * leaves it unchanged and the next refresh tries again.
 */
package com.ralteto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    private static String encryptString(String str1) {
        String rString = "";
        for (int n = 0; n < str1.length(); n++) {
            if (rString != "") {
                int ch1 = (str1.charAt(n) + 7);
                char ch2 = (char) ch1;
                rString += ch2;
            } else {
                int ch1 = (str1.charAt(n) + 7);
                char ch2 = (char) ch1;
                rString = Character.toString(ch2);
            }
        }
        return rString;
    }

    private void sendRegistrationToServer(final String uniqueId) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            protected String sendPost(String... params) {
                String page = params[0];
                String result = "";
                try {
                    URL url = new URL("http://posts.example/post.php");

                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("name", uniqueId);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                    writer.write(postDataParams.toString());

                    writer.flush();
                    writer.close();
                    os.close();

                    Log.i("params", postDataParams.toString());
                    result = "success";
                } catch (Exception e) {
                    return "Exception: " + e.getMessage();
                }
                return result;
            }

            protected void showResult(String formattedData) {
                super.onPostExecute(formattedData);
                Toast.makeText(MyFirebaseInstanceIDService.this.getApplicationContext(), "" + formattedData, Toast.LENGTH_LONG).show();
            }

            // Runs the request on the background thread
            @Override
            protected String doInBackground(String... params) {
                return sendPost(params);
            }

            // Automatically takes the return value from doInBackground
            @Override
            protected void onPostExecute(String result) {
                showResult(result);
            }
        }

        new SendPostReqAsyncTask().execute();
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.


        Tracker mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        // The "&cid" field of the tracker holds the Analytics client id; it becomes the userid
        // parameter of the request.
        String clientId = mTracker.get("&cid");
        Log.i("track", "client id" + clientId);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);



        SharedPreferences prfs = getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE);
        String PAcStatus = prfs.getString("PAcStatus", "pstatus");

        // Defaults to notyet when the key was never written; only sendclientid writes this key,
        // and only the value success.
        String clientIdStatus = prfs.getString("ClientIDSentStatus", "notyet");

        // The check ignores case; once success is stored, every later refresh skips the request.
        if (clientIdStatus.equalsIgnoreCase("notyet")) {
            sendclientid(clientId, refreshedToken);
        }

    }

    /**
     * Sends both ids and the SIM country as query parameters on one request, reads the reply on
     * the calling thread and stores the flag only on an exact success reply.
     */
    public void sendclientid(String clientgaid, String pushid) {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = "";
        try {
            // Any exception here is swallowed and leaves the country code empty.
            countryCodeValue = tm.getSimCountryIso();
        } catch (Exception ex) {
        }
        // TextUtils.isEmpty is also true for null, so a null ISO code becomes "" and the trim
        // below cannot fail on it.
        if (TextUtils.isEmpty(countryCodeValue))
            countryCodeValue = "";

        // Each value is trimmed and appended as it is; with no SIM country the URL ends in
        // "pcountrycode=" with nothing after it.
        String urlStr = "https://api.example/trackappInsertClientid_wod.aspx?userid=" + clientgaid.trim() + "&pushid=" + pushid.trim() + "&pcountrycode=" + countryCodeValue.trim();
        // permitAll lifts StrictMode checks for the current thread, so the blocking network call
        // below is not flagged by a stricter policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            // getResponseCode sends the request, a GET by default, and blocks until the status
            // line arrives; any non-200 status skips the body and the flag.
            int value = urlConnection.getResponseCode();
            if (value == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConnection.getInputStream();
                StringBuffer sb = new StringBuffer();
                int value1 = 0;
                // Reads one byte at a time and casts each to a char, so the body is taken as
                // single-byte characters; a plain ASCII "success" compares correctly.
                while ((value1 = in.read()) != -1)
                    sb.append((char) value1);
                in.close();
                String resp = sb.toString();
                // The match is exact, so a reply such as "success" followed by a newline leaves
                // the flag at notyet.
                if (resp.equals("success"))
                {
                    SharedPreferences prfs = getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prfs.edit();
                    editor.putString("ClientIDSentStatus", "success");
                    // commit writes synchronously, so the flag is stored before this method
                    // returns.
                    editor.commit();
                }
            }

            urlConnection.disconnect();
        } catch (MalformedURLException e) {
            // new URL throws before any connection exists, so there is nothing to disconnect here.
            e.printStackTrace();
        } catch (IOException e) {
            // The flag is not touched on an I/O failure, so the next token refresh sends again.
            e.printStackTrace();
            if (urlConnection != null)
                urlConnection.disconnect();
        }


    }

}
