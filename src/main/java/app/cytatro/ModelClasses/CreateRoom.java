package app.cytatro.ModelClasses;

import app.cytatro.Paypoint;

/**
 * Reply of createRoom: a status flag (read as status.equals(true), so the key must be present) and
 * the message shown to the user.
 */
public class CreateRoom extends Paypoint {
}
