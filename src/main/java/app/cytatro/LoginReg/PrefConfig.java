package app.cytatro.LoginReg;

import android.content.Context;
import android.widget.Toast;

/**
 * App-wide helper bound to the application context: shows short messages from any screen.
 */
public class PrefConfig {

    private final Context context;

    public PrefConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public void displatToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
