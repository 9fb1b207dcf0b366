package de.renvofen.csv.driver.parser;

/**
 * Fehler beim Parsen eines CSV-Datenstroms.
 */
public class ParserException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception: syntax errors add the cursor position to the message.
	 */
	public ParserException(String message) {
		super(message);
	}

}
