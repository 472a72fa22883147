/*
 * Posts a signed ranking request once, on its own thread, and hands the server's reply to a UI
 * Handler. sendRankInfo stores the map holding data and sign, then starts a thread that runs
 * run(). run() calls requestHttp and posts the body under the key rankInfo, or an empty string on
 * any failure. After one run, or after cancel, the handler is null and no further message is sent.
 */
package com.bridero.speed.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class A5HttpPostForRank implements Runnable {

	private Handler uiHandler;
	private String url;
	private Map<String, String> postParam;
	private int bid;

	public A5HttpPostForRank(String url, Handler handler, int bid) {
		this.url = url;
		this.uiHandler = handler;
		this.bid = bid;
	}

	@Override
	public void run() {
		if (postParam != null) {
			String serverResponse = requestHttp();
			
			// Reads the field once, so a cancel after this point no longer stops delivery.
			Handler handler = uiHandler;
			if (handler != null) {
				Message msg = handler.obtainMessage();
				// Tags the reply with bid in its low bits, so bid 3 gives what 0x08000003.
				msg.what = 0x08000000|(bid);
				
				Bundle bundle = new Bundle();
				bundle.putString("rankInfo", serverResponse);
				
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}

		uiHandler = null;
	}

	private String requestHttp() {
		HttpClient httpClient;  
		String strResult;
		
    	try {
    		HttpParams params = new BasicHttpParams();
            // Allows 2 seconds to connect and 4 seconds waiting for data; a timeout throws, and
            // the catch turns it into an empty result.
            HttpConnectionParams.setConnectionTimeout(params, 2000);
            HttpConnectionParams.setSoTimeout(params, 4000);
            httpClient = new DefaultHttpClient(params);
    		
    		HttpPost httpRequest = new HttpPost(url);
    		ArrayList<BasicNameValuePair> myParams = new ArrayList<BasicNameValuePair>();
    		BasicNameValuePair bnvpData = new BasicNameValuePair("data", postParam.get("data"));
    		myParams.add(bnvpData);
    		BasicNameValuePair bnvpSign = new BasicNameValuePair("sign", postParam.get("sign"));
    		myParams.add(bnvpSign);
    		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(myParams, "utf-8");
    		
    		httpRequest.setEntity(entity);
    		
    		HttpResponse httpResponse = httpClient.execute(httpRequest);
    		// Any status other than 200 yields an empty string, the same value an exception
    		// yields, so the receiver cannot tell the two apart.
    		if (httpResponse.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
				Log.v("HttpStatus", httpResponse.getStatusLine().getStatusCode()+"");
				httpClient.getConnectionManager().shutdown();
				strResult = "";
			} else {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("httpPostError", e.toString());
			strResult = "";
		}    	
		return strResult;
		    	
	}
	
	public void sendRankInfo(Map<String, String> postParam) {
		this.postParam = postParam;
		new Thread(this).start();
	}
	
	public void cancel() {
		uiHandler = null;
	}
}
