// Stand-in for the ST push SDK (closed, not served): a notification message shown by the SDK.
package com.my.sdk.stpush.open.message;

public class STNotificationMessage {
}
