/*
 * Sends queued text payloads as form-encoded HTTP POSTs from one background thread, in the order
 * they were added. sendSegment appends to a shared Vector from any thread. The worker thread
 * started by the constructor checks the head of the queue every sleepTime milliseconds. It removes
 * the head only after requestSegment succeeds, so a failing head is retried on each pass and
 * blocks the segments behind it.
 */
package com.bridero.speed.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class A5HttpPost implements Runnable {
	private Vector<A5HttpSegmentUp> requestQueue;
	private int sleepTime;
	
	public A5HttpPost(int sleepTime) {
		this.sleepTime = sleepTime;
		requestQueue = new Vector<A5HttpSegmentUp>();
		
		new Thread(this).start();
	}

	public void sendSegment(A5HttpSegmentUp segment) {
		requestQueue.addElement(segment);
		
		Log.v("Http Add", segment.getContent());
	}
	
	public void sendSegment(String url, String content) {
		A5HttpSegmentUp segment = new A5HttpSegmentUp(url, content);
		
		sendSegment(segment);
	}

	@Override
	public void run() {
		while (true) {
			// The head is only peeked here, not removed, so a failed send stays at index 0 for the
			// next pass.
			if (!requestQueue.isEmpty()) {
				A5HttpSegmentUp segment = requestQueue.firstElement();
				
				boolean bSucess = requestSegment(segment);
				
				if (bSucess) {
					requestQueue.removeElementAt(0);
				}
			}
			
			try {
				// Sleeps after every pass, successful or not, so at most one segment goes out per
				// sleepTime.
				Thread.sleep(sleepTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean requestSegment(A5HttpSegmentUp segment) {
		// Starts true, so a segment with a null URL counts as sent and is dropped; only an
		// exception returns false.
		boolean result = true;
		Log.v("Http requestSegment", "Http requestSegment");
		try {
			String url = segment.getURL();
			Log.v("Http url", String.valueOf(url));
			if (url != null) {
				HttpPost httpRequest = new HttpPost(url);
				BasicNameValuePair param = new BasicNameValuePair("data", segment.getContent());
				ArrayList<BasicNameValuePair> myParams = new ArrayList<BasicNameValuePair>();
				myParams.add(param);
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(myParams, "utf-8");
				httpRequest.setEntity(entity);
						
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(httpRequest);
	
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				
				Log.v("Http Send Url", segment.getURL());
				Log.v("Http Send Content", segment.getContent());
				if ("".equals(strResult)) {
					Log.v("Http Response", "no response");
				} else {
					Log.v("Http Response", strResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}


}
