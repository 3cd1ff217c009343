/*
 * SAX handler that collects one Emoticon per Emoticon element and tags each with the first
 * attribute of the enclosing Catalog element. startDocument creates a new list, so getEmoticons
 * returns null before any parse and a fresh list after each one.
 */
package com.lorvelix.ui.tools;

import com.lorvelix.entity.Emoticon;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EmoticonXmlHandler extends DefaultHandler {

    private List<Emoticon> emoticons;
    private Emoticon current;
    private String currentTag;
    private String currentCatalog;

    public List<Emoticon> getEmoticons() {
        return emoticons;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        emoticons = new ArrayList<Emoticon>();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        // Matching on localName needs a namespace-aware parser, since SAX may leave localName
        // empty otherwise.
        if ("Emoticon".equals(localName)) {
            current = new Emoticon();
            // Attributes are read by position, so the XML must list id, tag and filename in that
            // order.
            current.id = attributes.getValue(0);
            current.tag = attributes.getValue(1);
            current.filename = attributes.getValue(2);
        } else if ("Catalog".equals(localName)) {
            currentCatalog = attributes.getValue(0);
        }
        currentTag = localName;
        super.startElement(uri, localName, name, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        if ("Emoticon".equals(localName)) {
            // An Emoticon outside any Catalog gets a null parent.
            current.parent = currentCatalog;
            emoticons.add(current);
            current = null;
        } else if ("Catalog".equals(localName)) {
            currentCatalog = null;
            currentTag = null;
        }
        super.endElement(uri, localName, name);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }
}
