/*
 * Builds an update request carrying the type given to the constructor and reads the id value of
 * the response into an UpdateEntity. myParser creates the entity at the dns root start tag and
 * copies the text found inside id elements; any exception yields null.
 */
package cn.calvebex.parser;

import cn.calvebex.model.UpdateEntity;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 更新解析
 * 
 * 
 */
public class UpdateParser extends AbstractBaseParser {

    /**
     * Written into the type element of the request and set only by the constructor.
     */
    private String type;

    private String DNS = "dns";

    private String ID = "id";

    public UpdateParser(String type) {
        super();
        this.type = type;
    }

    @Override
    public String getBackTestXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        builder.append("<dns>");

        builder.append("<id>" + "-1" + "</id>");

        builder.append("</dns>");
        return null;
    }

    @Override
    public String getSendXML() {
        // Mode 0.0 request: type 1 yields <mode>0.0</mode><type>1</type> inside dns. A null type
        // is concatenated as the text null.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>0.0</mode><type>"
                + type + "</type></dns>";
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
        // Created only at a dns start tag, so under another root element the id text meets a null
        // reference, the exception is caught and null is returned.
        UpdateEntity mainEntity = null;
        String curTag = null;
        try {
            // 解析起始标签以防意外情况
            parser.nextTag();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 文档开始时先移动到第一个标签
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    parser.nextTag();
                } else if (eventType == XmlPullParser.START_TAG) {
                    curTag = parser.getName();
                    // The null check keeps the first entity if a nested dns element appears.
                    if (DNS.equals(curTag) && mainEntity == null) {
                        mainEntity = new UpdateEntity();
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    String text = parser.getText();
                    // Only id is read; with several id elements, the last text wins.
                    if (ID.equals(curTag)) {
                        mainEntity.id = text;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Cleared on every end tag so whitespace after the closing id tag is not taken
                    // as id text.
                    curTag = "";
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Every exception ends here and turns the result into null.
            e.printStackTrace();
            mainEntity = null;
        }
        return mainEntity;
    }

}
