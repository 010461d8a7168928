/*
 * An empty AppCompatActivity subclass; opening it shows a blank window.
 */
package com.syneren.modellogin.activity;

import androidx.appcompat.app.AppCompatActivity;

public class LoginThirdBindActivity extends AppCompatActivity {
}
