/*
 * Callback that receives an int id and the View it concerns.
 */
package app.cytatro;

import android.view.View;

public interface onClickInterface {
    public void setClick(int id, View v);
}
