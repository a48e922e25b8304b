package com.fensavex.biblia.library.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.fensavex.biblia.library.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceMethod implements ResponseCallBack{
    ResponseCallBack callback;
    private Context ctx_;

    /***
     * Se obtiene la lectura del servicio web
     * @param url Url del servicio web
     * @param ctx_ Contexto de de la activity
     * @param callback Callback que regresara la respuesta
     * @throws JSONException Reporta un error al formar el json
     */
    public void getLectura(String url, Context ctx_,ResponseCallBack callback ) throws JSONException {
        // These fields are overwritten on every call, so one instance serves one request at a
        // time. ctx_ shows the error toast when the request ends.
        this.callback=callback;
        this.ctx_ = ctx_;
        JSONObject postData = new JSONObject();
        // The request body is always the empty object "{}".
        String JsonString=postData.toString();
        new AsyncConector(ctx_,url, callback ,JsonString,"").execute();
    }

    /**
     * Hilo que se conectara al servicio web por json
     */
    public class AsyncConector extends AsyncTask<Object, Object, String> {
        ResponseCallBack callback;
        private String url,messageJson;
        private Context context;
        private Object param;
        private ProgressDialog pd;

        public AsyncConector(Context context, String url, ResponseCallBack respCallback, String messageJson, Object param){
            callback = respCallback;
            this.url = url;
            this.param = param;
            this.context =context;
            this.messageJson = messageJson;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            // Esto es lo que se ejecutara en el hilo
            disableConnectionReuseIfNecessary();

            HttpURLConnection urlConnection = null;
            try
            {
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true) ;
                urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(this.messageJson.getBytes() );
                outputStream.flush();

                // getResponseCode sends the request. For an HTTP error status getInputStream
                // throws, so any failure, not only a timeout, returns "error:timeout".
                urlConnection.getResponseCode();

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                return getResponseText(in);
            }
            catch (Exception ex)
            {
                return "error:timeout";
            }
            finally
            {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

        }

        /***
         * Esto se ejecutara cuando el hilo termine su ejecucion
         * @param result Es la respueta del hilo
         */
        @Override
        protected void onPostExecute(String result) {
            // The call below goes to WebServiceMethod.callback, which shows the toast and then
            // forwards. A server body of exactly "error:timeout" also counts as an error.
            boolean isError=result.equals("error:timeout");
            /*Ejecutamos el callback*/
            callback(result, param , isError);
            super.onPostExecute(result);
        }
    }

    @Override
    public void callback(Object result, Object param, boolean error) {

        if(error && result.equals("error:timeout"))
        {
            // onPostExecute runs on the main thread, so the toast can be shown here.
            Toast.makeText(ctx_, ctx_.getString(R.string.errorConexion), Toast.LENGTH_LONG).show();
        }
        // Every result, failed or not, reaches the callback given to getLectura.
        callback.callback(result,param,error);
    }

    private static void disableConnectionReuseIfNecessary() {
        // Work around pre-Froyo bugs in HTTP connection reuse.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * The \A delimiter makes the whole stream one token. An empty body makes next() throw, which
     * doInBackground reports as "error:timeout".
     */
    private static String getResponseText(InputStream inStream) {
        /*Obtenemos la respuesta del webservice*/
        return new Scanner(inStream).useDelimiter("\\A").next();
    }

}
