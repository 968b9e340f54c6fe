/*
 * Reuses Paypoint's fields and methods unchanged, adding nothing of its own.
 */
package app.cytatro.ModelClasses;

import app.cytatro.Paypoint;

public class AddOrdereReview extends Paypoint {
}
