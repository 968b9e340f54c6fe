/*
 * Empty serializable type with no fields, so it carries no data of its own.
 */
package app.cytatro;

import java.io.Serializable;

public class DelcommentModel implements Serializable {
}
