/*
 * An activity that adds nothing to the behavior of AppCompatActivity.
 */
package org.vellanor.aarti.activity.livesantsang;

import androidx.appcompat.app.AppCompatActivity;

public class ManageSpaceActivity extends AppCompatActivity {
}
