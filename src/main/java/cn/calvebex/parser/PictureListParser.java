/*
 * Builds the request XML for one page of picture items and turns the XML response into a
 * PictureListEntity. The page number given to the constructor is fixed for the instance and is
 * written into page_num by getSendXML. myParser walks the pull-parser events once and remembers
 * the current element name in curTag. Each text event goes either to the list's isExistNextPage
 * flag or to a field of the PictureEntity opened by the latest entity start tag. That entity is
 * appended to the list when its end tag arrives, and any exception during the walk yields null
 * instead of a partial list.
 */
package cn.calvebex.parser;

import cn.calvebex.model.PictureEntity;
import cn.calvebex.model.PictureListEntity;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 图片列表解析
 * 
 * 
 */
public class PictureListParser extends AbstractBaseParser {

    /**
     * Element names compared with parser.getName(): a list or isExistNextPage start tag creates
     * the result object, and an entity start tag begins a new item.
     */
    private String LIST = "list";
    private String ENTITY = "entity";

    /**
     * Child elements of entity whose text is copied into the current PictureEntity; any other
     * child, such as type, is read but its text is ignored.
     */
    private String ID = "id";
    private String COVER = "cover";
    private String TITLE = "title";
    private String LISTORDER = "listorder";

    /**
     * Its text is stored as-is on the list entity, for example the string no; no conversion to a
     * boolean happens here.
     */
    private String IS_EXIST_NEXT_PAGE = "isExistNextPage";
    /**
     * Page number sent in page_num, kept as a string and set once by the constructor.
     */
    private String mPageNum;

    public PictureListParser(String pageNum) {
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
        builder.append("<id>" + "1" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_bizhi.jpg" + "</cover>");
        builder.append("<title>" + "徽州土楼群" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "2" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_chuangyisheji.jpg" +"</cover>");
        builder.append("<title>" + "“90后”新兵遥祝母亲节 抒发“中国梦”" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "3" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_lvyoufengjing.jpg" +"</cover>");
        builder.append("<title>" + "极限飞盘-北京夏季联赛" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "4" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_meinv.jpg" + "</cover>");
        builder.append("<title>" + "西藏阿里土林晨韵" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "5" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_sheying.jpg" + "</cover>");
        builder.append("<title>" + "联合国总部" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "6" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_fushidapei.jpg" + "</cover>");
        builder.append("<title>" + "美国华尔街" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "7" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_meishi.jpg" + "</cover>");
        builder.append("<title>" + "警营初体验 欢乐过“六一”" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "8" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_quweigaoxiao.jpg" + "</cover>");
        builder.append("<title>" + "家朋花海梯田" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "9" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_bizhi.jpg" + "</cover>");
        builder.append("<title>" + "云遮雾罩山云岭" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "10" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_chuangyisheji.jpg" +"</cover>");
        builder.append("<title>" + "云遮雾罩山云岭" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "11" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_lvyoufengjing.jpg" +"</cover>");
        builder.append("<title>" + "父亲节" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "12" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_meinv.jpg" + "</cover>");
        builder.append("<title>" + "昆虫美食豆丹" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "13" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_sheying.jpg" + "</cover>");
        builder.append("<title>" + "歙县坡山印象" + "</title>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "14" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_fushidapei.jpg" + "</cover>");
        builder.append("<title>" + "富兰克林•D•罗斯福号航空母舰" + "</title>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "15" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_meishi.jpg" + "</cover>");
        builder.append("<title>" + "郁金香" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>" + "16" + "</id>");
        builder.append("<cover>" + "http://list.image.baidu.com/t/image/w_quweigaoxiao.jpg" + "</cover>");
        builder.append("<title>" + "纽约曼哈顿区第五大道" + "</title>");
        builder.append("<type>" + "0" + "</type>");
        builder.append("</entity>");

        builder.append("</list>");
        builder.append("</dns>");
        return null;
    }

    @Override
    public String getSendXML() {
        // Request shape: a dns root holding mode 4.0, the stored page number and a fixed
        // page_count of 10, so pageNum 2 gives <page_num>2</page_num><page_count>10</page_count>.
        // StringBuffer appends a null page number as the text null.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<dns version=\"\">");
        sb.append("<mode>");
        sb.append("4.0");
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
        // Stays null until a list or isExistNextPage start tag is seen, so a response with neither
        // returns null even without an error.
        PictureListEntity pictureListEntity = null;
        // The item currently being filled, replaced at each entity start tag. Text under id,
        // cover, title or listorder that comes before the first entity tag hits a null reference
        // and ends in the catch block.
        PictureEntity entity = null;
        // Name of the element whose text is expected next. It is reset to the empty string at
        // every end tag, so whitespace after a closing tag is not attributed to the element just
        // closed.
        String curTag = null;
        try {
            // 解析起始标签以防意外情况
            parser.nextTag();
            // nextTag skips the prolog and whitespace and stops on the root start tag, so the loop
            // begins on a START_TAG event; non-whitespace text before the root makes nextTag
            // throw, and the method returns null.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 文档开始时先移动到第一个标签
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    parser.nextTag();
                } else if (eventType == XmlPullParser.START_TAG) {
                    curTag = parser.getName();
                    // Either tag may come first; the null check keeps a single list object,
                    // whichever of the two appears.
                    if (LIST.equals(curTag)
                            || IS_EXIST_NEXT_PAGE.equals(curTag)) {
                        if (pictureListEntity == null) {
                            pictureListEntity = new PictureListEntity();
                        }
                    } else if (ENTITY.equals(curTag)) {
                        // A fresh object per entity start tag, so each list element is a distinct
                        // instance even when two items carry the same values.
                        entity = new PictureEntity();
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    String text = parser.getText();
                    // Checked before the item fields because the flag sits outside any entity;
                    // pictureListEntity is non-null here because that same start tag created it.
                    if (IS_EXIST_NEXT_PAGE.equals(curTag)) {
                        pictureListEntity.isExistNextPage = text;
                    } else {
                        // For <entity><id>1</id><cover>u</cover></entity>, the id start tag sets
                        // curTag to id, the text 1 goes to entity.id, the id end tag clears
                        // curTag, and cover follows the same way. A field repeated inside one
                        // entity keeps the later text.
                        if (ID.equals(curTag)) {
                            entity.id = text;
                        } else if (COVER.equals(curTag)) {
                            entity.cover = text;
                        } else if (TITLE.equals(curTag)) {
                            entity.title = text;
                        } else if (LISTORDER.equals(curTag)) {
                            entity.listorder = text;
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    curTag = parser.getName();
                    if (ENTITY.equals(curTag)) {
                        // Appends the finished item. This needs an earlier list or isExistNextPage
                        // start tag; without one, pictureListEntity is null, the exception is
                        // caught and the whole result becomes null.
                        pictureListEntity.list.add(entity);
                    }
                    curTag = "";
                }
                // next() rather than nextTag(), so that TEXT events reach the branch above.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Every exception, including the XmlPullParserException and IOException named in the
            // signature, is caught here, so callers get null rather than a thrown error or a
            // half-filled list.
            e.printStackTrace();
            pictureListEntity = null;
        }
        return pictureListEntity;
    }

}
