package app.cytatro;

/**
 * Answer of UpdateUserDetailApi: its message is shown after saving the profile.
 */
public class UpdateUserDetails extends Paypoint {
}
