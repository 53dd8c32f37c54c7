/*
 * Builds the XML request for one page of encyclopedia categories and parses the XML reply into an
 * EncyclopediaCategoryListEntity that holds one EncyclopediaCategoryEntity per entity element. The
 * page number passed to the constructor is kept in mPageNum and used only by getSendXML. myParser
 * walks the pull parser's events in document order. It remembers the most recent start tag name so
 * that each text event can be routed to the matching field of the current category or of the list.
 * getBackTestXML assembles a sample reply in the same dns, isExistNextPage, list and entity layout
 * that myParser reads.
 */
package cn.calvebex.parser;

import cn.calvebex.model.EncyclopediaCategoryEntity;
import cn.calvebex.model.EncyclopediaCategoryListEntity;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 百科分类列表解析器
 */
public class EncyclopediaCategoryListParser extends AbstractBaseParser {

    /*
    <list>
        <entity>
            <id>290</id>
            <name>高原、平原、谷地</name>
            <parent_id>1</parent_id>
            <parent_name>自然地理</parent_name>
        </entity>
        <entity>
            <id>289</id>
            <name> 山脉、山口、峡谷</name>
            <parent_id>1</parent_id>
            <parent_name>自然地理</parent_name>
        </entity>
    </list>
    */

    private String LIST = "list";
    /**
     * These are the element names myParser matches with String.equals, so each match is exact and
     * case-sensitive. LIST and IS_EXIST_NEXT_PAGE both lead to creation of the list entity, while
     * ENTITY starts a new category.
     */
    private String ENTITY = "entity";
    private String ID = "id";
    private String NAME = "name";
    private String PARENT_ID = "parent_id";
    private String PARENT_NAME = "parent_name";
    /**
     * listorder does not appear in the sample XML. When it is present inside an entity, its text
     * is stored in the category's listorder field.
     */
    private String LISTORDER = "listorder";
    /**
     * The reply uses this camel-case spelling, and equals matches no other form such as an
     * underscore version.
     */
    private String IS_EXIST_NEXT_PAGE = "isExistNextPage";

    /**
     * The page number is given by the caller and written verbatim between the page_num tags, so
     * nothing checks that it is numeric. A null value becomes the text null in the request,
     * because StringBuffer.append writes null Strings that way.
     */
    private String mPageNum = null;

    /**
     * mPageNum is set only here, so one instance always sends the same page number, and a
     * different page needs another instance.
     */
    public EncyclopediaCategoryListParser(String pageNum) {
        this.mPageNum = pageNum;
    }

    /**
     * Builds an offline sample reply: an XML declaration, a dns root with an empty version
     * attribute, isExistNextPage set to no, and a list of entity elements that each carry id,
     * name, parent_id and parent_name. The value the method hands back is the literal null at its
     * end, not the builder's text.
     */
    @Override
    public String getBackTestXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // The root has the same form and empty version attribute as the request root built by
        // getSendXML.
        builder.append("<dns version=\"\">");
        // myParser copies this text, here no, into the list entity's isExistNextPage field without
        // interpreting it. Because this start tag comes first, it is the point where the list
        // entity is created.
        builder.append("<isExistNextPage>no</isExistNextPage>");
        // Every entity element sits inside list, and in myParser only the closing entity tag adds
        // the current category to the list entity.
        builder.append("<list>");

        // Each block is one category made of plain text children: its id and name, plus its
        // parent_id and parent_name.
        builder.append("<entity>");
        builder.append("<id>290</id>");
        builder.append("<name>高原、平原、谷地</name>");
        builder.append("<parent_id>1</parent_id>");
        builder.append("<parent_name>自然地理</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>289</id>");
        // The leading space inside this name survives parsing, because myParser stores getText
        // output without trimming.
        builder.append("<name> 山脉、山口、峡谷</name>");
        builder.append("<parent_id>1</parent_id>");
        builder.append("<parent_name>自然地理</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>288</id>");
        builder.append("<name> 河流</name>");
        builder.append("<parent_id>1</parent_id>");
        builder.append("<parent_name>自然地理</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>287</id>");
        builder.append("<name> 湖泊</name>");
        builder.append("<parent_id>1</parent_id>");
        builder.append("<parent_name>自然地理</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>287</id>");
        builder.append("<name> 地下水、地热、冰川</name>");
        builder.append("<parent_id>1</parent_id>");
        builder.append("<parent_name>自然地理</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>287</id>");
        builder.append("<name> 土壤、沼泽、冻土</name>");
        builder.append("<parent_id>1</parent_id>");
        builder.append("<parent_name>自然地理</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>287</id>");
        builder.append("<name> 自然保护区</name>");
        builder.append("<parent_id>1</parent_id>");
        builder.append("<parent_name>自然地理</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>287</id>");
        builder.append("<name> 野生动物</name>");
        builder.append("<parent_id>1</parent_id>");
        builder.append("<parent_name>自然地理</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>287</id>");
        builder.append("<name> 植物</name>");
        builder.append("<parent_id>1</parent_id>");
        builder.append("<parent_name>自然地理</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>287</id>");
        builder.append("<name> 自然灾害</name>");
        builder.append("<parent_id>1</parent_id>");
        builder.append("<parent_name>自然地理</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>286</id>");
        builder.append("<name> 党政军机关</name>");
        builder.append("<parent_id>2</parent_id>");
        builder.append("<parent_name>政府社会</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>285</id>");
        builder.append("<name> 政府工作</name>");
        builder.append("<parent_id>2</parent_id>");
        builder.append("<parent_name>政府社会</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>284</id>");
        builder.append("<name> 群众团体</name>");
        builder.append("<parent_id>2</parent_id>");
        builder.append("<parent_name>政府社会</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>284</id>");
        builder.append("<name> 司法类</name>");
        builder.append("<parent_id>2</parent_id>");
        builder.append("<parent_name>政府社会</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>284</id>");
        builder.append("<name> 社会事业</name>");
        builder.append("<parent_id>2</parent_id>");
        builder.append("<parent_name>政府社会</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>284</id>");
        builder.append("<name> 支援西藏</name>");
        builder.append("<parent_id>2</parent_id>");
        builder.append("<parent_name>政府社会</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>284</id>");
        builder.append("<name> 内外交往</name>");
        builder.append("<parent_id>2</parent_id>");
        builder.append("<parent_name>政府社会</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>283</id>");
        builder.append("<name> 农业</name>");
        builder.append("<parent_id>3</parent_id>");
        builder.append("<parent_name>经济</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>283</id>");
        builder.append("<name> 工业</name>");
        builder.append("<parent_id>3</parent_id>");
        builder.append("<parent_name>经济</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>282</id>");
        builder.append("<name> 商业</name>");
        builder.append("<parent_id>3</parent_id>");
        builder.append("<parent_name>经济</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name> 交通运输</name>");
        builder.append("<parent_id>3</parent_id>");
        builder.append("<parent_name>经济</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name> 城镇建设</name>");
        builder.append("<parent_id>3</parent_id>");
        builder.append("<parent_name>经济</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>283</id>");
        builder.append("<name> 史</name>");
        builder.append("<parent_id>4</parent_id>");
        builder.append("<parent_name>宗教</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>283</id>");
        builder.append("<name> 宗教及教派</name>");
        builder.append("<parent_id>4</parent_id>");
        builder.append("<parent_name>宗教</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>282</id>");
        builder.append("<name> 寺庙</name>");
        builder.append("<parent_id>4</parent_id>");
        builder.append("<parent_name>宗教</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name> 石窟</name>");
        builder.append("<parent_id>4</parent_id>");
        builder.append("<parent_name>宗教</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name> 术语</name>");
        builder.append("<parent_id>4</parent_id>");
        builder.append("<parent_name>宗教</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name> 制度、仪轨</name>");
        builder.append("<parent_id>4</parent_id>");
        builder.append("<parent_name>宗教</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name> 经籍、著述</name>");
        builder.append("<parent_id>4</parent_id>");
        builder.append("<parent_name>宗教</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>其他</name>");
        builder.append("<parent_id>4</parent_id>");
        builder.append("<parent_name>宗教</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>科学技术与研究</name>");
        builder.append("<parent_id>5</parent_id>");
        builder.append("<parent_name>科教文卫体</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>教育事业</name>");
        builder.append("<parent_id>5</parent_id>");
        builder.append("<parent_name>科教文卫体</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>文化事业</name>");
        builder.append("<parent_id>5</parent_id>");
        builder.append("<parent_name>科教文卫体</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>新闻出版业</name>");
        builder.append("<parent_id>5</parent_id>");
        builder.append("<parent_name>科教文卫体</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>互联网</name>");
        builder.append("<parent_id>5</parent_id>");
        builder.append("<parent_name>科教文卫体</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>文学</name>");
        builder.append("<parent_id>5</parent_id>");
        builder.append("<parent_name>科教文卫体</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>艺术</name>");
        builder.append("<parent_id>5</parent_id>");
        builder.append("<parent_name>科教文卫体</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>医疗卫生事业</name>");
        builder.append("<parent_id>5</parent_id>");
        builder.append("<parent_name>科教文卫体</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>体育事业</name>");
        builder.append("<parent_id>5</parent_id>");
        builder.append("<parent_name>科教文卫体</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>拉萨市</name>");
        builder.append("<parent_id>6</parent_id>");
        builder.append("<parent_name>区划地名</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>那曲地区</name>");
        builder.append("<parent_id>6</parent_id>");
        builder.append("<parent_name>区划地名</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>昌都地区</name>");
        builder.append("<parent_id>6</parent_id>");
        builder.append("<parent_name>区划地名</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>山南地区</name>");
        builder.append("<parent_id>6</parent_id>");
        builder.append("<parent_name>区划地名</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>日喀则地区</name>");
        builder.append("<parent_id>6</parent_id>");
        builder.append("<parent_name>区划地名</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>阿里地区</name>");
        builder.append("<parent_id>6</parent_id>");
        builder.append("<parent_name>区划地名</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>林芝地区</name>");
        builder.append("<parent_id>6</parent_id>");
        builder.append("<parent_name>区划地名</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>文物</name>");
        builder.append("<parent_id>7</parent_id>");
        builder.append("<parent_name>文物考古</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>碑刻</name>");
        builder.append("<parent_id>7</parent_id>");
        builder.append("<parent_name>文物考古</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>遗址</name>");
        builder.append("<parent_id>7</parent_id>");
        builder.append("<parent_name>文物考古</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>宫殿</name>");
        builder.append("<parent_id>7</parent_id>");
        builder.append("<parent_name>文物考古</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>古墓葬</name>");
        builder.append("<parent_id>7</parent_id>");
        builder.append("<parent_name>文物考古</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>摩崖刻石</name>");
        builder.append("<parent_id>7</parent_id>");
        builder.append("<parent_name>文物考古</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>林卡</name>");
        builder.append("<parent_id>7</parent_id>");
        builder.append("<parent_name>文物考古</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>古洞穴</name>");
        builder.append("<parent_id>7</parent_id>");
        builder.append("<parent_name>文物考古</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>古桥</name>");
        builder.append("<parent_id>7</parent_id>");
        builder.append("<parent_name>文物考古</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>古塔</name>");
        builder.append("<parent_id>7</parent_id>");
        builder.append("<parent_name>文物考古</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>教派、寺庙创始（建）者</name>");
        builder.append("<parent_id>8</parent_id>");
        builder.append("<parent_name>人物</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>文化、政权、学派开创者</name>");
        builder.append("<parent_id>8</parent_id>");
        builder.append("<parent_name>人物</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>著名人物</name>");
        builder.append("<parent_id>8</parent_id>");
        builder.append("<parent_name>人物</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>学者</name>");
        builder.append("<parent_id>8</parent_id>");
        builder.append("<parent_name>人物</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>西藏首批被授予中将军衔者</name>");
        builder.append("<parent_id>8</parent_id>");
        builder.append("<parent_name>人物</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>史前时期</name>");
        builder.append("<parent_id>9</parent_id>");
        builder.append("<parent_name>历史</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>吐蕃王朝</name>");
        builder.append("<parent_id>9</parent_id>");
        builder.append("<parent_name>历史</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>分裂割据时期</name>");
        builder.append("<parent_id>9</parent_id>");
        builder.append("<parent_name>历史</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>元朝时期</name>");
        builder.append("<parent_id>9</parent_id>");
        builder.append("<parent_name>历史</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>明朝时期</name>");
        builder.append("<parent_id>9</parent_id>");
        builder.append("<parent_name>历史</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>清朝时期</name>");
        builder.append("<parent_id>9</parent_id>");
        builder.append("<parent_name>历史</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>民国时期</name>");
        builder.append("<parent_id>9</parent_id>");
        builder.append("<parent_name>历史</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        // The trailing space before the closing tag is also kept in the parsed name, for the same
        // reason as the leading spaces above.
        builder.append("<name>中华人民共和国时期 </name>");
        builder.append("<parent_id>9</parent_id>");
        builder.append("<parent_name>历史</parent_name>");
        builder.append("</entity>");

        builder.append("<entity>");
        builder.append("<id>279</id>");
        builder.append("<name>历史地名</name>");
        builder.append("<parent_id>9</parent_id>");
        builder.append("<parent_name>历史</parent_name>");
        builder.append("</entity>");

        // Closing list and then dns ends the document. myParser's loop stops at the END_DOCUMENT
        // event that follows these end tags.
        builder.append("</list>");
        builder.append("</dns>");

        return null;
    }

    /**
     * Builds the request body from the same XML declaration and dns root as the reply, followed by
     * mode, page_num and page_count elements. For a parser built with "2", page_num holds 2 and
     * page_count holds 5.
     */
    @Override
    public String getSendXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<dns version=\"\">");
        sb.append("<mode>");
        // The mode value is a fixed literal sent with every request, and nothing in this class
        // reads it back.
        sb.append("6.0");
        sb.append("</mode>");
        sb.append("<page_num>");
        // The constructor argument is inserted as-is, with no escaping, so any characters it
        // contains become part of the XML text.
        sb.append(mPageNum);
        sb.append("</page_num>");
        // page_count is fixed at 5 and does not depend on the constructor argument.
        sb.append("<page_count>5</page_count>");
        sb.append("</dns>");
        // Each call builds a new buffer, so repeated calls on one instance yield identical text.
        return sb.toString();
    }

    /**
     * Reads one reply document and returns either the filled list entity or null. Any exception
     * thrown in the body is caught below, including the XmlPullParserException and IOException
     * declared here, so callers get null instead of an exception.
     */
    @Override
    public BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException,
            IOException {

        // Three values carry over between loop iterations. listEntity is created once per
        // document, and categoryEntity is replaced at each entity start tag. tagName holds the
        // name of the last start tag whose text may still arrive, and it is cleared at every end
        // tag.
        EncyclopediaCategoryListEntity listEntity = null;
        EncyclopediaCategoryEntity categoryEntity = null;
        String tagName = null;
        try {
            // Advances from the start of the document to the first start tag, which is the dns
            // root in the sample. nextTag throws if it meets non-whitespace text first, and the
            // catch turns that into a null result.
            parser.nextTag();
            // After nextTag this is START_TAG for the root, so the loop's first pass records the
            // name dns, which matches no branch.
            int eventType = parser.getEventType();
            // Each pass handles the current event and then advances, so start tags, text and end
            // tags are seen in document order until END_DOCUMENT.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tagName = parser.getName();
                    // The list entity is created at whichever of list or isExistNextPage opens
                    // first. The null check keeps a later one from replacing it and losing the
                    // flag or categories already stored. In the sample, isExistNextPage creates it
                    // and list then finds it already present.
                    if (LIST.equals(tagName) || IS_EXIST_NEXT_PAGE.equals(tagName)) {
                        if (listEntity == null) {
                            listEntity = new EncyclopediaCategoryListEntity();
                        }
                    } else if (ENTITY.equals(tagName)) {
                        // Each entity element gets a fresh category, so fields from the previous
                        // entity never carry over. The previous object is already in the list,
                        // because its end tag was handled first.
                        categoryEntity = new EncyclopediaCategoryEntity();
                    }
                } else if (eventType == XmlPullParser.TEXT) {

                    // The text is raw, not trimmed. Whitespace between tags also arrives here, but
                    // it is ignored because tagName then names a container such as list or has
                    // been cleared.
                    String text = parser.getText();
                    // Text is routed by tagName alone. For the first sample entity this writes 290
                    // to id, the name text to name, 1 to parent_id and the parent text to
                    // parent_name. If id, name, parent_id, parent_name or listorder text appears
                    // before any entity has opened, categoryEntity is still null, the assignment
                    // throws, and the catch makes the whole result null.
                    if (IS_EXIST_NEXT_PAGE.equals(tagName)) {
                        listEntity.isExistNextPage = text;
                    } else if (ID.equals(tagName)) {
                        categoryEntity.id = text;
                    } else if (NAME.equals(tagName)) {
                        categoryEntity.name = text;
                    } else if (PARENT_ID.equals(tagName)) {
                        categoryEntity.parent_id = text;
                    } else if (PARENT_NAME.equals(tagName)) {
                        categoryEntity.parent_name = text;
                    } else if (LISTORDER.equals(tagName)) {
                        categoryEntity.listorder = text;
                    }

                } else if (eventType == XmlPullParser.END_TAG) {

                    String end_tag = parser.getName();
                    if (ENTITY.equals(end_tag)) {
                        // This is the only place a category joins the list. listEntity must exist
                        // by this point, which holds when list or isExistNextPage opens before the
                        // entities, as in the sample. Otherwise the call throws and the result
                        // becomes null.
                        listEntity.list.add(categoryEntity);
                    }
                    // Clearing the name stops text that follows an end tag, such as indentation
                    // between elements, from overwriting the field just filled. For example,
                    // whitespace after the closing id would otherwise replace 290.
                    tagName = "";
                }
                // next() is used rather than nextTag() so that TEXT events are delivered. nextTag
                // would skip whitespace and throw on real text content.
                eventType = parser.next();
            }
            // With the sample reply this returns one list entity whose isExistNextPage is no and
            // whose list holds the categories in document order. A document with neither a list
            // nor an isExistNextPage element returns null, because listEntity was never created.
            return listEntity;
        } catch (Exception e) {
            // Any failure in the body is printed and swallowed, whether a malformed document or a
            // field arriving before its owning object exists. Execution then falls through to the
            // final return of null.
            e.printStackTrace();
        }
        return null;
    }

}
