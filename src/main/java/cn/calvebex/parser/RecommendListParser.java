/*
 * Builds the request XML for one page of recommended items and turns the XML response into a
 * RecommendListEntity. The constructor's page number is written into page_num of a mode 2.0
 * request. myParser tracks the current element name in curTag and routes each text event either to
 * the isExistNextPage flag or to a field of the RecommendEntity opened by the latest entity start
 * tag. The item is added to the list at its end tag, and any exception makes the method return
 * null.
 */
package cn.calvebex.parser;

import cn.calvebex.model.RecommendEntity;
import cn.calvebex.model.RecommendListEntity;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 推荐列表解析
 * 
 * 
 */
public class RecommendListParser extends AbstractBaseParser {

    /**
     * Tag names matched against parser.getName(): list and isExistNextPage create the result, and
     * entity starts a new item.
     */
    private String LIST = "list";
    private String ENTITY = "entity";

    /**
     * Item fields read from inside entity; compared with the picture list, author and type are
     * added here, and unlisted children are skipped.
     */
    private String ID = "id";
    private String COVER = "cover";
    private String TITLE = "title";
    private String AUTHOR = "author";
    private String TYPE = "type";
    private String LISTORDER = "listorder";

    /**
     * The raw text, for example no, is copied onto the list entity without conversion.
     */
    private String IS_EXIST_NEXT_PAGE = "isExistNextPage";
    /**
     * Page number set once by the constructor and written into page_num.
     */
    private String mPageNum;

    public RecommendListParser(String pageNum) {
        mPageNum = pageNum;
    }

    @Override
    public String getBackTestXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        builder.append("<dns version=\"\">");

        builder.append("<isExistNextPage>no</isExistNextPage>");

        builder.append("<list>");
        builder.append("<entity>");
        builder.append("<id>" + "1003" + "</id>");
        builder.append("<cover>" + "http://img.example/uploadfile/2013/0412/20130412023607688.jpg" + "</cover>");
        builder.append("<title>" + "西藏青少年实践教育基地今年5月将投入使用" + "</title>");
        builder.append("<author>" + "作者甲" + "</author>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "991" + "</id>");
        builder.append("<cover>" + "http://img.example/uploadfile/2013/0412/20130412103003787.jpg" + "</cover>");
        builder.append("<title>" + "“堆谐”上部地区的踢踏舞" + "</title>");
        builder.append("<author>" + "文/作者乙" + "</author>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "993" + "</id>");
        builder.append("<cover>" + "http://img.example/uploadfile/2013/0412/20130412103603475.jpg" + "</cover>");
        builder.append("<title>" + "中国藏学家代表团悉尼举办西藏介绍会" + "</title>");
        builder.append("<author>" + "作者丙" + "</author>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "1010" + "</id>");
        builder.append("<cover>" + "" + "</cover>");
        builder.append("<title>" + "中国藏学家代表团在澳阐述西藏多元文化保护与发展状况" + "</title>");
        builder.append("<author>" + "作者丁、作者戊" + "</author>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "1011" + "</id>");
        builder.append("<cover>" + "http://img.example/uploadfile/2013/0414/20130414104030492.jpg" + "</cover>");
        builder.append("<title>" + "吴英杰任西藏自治区党委常务副书记" + "</title>");
        builder.append("<author>" + "作者己" + "</author>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "1012" + "</id>");
        builder.append("<cover>" + "作者庚" + "</cover>");
        builder.append("<title>" + "邓小刚出任西藏自治区党委副书记" + "</title>");
        builder.append("<author>" + "" + "</author>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "1013" + "</id>");
        builder.append("<cover>" + "http://img.example/uploadfile/2013/0414/20130414115002692.jpg" + "</cover>");
        builder.append("<title>" + "神秘西藏杓兰上海植物园国内首秀" + "</title>");
        builder.append("<author>" + "作者辛" + "</author>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "1000" + "</id>");
        builder.append("<cover>" + "http://img.example/uploadfile/2013/0412/20130412010100130.jpg" + "</cover>");
        builder.append("<title>" + "西藏牧民的赶羊工具吾尔多" + "</title>");
        builder.append("<author>" + "文/作者壬 摄影/作者癸" + "</author>");
        builder.append("<type>" + "1" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "999" + "</id>");
        builder.append("<cover>" + "http://img.example/uploadfile/2013/0412/20130412112812902.jpg" + "</cover>");
        builder.append("<title>" + "探秘藏东南的植物王国（之一）" + "</title>");
        builder.append("<author>" + "文·图/作者子" + "</author>");
        builder.append("<type>" + "1" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "998" + "</id>");
        builder.append("<cover>" + "http://img.example/uploadfile/2013/0412/20130412111336359.jpg" + "</cover>");
        builder.append("<title>" + "天国神兽" + "</title>");
        builder.append("<author>" + "文·图/作者丑" + "</author>");
        builder.append("<type>" + "1" + "</type>");
        builder.append("</entity>");

        builder.append("</list>");
        builder.append("</dns>");
        return null;
    }

    @Override
    public String getSendXML() {
        // Same shape as the picture request but with mode 2.0: pageNum 3 gives
        // <mode>2.0</mode><page_num>3</page_num><page_count>10</page_count> inside dns. A null
        // page number becomes the text null.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<dns version=\"\">");
        sb.append("<mode>");
        sb.append("2.0");
        sb.append("</mode>");

        sb.append("<page_num>");
        sb.append(mPageNum);
        sb.append("</page_num>");

        sb.append("<page_count>");
        sb.append("10");
        sb.append("</page_count>");

        sb.append("</dns>");
        return sb.toString();
    }

    /**
     * 使用pull 方式解析XML格式的数据
     * 
     * @throws XmlPullParserException
     * @throws IOException
     */
    @Override
    public BaseEntity myParser(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Null until a list or isExistNextPage start tag appears; a response lacking both returns
        // null.
        RecommendListEntity recommendListEntity = null;
        // Replaced at every entity start tag; a field tag outside any entity dereferences null and
        // is caught, nulling the result.
        RecommendEntity entity = null;
        // Cleared to the empty string at each end tag, so whitespace between elements is never
        // stored in a field.
        String curTag = null;
        try {
            // 解析起始标签以防意外情况
            parser.nextTag();
            // After nextTag the parser sits on the root start tag; text other than whitespace
            // before it throws and leads to a null result.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 文档开始时先移动到第一个标签
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    parser.nextTag();
                } else if (eventType == XmlPullParser.START_TAG) {
                    curTag = parser.getName();
                    // The null check lets isExistNextPage appear before or after list while one
                    // result object is kept.
                    if (LIST.equals(curTag)
                            || IS_EXIST_NEXT_PAGE.equals(curTag)) {
                        if (recommendListEntity == null) {
                            recommendListEntity = new RecommendListEntity();
                        }
                    } else if (ENTITY.equals(curTag)) {
                        // One new instance per entity tag, so every added element is distinct.
                        entity = new RecommendEntity();
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    String text = parser.getText();
                    // The flag lies outside entity, so it is tested first; the result object
                    // exists because that same start tag created it.
                    if (IS_EXIST_NEXT_PAGE.equals(curTag)) {
                        recommendListEntity.isExistNextPage = text;
                    } else {
                        // For <entity><type>1</type></entity>, the type start tag sets curTag, the
                        // text 1 is stored in entity.type, and the end tag clears curTag. A
                        // repeated field inside one entity keeps the last text.
                        if (ID.equals(curTag)) {
                            entity.id = text;
                        } else if (COVER.equals(curTag)) {
                            entity.cover = text;
                        } else if (TITLE.equals(curTag)) {
                            entity.title = text;
                        } else if (AUTHOR.equals(curTag)) {
                            entity.author = text;
                        } else if (TYPE.equals(curTag)) {
                            entity.type = text;
                        } else if (LISTORDER.equals(curTag)) {
                            entity.listorder = text;
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    curTag = parser.getName();
                    if (ENTITY.equals(curTag)) {
                        // Requires the result object to exist already; an entity before any list
                        // or isExistNextPage tag causes a caught exception and a null return.
                        recommendListEntity.list.add(entity);
                    }
                    curTag = "";
                }
                // next() is used so text events are reported to the TEXT branch.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // All exceptions, including the declared XmlPullParserException and IOException, end
            // here, and the caller receives null.
            e.printStackTrace();
            recommendListEntity = null;
        }
        return recommendListEntity;
    }

}
