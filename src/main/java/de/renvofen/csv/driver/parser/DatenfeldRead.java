/*
 * Reads a field without delimiters character by character until a separator or line end finishes
 * it; a delimiter switches to a state that only accepts it doubled.
 */
package de.renvofen.csv.driver.parser;

/**
 * Ein Datenfeld ohne Feldbegrenzer wird gelesen.
 */
public class DatenfeldRead extends Parser {

	public DatenfeldRead(ParserContext context) {
		super(context);
	}

	@Override
	public void readFeldbegrenzer(char c) {
		context.setNewParserState(context.getParser_datenfeldReadOut());
	}

	@Override
	public void readDatenfeldtrenner(char c) {
		finishDataField(context.getParser_datenfeldStart());
	}

	@Override
	public void read(char c) {
		context.append(c);
	}

	@Override
	public void eol() {
		finishDataField(context.getParser_datensartEnde());
	}

}
