/*
 * Builds the request XML for one page of a book list and turns the reply into a BookListEntity of
 * BookEntity items. The constructor stores the page number, getSendXML places it in the request,
 * and myParser reads the reply in one forward pass with an XmlPullParser. The most recent start
 * tag decides which field of the current book receives each text run, and a book is added to the
 * list when its entity element closes. Any exception during parsing is printed and yields null
 * rather than a partial list.
 */
package cn.calvebex.parser;

import cn.calvebex.model.BookEntity;
import cn.calvebex.model.BookListEntity;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 书籍列表解析类
 * @ClassName: BookListParser
 */
public class BookListParser extends AbstractBaseParser {
	/**
	 * Element names are compared with String.equals, so matching is case-sensitive and an element
	 * such as <ID> or <Title> is ignored.
	 */
	private String LIST = "list";
	private String ENTITY = "entity";
	private String ID = "id";
	private String COVER = "cover";
	private String TITLE = "title";
	private String AUTHOR = "author";
	private String LISTORDER = "listorder";
	/**
	 * Used in two places: its start tag can create the list holder, and its text becomes the
	 * holder's isExistNextPage value.
	 */
	private String IS_EXIST_NEXT_PAGE = "isExistNextPage";
	
	private String mPageNum;
	
	
	public BookListParser(String pageNum) {
		mPageNum = pageNum;
	}

	@Override
	public String getBackTestXML() {
		// Sample reply in the shape myParser reads: a dns root holding isExistNextPage, then a
		// list of ten entity elements, each with id, cover, title, author and press children.
		StringBuilder xmlBuefferBuilder = new StringBuilder();
		xmlBuefferBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xmlBuefferBuilder.append("<dns version=\"\">");
		xmlBuefferBuilder.append("<isExistNextPage>no</isExistNextPage>");
		xmlBuefferBuilder.append("<list>");
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>290</id>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0802/thumb_154_204_20130802014720589.jpg</cover>");
		xmlBuefferBuilder.append("<title>神迷川藏线</title>");
	    xmlBuefferBuilder.append("<author>黄辉</author>");
	    xmlBuefferBuilder.append("<press>中国纺织出版社</press>");
		xmlBuefferBuilder.append("</entity>");
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>289</id>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0802/thumb_154_204_20130802014308777.jpg</cover>");
		xmlBuefferBuilder.append("<title>拉萨别来无恙</title>");
	    xmlBuefferBuilder.append("<author>张祖文</author>");
	    xmlBuefferBuilder.append("<press>重庆出版社</press>");
		xmlBuefferBuilder.append("</entity>");
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>288</id>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0802/thumb_154_204_20130802013940603.jpg</cover>");
		xmlBuefferBuilder.append("<title>圣地游戏</title>");
		xmlBuefferBuilder.append("<author>黄豆米</author>");
		xmlBuefferBuilder.append("<press>云南人民出版社</press>");
		xmlBuefferBuilder.append("</entity>");
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>287</id>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0802/thumb_150_200_20130802013552561.jpg</cover>");
		xmlBuefferBuilder.append("<title>夏走滇藏，冬走青藏</title>");
		xmlBuefferBuilder.append("<author>阿坚</author>");
		xmlBuefferBuilder.append("<press>中国文联出版社</press>");
		xmlBuefferBuilder.append("</entity>");
		
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>286</id>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0802/thumb_154_204_20130802012722831.jpg</cover>");
		xmlBuefferBuilder.append("<title>藏地艺术</title>");
		xmlBuefferBuilder.append("<author>饮水澈</author>");
		xmlBuefferBuilder.append("<press>吉林文史出版社</press>");
		xmlBuefferBuilder.append("</entity>");
		
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>285</id>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0801/thumb_154_204_20130801012804263.jpg</cover>");
		xmlBuefferBuilder.append("<title>雪域众神</title>");
		xmlBuefferBuilder.append("<author>廖东凡</author>");
		xmlBuefferBuilder.append("<press>中国藏学出版社 </press>");
		xmlBuefferBuilder.append("</entity>");
		
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>284</id>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0801/thumb_154_204_20130801012430852.jpg</cover>");
		xmlBuefferBuilder.append("<title>拉萨建筑文化遗产</title>");
		xmlBuefferBuilder.append("<author>汪永平</author>");
		xmlBuefferBuilder.append("<press>东南大学出版社</press>");
		xmlBuefferBuilder.append("</entity>");
		
		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>283</id>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0801/thumb_154_204_20130801011949398.jpg</cover>");
		xmlBuefferBuilder.append("<title>九死一生攀高峰</title>");
		xmlBuefferBuilder.append("<author>李致新等</author>");
		xmlBuefferBuilder.append("<press>新蕾出版社</press>");
		xmlBuefferBuilder.append("</entity>");

		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>282</id>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0801/thumb_154_204_20130801011640998.jpg</cover>");
		xmlBuefferBuilder.append("<title>坐火车游青藏亲历指南</title>");
		xmlBuefferBuilder.append("<author>姜格拉丹冬</author>");
		xmlBuefferBuilder.append("<press>上海文化出版社</press>");
		xmlBuefferBuilder.append("</entity>");

		xmlBuefferBuilder.append("<entity>");
		xmlBuefferBuilder.append("<id>279</id>");
		xmlBuefferBuilder.append("<cover>http://images.example/uploadfile/2013/0801/thumb_154_204_20130801101549656.jpg</cover>");
		xmlBuefferBuilder.append("<title>藏历屐痕</title>");
		xmlBuefferBuilder.append("<author>於翔</author>");
		xmlBuefferBuilder.append("<press>长江文艺出版社</press>");
		xmlBuefferBuilder.append("</entity>");
		
		xmlBuefferBuilder.append("</list>");
		xmlBuefferBuilder.append("</dns>");

		return null;

	}

	@Override
	public String getSendXML() {
		// The request has a fixed mode of 8.0, the stored page number and a fixed page_count of
		// 10. For example, new BookListParser("3") yields
		// <mode>8.0</mode><page_num>3</page_num><page_count>10</page_count> inside <dns
		// version="">.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		stringBuffer.append("<dns version=\"\">");
		stringBuffer.append("<mode>");
		stringBuffer.append("8.0");
		stringBuffer.append("</mode>");
		// page_num
		stringBuffer.append("<page_num>");
		// StringBuffer appends a null page number as the text null, so the request would then
		// carry <page_num>null</page_num>.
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
	 * Consumes the whole stream. Returns the filled holder, or null when neither list nor
	 * isExistNextPage appeared or when any exception was thrown.
	 */
	@Override
	public BaseEntity myParser(XmlPullParser pullParser) throws XmlPullParserException, IOException {
		int eventType;
		String curTag = null;
		BookListEntity listEntity = null;
		BookEntity bookEntity = null;
		try {
			// nextTag moves from the document start to the dns root start tag, so the loop's first
			// event is that tag, which matches no branch.
			pullParser.nextTag();
			eventType = pullParser.getEventType();
			// The loop reads events until the end of the document. curTag keeps the name of the
			// last open tag so that TEXT events can be routed to a field.
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {
					pullParser.nextTag();
				} else if (eventType == XmlPullParser.START_TAG) {
					curTag = pullParser.getName();

					// The null check lets only the first of these two tags create the holder. In
					// the sample reply isExistNextPage comes first, so the later <list> tag finds
					// a holder already set and creates nothing.
					if ((LIST.equals(curTag) || IS_EXIST_NEXT_PAGE
							.equals(curTag)) && listEntity == null) {
						listEntity = new BookListEntity();
					} else if (ENTITY.equals(curTag)) {
						// A fresh book at each entity start tag keeps fields from carrying over
						// from the previous item, which the list already holds by then.
						bookEntity = new BookEntity();
					}

				} else if (eventType == XmlPullParser.TEXT) {
					// An element with no content, such as <cover></cover>, produces no TEXT event,
					// so that field keeps the value a new BookEntity starts with.
					String value = pullParser.getText();
					if (IS_EXIST_NEXT_PAGE.equals(curTag)) {
						listEntity.isExistNextPage = value;
					} else if (ID.equals(curTag)) {
						bookEntity.id = value;
					} else if (COVER.equals(curTag)) {
						bookEntity.cover = value;
					} else if (TITLE.equals(curTag)) {
						bookEntity.title = value;
					} else if (AUTHOR.equals(curTag)) {
						bookEntity.author = value;
					} else if (LISTORDER.equals(curTag)) {
						bookEntity.listorder = value;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String endTag = pullParser.getName();
					if (ENTITY.equals(endTag)) {
						// A book joins the list only after all of its children have been read,
						// when its entity element closes.
						listEntity.list.add(bookEntity);
					}
					// Clearing the tag means whitespace between a closing tag and the next start
					// tag, such as between </id> and <cover>, matches no field and cannot
					// overwrite the value just stored.
					curTag = "";
				}
				eventType = pullParser.next();
			}
			return listEntity;
		} catch (Exception e) {
			// Parsing stops here and control falls through to return null, which discards
			// everything gathered so far.
			e.printStackTrace();

		}
		return null;
	}

}
