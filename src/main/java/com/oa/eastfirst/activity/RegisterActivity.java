package com.oa.eastfirst.activity;

/** Registering: the SMS check of a new phone number (SmsVerifyActivity's REGISTER). */
public class RegisterActivity extends SmsVerifyActivity {
}
