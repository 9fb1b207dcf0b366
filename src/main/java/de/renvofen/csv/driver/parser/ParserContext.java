/*
 * Reads delimited text records from a Reader or InputStream and returns each as a String array. It
 * drives a state machine: each character of a line is classed as field delimiter, field separator
 * or other and passed to the current Parser state. The states call back into the protected facade
 * methods to build fields, switch state and signal end of record. start() must run before
 * readDataRecord(); with the header flag set, it first consumes a header record and maps its
 * lowercased names to 1-based column numbers. A record may span several physical lines, so buffer,
 * values, eor and the cursor and line counters are shared, mutable state.
 */
package de.renvofen.csv.driver.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Kontext für den CSV-Parser. 
 */
public class ParserContext {

	private static Logger logger = Logger.getLogger(ParserContext.class);

	/**
	 * The six states are built once in init() and exposed through getters, so a state can pass
	 * another to setNewParserState.
	 */
	private Parser parser_datenfeldFeldbegrenzerRead;
	private Parser parser_datenfeldFeldbegrenzerReadOut;
	private Parser parser_datenfeldRead;
	private Parser parser_datenfeldReadOut;
	private Parser parser_datenfeldStart;
	private Parser parser_datensartEnde;

	/**
	 * Current state; it is null until the first _readNextRecord() sets the start state.
	 */
	private Parser parser;
	
	private char feldbegrenzer;
	private char datenfeldtrenner;
	
	private BufferedReader source;
	private StringBuilder buffer;

	private List<String> values;
	private boolean firstRecordContainsHeader;
	private boolean start = false;
	private boolean csvEndsWithDatenfeldtrenner = false;
	private boolean eor = false;
	private Map<String, Integer> columnNames;
	private String[] header;
	private boolean eof = false;
	/**
	 * Index of the character being dispatched; it is -1 between records, so positions reported
	 * then show col:-1.
	 */
	private int cursorPos = -1;
	/**
	 * Starts at -1 so that the first physical line counts as 0; it rises once per record and once
	 * more per continuation line.
	 */
	private int currentLineNumber = -1;
	private String currentLine = null;
	private String rawDataRecord = null;

	public ParserContext(Reader reader, char feldbegrenzer, char datenfeldtrenner, boolean firstRecordContainsHeader) {
		this.source = new BufferedReader(reader);
		this.feldbegrenzer = feldbegrenzer;
		this.datenfeldtrenner = datenfeldtrenner;
		this.firstRecordContainsHeader = firstRecordContainsHeader;
		
		init();
	}
	
	public ParserContext(InputStream is, char feldbegrenzer, char datenfeldtrenner, boolean firstRecordContainsHeader) {
		this.source = new BufferedReader(new InputStreamReader(is));
		this.feldbegrenzer = feldbegrenzer;
		this.datenfeldtrenner = datenfeldtrenner;
		this.firstRecordContainsHeader = firstRecordContainsHeader;
		
		init();
	}
	
	private void init() {
		values = new ArrayList<String>();
		parser_datenfeldFeldbegrenzerRead = new DatenfeldFeldbegrenzerRead(this);
		parser_datenfeldFeldbegrenzerReadOut = new DatenfeldFeldbegrenzerReadOut(this);
		parser_datenfeldRead = new DatenfeldRead(this);
		parser_datenfeldReadOut = new DatenfeldReadOut(this);
		parser_datenfeldStart = new DatenfeldStart(this);
		parser_datensartEnde = new DatensatzEnde(this);
	}
	
	public char getFeldbegrenzerChar() {
		return feldbegrenzer;
	}
	
	public char getDatenfeldtrennerChar() {
		return datenfeldtrenner;
	}
	
	public Parser getParser_datenfeldFeldbegrenzerRead() {
		return parser_datenfeldFeldbegrenzerRead;
	}

	public Parser getParser_datenfeldFeldbegrenzerReadOut() {
		return parser_datenfeldFeldbegrenzerReadOut;
	}

	public Parser getParser_datenfeldRead() {
		return parser_datenfeldRead;
	}

	public Parser getParser_datenfeldReadOut() {
		return parser_datenfeldReadOut;
	}

	public Parser getParser_datenfeldStart() {
		return parser_datenfeldStart;
	}

	public Parser getParser_datensartEnde() {
		return parser_datensartEnde;
	}

	/**
	 * Fails with a RuntimeException before start(); returns null once eof is set, whether by end
	 * of stream or by close().
	 */
	public String[] readDataRecord() throws ParserException, IOException {
		if (!start) {
			throw new RuntimeException("Der Parser wurde noch nicht gestartet");
		}
		
		if (eof) {
			return null;
		}
		
		return _readNextRecord();
	}

	public void start() throws ParserException, IOException {
		// Repeat calls return at once, so the header is consumed only once.
		if (start) {
			return;
		}
		
		if (firstRecordContainsHeader) {
			if (columnNames == null) {
				// Header einlesen
				header = _readNextRecord();
				if (header == null) {
					throw new ParserException("Der Stream enthielt keine Daten");
				}
				// A null or empty last header entry marks a trailing separator; getColumnCount()
				// then reports one less, e.g. 4 entries give 3.
				if (header[header.length-1] == null || "".equals(header[header.length-1])) {
					csvEndsWithDatenfeldtrenner = true;
				}
				columnNames = new HashMap<String, Integer>();
				for (int i = 0; i < header.length; i++) {
					// Names are stored 1-based and lowercased; for a duplicate name the later
					// column overwrites the earlier one.
					columnNames.put(header[i].toLowerCase(), i + 1);
				}
			}
		}
		
		start = true;
	}

	private String[] _readNextRecord() throws ParserException, IOException {
		currentLine = null;
		rawDataRecord = null;
		// Entering the start state first runs setpOutAction on the previous state, then
		// stepInAction on the start state.
		setNewParserState(parser_datenfeldStart);
		eor = false;
		currentLineNumber++;
		currentLine = source.readLine();
		if (currentLine == null) {
			eof = true;
			return null;
		}
		
		// Each physical line is fed character by character, then eol() is called; more lines are
		// read until a state calls eorReached().
		do {
			if (rawDataRecord == null) {
				rawDataRecord = currentLine;
			}
			else {
				// Continuation lines are kept in the raw record joined by a line feed.
				rawDataRecord = rawDataRecord + "\n" + currentLine;
				currentLineNumber++;
			}
			char c;
			cursorPos = 0;
			while (cursorPos < currentLine.length()) {
				c = currentLine.charAt(cursorPos);
				// The delimiter is tested first, so if both configured characters are equal it
				// takes precedence.
				if (c == feldbegrenzer) { // wir haben einen Datenfeldbegrenzer
					parser.readFeldbegrenzer(c);
				}
				else if (c == datenfeldtrenner) { // wir haben einen Datenfeldtrenner
					parser.readDatenfeldtrenner(c);
				}
				else {
					parser.read(c);
				}
				
				cursorPos++;
			}
			
			parser.eol(); // Zeilenende
		}
		while (!eor && (currentLine = source.readLine()) != null);
		
		cursorPos = -1;
		
		// Reaching end of stream while the record is still open is a syntax error.
		if ((currentLine == null) && !eor) {
			throw new ParserException("Syntaxfehler. Der Record war nach erreichen des Datenstromendes noch nicht abgeschlossen.");
		}
		
		// The fields are copied out and the list is cleared, so the next record starts empty.
		String[] toReturn = values.toArray(new String[0]); 
		values.clear();
		return toReturn;
	}
	
	public void close() {
		// Setting eof first makes later readDataRecord() calls return null; an IOException on
		// close is ignored.
		eof = true;
		
		if (source != null) {
			try {
				source.close();
			}
			catch (IOException e) {
			}
		}
	}

	/**
	 * Lookup is case-insensitive; it returns the 1-based column or -1 if unknown.
	 */
	public int getColumnIndexFor(String columnName) {
		Integer index = columnNames.get(columnName.toLowerCase());
		if (index != null) {
			return index;
		}
		else {
			return -1;
		}
	}

	public String getColumnNameFor(int column) {
		// Columns are 1-based; a number above the header length gives null.
		if (column > header.length) {
			return null;
		}
		return header[column-1];
	}

	public int getCursorPos() {
		return cursorPos;
	}

	public int getCurrentLineNumber() {
		return currentLineNumber;
	}

	public String getRAWDataRecord() {
		return rawDataRecord;
	}
	
	public String getCursorPositionWithLine() {
		return "line:" + getCurrentLineNumber() + ",col:" + getCursorPos();
	}
	
	public int getColumnCount() {
		if (csvEndsWithDatenfeldtrenner) {
			return header.length - 1;
		}
		return header.length;
	}
	
	public boolean isFirstRecordContainsHeader() {
		return firstRecordContainsHeader;
	}

	
	// fassade
	
	protected void append(char c) {
		// Control characters below 0x20 other than LF, and DEL, are dropped; e.g. a tab gives hex
		// "9", padded to "09" in the trace message.
		if (
				(
				    (c <= 0x1F) && (c != '\n') // skip ASCII control characters, accept LF as real value
			    ) 
				|| (c == 0x7F)  // skip DEL character
			   ) { 
			String hex = Integer.toHexString(c);
			if (hex.length() == 1) {
				hex = "0" + hex;
			}
			logger.trace("Illegal character 0x" + hex + " ignored");
		}
		else {
			buffer.append(c);
		}
	}
	
	protected void finishDataField() {
		// Relies on buffer having been created by startNewDataField(), since append() writes into
		// it.
		values.add(buffer.toString());
	}
	
	protected void eorReached() {
		eor = true;
	}
	
	protected void startNewDataField() {
		buffer = new StringBuilder();
	}

	protected void setNewParserState(Parser parser) {
		// A null state is ignored, leaving the current state active.
		if (parser == null) {
			return;
		}
		
		if (this.parser != null) {
			this.parser.setpOutAction();
		}
		
		this.parser = parser;
		this.parser.stepInAction();
	}

}
