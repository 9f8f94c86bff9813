/*
 * Builds a text dump of the database held by App. For each table listed in sqlite_master, sorted
 * by name, it writes a header, a line of column names and one line per row with the values joined
 * by " | ". The text goes into a TextView inside a ScrollView made in code, with no layout
 * resource, all within onCreate on the main thread.
 */
package org.vellanor.aarti.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.vellanor.aarti.app.App;

/**
 * Shows every table of the app database with its rows, as plain text.
 */
public class ShowDatabaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SQLiteDatabase database = ((App) getApplication()).getDb().database;
        StringBuilder text = new StringBuilder();
        // The type filter keeps only tables and leaves out indexes, views and triggers.
        Cursor tables = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name", null);
        while (tables.moveToNext()) {
            String table = tables.getString(0);
            text.append("== ").append(table).append('\n');
            // The name is wrapped in double quotes so that table names with spaces or keywords
            // still parse.
            Cursor rows = database.rawQuery("SELECT * FROM \"" + table + "\"", null);
            text.append(android.text.TextUtils.join(" | ", rows.getColumnNames())).append('\n');
            while (rows.moveToNext()) {
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    // getString gives null for a NULL cell, which is appended as "null"; for
                    // example, a row (1, NULL) prints "1 | null".
                    text.append(i == 0 ? "" : " | ").append(rows.getString(i));
                }
                text.append('\n');
            }
            rows.close();
            text.append('\n');
        }
        tables.close();
        TextView tv_tables = new TextView(this);
        tv_tables.setText(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(tv_tables);
        setContentView(scrollView);
    }
}
