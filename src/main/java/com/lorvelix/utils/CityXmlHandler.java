package com.lorvelix.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the province list (a plist: an array of dicts). Each dict becomes one map of its keys: a
 * string value as a String ("state"), an array of strings as an ArrayList ("cities").
 */
public class CityXmlHandler extends DefaultHandler {

    private final List<HashMap<String, Object>> pages = new ArrayList<HashMap<String, Object>>();
    private HashMap<String, Object> dict;
    private ArrayList<String> list;
    private String key;
    private final StringBuilder text = new StringBuilder();

    public List<HashMap<String, Object>> getPages() {
        return pages;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("dict".equals(qName)) {
            dict = new HashMap<String, Object>();
        } else if ("array".equals(qName) && dict != null) {
            list = new ArrayList<String>();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (dict == null) {
            return;
        }
        if ("key".equals(qName)) {
            key = text.toString().trim();
        } else if ("string".equals(qName)) {
            if (list != null) {
                list.add(text.toString().trim());
            } else if (key != null) {
                dict.put(key, text.toString().trim());
            }
        } else if ("array".equals(qName) && list != null) {
            dict.put(key, list);
            list = null;
        } else if ("dict".equals(qName)) {
            pages.add(dict);
            dict = null;
        }
    }
}
