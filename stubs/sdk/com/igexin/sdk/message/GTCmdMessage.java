// Stand-in for the Getui push SDK 2.x (com.igexin.sdk.message.GTCmdMessage): a command result (never produced).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
