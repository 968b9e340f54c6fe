package app.cytatro.ColorImage.bean;

/**
 * The logged-in user handed to OnLoginSuccessListener.
 */
public class UserBean {
}
