package de.renvofen.csv.driver.parser;

/**
 * Ein Datenfeld in Feldbegrenzern wird gelesen, auch über mehrere Zeilen.
 */
public class DatenfeldFeldbegrenzerRead extends Parser {

	public DatenfeldFeldbegrenzerRead(ParserContext context) {
		super(context);
	}

	@Override
	public void readFeldbegrenzer(char c) {
		// A delimiter either closes the field or starts a doubled one, so the next state decides.
		context.setNewParserState(context.getParser_datenfeldFeldbegrenzerReadOut());
	}

	@Override
	public void readDatenfeldtrenner(char c) {
		// Inside delimiters a separator is plain data, so "b;c" yields b;c.
		context.append(c);
	}

	@Override
	public void read(char c) {
		context.append(c);
	}

	@Override
	public void eol() {
		context.append('\n'); // das Datenfeld geht in der nächsten Zeile weiter
	}

}
