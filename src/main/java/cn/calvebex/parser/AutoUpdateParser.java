/*
 * Builds an update-check request carrying the app's own version name, which is read once from the
 * package manager when the parser is constructed. It then parses the reply into an
 * AutoUpdateEntity. myParser creates the entity at the dns root and routes each text event to
 * result, msg or website, depending on the last start tag it saw.
 */
package cn.calvebex.parser;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.calvebex.model.AutoUpdateEntity;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AutoUpdateParser extends AbstractBaseParser
{

	private String mVersionName = null;

	/**
	 * 获得版本名称
	 */
	private String getVersionName(Activity context)
	{
		// Starting empty means every exit path, including a failed lookup, returns a non-null
		// string.
		String versionName = "";
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName != null && versionName.length() > 0)
			{
				return versionName;
			}
			else
			{
				versionName = "";
				return versionName;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return versionName;
		}
	}

	private final String DNS = "dns";
	private final String RESULT = "result";
	private final String MSG = "msg";
	private final String WEBSITE = "website";

	public AutoUpdateParser(Activity context)
	{
		// The version is read only once, so the request always carries the version installed when
		// this parser was built.
		this.mVersionName = getVersionName(context);
	}

	@Override
	public String getSendXML()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>9.0</mode>");
		// Because mVersionName is never null, a failed lookup yields an empty version_name
		// element.
		sb.append("<version_name>").append(mVersionName).append("</version_name>");
		sb.append("</dns>");
		return sb.toString();
	}

	@Override
	public String getBackTestXML()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<dns>");
		sb.append("<result>yes</result>");
		sb.append("<msg>修复了很多bug 修复了很多bug</msg>");
		sb.append("<website>http://cdn.market.hiapk.com/data/upload//2012/05_25/17/com.tencent.mm_175656.apk</website>");
		sb.append("</dns>");
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		AutoUpdateEntity entity = null;
		String tag = null;
		try
		{
			parser.nextTag();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_DOCUMENT)
				{
					parser.nextTag();
				}
				else if (eventType == XmlPullParser.START_TAG)
				{
					tag = parser.getName();
					if (DNS.equals(tag))
					{
						// Unlike AboutParser, each dns start tag replaces the entity, so a
						// repeated root would drop the fields already read.
						entity = new AutoUpdateEntity();
					}
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					String text = parser.getText();
					if (RESULT.equals(tag))
					{
						entity.result = text;
					}
					else if (MSG.equals(tag))
					{
						entity.msg = text;
					}
					else if (WEBSITE.equals(tag))
					{
						entity.website = text;
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					// Clearing the tag keeps whitespace between elements from overwriting the last
					// field read.
					tag = "";
				}
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			// Only XML and I/O errors are caught here, and they give a null result. A runtime
			// exception, such as text arriving before the root, reaches the caller.
			e.printStackTrace();
			entity = null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			entity = null;
		}
		return entity;
	}

}
