/*
 * An empty AppCompatActivity; the tests only check that the newsletter entry opens it.
 */
package com.sytenia.bot.app;

import android.support.v7.app.AppCompatActivity;

public class QuizActivity extends AppCompatActivity {
}
