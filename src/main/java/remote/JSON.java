/*
 * Sends form parameters to a URL and parses the reply body as one JSON object. The parameters are
 * URL-encoded as UTF-8 into a name=value&name=value string. That string is written as the request
 * body for POST, or appended as a query string for any other method. Every failure is logged and
 * turned into an empty JSONObject, so callers never get null.
 */
package remote;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSON {

	/**
	 * Sends the params form-encoded to url and returns the reply as JSON;
	 * an empty object when the request or the parse fails.
	 * */
	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			HttpURLConnection con;
			// A null method throws here inside the try, so it also ends in the empty object.
			if (method.equals("POST")) {
				con = (HttpURLConnection) new URL(url).openConnection();
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = con.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			} else {
				con = (HttpURLConnection) new URL(url + "?" + form).openConnection();
				con.setRequestMethod(method);
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			// The whole reply is buffered before parsing. A body that is not a single JSON object
			// throws and falls through to the catch.
			return new JSONObject(reply.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSON", "Request to " + url + " failed: " + e);
			return new JSONObject();
		}
	}
}
