// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.server;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Sends queries through Volley (a GET, or a POST with a JSON body) and hands the response body, or
 * the error, to the listener on the main thread.
 */
public class DefaultQueryExecutor {

  public interface OnQueryListener {
    void onSuccess(QueryParams params, String response);

    void onFail(QueryParams params, VolleyError error);
  }

  private static RequestQueue queue;
  private static Context queueContext;

  private final Context context;
  private final OnQueryListener listener;

  private DefaultQueryExecutor(Context context, OnQueryListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void get(QueryParams params) {
    enqueue(Request.Method.GET, params, null);
  }

  public void send(QueryParams params, Map<String, Object> body) {
    enqueue(Request.Method.POST, params, new JSONObject(body).toString());
  }

  private void enqueue(int method, final QueryParams params, final String body) {
    StringRequest request = new StringRequest(method, params.getUrl(),
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            listener.onSuccess(params, response);
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            listener.onFail(params, error);
          }
        }) {
      @Override
      public String getBodyContentType() {
        return body == null ? super.getBodyContentType() : "application/json; charset=utf-8";
      }

      @Override
      public byte[] getBody() throws AuthFailureError {
        return body == null ? super.getBody() : body.getBytes(Charset.forName("UTF-8"));
      }
    };
    getQueue(context).add(request);
  }

  /**
   * One queue for the application.
   */
  private static synchronized RequestQueue getQueue(Context context) {
    Context application = context.getApplicationContext();
    if (queue == null || queueContext != application) {
      if (queue != null) {
        queue.stop();
      }
      queueContext = application;
      queue = Volley.newRequestQueue(application);
    }
    return queue;
  }

  public static class Builder {

    private final Context context;
    private OnQueryListener listener;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setOnQueryListener(OnQueryListener listener) {
      this.listener = listener;
      return this;
    }

    public DefaultQueryExecutor build() {
      return new DefaultQueryExecutor(context, listener);
    }
  }
}
