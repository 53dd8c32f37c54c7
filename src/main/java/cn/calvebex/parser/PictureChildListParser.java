/*
 * Builds the request XML for the picture entries under one id and turns the reply into a
 * PictureChildListEntity of PictureChildEntity items. getSendXML wraps the stored id in a request.
 * myParser reads the reply as a stream of pull events and fills the current item from the text of
 * its id, image_url, introduction and listorder children. Each item is appended when its entity
 * element closes.
 */
package cn.calvebex.parser;

import cn.calvebex.model.PictureChildEntity;
import cn.calvebex.model.PictureChildListEntity;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 图片类别列表解析类
 * @ClassName: PictureChildListParser
 */
public class PictureChildListParser extends AbstractBaseParser {

	/**
	 * Names matched case-sensitively against element names. Unlike the other list replies, no
	 * next-page flag is read.
	 */
	private String LIST = "list";
	private String ENTITY = "entity";
	private String ID = "id";
	private String IMAGE_URL = "image_url";
	private String INTRODUCTION = "introduction";
	private String LISTORDER = "listorder";
	/**
	 * Id text copied into the request. The request has no paging elements.
	 */
	private String mId;

	public PictureChildListParser(String id) {
		mId = id;
	}

	@Override
	public String getSendXML() {

		// The request has a fixed mode of 5.0 and the stored id. For id "12" it yields
		// <mode>5.0</mode><id>12</id> inside <dns version="">, and a null id is appended as the
		// text null.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		stringBuffer.append("<dns version=\"\">");
		stringBuffer.append("<mode>");
		stringBuffer.append("5.0");
		stringBuffer.append("</mode>");
		stringBuffer.append("<id>");
		stringBuffer.append(mId);
		stringBuffer.append("</id>");
		stringBuffer.append("</dns>");
		return stringBuffer.toString();

	}

	@Override
	public String getBackTestXML() {

		// Sample reply: a list of eight entity elements, each holding id, image and introduction.
		StringBuilder xmlBuefferBuilder = new StringBuilder();
		xmlBuefferBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xmlBuefferBuilder.append("<dns version=\"\">");
		xmlBuefferBuilder.append("<list>");
		// 0001
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>0001</id>");
		xmlBuefferBuilder.append("<image>http://picm.photophoto.cn/069/003/057/0030570245.jpg</image>");
		xmlBuefferBuilder.append("<introduction>描述0001</introduction>");
		xmlBuefferBuilder.append("</entity>");
		// 0002
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>0002</id>");
		xmlBuefferBuilder.append("<image>http://www.photophoto.cn/m56/035/011/0350110032.jpg</image>");
		xmlBuefferBuilder.append("<introduction>描述0002</introduction>");
		xmlBuefferBuilder.append("</entity>");
		// 0003
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>0003</id>");
		xmlBuefferBuilder.append("<image>http://www.photophoto.cn/m1/003/015/0030150081.jpg</image>");
		xmlBuefferBuilder.append("<introduction>描述0003</introduction>");
		xmlBuefferBuilder.append("</entity>");
		// 0004
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>0004</id>");
		xmlBuefferBuilder.append("<image>http://www.photophoto.cn/m68/024/081/0240810010.jpg</image>");
		xmlBuefferBuilder.append("<introduction>描述0004</introduction>");
		xmlBuefferBuilder.append("</entity>");
		// 0005
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>0005</id>");
		xmlBuefferBuilder.append("<image>http://www.photophoto.cn/m68/024/081/0240810005.jpg</image>");
		xmlBuefferBuilder.append("<introduction>描述0005</introduction>");
		xmlBuefferBuilder.append("</entity>");
		// 0006
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>0006</id>");
		xmlBuefferBuilder.append("<image>http://www.photophoto.cn/m56/035/011/0350110022.jpg</image>");
		xmlBuefferBuilder.append("<introduction>描述0006</introduction>");
		xmlBuefferBuilder.append("</entity>");
		// 0007
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>0007</id>");
		xmlBuefferBuilder.append("<image>http://www.photophoto.cn/m69/019/046/0190460006.jpg</image>");
		xmlBuefferBuilder.append("<introduction>描述0007</introduction>");
		xmlBuefferBuilder.append("</entity>");
		// 0008
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>0008</id>");
		xmlBuefferBuilder.append("<image>http://www.photophoto.cn/m56/035/011/0350110051.jpg</image>");
		xmlBuefferBuilder.append("<introduction>描述0008</introduction>");
		xmlBuefferBuilder.append("</entity>");

		xmlBuefferBuilder.append("</list>");
		xmlBuefferBuilder.append("</dns>");
		return null;
	}

	/**
	 * Returns the holder created at the first list tag, or null if no list tag appeared or if any
	 * exception was thrown.
	 */
	@Override
	public BaseEntity myParser(XmlPullParser pullParser) throws XmlPullParserException, IOException {
		int eventType;
		String curTag = null;
		PictureChildListEntity pictureListEntity = null;
		PictureChildEntity pictureEntity = null;

		try {
			// nextTag skips to the dns root start tag, which matches no branch and only sets
			// curTag.
			pullParser.nextTag();
			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {
					pullParser.nextTag();
				} else if (eventType == XmlPullParser.START_TAG) {
					curTag = pullParser.getName();

					// Only a list tag creates the holder, and only once. An entity that arrives
					// before any list tag has no holder to join.
					if ((LIST.equals(curTag)) && pictureListEntity == null) {
						pictureListEntity = new PictureChildListEntity();
					} else if (ENTITY.equals(curTag)) {
						// Each entity start tag replaces the current item, so values from the item
						// before it are not reused.
						pictureEntity = new PictureChildEntity();
					}

				} else if (eventType == XmlPullParser.TEXT) {
					String value = pullParser.getText();
					// An element with no content sends no TEXT event and leaves its field at the
					// value a new PictureChildEntity starts with.
					if (ID.equals(curTag)) {
						pictureEntity.id = value;
					} else if (IMAGE_URL.equals(curTag)) {
						pictureEntity.image_url = value;
					} else if (INTRODUCTION.equals(curTag)) {
						pictureEntity.introduction = value;
					} else if (LISTORDER.equals(curTag)) {
						pictureEntity.listorder = value;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String endTag = pullParser.getName();
					if (ENTITY.equals(endTag)) {
						// The item is appended once its closing tag shows that all of its children
						// have been read.
						pictureListEntity.list.add(pictureEntity);
					}
					// With the tag cleared, text between a closing tag and the next start tag
					// matches no field.
					curTag = "";
				}
				eventType = pullParser.next();
			}
			return pictureListEntity;
		} catch (Exception e) {
			// The exception is printed, and the method returns null through the final statement.
			e.printStackTrace();

		}
		return null;
	}

}
