package org.dns.framework.parser;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One request to the server: the XML it posts and the parsing of the XML that comes back.
 */
public abstract class AbstractBaseParser {

	/**
	 * The request body posted to the server.
	 */
	public abstract String getSendXML();

	/**
	 * A sample reply kept for trying the parser without a server.
	 */
	public abstract String getBackTestXML();

	/**
	 * Builds the entity from the reply; null when the reply cannot be read.
	 */
	public abstract BaseEntity myParser(XmlPullParser parser) throws XmlPullParserException, IOException;
}
