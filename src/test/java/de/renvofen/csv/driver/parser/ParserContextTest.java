package de.renvofen.csv.driver.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.junit.Test;

public class ParserContextTest {

	private static ParserContext start(String csv, boolean header) throws Exception {
		ParserContext context = new ParserContext(new StringReader(csv), '"', ';', header);
		context.start();
		return context;
	}

	private static void assertSyntaxfehler(ParserContext context, String position) throws Exception {
		try {
			context.readDataRecord();
			fail("ParserException erwartet");
		}
		catch (ParserException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(position));
		}
	}

	@Test
	public void liestDatensaetze() throws Exception {
		ParserContext context = start("a;\"b;c\";\"x \"\"y\"\"\"\nab\"\"c;;\n\"zwei\nZeilen\";a\u0007b\n", false);
		assertArrayEquals(new String[] { "a", "b;c", "x \"y\"" }, context.readDataRecord());
		assertArrayEquals(new String[] { "ab\"c", "", "" }, context.readDataRecord());
		assertArrayEquals(new String[] { "zwei\nZeilen", "ab" }, context.readDataRecord());
		assertNull(context.readDataRecord());

		context = new ParserContext(new ByteArrayInputStream("'a,b',c''d".getBytes()), '\'', ',', false);
		context.start();
		assertArrayEquals(new String[] { "a,b", "c'd" }, context.readDataRecord());
	}

	@Test
	public void ersterDatensatzAlsHeader() throws Exception {
		ParserContext context = start("Name;Wert;\nx;1;\n", true);
		assertEquals(2, context.getColumnIndexFor("WERT"));
		assertEquals(-1, context.getColumnIndexFor("fehlt"));
		assertEquals("Name", context.getColumnNameFor(1));
		assertEquals(2, context.getColumnCount());
		assertArrayEquals(new String[] { "x", "1", "" }, context.readDataRecord());
	}

	@Test
	public void syntaxfehlerNennenZeileUndSpalte() throws Exception {
		assertSyntaxfehler(start("\"a\"b", false), "line:0,col:3");
		ParserContext context = start("\"x\ny\"\nab\"c", false);
		context.readDataRecord();
		assertEquals("\"x\ny\"", context.getRAWDataRecord());
		assertSyntaxfehler(context, "line:2,col:3");
	}

	@Test
	public void fehlerAmStromendeUndVorDemStart() throws Exception {
		assertSyntaxfehler(start("\"offen\n", false), "nicht abgeschlossen");
		try {
			start("", true);
			fail("ParserException erwartet");
		}
		catch (ParserException e) {
		}
		try {
			new ParserContext(new StringReader("a"), '"', ';', false).readDataRecord();
			fail("RuntimeException erwartet");
		}
		catch (RuntimeException e) {
		}
	}

}
