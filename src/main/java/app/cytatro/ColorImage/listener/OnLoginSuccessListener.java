package app.cytatro.ColorImage.listener;

import app.cytatro.ColorImage.bean.UserBean;

/**
 * Listen for user login success
 */
public interface OnLoginSuccessListener {
    /**
     * The logged-in user's data arrives as a UserBean.
     */
    void onLoginSuccess(UserBean userBean);
}
