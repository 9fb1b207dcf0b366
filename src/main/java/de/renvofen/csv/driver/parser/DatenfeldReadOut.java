package de.renvofen.csv.driver.parser;

/**
 * Ein Feldbegrenzer in einem Datenfeld ohne Feldbegrenzer; gültig nur verdoppelt.
 */
public class DatenfeldReadOut extends Parser {

	public DatenfeldReadOut(ParserContext context) {
		super(context);
	}

	@Override
	public void readFeldbegrenzer(char c) {
		// Only a second delimiter is accepted, and it appends one literal delimiter.
		context.append(c);
		context.setNewParserState(context.getParser_datenfeldRead());
	}

}
