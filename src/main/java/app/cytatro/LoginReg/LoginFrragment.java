package app.cytatro.LoginReg;

import androidx.fragment.app.Fragment;

/**
 * Login form fragment; screens that host it listen through OnLoginFormActivityListner.
 */
public class LoginFrragment extends Fragment {

    public interface OnLoginFormActivityListner {
    }
}
