/*
 * Declares no layout or logic and behaves as a bare AppCompatActivity.
 */
package com.syneren.modellogin.activity;

import androidx.appcompat.app.AppCompatActivity;

public class LoginNewUserActivity extends AppCompatActivity {
}
