/*
 * JSON wire format with single-letter keys: a for api, v for version, c for content, e for extra,
 * n for gamename and t for type. decode reads only a, c and e, so the other fields keep their
 * defaults. The one-argument constructor sets the values used for outgoing requests.
 */
package com.gallatia.util.network;

import java.util.HashMap;
import java.util.Iterator;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Message {
	public String api = "";
	public String gamename = "";
	public String type = "";
	public HashMap<String, Object> content = new HashMap<String, Object>();
	public HashMap<String, Object> extra = new HashMap<String, Object>();
	public long version;
	
	public Message()  {
		
	}
	
	public Message(String api) {
		this.api = api;
		this.version = 7;
		this.gamename = "slot";
		this.type = "s";
	}
	
	public static Message decode(String msg) {
		Message result = new Message();
		
		// Malformed text parses to null and yields an empty Message.
		JSONObject json = (JSONObject) JSONValue.parse(msg);
		
		if (json != null) {
			
			if (json.containsKey("a")) 
				result.api = (String) json.get("a");
			
			if (json.containsKey("c")) {

				try {
					// If c is not an object, the cast throws before any key is copied and content
					// stays empty.
					JSONObject content = (JSONObject) json.get("c");
					
					for (Object key : content.keySet())
						result.content.put((String)key, content.get(key));
				
				} catch (Exception e) {
					 e.printStackTrace();
				}
				
			}
			
			if (json.containsKey("e")) {
				try {
					JSONObject e = (JSONObject) json.get("e");
				
					for (Object key : e.keySet())
						result.extra.put((String)key, e.get(key));
				} catch (Exception e) {
					 e.printStackTrace();
				}
			}
		}
		return result;		
	}
	
	public String toString() {
		
		// Every key is always written, with empty objects for empty maps.
		JSONObject r = new JSONObject();
		
		r.put("a", api);
		r.put("v", version);
		
		Iterator<String> iterator;
		{
			JSONObject c = new JSONObject();
			iterator = content.keySet().iterator();
			while (iterator.hasNext()) {
				String k = iterator.next();
				c.put(k, content.get(k));
			}
			r.put("c", c);
		}

		{
			JSONObject e = new JSONObject();
			iterator = extra.keySet().iterator();
			while (iterator.hasNext()) {
				String k = iterator.next();
				e.put(k, extra.get(k));
			}
			
			r.put("e", e);
		}

		r.put("n", gamename);
		r.put("t", type);

		return r.toJSONString();
	}
}
