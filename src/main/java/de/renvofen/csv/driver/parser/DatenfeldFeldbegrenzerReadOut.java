/*
 * State reached after a delimiter inside a delimited field: a second delimiter keeps one literal
 * delimiter, while a separator or line end closes the field.
 */
package de.renvofen.csv.driver.parser;

/**
 * Ein Feldbegrenzer in einem Datenfeld in Feldbegrenzern: verdoppelt oder schließend.
 */
public class DatenfeldFeldbegrenzerReadOut extends Parser {

	public DatenfeldFeldbegrenzerReadOut(ParserContext context) {
		super(context);
	}

	@Override
	public void readFeldbegrenzer(char c) {
		context.append(c);
		context.setNewParserState(context.getParser_datenfeldFeldbegrenzerRead());
	}

	@Override
	public void readDatenfeldtrenner(char c) {
		finishDataField(context.getParser_datenfeldStart());
	}

	@Override
	public void eol() {
		// A line end after the closing delimiter also ends the record.
		finishDataField(context.getParser_datensartEnde());
	}

}
