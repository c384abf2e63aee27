/*
 * Checks that a Message turns into JSON under its six keys and that Message.decode reads it back,
 * with bad input giving an empty message.
 */
package com.gallatia.util.network;

import static org.junit.Assert.*;

import java.util.Map;

import org.json.simple.JSONValue;
import org.junit.Test;

public class MessageTest {
	@Test
	public void encodeWritesAllSixKeysAndDecodeReadsThemBack() {
		Message m = new Message("s");
		m.content.put("u", "abc");
		m.content.put("b", 100L);
		m.extra.put("x", "y");

		// toString gives the JSON text; the api "s" is written under both a and t.
		Map<?, ?> json = (Map<?, ?>) JSONValue.parse(m.toString());
		assertEquals("s", json.get("a"));
		// json-simple reads whole numbers as Long, hence 7L.
		assertEquals(7L, json.get("v"));
		assertEquals("slot", json.get("n"));
		assertEquals("s", json.get("t"));
		assertEquals("abc", ((Map<?, ?>) json.get("c")).get("u"));
		assertEquals("y", ((Map<?, ?>) json.get("e")).get("x"));

		Message back = Message.decode(m.toString());
		assertEquals("s", back.api);
		assertEquals(m.content, back.content);
		assertEquals(m.extra, back.extra);
	}

	@Test
	public void decodeOfBadJsonOrMissingKeysGivesAnEmptyMessage() {
		// Text that is not JSON, an empty string and an empty object all give an empty api and
		// empty content and extra maps.
		for (String bad : new String[] {"not json", "", "{}"}) {
			Message m = Message.decode(bad);
			assertEquals(bad, "", m.api);
			assertTrue(bad, m.content.isEmpty());
			assertTrue(bad, m.extra.isEmpty());
		}
		// a "c" or "e" that is not an object is skipped, the rest is kept
		Message m = Message.decode("{\"a\":\"hb\",\"c\":5,\"e\":{\"k\":1}}");
		assertEquals("hb", m.api);
		assertTrue(m.content.isEmpty());
		assertEquals(1L, m.extra.get("k"));
	}
}
