/*
 * Builds the request document for the view-flow list and turns the XML reply into a
 * ViewFlowListEntity whose list holds one ViewFlowEntity per entity element. myParser walks the
 * pull-parser events once. A list start tag creates the container, and each entity start tag
 * begins a new item. Text events fill that item's field, chosen by the most recent tag name, and
 * each entity end tag appends the item to the container.
 */
package cn.calvebex.parser;

import cn.calvebex.model.ViewFlowEntity;
import cn.calvebex.model.ViewFlowListEntity;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ViewFlowListParser extends AbstractBaseParser {
	
	/**
	 * Element names are compared with parser.getName() using equals, so matching is exact and
	 * case-sensitive.
	 */
	private String LIST = "list";
	private String ENTITY = "entity";
	private String ID = "id";
	private String COVER = "cover";
	private String TITLE = "title";
	private String TYPE = "type";
	private String LISTORDER = "listorder";
	
	
	public String getBackTestXML() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		stringBuilder.append("<dns version=\"\">");
		stringBuilder.append("<list>");
		stringBuilder.append("<entity>");
		stringBuilder.append("<id>2659</id>");
		stringBuilder.append("<cover>http://media.example/uploadfile/2013/0731/20130731081801514.jpg</cover>");
		stringBuilder.append("<title>西藏“孔雀服饰”的前世今生</title>");
		stringBuilder.append("<type>2</type>");
		stringBuilder.append("</entity>");
		stringBuilder.append("<entity>");
		stringBuilder.append("<id>3086</id>");
		stringBuilder.append("<cover>http://media.example/uploadfile/2013/0801/20130801111722300.jpg</cover>");
		stringBuilder.append("<title>马克·吕布镜头下的西藏风景</title>");
		stringBuilder.append("<type>0</type>");
		stringBuilder.append("</entity>");
		stringBuilder.append("<entity>");
		stringBuilder.append("<id>3120</id>");
		stringBuilder.append("<cover>http://media.example/uploadfile/2013/0802/20130802110757670.jpg</cover>");
		stringBuilder.append("<title>“看看拉萨新面貌”摄影大赛启动</title>");
		stringBuilder.append("<type>0</type>");
		stringBuilder.append("</entity>");
		stringBuilder.append("<entity>");
		stringBuilder.append("<id>3120</id>");
		stringBuilder.append("<cover>http://media.example/uploadfile/2013/0802/20130802110757670.jpg</cover>");
		stringBuilder.append("<title>“看看拉萨新面貌”摄影大赛启动</title>");
		stringBuilder.append("<type>0</type>");
		stringBuilder.append("</entity>");
		stringBuilder.append("</list>");
		stringBuilder.append("</dns>"); 
		return null;
	}

	public String getSendXML() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// The request carries only a mode element holding 1.0 inside the dns root, and the version
		// attribute is sent empty.
		stringBuffer.append("<dns version=\"\"><mode>");
		stringBuffer.append("1.0");
		stringBuffer.append("</mode></dns>");
		return stringBuffer.toString();
	}
	
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		ViewFlowListEntity entity = null;
		ViewFlowEntity subEntity = null;
		try {
			String currentTag = null; 
			// nextTag skips the prolog and any leading whitespace and stops at the root start tag,
			// so the loop normally begins on START_TAG rather than START_DOCUMENT.
			parser.nextTag(); 
			int eventCode = parser.getEventType(); 
			while (eventCode != XmlPullParser.END_DOCUMENT) {  
				switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:  
						parser.nextTag();
						break;
					case XmlPullParser.START_TAG:  
						currentTag = parser.getName();  
						if (LIST.equals(currentTag)) {
							// Only the first list element creates the container; a later one keeps
							// adding to the same list.
							if (entity == null) {
								entity = new ViewFlowListEntity();
							}
						} else if (ENTITY.equals(currentTag)) {
							// Each entity start replaces the current item, so fields from one
							// entity never carry into the next.
							subEntity = new ViewFlowEntity();
						}
						break;
					case XmlPullParser.TEXT:   
						String chars = parser.getText(); 
						// Text goes to the field named by the last start tag. Text under any other
						// tag, such as the root, list or entity, falls through and is ignored.
						if(ID.equals(currentTag)){
							subEntity.id = chars;
						}else if(COVER.equals(currentTag)){
							subEntity.cover = chars;
						}else if(TITLE.equals(currentTag)){
							subEntity.title = chars;
						}else if(TYPE.equals(currentTag)){
							subEntity.type = chars;
						}else if(LISTORDER.equals(currentTag)){
							subEntity.listorder = chars;
						}
						break;
					case XmlPullParser.END_TAG: 
						currentTag = parser.getName();
						if (ENTITY.equals(currentTag)) {
							entity.list.add(subEntity);
						}
						// Clearing the tag stops whitespace text between elements, for example the
						// text after </title>, from overwriting the field just read.
						currentTag = "";
						break;
				}
				eventCode = parser.next();
			} 
			} catch(Exception e){
				// Any exception, including one from malformed XML, ends parsing and yields null
				// rather than a partial result.
				e.printStackTrace(); 
				return null;
			}
		// The result is null whenever the reply contained no list element.
		return entity;
	}
	
}
