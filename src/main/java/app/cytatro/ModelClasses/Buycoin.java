/*
 * A reply type that takes Paypoint's fields unchanged and adds no members.
 */
package app.cytatro.ModelClasses;

import app.cytatro.Paypoint;

public class Buycoin extends Paypoint {
}
