/*
 * Fetches a list of score lines from a remote HTTP endpoint on a background thread, and can send
 * an encrypted "name:score" pair with the request. doInBackground builds the optional query
 * through encryptQuery, opens the connection and passes the response body to readStream, which
 * fills scoreStrings and sets success and ready. Callers poll isReady and isSuccess and then read
 * getScoreStrings. ready is volatile because the worker thread writes it and another thread reads
 * it.
 */
package cz.tornera.bubbles.core.net;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Score extends AsyncTask<String, Void, Score> {

    public static final String URL_TARGET = "http://bubbles.example/bb/score.php";

    private static final String keyString = "PLACEHOLDER_KEY_";
    private static final String AES_TRANSFORMATION = "AES";
    private boolean success;
    /**
     * Becomes true once a connection attempt has finished, even when reading failed, so it marks
     * completion, not success. Only readStream sets success.
     */
    private volatile boolean ready;
    private String[] scoreStrings;

    public Score() {
        this.success = false;
        this.ready = false;
        this.scoreStrings = new String[]{};
    }

    @Override
    protected Score doInBackground(String... params) {
        String query = "";
        // params[0] is the name and params[1] the score. A blank name or a score of "0" sends no
        // query, so the request only fetches the list. For example, ("Ann", "120") encrypts
        // "Ann:120".
        if (params[0] != null && !params[0].trim().equalsIgnoreCase("") && !params[1].equalsIgnoreCase("0")) {
            try {
                // If encryption throws, the trace is printed and query stays empty, so the request
                // still goes out without a score.
                query = "?query="+URLEncoder.encode(encryptQuery(params[0] + ":" + params[1]), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try
        {
            // When the system property is set, it replaces URL_TARGET as the base address, and the
            // query is appended as is.
            URL url = new URL(System.getProperty("bubbles.score.url", URL_TARGET) + query);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                readStream(in);
            } finally {
                urlConnection.disconnect();
                // Runs whenever the connection was opened, even if getInputStream threw, so ready
                // can be true while success stays false.
                this.ready = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private void readStream(InputStream stream) throws Exception {
        List<String> scoreList = new LinkedList<String>();

        InputStreamReader isr = new InputStreamReader(stream);
        BufferedReader br = new BufferedReader(isr);

        String line;

        while((line=br.readLine())!= null){
            // Each line is split on the literal "<br>", so one response line can give several
            // entries. String.split drops trailing empty pieces.
            String[] sSplit = line.split("<br>");
            for (String string : sSplit) {
                scoreList.add(string);
            }
        }

        this.scoreStrings = scoreList.toArray(new String[]{});
        this.success = true;
        this.ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isSuccess() {
        return success;
    }

    public String[] getScoreStrings() {
        return scoreStrings;
    }

    /**
     * Uses AES with the provider's default mode and padding, with key bytes taken from keyString
     * in the platform charset. Base64.DEFAULT adds line breaks, which URLEncoder later escapes.
     */
    private String encryptQuery(String inputString) throws Exception {
        SecretKeySpec sKeySpec = new SecretKeySpec(keyString.getBytes(), AES_TRANSFORMATION);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
        byte[] inputBytes = inputString.getBytes();
        byte[] encodedBytes = Base64.encode(cipher.doFinal(inputBytes), Base64.DEFAULT);
        return new String(encodedBytes);
    }
}
