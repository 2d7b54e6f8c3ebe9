/*
 * Common superclass of the app's activities; it adds nothing to AppCompatActivity.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
