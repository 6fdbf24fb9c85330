// Stand-in for the Weibo SDK's single sign-on handler (not served); the login screen only holds one.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
