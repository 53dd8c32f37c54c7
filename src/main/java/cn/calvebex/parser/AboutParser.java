/*
 * Builds the about-content request XML, supplies a canned sample reply, and turns a reply into an
 * AboutEntity. myParser walks pull-parser events and remembers the most recent start tag, so that
 * the text event after it can be routed to the matching field. Reaching the dns root tag creates
 * the entity.
 */
package cn.calvebex.parser;

import cn.calvebex.model.AboutEntity;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AboutParser extends AbstractBaseParser
{
	
	/**
	 * Tag names are matched case-sensitively against parser.getName(); introduction is the only
	 * field this parser reads.
	 */
	private String DNS = "dns";	
	private String INTRODUCTION = "introduction";
	
	@Override
	public String getBackTestXML()
	{
		// The sample reply has the shape myParser expects, with the introduction wrapped in CDATA
		// so its line breaks and special characters need no escaping.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		
		sb.append("<introduction><![CDATA["); 
		sb.append("        “雪域之窗”是汇聚西藏自治区及其它藏区社会与经济发展，文化、生态、旅游等全面性、动态性、资源性及服务性多媒体资讯，以视觉传播、社区互动、移动服务为特色的新媒体整合传播平台。");
		sb.append("\n");
		sb.append("\n");
		sb.append("        “雪域之窗”注重大众参与和用户体验，将资讯、社区、微博、移动终端多样化传播及分享平台集合为一体，实现以快捷、丰富、一手的藏区信息，以多文种、多样化传播手段，满足全球关注西藏的受众感知西藏，走进西藏，获取关于西藏及其它藏区真实、全面的资讯需求。");
		sb.append("\n");
		sb.append("\n");
		sb.append("“雪域之窗”现有业务子平台：");
		sb.append("\n");
		sb.append("1、西藏及其他藏区资讯 ");
		sb.append("\n");
		sb.append("2、“雪域之窗”微博群（新浪、腾讯、新华、人人、凤凰、搜狐等）、西藏微信");
		sb.append("\n");
		sb.append("3、西藏社区及“爱西藏群联会”");
		sb.append("\n");
		sb.append("4、西藏图片库");
		sb.append("\n");
		sb.append("5、西藏视频、微视频 ");
		sb.append("\n");
		sb.append("6、西藏搜索");
		sb.append("\n");
		sb.append("7、“订阅西藏”移动终端报刊 ");
		sb.append("\n");
		sb.append("8、舆情咨询服务中心 ");
		sb.append("\n");
		sb.append("9、雪域之窗手机网站 wap.portal.example ");
		sb.append("\n");
		sb.append("10、西藏百科　");
		sb.append("]]></introduction>");		
		
		sb.append("</dns>");
		return sb.toString();
	}
	
	@Override
	public String getSendXML()
	{
		// The request has an empty version attribute and a fixed mode value, and it takes nothing
		// from the caller.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns version=\"\">");
		sb.append("<mode>10.0</mode>");
		sb.append("</dns>");
		return sb.toString();
	}
	
	@Override
	public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		AboutEntity entity = null;
		String tag = null;
		try
		{
			// Skips the declaration and any whitespace to reach the root start tag, so the first
			// loop pass sees dns and creates the entity before any text arrives.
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
						if (entity == null)
						{
							entity = new AboutEntity();
						}
					}
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					String text = parser.getText();
					if (INTRODUCTION.equals(tag))
					{
						entity.introduction = text;
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					// Clearing the tag stops whitespace between elements from overwriting
					// introduction.
					tag = "";
				}
				eventType = parser.next();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, whether XML, I/O or runtime, makes callers get null instead of a
			// half-filled entity.
			entity = null;
		}
		return entity;
	}
	
}
