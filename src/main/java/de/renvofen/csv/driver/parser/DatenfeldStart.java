/*
 * Start state of each field: entering it opens a new field in the context, then the first
 * character decides whether the field is delimited, plain or empty.
 */
package de.renvofen.csv.driver.parser;

/**
 * Ein Datenfeld beginnt.
 */
public class DatenfeldStart extends Parser {

	public DatenfeldStart(ParserContext context) {
		super(context);
	}

	@Override
	public void stepInAction() {
		context.startNewDataField();
	}

	@Override
	public void readFeldbegrenzer(char c) {
		context.setNewParserState(context.getParser_datenfeldFeldbegrenzerRead());
	}

	@Override
	public void readDatenfeldtrenner(char c) {
		// A separator right at the start gives an empty field, as in ab""c;; which yields ab"c,
		// "", "".
		finishDataField(context.getParser_datenfeldStart());
	}

	@Override
	public void read(char c) {
		context.append(c);
		context.setNewParserState(context.getParser_datenfeldRead());
	}

	@Override
	public void eol() {
		finishDataField(context.getParser_datensartEnde());
	}

}
