/*
 * Runs one HTTP request from a shared queue and reports the outcome to an Android Handler as
 * messages. get and post store the request in fields and add the task to the RequestQueue
 * singleton. run builds a client, picks a proxy by network and operator, and executes the request.
 * A 200 reply is either streamed to a file or parsed as JSON, and run then removes the task from
 * the queue. The Handler receives -102 on error, -103 for a JSON result, -104 for download percent
 * and -106 for the saved path.
 */
package com.bx.pay.net.http;

import android.os.Handler;
import android.os.Message;

import com.bx.pay.core.AppHolder;
import com.bx.pay.core.PayConfig;
import com.bx.pay.util.ValueChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequestTask implements Runnable
{
  private String                url;
  private List                  params;
  private Map                   headers = null;
  private File                  file;
  private int                   method;
  private Handler               handler;
  private HttpClient            httpClient;

  /**
   * new Handler() binds to the calling thread's Looper, so this constructor must run on a thread
   * that has one.
   */
  public HttpRequestTask()
  {
    this(new Handler());
  }

  public HttpRequestTask(Handler handler)
  {
    this.handler = handler;
  }

  /**
   * Copies the form pairs into a JSON object so a reply or error carries the request that caused
   * it. Returns null when params is null, as after get. A pair that cannot be put is logged and
   * skipped. With duplicate names the later value wins: [("a","1"),("a","2")] gives {"a":"2"}.
   */
  private JSONObject buildParams()
  {
    JSONObject json;
    if (this.params != null)
    {
      json = new JSONObject();
      Iterator iterator = this.params.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          return json;
        NameValuePair pair = (NameValuePair)iterator.next();
        try
        {
          json.put(pair.getName(), pair.getValue());
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  // Reads the body as JSON, replaces it by the decoded "data" field when that decodes, and posts it as -103
  private void handleJsonResponse(HttpEntity entity) throws Exception
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
    // Lines are joined without separators, which is harmless for JSON.
    String content = "";
    while (true)
    {
      String line = reader.readLine();
      if (line == null)
      {
        // A body that is not JSON throws here, and run reports it as -102.
        JSONObject json = new JSONObject(content.trim());
        if ((json.has("data")) && (!json.isNull("data")))
        {
          try
          {
            // If decoding fails, the outer JSON object is kept unchanged.
            json = new JSONObject(DataDecoder.decode(json.getString("data")));
          }
          catch (Exception e)
          {
          }
        }
        // When buildParams returns null, put removes the key, so no cmdParamter appears.
        json.put("cmdParamter", buildParams());
        this.handler.sendMessage(Message.obtain(this.handler, -103, json));
        return;
      }
      else
      {
        content = content + line;
      }
    }
  }

  // Writes the body to a ".tmp" file, reports progress as -104 and the final path as -106
  private void downloadFile(HttpEntity entity) throws Exception
  {
    // A file with no parent directory makes getParentFile return null, and the
    // NullPointerException becomes a -102 report in run.
    if (!this.file.getParentFile().exists())
      this.file.getParentFile().mkdirs();
    // The old target is deleted first so the rename below can take its name.
    if (this.file.exists())
      this.file.delete();
    // Writing to a ".tmp" sibling means the final name appears only once the whole body is
    // written.
    File tmpFile = new File(this.file.getParentFile(), this.file.getName() + ".tmp");
    long length = entity.getContentLength();
    byte[] buffer = new byte[8192];
    long total = 0;
    // Both streams are closed however the download ends
    try (FileOutputStream out = new FileOutputStream(tmpFile); InputStream in = entity.getContent())
    {
      while (true)
      {
        int read = in.read(buffer);
        if (read <= 0)
        {
          out.flush();
          out.close();
          tmpFile.renameTo(this.file);
          this.handler.sendMessage(Message.obtain(this.handler, -106, this.file.getAbsolutePath()));
          return;
        }
        out.write(buffer, 0, read);
        // total is a long, so 100 * total cannot overflow on large files. For example, 4096 of
        // 8192 bytes gives 50.
        total += read;
        // Progress is reported only when the length is known (-1 when the response gives none)
        if (length > 0)
          this.handler.sendMessage(Message.obtain(this.handler, -104, Integer.valueOf((int)(100 * total / length))));
      }
    }
  }

  // Downloads url into file
  public final void get(String url, File file)
  {
    // Method 4 makes run stream the body to file instead of parsing JSON. Clearing params means
    // error replies carry no cmdParamter.
    this.method = 4;
    this.url = url;
    this.file = file;
    this.params = null;
    // run is not called here. The queue holds the task until run's finally block removes it.
    RequestQueue.getInstance().add(this);
  }

  /**
   * Method 1 sends params as a UTF-8 form body. Headers whose value ValueChecker finds empty are
   * left out.
   */
  public final void post(String url, List params, Map headers)
  {
    method = 1;
    this.url = url;
    this.params = params;
    this.headers = headers;
    RequestQueue.getInstance().add(this);
  }

  public final void run()
  {
    try
    {
      BasicHttpParams httpParams = new BasicHttpParams();
      // Connect and read both time out after 30 seconds. A timeout lands in the catch below as
      // -102.
      HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
      HttpConnectionParams.setSoTimeout(httpParams, 30000);
      // A new client is built for every run.
      this.httpClient = new DefaultHttpClient(httpParams);
      // Network type 2 goes through the operator's WAP proxy
      if (NetworkUtil.getNetworkType(AppHolder.context) == 2)
        if (("CM".equals(PayConfig.config.get("operatorType"))) || ("CU".equals(PayConfig.config.get("operatorType"))))
          this.httpClient.getParams().setParameter("http.route.default-proxy", new HttpHost("10.0.0.172", 80, "http"));
        else if ("CT".equals(PayConfig.config.get("operatorType")))
          this.httpClient.getParams().setParameter("http.route.default-proxy", new HttpHost("10.0.0.200", 80, "http"));
      
      HttpResponse response = null;
      switch (this.method)
      {
      case 0:
        response = this.httpClient.execute(new HttpGet(this.url));
        break;
      case 1:
        HttpPost post = new HttpPost(this.url);
        post.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
        if ((this.headers != null) && (!this.headers.isEmpty()))
          for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet())
            if (!ValueChecker.isEmpty(entry.getValue()))
              post.addHeader((String)entry.getKey(), (String)entry.getValue());
        response = this.httpClient.execute(post);
        break;
      case 4:
        response = this.httpClient.execute(new HttpGet(this.url));
      }
      // Only status 200 counts as success. Any other status, such as 404, is reported as -102 with
      // httpError "not command".
      if (response.getStatusLine().getStatusCode() == 200)
      {
      	// A download posts to the handler without a null check, while a JSON reply is parsed only
      	// when a handler exists.
      	if (method == 4) {
      		this.downloadFile(response.getEntity());
      	} else if (this.handler != null) {
      		this.handleJsonResponse(response.getEntity());
      	}
      	return;
      }
      else
      {
      	JSONObject json = new JSONObject();
        try
        {
          json.put("httpError", "not command");
          json.put("cmdParamter", buildParams());
          json.put("method", this.method);
        }
        catch (JSONException jsonException)
        {
        }
        if (this.handler != null)
        	this.handler.sendMessage(Message.obtain(this.handler, -102, json));
      }
    }
    catch (Exception e)
    {
      // Any exception lands here, whether from connecting, file writing or JSON parsing. The error
      // text goes out as httpError.
      JSONObject json = new JSONObject();
      try
      {
        json.put("httpError", e.toString());
        json.put("cmdParamter", buildParams());
      }
      catch (JSONException jsonException)
      {
      }
      if (this.handler != null)
      	this.handler.sendMessage(Message.obtain(this.handler, -102, json));
    }
    finally
    {
      // The task leaves the queue on every path, including the early return after success.
      RequestQueue.getInstance().remove(this);
    }
  }
}
