/*
 * Entered after a record's last field; entering reports the record as complete.
 */
package de.renvofen.csv.driver.parser;

/**
 * Der Datensatz ist vollständig.
 */
public class DatensatzEnde extends Parser {

	public DatensatzEnde(ParserContext context) {
		super(context);
	}

	@Override
	public void stepInAction() {
		context.eorReached();
	}

}
