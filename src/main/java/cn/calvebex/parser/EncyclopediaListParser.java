/*
 * Builds the request XML for one page of entries under a given id and turns the reply into an
 * EncyclopediaListEntity of EncyclopediaEntity items. The constructor stores both values for
 * getSendXML. myParser walks the reply event by event, routes each text run by the name of the
 * last open tag, and adds an item to the list when its entity element closes. Any parsing
 * exception is printed and produces null.
 */
package cn.calvebex.parser;

import cn.calvebex.model.EncyclopediaEntity;
import cn.calvebex.model.EncyclopediaListEntity;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 百科列表解析类
 * @ClassName: EncyclopediaListParser
 */
public class EncyclopediaListParser extends AbstractBaseParser {
	private String LIST = "list";
	private String ENTITY = "entity";
	private String CATID = "catid";
	private String ID = "id";
	private String TITLE = "title";
	private String DESCRIPTION = "description";
	private String COVER = "cover";
	private String LISTORDER = "listorder";
	/**
	 * The start tag of this element can create the list holder, and its text fills
	 * isExistNextPage.
	 */
	private String IS_EXIST_NEXT_PAGE = "isExistNextPage";
	
	private String mPageNum;
	/**
	 * Id text placed in the request's id element. It is never read during parsing.
	 */
	private String mId;
	
	
	public EncyclopediaListParser(String pageNum, String id) {
		mPageNum = pageNum;
		mId = id;
	}

	@Override
	public String getBackTestXML() {
		// Sample reply with isExistNextPage ahead of a list of seven entity elements. Several of
		// them have an empty cover element.
		StringBuilder xmlBuefferBuilder = new StringBuilder();
		xmlBuefferBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xmlBuefferBuilder.append("<dns version=\"\">");
		xmlBuefferBuilder.append("<isExistNextPage>no</isExistNextPage>");
		xmlBuefferBuilder.append("<list>");
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>1157</id>");
		xmlBuefferBuilder.append("<title>藏北高原 </title>");
		xmlBuefferBuilder.append("<description>又称羌塘高原。是青藏高原的主体与核心部分，面积近50万平方千米。 </description>");
		xmlBuefferBuilder.append("<cover></cover>");
		xmlBuefferBuilder.append("</entity>");
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>1156</id>");
		xmlBuefferBuilder.append("<title>藏南谷地</title>");
		xmlBuefferBuilder.append("<description>雅鲁藏布江及其支流的河谷谷地。位于西藏自治区南部。 </description>");
		xmlBuefferBuilder.append("<cover></cover>");
		xmlBuefferBuilder.append("</entity>");
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>1152</id>");
		xmlBuefferBuilder.append("<title>藏北无人区</title>");
		xmlBuefferBuilder.append("<description>位于西藏自治区西北部，平均海拔5000米以上，被人们视为“生命禁区”。 </description>");
		xmlBuefferBuilder.append("<cover></cover>");
		xmlBuefferBuilder.append("</entity>");
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>968</id>");
		xmlBuefferBuilder.append("<title>青藏高原</title>");
		xmlBuefferBuilder.append("<description>世界上最高、最年轻的高原。享有“世界屋脊”之美誉。 </description>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0619/20130619095729994.jpg</cover>");
		xmlBuefferBuilder.append("</entity>");
		
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>835</id>");
		xmlBuefferBuilder.append("<title>拉萨河谷平原 </title>");
		xmlBuefferBuilder.append("<description>拉萨河下游的河谷冲积平原，是西藏高原农业发达地区。 </description>");
		xmlBuefferBuilder.append("<cover></cover>");
		xmlBuefferBuilder.append("</entity>");
		
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>549</id>");
		xmlBuefferBuilder.append("<title>平原</title>");
		xmlBuefferBuilder.append("<description>西藏的平原主要分为河谷平原和湖滨平原。</description>");
		xmlBuefferBuilder.append("<cover></cover>");
		xmlBuefferBuilder.append("</entity>");
		
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>123</id>");
		xmlBuefferBuilder.append("<title>阿里高原</title>");
		xmlBuefferBuilder.append("<description>位于青藏高原西部。北起日土、改则县，南至喜马拉雅山脉，东抵隆格尔山。</description>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0325/20130325105022202.jpg</cover>");
		xmlBuefferBuilder.append("</entity>");
		xmlBuefferBuilder.append("</list>");
		xmlBuefferBuilder.append("</dns>");

		return null;

	}

	@Override
	public String getSendXML() {
		// The request has a fixed mode of 7.0, then the id, the page number and a fixed page_count
		// of 10. For example, ("2", "5") yields <id>5</id><page_num>2</page_num>.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		stringBuffer.append("<dns version=\"\">");
		stringBuffer.append("<mode>");
		stringBuffer.append("7.0");
		stringBuffer.append("</mode>");
		// id
		stringBuffer.append("<id>");
		// A null id or page number is appended by StringBuffer as the text null.
		stringBuffer.append(mId);
		stringBuffer.append("</id>");
		// page_num
		stringBuffer.append("<page_num>");
		stringBuffer.append(mPageNum);
		stringBuffer.append("</page_num>");
		// page_count
		stringBuffer.append("<page_count>");
		stringBuffer.append("10");
		stringBuffer.append("</page_count>");
		stringBuffer.append("</dns>");
		return stringBuffer.toString();
	}

	/**
	 * Returns the filled holder, or null if no list or isExistNextPage tag was seen or if any
	 * exception was thrown.
	 */
	@Override
	public BaseEntity myParser(XmlPullParser pullParser) throws XmlPullParserException, IOException {
		int eventType;
		String curTag = null;
		EncyclopediaListEntity listEntity = null;
		EncyclopediaEntity encyclopediaEntity = null;
		try {
			pullParser.nextTag();
			eventType = pullParser.getEventType();
			// curTag holds the name of the last start tag so that the TEXT branch knows which
			// field a text run belongs to.
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {
					pullParser.nextTag();
				} else if (eventType == XmlPullParser.START_TAG) {
					curTag = pullParser.getName();

					// Only the first of list and isExistNextPage creates the holder, because the
					// null check skips creation once it exists.
					if ((LIST.equals(curTag) || IS_EXIST_NEXT_PAGE
							.equals(curTag)) && listEntity == null) {
						listEntity = new EncyclopediaListEntity();
					} else if (ENTITY.equals(curTag)) {
						encyclopediaEntity = new EncyclopediaEntity();
					}

				} else if (eventType == XmlPullParser.TEXT) {
					// An empty element such as <cover></cover> in the sample yields no TEXT event,
					// so that item's cover keeps the value a new EncyclopediaEntity starts with.
					String value = pullParser.getText();
					if (IS_EXIST_NEXT_PAGE.equals(curTag)) {
						listEntity.isExistNextPage = value;
					}else if (CATID.equals(curTag)) {
						encyclopediaEntity.catid = value;
					}else if (ID.equals(curTag)) {
						encyclopediaEntity.id = value;
					} else if (TITLE.equals(curTag)) {
						encyclopediaEntity.title = value;
					} else if (DESCRIPTION.equals(curTag)) {
						encyclopediaEntity.description = value;
					}  else if (COVER.equals(curTag)) {
						encyclopediaEntity.cover = value;
					}else if (LISTORDER.equals(curTag)) {
						encyclopediaEntity.listorder = value;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String endTag = pullParser.getName();
					if (ENTITY.equals(endTag)) {
						// Items are added on the closing tag, after catid, id, title, description,
						// cover and listorder have had their chance to be set.
						listEntity.list.add(encyclopediaEntity);
					}
					// Resetting the tag stops the whitespace after a closing tag from overwriting
					// the field that was just read.
					curTag = "";
				}
				eventType = pullParser.next();
			}
			return listEntity;
		} catch (Exception e) {
			// The loop stops and control reaches the final return null.
			e.printStackTrace();

		}
		return null;
	}

}
