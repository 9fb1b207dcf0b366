/*
 * Base of all states: each input event (delimiter, separator, other character, line end) has a
 * method here, and a state that does not override one rejects it with a ParserException naming the
 * position.
 */
package de.renvofen.csv.driver.parser;

/**
 * Zustand des CSV-Parsers; was ein Zustand nicht erwartet, ist ein Syntaxfehler.
 */
public abstract class Parser {

	protected ParserContext context;

	public Parser(ParserContext context) {
		this.context = context;
	}

	public void readFeldbegrenzer(char c) throws ParserException {
		syntaxfehler("Unerwartetes Zeichen '" + c + "'");
	}

	public void readDatenfeldtrenner(char c) throws ParserException {
		syntaxfehler("Unerwartetes Zeichen '" + c + "'");
	}

	public void read(char c) throws ParserException {
		syntaxfehler("Unerwartetes Zeichen '" + c + "'");
	}

	public void eol() throws ParserException {
		syntaxfehler("Unerwartetes Zeilenende");
	}

	public void stepInAction() {
	}

	public void setpOutAction() {
	}

	/**
	 * Closes the current field in the context before switching to the given state.
	 */
	protected void finishDataField(Parser nextState) {
		context.finishDataField();
		context.setNewParserState(nextState);
	}

	private void syntaxfehler(String text) throws ParserException {
		// The position text comes from the context, for example line:0,col:3 in the tests.
		throw new ParserException("Syntaxfehler. " + text + " an Position " + context.getCursorPositionWithLine());
	}

}
