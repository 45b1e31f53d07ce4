/*
 * Wraps one JSON object, held as an insertion-ordered LinkedHashMap, that is either parsed from a
 * file or wrapped around an existing map. It offers typed getters and setters for strings, string
 * lists and nested objects. If the file is missing or fails to parse, json stays null, and every
 * accessor then returns null or does nothing. getConfig wraps the nested map itself, not a copy,
 * so changes made through it show up in the parent.
 */
package com.SelveFen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONValue;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JsonConfig {
	/**
	 * Null means nothing was loaded; callers test this field directly.
	 */
	LinkedHashMap json = null;
	
	public JsonConfig(File jsonFile) {
		init(jsonFile);
	}
	
	public JsonConfig(String jsonFileName) {
		init(new File(jsonFileName));
	}
	
	public JsonConfig(LinkedHashMap jsonObject) {
		// A null argument leaves json null, so the accessors act as on a failed load.
		if (jsonObject != null) {
			this.json = jsonObject;
		}
	}
	
	public JsonConfig() {
		json = new LinkedHashMap();
	}
	
	private void init(File jsonFile) {
		if (!jsonFile.exists()) {
			return; 
		}
		
		JSONParser parser=new JSONParser();
		ContainerFactory containerFactory = new ContainerFactory(){
			public List creatArrayContainer() {
				return new LinkedList();
			}

			public Map createObjectContainer() {
				// Ordered maps keep keys in file order when the document is written back.
				return new LinkedHashMap();
			}
		};
		
		try (FileReader reader = new FileReader(jsonFile)) {
			// Assumes the top-level value is an object; any exception is printed and json stays
			// null.
			json = (LinkedHashMap) parser.parse(reader, containerFactory);
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public JsonConfig getConfig(String key) {
		if (json == null) {
			return null;
		}
		// The value under key must be an object; a missing key gives null.
		LinkedHashMap configMap = (LinkedHashMap) json.get(key);
		if (configMap != null) {
			return new JsonConfig(configMap);
		} else {
			return null;
		}
	}
	
	public void putConfig(String key, JsonConfig jsonConfig) {
		if (json == null) {
			return;
		}
		// jsonConfig must not be null.
		json.put(key, jsonConfig.json);
	}
	
	public String get(String key) {
		return getValue(key);
	}
	
	public String getValue(String key) {
		if (json == null) {
			return null;
		}
		// The value must be a JSON string for this cast to succeed.
		return (String) json.get(key);
	}
	
	public void put(String key, String value) {
		putValue(key, value);		
	}
	
	public void putValue(String key, String value) {
		if (json == null) {
			return;
		}
		json.put(key, value);
	}

	public ArrayList<String> getValueList(String key) {
		if (json == null) {
			return null;
		}
		// Copies the elements into a new ArrayList, so changing the result does not alter the
		// stored array.
		LinkedList jsonValueList = (LinkedList) json.get(key);
		if (jsonValueList == null) {
			return null;
		}
		
		Iterator<String> iterator = jsonValueList.iterator();
		ArrayList<String> valueList = new ArrayList<String>();
		while (iterator.hasNext()) {
			valueList.add(iterator.next());
		}
		
		return valueList;
	}
	
	public void setValueList(String key, ArrayList<String> valueList) {
		if (json == null) {
			return;
		}
		// A null or empty list leaves any existing value under key unchanged.
		if (valueList == null || valueList.size() == 0) {
			return;
		}
		
		LinkedList jsonValueList = new LinkedList();
		int count = valueList.size();
		for (int i=0; i<count; i++) {
			jsonValueList.add(valueList.get(i));
		}
		json.put(key, jsonValueList);
	}
	
	public void writeTo(String filePath) {
		if (json == null) {
			return;
		}
		try (FileWriter fw = new FileWriter(filePath)) {
			// Writes compact JSON, unlike the pretty-printed output of AppMain.saveAs.
			fw.write(JSONValue.toJSONString(json));
			fw.flush();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
}
