/*
 * Pull-parses an XML string into Vectors of strings. getCoordinates and getNamesOfSegment each
 * build a namespace-aware parser over the given text and pass it to processDocument or
 * genericProcess, which walk parse events until END_DOCUMENT. processDocument adds a geometry
 * label once, then coordinate strings; genericProcess collects the text of every element with a
 * given local name.
 */
package cgl.ogc.wms.client.google.services;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataParser
{


	/**
	 * Only constructs a parser and parses nothing.
	 */
	public static void main (String s[])
	{
		DataParser dp = new DataParser();

	}

	public Vector getCoordinates(String xml)
			throws XmlPullParserException, IOException
	{

            // This is really just a new way to parse a String not from a file
	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance(
		System.getProperty(XmlPullParserFactory.PROPERTY_NAME), null);
	    // With namespace processing on, getName returns local names, so the comparisons below
	    // match LinearRing or coord whatever prefix the input uses.
	    factory.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
	    XmlPullParser xpp = factory.newPullParser();

	    System.out.println("parser implementation class is "+xpp.getClass() );
	    xpp.setInput( new StringReader ( xml ) );
	    return processDocument(xpp);
	}


        public Vector getNamesOfSegment(String xml, String nodename)
			throws XmlPullParserException, IOException
	{

            // This is really just a new way to parse a String not from a file
	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance(
		System.getProperty(XmlPullParserFactory.PROPERTY_NAME), null);
	    factory.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
	    XmlPullParser xpp = factory.newPullParser();

	    System.out.println("parser implementation class is "+xpp.getClass() );
	    xpp.setInput( new StringReader ( xml ) );
	    return genericProcess(xpp,nodename);
	}

        /**
         * Collects, in document order, the text of every element whose local name equals nodename;
         * nextText needs text-only content and throws on an element that has child elements, and a
         * document with no such element yields an empty Vector.
         */
        public Vector genericProcess(XmlPullParser xpp,String nodename)
				throws XmlPullParserException, IOException
	{
		Vector geomelements = new Vector();
		int eventType = xpp.getEventType();

		do
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				if (xpp.getName().equals(nodename))
				{
					geomelements.add(xpp.nextText());
				}
			}
			eventType = xpp.next();
		}
		while (eventType != XmlPullParser.END_DOCUMENT );

		return geomelements;
	}

	/**
	 * Entry 0 of the result is the label of the first recognised element (gml:LinearRing,
	 * gml:Point or gml:LineString); each matched element then adds at most one coordinate string
	 * after it.
	 */
	public Vector processDocument(XmlPullParser xpp)
			throws XmlPullParserException, IOException
	{

		Vector geomelements = new Vector();
		int eventType = xpp.getEventType();
		String temp = "";
		String x="";
		String y="";
		boolean check = true;

		do
		{
			if(eventType == XmlPullParser.START_TAG ) {

				if(xpp.getName().equals("LinearRing"))
				{
					if(check)
					{
						geomelements.add("gml:LinearRing");
						check=false;

					}

					// The two next calls step over the whitespace text after the start tag onto
					// the first child's start tag; without that whitespace the parser lands past
					// the child, and the element adds nothing.
					xpp.next();	xpp.next();

                    if(xpp.getEventType()== XmlPullParser.START_TAG )
					{
                    	temp=xpp.nextText();
						geomelements.add(temp);
					}
				}
				if(xpp.getName().equals("coord"))
				{
				if(check)
					{
						geomelements.add("gml:Point");
						check=false;

					}

					xpp.next();	xpp.next();

					if(xpp.getEventType()== XmlPullParser.START_TAG)
					{
						// Reads the first child's text as x, steps over whitespace to the next
						// sibling's start tag, and reads its text as y; for example, children
						// holding 1.5 and 2.0 give "1.5,2.0".
						x=xpp.nextText();xpp.next();xpp.next();
						y=xpp.nextText();
						temp=x+","+y;
						geomelements.add(temp);
					}
				}
				if(xpp.getName().equals("LineString"))
				{
					if(check)
					{
						geomelements.add("gml:LineString");
						check=false;

					}
					xpp.next();	xpp.next();

					if(xpp.getEventType()== XmlPullParser.START_TAG)
					{
						temp=xpp.nextText();
						geomelements.add(temp);
					}
				}

			}
			eventType = xpp.next();
		}
		while (eventType != XmlPullParser.END_DOCUMENT );
		return geomelements;
	}

}
