/*
 * Declares an activity with no members of its own, so it behaves as a plain AppCompatActivity.
 */
package app.cytatro;

import androidx.appcompat.app.AppCompatActivity;

public class Product extends AppCompatActivity {
}
