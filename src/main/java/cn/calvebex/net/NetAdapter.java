/*
 * Wraps one server exchange around an AbstractBaseParser. The parser supplies the request body,
 * which is posted as UTF-8 XML to the URL given at construction. The same parser then reads the
 * reply through an XmlPullParser into a BaseEntity. isCheckNet uses the activity only to reach the
 * connectivity service. Each invokeServerPost call opens and disconnects its own connection, and
 * the only shared state is the three constructor fields.
 */
package cn.calvebex.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Posts a parser's request XML to the server and hands the reply to the same parser.
 */
public class NetAdapter {

	private Activity mActivity;
	private AbstractBaseParser mParser;
	private String mUrl;

	public NetAdapter(Activity activity, AbstractBaseParser parser, String url) {
		mActivity = activity;
		mParser = parser;
		mUrl = url;
	}

	// 判断网络是否连接
	public boolean isCheckNet() {
		ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null test comes
		// first and isAvailable is only asked of a real network.
		return netWrokInfo != null && netWrokInfo.isAvailable();
	}

	/**
	 * The parser's entity, or null when the request or the parsing fails.
	 */
	public BaseEntity invokeServerPost() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// Both limits are 30 000 ms; a stalled connect or read throws, lands in the catch and
			// yields null.
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			// setDoOutput must be on before getOutputStream, or the request body cannot be
			// written.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(mParser.getSendXML().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the body; the outer finally
			// still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				// A null from myParser and any exception it throws both come out of this method as
				// null.
				return mParser.myParser(parser);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
