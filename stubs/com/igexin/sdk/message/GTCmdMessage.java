// Stand-in for the Getui push SDK (not served): the result of a command sent to the push service.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
